/*
 * Binds the OLMS module's Permission service to the shared ModuleWebService call path. The two
 * overrides supply the module and service names. GetPermissionDateDetails wraps the given date, in
 * ISO form, in a JSON body and hands it to callMethod under the date-details method name, with the
 * result reported back through the listener.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

public class PermissionRequestWebService extends ModuleWebService {
    public static final String MODULE_NAME = "OLMS";
    public static final String SERVICE_NAME = "Permission";

    public static final String METHOD_PERMISSION_APPROVAL = "Approval";
    public static final String METHOD_PERMISSION_DATE_DETAILS = "GetDateDetails";


    /**
     * Uses the shared LoginService singleton; the second constructor lets a caller supply its own
     * login service instead.
     */
    public PermissionRequestWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public PermissionRequestWebService(Context context, LoginService loginService) {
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


    public void GetPermissionDateDetails(int selectedEmployeeId, Date date, RequestCompletedListener requestCompletedListener) {

        JSONObject jsonObjectBody = new JSONObject();
        // Any exception from formatting or put is ignored, so the request is still sent, just
        // without the Date key.
        try {
            jsonObjectBody.put("Date", DateTimeHelper.ISO_FORMAT.format(date));
        } catch (Exception e) {
        }

        JsonRequestContent content = new JsonRequestContent(jsonObjectBody);
        this.callMethod(METHOD_PERMISSION_DATE_DETAILS, 1, content, true, requestCompletedListener);
    }
}
