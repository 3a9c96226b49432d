/*
 * Performs an employee search by company, location and name prefix through
 * EmployeeListWebService.EmployeeSelect and relays success or error to the caller's listener via a
 * RequestCompletedListenerWrapper. The result is delivered only through the listener, and
 * getEmployeeList returns false every time.
 */
package com.crystal.wallethr.exit.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.web.EmployeeListWebService;

public class ApiExitEmployeeListService {
    Context context;
    public ApiExitEmployeeListService(Context context) {
        this.context=context;
    }

    EmployeeListWebService getWebService()
    {
        return new EmployeeListWebService(context);
    }

    public boolean getEmployeeList(int company,int location,String  prefixText,final RequestListener<Object> listener)
    {
        getWebService().EmployeeSelect(company,location,prefixText,new RequestCompletedListenerWrapper(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object result) {
                // Success forwards the result with a single space as its message; errors keep the
                // original message and response code.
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
