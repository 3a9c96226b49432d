/*
 * Sends approval decisions to the TimeSheetApproval service of the Timesheet module, which is a
 * different service name from ApiTimeSheetApproval. Both methods pass the ApprovalModel straight
 * to JsonRequestContent, so the body comes from the model itself rather than a hand-built
 * JSONObject. They differ only in the target method, DailyApproval or WeeklyApproval.
 */
package com.crystal.wallethr.timesheet.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.beans.ApprovalModel;

public class ApprovalWebService extends ModuleWebService
{
    public static final String SERVICE_NAME = "TimeSheetApproval";
    public static final String MODULE_NAME = "Timesheet";

    public static final String METHOD_DAILY_APPROVAL = "DailyApproval";
    public static final String METHOD_WEEKLY_APPROVAL = "WeeklyApproval";



    /**
     * The one-argument constructor uses the shared LoginService instance.
     */
    public ApprovalWebService(Context context)
    {
        super(context, LoginService.getInstance());
    }

    public ApprovalWebService(Context context, LoginService loginService)
    {
        super(context, loginService);
    }

    @Override
    public String getServiceName()
    {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName()
    {
        return MODULE_NAME;
    }

    public void DailyApproval(ApprovalModel approvalModel, RequestCompletedListener listener) {

        callMethod(METHOD_DAILY_APPROVAL, 1, new JsonRequestContent(approvalModel), true, listener);

    }

    public void WeeklyApproval(ApprovalModel approvalModel, RequestCompletedListener listener) {

        callMethod(METHOD_WEEKLY_APPROVAL, 1, new JsonRequestContent(approvalModel), true, listener);

    }

}
