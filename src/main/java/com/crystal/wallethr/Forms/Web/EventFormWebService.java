/*
 * Sends two sync requests to the ApiFieldTrac service of the FieldTrac module, and both send the
 * same body. Each public method writes the given Date into a one-key JSON body under "SyncDate"
 * using DateTimeHelper.ISO_FORMAT. It then passes that body and the caller's listener to the
 * inherited callMethod, naming either SyncForms or SyncFormFieldData.
 */
package com.crystal.wallethr.Forms.Web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFormWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "ApiFieldTrac";
    public static final String MODULE_NAME = "FieldTrac";
    public static final String METHOD_SYNC_FORMS = "SyncForms";
    public static final String METHOD_SYNC_FORM_FIELD_DATA = "SyncFormFieldData";

    /**
     * Uses the shared LoginService.getInstance(); the second constructor lets a caller supply a
     * different LoginService.
     */
    public EventFormWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public EventFormWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }


    public void GetFormsList(Date SyncDate, RequestCompletedListener listener) {
        JSONObject data = new JSONObject();
        // If put throws, the trace is printed and the request is still sent, with an empty body.
        try {
            data.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(SyncDate));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_SYNC_FORMS, 1, new JsonRequestContent(data), true, listener);
    }

    public void GetApiFormFieldDataFromTable(Date SyncDate,RequestCompletedListener listener){
        JSONObject data = new JSONObject();
        try {
            data.put("SyncDate",DateTimeHelper.ISO_FORMAT.format(SyncDate));
            // The call sits inside the try, unlike GetFormsList. If put throws, no request is sent
            // and this code never hands the listener to callMethod.
            this.callMethod(METHOD_SYNC_FORM_FIELD_DATA,1,new JsonRequestContent(data),true,listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
