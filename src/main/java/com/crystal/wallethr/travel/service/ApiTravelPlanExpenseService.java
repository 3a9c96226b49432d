/*
 * Saves a travel expense claim by posting an ApiExpenseDetailsMainModel with the employee id
 * through TravelSaveExpenseWebService. The server's status and data go back to the caller, and
 * forbidden errors go to Common.NewCookie.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiExpenseDetailsMainModel;
import com.crystal.wallethr.travel.web.TravelExpenseWebService;
import com.crystal.wallethr.travel.web.TravelSaveExpenseWebService;

public class ApiTravelPlanExpenseService {

    public static final String TAG = ApiTravelPlanExpenseService.class.getSimpleName();
    private Context context;

    public ApiTravelPlanExpenseService(Context context) {
        this.context = context;
    }

    TravelExpenseWebService getWebService() {
        return new TravelExpenseWebService(context);
    }

    /**
     * Builds a TravelSaveExpenseWebService for this one call. The method returns false at once,
     * and the save result arrives only through the listener.
     */
    public boolean saveForm(ApiExpenseDetailsMainModel apiExpenseDetailsMainModel, String EmpId, final RequestListener<Object> listener) {
        TravelSaveExpenseWebService getWebService = new TravelSaveExpenseWebService(context);
        getWebService.TravelExpenseSaveForm(apiExpenseDetailsMainModel, EmpId, new RequestCompletedListenerWrapper<>(context,  new RequestListener<Object>() {

            @Override
            public void onSuccess(String statusMessage, Object data) {
                // The server's status message and raw data object are forwarded unchanged.
                listener.onSuccess(statusMessage,data);
            }

            @Override
            public void onError(String message, int errorCode) {
                // A match on the localized forbidden text or code 403 calls Common.NewCookie, and
                // the caller's listener gets nothing.
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403){
                    Common.NewCookie(context);
                }else{

                    listener.onError(message, errorCode);

                }

            }

        }));

        return false;
    }
}
