/*
 * Reads settlement approval details and submits the approve or reject decision for a trip's
 * settlement. GetSettlementApproval listens at the raw RequestCompletedListener level and sorts
 * the response by type. A SuccessJsonDataModel goes to onSuccess with its own message, and an
 * ErrorJsonModel goes to onError with code 0. SendApprovalAndReject uses the wrapped
 * RequestListener path instead: it opens the maintenance screen on a 503 and renews the cookie on
 * a forbidden response. Both methods return false at once and build a new web service per call.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiSettlementModel;
import com.crystal.wallethr.travel.beans.SettlementDetailModel;
import com.crystal.wallethr.travel.beans.TravelAdvance;
import com.crystal.wallethr.travel.web.SettlementApprovalDetailsWebService;

import java.util.List;

import org.apache.http.Header;

public class SettlementApprovalDetailService {


    private Context context;

    public  static  final String TAG=SettlementApprovalDetailService.class.getSimpleName();
    public SettlementApprovalDetailService(Context context) {
        this.context = context;
    }

    SettlementApprovalDetailsWebService getWebService() {
        return new SettlementApprovalDetailsWebService(context);
    }


    /**
     * This listener bypasses the wrapper, so the HTTP code, request code and headers are ignored.
     * Data of any other type, including null, produces no callback at all.
     */
    public boolean GetSettlementApproval(String ID, String SettlementID, RequestListener<SuccessJsonDataModel> requestListener) {

        RequestCompletedListener listener = new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int code, int requestCode, Object data, Header[] headers) {
                if (data instanceof SuccessJsonDataModel) {
                    SuccessJsonDataModel dataModel = (SuccessJsonDataModel) data;
                    requestListener.onSuccess(dataModel.getMessage(), dataModel);
                } else if (data instanceof ErrorJsonModel) {
                    ErrorJsonModel errorModel = (ErrorJsonModel) data;
                    // Code 0 is passed instead of the HTTP status, so callers get no status for
                    // this error.
                    requestListener.onError(errorModel.getMessage(), 0);
                }
            }

        };


        getWebService().GetExpenseApproval(ID, SettlementID,listener);


        return false;

    }

  /**
   * Passes the trip identifiers, remarks, settlement model, advances and expense lines straight to
   * SettlementApprovalReject without validating any of them.
   */
  public boolean SendApprovalAndReject(int CompanyID,
                                       int EmployeeID,
                                       int TripID,
                                       String EmployeeRemarks,
                                       String LoggedInEmployeeName,
                                       ApiSettlementModel model,
                                       List<TravelAdvance> advanceDetail,
                                       List<SettlementDetailModel> lstexpense, final RequestListener<Object> requestListener) {

        RequestListener<Object> listener = new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {


                // A 503 opens the maintenance screen and then falls through to the check below.
                // Since 503 is not 403, the error still reaches the caller unless its message
                // matches REQUEST_FORBIDDEN.
                if(errorCode==503){
                    Intent intent=new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }


                if(context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode==403){
                    Common.NewCookie(context);
                }
                else {
                    requestListener.onError(message, errorCode);
                }
            }
        };


        getWebService().SettlementApprovalReject(  CompanyID,
                EmployeeID,
                TripID,
                EmployeeRemarks,
                LoggedInEmployeeName,
                model,
                advanceDetail,lstexpense,new RequestCompletedListenerWrapper<Object>(context,
                        listener));


        return false;

    }



}
