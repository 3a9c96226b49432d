/*
 * Loads the settlement approval grid from the ApiSettlement service. GetSettlementApproval sends
 * the search text to GetSettlementData and returns the result through the listener passed to the
 * inherited callMethod.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementApprovalWebService extends ModuleWebService {
    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ApiSettlement";

    public static final String METHOD_GET_SETTLEMENT_APPROVAL_GRID = "GetSettlementData";

    public SettlementApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public void GetSettlementApproval(String query,
                                     RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // Unlike the expense approval grids, no Skip or Count is sent, so paging values are
            // not part of this request. A null query leaves the body empty.
            dataRequest.put("search", query);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_SETTLEMENT_APPROVAL_GRID, 1,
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
