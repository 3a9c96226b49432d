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
 * Time & Attendance Web service wrapper - Event Entries
 */
public class AttendanceEventEntryWebService extends ModuleWebService {

    /**
     * The four METHOD_ names below are all sent under the ApiEventEntry service.
     */
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "ApiEventEntry";

    public static final String METHOD_SYNC_MY_EVENTS_ENTRIES = "SyncMyEventEntries";
    public static final String METHOD_SYNC_SUB_APPROVAL_EVENTS_ENTRIES = "SyncApprovalEntries";
    public static final String METHOD_SYNC_SUB_EVENTS_ENTRIES = "SyncSubordinateEntries";
    public static final String METHOD_SYNC_HR_EVENTS_ENTRIES = "SyncAssociateEntries";


    public AttendanceEventEntryWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceEventEntryWebService(final Context context, final LoginService loginService) {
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
     * To get the MyEventEntriesData from the Server
     *
     * @param startDate
     * @param endDate
     * @param listener  To respond to the API call result
     */
    public void GetMyEventEntries(Date startDate, Date endDate, RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        // The request is built and sent inside the try. Any exception, such as a null date, skips
        // the call, and the listener is not notified.
        try {
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endDate));

            final JsonRequestContent content = new JsonRequestContent(data);

            this.callMethod(METHOD_SYNC_MY_EVENTS_ENTRIES, 1, content, true, listener);

        } catch (Exception e) {
        }
    }

    /**
     * To get the SubEventEntriesData from the Server
     *
     * @param startDate
     * @param endData
     * @param listener  To respond to the API call result
     */
    public void GetSubEventEntries(int associateId, Date startDate, Date endData, Date endDate, RequestCompletedListener listener) {

        JSONObject data = new JSONObject();
        // ToDate comes from endData, the third parameter. Any exception skips the call and the
        // listener.
        try {
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endData));
            data.put("AssociateId", associateId);

            final JsonRequestContent content = new JsonRequestContent(data);

            this.callMethod(METHOD_SYNC_SUB_EVENTS_ENTRIES, 1, content, true, listener);

        } catch (Exception e) {
        }
    }

    /**
     * To get the HR EventEntriesData from the Server
     *
     * @param startDate
     * @param endData
     * @param listener  To respond to the API call result
     */
    public void GetHrEventEntries(int associateId, Date startDate, Date endData, Date endDate, RequestCompletedListener listener) {

        JSONObject data = new JSONObject();
        // The body is the same as GetSubEventEntries, with ToDate taken from endData. It is sent
        // to SyncAssociateEntries instead.
        try {
            data.put("FromDate", DateTimeHelper.ISO_FORMAT.format(startDate));
            data.put("ToDate", DateTimeHelper.ISO_FORMAT.format(endData));
            data.put("AssociateId", associateId);

            final JsonRequestContent content = new JsonRequestContent(data);

            this.callMethod(METHOD_SYNC_HR_EVENTS_ENTRIES, 1, content, true, listener);

        } catch (Exception e) {
        }
    }

    /**
     * To get the Subordinate Approval Events Entries Data from the Server
     *
     * @param listener To respond to the API call result
     */

    public void GetSubApprovalEntries(RequestCompletedListener listener) {
        // The body is always an empty JSON object. There are no filter keys for approval entries.
        JSONObject data = new JSONObject();
        try {

            final JsonRequestContent content = new JsonRequestContent(data);

            this.callMethod(METHOD_SYNC_SUB_APPROVAL_EVENTS_ENTRIES, 1, content, true, listener);

        } catch (Exception e) {
        }
    }
}
