/*
 * Binds the OLMS module's Regularization service to ModuleWebService by returning its module and
 * service names, and declares an approval method name. It adds no request methods of its own here.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class RegularizationApprovalWebService extends ModuleWebService {

    public static final String MODULE_NAME = "OLMS";
    public static final String SERVICE_NAME = "Regularization";
    public static final String METHOD_DEVIATION_APPROVAL = "Approval";


    /**
     * Falls back to the shared LoginService singleton when no login service is passed in.
     */
    public RegularizationApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public RegularizationApprovalWebService(Context context, LoginService loginService) {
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

}
