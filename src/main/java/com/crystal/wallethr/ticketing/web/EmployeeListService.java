/*
 * Fetches one page of employees for a ticket, optionally narrowed by search text. It hands the
 * request to EmployeeListWebService and passes that service's asynchronous success or error
 * callbacks straight through to the caller's listener.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;

public class EmployeeListService {
    Context context;

    public EmployeeListService(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh web service from the stored context on each call.
     */
    EmployeeListWebService getWebService() {
        return new EmployeeListWebService(context);
    }

    public boolean getEmployeeList(String TicketId,int page, String searchText, final RequestListener<Object> listener) {

        getWebService().EmployeeSelect(TicketId, page, searchText,new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {

            @Override
            public void onSuccess(String requestId, Object result) {
                // The caller's listener receives a single-space string in place of the request id.
                listener.onSuccess(" ",result);
            }

            @Override
            public void onError(String friendlyMessage, int errorCode) {
                listener.onError(friendlyMessage, errorCode);
            }

        }));

        return false;
    }



}
