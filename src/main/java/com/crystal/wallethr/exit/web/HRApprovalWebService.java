/*
 * Reads HR approval data from the ApiHRApproval service of the ExitManagement module. The
 * GetApprovalData overload with no arguments posts an empty object to ApiGetHrApprovalGrid. The
 * other overload posts one resignation's ids to ApiGetResignationCheckListManagersData. So the two
 * overloads differ in target method as well as in payload.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HRApprovalWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "ApiHRApproval"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	public static final String METHOD_APPROVAL_DATA = "ApiGetHrApprovalGrid"; //$NON-NLS-1$
	public static final String METHOD_APPROVAL_DETAILS = "ApiGetResignationCheckListManagersData"; //$NON-NLS-1$

	
	
	/**
	 * 
	 * Constructor to creates a HRApprovalWebService
	 *
	 * @param context
	 */
	public HRApprovalWebService(Context context) {
		// Uses the instance from LoginService.getInstance(), while the other constructor takes one
		// from the caller.
		super(context, LoginService.getInstance());
	}

	/**
	 * 
	 * Constructor to creates a HRApprovalWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public HRApprovalWebService(Context context, LoginService loginService) {
		super(context, loginService);
	}
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

/**
 * Sends {} as the body, so no search, filter or paging value reaches the request.
 */
public void GetApprovalData(RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		
		callMethod(METHOD_APPROVAL_DATA, 1, new JsonRequestContent(json), true, responseHandler);

	}

/**
 * Sends Resignationid and ResignationApprovalId as given, with IsNewFlow always true.
 * ManagerApprovalWebService uses the same two id keys but sends IsDynaimcWorkFlow instead of
 * IsNewFlow.
 */
public void GetApprovalData(String resignationId, String apprId, RequestCompletedListener responseHandler) {
	
	JSONObject json = new JSONObject();
	try {
		json.put("Resignationid", resignationId);
		json.put("ResignationApprovalId", apprId);
		json.put("IsNewFlow", true);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	callMethod(METHOD_APPROVAL_DETAILS, 1, new JsonRequestContent(json), true, responseHandler);

}
}
