/*
 * Builds requests for the OLMS ApiPermission service. Each public method packs its arguments into
 * a JSON body and passes it, with the caller's listener, to the inherited callMethod, which
 * reports the outcome through the RequestCompletedListener. getModuleName and getServiceName
 * supply the module and service names for the calls that do not name them, while
 * ApprovalPermission names its module and service itself. Dates are sent as strings formatted with
 * DateTimeHelper.ISO_FORMAT.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OLMSApiPermissionWebService extends ModuleWebService {

    /**
     * Module and service names returned by the two overrides below.
     */
    public static final String MODULE_NAME = "OLMS";
    public static final String SERVICE_NAME = "ApiPermission";

    /**
     * Server method names: the three sync methods are called with an integer argument of 1, and
     * the approval method with 0.
     */
    public static final String METHOD_SYNC_MY_PERMISSION = "SyncMyPermissions";
    public static final String METHOD_SYNC_SUB_PERMISSION = "SyncSubordinatePermissions";
    public static final String METHOD_SYNC_ASSOCIATE_PERMISSION = "SyncAssociatePermissions";
    public static final String METHOD_PERMISSION_APPROVAL = "Approval";

    /**
     * Uses the shared LoginService instance, while the second constructor lets a caller supply its
     * own.
     */
    public OLMSApiPermissionWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public OLMSApiPermissionWebService(Context context, LoginService user) {
        super(context, user);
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
     * Gets the permissions.
     *
     * @param fromDate
     *            the from date
     * @param toDate
     *            the to date
     * @param listener
     *            the listener
     */
    public void GetPermissions(Date fromDate, Date toDate, RequestCompletedListener listener) {
        // Only the date range is sent, with no employee id, unlike the two methods below. If a
        // JSONException is thrown, its stack trace is printed and callMethod is never reached, so
        // the listener is not called.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonObject.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            callMethod(METHOD_SYNC_MY_PERMISSION, 1, new JsonRequestContent(
                    jsonObject), true, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the sub ordinates permission on duty.
     *
     * @param employeeId
     *            the employee id
     * @param fromDate
     *            the from date
     * @param ToDate
     *            the to date
     * @param listener
     *            the listener
     */
    public void GetSubOrdinatesPermissionOnDuty(int employeeId, Date fromDate,
                                                Date ToDate, RequestCompletedListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonObject.put("ToDate", DateTimeHelper.ISO_FORMAT.format(ToDate));
            // employeeId is sent as a decimal string under a lower-case key, so 42 goes out as
            // "employeeId": "42". The time-log service instead sends EmployeeId as a number.
            jsonObject.put("employeeId", Integer.toString(employeeId));
            callMethod(METHOD_SYNC_SUB_PERMISSION, 1, new JsonRequestContent(jsonObject), true,
                    listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void GetHRPermissionData(int employeeId, Date fromDate, Date toDate,
                                    RequestCompletedListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonObject.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            // Builds the same body as the subordinate request but sends it to
            // SyncAssociatePermissions.
            jsonObject.put("employeeId", Integer.toString(employeeId));
            callMethod(METHOD_SYNC_ASSOCIATE_PERMISSION, 1, new JsonRequestContent(jsonObject), true,
                    listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void ApprovalPermission(JSONObject permissionData, RequestCompletedListener listener) {
        // Uses the callMethod overload that takes the module and service explicitly, so this
        // request goes to the Permission service, not ApiPermission. permissionData is sent
        // exactly as given.
        callMethod(MODULE_NAME, "Permission", METHOD_PERMISSION_APPROVAL, 0,
                new JsonRequestContent(permissionData), true, listener);
    }
}
