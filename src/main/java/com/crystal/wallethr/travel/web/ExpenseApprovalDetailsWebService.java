/*
 * Builds JSON request bodies for two calls: fetching one expense approval, and submitting an
 * approve or reject decision. Each body goes to the inherited callMethod with the listener that
 * receives the result. The module and service names returned by the two overrides pair with the
 * method-name constants passed to callMethod.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiExpenseApprovalDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseApprovalDetailsWebService extends ModuleWebService {
    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ExpenseApproval";
    public static final String METHOD_GET_EXPENSE_DETAILS = "GetExpenseDetails";
    public static final String METHOD_APPROVAL = "Index";

    public ExpenseApprovalDetailsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public void GetExpenseApproval(String expenseApprovalId,RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // If expenseApprovalId is null, org.json's put removes the key, so the body goes out
            // as an empty object.
            dataRequest.put("ExpenseApprovalId", expenseApprovalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE_DETAILS, 1, new JsonRequestContent(dataRequest), true, listener);
    }
    public void ExpenseApprovalReject(ApiExpenseApprovalDetailModel apiExpenseApprovalDetailModel, RequestCompletedListener listener){
        JSONObject dataRequest = new JSONObject();
        try {
            JsonBuilder builder = new JsonBuilder();
            // JsonBuilder serializes the bean, and the text is reparsed into a JSONObject so it
            // nests under the model key as an object. If the text does not parse, the exception is
            // printed and the request still goes out without model.
            JSONObject that = new JSONObject(builder.getJson(apiExpenseApprovalDetailModel).toString());
            dataRequest.put("model",that);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_APPROVAL, 1, new JsonRequestContent(dataRequest), true, listener);

    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
