/*
 * Sends a manager's appraisal review or rating to the server. Each save builds a fresh
 * ManagerAppraisalWebService from the stored Context, wraps an inner listener in
 * RequestCompletedListenerWrapper and forwards the outcome to the caller's listener. Both save
 * methods return false at once, so the real result is known only when the listener is called.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

import com.crystal.wallethr.appraisal.beans.AssociateAppraisalDataModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingReviewModel;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.web.appraisal.ManagerAppraisalWebService;

public class ManagerAppraisalService {
    private Context context;

    public final static String TAG = "ManagerAppraisalService";

    public ManagerAppraisalService(Context context) {
        this.context = context;
    }

    /**
     * Creates a new web service on every call, so no request state is shared between saves.
     */
    ManagerAppraisalWebService getWebService() {
        return new ManagerAppraisalWebService(context);
    }

    /**
     * Save Review
     * @param data
     * @param listener
     */
    public boolean SaveReview(EmployeeRatingReviewModel data,
                                    final RequestListener<Object> listener) {
        // The server's success message is dropped and replaced by a single space, and the Object
        // payload is passed on untouched.
        getWebService().SaveFormManagerReviewAppraisal(data,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {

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

    /**
     * Save Rating
     * @param data
     * @param listener
     */
    public boolean SaveRating(EmployeeRatingReviewModel data,
                                    final RequestListener<AssociateAppraisalDataModel> listener) {
        // Unlike SaveReview, this passes the server's message through on success, with the result
        // typed as AssociateAppraisalDataModel.
        getWebService().SaveFormManagerRatingAppraisal(data,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<AssociateAppraisalDataModel>() {

                    @Override
                    public void onSuccess(String message, AssociateAppraisalDataModel context) {
                        listener.onSuccess(message, context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;

    }
}
