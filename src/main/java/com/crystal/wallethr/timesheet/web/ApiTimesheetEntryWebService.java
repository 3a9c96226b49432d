/*
 * Wraps the timesheet entry calls of the ApiTimeSheetEntry service in the Timesheet module. They
 * load the daily entry list (Index), the weekly model (WeeklyModel) and the timesheet settings,
 * and run the daily or weekly processing for a given date or week. Each method builds a JSON body
 * and passes it to callMethod, which reports to the listener. The three loading calls send an
 * empty object.
 */
package com.crystal.wallethr.timesheet.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTimesheetEntryWebService extends ModuleWebService
{
    public static final String SERVICE_NAME = "ApiTimeSheetEntry";
    public static final String MODULE_NAME = "Timesheet";

    public static final String METHOD_GET_INDEX = "Index";
    public static final String METHOD_GET_DAILY_DATA = "ProcessDailyLogic";


    public static final String METHOD_GET_WEEKLY_DATA = "ProcessWeeklyLogic";

    public static final String METHOD_GET_WEEKLY = "WeeklyModel";

    public static final String METHOD_GET_SETTINGS = "GetTimeSheetSettings";

    public ApiTimesheetEntryWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ApiTimesheetEntryWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Sends an empty JSON object as the body. GetWeeklyEntryList and GetTimeSheetSettings do the
     * same against their own methods.
     */
    public void GetEntryList(RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();

        callMethod(METHOD_GET_INDEX, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    public void GetWeeklyEntryList(RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();


        callMethod(METHOD_GET_WEEKLY, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    public void GetTimeSheetSettings(RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();

        callMethod(METHOD_GET_SETTINGS, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    public void ProcessDailyLogic(String date, RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            // A null date removes the key, leaving an empty body.
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_DAILY_DATA, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    /**
     * All three values are sent as given, including 0. The weekly approval list filter, by
     * contrast, drops zeros.
     */
    public void ProcessWeeklyLogic(int year, int month, int weekNo, RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", year);
            jsonObject.put("month", month);
            jsonObject.put("week", weekNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_WEEKLY_DATA, 1, new JsonRequestContent(jsonObject), true, listener);

    }

}
