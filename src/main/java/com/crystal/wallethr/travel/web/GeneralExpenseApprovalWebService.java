/*
 * Fetches one page of the general (non-travel) expense approval grid through the
 * ApiNonTravelExpenseApproval service. It uses the same search, Skip and Count body as
 * ExpenseApprovalWebService.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralExpenseApprovalWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ApiNonTravelExpenseApproval";
    public static final String METHOD_GET_EXPENSE = "ApiGetExpenseApprovalDataForGrid";


    public GeneralExpenseApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public void GetNonTravelExpense(String query,int page,int row,
                                    RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("search", query);
            // page and row are copied straight into Skip and Count, so page 0 and row 10 ask for
            // Skip 0 and Count 10. A null query leaves out the search key.
            dataRequest.put("Skip", page);
            dataRequest.put("Count", row);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE, 1, new JsonRequestContent(dataRequest), true, listener);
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
