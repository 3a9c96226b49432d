/*
 * Fetches associates data through TimeSheetEntryWebService and passes the typed reply to a
 * caller's RequestListener. Each call builds a fresh web service from the stored Context, wraps
 * the listener in a RequestCompletedListener that picks a callback by the response type, and
 * returns without waiting for the reply.
 */
package com.crystal.wallethr.timesheet.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.web.TimeSheetEntryWebService;

public class ApiTaskService
{
    public static final String TAG = "ApiTaskService";
    private Context context;


    public ApiTaskService( Context context ) {
        this.context = context;
    }

    /**
     * Creates a new web service on every call, so no service instance or state is shared between
     * requests.
     */
    TimeSheetEntryWebService getWebService()
    {
        return new TimeSheetEntryWebService( context );
    }

    /**
     * The key, page size and current page are passed through unchanged as strings. The method
     * returns false without waiting for the reply; the outcome reaches the caller only through the
     * listener.
     */
    public boolean GetAssociatesData(String key,String NatPageSize,String CurrentPage, final RequestListener<SuccessJsonDataModel> listener)
    {
        TimeSheetEntryWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                // A response that is neither SuccessJsonDataModel nor ErrorJsonModel, null
                // included, reaches neither callback, because instanceof is false for null.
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
        apiService.GetAssociatesData(key,NatPageSize,CurrentPage,onServiceRequestCompletedListener);
        return false;
    }
}
