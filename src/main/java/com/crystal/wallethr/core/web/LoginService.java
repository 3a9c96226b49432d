/*
 * Abstract session provider kept in a settable static instance that exposes the base URL, user
 * code, session data and auto-login. Its constructor also stores the given Context statically, so
 * getContext returns the context of the most recently constructed service.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

import java.util.Map;

public abstract class LoginService {
    private static Context context;

    private static LoginService ourInstance = null;
    public static void setInstance(LoginService ourInstance) {
        LoginService.ourInstance = ourInstance;
    }
    /**
     * Returns null until setInstance has been called.
     */
    public static LoginService getInstance() {
        return ourInstance != null ? ourInstance
                : null;
    }

    public abstract String getBaseURL();
    public abstract void setBaseUrl( String baseurl );

    public abstract String getUserCode();
    public abstract void setUserCode(String code);
    public abstract Map<String,String> getSessionInfo();
    public abstract boolean autoLogin(LoginListener caller);

    protected LoginService(Context context){
        LoginService.context = context;
    }

    public static Context getContext(){
        return context;
    }

}
