/*
 * Wraps the OLMS ApiLeave service for fetching leave records and comp-off details and for
 * approving leave. Each fetch method builds a JSONObject of ISO-formatted dates, plus EmployeeId
 * where one is taken, then calls callMethod with version 1 and encryption on. That whole sequence
 * sits in one try block, so an exception skips the request and the listener is never invoked.
 * Approval instead goes to the Leave service with version 0 and passes the caller's JSON
 * unchanged.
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

public class OLMSApiLeaveRequestWebService extends ModuleWebService {

    public static final  String SERVICE_NAME = "ApiLeave";
    public static final String MODULE_NAME = "OLMS";

    public static final String METHOD_SYNC_MY_LEAVE_REQUEST ="SyncMyLeaves";
    public static final String METHOD_SYNC_SUB_LEAVE_REQUEST ="SyncSubordinateLeaves";
    public static final String METHOD_SYNC_ASSOCIATE_LEAVE_REQUEST ="SyncAssociateLeaves";
    public static final String METHOD_LEAVE_APPROVAL="Approval";
    public static final String METHOD_GET_COMPOFF_DETAILS = "GetCompOffDetails";


    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public OLMSApiLeaveRequestWebService(Context context){
        super(context, LoginService.getInstance());
    }

    public OLMSApiLeaveRequestWebService(Context context,LoginService loginService){
        super(context, loginService);
    }

    /**
     * Sends only the date range to SyncMyLeaves.
     */
    public void GetMyLeaveRequest(Date fromDate,Date toDate,RequestCompletedListener requestCompletedListener){

        JSONObject userJson = new JSONObject();
        try {
            userJson.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            userJson.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_SYNC_MY_LEAVE_REQUEST, 1, requestContent, true, requestCompletedListener);
        }catch (Exception error){

        }
    }
    /**
     * EmployeeId is always sent, because an int cannot be null, so a value of 0 is posted as 0.
     * GetOverTime in the aggregate service differs here, since it drops ids of 0 or less.
     */
    public void GetSubordinateLeaveRequest(int employeeId,Date fromDate,Date toDate,RequestCompletedListener requestCompletedListener){
        JSONObject userJson = new JSONObject();
        try{
            userJson.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            userJson.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            userJson.put("EmployeeId", employeeId);
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_SYNC_SUB_LEAVE_REQUEST,1,requestContent,true,requestCompletedListener);

        }catch (Exception error){

        }

    }
    /**
     * Builds the same body as GetSubordinateLeaveRequest and posts it to SyncAssociateLeaves.
     */
    public void GetHREmployeeLeaveData(int employeeID,Date fromDate,Date toDate,RequestCompletedListener requestCompletedListener){
        JSONObject userJson = new JSONObject();

        try{
            userJson.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            userJson.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));
            userJson.put("EmployeeId",employeeID);
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_SYNC_ASSOCIATE_LEAVE_REQUEST,1,requestContent,true,requestCompletedListener);
        }catch (Exception error){

        }

    }
    public void ApprovalLeave(JSONObject jsonForRequest,RequestCompletedListener requestCompletedListener){

        IRequestContent requestContent = new JsonRequestContent(jsonForRequest);
        // Names the same module, service and method as LeaveRequestWebService's constants (OLMS,
        // Leave, Approval), with version 0 rather than 1. Nothing here catches errors.
        callMethod(MODULE_NAME,"Leave",METHOD_LEAVE_APPROVAL,0,requestContent,true,requestCompletedListener);
    }

    /**
     * Posts a single ISO-formatted Date to GetCompOffDetails. As with the other fetch methods, an
     * exception skips the request.
     */
    public void GetCompoffDetails(Date date, RequestCompletedListener requestCompletedListener){
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("Date", DateTimeHelper.ISO_FORMAT.format(date));
            IRequestContent requestContent = new JsonRequestContent(userJson);
            callMethod(METHOD_GET_COMPOFF_DETAILS, 1, requestContent, true, requestCompletedListener);
        }catch (Exception error){

        }
    }
}
