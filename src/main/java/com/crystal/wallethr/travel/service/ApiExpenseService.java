/*
 * Fetches expense data for travel claims through ApiExpenseWebService and hands the results to a
 * caller-supplied RequestListener. Each public method builds a new web service from the stored
 * Context and wraps an inner listener in RequestCompletedListenerWrapper. On success it casts the
 * untyped response to ApiExpenseDetailsMainModel. Errors go either to Common.NewCookie or back to
 * the caller. Both methods return false straight away, and results arrive only through the
 * listener.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiExpenseDetailsMainModel;
import com.crystal.wallethr.travel.web.ApiExpenseWebService;

public class ApiExpenseService {

    public static final String TAG = ApiExpenseService.class.getSimpleName();
    private Context context;

    public ApiExpenseService(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh web service on every call, so no instance is kept between requests.
     */
    ApiExpenseWebService getWebService() {
        return new ApiExpenseWebService(context);
    }

    /**
     * Requests the expense list for one employee and claim id. The boolean return is always false
     * and says nothing about the outcome.
     */
    public boolean GetExpenseList(String EmpId, String ExpClaimId, final RequestListener<ApiExpenseDetailsMainModel> listener) {

        getWebService().GetExpenseList(EmpId, ExpClaimId, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {

            @Override
            public void onSuccess(String statusMessage, Object data) {
                Log.e("Leave apply", "ApprovalDetails data " + data);
                // The cast assumes the response object is an ApiExpenseDetailsMainModel; any other
                // non-null type throws ClassCastException here. The caller gets a single space as
                // the status message, not the server's message.
                ApiExpenseDetailsMainModel LeaveBalanceList = (ApiExpenseDetailsMainModel) data;
                listener.onSuccess(" ", LeaveBalanceList);
            }

            @Override
            public void onError(String message, int errorCode) {
                // A forbidden result, matched by the localized REQUEST_FORBIDDEN text or by code
                // 403, calls Common.NewCookie instead of notifying the caller, so the listener
                // gets no callback in that branch.
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }


    /**
     * Same flow as GetExpenseList, keyed by employee id only; the same cast, single-space status
     * and forbidden handling apply.
     */
    public boolean GetExpenseTravelPlanDetails(String EmpID, final RequestListener<ApiExpenseDetailsMainModel> listener) {

        getWebService().GetExpenseTravelPlanDetails(EmpID, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {

            @Override
            public void onSuccess(String statusMessage, Object data) {
                Log.e("Leave apply", "ApprovalDetails data " + data);
                ApiExpenseDetailsMainModel LeaveBalanceList = (ApiExpenseDetailsMainModel) data;
                listener.onSuccess(" ", LeaveBalanceList);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }

            }
        }));

        return false;
    }

}
