/*
 * Gives expense screens asynchronous access to travel expense data: expense lists, settlement
 * details, classifications, payment modes, city types, travel selections and local conveyance
 * types. Every public method builds an inner RequestListener, wraps it with the context in a
 * RequestCompletedListenerWrapper, passes it to a newly created ExpenseWebService and returns
 * false at once. All the inner listeners follow one rule. A success is passed through unchanged.
 * An error whose message equals the REQUEST_FORBIDDEN string, or whose code is 403, only triggers
 * Common.NewCookie and is not reported to the caller. Every other error is forwarded with its
 * message and code.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiExpeneCityTypeModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationListModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationModel;
import com.crystal.wallethr.travel.beans.ApiExpenseModel;
import com.crystal.wallethr.travel.beans.ApiExpenseTravlSelectDropDownModel;
import com.crystal.wallethr.travel.beans.ApiLocalConveyanceExpenseModel;
import com.crystal.wallethr.travel.beans.ApiPaymentModeTravel;
import com.crystal.wallethr.travel.beans.ApiSettlementDetailModel;
import com.crystal.wallethr.travel.web.ExpenseWebService;

import java.util.Date;
import java.util.List;

public class ExpenseService {
    /**
     * Tag used by the success logs in this class.
     */
    public static final String TAG = ExpenseService.class.getSimpleName();
    private Context context;

    public ExpenseService(Context context) {
        this.context = context;
    }

    /**
     * Returns a new ExpenseWebService on each call, so requests never share a web service object.
     */
    ExpenseWebService getWebService() {
        return new ExpenseWebService(context);
    }


    /**
     * Loads the travel expenses for ID. Example of the error split: a 403 with any message renews
     * the cookie and leaves requestListener silent, and a 500 is forwarded as is. A 500 whose
     * message matches the REQUEST_FORBIDDEN text also takes the cookie path.
     */
    public boolean GetTravelExpense(String ID, RequestListener<List<ApiExpenseModel>> requestListener) {

        RequestListener<List<ApiExpenseModel>> listener = new RequestListener<List<ApiExpenseModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseModel> data) {
                requestListener.onSuccess(message, data);
            }

            @Override
            public void onError(String message, int errorCode) {

                if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || errorCode==403){
                    Common.NewCookie(context);
                }
                else {
                    // Only non-forbidden errors reach the caller, so a screen waiting on this
                    // listener gets no callback after a 403.
                    requestListener.onError(message, errorCode);
                }
            }
        };


        // The wrapper receives the inner listener, and requestListener is reached only through the
        // callbacks above.
        getWebService().GetTravelExpense(ID, new RequestCompletedListenerWrapper<List<ApiExpenseModel>>(context, listener));


        return false;

    }

    /**
     * Fetches the details of one settlement for ID and SettlementID. The model is logged and then
     * handed over unchanged.
     */
    public boolean GetSettlementDetails(String ID, String SettlementID, RequestListener<ApiSettlementDetailModel> requestListener) {

        RequestListener<ApiSettlementDetailModel> listener = new RequestListener<ApiSettlementDetailModel>() {
            @Override
            public void onSuccess(String message, ApiSettlementDetailModel data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetSettlementDetail(ID, SettlementID, new RequestCompletedListenerWrapper<ApiSettlementDetailModel>(context, listener));


        return false;

    }

    /**
     * Requests classifications for companyID between startDate and endDate. The Date objects go to
     * the web layer as given, and this service does no date conversion of its own.
     */
    public boolean GetClassificationDetail(String companyID, Date startDate, Date endDate, RequestListener<List<ApiExpenseClassificationModel>> requestListener) {

        RequestListener<List<ApiExpenseClassificationModel>> listener = new RequestListener<List<ApiExpenseClassificationModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseClassificationModel> data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetClassificationDetail(companyID, startDate, endDate, new RequestCompletedListenerWrapper<List<ApiExpenseClassificationModel>>(context, listener));


        return false;

    }

    /**
     * Gets payment modes. ID, Text and Activeonly are passed through as given, and the int value
     * of Activeonly is not checked here.
     */
    public boolean GetPaymentMode(String ID, String Text, int Activeonly, RequestListener<List<ApiPaymentModeTravel>> requestListener) {

        RequestListener<List<ApiPaymentModeTravel>> listener = new RequestListener<List<ApiPaymentModeTravel>>() {
            @Override
            public void onSuccess(String message, List<ApiPaymentModeTravel> data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetPaymentMode(ID, Text, Activeonly, new RequestCompletedListenerWrapper<List<ApiPaymentModeTravel>>(context, listener));


        return false;

    }

    /**
     * Fetches city type entries for an expense type, a date range and a settlement. The arguments
     * go to GetLocationMode in the same order they arrive.
     */
    public boolean GetLocationMode(String ID, int ExpenseTypeID, Date startDate, Date endDate, String SettlementID, RequestListener<List<ApiExpeneCityTypeModel>> requestListener) {

        RequestListener<List<ApiExpeneCityTypeModel>> listener = new RequestListener<List<ApiExpeneCityTypeModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpeneCityTypeModel> data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetLocationMode(ID, ExpenseTypeID, startDate, endDate, SettlementID, new RequestCompletedListenerWrapper<List<ApiExpeneCityTypeModel>>(context, listener));


        return false;

    }

    /**
     * Fills the travel selection drop-down. The web call behind it is GetTravelSelect, whose name
     * differs from this method's.
     */
    public boolean GetTravelIdDropDown(String ID, int Activeonly, RequestListener<List<ApiExpenseTravlSelectDropDownModel>> requestListener) {

        RequestListener<List<ApiExpenseTravlSelectDropDownModel>> listener = new RequestListener<List<ApiExpenseTravlSelectDropDownModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseTravlSelectDropDownModel> data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetTravelSelect(ID, Activeonly, new RequestCompletedListenerWrapper<List<ApiExpenseTravlSelectDropDownModel>>(context, listener));


        return false;

    }

    /**
     * Loads the classification list without filter arguments; only the wrapped listener is passed
     * on.
     */
    public boolean GetClassificationList(RequestListener<List<ApiExpenseClassificationListModel>> requestListener) {

        RequestListener<List<ApiExpenseClassificationListModel>> listener = new RequestListener<List<ApiExpenseClassificationListModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseClassificationListModel> data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetClassificationList(new RequestCompletedListenerWrapper<List<ApiExpenseClassificationListModel>>(context, listener));


        return false;

    }

    /**
     * Delegates to the web service's GetLocalConveyanceExpenseType. As with the other methods, a
     * forbidden response is handled only by renewing the cookie.
     */
    public boolean GetLocalConveyanceExpenseList( RequestListener<List<ApiLocalConveyanceExpenseModel>> requestListener) {

        RequestListener<List<ApiLocalConveyanceExpenseModel>> listener = new RequestListener<List<ApiLocalConveyanceExpenseModel>>() {
            @Override
            public void onSuccess(String message, List<ApiLocalConveyanceExpenseModel> data) {
                Log.e(TAG,"GetAttributeName datalist: "+data);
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


        getWebService().GetLocalConveyanceExpenseType( new RequestCompletedListenerWrapper<List<ApiLocalConveyanceExpenseModel>>(context, listener));


        return false;

    }
}
