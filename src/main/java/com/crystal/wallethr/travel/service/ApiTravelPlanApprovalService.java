/*
 * Submits an approval decision for a travel plan through ApiTravelPlanApprovalWebService and
 * passes the server's ApprovalDetails reply to the caller. Forbidden errors go to Common.NewCookie
 * instead of the listener.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApprovalDetails;
import com.crystal.wallethr.travel.web.ApiTravelPlanApprovalWebService;

public class ApiTravelPlanApprovalService {
    public static final String TAG = ApiTravelPlanApprovalService.class.getSimpleName();
    private Context context;

    public ApiTravelPlanApprovalService(Context context) {
        this.context = context;
    }

    ApiTravelPlanApprovalWebService getWebService() {
        return new ApiTravelPlanApprovalWebService(context);
    }

    /**
     * Passes approvalDetails to the web service as given. It returns false at once and reports
     * only through the listener, whose onSuccess receives the server's status message and typed
     * reply.
     */
    public boolean SendApprovalApproved(ApprovalDetails approvalDetails, final RequestListener<ApprovalDetails> listener) {

        getWebService().SendApprovalApproved(approvalDetails, new RequestCompletedListenerWrapper<>(context,new RequestListener<ApprovalDetails>() {
            @Override
            public void onSuccess(String statusMessage, ApprovalDetails  data) {
                listener.onSuccess(statusMessage,data);
            }

            @Override
            public void onError(String message, int errorCode) {
                // Either the localized forbidden message or code 403 is enough to take this
                // branch; in that case the caller is not notified.
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) ||errorCode ==403){
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }

}
