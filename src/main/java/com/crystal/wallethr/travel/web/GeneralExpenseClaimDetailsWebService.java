/*
 * Reads and saves a single general expense claim on the NonTravelExpense service.
 * GetNonTravelExpenseClaimDetails fetches a claim by its ExpenseId. SaveGeneralExpenseClaim posts
 * the edited bean together with a command string to the Index method. Results come back through
 * the listener passed to the inherited callMethod.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseDetailsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralExpenseClaimDetailsWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "NonTravelExpense";
    public static final String METHOD_GET_EXPENSE = "GetExpenseDetails";
    public static final String METHOD_SAVE_FORM = "Index";


    public GeneralExpenseClaimDetailsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public void GetNonTravelExpenseClaimDetails(String expenseId, RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
            try {
                // Unlike the approval services, the key here is ExpenseId, not ExpenseApprovalId.
                // A null id sends an empty object.
                dataRequest.put("ExpenseId", expenseId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            callMethod(METHOD_GET_EXPENSE, 1, new JsonRequestContent(dataRequest), true, listener);
        }

    public void SaveGeneralExpenseClaim(ApiGeneralExpenseDetailsModel apiGeneralExpenseDetailsModel,String command, RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            JsonBuilder builder = new JsonBuilder();
            // Serializing through JsonBuilder and reparsing nests the claim as a JSON object. If
            // parsing fails, the exception leaves the try before command is put, so the request
            // carries neither model nor command.
            JSONObject that = new JSONObject(builder.getJson(apiGeneralExpenseDetailsModel).toString());
            dataRequest.put("model", that);
            dataRequest.put("command", command);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_SAVE_FORM, 1, new JsonRequestContent(dataRequest), true, listener);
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
