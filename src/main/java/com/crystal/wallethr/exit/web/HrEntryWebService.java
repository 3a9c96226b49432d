/*
 * Carries the save, lookup and delete calls for an HR exit entry on the HREntry service of the
 * ExitManagement module. Every method builds a JSON body, wraps it in JsonRequestContent and hands
 * it with the listener to callMethod, passing 1 each time. hrEntrySave follows the same shape as
 * ExitUploadWebService.saveEntry: the serialized model is nested beside two arrays of file names.
 * Ids travel as strings throughout, and nothing here checks them. Each result reaches the caller
 * only through its listener.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.exit.beans.HREntryModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HrEntryWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "HREntry"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	/**
	 * The approval detail services also call a method named Index, and only SERVICE_NAME differs
	 * between those calls and this save.
	 */
	public static final String METHOD_HR_ENTRY_SAVE = "Index"; //$NON-NLS-1$
	public static final String METHOD_EDIT = "GetEditRecord"; //$NON-NLS-1$
	public static final String METHOD_REJOIN = "EmployeeRejoin"; //$NON-NLS-1$

	public static final String METHOD_DELETE_CLEARANCE = "DeleteClearanceMapping"; //$NON-NLS-1$
	public static final String METHOD_DELETE_ENTRY = "DeleteEntry"; //$NON-NLS-1$
	public static final String METHOD_ASSETCHECKLIST = "GetAssetCheckListDetails"; //$NON-NLS-1$
	
	public static final String DOWNLOAD = "ViewAttachments" ;
	/**
	 * 
	 * Constructor to creates a HrEntryWebService
	 *
	 * @param context
	 */
	public HrEntryWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	/**
	 * 
	 * Constructor to creates a HrEntryWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public HrEntryWebService(Context context, LoginService loginService) {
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
	 * Both lists are copied in order into arrays, and their lengths are never compared. A null
	 * list throws NullPointerException, which escapes because only JSONException is caught.
	 */
	public void hrEntrySave(HREntryModel model, List<String> fileName,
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
			
			
		// If parsing the model text back fails, fileName and actualFileName are never put either,
		// and the request goes out as {}.
		json.put("model", new JSONObject(new JsonBuilder().getJson(model).toString()));
		json.put("fileName", jArray);
		json.put("actualFileName", jArray1);
		
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_HR_ENTRY_SAVE, 1, new JsonRequestContent(
				json), true, responseHandler);
	}

	/**
	 * The id is sent under ResignationId, capitalized differently from the Resignationid key that
	 * the ApiHREntry calls use.
	 */
	public void GetEditEntry(String id, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("ResignationId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_EDIT, 1, new JsonRequestContent(json), true, responseHandler);

	}

	/**
	 * entryId goes under EmpResignationEntryId and remarks under RejoinRemarks. A null remarks
	 * value removes that key instead of sending null.
	 */
	public void Rejoin(String entryId, String remarks, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("EmpResignationEntryId", entryId);
			json.put("RejoinRemarks", remarks);
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_REJOIN, 1, new JsonRequestContent(json), true, responseHandler);

	}

	/**
	 * tempFile is fixed to false, and the file name and resignation id pass through unchanged.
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
	 * The entry is named only by its id, under the plain key id.
	 */
	public void DeleteHREntry(String id, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
		} 
		
		 catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_DELETE_ENTRY, 1, new JsonRequestContent(json), true, responseHandler);
	
	}


	/**
	 * Sends the entry id together with the clearance mapping id, so a mapping is always named
	 * along with its entry.
	 */
	public void DeleteClearance(String entryId, String clearanceId, RequestCompletedListener responseHandler) {
		JSONObject json = new JSONObject();
		try {
			json.put("ResignationEntryId", entryId);
			json.put("ClearanceMappingId", clearanceId);
		} 
		
		 catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_DELETE_CLEARANCE, 1, new JsonRequestContent(json), true, responseHandler);
	
	}
	
	/**
	 * Looks up the checklist by clearance mapping id alone, which is the same id DeleteClearance
	 * takes as its second argument.
	 */
	public void GetCheckList( String clearanceId, RequestCompletedListener responseHandler) {

		JSONObject json = new JSONObject();
		try {
			
			json.put("ClearanceMappingId", clearanceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_ASSETCHECKLIST, 1, new JsonRequestContent(json), true, responseHandler);

	}	

	
}
