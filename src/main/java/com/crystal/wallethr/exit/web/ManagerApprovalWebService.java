/*
 * Loads the manager approval grid and the details of one resignation from the ApiManagerApproval
 * service of the ExitManagement module. The GetApprovalData overload with no arguments posts {} to
 * ApiManagerApprovalGrid. The other overload posts the resignation and approval ids to
 * ApiGetEmployeeResignationDetails. Results arrive only through the listener each caller passes.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerApprovalWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "ApiManagerApproval"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	public static final String METHOD_APPROVAL_DATA = "ApiManagerApprovalGrid"; //$NON-NLS-1$
	public static final String METHOD_APPROVAL_DETAILS = "ApiGetEmployeeResignationDetails"; //$NON-NLS-1$
	
	/**
	 * 
	 * Constructor to creates a ManagerApprovalWebService
	 *
	 * @param context
	 */
	public ManagerApprovalWebService(Context context) {
		// Uses the instance returned by LoginService.getInstance(), while the two-argument
		// constructor accepts one from the caller.
		super(context, LoginService.getInstance());
	}

	/**
	 * 
	 * Constructor to creates a ManagerApprovalWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public ManagerApprovalWebService(Context context, LoginService loginService) {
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
	 * The body is an empty object, so no filter or paging values are sent.
	 */
	public void GetApprovalData(RequestCompletedListener responseHandler) {
			JSONObject json = new JSONObject();
			
			callMethod(METHOD_APPROVAL_DATA, 1, new JsonRequestContent(json), true, responseHandler);

		}

	/**
	 * IsDynaimcWorkFlow is always true here, where HRApprovalWebService sends IsNewFlow. The keys
	 * Resignationid and ResignationApprovalId match that class's key names.
	 */
	public void GetApprovalData(String resignationId,String apprId, RequestCompletedListener responseHandler) {
			JSONObject json = new JSONObject();
			
			try {
				json.put("Resignationid", resignationId);
				json.put("ResignationApprovalId", apprId);
				json.put("IsDynaimcWorkFlow", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			callMethod(METHOD_APPROVAL_DETAILS, 1, new JsonRequestContent(json), true, responseHandler);

		}


}
