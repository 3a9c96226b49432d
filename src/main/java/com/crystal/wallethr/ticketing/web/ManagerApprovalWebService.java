/*
 * Sends approval input for one ticket to the GetManagerApprovalStatus method of the
 * ManagerApproval service in the HelpDesk module. getManagerApproval puts the ticket id, button
 * type, severity id and remarks into a single JSON object and hands it to the inherited
 * callMethod; the outcome reaches the caller only through the supplied listener.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerApprovalWebService extends ModuleWebService{

    public static final String SERVICE_NAME = "ManagerApproval";

    public static final String MODULE_NAME = "HelpDesk";

    public static final String METHOD_GET_MANAGER_APPROVAL = "GetManagerApprovalStatus";

    /**
     * Relies on the shared LoginService instance; the second constructor accepts another one.
     */
    public ManagerApprovalWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ManagerApprovalWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {

        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {

        return MODULE_NAME;
    }

    public void getManagerApproval(UUID ticketId, String buttonType, int severityId,String remarks, RequestCompletedListener requestListener){

        JSONObject jobject = new JSONObject();
        try {
            // Under org.json put rules, a null ticketId, buttonType or remarks removes that key,
            // so the body then has fewer than four fields; severityId is an int and is always
            // present.
            jobject.put("TicketId", ticketId);
            jobject.put("ButtonType", buttonType);
            jobject.put("SeverityId",severityId);
            jobject.put("Remarks", remarks);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        callMethod(METHOD_GET_MANAGER_APPROVAL, 1, new JsonRequestContent(jobject),
                true, requestListener);

    }
}
