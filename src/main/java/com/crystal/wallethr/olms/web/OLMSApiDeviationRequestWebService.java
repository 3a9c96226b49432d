/*
 * Wraps the OLMS ApiRegularization service. Three sync methods post a FromDate/ToDate body,
 * optionally with EmployeeId, to fetch the user's own, subordinates' and an associate's
 * regularization records. ApplyDeviation forwards a caller-built body to a separate Regularization
 * service. Each sync method builds the JSONObject, wraps it in JsonRequestContent and calls
 * callMethod with version 1 and encryption on, all inside one try block. If anything throws, the
 * exception is swallowed and no request is sent, so the listener is never handed over.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.IRequestContent;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

public class OLMSApiDeviationRequestWebService extends ModuleWebService {
    public static final String SERVICE_NAME = "ApiRegularization";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_SYNC_MY_DEVIATION_REQUEST ="SyncMyRegularizations";
    public static final String METHOD_SYNC_SUB_DEVIATION_REQUEST ="SyncSubordinateRegularizations";
    public static final String METHOD_SYNC_ASSOCIATE_DEVIATION_REQUEST = "SyncAssociateRegularization";
    public static final String METHOD_DEVIATION_APPROVAL = "Approval";
    public static final String METHOD_DEVIATION_APPLY = "Apply";

    @Override
    public String getServiceName() {return SERVICE_NAME;}

    @Override
    public String getModuleName() {return MODULE_NAME;}

    public OLMSApiDeviationRequestWebService(Context context) {super(context, LoginService.getInstance());}

    public OLMSApiDeviationRequestWebService(Context context,LoginService loginService) {super(context, loginService);}


    /**
     * Sends only the ISO-formatted date range to SyncMyRegularizations; no employee id is
     * included.
     */
    public void GetMyDeviationRequest(Date fromDate,Date toDate,RequestCompletedListener requestCompletedListener){

        JSONObject userJson = new JSONObject();
        try {
            userJson.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            userJson.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_SYNC_MY_DEVIATION_REQUEST, 1, requestContent, true, requestCompletedListener);
        }catch (Exception error){

        }
    }

    public void GetSubordinateDeviationRequest(Integer employeeID,Date fromDate,Date toDate,RequestCompletedListener requestCompletedListener){

        JSONObject userJson = new JSONObject();
        try{
            userJson.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            userJson.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            // A null employeeID leaves the key out. For example, null posts only the two dates,
            // while 15 adds EmployeeId 15.
            if(employeeID !=null) {
                userJson.put("EmployeeId", employeeID);
            }
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_SYNC_SUB_DEVIATION_REQUEST,1,requestContent,true,requestCompletedListener);

        }catch (Exception error){

        }

    }
    /**
     * Follows the same body rules as GetSubordinateDeviationRequest, including leaving out a null
     * EmployeeId, but sends to SyncAssociateRegularization.
     */
    public void GetHREmployeeDeviationData(Integer employeeID,Date fromDate,Date toDate,RequestCompletedListener requestCompletedListener){
        JSONObject userJson = new JSONObject();
        try{

            userJson.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            userJson.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            if(employeeID !=null) {
                userJson.put("EmployeeId", employeeID);
            }
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_SYNC_ASSOCIATE_DEVIATION_REQUEST,1,requestContent,true,requestCompletedListener);

        }catch (Exception error){

        }

    }
    public void ApplyDeviation(JSONObject jsonForRequest, RequestCompletedListener requestCompletedListener){

        IRequestContent requestContent = new JsonRequestContent(jsonForRequest);
        // Uses the overload that takes an explicit module and service, so the request names the
        // Regularization service rather than SERVICE_NAME ApiRegularization, with version 0. The
        // caller's JSON is sent unchanged, and nothing here catches errors.
        callMethod(MODULE_NAME,"Regularization",METHOD_DEVIATION_APPLY,0,requestContent,true,requestCompletedListener);
    }

}
