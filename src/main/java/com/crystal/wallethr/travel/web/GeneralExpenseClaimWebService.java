/*
 * Collects the lookup calls behind the general (non-travel) expense claim list and form. They
 * cover the claim grid, settlement details, classifications and their expense types, approving
 * managers, payment modes and per-type limits. Each method builds a fresh JSON body and passes it,
 * with a method-name constant, to the inherited callMethod on the ApiNonTravelExpense service,
 * keeping no state between calls. Several method-name constants equal those in ExpenseWebService
 * but are paired here with a different service name.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralExpenseClaimWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ApiNonTravelExpense";
    public static final String METHOD_GET_EXPENSE = "ApiGetExpenseDetailsGrid";
    public static final String METHOD_NON_TRAVEL_EXPENSE = "ApiGetExpenseClassificationList";
    public static final String METHOD_NON_TRAVEL_EXPENSE_LIMIT="ApiGetExpenseTypeLimit";
    public static final String METHOD_GET_MANAGER_LEVELS="ApiGetApprovalLevelManagers";
    public static final String METHOD_NON_TRAVELCLASSIFICATION = "ApiGetExpenseTypeForClassification";
    public  static  final  String METHOD_GET_PAYMENT_MODE = "ApiGetPaymentModeforTravel";
    public static final String METHOD_GET_EXPENSE_SETTLEMENT = "ApiGetGeneralExpenseSettlementDetail";



    public GeneralExpenseClaimWebService(Context context) {
        super(context, LoginService.getInstance());
    }


    public void GetNonTravelExpenseClaimList(String query,
                                             RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // A null query drops the search key, leaving an empty body.
            dataRequest.put("search", query);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE, 1,
                new JsonRequestContent(dataRequest), true, listener);
    }

    public void GetNonExpenseSettlement(String expenseId,
                                        RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // Settlement for a general claim is keyed by ExpenseId alone, whereas
            // ExpenseWebService.GetSettlementDetail also sends a TravelId.
            dataRequest.put("ExpenseId", expenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE_SETTLEMENT, 1,
                new JsonRequestContent(dataRequest), true, listener);
    }


    public void GetNonClassificationList(RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        callMethod(METHOD_NON_TRAVEL_EXPENSE, 1, new JsonRequestContent(
                dataRequest), true, listener);
    }

    public void GetClassificationDetail(String classificationId, String query,
                                        RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("ExpenseClassificationId", classificationId);
            // Search text is fixed as empty and page as 1. Unlike
            // ExpenseWebService.GetClassificationDetail, no date range is sent.
            dataRequest.put("q", "");
            dataRequest.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_NON_TRAVELCLASSIFICATION, 1, new JsonRequestContent(
                dataRequest), true, listener);
    }

    public void GetManagerLevels(String type, String expenseId,boolean editable,
                                        RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("type", type);
            dataRequest.put("expenseId", expenseId);
            // editable is written as a JSON boolean, so the body has type, expenseId and, for
            // example, editable true. A null type or expenseId drops that key.
            dataRequest.put("editable", editable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_MANAGER_LEVELS, 1, new JsonRequestContent(
                dataRequest), true, listener);
    }

    public void GetNonPaymentMode(RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // TravelId is sent as an empty string rather than left out, with q empty and page 1,
            // so only the first page of payment modes is requested.
            dataRequest.put("TravelId", "");
            dataRequest.put("q", "");
            dataRequest.put("page", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_PAYMENT_MODE, 1,
                new JsonRequestContent(dataRequest), true, listener);
    }

public void GetNonExpenseLimit(String expenseClassificationID, String expenseTypeID,
                                    RequestCompletedListener listener){
    JSONObject dataRequest = new JSONObject();
    try{
        // These keys end in ID, not Id as in ExpenseClassificationId above. JSON keys are
        // case-sensitive, so renaming either form changes the request the server receives.
        dataRequest.put("ExpenseClassificationID",expenseClassificationID);
        dataRequest.put("ExpenseTypeID", expenseTypeID);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    callMethod(METHOD_NON_TRAVEL_EXPENSE_LIMIT, 1, new JsonRequestContent(
            dataRequest), true, listener);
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
