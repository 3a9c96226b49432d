/*
 * Builds JSON request bodies for the timesheet module and hands each one to the inherited
 * callMethod, together with the caller's RequestCompletedListener. Each request method fills a new
 * org.json JSONObject with fixed keys and wraps it in a JsonRequestContent. It picks the remote
 * method through one of the METHOD_ constants. getServiceName and getModuleName report
 * SERVICE_NAME and MODULE_NAME to the base class. No state is kept between calls, so the request
 * methods can run in any order.
 */
package com.crystal.wallethr.timesheet.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;
import com.crystal.wallethr.timesheet.beans.WeeklyEntryModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeSheetEntryWebService extends ModuleWebService {
    public static final String SERVICE_NAME = "TimeSheetEntry";

    public final static String MODULE_NAME = "Timesheet";
    public static final String METHOD_SAVE_ENTRY_WEEKLY = "Weekly";
    public static final String METHOD_SAVE_ENTRY_DAILY = "Daily";
    public static final String METHOD_GET_ASSOCIATES = "ProjectAssociateDetails";

    /**
     * Uses the shared LoginService from getInstance; the second constructor takes one from the
     * caller instead.
     */
    public TimeSheetEntryWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public TimeSheetEntryWebService(Context context, LoginService loginService) {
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
     * The three strings go into the body unchanged, so their date format is whatever the caller
     * passes in.
     */
    public void GetAssociatesData(String projectId,String taskstartdate,String taskEnddate, RequestCompletedListener listener) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("ProjectId", projectId);
            jsonRequest.put("Taskstartdate", taskstartdate);
            jsonRequest.put("TaskEnddate", taskEnddate);

        } catch (JSONException e) {
            // If a put throws, the trace is printed and callMethod below still runs with only the
            // keys added before the failure.
            e.printStackTrace();
        }
        callMethod(METHOD_GET_ASSOCIATES, 1, new JsonRequestContent(jsonRequest), true, listener);
    }

    public void SaveDailyEntry(String groupId,List<ApiTimeSheetEntry> apiTimeSheetEntries, String EntryDate,String SubmitType, RequestCompletedListener listener) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("GroupId", groupId);
            // JsonBuilder serializes the rows, and that text is parsed back into a JSONArray so
            // Rows nests as a JSON array rather than a quoted string. If the text is not an array,
            // the constructor throws and the catch runs, so Rows, EntryDate and SubmitType are all
            // left out.
            jsonRequest.put("Rows", new JSONArray(new JsonBuilder().getJson(apiTimeSheetEntries).toString()));
            jsonRequest.put("EntryDate", EntryDate);
            jsonRequest.put("SubmitType", SubmitType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jp = new JsonParser();
        JsonObject o = (JsonObject) jp.parse(jsonRequest.toString());
        Gson gson = new Gson();
        String s = gson.toJson(o);
        callMethod(METHOD_SAVE_ENTRY_DAILY, 1, new JsonRequestContent(jsonRequest), true, listener);
    }

        public void SaveWeeklyEntry(String groupId, List<WeeklyEntryModel> weeklyEntryModelList,
        int yearval,int monthval, int currentWeek, String startDate, String endDate,String SubmitType, RequestCompletedListener listener) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("GroupId", groupId);
            // Same array round trip as the daily save; a parse failure here leaves out Rows and
            // every key after it.
            jsonRequest.put("Rows", new JSONArray(new JsonBuilder().getJson(weeklyEntryModelList).toString()));
            // Year, Month and CurrentWeek go in as JSON numbers, not strings.
            jsonRequest.put("Year", yearval);
            jsonRequest.put("Month", monthval);
            jsonRequest.put("CurrentWeek", currentWeek);
            jsonRequest.put("StartDate", startDate);
            jsonRequest.put("EndDate", endDate);
            jsonRequest.put("SubmitType", SubmitType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jp = new JsonParser();
        JsonObject o = (JsonObject) jp.parse(jsonRequest.toString());
        Gson gson = new Gson();
        String s = gson.toJson(o);
        callMethod(METHOD_SAVE_ENTRY_WEEKLY, 1, new JsonRequestContent(jsonRequest), true, listener);
    }
}
