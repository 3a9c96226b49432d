/*
 * Fetches excess-time entries from the server, keeps them in local tables and submits approve or
 * reject decisions as background posts. Web calls go through AttendanceExcessTimeWebService with
 * the caller's listener wrapped in RequestCompletedListenerWrapper. Local reads and writes use
 * TableHelper instances for ApiAttendanceMyExcessTime and ApiExcessTimeApproval in WalletDatabase.
 * A decision runs through updateExcessTimeApprovalAndSubmit, which writes the local row, and then
 * ExcessTimeApproval, which builds the JSON body and hands it to BackgroundPost. Clear-data dates
 * for the user's own data and for subordinate data are kept in default shared preferences under
 * two separate keys.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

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
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiAttendanceMyExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiBlocks;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTime;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.web.AttendanceExcessTimeApprovalWebService;
import com.crystal.wallethr.timeattendance.web.AttendanceExcessTimeWebService;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the Context, and every helper and web service is created from it on each call, so an
 * instance keeps no cached data between calls.
 */
public class AttendanceExcessTimeService {
    private Context context;

    public AttendanceExcessTimeService(Context context) {
        this.context = context;
    }

    public AttendanceExcessTimeWebService getWebService() {
        return new AttendanceExcessTimeWebService(context);
    }

    public Date getMyLastSync() {
        return getMySyncHelper().getLastSync();
    }

    public Date getSubordinateLastSync() {
        return getApprovalSyncHelper().getLastSync();
    }

    public Date getMyClearDataDate() {
        // Returns the epoch (0 ms) when the key was never written, so callers get a date far in
        // the past rather than null.
        return new Date(PreferenceManager.getDefaultSharedPreferences(context).getLong("SyncMyExcessTime_ClearDataDate", 0));
    }

    public void setMyClearDataDate(Date date) {
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("SyncMyExcessTime_ClearDataDate", date.getTime()).commit();
    }

    public void resetMyClearDataDate() {
        Date todayDate = DateTimeHelper.getTodayDate(7);
        setMyClearDataDate(todayDate);
    }

    public Date getSubClearDataDate() {
        return new Date(PreferenceManager.getDefaultSharedPreferences(context).getLong("SyncSubExcessTime_ClearDataDate", 0));
    }

