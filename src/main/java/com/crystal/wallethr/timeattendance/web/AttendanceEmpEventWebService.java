package com.crystal.wallethr.timeattendance.web;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

/**
 * Employee Event web service wrapper
 */
public class AttendanceEmpEventWebService extends ModuleWebService {
    /**
     * Same module and service names as AttendanceEventCancelWebService. The METHOD_ names here are
     * sent under EmployeeEvent.
     */
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "EmployeeEvent";

    public static final String METHOD_SYNC_EVENT_BALANCE = "ReadEventBalance";
    public static final String METHOD_EVENT_ENTRY = "Entry";


    public AttendanceEmpEventWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceEmpEventWebService(final Context context, final LoginService loginService) {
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
     * To get the Event Balance from the Server
     *
     * @param eventTypeId
     * @param isHourly
     * @param startDate
     * @param endDate
     * @param associateId
     * @param listener    To respond to the API call result
     */
    public void GetApiEventBalanceData(String eventTypeId, boolean isHourly, Date startDate, Date endDate, int associateId,
                                       RequestCompletedListener listener){

        JSONObject data = new JSONObject();

        // Any exception is logged and the request still goes out with the keys put so far. For
        // example, a null startDate leaves out FromDate, ToDate and AssociateId.
        try { 
            data.put("EventTypeId", eventTypeId);
            // Sent as a JSON boolean, not as 0 or 1.
            data.put("IsHourly",isHourly);
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endDate));
            data.put("AssociateId", associateId);
        }
        catch(Exception e) {
            Log.e("JSonException", e.getMessage());
        }

        final JsonRequestContent content;
        content = new JsonRequestContent(data);

        this.callMethod(METHOD_SYNC_EVENT_BALANCE, 1, content, true, listener);
    }

    /**
     * Call the API method to apply a leave/permission.
     *
     * @param data     to leave/permission information
     * @param listener to respond to the API call result
     */
    public void applyEvent(JSONObject data, RequestCompletedListener listener) {
        // The caller's object is sent unchanged. This class adds no keys, so the caller must
        // supply every field the Entry method needs.
        final JsonRequestContent content = new JsonRequestContent(data);

        this.callMethod(METHOD_EVENT_ENTRY, 0, content, true, listener);
    }
}
