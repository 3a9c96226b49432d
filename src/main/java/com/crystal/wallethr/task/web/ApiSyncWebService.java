/*
 * Requests the task manager's lookup data (task statuses, task natures and task settings) from the
 * ApiSync service, each through its own call with no parameters. Every request sends an empty JSON
 * object through the inherited callMethod and hands the reply to the caller's listener. Nothing is
 * stored here, so the three calls can be made in any order.
 */
package com.crystal.wallethr.task.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class ApiSyncWebService extends ModuleWebService {
	public static final String SERVICE_NAME = "ApiSync";
	public static final String MODULE_NAME = "TaskManager";
	public static final String METHOD_TASK_STATUS = "SyncTaskStatus";
	public static final String METHOD_TASK_NATURE= "SyncTaskNature";
	public static final String METHOD_TASK_SETTING= "SyncTaskSetting";
	
	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}
	
	/**
	 * Uses the shared LoginService singleton; the second constructor lets a caller supply its own
	 * instance.
	 */
	public ApiSyncWebService(Context context) {
		super(context, LoginService.getInstance());
	}
	
	public ApiSyncWebService(Context context, LoginService loginService) {
		super(context, loginService); 
	}
	
	public void getTaskStatus( RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		callMethod(METHOD_TASK_STATUS, 1, new JsonRequestContent(obj), true, listener);
	}
	public void getTaskNature( RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		callMethod(METHOD_TASK_NATURE, 1, new JsonRequestContent(obj), true, listener);
	}
	public void getTaskSetting( RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		callMethod(METHOD_TASK_SETTING, 1, new JsonRequestContent(obj), true, listener);
	}
}
