/*
 * Wraps the expense approval detail web calls so that screens get their results through a
 * RequestListener. Each public method builds an inner listener, hands it with the context to a
 * fresh ExpenseApprovalDetailsWebService, and returns without waiting. The inner listener logs a
 * success and forwards it unchanged. On a forbidden response it first renews the session cookie
 * through Common.NewCookie and then passes the error on. Calls share nothing except the stored
 * context.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiExpenseApprovalDetailModel;
import com.crystal.wallethr.travel.web.ExpenseApprovalDetailsWebService;

public class ExpenseApprovalDetailService {


    private Context context;

    public  static  final String TAG=ExpenseApprovalDetailService.class.getSimpleName();
    public ExpenseApprovalDetailService(Context context) {
        this.context = context;
    }

    ExpenseApprovalDetailsWebService getWebService() {
        return new ExpenseApprovalDetailsWebService(context);
    }


    /**
     * Fetches the detail for one expense. The result arrives later through requestListener, and
     * the boolean returned is always false whatever happens.
     */
    public boolean GetExpenseApproval(String expenseId, RequestListener<ApiExpenseApprovalDetailModel> requestListener) {

        RequestListener<ApiExpenseApprovalDetailModel> listener = new RequestListener<ApiExpenseApprovalDetailModel>() {
            @Override
            public void onSuccess(String message, ApiExpenseApprovalDetailModel data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {

                // On a 403 the session cookie is renewed and the error is passed on to the
                // caller's listener.
                if(context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode==403){
                    Common.NewCookie(context);
                }
                requestListener.onError(message, errorCode);
            }
        };


        // A new web service object is built for each call, so nothing carries over between
        // requests.
        getWebService().GetExpenseApproval(expenseId, new RequestCompletedListenerWrapper<ApiExpenseApprovalDetailModel>(context, listener));


        return false;

    }

  /**
   * Posts the edited model back for approval or rejection, with the same forbidden handling as
   * GetExpenseApproval. Because the constant is the receiver of equals, a null message does not
   * throw and falls through to the errorCode test.
   */
  public boolean SendApprovalAndReject(ApiExpenseApprovalDetailModel apiExpenseApprovalDetailModel, RequestListener<Object> requestListener) {

        RequestListener<Object> listener = new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {

                if(context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode==403){
                    Common.NewCookie(context);
                }
                requestListener.onError(message, errorCode);
            }
        };


        getWebService().ExpenseApprovalReject(apiExpenseApprovalDetailModel, new RequestCompletedListenerWrapper<Object>(context, listener));


        return false;

    }



}
