package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

/**
 * No request helper is declared here. METHOD_GEO_FENCE is the method name for this service's
 * inherited callMethod.
 */
public class OLMSApiGeoFenceWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "ApiGeoFence";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_GEO_FENCE = "SyncGeoFences";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }


    /**
     * Without an explicit LoginService, the shared LoginService.getInstance() is used.
     */
    public OLMSApiGeoFenceWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public OLMSApiGeoFenceWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }
}
