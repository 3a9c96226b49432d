/*
 * A BaseWebService subclass that names "Api" as its service. The one-argument constructor uses the
 * shared LoginService instance, and the two-argument one lets the caller pass its own.
 */
package com.crystal.wallethr.fcmsyncupdatestatus;

import android.content.Context;

import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.LoginService;

public class FcmNewTokenSyncUpdateWebService extends BaseWebService {



    public static final String SERVICE_NAME = "Api";
    public static final String METHOD_STORE_GCM_REG_ID = "StoreUserGcmRegistrationId";

    public FcmNewTokenSyncUpdateWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public FcmNewTokenSyncUpdateWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

}
