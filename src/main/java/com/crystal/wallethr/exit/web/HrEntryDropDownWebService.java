/*
 * Groups the ApiHREntry service calls of the ExitManagement module: the form view, a searchable
 * grid, a resignation's details and checklist status, an associate's details, and an attachment
 * upload. Each JSON call builds a small body, wraps it in JsonRequestContent and passes 1 to
 * callMethod. The upload instead sends MultiPartContent and passes 0. The class declares only
 * constants, and each request's outcome goes solely to the listener the caller supplies.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HrEntryDropDownWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "ApiHREntry"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	public static final String METHOD_FORM_VIEW = "ApiHrEntryFormView"; //$NON-NLS-1$
	public static final String METHOD_HR_GRID = "ApiHrEntryGetGrid"; //$NON-NLS-1$
	public static final String METHOD_HR_DETAILS = "ApiGetResignationDetailData"; //$NON-NLS-1$
	public static final String METHOD_HR_CHECKLIST = "ApiGetChecklistMappingStatus"; //$NON-NLS-1$
	public static final String METHOD_ASSOCIATE_DETAILS = "ApiGetAssociateDetailsFromId"; //$NON-NLS-1$
	
	public static final String METHOD_UPLOAD_ATTACHMENT =  "ApiAttachmentUpload"; //$NON-NLS-1$
	/**
	 * 
	 * Constructor to creates a HrEntryDropDownWebService
	 *
	 * @param context
	 */
	public HrEntryDropDownWebService(Context context) {
		// Uses the LoginService returned by getInstance(), while the two-argument constructor
		// accepts another one.
		super(context, LoginService.getInstance());
	}
	
	/**
	 * 
	 * Constructor to creates a HrEntryDropDownWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public HrEntryDropDownWebService(Context context, LoginService loginService) {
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
	 * Posts an empty object, so the form view takes no input from the caller.
	 */
	public void GetFormView(RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		
		callMethod(METHOD_FORM_VIEW, 1, new JsonRequestContent(json), true, responseHandler);

	}
	
	/**
	 * The filter argument is sent under the key search. A null filter removes that key and leaves
	 * {}.
	 */
	public void GetHrGridView(String filter , RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("search", filter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
		callMethod(METHOD_HR_GRID, 1, new JsonRequestContent(json), true, responseHandler);

	}
	
	/**
	 * Sends the id under Resignationid. GetHrCheckListData builds the identical body, so only the
	 * method name tells these two requests apart.
	 */
	public void GetHrDetailsView(String resignatoinId, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("Resignationid", resignatoinId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_HR_DETAILS, 1, new JsonRequestContent(json), true, responseHandler);

	}

	/**
	 * This is the same body as GetHrDetailsView, sent to the checklist-status method.
	 */
	public void GetHrCheckListData(String resignatoinId, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("Resignationid", resignatoinId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_HR_CHECKLIST, 1, new JsonRequestContent(json), true, responseHandler);

	}

	/**
	 * The id goes under associateId. If it is null, the key is dropped and the body goes out as
	 * {}.
	 */
	public void GetAssociateDetails(String associatId, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("associateId", associatId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_ASSOCIATE_DETAILS, 1, new JsonRequestContent(json), true, responseHandler);

	}

	/**
	 * Built the same way as ExitUploadWebService.uploadAttachment. jsonModel is both the FileName
	 * form value and the only entry in the name list, and file is sent as the File part. This call
	 * passes 0 where the JSON calls in this class pass 1.
	 */
	public void uploadAttachment(String jsonModel, String file,
			RequestCompletedListener responseHandler) {
		
		List<NameValuePair> arrNameValuePairs = new ArrayList<NameValuePair>();
		
		List<NameValuePair> filePart = new ArrayList<NameValuePair>();
		List<String> fileName = new ArrayList<String>();
		try {
			

			arrNameValuePairs.add(new BasicNameValuePair( "FileName",jsonModel));
			filePart.add(new BasicNameValuePair("File", file));
			fileName.add(jsonModel);


		} catch (Exception e) {
		}
		
		callMethod(METHOD_UPLOAD_ATTACHMENT, 0, new MultiPartContent(arrNameValuePairs,filePart,fileName), true, responseHandler);	
	}

}
