/*
 * Loads and saves general expense claim details through GeneralExpenseClaimWebService, passing
 * server status messages and data unchanged to the caller's listener. Each method builds a new web
 * service and wraps an inner listener in RequestCompletedListenerWrapper. Forbidden errors are
 * sent to Common.NewCookie instead of the caller. Both methods return false at once, and the
 * outcome arrives later through the listener.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseDetailsModel;
import com.crystal.wallethr.travel.web.GeneralExpenseClaimDetailsWebService;

public class ApiGeneralExpenseClaimDetailsService {
    private Context context;

    public ApiGeneralExpenseClaimDetailsService(Context context) {
        this.context = context;
    }

    GeneralExpenseClaimDetailsWebService getWebService() {
        return new GeneralExpenseClaimDetailsWebService(context);
    }

    /**
     * Calls GetNonTravelExpenseClaimDetails for the given NonClaimDetailId. The response is
     * already typed as ApiGeneralExpenseDetailsModel, so no cast is needed.
     */
    public boolean GetNonTravelExpenseClaimList(String NonClaimDetailId, final RequestListener<ApiGeneralExpenseDetailsModel> listener) {

        getWebService().GetNonTravelExpenseClaimDetails(NonClaimDetailId, new RequestCompletedListenerWrapper<>(context, new RequestListener<ApiGeneralExpenseDetailsModel>() {

            @Override
            public void onSuccess(String statusMessage, ApiGeneralExpenseDetailsModel data) {
                listener.onSuccess(statusMessage, data);
            }

            @Override
            public void onError(String message, int errorCode) {
                // The resource string is the receiver of equals, so a null message just fails to
                // match instead of throwing. Either that match or code 403 calls Common.NewCookie,
                // and the caller hears nothing.
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }

/**
 * Posts the filled claim model with the employee id. On success the server's status message and
 * raw data object are passed through untouched.
 */
public boolean SaveExpenseForm(ApiGeneralExpenseDetailsModel apiExpenseDetailsMainModel, String EmpId, final RequestListener<Object> listener) {

        getWebService().SaveGeneralExpenseClaim(apiExpenseDetailsMainModel, EmpId, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {

            @Override
            public void onSuccess(String statusMessage, Object data) {


                listener.onSuccess(statusMessage, data);
            }

            @Override
            public void onError(String message, int errorCode) {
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
