/*
 * Fetches holiday data from the TimeAttendance HolidayList service by posting a fixed, table-style
 * request body to GetHolidayData. Only the listener differs from one call to the next.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceHolidayListWebService extends ModuleWebService {
	public static final String MODULE_NAME = "TimeAttendance";
	public static final String SERVICE_NAME = "HolidayList";

	public static final String METHOD_SYNC_HOLIDAY_LIST = "GetHolidayData";

	public AttendanceHolidayListWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public AttendanceHolidayListWebService(Context context,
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

	public void GetHolidayListData(RequestCompletedListener requestCompletedListener) {
		JSONObject postData = new JSONObject();
		try {
			// The search object carries an empty value string and is nested under the search key
			// below.
			JSONObject data = new JSONObject();
			data.put("value","");
			postData.put("draw",1);
			postData.put("columns" ,new JSONArray());
			postData.put("start",0);
			postData.put("length",-1);
			postData.put("search", data);
			// LevaPeriodId is a fixed identifier string, so every call asks for the same one.
			postData.put("LevaPeriodId","621844cb-913e-4510-bb4b-af79de3fb4a3");

		} catch (Exception e) {
		}
		// callMethod sits outside the try, so the request is still sent if a put fails. In that
		// case the body carries only the fields added before the failure.
		callMethod(METHOD_SYNC_HOLIDAY_LIST, 1,
				new JsonRequestContent(postData), true, requestCompletedListener);
	}

}
