/*
 * Fetches date-wise and hourly on-duty records from the OLMS ApiOnDuty service for the user, for
 * subordinates and for an associate. Each method fills a JSONObject with ISO-formatted FromDate
 * and ToDate and, where an id is taken, adds the employee id as a string. It then wraps the body
 * in JsonRequestContent and calls callMethod with version 1 and encryption on. Building and
 * sending share one try block that catches only JSONException. On that error the stack trace is
 * printed and no request is sent, while other exceptions propagate to the caller.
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

import org.json.JSONException;
import org.json.JSONObject;

public class OLMSApiOnDutyWebService extends ModuleWebService {
    public static final String SERVICE_NAME = "ApiOnDuty";
    public static final String MODULE_NAME = "OLMS";

    /**
     * The six method names split into My, Subordinate and Associate variants for both the
     * date-wise and hourly kinds, and each constant is used by exactly one method below.
     */
    public static final String METHOD_SYNC_MY_DATEWISE_OD = "SyncMyDateWiseOnDuty";
    public static final String METHOD_SYNC_MY_HOURLY_OD = "SyncMyHourlyOnDuty";

    public static final String METHOD_SYNC_SUB_DATEWISE_OD = "SyncSubordinateDateWiseOnDuty";

    public static final String METHOD_SYNC_SUB_HOURLY_OD = "SyncSubordinateHourlyOnDuty";

    public static final String METHOD_SYNC_ASSOCIATE_HOURLY_OD = "SyncAssociateHourlyOnDuty";

    public static final String METHOD_SYNC_ASSOCIATE_DATEWISE_OD = "SyncAssociateDateWiseOnDuty";
    /**
     * Gets the service name related to webservice
     */
    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Gets the module name
     */
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Constructor
     */
    public OLMSApiOnDutyWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    /**
     * Constructor
     */
    public OLMSApiOnDutyWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }


    /**
     * Posts the user's own date range to SyncMyDateWiseOnDuty; no employee id is included.
     */
    public void GetDateWiseOD(Date fromDate, Date toDate,final RequestCompletedListener completedListener) {
        JSONObject jsonToSend = new JSONObject();


        try {
            jsonToSend.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));

            IRequestContent requestContent = new JsonRequestContent(jsonToSend);
            this.callMethod(METHOD_SYNC_MY_DATEWISE_OD, 1, requestContent, true, completedListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hourly counterpart of GetDateWiseOD, posting the same body to SyncMyHourlyOnDuty.
     */
    public void GetHourlyOD(Date fromDate, Date toDate,final RequestCompletedListener completedListener) {
        JSONObject jsonToSend = new JSONObject();


        try {
            jsonToSend.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));

            IRequestContent requestContent = new JsonRequestContent(jsonToSend);
            this.callMethod(METHOD_SYNC_MY_HOURLY_OD,1,requestContent,true, completedListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void GetSubOrdinatesDatewiseOnDuty(int employeeId,Date fromDate, Date toDate,final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("FromDate",DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));
            // The key is lowercase employeeId and the value is a string, so 42 becomes "42". This
            // differs from the numeric EmployeeId used by the other OLMS services in this package.
            jsonToSend.put("employeeId", Integer.toString(employeeId));



            IRequestContent requestContent = new JsonRequestContent(jsonToSend);
            this.callMethod(METHOD_SYNC_SUB_DATEWISE_OD,1,requestContent,true,completedListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Uses the same body as GetSubOrdinatesDatewiseOnDuty, sent to SyncSubordinateHourlyOnDuty.
     * The id is always sent, including 0.
     */
    public void GetSubOrdinatesHourlyOnDuty(int employeeId,Date fromDate, Date toDate, final RequestCompletedListener completedListener)
    {
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));
            jsonToSend.put("employeeId", Integer.toString(employeeId));



            IRequestContent requestContent = new JsonRequestContent(jsonToSend);
            this.callMethod(METHOD_SYNC_SUB_HOURLY_OD,1,requestContent,true,completedListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Fetches one associate's hourly on-duty records through SyncAssociateHourlyOnDuty, using the
     * same string employeeId body.
     */
    public void GetHRHourlyOnDutyData(int employeeId,Date fromDate, Date toDate, final RequestCompletedListener completedListener){
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("FromDate",DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));
            jsonToSend.put("employeeId", Integer.toString(employeeId));



            IRequestContent requestContent = new JsonRequestContent(jsonToSend);
            this.callMethod(METHOD_SYNC_ASSOCIATE_HOURLY_OD,1,requestContent,true,completedListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Date-wise counterpart of GetHRHourlyOnDutyData, posting the same body to
     * SyncAssociateDateWiseOnDuty.
     */
    public void GetHRDatewiseOnDutyData(int employeeId,Date fromDate, Date toDate, final RequestCompletedListener completedListener){
        JSONObject jsonToSend = new JSONObject();

        try {
            jsonToSend.put("FromDate",DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonToSend.put("ToDate",DateTimeHelper.ISO_FORMAT.format(toDate));
            jsonToSend.put("employeeId", Integer.toString(employeeId));



            IRequestContent requestContent = new JsonRequestContent(jsonToSend);
            this.callMethod(METHOD_SYNC_ASSOCIATE_DATEWISE_OD,1,requestContent,true,completedListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
