/*
 * Requests the category, subcategory and severity lists of the HelpDesk ApiSettings service. Each
 * of the three methods posts an empty JSON object through the inherited callMethod and differs
 * only in the method name, so results come back solely through the caller's listener.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class SettingsWebService extends ModuleWebService {

    public static final String MODULE_NAME="HelpDesk";

    public static final String SERVICE_NAME = "ApiSettings";

    public static final String METHOD_SYNC_MY_CATEGORY="SyncCategory";

    public static final String METHOD_SYNC_MY_SUBCATEGORY="SyncSubCategory";

    public static final String METHOD_SYNC_MY_SEVERITY="SyncSeverity";

    /**
     * Uses the shared LoginService instance; the second constructor accepts a caller-supplied one.
     */
    public SettingsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public SettingsWebService(Context context, LoginService loginService) {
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
    

    public void getCategory(RequestCompletedListener requestListener){

        // No fields are put, so the body serializes as {}; it still goes through
        // JsonRequestContent like the other calls.
        JSONObject model = new JSONObject();

        callMethod(METHOD_SYNC_MY_CATEGORY, 1,
                new JsonRequestContent(model), true, requestListener);
    }
    
    public void getSubCategory(RequestCompletedListener requestListener){
        
        JSONObject model = new JSONObject();
        
        callMethod(METHOD_SYNC_MY_SUBCATEGORY, 1,
                new JsonRequestContent(model), true, requestListener);
    }

    public void getSeverity(RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();

        callMethod(METHOD_SYNC_MY_SEVERITY, 1,
                new JsonRequestContent(model), true, requestListener);
    }
}
