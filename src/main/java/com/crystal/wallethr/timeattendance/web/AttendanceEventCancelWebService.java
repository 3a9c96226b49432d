/*
 * Sends cancel and delete requests for an existing event request to the EmployeeEvent service of
 * the TimeAttendance module. Each method builds a JSON body with the request Id, AssociateId,
 * Status and a remarks field, then hands it to callMethod with the caller's listener. If building
 * the JSON throws, the error is printed and no request is sent, so the listener is never called.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event cancel/delete request web service wrapper
 */
public class AttendanceEventCancelWebService extends ModuleWebService {

    /**
     * This module name and the service name below tell the ModuleWebService base which endpoint
     * the methods are sent to.
     */
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "EmployeeEvent";

    /**
     * Method names sent to the server; each wrapper method uses exactly one.
     */
    public static final String METHOD_REQUEST_CANCEL = "EventRequestedCancel";
    public static final String METHOD_REQUEST_DELETE = "EventRequestedDelete";

    public AttendanceEventCancelWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceEventCancelWebService(final Context context, final LoginService loginService) {
        super(context, loginService);
    }

    /**
     * Call the API method to cancel the Event Requested
     *
     * @param Id
     * @param AssociateId
     * @param Status
     * @param cancelRemarks
     * @param listener
     */
    public void eventCancelRequest(String Id, int AssociateId, int Status, String cancelRemarks,
    RequestCompletedListener listener) {
        // Id goes in as a string and AssociateId and Status as numbers; the remarks key is
        // CancelRemarks here and DeleteRemarks in the delete method.
        JSONObject data = new JSONObject();
        try {
            data.put("Id", Id);
            data.put("AssociateId", AssociateId);
            data.put("Status", Status);
            data.put("CancelRemarks", cancelRemarks);

            final JsonRequestContent content = new JsonRequestContent(data);

            // The call sits inside the try block, so a failure while building the body skips the
            // request entirely.
            this.callMethod(METHOD_REQUEST_CANCEL, 1, content, true, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call the API method to delete the Event Requested
     *
     * @param Id
     * @param AssociateId
     * @param Status
     * @param deleteRemarks
     * @param listener
     */
    public void eventDeleteRequest(String Id, int AssociateId, int Status, String deleteRemarks,
                                   RequestCompletedListener listener){
        // Same body as the cancel request except for the DeleteRemarks key.
        JSONObject data = new JSONObject();
        try {
            data.put("Id", Id);
            data.put("AssociateId", AssociateId);
            data.put("Status", Status);
            data.put("DeleteRemarks", deleteRemarks);

            final JsonRequestContent content = new JsonRequestContent(data);

            this.callMethod(METHOD_REQUEST_DELETE, 1, content, true, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get module name
     */
    @Override
    public String getModuleName() {
        // Read by the base class to build the request route.
        return MODULE_NAME;
    }

    /**
     * Get service name
     */
    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
