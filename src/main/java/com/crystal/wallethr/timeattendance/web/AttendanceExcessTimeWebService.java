/*
 * Requests excess-time entries from the TimeAttendance ApiExcessTime service through the inherited
 * callMethod, which reports to the given listener. One call posts a FromDate/ToDate range under
 * SyncMyExcessTimeEntries. The other posts an empty body under the second sync method name. Both
 * pass 1 as callMethod's second argument.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

public class AttendanceExcessTimeWebService extends ModuleWebService {
	public static final String MODULE_NAME = "TimeAttendance";
	public static final String SERVICE_NAME = "ApiExcessTime";

	public static final String METHOD_SYNC_MY_EXCESSTIME_ENTRIES = "SyncMyExcessTimeEntries";
	public static final String METHOD_SYNC_SUB_EXCESSTIME_ENTRIES = "SyncMyExcesstimeApprovalEntries";

	private Context context;

	public AttendanceExcessTimeWebService(Context context) {
		super(context, LoginService.getInstance());
		this.context = context;
	}

	public AttendanceExcessTimeWebService(Context context,
			LoginService loginService) {
		super(context, loginService);
		this.context = context;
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
	 * Sends an empty JSON object as the body, so no date range or id narrows this request.
	 */
	public void GetSubExcessTimeEntries(RequestCompletedListener callback) {
		JSONObject postData = new JSONObject();
		try {
			callMethod(METHOD_SYNC_SUB_EXCESSTIME_ENTRIES,
					1, new JsonRequestContent(postData),
					true, callback);
		} catch (Exception e) {
		}
	}

	/**
	 * Both dates are formatted with DateTimeHelper.ISO_FORMAT into FromDate and ToDate before the
	 * call. If anything in the try throws before callMethod runs, the empty catch ends the method
	 * and the callback is not invoked from here.
	 */
	public void GetMyExcessTimeEntries(Date fromDate, Date toDate,
			RequestCompletedListener callback) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("FromDate",
					DateTimeHelper.ISO_FORMAT.format(fromDate));
			postData.put("ToDate",
					DateTimeHelper.ISO_FORMAT.format(toDate));
			callMethod(METHOD_SYNC_MY_EXCESSTIME_ENTRIES,
					1, new JsonRequestContent(postData),
					true, callback);
		} catch (Exception e) {
		}
	}

}
