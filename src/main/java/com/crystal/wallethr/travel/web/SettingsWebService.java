/*
 * Fetches travel plan settings. TravelPlanSettings sends an empty JSON body to the
 * SyncTravelPlanSetting method of the ApiTravelPlanSetting service and reports the result through
 * the caller's listener.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class SettingsWebService extends ModuleWebService {
    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ApiTravelPlanSetting";

    /**
     * Unlike the METHOD_ constants of the other services, this method name is held in
     * TRAVEL_SYNCSETTING, which only TravelPlanSettings uses.
     */
    public static final String TRAVEL_SYNCSETTING = "SyncTravelPlanSetting";


    public SettingsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;

    }
    public void TravelPlanSettings(
            RequestCompletedListener listener){
        // The body is an empty object, and the call carries no parameters.
        JSONObject dataRequest = new JSONObject();
        callMethod(TRAVEL_SYNCSETTING, 1, new JsonRequestContent(dataRequest), true, listener);

    }

}
