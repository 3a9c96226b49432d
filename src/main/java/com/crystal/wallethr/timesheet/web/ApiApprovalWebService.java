/*
 * Builds JSON request bodies for the approval list and detail calls and passes each to
 * ModuleWebService.callMethod under the ApiTimeSheetApproval service of the Timesheet module; the
 * reply goes to the given listener. Daily calls target GetDailyApprovals and GetDailyModel, and
 * weekly calls target GetWeeklyApprovals and GetWeeklyModel. If building a body throws
 * JSONException, the error is printed and the request is still sent with the keys added so far.
 */
package com.crystal.wallethr.timesheet.web;

import android.content.Context;

import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiApprovalWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "ApiTimeSheetApproval";
    public static final String MODULE_NAME = "Timesheet";

    public static final String METHOD_GET_DAILY_APPROVALS = "GetDailyApprovals";
    public static final String METHOD_GET_DAILY_MODEL = "GetDailyModel";
    public static final String METHOD_GET_WEEKLY_APPROVALS = "GetWeeklyApprovals";
    public static final String METHOD_GET_WEEKLY_MODEL = "GetWeeklyModel";




    /**
     * Uses the shared LoginService instance; the second constructor lets a caller pass its own.
     */
    public ApiApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ApiApprovalWebService(Context context, LoginService loginService) {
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
     * All four keys are always put, so skip and count are sent even when 0. A null search or
     * entryData drops that key, since JSONObject.put with a null value removes the mapping.
     */
    public void GetApprovalsData(String search, int skip, int count, String entryData,
                                  RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search", search);
            jsonObject.put("Skip", skip);
            jsonObject.put("Count", count);
            jsonObject.put("EntryDate", entryData);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_DAILY_APPROVALS, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    /**
     * Each filter is optional: search is left out when null or empty, and year and month when 0.
     * For example, year 2023 with month 0 gives the body {"year":2023}, so no month filter is
     * sent.
     */
    public void GetWeeklyApprovalsData(String search, int year, int month, String entryData,
                                 RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            if (!StringUtil.isNullOrEmpty(search))
                jsonObject.put("search", search);
            if (year!=0)
                jsonObject.put("year", year);
            if (month!=0)
            jsonObject.put("month", month);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_WEEKLY_APPROVALS, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    /**
     * Daily detail for one group goes to GetDailyModel; the weekly variant below sends the same
     * groupId body to GetWeeklyModel.
     */
    public void GetApprovalDetailData(String groupId,
                                     RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_DAILY_MODEL, 1, new JsonRequestContent(jsonObject), true, listener);

    }

    public void GetWeeklyApprovalDetailData(String groupId,
                                      RequestCompletedListener listener) {

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_WEEKLY_MODEL, 1, new JsonRequestContent(jsonObject), true, listener);

    }

}
