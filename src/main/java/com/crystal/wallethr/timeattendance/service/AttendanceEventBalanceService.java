/*
 * Loads a list of ApiEventBalanceDetails through AttendanceEventBalanceWebService, passes it to a
 * RequestListener and resets the clear-data date in default shared preferences on each successful
 * load. The other members build the sync helper, data set and web service from the stored Context.
 * The preference key is the same one AttendanceEmpEventService writes, so the last successful load
 * in either service sets the stored value.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceDetails;
import com.crystal.wallethr.timeattendance.web.AttendanceEventBalanceWebService;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class AttendanceEventBalanceService {
    public static final String TAG = AttendanceEventBalanceService.class
            .getSimpleName();
    private Context context;

    public AttendanceEventBalanceService(Context context) {
        this.context = context;
    }

    public static DataSetHelper<WalletDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    public SyncHelper<ApiEventBalanceDetails> getEventSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiEventBalanceDetails.class);
    }

    public Date getEventLastSync() {
        return getEventSyncHelper().getLastSync();
    }

    public AttendanceEventBalanceWebService getWebService() {
        return new AttendanceEventBalanceWebService(context);
    }

    /**
     * Stores epoch milliseconds with a synchronous commit under the key shared with
     * AttendanceEmpEventService.
     */
    public void setMyClearDataDate(Date currentDate) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences
                .edit()
                .putLong("SyncApiMyAttendanceData_ClearDataDate",
                        currentDate.getTime()).commit();
    }

    public void resetMyClearDataDate() {
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    /**
     * Here success is a SyncResponse whose payload is cast to a list, unlike the single-object
     * load in AttendanceEmpEventService. Any other result, null included, goes to onError with the
     * status code.
     */
    public void getApiEventBalanceData(final RequestListener<List<ApiEventBalanceDetails>> listener) {

        RequestCompletedListener completedListener = new RequestCompletedListener() {

            @Override
            public void onRequestCompleted(int requestID, int statusCode,
                                           Object callerResultObj, Header[] headers) {

                boolean isSuccessModel = callerResultObj instanceof SyncResponse;


                if (!isSuccessModel)
                    listener.onError(context
                            .getString(R.string.unable_to_process_msg), statusCode);

                if (isSuccessModel) {

                    // The date is reset before the list is cast and delivered with an empty
                    // message.
                    resetMyClearDataDate();
                    SyncResponse syncResponse = (SyncResponse) callerResultObj;
                    List<ApiEventBalanceDetails> jsonDataModel = (List<ApiEventBalanceDetails>) syncResponse
                            .getData();
                    listener.onSuccess("", jsonDataModel);

                }


            }
        };
        // There is no request-type switch, so every call reaches the web service.
        getWebService().GetMyEventBalanceData(completedListener);
    }

}
