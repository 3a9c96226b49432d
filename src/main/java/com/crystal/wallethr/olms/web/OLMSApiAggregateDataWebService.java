/*
 * Builds JSON request bodies for the OLMS ApiAggregateData service and sends each one through the
 * inherited callMethod with version 1 and the encrypt flag set to true, passing the caller's
 * RequestCompletedListener straight through. Every method fills a new JSONObject with dates
 * formatted by DateTimeHelper.ISO_FORMAT and wraps it in a JsonRequestContent. The send happens
 * after the try block, so a request still goes out if filling the body threw partway. The methods
 * cover a user's own aggregate data, a subordinate's aggregate data, overtime, and HR
 * day-attendance and present/absent figures.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.IRequestContent;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OLMSApiAggregateDataWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "ApiAggregateData";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_SYNC_MY_AGGREGATE_DATA = "SyncMyAggregateData";

    public static final String METHOD_SYNC_SUB_AGGREGATE_DATA = "SyncSubAggregateData";

    public static final String METHOD_SYNC_AGGREGATE_DATA = "SyncAggregateData";

    public static final String METHOD_SYNC_MY_OVERTIME_DATA = "SyncMyOverTime";

    public static final String METHOD_CALENDAR_SETTINGS = "SyncCalendarSettings";

    public static final String METHOD_SYNC_MY_PROFILE_DATA = "SyncMyInfo";

    public static final String METHOD_SYNC_MY_TIME_LOG_DATA = "SyncMyTimeLog";

    public static final String METHOD_SYNC_LEAVE_TYPE = "SyncLeaveType";

    public static final String METHOD_HR_TODAY_EMPLOYEE_ATTENDANCE = "GetAssociateDayAggregateData";

    public static final String METHOD_HR_EMPLOYEE_PRESENT_ABSENT = "GetEmployeePresentAbsent";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }


    public OLMSApiAggregateDataWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public OLMSApiAggregateDataWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    /**
     * Sends only FromDate and ToDate, with no employee id, to SyncMyAggregateData. Any exception
     * raised while filling the body is dropped, so a failed put leaves fewer keys but the call is
     * still made.
     */
    public void GetApiMyAggregateData(Date fromDate, Date toDate, final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();
        try {
            jsonToSend.put("FromDate",DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));

        }catch(Exception err)
        {

        }
        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_SYNC_MY_AGGREGATE_DATA, 1,requestContent, true, completedListener);
    }

    /**
     * Uses the same body as GetApiMyAggregateData plus EmployeeId, sent to SyncSubAggregateData.
     * Only JSONException is caught here, so any other exception from formatting reaches the caller
     * before a request is made.
     */
    public void GetApiSubAggregateData(int employeeId, Date fromDate, Date toDate, final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();
        try {
            jsonToSend.put("EmployeeId",employeeId);
            jsonToSend.put("FromDate",DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_SYNC_SUB_AGGREGATE_DATA, 1,requestContent, true, completedListener);
    }

    /**
     * Builds the same EmployeeId/FromDate/ToDate body as GetApiSubAggregateData but targets
     * SyncAggregateData.
     */
    public void GetAggregateData(int employeeId,Date fromDate, Date toDate, final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("EmployeeId",employeeId);
            jsonToSend.put("FromDate",DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_SYNC_AGGREGATE_DATA, 1,requestContent, true, completedListener);

    }

    public void GetOverTime(int employeeId,Date fromDate, Date toDate, final RequestCompletedListener completedListener) {
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            // EmployeeId is added only when it is positive. For example, GetOverTime(0, from, to,
            // listener) posts just FromDate and ToDate, while an id of 7 adds EmployeeId 7.
            if(employeeId > 0)
            {
                jsonToSend.put("EmployeeId", employeeId);
            }

        } catch (Exception e) {

        }

        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_SYNC_MY_OVERTIME_DATA, 1, requestContent, true, completedListener);
    }

    /**
     * Sends the same body to the same SyncMyOverTime method as GetOverTime, including the rule
     * that EmployeeId is sent only when positive.
     */
    public void GetHREmployeeOverTime(int employeeId, Date fromDate, Date toDate, final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            if(employeeId > 0)
            {
                jsonToSend.put("EmployeeId", employeeId);
            }

        } catch (Exception e) {

        }

        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_SYNC_MY_OVERTIME_DATA, 1, requestContent, true, completedListener);
    }

    /**
     * Posts Date, Filter, Start and Count exactly as given to GetAssociateDayAggregateData, with
     * no range checks. A null toFilter leaves Filter out of the body, because JSONObject.put with
     * a null value removes the key.
     */
    public void getHRTodayEmployeeAttendance(Date toDate,String toFilter,int start, int Count, final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();

        try
        {
            jsonToSend.put("Date", DateTimeHelper.ISO_FORMAT.format(toDate));
            jsonToSend.put("Filter", toFilter);
            jsonToSend.put("Start", start);
            jsonToSend.put("Count", Count);

        }catch(Exception err)
        {
        }

        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_HR_TODAY_EMPLOYEE_ATTENDANCE, 1, requestContent, true, completedListener);
    }
    /**
     * Sends a single ISO-formatted Date key to GetEmployeePresentAbsent.
     */
    public void getEmployeePresentAbsent(Date toDate,final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();

        try
        {
            jsonToSend.put("Date", DateTimeHelper.ISO_FORMAT.format(toDate));

        }catch(Exception err)
        {
        }

        IRequestContent requestContent = new JsonRequestContent(jsonToSend);
        this.callMethod(METHOD_HR_EMPLOYEE_PRESENT_ABSENT, 1, requestContent, true, completedListener);
    }
}
