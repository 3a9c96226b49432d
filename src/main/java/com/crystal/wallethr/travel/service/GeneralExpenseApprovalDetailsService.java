/*
 * Loads and submits the details of a single non-travel expense for approval. Both public methods
 * wrap the caller's listener in an inner one, pass it with the context to a new
 * GeneralExpenseApprovalDetailsWebService and return false without waiting. A success is forwarded
 * unchanged. A REQUEST_FORBIDDEN message or a 403 code renews the cookie through Common.NewCookie
 * and is not forwarded, while every other error reaches the caller.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseApprovalModel;
import com.crystal.wallethr.travel.web.GeneralExpenseApprovalDetailsWebService;

public class GeneralExpenseApprovalDetailsService {

    private Context context;

    public GeneralExpenseApprovalDetailsService(Context context) {
        this.context = context;
    }

    GeneralExpenseApprovalDetailsWebService getWebService() {
        return new GeneralExpenseApprovalDetailsWebService(context);
    }


    /**
     * Despite List in its name, this returns one ApiGeneralExpenseApprovalModel for ExpenseID,
     * fetched through GetNonTravelExpense.
     */
    public boolean GetGeneralExpenseApprovalList(String ExpenseID, RequestListener<ApiGeneralExpenseApprovalModel> requestListener) {

        RequestListener<ApiGeneralExpenseApprovalModel> listener = new RequestListener<ApiGeneralExpenseApprovalModel>() {
            @Override
            public void onSuccess(String message, ApiGeneralExpenseApprovalModel data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {

                // A forbidden response ends here, so the caller gets no callback at all for this
                // request.
                if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode==403){
                    Common.NewCookie(context);
                }
                else {
                    requestListener.onError(message, errorCode);
                }
            }
        };


        getWebService().GetNonTravelExpense(ExpenseID, new RequestCompletedListenerWrapper< ApiGeneralExpenseApprovalModel>(context, listener));


        return false;

    }

   /**
    * Sends the edited model for approval or rejection. The parameter named Object is the model
    * itself, and the reply is typed as the same model class.
    */
   public boolean GeneralExpenseApprovalReject(ApiGeneralExpenseApprovalModel Object, RequestListener<ApiGeneralExpenseApprovalModel> requestListener) {

        RequestListener<ApiGeneralExpenseApprovalModel> listener = new RequestListener<ApiGeneralExpenseApprovalModel>() {
            @Override
            public void onSuccess(String message, ApiGeneralExpenseApprovalModel data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {

                if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode==403){
                    Common.NewCookie(context);
                }
                else {
                    requestListener.onError(message, errorCode);
                }
            }
        };


       getWebService().GeneralExpenseApprovalReject(Object, new RequestCompletedListenerWrapper<ApiGeneralExpenseApprovalModel>(context, listener));


        return false;

    }

}
