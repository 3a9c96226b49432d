/*
 * Submits a regularization request by posting a caller-built JSON object to the Index action of
 * the RegularizationEntry service in TimeAttendance.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class AttendanceRegularizeEntryWebService extends ModuleWebService {

	public static final String MODULE_NAME = "TimeAttendance";
	public static final String SERVICE_NAME = "RegularizationEntry";

	public static final String METHOD_APPLY_REGULARIZATION = "Index";

	public AttendanceRegularizeEntryWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public AttendanceRegularizeEntryWebService(Context context,
			LoginService loginService) {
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
	 * The caller's object is sent as it is; no field is added or checked here. This submission
	 * passes 0 as callMethod's second argument, whereas the sync reads in this package pass 1.
	 * With no try block, any exception from callMethod reaches the caller.
	 */
	public void ApplyRegularization(JSONObject jsonObject,
			RequestCompletedListener requestCompletedListener) {
		callMethod(METHOD_APPLY_REGULARIZATION, 0,
				new JsonRequestContent(jsonObject), true,
				requestCompletedListener);
	}

}
