/*
 * Loads daily and weekly timesheet entries and settings, and submits daily and weekly processing
 * requests, through ApiTimesheetEntryWebService. Every public method creates a fresh web service
 * from the stored Context, wraps the caller's RequestListener in a RequestCompletedListener,
 * starts the request and returns false immediately. When the reply arrives, a SuccessJsonDataModel
 * goes to onSuccess, an ErrorJsonModel goes to onError with code 0, and any other object triggers
 * nothing. Calls share no state, so they can be made in any order.
 */
package com.crystal.wallethr.timesheet.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.web.ApiTimesheetEntryWebService;

public class ApiTimeSheetEntryService {

    public static final String TAG = "ApiTimeSheetEntryService";
    private Context context;

    public ApiTimeSheetEntryService(Context context)
    {
        this.context = context;
    }

    /**
     * A new instance is created per request, so each method's request runs on its own service
     * object.
     */
    ApiTimesheetEntryWebService getWebService()
    {
        return new ApiTimesheetEntryWebService( context );
    }

    /**
     * Takes no parameters, so any filtering or identification must come from the web service or
     * the Context. The result arrives only through the listener.
     */
    public boolean GetTimeSheetData(final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiTimesheetEntryWebService apiService = getWebService();

        RequestCompletedListener onServiceRequestCompletedListener = new RequestCompletedListener()
        {
            @Override
            public void onRequestCompleted( int requestCode, int statusCode, Object response, org.apache.http.Header[] headers )
            {
                // The success branch passes the whole model along with its message, so the
                // listener receives the full payload, not just the text.
                if ( response instanceof SuccessJsonDataModel )
                {
                    SuccessJsonDataModel json = (SuccessJsonDataModel) response;
                    listener.onSuccess( json.getMessage(), json );
                }
                else if ( response instanceof ErrorJsonModel )
                {
                    ErrorJsonModel json = (ErrorJsonModel) response;
                    // A fixed 0 is passed as the error code whatever the HTTP statusCode was;
                    // statusCode and headers are not used in this callback.
                    listener.onError( json.getMessage(), 0 );
                }
            }
        };
        // The service method is GetEntryList, although the wrapper method here is named
        // GetTimeSheetData.
        apiService.GetEntryList(onServiceRequestCompletedListener);
        // Returns false before any reply arrives; callers should not read this value as a result.
        return false;
    }

    /**
     * Same routing as GetTimeSheetData, but it calls GetWeeklyEntryList on the web service.
     */
    public boolean GetWeeklyTimeSheetData(final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiTimesheetEntryWebService apiService = getWebService();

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
        apiService.GetWeeklyEntryList(onServiceRequestCompletedListener);
        return false;
    }

    /**
     * Requests the timesheet settings; the routing and the constant false return match the
     * entry-list methods.
     */
    public boolean GetTimeSheetSettings(final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiTimesheetEntryWebService apiService = getWebService();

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
        apiService.GetTimeSheetSettings(onServiceRequestCompletedListener);
        return false;
    }

    /**
     * The entries argument is a string passed straight to the web service; no parsing or checking
     * happens here.
     */
    public boolean ProcessDailyLogic(String entries, final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiTimesheetEntryWebService apiService = getWebService();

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
        apiService.ProcessDailyLogic(entries,onServiceRequestCompletedListener);
        return false;
    }

    /**
     * year, weekNumber and status are forwarded as given with no range checks, so any int,
     * including 0 or a negative number, reaches the web service unchanged.
     */
    public boolean ProcessWeeklyLogic(int year,int weekNumber,int status,final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiTimesheetEntryWebService apiService = getWebService();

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
        // The request starts here; the listener above runs later, once the web service calls
        // onRequestCompleted.
        apiService.ProcessWeeklyLogic(year,weekNumber,status,onServiceRequestCompletedListener);
        return false;
    }

}
