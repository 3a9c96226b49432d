/*
 * Sends an HR approval decision and opens attachments through the HRApproval service of the
 * ExitManagement module. ApproveAndReject nests the serialized HRApprovalModel under model and
 * calls the method Index. ViewAttachment posts a file name and resignation id to ViewAttachments.
 * Both calls send JSON bodies and pass the caller's listener through unchanged.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.exit.beans.HRApprovalModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HRApprovalDetailsWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "HRApproval"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	public static final String METHOD_APPROVAL_APPROVE = "Index"; //$NON-NLS-1$
	
	public static final String DOWNLOAD = "ViewAttachments" ;
	/**
	 * 
	 * Constructor to creates a HRApprovalDetailsWebService
	 *
	 * @param context
	 */
	public HRApprovalDetailsWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	/**
	 * 
	 * Constructor to creates a HRApprovalDetailsWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public HRApprovalDetailsWebService(Context context, LoginService loginService) {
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
 * No flag is added beside the model, so approving and rejecting both send a body that holds only
 * the serialized model.
 */
public void ApproveAndReject(HRApprovalModel model, RequestCompletedListener responseHandler) {
	
	JSONObject json = new JSONObject();
	try {
	
		// Parsing the builder's text back makes model a nested object. If the parse fails, the
		// body stays empty and the request is still sent.
		json.put("model", new JSONObject(new JsonBuilder().getJson(model).toString()));
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	JsonObject  jobject = (JsonObject) new JsonParser().parse(json.toString());
	new Gson().toJson(jobject);
	
	callMethod(METHOD_APPROVAL_APPROVE, 1, new JsonRequestContent(json), true, responseHandler);	

}

/**
 * This payload matches the other ViewAttachment methods in this package: tempFile is fixed to
 * false, and the file name and resignation id are passed as given.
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
