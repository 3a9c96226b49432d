/*
 * Loads one page of expenses awaiting approval. It passes pageNumber and pageSize to a new
 * ExpenseApprovalWebService and relays the list or the error to the caller's listener. A 503 error
 * also opens ServerUnderMaintenanceActivity from the stored context before the error is forwarded.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ExpenseApprovalModel;
import com.crystal.wallethr.travel.web.ExpenseApprovalWebService;

import java.util.List;

public class ExpenseApprovalService {


    private Context context;

    public  static  final String TAG=ExpenseApprovalService.class.getSimpleName();
    public ExpenseApprovalService(Context context) {
        this.context = context;
    }

    /**
     * Creates a separate web service for every request instead of keeping one.
     */
    ExpenseApprovalWebService getWebService() {
        return new ExpenseApprovalWebService(context);
    }


    /**
     * Returns false straight away, and the page arrives asynchronously through requestListener.
     */
    public boolean GetExpenseApproval(String ID, int pageNumber, int pageSize, RequestListener<List<ExpenseApprovalModel>> requestListener) {

        RequestListener<List<ExpenseApprovalModel>> listener = new RequestListener<List<ExpenseApprovalModel>>() {
            @Override
            public void onSuccess(String message, List<ExpenseApprovalModel> data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {


                // The maintenance screen is started as well as, not instead of, reporting the
                // error, so the caller still receives the 503.
                if(errorCode==503){
                    Intent intent=new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }

                // A 403 reaches onError like any other code; the caller renews the cookie.
                requestListener.onError(message, errorCode);
            }
        };


        getWebService().GetExpenseApproval(ID,pageNumber,pageSize, new RequestCompletedListenerWrapper<List<ExpenseApprovalModel>>(context, listener));


        return false;

    }



}
