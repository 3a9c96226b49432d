/*
 * Requests the resignation entry form data from the ApiResignationEntry service of the
 * ExitManagement module. The two overrides supply the module and service names to
 * ModuleWebService. GetResignationEntryData posts an empty JSON body through the inherited
 * callMethod, and the reply goes to the listener.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class ResingationEntryWebService extends ModuleWebService {

    public static final String METHOD_RESIGNATION_ENTRY = "ApiResignationFormEntryView";
    public static final String MODULE_NAME = "ExitManagement";
    public static final String SERVICE_NAME = "ApiResignationEntry";

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Binds to the shared LoginService instance. The second constructor lets a caller supply its
     * own LoginService instead.
     */
    public ResingationEntryWebService(Context activity) {
        super(activity, com.crystal.wallethr.core.web.LoginService.getInstance());
    }

    public ResingationEntryWebService(Context activity, LoginService loginService) {
        super(activity, loginService);
    }

    public void GetResignationEntryData(RequestCompletedListener listener){


        // The request takes no parameters, so the body is an empty JSON object.
        JSONObject json = new JSONObject();

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_RESIGNATION_ENTRY, 1, jsonContent, true, listener);
    }
}
