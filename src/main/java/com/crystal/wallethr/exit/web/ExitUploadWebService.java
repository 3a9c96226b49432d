/*
 * Sends resignation-entry requests for the ExitManagement module: opening a stored attachment,
 * uploading a file, saving an entry with its attachment names, and revoking an entry. The JSON
 * calls wrap their body in JsonRequestContent and pass 1 to callMethod, while the upload wraps
 * MultiPartContent and passes 0. The entry and revoke models go through JsonBuilder and are
 * re-parsed, so each one nests as an object under the key model. File names travel beside the
 * model in their own arrays, not inside it.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.exit.beans.ExitResignationEntryModel;
import com.crystal.wallethr.exit.beans.ExitRevokemodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitUploadWebService extends ModuleWebService{

	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
    public static final String SERVICE_NAME = "ResignationEntry"; //$NON-NLS-1$
	
	/**
	 * This is the same string as SERVICE_NAME, so the save call uses the service's own name as its
	 * method.
	 */
	public static final String METHOD_ENTRY_SAVE = "ResignationEntry"; //$NON-NLS-1$
	public static final String METHOD_ENTRY_REVOKE = "Revoke"; //$NON-NLS-1$
	public static final String METHOD_UPLOAD_ATTACHMENT =  "ApiAttachmentUpload"; //$NON-NLS-1$
	
/**
 * ViewAttachment uses this method name, and the other detail services in this package use the same
 * name for their attachment calls.
 */
public static final String DOWNLOAD = "ViewAttachments" ;
	
	public ExitUploadWebService(Context context) {
		super(context, LoginService.getInstance());
	}
	/**
	 * 
	 * Constructor to creates a ExitUploadWebService
	 *
	 * @param context
	 */
	public ExitUploadWebService(Context context, LoginService loginService) {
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
	 * tempFile is sent as false on every call, next to the file name and resignation id that are
	 * passed through unchanged.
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

	/**
	 * Builds three lists of one entry each. jsonModel becomes both the FileName form value and the
	 * only entry in the name list, and file goes in under the part name File. This call passes 0
	 * where the JSON calls pass 1.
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
	
	/**
	 * Both lists are copied in order into JSON arrays, and nothing here checks that they have the
	 * same length. A null list throws NullPointerException, which is not caught because only
	 * JSONException is handled.
	 */
	public void saveEntry(ExitResignationEntryModel model, List<String> fileName,
			List <String> actFileName ,RequestCompletedListener responseHandler) {

		JSONObject json = new JSONObject();
		try {
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < fileName.size(); i++) {
				jArray.put(fileName.get(i));
			}
			JSONArray jArray1 = new JSONArray();
			for (int i = 0; i < actFileName.size(); i++) {
				jArray1.put(actFileName.get(i));
			}
			
			
		// The builder's output is turned into text and parsed back into a JSONObject, so model
		// nests as an object and not as a quoted string. If that parse fails, the two array puts
		// after it never run, yet the request is still sent.
		json.put("model", new JSONObject(new JsonBuilder().getJson(model).toString()));
		json.put("fileName", jArray);
		json.put("actualFileName", jArray1);
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_ENTRY_SAVE, 1, new JsonRequestContent(
				json), true, responseHandler);
	}
	
	public void revokeEntry(ExitRevokemodel model, RequestCompletedListener responseHandler) {

		JSONObject json = new JSONObject();
		try {
			
			
		// This nests the model the same way saveEntry does. If the parse fails, the body stays {}
		// but callMethod still runs.
		json.put("model", new JSONObject(new JsonBuilder().getJson(model).toString()));
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Serializes the model a second time just to log it at error level. A JSONException
			// thrown here is only printed and does not stop the request.
			Log.e("METHOD_ENTRY_REVOKE", "METHOD_ENTRY_REVOKE "+ new JSONObject(new JsonBuilder().getJson(model).toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_ENTRY_REVOKE, 1, new JsonRequestContent(
				json), true, responseHandler);
	}
	

}
