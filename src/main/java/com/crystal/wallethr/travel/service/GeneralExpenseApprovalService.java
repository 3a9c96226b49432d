/*
 * Fetches one page of non-travel expenses awaiting approval through a new
 * GeneralExpenseApprovalWebService. It relays the resulting list or error to the caller. Unlike
 * the detail services, its inner listener adds no handling of its own and forwards results and
 * errors exactly as received.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.GeneralExpenseApprovalModel;
import com.crystal.wallethr.travel.web.GeneralExpenseApprovalWebService;

import java.util.List;

public class GeneralExpenseApprovalService {

    private Context context;

    public GeneralExpenseApprovalService(Context context) {
        this.context = context;
    }

    /**
     * Creates a new web service object for every call.
     */
    GeneralExpenseApprovalWebService getWebService() {
        return new GeneralExpenseApprovalWebService(context);
    }


    /**
     * pageNumber and pageSize go to the web service as given. The method returns false before any
     * page arrives.
     */
    public boolean GetGeneralExpenseApprovalList(String ID,int pageNumber, int pageSize, RequestListener<List<GeneralExpenseApprovalModel>> requestListener) {

        RequestListener<List<GeneralExpenseApprovalModel>> listener = new RequestListener<List<GeneralExpenseApprovalModel>>() {
            @Override
            public void onSuccess(String message, List<GeneralExpenseApprovalModel> data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {

                // A 403 reaches onError like any other code; the caller renews the cookie.
                requestListener.onError(message, errorCode);
            }
        };


        getWebService().GetNonTravelExpense(ID,pageNumber,pageSize, new RequestCompletedListenerWrapper<List<GeneralExpenseApprovalModel>>(context, listener));


        return false;

    }

}
