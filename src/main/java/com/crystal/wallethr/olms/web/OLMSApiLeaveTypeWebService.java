/*
 * Talks to the OLMS ApiLeaveType service and replaces the inherited callMethod with a version that
 * builds the method path itself. That version invokes an HttpPostMethodCaller immediately instead
 * of returning a controller.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.HttpPostMethodCaller;
import com.crystal.wallethr.core.web.IRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

public class OLMSApiLeaveTypeWebService extends ModuleWebService {
    private static final String SERVICE_NAME = "ApiLeaveType";
    private static final String MODULE_NAME = "OLMS";

    public static final String METHOD_SYNC_LEAVE_TYPE = "SyncLeaveType";

    /**
     * Gets the service name related to webservice
     */
    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Gets the module name
     */
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Constructor
     */
    public OLMSApiLeaveTypeWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    /**
     * Constructor
     */
    public OLMSApiLeaveTypeWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    /**
     * Posts the request to Modules/{module}/{service}/{method} and runs it right away.
     */
    @Override
    public MethodCaller.MethodCallerController callMethod(String method, int version,
                                             IRequestContent requestContent, boolean encrypt,
                                             RequestCompletedListener requestCompletedListener) {

        // For SyncLeaveType this yields Modules/OLMS/ApiLeaveType/SyncLeaveType. The path is read
        // through the getters, not the constants, so a subclass that overrides them changes the
        // path.
        String methodCompletePath = "Modules/" + getModuleName() + "/"
                + getServiceName() + "/" + method;
        HttpPostMethodCaller methodCaller = new HttpPostMethodCaller(getContext(), requestContent,
                requestCompletedListener, version, encrypt, methodCompletePath, getLoginService());


        // run() is invoked before this method returns, so whatever it does happens within this
        // call.
        methodCaller.run();
        // Always returns null, so callers get no MethodCallerController and must not dereference
        // the result.
        return null;

    }
}
