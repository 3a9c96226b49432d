/*
 * Relays an employee search by company, location and name prefix to EmployeeListWebService,
 * wrapping the caller's listener in a RequestCompletedListenerWrapper. The outcome reaches the
 * caller only through that listener, and getEmployeeList always returns false.
 */
package com.crystal.wallethr.exit.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.web.EmployeeListWebService;

public class ApiEmployeeListService {
    Context context;
    public ApiEmployeeListService(Context context) {
        this.context=context;
    }

    /**
     * A new web service is created for each call, so nothing is shared between searches.
     */
    EmployeeListWebService getWebService()
    {
        return new EmployeeListWebService(context);
    }

    public boolean getEmployeeList(int company,int location,String  prefixText,final RequestListener<Object> listener)
    {
        getWebService().EmployeeSelect(company,location,prefixText,new RequestCompletedListenerWrapper(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object result) {
                // The service's message is dropped and replaced by a single space, while the
                // result object is passed on unchanged.
                listener.onSuccess(" ",result);
            }

            @Override
            public void onError(String message, int responseCode) {
                listener.onError(message,responseCode);
            }
        }));
        return false;
    }
}
