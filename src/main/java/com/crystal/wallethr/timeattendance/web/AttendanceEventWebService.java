/*
 * Requests the attendance event types from the ApiAttendanceEventType service of the
 * TimeAttendance module. Its one request method sends an empty JSON body to the
 * SyncAttendanceEventTypes method and passes the caller's listener through to callMethod.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

/**
 * Time & Attendance Web - Sync Attendance Event Types
 */
public class AttendanceEventWebService extends ModuleWebService {
    /**
     * Together with the service name, this picks the route the base class sends to.
     */
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "ApiAttendanceEventType";

    public static final String METHOD_SYNC_EVENT_TYPES = "SyncAttendanceEventTypes";

    public AttendanceEventWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceEventWebService(final Context context, final LoginService loginService) {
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
     * @param lastSyncDate
     * @param listener     To respond to the API call result
     */
    public void GetApiEventTypesData(Date lastSyncDate, RequestCompletedListener listener){

        // The body stays empty: no fields are added before it is wrapped.
        JSONObject data = new JSONObject();

        final JsonRequestContent content;
        content = new JsonRequestContent(data);

        // The listener given by the caller receives the server's response.
        this.callMethod(METHOD_SYNC_EVENT_TYPES, 1, content, true, listener);
    }

}
