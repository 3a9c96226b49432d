/*
 * Saves a daily timesheet entry through the Daily method of the TimeSheetEntry service in the
 * Timesheet module. SaveDailyEntry puts the group id, the entry as a one-element Rows array, the
 * entry date and the submit type into one JSON body, then sends it with the reply going to the
 * listener.
 */
package com.crystal.wallethr.timesheet.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskWebService extends ModuleWebService
{
    public static final String SERVICE_NAME = "TimeSheetEntry";
    public static final String MODULE_NAME = "Timesheet";

    public static final String METHOD_SAVE_DAILY = "Daily";


    public TaskWebService(Context context)
    {
        super(context, LoginService.getInstance());
    }

    public TaskWebService(Context context, LoginService loginService)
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

    /**
     * Rows is an array holding the single ApiTimeSheetEntry that is passed in. Any other null
     * argument removes its key from the body.
     */
    public void SaveDailyEntry(String groupId, ApiTimeSheetEntry timeSheetEntryArray, String entryDate, String submitType,
                               RequestCompletedListener listener)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("GroupId", groupId);
            // The single entry is wrapped in a list, turned into JSON by JsonBuilder and re-parsed
            // from its text. This nests Rows as a real JSON array, such as [ {...} ], rather than
            // as a quoted string.
            jsonObject.put("Rows", new JSONArray(new JsonBuilder().getJson(Collections.singletonList(timeSheetEntryArray)).toString()));
            jsonObject.put("EntryDate", entryDate);
            jsonObject.put("SubmitType", submitType);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_SAVE_DAILY, 1, new JsonRequestContent(jsonObject), true, listener);
    }

}
