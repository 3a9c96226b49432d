package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

/**
 * Time & Attendance Web service wrapper
 */
public class AttendanceDataWebService extends ModuleWebService {

    /**
     * Returned by getModuleName and getServiceName. Every METHOD_ name below is passed to
     * callMethod under this module and service.
     */
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "ApiCalendar";

    /**
     * Server method names. They are sent as written, so the spelling must match the server.
     */
    public static final String METHOD_SYNC_MY_ATTENDANCE_DATA = "SyncMyAttendance";
    public static final String METHOD_SYNC_SUB_ATTENDANCE_DATA = "SyncSubordinateAttendance";
    public static final String METHOD_GET_ASSOCIATE_ATTENDANCE = "GetAssociateAttendance";
    public static final String METHOD_CALENDAR_SETTINGS = "SyncMyCalendarSetting";
    public static final String METHOD_HR_TODAY_EMPLOYEE_ATTENDANCE = "GetAssociateDayAttendanceData";
    public static final String METHOD_HR_EMPLOYEE_PRESENT_ABSENT = "GetEmployeePresentAbsent";
    public static final String METHOD_SYNC_VALIDATION_GROUP = "SyncValidationGroupingData";


    /**
     * Uses the shared LoginService instance. The other constructor lets a caller supply its own.
     */
    public AttendanceDataWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceDataWebService(final Context context, final LoginService loginService) {
        super(context, loginService);
    }

    /**
     * Get module name
     */
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Get service name
     */
    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * To get the MyAttendanceData from the Server
     *
     * @param startDate
     * @param endDate
     * @param listener  To respond to the API call result
     */
    public void GetApiMyAttendanceData(Date startDate, Date endDate,
                                       RequestCompletedListener listener) {
        // Dates go out as DateTimeHelper.ISO_FORMAT text. If a format call throws, for example on
        // a null date, the request is still sent without that key or any key after it.
        JSONObject data = new JSONObject();

        try {
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endDate));
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_SYNC_MY_ATTENDANCE_DATA, 1, content, true, listener);
    }

    /**
     * To get the subordinate AttendanceData from the Server
     *
     * @param startDate
     * @param endDate
     * @param listener  To respond to the API call result
     */
    public void GetApiSubAttendanceData(int associateId, Date startDate, Date endDate,
                                        RequestCompletedListener listener) {
        // The body is the same as GetApiMyAttendanceData plus AssociateId. AssociateId is put
        // first, so it survives a date failure.
        JSONObject data = new JSONObject();

        try {
            data.put("AssociateId", associateId);
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endDate));
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_SYNC_SUB_ATTENDANCE_DATA, 1, content, true, listener);
    }

    /**
     * To get the Associate AttendanceData from the Server
     *
     * @param startDate
     * @param endDate
     * @param listener  To respond to the API call result
     */
    public void GetApiAssociateData(int associateId, Date startDate, Date endDate,
                                    RequestCompletedListener listener) {
        // The body matches GetApiSubAttendanceData, but it goes to GetAssociateAttendance.
        JSONObject data = new JSONObject();

        try {
            data.put("AssociateId", associateId);
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endDate));
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_GET_ASSOCIATE_ATTENDANCE, 1, content, true, listener);
    }

    /**
     * To get the HR TEAM AttendanceData from the Server
     *
     * @param date
     * @param start
     * @param count
     * @param listener To respond to the API call result
     */
    public void getHRTodayEmployeeAttendance(Date date, String filter, int start, int count,
                                             RequestCompletedListener listener) {
        // Filter, Start and Count are sent as given. A null filter makes put drop the Filter key.
        // A null date drops every key, because Date is put first.
        JSONObject data = new JSONObject();

        try {
            data.put("Date", DateTimeHelper.ISO_FORMAT.format(date));
            data.put("Filter", filter);
            data.put("Start", start);
            data.put("Count", count);
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_HR_TODAY_EMPLOYEE_ATTENDANCE, 1, content, true, listener);
    }

    /**
     * To get the HR TEAM AttendanceData from the Server
     *
     * @param date
     * @param listener To respond to the API call result
     */

    public void getEmployeePresentAbsent(Date date, RequestCompletedListener listener) {
        JSONObject data = new JSONObject();

        try {
            // A null date leaves the body empty, and the request is still sent.
            data.put("Date", DateTimeHelper.ISO_FORMAT.format(date));
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_HR_EMPLOYEE_PRESENT_ABSENT, 1, content, true, listener);
    }

    /**
     * To get the Calendar Settings Data from the Server
     *
     * @param associateId
     * @param listener To respond to the API call result
     */
    public void GetAssociateCalendarSettings(int associateId, RequestCompletedListener listener) {
        // Only AssociateId is sent. Utils.getCalendarSettings passes the stored employee's id.
        JSONObject data = new JSONObject();

        try {
            data.put("AssociateId", associateId);
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_CALENDAR_SETTINGS, 1, content, true, listener);

    }

    /**
     * To get the Validation Grouping Data from the Server
     *
     * @param syncDate
     * @param associateId
     * @param workFlow
     * @param listener To respond to the API call result
     */
    public void getValidationGrouingData(Date syncDate, int associateId, int workFlow,
                                         RequestCompletedListener listener) {
        // AssociateId and WorkFlow are put before SyncDate, so a null syncDate drops only
        // SyncDate.
        JSONObject data = new JSONObject();

        try {
            data.put("AssociateId", associateId);
            data.put("WorkFlow", workFlow);
            data.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(syncDate));
        } catch (Exception e) {
        }

        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_SYNC_VALIDATION_GROUP, 1, content, true, listener);
    }

}
