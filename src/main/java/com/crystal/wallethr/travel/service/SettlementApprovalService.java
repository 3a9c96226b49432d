/*
 * Loads the settlement approval data for ID from a new SettlementApprovalWebService and delivers
 * it through the caller's listener, returning false immediately. The raw RequestCompletedListener
 * passes a SuccessJsonDataModel to onSuccess with its message and an ErrorJsonModel to onError
 * with code 0. Any other data, including null, gets no callback, and the HTTP code and headers are
 * not read.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.web.SettlementApprovalWebService;

import org.apache.http.Header;

public class SettlementApprovalService {


    private Context context;

    public  static  final String TAG=SettlementApprovalService.class.getSimpleName();
    public SettlementApprovalService(Context context) {
        this.context = context;
    }

    SettlementApprovalWebService getWebService() {
        return new SettlementApprovalWebService(context);
    }


    /**
     * No cookie renewal or maintenance screen handling happens on this path.
     */
    public boolean GetSettlementApproval(String ID, RequestListener<SuccessJsonDataModel> requestListener) {

        RequestCompletedListener listener = new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int code, int requestCode, Object data, Header[] headers) {
                if (data instanceof SuccessJsonDataModel) {
                    SuccessJsonDataModel dataModel = (SuccessJsonDataModel) data;
                    requestListener.onSuccess(dataModel.getMessage(), dataModel);
                } else if (data instanceof ErrorJsonModel) {
                    ErrorJsonModel errorModel = (ErrorJsonModel) data;
                    requestListener.onError(errorModel.getMessage(), 0);
                }
            }

        };


        getWebService().GetSettlementApproval(ID, listener);


        return false;

    }



}
