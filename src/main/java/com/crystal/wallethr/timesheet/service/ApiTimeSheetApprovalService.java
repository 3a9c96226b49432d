/*
 * Fetches daily and weekly approval lists and their details through ApiApprovalWebService and
 * sends each reply to a caller's RequestListener. All four public methods follow the same steps:
 * create a new web service from the stored Context, build a RequestCompletedListener that sorts
 * the response by type, start the request, and return false at once. A SuccessJsonDataModel goes
 * to onSuccess with its message, and an ErrorJsonModel goes to onError with its message and code
 * 0.
 */
package com.crystal.wallethr.timesheet.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.web.ApiApprovalWebService;

public class ApiTimeSheetApprovalService
{
    public static final String TAG = "ApiTimeSheetApprovalService";
    private Context context;


    public ApiTimeSheetApprovalService(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a separate ApiApprovalWebService, so concurrent requests share only the
     * Context.
     */
    ApiApprovalWebService getWebService()
    {
        return new ApiApprovalWebService( context );
    }

    /**
     * Pages through daily approvals, passing the page size and page number as ints and
     * AssociatesName as given. The result comes later through the listener; the returned false
     * says nothing about success.
     */
    public boolean GetApprovalsData(String key, final int NatPageSize, int CurrentPage, String AssociatesName, final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiApprovalWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                // instanceof is false for null and for any other class, so such a response
                // triggers no callback and the listener is never told.
                if ( response instanceof SuccessJsonDataModel )
                {
                    SuccessJsonDataModel json = (SuccessJsonDataModel) response;
                    listener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    // The error code is always 0, so callers cannot tell one failure from another
                    // by code and must rely on the message.
                    listener.onError( json.getMessage(), 0 );
                }
            }
        };
        // The request is started here and the method returns right away; the inner listener runs
        // later, when the web service reports completion.
        apiService.GetApprovalsData(key,NatPageSize,CurrentPage,AssociatesName,onServiceRequestCompletedListener);
        return false;
    }

    /**
     * Same flow as GetApprovalsData, but it calls the weekly endpoint method of the web service
     * with identical paging and name arguments.
     */
    public boolean GetWeeklyApprovalsData(String key, final int NatPageSize, int CurrentPage, String AssociatesName, final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiApprovalWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                if ( response instanceof SuccessJsonDataModel )
                {
                    SuccessJsonDataModel json = (SuccessJsonDataModel) response;
                    listener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    listener.onError( json.getMessage(), 0 );
                }
            }
        };
        apiService.GetWeeklyApprovalsData(key, NatPageSize, CurrentPage, AssociatesName,onServiceRequestCompletedListener);
        return false;
    }
    /**
     * JsonApprovalSummary is a string that is forwarded untouched; this class does no JSON
     * building or checking, so the caller must supply the content the web service expects.
     */
    public boolean GetApprovalDetailData(String JsonApprovalSummary, final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiApprovalWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                if ( response instanceof SuccessJsonDataModel )
                {
                    SuccessJsonDataModel json = (SuccessJsonDataModel) response;
                    listener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    listener.onError( json.getMessage(), 0 );
                }
            }
        };
        apiService.GetApprovalDetailData(JsonApprovalSummary,onServiceRequestCompletedListener);
        return false;
    }
    /**
     * Weekly version of GetApprovalDetailData: the caller passes a ready-made JSON string, and the
     * reply is routed the same way.
     */
    public boolean GetWeeklyApprovalDetailData(String jsonWeeklyTimesheetApprovalsList, final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiApprovalWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                if ( response instanceof SuccessJsonDataModel )
                {
                    SuccessJsonDataModel json = (SuccessJsonDataModel) response;
                    listener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    listener.onError( json.getMessage(), 0 );
                }
            }
        };
        apiService.GetWeeklyApprovalDetailData(jsonWeeklyTimesheetApprovalsList,onServiceRequestCompletedListener);
        return false;
    }
}
