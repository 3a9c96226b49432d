/*
 * Keeps on-device copies of deviation (regularization) requests, both the user's own and
 * subordinates', in step with a web service, and answers lookups from that cache or from the
 * server. Each range lookup compares the requested start date with its sync helper's from-date. An
 * older start goes to the server, whose rows are stored and widen the window; otherwise the table
 * is read for that exact date. A clear-data date per table, kept in default shared preferences,
 * gates pruning of old rows. Submitted deviations are mirrored into local tables, and approvals
 * are queued through BackgroundPost.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ApiMyRegularization;
import com.crystal.wallethr.olms.beans.ApiRegularization;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.IRegularizationData;
import com.crystal.wallethr.olms.beans.RegularizationModel;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.web.OLMSApiDeviationRequestWebService;
import com.crystal.wallethr.olms.web.RegularizationApprovalWebService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviationService {
    /**
     * Values for the deviationType argument of ApplyDeviation: MY writes the returned record to
     * the own-request table and MGR to the subordinate table. HR, like any other value, leaves
     * local tables untouched.
     */
    public static final int MY = 1;
    public static final int MGR = 2;
    public static final int HR = 3;
    /**
     * Shared by every method here to build web services, table helpers and preferences, and to
     * look up error strings.
     */
    Context context;

    public DeviationService(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh web service on each call; nothing is cached on this object.
     */
    public OLMSApiDeviationRequestWebService getWebService() {
        OLMSApiDeviationRequestWebService deviationRequestWebService = new OLMSApiDeviationRequestWebService(context);

        return deviationRequestWebService;
    }

    /**
     * Reads the last-sync time kept by the own-request sync helper, the same helper whose
     * from-date decides between cache and server.
     */
    public Date getMyDeviationRequestLastSync() {
        FromToDateSyncHelper<ApiMyRegularization> myDeviationRequest = getMyDeviationRequestSyncHelper();
        return myDeviationRequest.getLastSync();
    }

    public Date getSubDeviationLastSync() {
        FromToDateSyncHelper<ApiSubRegularization> subDeviationRequest = getSubordinateDeviationSyncHelper();
        return subDeviationRequest.getLastSync();
    }

    /**
     * When the key was never written this yields the epoch, which is before today, so the first
     * cached read of own requests prunes and then stores a real date.
     */
    public Date getMyClearDataDate() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long timeInMilis = settings.getLong("SyncMyDeviationRequest_ClearDataDate", 0);
        return new Date(timeInMilis);
    }

    public void resetMyClearDataDate(){
        // The stored value is whatever DateTimeHelper.getTodayDate(7) returns; pruning runs again
        // only once that date is before today's date.
        Date date = DateTimeHelper.getTodayDate(7);
        setMyClearDataDate(date);
    }

    public void setMyClearDataDate(Date clearDataDate) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the new date is on disk before a later read in the
        // same flow.
        settings.edit().putLong("SyncMyDeviationRequest_ClearDataDate", clearDataDate.getTime()).commit();
    }

    public Date getSubClearDataDate() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Same epoch default as the own-request date; getSubordinateDeviationDataInRange resets it
        // when it reads zero rather than pruning straight away.
        long timeInMilis = settings.getLong("SyncSubordinatesDeviationRequest_ClearDataDate", 0);
        return new Date(timeInMilis);
    }

    public void setSubClearDataDate(Date clearDataDate) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putLong("SyncSubordinatesDeviationRequest_ClearDataDate", clearDataDate.getTime()).commit();
    }

    public void resetSubClearDataDate(){
        Date date = DateTimeHelper.getTodayDate(7);
        setSubClearDataDate(date);
    }

    public FromToDateSyncHelper<ApiSubRegularization> getSubordinateDeviationSyncHelper() {
        // Cast to the from/to-date flavour so callers can read and move the cached window's
        // from-date.
        return (FromToDateSyncHelper<ApiSubRegularization>) SyncHelper.getSyncHelper(context,ApiSubRegularization.class);
    }

    public TableHelper<ApiSubRegularization> getSubordinateDeviationDatabase() {
        // Both table helpers come from the same WalletDatabase, one per row class.
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubRegularization.class);
    }

    public TableHelper<ApiMyRegularization> getMyDeviationRequestDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyRegularization.class);
    }

    /**
     * Delivers results through the listener, synchronously from the cache or later from the
     * server, and returns false on every path. Pruning happens only on the cache path; the server
     * path returns before it.
     */
    public boolean getMyDeviationDataInRange(final Date fromDate, final Date toDate, final RequestListener<List<IRegularizationData>> listener) {
        final FromToDateSyncHelper<ApiMyRegularization> deviationRequestSyncHelper = getMyDeviationRequestSyncHelper();
        final TableHelper<ApiMyRegularization> deviationDatabase = getMyDeviationRequestDatabase();

        //If from date is older than last cached date we need to get data from server first
        if(fromDate.before(deviationRequestSyncHelper.getFromDate())){
            // Results reach the listener from the web callback, which also stores them and widens
            // the cached window.
            getMyDeviationDataFromServer(fromDate, toDate, listener, deviationRequestSyncHelper, deviationDatabase);
            return false;
        }
        else{
            // True when the stored clear-data date is before today, including the epoch default on
            // first use.
            boolean isClearDataDateChanged = getMyClearDataDate().before(DateTimeHelper.getTodayDate());
            if(isClearDataDateChanged){
                Date clearDataDate = ApiMyRegularization.getDefaultFromDate();
                // Pruning runs only when the default from-date is before the requested start, so
                // the requested day is kept. Example: default 1 March, fromDate 10 March deletes
                // rows dated before 1 March. With fromDate 1 March nothing is deleted, but the
                // clear-data date is still reset.
                if(clearDataDate.before(fromDate)){
                    // Date is compared as epoch milliseconds, matching the other queries on this
                    // column.
                    deviationDatabase.delete(null, "Date < ?", new String[] {Long.toString(clearDataDate.getTime())});
                    // Moving the from-date up to the pruned boundary makes any later request older
                    // than it go to the server again.
                    getMyDeviationRequestSyncHelper().setFromDate(clearDataDate);
                }
                resetMyClearDataDate();
            }
        }
        LeaveTypeService leaveTypeService = new LeaveTypeService(context);
        SQLiteDatabase database = null;
        try {
            database = deviationDatabase.getReadableDatabase();
            // Matches only rows whose Date equals fromDate to the millisecond, newest first, so
            // the cache answers for a single day.
            List<ApiMyRegularization> regularizations = deviationDatabase.getList(database, "Date = ?", new String[]{Long.toString(fromDate.getTime())}, "Date desc", null);

            // Raw cast lets the concrete row list pass as a list of IRegularizationData.
            listener.onSuccess("", (List) regularizations);
            return false;
        } catch (Exception ex) {
            // Any failure reading the cache is reported with a generic message and HTTP 503.
            listener.onError(context.getString(R.string.unable_to_process_msg), HttpURLConnection.HTTP_UNAVAILABLE);
            return false;
        } finally {
            // Closed in finally so a failed query does not leave the connection open.
            if (database != null)
                database.close();
        }
    }

    public FromToDateSyncHelper<ApiMyRegularization> getMyDeviationRequestSyncHelper() {
        return (FromToDateSyncHelper<ApiMyRegularization>) SyncHelper.getSyncHelper(context,ApiMyRegularization.class);
    }

    /**
     * Forwards the server's list straight to the listener; nothing is written to the subordinate
     * table.
     */
    public void GetSubordinateDeviationDataFromServer(int employeeId, Date fromDate, Date toDate, final RequestListener<List<ApiRegularization>> listener) {
        OLMSApiDeviationRequestWebService deviationRequestWebService = getWebService();
        deviationRequestWebService.GetSubordinateDeviationRequest(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<>(this.context,
                new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse data) {
                        ArrayList<Object> list = (ArrayList) data.getData();
                        listener.onSuccess("", (List) list);
                    }

                    @Override
                    public void onError(String message, int code) {
                        listener.onError(message, code);
                    }
                }
        ));
    }

    /**
     * Fetches own requests for the range and stores them only when the range touches or overlaps
     * the cached window. The test is that toDate plus one day is not before the helper's
     * from-date. Example: cache from 10 March; toDate 9 March gives 10 March, so rows are saved;
     * toDate 5 March gives 6 March, so nothing is saved and no gap enters the cache.
     */
    public void getMyDeviationDataFromServer(Date fromDate, final Date toDate, final RequestListener<List<IRegularizationData>> listener, final FromToDateSyncHelper<ApiMyRegularization> deviationRequestSyncHelper, final TableHelper<ApiMyRegularization> deviationDatabase) {
        OLMSApiDeviationRequestWebService deviationRequestWebService = getWebService();
        deviationRequestWebService.GetMyDeviationRequest(fromDate, toDate, new RequestCompletedListenerWrapper<>(this.context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {

                List<ApiMyRegularization> list = (ArrayList) data.getData();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                calendar.add(Calendar.DATE, 1);
                if (!calendar.getTime().before(deviationRequestSyncHelper.getFromDate())) {
                    SQLiteDatabase database = null;
                    try {
                        database = deviationDatabase.getWritableDatabase();
                        for (ApiMyRegularization obj : list) {
                            deviationDatabase.insertOrUpdate(database, obj);
                        }

                        // The window is widened only after every insert succeeded; an exception
                        // skips this, so the range is fetched again next time.
                        deviationRequestSyncHelper.setFromDate(fromDate);
                    } catch (Exception ex) {
                        // Save errors are only logged; the listener below still receives the
                        // server data.
                        Log.e("Leave request Data", "Error saving", ex);
                    } finally {
                        if (database != null)
                            database.close();
                    }
                }
                // Runs whether or not rows were stored, then hands the full server list to the
                // caller.
                resetMyClearDataDate();
                listener.onSuccess("", (List) list);
            }

            @Override
            public void onError(String message, int code) {
                listener.onError(message, code);
            }
        }));
    }

    /**
     * Posts the request JSON; on success the returned record, if any, is copied into the table
     * chosen by deviationType. The caller always gets null data with the server's message, so it
     * must re-read local tables to see the new row.
     */
    public void ApplyDeviation(final int deviationType, JSONObject jobj, final RequestListener<ApiRegularization> requestListener) {

        OLMSApiDeviationRequestWebService deviationRequestWebService = new OLMSApiDeviationRequestWebService(context);
        deviationRequestWebService.ApplyDeviation(jobj, new RequestCompletedListenerWrapper<RegularizationModel>(context, new RequestListener<RegularizationModel>() {
            @Override
            public void onSuccess(String message, RegularizationModel data) {
                if (data != null) {
                    if(deviationType == DeviationService.MY) {
                        addSelfDeviationRecord(data);
                    }
                    else if(deviationType == DeviationService.MGR){
                        addSubordinateDeviationRecord(data);
                    }
                }
                requestListener.onSuccess(message, null);
            }

            @Override
            public void onError(String message, int code) {
                requestListener.onError(message, code);
            }
        }));
    }

    /**
     * Copies the server's response model into an own-request row, using the deviation request id
     * as the row id passed to insertOrUpdate.
     */
    private void addSelfDeviationRecord(RegularizationModel data) {
        ApiMyRegularization myRegularization = new ApiMyRegularization();
        myRegularization.setDate(data.getDate());
        myRegularization.setDayStatusCode(data.getDayStatusCode());
        myRegularization.setDayStatusName(data.getDayStatusName());
        myRegularization.setId(data.getDeviationRequestId());
        myRegularization.setDeviationType(data.getDeviationType());
        myRegularization.setEmployeeId(data.getEmployeeId());
        myRegularization.setEndTime(data.getEndTime());
        myRegularization.setTakenAs(data.getTakenAs());
        myRegularization.setStartTime(data.getStartTime());
        myRegularization.setRequestBy(data.getRequestBy());
        myRegularization.setStatus(data.getStatus());
        myRegularization.setReason(data.getReason());

        TableHelper<ApiMyRegularization> myDbs = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyRegularization.class);
        myDbs.insertOrUpdate(null, myRegularization);
        myDbs.close();

        // The day's aggregate row is touched only when both date and employee id are present. It
        // is matched by Date alone and the first match is updated; if there is none, no aggregate
        // row is created.
        if(data.getDate() != null && data.getEmployeeId() != null) {
            TableHelper<ApiMyAggregateData> aggregateDataTable = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyAggregateData.class);
            List<ApiMyAggregateData> aggregateDatas = aggregateDataTable.getList("Date = ?", new String[]{Long.toString(data.getDate().getTime())}, null, null);
            if(aggregateDatas != null && aggregateDatas.size()>0 ) {
                ApiMyAggregateData aggregateData = aggregateDatas.get(0);
                aggregateData.setD_DayStatusName(data.getDayStatusName());
                aggregateData.setD_Type(data.getDeviationType());
                aggregateData.setD_RequestId(data.getDeviationRequestId());
                aggregateData.setD_By(data.getRequestBy());
                aggregateData.setD_DayStatusName(data.getDayStatusName());
                aggregateData.setD_RequestStaus(data.getStatus());
                aggregateDataTable.insertOrUpdate(null, aggregateData);
            }
            aggregateDataTable.close();
        }
    }

    /**
     * Same mapping as addSelfDeviationRecord, written to the subordinate table.
     */
    private void addSubordinateDeviationRecord(RegularizationModel modelData) {
        ApiSubRegularization subRegularization = new ApiSubRegularization();
        subRegularization.setDate(modelData.getDate());
        subRegularization.setDayStatusCode(modelData.getDayStatusCode());
        subRegularization.setDayStatusName(modelData.getDayStatusName());
        subRegularization.setId(modelData.getDeviationRequestId());
        subRegularization.setDeviationType(modelData.getDeviationType());
        subRegularization.setEmployeeId(modelData.getEmployeeId());
        subRegularization.setEndTime(modelData.getEndTime());
        subRegularization.setTakenAs(modelData.getTakenAs());
        subRegularization.setStartTime(modelData.getStartTime());
        subRegularization.setRequestBy(modelData.getRequestBy());
        subRegularization.setStatus(modelData.getStatus());
        subRegularization.setReason(modelData.getReason());

        TableHelper<ApiSubRegularization> myDbs = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubRegularization.class);
        myDbs.insertOrUpdate(null, subRegularization);
        myDbs.close();

        if(modelData.getDate() != null && modelData.getEmployeeId() != null) {
            TableHelper<ApiSubAggregateData> aggregateDataTable = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubAggregateData.class);
            // Subordinate aggregates are matched on both Date and EmployeeId, unlike the
            // own-request aggregate lookup, which uses Date alone.
            List<ApiSubAggregateData> aggregateDatas = aggregateDataTable.getList("Date = ? and EmployeeId = ?",
                    new String[]{Long.toString(modelData.getDate().getTime()),Integer.toString(modelData.getEmployeeId())} , null, null);
            if(aggregateDatas != null && aggregateDatas.size()>0 ) {
                ApiSubAggregateData aggregateData = aggregateDatas.get(0);
                aggregateData.setD_DayStatusName(modelData.getDayStatusName());
                aggregateData.setD_Type(modelData.getDeviationType());
                aggregateData.setD_RequestId(modelData.getDeviationRequestId());
                aggregateData.setD_By(modelData.getRequestBy());
                aggregateData.setD_RequestStaus(modelData.getStatus());
                aggregateDataTable.insertOrUpdate(null, aggregateData);
            }
            aggregateDataTable.close();
        }
    }

    /**
     * Returns true only when the request went to the server and results will arrive later; a cache
     * hit or cache error returns false after the listener has already been called.
     */
    public boolean getSubordinateDeviationDataInRange(final int employeeId, final Date fromDate, Date toDate, final RequestListener<List<IRegularizationData>> listener) {
        final FromToDateSyncHelper<ApiSubRegularization> deviationRequestSyncHelper = getSubordinateDeviationSyncHelper();
        final TableHelper<ApiSubRegularization> deviationRequestDatabase = getSubordinateDeviationDatabase();

        // Zero means the preference was never written; resetting it first makes the check below
        // compare against a real stored date rather than the epoch default.
        if(getSubClearDataDate().getTime() == 0L){
            resetSubClearDataDate();
        }
        //If from date is older than last cached date we need to get data from server first
        if (fromDate.before(deviationRequestSyncHelper.getFromDate())) {
            // As with own requests, the pruning block below is skipped on this path.
            getSubordinateDeviationFromServer(employeeId, fromDate, toDate, listener, deviationRequestSyncHelper, deviationRequestDatabase);
            return true;
        }
        else{
            boolean isClearDataDateChanged = getSubClearDataDate().before(DateTimeHelper.getTodayDate());
            if(isClearDataDateChanged){
                Date clearDataDate = ApiSubRegularization.getDefaultFromDate();
                // Example: default from-date 1 March with fromDate 10 March deletes rows dated
                // before 1 March and moves the window's start to 1 March.
                if(clearDataDate.before(fromDate)){
                    deviationRequestDatabase.delete(null, "Date < ?", new String[] {Long.toString(clearDataDate.getTime())});
                    getSubordinateDeviationSyncHelper().setFromDate(clearDataDate);
                }
                resetSubClearDataDate();
            }
        }

        SQLiteDatabase database = null;
        try {
            database = deviationRequestDatabase.getReadableDatabase();
            // Filtered by employee as well as by exact day, since this table holds rows for
            // several subordinates.
            List<ApiSubRegularization> regularizations = deviationRequestDatabase.getList(database, "Date = ? AND employeeId = ?",
                    new String[]{Long.toString(fromDate.getTime()),Integer.toString(employeeId)}, "Date desc", null);

            listener.onSuccess("", (List)regularizations);
            return false;
        } catch (Exception ex) {
            listener.onError(context.getString(R.string.unable_to_process_msg), HttpURLConnection.HTTP_UNAVAILABLE);
            return false;
        } finally {
            if (database != null)
                database.close();
        }
    }

    /**
     * Same cache-window rule as getMyDeviationDataFromServer. Every returned row is stored,
     * whichever employee it belongs to, but only rows for employeeId are passed to the listener.
     */
    public void getSubordinateDeviationFromServer(int employeeId,
                                                  final Date fromDate,
                                                  final Date toDate,
                                                  final RequestListener<List<IRegularizationData>> listener,
                                                  final FromToDateSyncHelper<ApiSubRegularization> deviationRequestSyncHelper,
                                                  final TableHelper<ApiSubRegularization> deviationRequestDatabase) {

        OLMSApiDeviationRequestWebService deviationRequestWebService = getWebService();
        deviationRequestWebService.GetSubordinateDeviationRequest(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<>(this.context,
                new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse data) {
                        List<ApiSubRegularization> list = (ArrayList) data.getData();

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(toDate);
                        calendar.add(Calendar.DATE, 1);
                        // Example: cache from 10 March with toDate 9 March gives 10 March, which
                        // is not before, so rows are saved and the window moves back to fromDate.
                        if (!calendar.getTime().before(deviationRequestSyncHelper.getFromDate())) {
                            SQLiteDatabase database = null;
                            try {
                                database = deviationRequestDatabase.getWritableDatabase();
                                for (ApiSubRegularization obj : list) {
                                    deviationRequestDatabase.insertOrUpdate(database, obj);
                                }
                                deviationRequestSyncHelper.setFromDate(fromDate);
                            } catch (Exception ex) {
                                Log.e("Regularization", "Error saving", ex);
                            } finally {
                                if (database != null)
                                    database.close();
                            }
                        }

                        // Built after caching, so rows of other employees stay in the table but
                        // are left out of this answer.
                        List<IRegularizationData> regularizations = new ArrayList<>();
                        for(ApiSubRegularization obj: list) {
                            if (obj.getEmployeeId() == employeeId) {
                                regularizations.add(obj);
                            }
                        }
                        // Reset after every successful fetch, even when nothing was stored.
                        resetSubClearDataDate();
                        listener.onSuccess("", (List)regularizations);
                    }

                    @Override
                    public void onError(String message, int code) {
                        listener.onError(message, code);
                    }
                }
        ));
    }

    /**
     * Queues the approval as a background post instead of sending it at once, with a key made from
     * the request id. A JSONException while building the body is only printed and the post is
     * still submitted. The method returns false in every case.
     */
    public boolean DeviationApproval(ApiSubRegularization regularization, RequestStatusEnum requestStatus, String rejectionRemarks) {
        JSONObject apiRegularizeApproval = new JSONObject();
        try {
            apiRegularizeApproval.put("DeviationRequestId", regularization.getId());
            apiRegularizeApproval.put("Status", requestStatus.getKey());
            apiRegularizeApproval.put("RejectionRemarks", rejectionRemarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            BackgroundPost.submitPost(context, RegularizationApprovalWebService.class, "Approval", "regularization-approval-" + regularization.getId(), apiRegularizeApproval);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * HR lookups always go to the server and are never cached; the method returns true in every
     * case.
     */
    public boolean getHRDeviationDataInRange(final int employeeId, final Date fromDate, final Date toDate, final RequestListener<List<IRegularizationData>> listener) {
        OLMSApiDeviationRequestWebService deviationRequestWebService = getWebService();
        deviationRequestWebService.GetHREmployeeDeviationData(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<>(this.context,
                new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse data) {
                        List<ApiRegularization> list = (ArrayList) data.getData();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(toDate);
                        calendar.add(Calendar.DATE, 1);
                        LeaveTypeService leaveTypeService = new LeaveTypeService(context);
                        List<IRegularizationData> regularizations = new ArrayList<>();
                        // Copies each row into a list typed as IRegularizationData so the listener
                        // gets it without a raw cast.
                        for(ApiRegularization obj: list) {

                            regularizations.add(obj);

                        }
                        listener.onSuccess("", regularizations);
                    }

                    @Override
                    public void onError(String message, int code) {
                        listener.onError(message, code);
                    }
                }
        ));
        return true;
    }

    /**
     * Writes the changed subordinate row; true on success, false after any exception, which is
     * printed. The helper is closed in both cases.
     */
    public boolean updateSubordiantesDeviation(ApiSubRegularization regularization) {
        TableHelper<ApiSubRegularization> database = getSubordinateDeviationDatabase();
        try {
            database.update(database.getWritableDatabase(), regularization);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
        return false;
    }

    /**
     * Returns own requests dated on or after the date DateTimeHelper.getTodayDate(-30) returns,
     * newest first. A query exception or null result gives an empty list, so callers never receive
     * null.
     */
    public List<ApiMyRegularization> getMyDeviationForDashboard() {
        TableHelper<ApiMyRegularization> deviationRequestDatabase = getMyDeviationRequestDatabase();
        Date fromDate = DateTimeHelper.getTodayDate(-30);

        List<ApiMyRegularization> myRegularizations = new ArrayList<>();

        try {
            myRegularizations = deviationRequestDatabase.getList(deviationRequestDatabase.getReadableDatabase() , " Date >= ? ", new String[] {Long.toString(fromDate.getTime())}, " Date DESC ",null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(myRegularizations == null){
            myRegularizations = new ArrayList<>();
        }

        return myRegularizations;
    }
}
