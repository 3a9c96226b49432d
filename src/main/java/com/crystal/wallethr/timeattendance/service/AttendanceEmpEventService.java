/*
 * Loads attendance event balances and submits attendance events, sending each call to the employee
 * or the team web service according to a RequestType. It turns the raw completion callback into
 * RequestListener success or error calls. Both request methods first build an anonymous
 * RequestCompletedListener and then hand it to the chosen web service, so results arrive
 * asynchronously. A successful balance load also rewrites the clear-data date in default shared
 * preferences, under the same key that AttendanceEventBalanceService writes. The other members are
 * thin accessors that build a table helper, a sync helper or a web service from the stored
 * Context.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.timeattendance.beans.ApiEventEntryResult;
import com.crystal.wallethr.timeattendance.beans.AttendanceEventBalance;
import com.crystal.wallethr.timeattendance.ui.fragments.request.RequestEntryFragment.RequestType;
import com.crystal.wallethr.timeattendance.web.AttendanceEmpEventWebService;
import com.crystal.wallethr.timeattendance.web.AttendanceEmpTeamEventWebService;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class AttendanceEmpEventService {

    public static final String TAG = AttendanceEmpEventService.class
            .getSimpleName();
    /**
     * Context given at construction; each instance method uses it for helpers, web services,
     * preferences and string resources.
     */
    private Context context;

    public AttendanceEmpEventService(Context context) {
        this.context = context;
    }

    /**
     * Static, so it uses the Context passed in rather than the stored one.
     */
    public static DataSetHelper<WalletDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    public TableHelper<AttendanceEventBalance> getApiAttendanceEventDatabase() {
        TableHelper<AttendanceEventBalance> table = DataSetHelper
                .getTableHelper(context, WalletDatabase.class,
                        AttendanceEventBalance.class);
        return table;
    }

    public Date getEventBalanceLastSync() {
        return getEventBalanceSyncHelper().getLastSync();
    }

    public SyncHelper<AttendanceEventBalance> getEventBalanceSyncHelper() {
        return SyncHelper.getSyncHelper(context, AttendanceEventBalance.class);
    }

    /**
     * Builds a new web service on every call, so no web-service instance is shared between
     * requests.
     */
    public AttendanceEmpEventWebService getWebService() {
        return new AttendanceEmpEventWebService(context);
    }

    /**
     * Stores the date as epoch milliseconds with commit(), which writes synchronously on the
     * calling thread.
     */
    public void setMyClearDataDate(Date currentDate) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences
                .edit()
                .putLong("SyncApiMyAttendanceData_ClearDataDate",
                        currentDate.getTime()).commit();
    }

    /**
     * Passes 7 to DateTimeHelper.getTodayDate and stores whatever date it returns as the new
     * clear-data date.
     */
    public void resetMyClearDataDate() {
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    /**
     * Only the Employee and Manager types send a request; for any other type no web call is made
     * and the listener is never called. The remaining arguments go to the web service unchanged.
     */
    public void getApiEventBalanceData(RequestType type, String start, boolean refresh, Date fromDate, Date toDate, int request_id,
                                       final RequestListener<AttendanceEventBalance> listener) {

        RequestCompletedListener completedListener = new RequestCompletedListener() {

            @Override
            public void onRequestCompleted(int requestID, int statusCode,
                                           Object callerResultObj, Header[] headers) {

                // Any other result, null included, goes to onError with the generic message and
                // the HTTP status code; the two ifs exclude each other, so exactly one listener
                // call is made.
                boolean isSuccessModel = callerResultObj instanceof SuccessJsonDataModel;

                if (!isSuccessModel)
                    listener.onError(context
                            .getString(R.string.unable_to_process_msg), statusCode);

                if (isSuccessModel) {

                    // The clear-data date is reset before the payload is cast, so it changes even
                    // if the cast or the listener throws.
                    resetMyClearDataDate();
                    SuccessJsonDataModel successJsonDataModel = (SuccessJsonDataModel) callerResultObj;
                    // The payload is cast to a single AttendanceEventBalance and delivered with an
                    // empty message.
                    AttendanceEventBalance jsonDataModel = (AttendanceEventBalance) successJsonDataModel
                            .getData();
                    listener.onSuccess("", jsonDataModel);
                }

            }
        };

        if (type == RequestType.Employee) {
            getWebService().GetApiEventBalanceData(start, refresh, fromDate, toDate, request_id, completedListener);
        } else if (type == RequestType.Manager) {

            AttendanceEmpTeamEventWebService webService = new AttendanceEmpTeamEventWebService(context);
            webService.GetApiEventBalanceData(start, refresh, fromDate, toDate, request_id, completedListener);
        }

    }

    /**
     * Submits the event JSON to the employee or team service chosen by type; any other type sends
     * nothing and never calls the listener. Every error path reports result code 0, not the HTTP
     * status.
     */
    public void applyEvent(JSONObject jsonObject, RequestType type, final RequestListener<SuccessJsonDataModel> requestListener) {
        RequestCompletedListener completedListener = new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestID, int statusCode, Object callerResultObj, Header[] headers) {

                // A result that is neither a SuccessJsonDataModel nor an ErrorJsonModel, including
                // null, goes to onError with the generic unable_to_process_msg text.
                if (callerResultObj instanceof SuccessJsonDataModel) {
                    SuccessJsonDataModel successJsonDataModel = (SuccessJsonDataModel) callerResultObj;
                    ApiEventEntryResult eventEntryResult = (ApiEventEntryResult) successJsonDataModel.getData();

                    // A success wrapper can still carry a rejected entry. The first rule error's
                    // message wins, and the entry's own error text is used only when the
                    // rule-error list is null or empty; for example, two rule errors report only
                    // the first one's message.
                    if (!eventEntryResult.isSuccess()) {
                        if (eventEntryResult.getRuleErrors() != null && eventEntryResult.getRuleErrors().size() > 0) {
                            requestListener.onError(eventEntryResult.getRuleErrors().get(0).getResult().getMessage(), 0);
                        } else {
                            requestListener.onError(eventEntryResult.getError(), 0);
                        }
                    } else {
                        // On acceptance the listener gets the wrapper's message and the whole
                        // wrapper, not the unwrapped ApiEventEntryResult.
                        requestListener.onSuccess(successJsonDataModel.getMessage(), successJsonDataModel);
                    }

                } else if (callerResultObj instanceof ErrorJsonModel) {
                    ErrorJsonModel errorJsonModel = (ErrorJsonModel) callerResultObj;
                    requestListener.onError(errorJsonModel.getMessage(), 0);
                } else {
                    requestListener.onError(context.getString(R.string.unable_to_process_msg), 0);
                }

            }
        };

        if (type == RequestType.Employee) {
            AttendanceEmpEventWebService empEventWebService = new AttendanceEmpEventWebService(context);
            empEventWebService.applyEvent(jsonObject, completedListener);
        } else if (type == RequestType.Manager) {

            AttendanceEmpTeamEventWebService empEventWebService = new AttendanceEmpTeamEventWebService(context);
            empEventWebService.applyEvent(jsonObject, completedListener);
        }
    }


}
