/*
 * Sends daily or weekly approval decisions, each held in an ApprovalModel, through
 * ApprovalWebService. Unlike the other services in this package, it does not sort responses by
 * type itself. It passes a RequestCompletedListenerWrapper, built from the Context and an inner
 * RequestListener, that forwards onSuccess and onError unchanged to the caller's listener.
 */
package com.crystal.wallethr.timesheet.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timesheet.beans.ApprovalModel;
import com.crystal.wallethr.timesheet.web.ApprovalWebService;

/**
 * Coordinates the actions on services
 */
public class TimeSheetApprovalService
{

    public static final String TAG = "TimeSheetApprovalService";
    private Context context;


    public TimeSheetApprovalService( Context context) {
        this.context = context;
    }

    /**
     * A new ApprovalWebService is created for each send, so the two send methods share nothing but
     * the Context.
     */
    ApprovalWebService getWebService()
    {
        return new ApprovalWebService( context );
    }

    /**
     * The model is passed to DailyApproval as is; the caller must fill it before calling.
     */
    public boolean SendApprovalStatus(ApprovalModel model,final RequestListener<Object> listener)
    {
        ApprovalWebService apiService = getWebService();
        // The inner listener only relays message, data, error and errorCode, so whatever the
        // wrapper delivers reaches the caller unchanged, including its error code.
        apiService.DailyApproval(model,new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                listener.onSuccess(message,data);
            }

            @Override
            public void onError(String error, int errorCode) {
                listener.onError(error,errorCode);
            }
        }));
        // Returns true as soon as the request has been handed off, not when the approval succeeds;
        // the outcome comes through the listener.
        return true;
    }

    /**
     * Same as SendApprovalStatus, but it calls WeeklyApproval and also returns true before any
     * reply arrives.
     */
    public boolean SendWeeklyApprovalStatus(ApprovalModel model,final RequestListener<Object> listener)
    {
        ApprovalWebService apiService = getWebService();
        apiService.WeeklyApproval(model,new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                listener.onSuccess(message,data);
            }

            @Override
            public void onError(String error, int errorCode) {
                listener.onError(error,errorCode);
            }
        }));
        return true;
    }

}
