/*
 * Sends task-list, timeline and associate-name requests to the same ApiTask service and method
 * names that ApiTaskWebService uses, through the inherited callMethod, with replies going to the
 * listener. The two list calls post an empty JSON object and log it at error level first. The
 * timeline call sends the task's UUID, and the name call sends the ids string. Both constructors
 * also keep the Context in a field.
 */
package com.crystal.wallethr.task.web;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskModuleWebService extends ModuleWebService {
	public static final String SERVICE_NAME = "ApiTask";
	public static final String MODULE_NAME = "TaskManager";
	public static final String METHOD_GET_MY_TASK = "GetMyAllTasks";
	public static final String METHOD_GET_OTHER_TASK = "GetOthersAllTasks";
	public static final String METHOD_GET_ASSOCIATE_NAME = "GetAssociatesName";
	public static final String METHOD_GET_TASK_TIMELINE = "GetTaskTimeLine";
	
	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	Context context;
	public TaskModuleWebService(Context context) {
		super(context, LoginService.getInstance());
		this.context = context;
	}
	
	public TaskModuleWebService(Context context, LoginService loginService) {
		super(context, loginService); 
		this.context = context;
	}

	
	/**
	 * The logged body is always {} because nothing is put before the log line. No paging keys are
	 * sent, unlike ApiTaskWebService.GetMyTask.
	 */
	public void GetMyAllTask(Date CalcDate, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		Log.e("GetMyTask", "GetMyAllTask json "+obj);
		callMethod(METHOD_GET_MY_TASK, 1, new JsonRequestContent(obj), true, listener);
	}
	
	public void GetOtherTask(Date CalcDate, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		
		Log.e("GetMyOtherTask", "GetMyOtherTask json "+obj);
		callMethod(METHOD_GET_OTHER_TASK, 1, new JsonRequestContent(obj), true, listener);
	}
	
	public void getTaskTimeLine(UUID taskID, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("TaskId", taskID);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_GET_TASK_TIMELINE, 1, new JsonRequestContent(obj), true, listener);
	}

	/**
	 * The ids string is sent unchanged under "ids", in whatever format the caller built it.
	 */
	public void GetAssociateName(String ids,  RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ids", ids);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_ASSOCIATE_NAME, 1, new JsonRequestContent(obj), true, listener);
	}
	
}
