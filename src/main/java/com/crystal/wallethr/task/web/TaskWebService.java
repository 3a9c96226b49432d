/*
 * Builds the task manager's save, detail, delete, attachment and assignee-lookup requests for the
 * Home service. Each goes through the inherited callMethod, and the reply goes to the caller's
 * listener. Task data comes from TaskMyTaskModel or TaskMyOtherTaskModel beans, and file-name
 * lists are copied into JSON arrays. JSON requests use JsonRequestContent, while the two upload
 * methods use MultiPartContent and pass 0 where the JSON calls pass 1. Nothing is kept between
 * calls, so the methods can be called in any order.
 */
package com.crystal.wallethr.task.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskWebService extends ModuleWebService {
	public static final String SERVICE_NAME = "Home";
	public static final String MODULE_NAME = "TaskManager";
	public static final String METHOD_GET_INDEX = "Index";
	public static final String METHOD_DELETE = "Delete";
	public static final String METHOD_VIEW_ATTACHMENT = "ViewAttachment";
	public static final String METHOD_UPLOAD_MULTIPLE_ATTACHMENT = "UploadMultipleAttachments";
	public static final String METHOD_TASK_DETAIL = "TaskDetail";
	public static final String METHOD_ASSIGN_TO_ASSOCIATE = "EmployeeSelect2Mobile";

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	public TaskWebService(Context context) {
		super(context, LoginService.getInstance());
	}
	
	public TaskWebService(Context context, LoginService loginService) {
		super(context, loginService); 
	}

	/**
	 * Serializes a task's editable fields into one flat object for the Index method. Both lists
	 * must be non-null, but empty lists still send empty FileName and SaveName arrays.
	 */
	public void getIndex( TaskMyTaskModel taskModels  , List<String> filenamelst, List<String> savelst,String tabname, RequestCompletedListener listener) {
		
		JSONObject obj = new JSONObject();
		try {
			
			// TaskId is included only when the model has one.
			if (taskModels.getTaskId() != null) {
				obj.put("TaskId", taskModels.getTaskId());
			}
			obj.put("IsPrivate", taskModels.isPrivate());
			// TaskDate is formatted with no null check, unlike DueDate below, so a null task date
			// is passed straight to the formatter.
			obj.put("TaskDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(taskModels.getTaskDate()));
			obj.put("TaskName", taskModels.getTaskName());
			obj.put("NatureOfTask", taskModels.getNatureOfTask());
			obj.put("TaskDescription", taskModels.getTaskDescription());
			obj.put("Self", taskModels.isSelf());
			obj.put("TaskName", taskModels.getTaskName());
			obj.put("NatureOfTaskName", taskModels.getNatureOfTaskName());
			obj.put("AssignTo", taskModels.getAssignTo());
			obj.put("LinkToAppraisal", taskModels.isLinkToAppraisal());
			obj.put("NotifyTo", taskModels.getNotifyTo());
			if (taskModels.getDueDate() != null) {
				obj.put("DueDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(taskModels.getDueDate()));
			}
			// Example: filenamelst [a.pdf, b.png] and savelst [x1, x2] become FileName
			// ["a.pdf","b.png"] and SaveName ["x1","x2"]. The two lists are copied separately, and
			// their lengths are never compared.
			JSONArray jsonEmp = new JSONArray();
			for (int i = 0; i < filenamelst.size(); i++) {
					jsonEmp.put(filenamelst.get(i));
			}
			JSONArray jsonEmp1 = new JSONArray();
			for (int i = 0; i < savelst.size(); i++) {
					jsonEmp1.put(savelst.get(i));
			}
			// putOpt acts like put here because the array is never null.
			obj.putOpt("FileName", jsonEmp);
			obj.put("SaveName", jsonEmp1);
			
			obj.put("tabname", tabname);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_GET_INDEX, 1, new JsonRequestContent(obj), true, listener);
	
	}
	
	/**
	 * Builds the same body as getIndex from a TaskMyOtherTaskModel and sends it to the same Index
	 * method.
	 */
	public void getMyOtherIndex( TaskMyOtherTaskModel taskModels  , List<String> filenamelst, List<String> savelst,String tabname, RequestCompletedListener listener) {
		
		JSONObject obj = new JSONObject();
		try {
			
			if (taskModels.getTaskId() != null) {
				obj.put("TaskId", taskModels.getTaskId());
			}
			obj.put("IsPrivate", taskModels.isPrivate());
			obj.put("TaskDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(taskModels.getTaskDate()));
			obj.put("TaskName", taskModels.getTaskName());
			obj.put("NatureOfTask", taskModels.getNatureOfTask());
			obj.put("TaskDescription", taskModels.getTaskDescription());
			obj.put("Self", taskModels.isSelf());
			obj.put("TaskName", taskModels.getTaskName());
			obj.put("NatureOfTaskName", taskModels.getNatureOfTaskName());
			obj.put("AssignTo", taskModels.getAssignTo());
			obj.put("LinkToAppraisal", taskModels.isLinkToAppraisal());
			obj.put("NotifyTo", taskModels.getNotifyTo());
			if (taskModels.getDueDate() != null) {
				obj.put("DueDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(taskModels.getDueDate()));
			}
			JSONArray jsonEmp = new JSONArray();
			for (int i = 0; i < filenamelst.size(); i++) {
					jsonEmp.put(filenamelst.get(i));
			}
			JSONArray jsonEmp1 = new JSONArray();
			for (int i = 0; i < savelst.size(); i++) {
					jsonEmp1.put(savelst.get(i));
			}
			obj.putOpt("FileName", jsonEmp);
			obj.put("SaveName", jsonEmp1);
			
			obj.put("tabname", tabname);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_GET_INDEX, 1, new JsonRequestContent(obj), true, listener);
	
	}
	
	/**
	 * The task's UUID is the only key, sent under the lowercase name id.
	 */
	public void DeleteTask(UUID id, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_DELETE, 1, new JsonRequestContent(obj), true, listener);
	}
	
	/**
	 * TaskId is optional and is dropped when null; tempFile carries the temp flag as a boolean.
	 */
	public void viewAttachment( String FileName, String TaskId,boolean temp, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("FileName", FileName);
			if (TaskId != null) {
				obj.put("TaskId", TaskId);
			}
			obj.put("tempFile", temp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_VIEW_ATTACHMENT, 1, new JsonRequestContent(obj), true, listener);
	}

	/**
	 * Wraps one file into the three lists that MultiPartContent takes: a FileName form field, a
	 * myupload part pointing at the local path, and the file name, each with a single entry.
	 */
	public void uploadAttachment( String filename, String path, RequestCompletedListener listener ) {
		List<NameValuePair> namePairs = new ArrayList<NameValuePair>();
		List<NameValuePair> filePairs = new ArrayList<NameValuePair>();
		List<String> fileNames = new ArrayList<String>();
		try {
			
			namePairs.add(new BasicNameValuePair("FileName", filename));
			filePairs.add(new BasicNameValuePair("myupload", path));
			fileNames.add(filename);
			
		} catch (Exception e) {
		}
		callMethod(METHOD_UPLOAD_MULTIPLE_ATTACHMENT, 0, new MultiPartContent(namePairs, filePairs,
				fileNames), true, listener);
	}

	/**
	 * Passes lists built by the caller straight to MultiPartContent, for the same upload method
	 * that uploadAttachment uses.
	 */
	public void uploadMultipleAttachment(List<NameValuePair> namePairs,
			List<NameValuePair> filePairs, List<String> fileNames, RequestCompletedListener listener) {
		callMethod(METHOD_UPLOAD_MULTIPLE_ATTACHMENT, 0, new MultiPartContent(namePairs,
				filePairs, fileNames), true, listener);
	}
	
	/**
	 * Sends a status update for a task. The body holds a trimmed copy of the model under model,
	 * the file lists, the tab name, and the selected employee under CreaterSubmit.
	 */
	public void getTaskDetail(TaskMyTaskModel taskModels  , List<String> filenamelst, List<String> savelst,String tabname,String selectedEmp,  RequestCompletedListener listener) {
		
		JSONObject obj = new JSONObject();
		try {
			
			// only the status-related fields of the task are sent
			TaskMyTaskModel model = new TaskMyTaskModel();
			model.setTaskId(taskModels.getTaskId());
			model.setStatus(taskModels.getStatus());
			model.setTaskStatus(taskModels.getTaskStatus());
			model.setAssignTo(taskModels.getAssignTo());
			model.setCompletedDate(taskModels.getCompletedDate());
			model.setCompletedNotes(taskModels.getCompletedNotes());
			
			// The Gson tree from JsonBuilder is turned back into text and reparsed as an org.json
			// JSONObject so it can be nested under model. If the reparse throws, nothing has been
			// put yet, so an empty body is sent.
			JsonBuilder builder = new JsonBuilder();
			JsonElement json = builder.getJson(model);
			JSONObject taskDetails  = new JSONObject(json.toString());

			obj.put("model", taskDetails);
			
			JSONArray jsonEmp = new JSONArray();
			for (int i = 0; i < filenamelst.size(); i++) {
					jsonEmp.put(filenamelst.get(i));
			}
			JSONArray jsonEmp1 = new JSONArray();
			for (int i = 0; i < savelst.size(); i++) {
					jsonEmp1.put(savelst.get(i));
			}
			// These keys end in 1, unlike the FileName and SaveName keys that getIndex sends.
			obj.put("FileName1", jsonEmp);
			obj.put("SaveName1", jsonEmp1);
			
			obj.put("tabname", tabname);
			obj.put("CreaterSubmit", selectedEmp);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_TASK_DETAIL, 1, new JsonRequestContent(obj), true, listener);
	
	}
	
	public void TaskOthersDetail(TaskMyOtherTaskModel taskModels  , List<String> filenamelst, List<String> savelst,String tabname,String selectedEmp,  RequestCompletedListener listener) {
		
		JSONObject obj = new JSONObject();
		try {
			// Unlike getTaskDetail, this serializes the whole TaskMyOtherTaskModel, so every field
			// the builder emits is sent.
			JsonBuilder builder = new JsonBuilder();
			JsonElement json = builder.getJson(taskModels);
			JSONObject taskDetails  = new JSONObject(json.toString());

			obj.put("model", taskDetails);
			
			JSONArray jsonEmp = new JSONArray();
			for (int i = 0; i < filenamelst.size(); i++) {
					jsonEmp.put(filenamelst.get(i));
			}
			JSONArray jsonEmp1 = new JSONArray();
			for (int i = 0; i < savelst.size(); i++) {
					jsonEmp1.put(savelst.get(i));
			}
			obj.put("FileName1", jsonEmp);
			obj.put("SaveName1", jsonEmp1);
			
			obj.put("tabname", tabname);
			obj.put("CreaterSubmit", selectedEmp);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_TASK_DETAIL, 1, new JsonRequestContent(obj), true, listener);
	
	}
	
	/**
	 * Sends the same body to the same service and method as EmployeeListWebService's paging
	 * overload. It returns the MethodCallerController from callMethod, which the other methods
	 * here discard.
	 */
	public MethodCaller.MethodCallerController GetAssignToAssociate( int count, int skip, String search, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("Count", count);
			obj.put("Skip", skip);
			obj.put("Search", search);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return callMethod(METHOD_ASSIGN_TO_ASSOCIATE, 1, new JsonRequestContent(obj), true, listener);
	}
	
	
}
