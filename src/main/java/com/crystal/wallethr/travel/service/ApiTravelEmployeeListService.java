/*
 * Fetches an employee list for travel screens by calling EmployeeListWebService.EmployeeSelect.
 * The result goes to the caller's listener as a plain Object, and forbidden errors are sent to
 * Common.NewCookie.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.web.EmployeeListWebService;

public class ApiTravelEmployeeListService {

    Context context;

    public ApiTravelEmployeeListService(Context context) {
        this.context = context;
    }

    EmployeeListWebService getWebService() {
        return new EmployeeListWebService(context);
    }

    public boolean getEmployeeList(String EmpId, final RequestListener<Object> listener) {

        // The constant 1 is always passed as the first argument to EmployeeSelect.
        // RequestCompletedListenerWrapper is used as a raw type, so the data reaches the listener
        // as an Object and the caller must cast it.
        getWebService().EmployeeSelect(1, EmpId, new RequestCompletedListenerWrapper(context, new RequestListener<Object>() {

            @Override
            public void onSuccess(String statusMessage, Object data) {
                // The server's status message is replaced by a single space.
                listener.onSuccess(" ", data);
            }

            @Override
            public void onError(String message, int errorCode) {
                // A forbidden text match or code 403 calls Common.NewCookie, and the caller's
                // listener is then skipped.
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }

}
