/*
 * Names the OLMS module and the OnDutyDateWise service for date-wise on-duty requests, with
 * Approval as the method name callers pass; all request handling is inherited from
 * ModuleWebService, and this class only fixes these names and the LoginService it uses.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class DatewiseODRequestWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "OnDutyDateWise";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_APPROVAL_DATEWISE_OD = "Approval";


    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public DatewiseODRequestWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public DatewiseODRequestWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }
}
