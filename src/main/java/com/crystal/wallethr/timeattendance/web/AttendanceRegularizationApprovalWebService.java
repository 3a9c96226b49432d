/*
 * Binds the TimeAttendance module to the RegularizationApproval service for ModuleWebService and
 * adds no request methods of its own. AttendanceRegularizationReqWebService carries exactly the
 * same module name, service name and METHOD_APPROVAL value.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class AttendanceRegularizationApprovalWebService extends
        ModuleWebService {
    public static final String MODULE_NAME = "TimeAttendance";
    public static final String SERVICE_NAME = "RegularizationApproval";

    /**
     * Names the Index action; nothing inside this class uses it.
     */
    public static final String METHOD_APPROVAL = "Index";

    public AttendanceRegularizationApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceRegularizationApprovalWebService(Context context,
                                                      LoginService loginService) {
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
