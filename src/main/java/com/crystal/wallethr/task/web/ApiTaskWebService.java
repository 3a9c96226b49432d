/*
 * Builds requests to the ApiTask service for the current user's tasks, other users' tasks, a
 * task's timeline and associate names, and queues background posts. The request methods put their
 * arguments into a JSONObject and pass it to the inherited callMethod, whose result goes to the
 * given listener. The submit methods go through BackgroundPost instead, which needs the Context
 * that both constructors keep.
 */
package com.crystal.wallethr.task.web;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTaskWebService extends ModuleWebService {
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

	/**
	 * Used only by the BackgroundPost calls; the base class gets the same context through super.
	 */
	Context context;
	public ApiTaskWebService(Context context) {
		super(context, LoginService.getInstance());
		this.context = context;
	}
	
	public ApiTaskWebService(Context context, LoginService loginService) {
		super(context, loginService); 
		this.context = context;
	}
	
	
	/**
	 * Paging body: skip 20 and count 10 produce {"Count":10,"Skip":20}. If a put throws, the stack
	 * trace is printed and the request still goes out with whatever keys were already added.
	 */
	public void GetMyTask( int skip,int count,  RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("Count", count);
			obj.put("Skip", skip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_MY_TASK, 1, new JsonRequestContent(obj), true, listener);
	}

	public void GetOtherTask(int skip,int count,  RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("Count", count);
			obj.put("Skip", skip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_OTHER_TASK, 1, new JsonRequestContent(obj), true, listener);
	}
	
	public void getTaskTimeLine(UUID taskID, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			// The UUID object itself is stored, not a string built from it; JSONObject accepts any
			// object value here.
			obj.put("TaskId", taskID);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_GET_TASK_TIMELINE, 1, new JsonRequestContent(obj), true, listener);
	}

	public void GetAssociateName(String ids,  RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ids", ids);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_ASSOCIATE_NAME, 1, new JsonRequestContent(obj), true, listener);
	}

	/**
	 * Queues an empty JSON body with BackgroundPost under a transaction id of "Syncmytask_" plus
	 * the current epoch milliseconds. It returns null whether or not the submit succeeds, and a
	 * JSONException is only logged.
	 */
	public String submitGetMyTask(String baseServiceUrl) {
		try {
			JSONObject reqData = new JSONObject();
			 
			String transactionId = "Syncmytask_" + System.currentTimeMillis();
			
			BackgroundPost.submitPost(context, ApiTaskWebService.class, baseServiceUrl, transactionId, reqData, true);
			
		} catch (JSONException e) {
			Log.e("submitSyncLocation", "error", e);
		}
		return null;
	}
	public String submitGetMyOtherTask(String baseServiceUrl) {
		try {
			JSONObject reqData = new JSONObject();
			
			String transactionId = "Syncmytask_" + System.currentTimeMillis();
			
			BackgroundPost.submitPost(context, ApiTaskWebService.class, baseServiceUrl, transactionId, reqData, true);
			
		} catch (JSONException e) {
			Log.e("submitSyncLocation", "error", e);
		}
		return null;
	}
	
	
}
