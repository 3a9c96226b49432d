/*
 * Fetches approval details for a login-type user and an associate code through
 * HRApprovalWebService, using a raw RequestCompletedListener and translating the returned data
 * object into RequestListener success or error calls.
 */
package com.crystal.wallethr.exit.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.exit.web.HRApprovalWebService;

import org.apache.http.Header;

public class ApiHrApprovalService {
    Context context;

    public ApiHrApprovalService(Context context) {
        this.context = context;
    }

    HRApprovalWebService getWebService()
    {
        return new HRApprovalWebService(context);
    }
    public void getApprovalDetail(String LogintypeUserID,String AssociateCode,final RequestListener<SuccessJsonDataModel> requestListener){
        RequestCompletedListener responseListener = new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestCode, int responseCode, Object data, Header[] headers) {
                // Dispatch is by the runtime type of data: a SuccessJsonDataModel goes to
                // onSuccess with its own message, an ErrorJsonModel goes to onError. Any other
                // object, or null, triggers neither callback, and the request code, response code
                // and headers are not used.
                if (data instanceof SuccessJsonDataModel){
                    SuccessJsonDataModel response = (SuccessJsonDataModel) data;
                    requestListener.onSuccess(response.getMessage(),response);
                }
                else if (data instanceof ErrorJsonModel){
                    ErrorJsonModel response = (ErrorJsonModel) data;
                    // The error code passed on is always 0, whatever responseCode was received.
                    requestListener.onError(response.getMessage(), 0);

                }
            }
        };
        getWebService().GetApprovalData(LogintypeUserID,AssociateCode,responseListener);
    }
}
