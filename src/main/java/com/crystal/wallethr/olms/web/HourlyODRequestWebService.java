/*
 * Binds ModuleWebService to the OLMS module and the OnDuty service for hourly on-duty requests,
 * with Approval as the method name. The one-argument constructor falls back to the shared
 * LoginService.getInstance(), and the two-argument one accepts any login service.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class HourlyODRequestWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "OnDuty";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_APPROVAL_HOURLY_OD = "Approval";


    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public HourlyODRequestWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public HourlyODRequestWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }
}
