/*
 * Sends the exit-management pending-clearance requests through the ModuleWebService base, which
 * receives the module and service names from the two getters. Each request builds a JSON body,
 * wraps it in JsonRequestContent and passes it to callMethod with the caller's listener, so
 * results arrive only through that listener.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.exit.beans.PendingClearenceDetailsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingClearanceWebService extends ModuleWebService {

    public static final String MODULE_NAME = "ExitManagement";
    public static final String SERVICE_NAME = "PendingClearance";
    public static final String METHOD_PENDING_CLEARANCE = "GetPendingClearanceData";
    public static final String METHOD_SAVE = "Index";

    public PendingClearanceWebService(Context context) {
        // Uses the shared LoginService instance; the second constructor lets a caller supply its
        // own.
        super(context, LoginService.getInstance());
    }

    public PendingClearanceWebService(Context context, LoginService service) {
        super(context, service);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public void GetPendingClearanceDetails(String resignationId, String roleId,RequestCompletedListener completedListener) {
        JSONObject object = new JSONObject();
        try {
            // A null id removes the key from the body instead of sending a null value, as
            // org.json's put does with null.
            object.put("ResignationId", resignationId);
            object.put("RoleId", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_PENDING_CLEARANCE, 1, new JsonRequestContent(object), true, completedListener);
    }

    public void ClearanceSave(PendingClearenceDetailsModel model, final RequestCompletedListener call) {
        JSONObject object = new JSONObject();
        try {
            // JsonBuilder serializes the model, and the text is parsed back so it nests as a
            // JSONObject under "model"; if parsing fails the error is only printed and the request
            // is still sent, without "model".
            object.put("model", new JSONObject(new JsonBuilder().getJson(model).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_SAVE, 1, new JsonRequestContent(object), true, call);

    }
}
