package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

/**
 * Time & Attendance Web service wrapper - Read Event Balance
 */
public class AttendanceEventBalanceWebService extends ModuleWebService {

    /**
     * Read-only balance service. Its only method sends no parameters.
     */
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "ApiEvent";

    public static final String METHOD_SYNC_MY_BALANCE = "SyncMyEventBalance";


    public AttendanceEventBalanceWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceEventBalanceWebService(final Context context, final LoginService loginService) {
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
     * To get the MyEventBalanceData from the Server
     *
     * @param listener To respond to the API call result
     */
    public void GetMyEventBalanceData(RequestCompletedListener listener){
        // The body is always an empty JSON object. The server works out whose balance to return
        // without any key from the client.
        JSONObject data = new JSONObject();

        final JsonRequestContent content;
        content = new JsonRequestContent(data);

        this.callMethod(METHOD_SYNC_MY_BALANCE, 1, content, true, listener);
    }
}
