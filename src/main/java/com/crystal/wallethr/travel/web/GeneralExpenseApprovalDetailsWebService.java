/*
 * Mirrors the expense approval details service for the NonTravelExpenseApproval service. One call
 * fetches an approval's details by id. The other posts the general expense approval bean, wrapped
 * under model, to the Index method. Both build a JSON body and pass it, with the caller's
 * listener, to the inherited callMethod.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseApprovalModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralExpenseApprovalDetailsWebService extends ModuleWebService  {


    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "NonTravelExpenseApproval";
    public static final String METHOD_GET_EXPENSE = "GetExpenseDetails";
    public static final String METHOD_APPROVAL_REJECT = "Index";

    public GeneralExpenseApprovalDetailsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public void GetNonTravelExpense(String expenseApprovalId,RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // A null id removes the key, leaving an empty body.
            dataRequest.put("ExpenseApprovalId", expenseApprovalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE, 1, new JsonRequestContent(dataRequest), true, listener);
    }

    public void GeneralExpenseApprovalReject(ApiGeneralExpenseApprovalModel apiGeneralExpenseApprovalModel, RequestCompletedListener listener){
        JSONObject dataRequest = new JSONObject();
        try {
            JsonBuilder builder = new JsonBuilder();
            // The bean goes through JsonBuilder and is reparsed so it nests as an object, not a
            // string. A parse failure is printed, and the request is still sent without the model
            // key.
            JSONObject that = new JSONObject(builder.getJson(apiGeneralExpenseApprovalModel).toString());
            dataRequest.put("model",that);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_APPROVAL_REJECT, 1, new JsonRequestContent(dataRequest), true, listener);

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
