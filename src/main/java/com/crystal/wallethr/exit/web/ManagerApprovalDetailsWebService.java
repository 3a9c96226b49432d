/*
 * Sends a manager's decision on a resignation and opens its attachments through the
 * ManagerApproval service of the ExitManagement module. ApproveAndReject nests the serialized
 * ManagerApprovalDetailsModel under model and calls Index. ViewAttachment posts a file name and
 * resignation id to ViewAttachments. Apart from the service name and model type, these calls build
 * the same bodies as HRApprovalDetailsWebService.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.exit.beans.ManagerApprovalDetailsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerApprovalDetailsWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "ManagerApproval"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	public static final String METHOD_APPROVAL_APPROVE = "Index"; //$NON-NLS-1$
	
	public static final String DOWNLOAD = "ViewAttachments" ;
	/**
	 * 
	 * Constructor to creates a ManagerApprovalDetailsWebService
	 *
	 * @param context
	 */
	public ManagerApprovalDetailsWebService(Context context)  {
		// Uses the instance from LoginService.getInstance(), and the second constructor lets a
		// caller supply its own.
		super(context, LoginService.getInstance());
	}
	

	/**
	 * 
	 * Constructor to creates a ManagerApprovalDetailsWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public ManagerApprovalDetailsWebService(Context context, LoginService loginService) {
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
	 * The model's JsonBuilder text is parsed back so it nests as an object. On a JSONException the
	 * body stays {}, and callMethod still runs.
	 */
	public void ApproveAndReject(ManagerApprovalDetailsModel model, RequestCompletedListener responseHandler) {
		
		JSONObject json = new JSONObject();
		try {
		
			json.put("model", new JSONObject(new JsonBuilder().getJson(model).toString()));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_APPROVAL_APPROVE, 1, new JsonRequestContent(json), true, responseHandler);	

	}
	
	/**
	 * tempFile is fixed to false, and the file name and resignation id are passed through as
	 * given.
	 */
	public void ViewAttachment(String FileName, String ResignationId ,
			RequestCompletedListener responseHandler) {

		JSONObject json = new JSONObject();
		try {
			json.put("fileName", FileName);
			json.put("tempFile", false);
			json.put("ResignationId", ResignationId);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(DOWNLOAD, 1, new JsonRequestContent(
				json), true, responseHandler);
	}

}
