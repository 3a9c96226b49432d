/*
 * Declares the EventApproval service of the TimeAttendance module and its Index method name. It
 * defines no request methods of its own, so callers rely on what ModuleWebService provides.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

/**
 * Leave Requests web service wrapper
 */
public class AttendanceEventRequestWebService extends ModuleWebService {
    public static final String MODULE_NAME = "TimeAttendance";

    public static final String SERVICE_NAME = "EventApproval";

    /**
     * Method name kept as a public constant for callers that call the approval service.
     */
    public static final String METHOD_APPROVAL = "Index";

    public AttendanceEventRequestWebService(final Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceEventRequestWebService(final Context context, final LoginService loginService) {
        super(context, loginService);
    }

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
}
