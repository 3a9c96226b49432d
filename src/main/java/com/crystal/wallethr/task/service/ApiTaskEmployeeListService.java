/*
 * Fetches one page of employees matching a search text through EmployeeListWebService and forwards
 * the outcome to the caller's RequestListener. Responses pass through
 * RequestCompletedListenerWrapper before reaching the caller.
 */
package com.crystal.wallethr.task.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.task.web.EmployeeListWebService;

public class ApiTaskEmployeeListService {
    Context context;


    public ApiTaskEmployeeListService(Context context) {
        this.context = context;
    }

    /**
     * A new web service object is made for every request, so no request state is shared between
     * calls.
     */
    EmployeeListWebService getWebService() {
        return new EmployeeListWebService(context);
    }

    /**
     * Starts the request and returns false at once; the result arrives only through listener.
     */
    public boolean getEmployeeList(final  int pagesize,final  int offset,final  String searchText, final RequestListener<Object>  listener) {

        getWebService().EmployeeSelect(pagesize,offset,searchText,new RequestCompletedListenerWrapper(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object transferObject) {
                // The service message is replaced by a single space; the transfer object is passed
                // through unchanged.
                listener.onSuccess(" ", transferObject);
            }

            @Override
            public void onError(String error, int statusCode) {
                listener.onError(error, statusCode);
            }
        }));
        return false;
    }
}
