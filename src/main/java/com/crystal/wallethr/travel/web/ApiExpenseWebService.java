/*
 * Builds JSON request bodies for expense lookups and passes them to the inherited callMethod. The
 * call is sent under the module and service names this class reports through getModuleName and
 * getServiceName. Each public call packs its arguments into a new JSONObject, wraps it in
 * JsonRequestContent and sends it asynchronously. Results come back only through the supplied
 * RequestCompletedListener.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiExpenseWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "Expense";

    public static final String METHOD_GET_EXPENSE = "GetExpenseModel";
    public static final String METHOD_GET_PLANDETAILS = "GetPlanDetails";

    public ApiExpenseWebService(Context context) {
        // With no LoginService given, the shared instance from LoginService.getInstance() is used;
        // the other constructor lets a caller inject its own.
        super(context, LoginService.getInstance());
    }

    public ApiExpenseWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {return SERVICE_NAME;}

    @Override
    public String getModuleName() {return MODULE_NAME;}

    /**
     * TravelId and ExpenseId are sent as the strings given. Unlike the lookup methods in
     * ApiTravelPlanWebService, this returns nothing, so the caller gets no controller from
     * callMethod.
     */
    public void GetExpenseList(String travelId, String expenseId, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_EXPENSE;
        JSONObject data = new JSONObject();
        try {
            data.put("TravelId", travelId);
            data.put("ExpenseId", expenseId);

        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    public void GetExpenseTravelPlanDetails(String travelId, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_PLANDETAILS;
        JSONObject data = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null travelId sends an empty object.
            data.put("TravelId", travelId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

}
