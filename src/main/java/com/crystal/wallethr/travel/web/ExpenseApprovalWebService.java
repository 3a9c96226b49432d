/*
 * Requests one page of the expense approval grid. GetExpenseApproval packs the search text and
 * paging numbers into a JSON body and passes it to the inherited callMethod with the caller's
 * listener.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseApprovalWebService extends ModuleWebService {
    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ApiExpenseApproval";
    public static final String METHOD_GET_EXPENSE_APPROVAL_GRID = "ApiGetExpenseApprovalDataForGrid";

    public ExpenseApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public void GetExpenseApproval(String query, int page,int row,
                              RequestCompletedListener listener){
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("search", query);
            // The page argument is sent unchanged under Skip and row under Count, so page 20 and
            // row 10 send Skip 20 and Count 10. The caller must supply the value to be read as
            // Skip. A null query drops the search key.
            dataRequest.put("Skip", page);
            dataRequest.put("Count", row);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE_APPROVAL_GRID, 1,
                new JsonRequestContent(dataRequest), true, listener);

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
