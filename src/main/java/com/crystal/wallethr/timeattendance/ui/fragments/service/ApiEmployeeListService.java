/*
 * Fetches an employee list by keyword, period id and associate id through a newly built
 * EmployeeListWebService, and relays the outcome to the caller's listener.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.web.EmployeeListWebService;

public class ApiEmployeeListService {

    Context context;

    public ApiEmployeeListService(Context context) {
        this.context = context;
    }

    EmployeeListWebService getWebService() {
        return new EmployeeListWebService(context);
    }

    /**
     * The result arrives only through the listener, and the return value is always false. On
     * success the server message is replaced by a single space and the payload is passed on
     * unchanged. Errors pass through as given.
     */
    public boolean getEmployeeList(String keyword, String periodId, int associateId,
                      final RequestListener<Object> listener) {
        getWebService().EmployeeSelect(keyword, periodId,associateId,
                new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object> () {

                    @Override
                    public void onSuccess(String message, Object context) {
                        listener.onSuccess(" ", context);
                    }
                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }
}
