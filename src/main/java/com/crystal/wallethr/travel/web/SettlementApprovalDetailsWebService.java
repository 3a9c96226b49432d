/*
 * Reads and decides one settlement approval on the Settlement service. GetExpenseApproval fetches
 * the details using both the approval id and the expense id. SettlementApprovalReject posts the
 * decision in one JSON body holding the ids, a command, the rejection remarks, the settlement bean
 * and two lists. Both pass the body and listener to the inherited callMethod.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiSettlementModel;
import com.crystal.wallethr.travel.beans.SettlementDetailModel;
import com.crystal.wallethr.travel.beans.TravelAdvance;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementApprovalDetailsWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "Settlement";
    public static final String METHOD_GET_EXPENSE_DETAILS = "GetExpenseDetails";
    public static final String METHOD_APPROVAL = "Index";

    public SettlementApprovalDetailsWebService(Context context) {
        super(context, LoginService.getInstance());
    }
    public void GetExpenseApproval(String expenseApprovalId, String expenseId,RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("ExpenseApprovalId", expenseApprovalId);
            // Unlike the other approval detail services, this one also sends ExpenseId. A null for
            // either string drops its key.
            dataRequest.put("ExpenseId", expenseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_GET_EXPENSE_DETAILS, 1, new JsonRequestContent(dataRequest), true, listener);
    }
    /**
     * The ids are ints here, while GetExpenseApproval takes them as strings, so callers convert
     * before posting a decision.
     */
    public void SettlementApprovalReject(int expenseApprovalId, int expenseId,int travelId, String command,
                                         String rejectionRemarks,ApiSettlementModel apiSettlementModel,List<TravelAdvance> travelAdvancList,  List<SettlementDetailModel>SettlementDetailList,
                                         RequestCompletedListener listener){
        JSONObject dataRequest = new JSONObject();
        try {
            JsonBuilder builder = new JsonBuilder();
            dataRequest.put("ExpenseApprovalId",expenseApprovalId);
            dataRequest.put("ExpenseId",expenseId);
            dataRequest.put("TravelId",travelId);
            dataRequest.put("Command",command);
            dataRequest.put("RejectionRemarks",rejectionRemarks);
            // The lists go through JsonBuilder, as the model does.
            dataRequest.put("travelAdvance",travelAdvancList == null ? null : new JSONArray(builder.toJson(travelAdvancList)));
            // A null list is written as null, which makes put remove the key, so the body then has
            // no SettlementDetail entry rather than an empty array. The same holds for
            // travelAdvance.
            dataRequest.put("SettlementDetail",SettlementDetailList == null ? null : new JSONArray(builder.toJson(SettlementDetailList)));
            // The model is put last. If the JsonBuilder output for a list or the model fails to
            // parse, the exception is printed and every key from that point on, including model,
            // is missing from the request.
            JSONObject that = new JSONObject(builder.getJson(apiSettlementModel).toString());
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
