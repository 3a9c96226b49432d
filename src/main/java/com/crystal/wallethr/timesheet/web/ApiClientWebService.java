/*
 * Sends a client search to the Search method of the ApiClient service in the Timesheet module,
 * with the search text as the body's only key "q" and the reply going to the listener.
 */
package com.crystal.wallethr.timesheet.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClientWebService extends ModuleWebService
{
    public static final String SERVICE_NAME = "ApiClient";
    public static final String MODULE_NAME = "Timesheet";

    public static final String METHOD_GET_CLIENT = "Search";

    /**
     * The one-argument constructor uses the shared LoginService instance.
     */
    public ApiClientWebService(Context context)
    {
        super(context, LoginService.getInstance());
    }

    public ApiClientWebService(Context context, LoginService loginService)
    {
        super(context, loginService);
    }

    @Override
    public String getServiceName()
    {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName()
    {
        return MODULE_NAME;
    }

    public void GetClientData(String search, RequestCompletedListener listener)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A null search removes the q key, so the body is sent as an empty object.
            jsonObject.put("q", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_CLIENT, 1, new JsonRequestContent(jsonObject), true, listener);
    }

}
