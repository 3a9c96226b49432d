/*
 * Sends a travel plan approval decision to the TravelApproval service of the TravelManagement
 * module. SendApprovalApproved turns the ApprovalDetails bean into JSON through JsonBuilder and
 * nests it under a "model" key. It then posts the body asynchronously through the inherited
 * callMethod, which reports the outcome to the listener.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApprovalDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTravelPlanApprovalWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "TravelApproval";

    public static final String METHOD_TRAVEL_PLAN_APPROVED = "Index";

    public ApiTravelPlanApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ApiTravelPlanApprovalWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {return SERVICE_NAME;}

    @Override
    public String getModuleName() {return MODULE_NAME;}

    /**
     * The whole bean is the payload; no fields are added or checked here, so what the server
     * receives is whatever JsonBuilder produces from change.
     */
    public void SendApprovalApproved(ApprovalDetails change, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_APPROVED;
        JSONObject data = new JSONObject();
        try {

            // JsonBuilder's output is rendered to text and parsed again into an org.json
            // JSONObject. This lets it be nested as an object under "model" in the org.json body
            // that JsonRequestContent wraps.
            data.put("model", new JSONObject(new JsonBuilder().getJson(change).toString()));


        } catch (JSONException e) {
            // On a JSONException the trace is printed and an empty body is still sent.
            e.printStackTrace();
        }


        boolean async = true;


        JsonObject je = (JsonObject) new JsonParser().parse(data.toString());
        String prettyJsonString = new Gson().toJson(je);
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }



}