    public void setSubClearDataDate(Date date) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("SyncSubExcessTime_ClearDataDate", date.getTime()).commit();
    }

    public void resetSubClearDataDate() {
        // Uses the same DateTimeHelper.getTodayDate(7) call as resetMyClearDataDate, so a reset
        // gives both keys the same kind of date.
        Date todayDate = DateTimeHelper.getTodayDate(7);
        setSubClearDataDate(todayDate);
    }

    public FromToDateSyncHelper<ApiAttendanceMyExcessTime> getMySyncHelper() {

        // Unchecked cast: if SyncHelper returns a helper of another type for this bean, a
        // ClassCastException is thrown here.
        return (FromToDateSyncHelper<ApiAttendanceMyExcessTime>) SyncHelper.getSyncHelper(context, ApiAttendanceMyExcessTime.class);
    }

    public SyncHelper<ApiExcessTimeApproval> getApprovalSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiExcessTimeApproval.class);
    }


    public TableHelper<ApiAttendanceMyExcessTime> getMyExcessTimeDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiAttendanceMyExcessTime.class);
    }


    public TableHelper<ApiExcessTimeApproval> getApprovalDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiExcessTimeApproval.class);
    }


    /**
     * Asks for subordinate entries with no date range, unlike getMyExcessTimeRequests, which
     * limits the request to the current month.
     */
    public void getSubExcessTimeApprovals(RequestListener<SyncResponse> listener) {
        AttendanceExcessTimeWebService webService = getWebService();
        webService.GetSubExcessTimeEntries(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));

    }

    public void getMyExcessTimeRequests(RequestListener<SyncResponse> listener) {
        Calendar cal = Calendar.getInstance();

        // first and last day of the current month
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
        // fdate keeps the current time of day, because the set call above changes only the year,
        // month and day.
        Date fdate = cal.getTime();

        // Adds one less than the month's length to day 1 to reach the last day. For a 30-day
        // month, day 1 plus 29 gives day 30.
        cal.add(Calendar.DATE, (cal.getActualMaximum(Calendar.DATE)-1));
        Date ldate = cal.getTime();

        AttendanceExcessTimeWebService webService = getWebService();
        webService.GetMyExcessTimeEntries(fdate,  ldate, new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }


    /**
     * Updates the local row first and then posts the decision. Returns true once the post has been
     * handed off, or false if any step throws, and in that case the local update may already be
     * written.
     */
    public boolean updateExcessTimeApprovalAndSubmit(ApiExcessTimeApproval model, EventRequestStatusEnum statusEnum) {
        TableHelper<ApiExcessTimeApproval> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiExcessTimeApproval.class);
        try {


            SQLiteDatabase writeDatabase = tableHelper.getWritableDatabase();
            tableHelper.update(writeDatabase, model);


            ApiExcessTimeApproval approval = tableHelper.getItem(writeDatabase, "Status = ?", new String[]{String.valueOf(statusEnum.getStatus())}, null);
            List<ApiBlocks> approvalList;
            approvalList=model.getBlockData();
            // The remarks come from the first excess-time entry of the first block. An empty block
            // list or entry list throws IndexOutOfBoundsException, which the catch below handles,
            // so nothing is posted.
            List<ApiExcessTime> apiExcessTimeList = approvalList.get(0).getExcessTime();
            String remarks = apiExcessTimeList.get(0).getRequestRemarks();
            this.ExcessTimeApproval(model,statusEnum,remarks);

            return true;
        } catch (Exception ex) {
            Log.e("ExcessTimeException", ex.getMessage());
        } 
        return false;
    }



    /**
     * Builds a body holding one model object with the ids, the chosen status, the blocks and the
     * remarks, then submits it to the ExcessTimeApproveReject action through BackgroundPost under
     * a key built from the approval id.
     */
    public boolean ExcessTimeApproval( ApiExcessTimeApproval model,EventRequestStatusEnum approvalStatus,String remarks) {

        JSONObject postJson = new JSONObject();
        JSONObject modelJson = new JSONObject();
        // The TypeToken gives Gson the full generic type List<ApiBlocks>, so each element is
        // serialised as ApiBlocks.
        String excessTimeEntries = new Gson().toJson(model.getBlockData(), new TypeToken<List<ApiBlocks>>() {
        }.getType());

        try { JSONArray excessEntriesJsonArray = new JSONArray(excessTimeEntries); 
            modelJson.put("ExcessTimeApprovalId", model.getExcessTimeApprovalId());
            modelJson.put("ApprovalLevelId", model.getApprovalLevelId());
            modelJson.put("AssociateId", model.getAssociateId());
            modelJson.put("StatusName", approvalStatus.getToString());
            modelJson.put("Status", approvalStatus.getStatus());
            // Blocks is sent as the array's JSON text, a string value, not as a nested JSON array.
            modelJson.put("Blocks", String.valueOf(excessEntriesJsonArray));
            modelJson.put("RejectRemarks", remarks);
            postJson.put("model", modelJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            BackgroundPost.submitPost(context, AttendanceExcessTimeApprovalWebService.class, "ExcessTimeApproveReject", "ExcessTime-Approval-" + model.getExcessTimeApprovalId(), postJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<ApiExcessTimeApproval> getExcessTimeApprovals( ) {
        try {
            TableHelper<ApiExcessTimeApproval> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiExcessTimeApproval.class);

            // Pending approvals are rows with Status 0 or 100, up to 300 rows. Any failure returns
            // an empty list instead of throwing.
            List<ApiExcessTimeApproval> approvalList = tableHelper.getList("Status = 0 OR Status = 100", null, null, "300");
            return approvalList;
        } catch (Exception ex) {
            return new ArrayList<>();
        } 
    }

    public List<ApiAttendanceMyExcessTime> getMyExcessTimeForDashboard() {
        TableHelper<ApiAttendanceMyExcessTime> ExcessTimeDatabase = getMyExcessTimeDatabase();
        SQLiteDatabase readableDatabase = null;
        List<ApiAttendanceMyExcessTime> ExcessTimeList = new ArrayList<>();
        Date todayDate = DateTimeHelper.getTodayDate();

        try {
            readableDatabase = ExcessTimeDatabase.getReadableDatabase();
             // Selects entries applied on or after today by comparing AppliedDate with today's
             // time in milliseconds, passed as a string argument.
             ExcessTimeList = ExcessTimeDatabase.getList("AppliedDate >= ?", new String[]{String.valueOf(todayDate.getTime())}, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        // Covers getList returning null, so callers always receive a list.
        if (ExcessTimeList == null) {
            ExcessTimeList = new ArrayList<>();
        }
        return ExcessTimeList;
    }



}
