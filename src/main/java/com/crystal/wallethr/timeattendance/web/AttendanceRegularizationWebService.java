/*
 * Talks to the ApiRegularizationEntry service of TimeAttendance with three reads: the user's own
 * entries for an optional date range, the entries under the approval sync name, and data for one
 * associate on one date. Each read builds a JSON body and passes it, with its method name and 1,
 * to callMethod. The listener receives the outcome.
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

public class AttendanceRegularizationWebService extends ModuleWebService {

	public static final String MODULE_NAME = "TimeAttendance";
	public static final String SERVICE_NAME = "ApiRegularizationEntry";

	public static final String METHOD_SYNC_REGULARIZATION_ENTRIES = "SyncMyRegularizationEntries";
	public static final String METHOD_SYNC_SUB_REGULARIZATION_ENTRIES = "SyncMyApprovalRegularizationEntries";
	public static final String METHOD_SYNC_REGULARIZATION_DATA = "ApiGetRegularizationData";
	/**
	 * Milliseconds in one minute; no method in this class reads it.
	 */
	public static final int ONE_MINUTE = 60000;

	private Context context;

	public AttendanceRegularizationWebService(Context context) {
		super(context, LoginService.getInstance());
		this.context = context;
	}

	public AttendanceRegularizationWebService(Context context,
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
	 * The body is an empty JSON object, so no date or id narrows the request.
	 */
	public void GetSubRegularizationEntries(RequestCompletedListener callback) {
		JSONObject postData = new JSONObject();
		try {
			callMethod(METHOD_SYNC_SUB_REGULARIZATION_ENTRIES,
					1, new JsonRequestContent(postData),
					true, callback);
		} catch (Exception e) {
		}
	}

	public void GetMyRegularizeEntries(Date fromDate, Date toDate,
			RequestCompletedListener callback) {
		JSONObject postData = new JSONObject();
		try {
			// A null date is allowed here: org.json's put with a null value removes the key.
			// Example: fromDate null and toDate set sends a body holding only ToDate, and two
			// nulls send an empty object.
			postData.put("FromDate", fromDate != null
					? DateTimeHelper.ISO_FORMAT.format(fromDate) : null);
			postData.put("ToDate", toDate != null
					? DateTimeHelper.ISO_FORMAT.format(toDate) : null);
			callMethod(METHOD_SYNC_REGULARIZATION_ENTRIES,
					1, new JsonRequestContent(postData),
					true, callback);
		} catch (Exception e) {
		}
	}

	/**
	 * The body is identical to AttendanceRegularizationEntryWebService.GetRegularizationData, but
	 * this call targets ApiGetRegularizationData on this service. An exception before callMethod
	 * ends the method without invoking the callback.
	 */
	public void GetRegularizationData(Date date, int associateId,
			RequestCompletedListener callback) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("AssociateId", associateId);
			postData.put("Date", DateTimeHelper.ISO_FORMAT.format(date));
			callMethod(METHOD_SYNC_REGULARIZATION_DATA, 1,
					new JsonRequestContent(postData), true, callback);
		} catch (Exception e) {
		}
	}
}
