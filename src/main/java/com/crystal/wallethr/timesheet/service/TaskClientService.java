/*
 * Loads the client list through ApiClientWebService for a caller's RequestListener.
 * GetTaskClientData creates a new web service from the stored Context, wraps the listener so a
 * SuccessJsonDataModel goes to onSuccess and an ErrorJsonModel goes to onError with code 0, starts
 * the request and returns false without waiting.
 */
package com.crystal.wallethr.timesheet.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timesheet.web.ApiClientWebService;

public class TaskClientService
{
    public static final String TAG = "TaskClientService";
    private Context context;


    public TaskClientService( Context context) {
        this.context = context;
    }

    /**
     * Builds a new ApiClientWebService on each call; only the Context is shared.
     */
    ApiClientWebService getWebService()
    {
        return new ApiClientWebService( context );
    }

    /**
     * The result reaches the caller only through the listener; a response of any other type, null
     * included, fires no callback.
     */
    public boolean GetTaskClientData(final RequestListener<SuccessJsonDataModel> listener)
    {
        ApiClientWebService apiService = getWebService();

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
        // The first argument is fixed to an empty string, so callers of this method cannot pass
        // their own value for it.
        apiService.GetClientData("",onServiceRequestCompletedListener);
        return false;
    }

}
