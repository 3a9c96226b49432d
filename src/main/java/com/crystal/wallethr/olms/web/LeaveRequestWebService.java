/*
 * Binds ModuleWebService to the OLMS module and the Leave service, with Approval as its
 * leave-approval method name.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class LeaveRequestWebService extends ModuleWebService {

    public static final  String SERVICE_NAME = "Leave";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_LEAVE_APPROVAL="Approval";


    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Falls back to the shared LoginService.getInstance(); use the other constructor to supply a
     * different login service.
     */
    public LeaveRequestWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public LeaveRequestWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }
}
