/*
 * Applies for leave and uploads or downloads leave attachments through the OLMS Leave service.
 * ApplyLeave sends the caller's JSON unchanged. uploadAttachment builds a multipart body with the
 * file name as a form field and the local path under the part name "file". downloadAttachment asks
 * ViewAttachment for a file and marks it temporary when no leave id exists yet. Every call hands
 * its result to the listener.
 */
package com.crystal.wallethr.olms.web;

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
import org.json.JSONObject;

public class OLMSApplyLeaveWebService extends ModuleWebService {

	public static final String MODULE_NAME = "OLMS";
	public static final String SERVICE_NAME = "Leave";

	private static final String METHOD_APPLY_LEAVE = "Apply";
	private static final String METHOD_UPLOAD_ATTACHMENT = "UploadMultipleAttachments";
	private static final String METHOD_DOWNLOAD_ATTACHMENT = "ViewAttachment";

	public OLMSApplyLeaveWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public OLMSApplyLeaveWebService(Context context, LoginService user) {
		super(context, user);
	}

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	public void ApplyLeave(JSONObject leaveData, RequestCompletedListener listener) {
		callMethod(METHOD_APPLY_LEAVE, 0, new JsonRequestContent(leaveData), true, listener);
	}

	public void uploadAttachment(String fileName, String strFilePath, RequestCompletedListener listener){
		// Three one-entry lists: the form fields, the file parts keyed by part name with the local
		// path, and the file names passed to MultiPartContent.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		List<NameValuePair> fileNameValuePaird = new ArrayList<NameValuePair>();
		List<String> readFileNames = new ArrayList<String>();
		try{
			nameValuePairs.add(new BasicNameValuePair("FileName", fileName));
			fileNameValuePaird.add(new BasicNameValuePair("file", strFilePath));
			readFileNames.add(fileName);
		}catch(Exception e){

		}
		// This call sits outside the try, so the upload is requested even if filling the lists
		// fails.
		callMethod(METHOD_UPLOAD_ATTACHMENT, 0, new MultiPartContent(nameValuePairs, fileNameValuePaird, readFileNames),true,listener);
	}

	public void downloadAttachment(String Path, int LeaveId, RequestCompletedListener listener){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("FileName", Path);
			// A positive LeaveId is sent along with tempFile false. Zero or a negative value
			// leaves out LeaveId and sets tempFile true, so LeaveId 0 sends only FileName and
			// tempFile true.
			if(LeaveId > 0){
				jsonObject.put("LeaveId", LeaveId);
			}
			if(LeaveId <= 0){
				jsonObject.put("tempFile", true);
			}else{
				jsonObject.put("tempFile", false);
			}
		} catch (Exception e) {

		}
		// This call also sits outside the try, so the request goes out even if a put fails.
		callMethod(METHOD_DOWNLOAD_ATTACHMENT, 0, new JsonRequestContent(jsonObject), true, listener);
	}
}
