/*
 * Serves leave requests for the user's own leaves, for subordinates and for HR lookups, reading
 * from local SQLite tables when the requested range is already held and calling the web service
 * otherwise. For own and subordinate leaves, a FromDateSyncHelper holds the earliest date the
 * local table is treated as covering: a range starting earlier goes to the server, whose rows may
 * then be cached and push that date back, while a range inside it is queried locally. A clear-data
 * date kept in default shared preferences decides when old rows are pruned and the covered date is
 * pulled forward again. Results reach callers through RequestListener callbacks after each leave
 * has its leave type filled in from LeaveTypeService. Approvals are queued through BackgroundPost,
 * and attachments are uploaded, downloaded and cached on disk.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.olms.beans.ApiLeave;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.CompOffModel;
import com.crystal.wallethr.olms.beans.ILeaveRequest;
import com.crystal.wallethr.olms.beans.LeaveModel;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.web.LeaveRequestWebService;
import com.crystal.wallethr.olms.web.OLMSApiLeaveRequestWebService;
import com.crystal.wallethr.olms.web.OLMSApplyLeaveWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRequestService {

    /**
     * Used for every preference, database, web service and string lookup; only the approval post
     * checks it for null.
     */
    Context context;

    /**
     * Keeps the context for the service's lifetime; every helper below is created from it on
     * demand rather than stored.
     */
    public LeaveRequestService(Context context) {
        this.context = context;
    }


    /**
     * Returns a fresh web service bound to this context on each call; no instance is kept in a
     * field.
     */
    public OLMSApiLeaveRequestWebService getWebService() {
        return new OLMSApiLeaveRequestWebService(context);
    }

    /**
     * Last sync time as recorded by the own-leave sync helper; nothing in this class writes it.
     */
    public Date getMyLeaveRequestLastSync() {
        return getMyLeaveRequestSyncHelper().getLastSync();
    }

    public Date getSubLeaveLastSync() {
        return getSubordinateLeaveSyncHelper().getLastSync();
    }

    /**
     * Stored as epoch milliseconds. When the key has never been written, the default 0 gives the
     * epoch, which is before today, so the first local range query for own leaves runs the prune
     * step.
     */
    public Date getMyClearDataDate() {
        return new Date(PreferenceManager.getDefaultSharedPreferences(context).getLong("SyncMyLeaveRequests_ClearDataDate", 0));
    }

    /**
     * Moves the prune trigger to the date DateTimeHelper.getTodayDate(7) returns; pruning runs
     * again only once that date is before today.
     */
    public void resetMyClearDataDate() {
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public void setMyClearDataDate(Date date) {
        // commit() writes synchronously, so the next read of the key sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("SyncMyLeaveRequests_ClearDataDate", date.getTime()).commit();
    }

    /**
     * Same storage rule as the own-leave date, under its own key, so the two prune schedules are
     * independent.
     */
    public Date getSubClearDataDate() {
        return new Date(PreferenceManager.getDefaultSharedPreferences(context).getLong("SyncSubordinatesLeaveRequest_ClearDataDate", 0));
    }

    public void setSubClearDataDate(Date date) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("SyncSubordinatesLeaveRequest_ClearDataDate", date.getTime()).commit();
    }

    public void resetSubClearDataDate() {
        setSubClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    /**
     * Cast to FromDateSyncHelper because getFromDate and setFromDate are needed to track how far
     * back the subordinate table is filled.
     */
    public FromDateSyncHelper<ApiSubLeave> getSubordinateLeaveSyncHelper() {
        return (FromDateSyncHelper<ApiSubLeave>) SyncHelper.getSyncHelper(context, ApiSubLeave.class);
    }


    /**
     * Asks DataSetHelper for the table helper on each call instead of keeping a reference.
     */
    public TableHelper<ApiSubLeave> getSubordinateLeaveDatabase() {
        return DataSetHelper.getTableHelper(context,
                WalletDatabase.class,
                ApiSubLeave.class);
    }

    public TableHelper<ApiMyLeave> getMyLeaveRequestDatabase() {
        return DataSetHelper.getTableHelper(context,
                WalletDatabase.class,
                ApiMyLeave.class);
    }

    /**
     * Delivers own leaves overlapping fromDate..toDate. If fromDate is earlier than the covered
     * date, the request goes to getMyLeaveDataFromServer and the listener is called later.
     * Otherwise the local table is queried and the listener is called before this returns. The
     * return value is false in both cases.
     */
    public boolean getMyLeaveDataInRange(final java.util.Date fromDate, final java.util.Date toDate, RequestListener<List<ILeaveRequest>> listener) {

        final FromDateSyncHelper<ApiMyLeave> myLeaveRequestSyncHelper = getMyLeaveRequestSyncHelper();

        final TableHelper<ApiMyLeave> myLeaveRequestDatabase = getMyLeaveRequestDatabase();

        // The range reaches past the cached window, so the server answers and its rows may extend
        // the window back to fromDate.
        if (fromDate.before(myLeaveRequestSyncHelper.getFromDate())) {
            getMyLeaveDataFromServer(fromDate, toDate, listener, myLeaveRequestSyncHelper, myLeaveRequestDatabase);
            return false;
        }

        // Prune step, reached only on the local path and run at most once per clear-data date.
        if (getMyClearDataDate().before(DateTimeHelper.getTodayDate())) {

            final Date defaultFromDate = ApiMyLeave.getDefaultFromDate();

            // Prunes only when the caller is not asking for data older than the default start.
            // Rows ending before it are deleted and the covered date is moved up to match, so a
            // later request before that date goes back to the server.
            if (defaultFromDate.before(fromDate)) {
                myLeaveRequestDatabase.delete(null, "toDate < ?", new String[]{Long.toString(defaultFromDate.getTime())});
                getMyLeaveRequestSyncHelper().setFromDate(defaultFromDate);
            }
            // Runs even when nothing was deleted, so the check is not repeated until the new
            // clear-data date has passed.
            resetMyClearDataDate();
        }

        LeaveTypeService leaveTypeService = new LeaveTypeService(context);

        SQLiteDatabase db = null;

        try {

            db = myLeaveRequestDatabase.getReadableDatabase();
            // Three overlap cases bound to millisecond timestamps: a leave covering the range
            // start, a leave covering the range end, or a leave lying wholly inside. For range
            // days 10–20, leave 5–12 matches the first, 18–25 the second, 12–15 the third, and
            // 5–25 the first two.
            List<ApiMyLeave> leaveRequestList = myLeaveRequestDatabase.getList(db, "(fromDate <= ? AND toDate >= ?) OR (fromDate <= ? AND toDAte >= ?) OR (fromDate >= ? AND toDate <= ?)",
                    new String[]{Long.toString(fromDate.getTime()), Long.toString(fromDate.getTime()),
                            Long.toString(toDate.getTime()), Long.toString(toDate.getTime()),
                            Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())}, "fromDate desc", null);

            // Leave types are resolved on the same open handle before finally closes it.
            for (ApiMyLeave leave : leaveRequestList) {
                leave.setLeaveType(leaveTypeService.getLeaveType(db, leave.getLeaveDefinitionId().intValue()));
            }

            // The double cast presents the List<ApiMyLeave> as a List<ILeaveRequest> without
            // copying it.
            listener.onSuccess("", (List<ILeaveRequest>) (List<?>) leaveRequestList);
        } catch (Exception e) {
            // Any failure while reading or looking up types reports the localized generic message
            // with code 503.
            listener.onError(context.getString(R.string.unable_to_process_msg), 503);
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return false;
    }


    /**
     * Cast to FromDateSyncHelper for the same reason as the subordinate helper: the covered date
     * is read and moved through it.
     */
    public FromDateSyncHelper<ApiMyLeave> getMyLeaveRequestSyncHelper() {
        return (FromDateSyncHelper<ApiMyLeave>) SyncHelper.getSyncHelper(context, ApiMyLeave.class);
    }

    /**
     * Fetches one subordinate's leaves straight from the server and returns them with leave types
     * filled in. Unlike getSubordinateLeaveFromServer, nothing is cached, the covered date is
     * untouched and the list is not filtered by employee.
     */
    public void GetSubordinateLeaveDataFromServer(int employeeId, Date fromDate, Date toDate, RequestListener<List<ILeaveRequest>> listener) {

        getWebService().GetSubordinateLeaveRequest(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {

                List<ApiSubLeave> subordinatesList = (ArrayList<ApiSubLeave>) data.getData();

                LeaveTypeService leaveTypeService = new LeaveTypeService(context);
                // A handle from the leave-type table, closed once every leave has its type.
                SQLiteDatabase readableDatabase = leaveTypeService.getLeaveTypeDatabase().getReadableDatabase();

                for (ApiSubLeave apiSubLeave : subordinatesList) {
                    apiSubLeave.setLeaveType(leaveTypeService.getLeaveType(readableDatabase, apiSubLeave.getLeaveDefinitionId().intValue()));
                }

                if (readableDatabase != null) {
                    readableDatabase.close();
                }

                listener.onSuccess("", (List<ILeaveRequest>) (List<?>) subordinatesList);
            }

            @Override
            public void onError(String message, int messageNumber) {
                listener.onError(message, messageNumber);
            }
        }));
    }

    /**
     * Fetches own leaves for the range, caches them when the range joins the cached window, then
     * returns the server list with leave types. Both helper arguments come from
     * getMyLeaveDataInRange, so the same instances are read and updated.
     */
    public void getMyLeaveDataFromServer(final Date fromDate, final Date toDate, final RequestListener<List<ILeaveRequest>> listener, final FromDateSyncHelper<ApiMyLeave> myLeaveRequestSyncHelper, final TableHelper<ApiMyLeave> myLeaveRequestDatabase) {
        getWebService().GetMyLeaveRequest(fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {


            @Override
            public void onSuccess(String message, SyncResponse data) {

                List<ApiMyLeave> myLeaveRequestList = (ArrayList<ApiMyLeave>) data.getData();

                Calendar dayAfterToDateCal = Calendar.getInstance();
                dayAfterToDateCal.setTime(toDate);
                dayAfterToDateCal.add(Calendar.DAY_OF_MONTH, 1);
                Date dayAfterToDate = dayAfterToDateCal.getTime();

                // Rows are saved only if the fetched range ends no more than one day before the
                // covered date, so the window stays continuous. With a covered date of June 10, a
                // range ending June 9 gives June 10, which is not before it, so the range is
                // saved; a range ending June 8 gives June 9 and is returned but not saved.
                if (!dayAfterToDate.before(myLeaveRequestSyncHelper.getFromDate())) {
                    SQLiteDatabase db = null;
                    try {
                        db = myLeaveRequestDatabase.getWritableDatabase();
                        for (ApiMyLeave apiMyLeave : myLeaveRequestList) {
                            myLeaveRequestDatabase.insertOrUpdate(db, apiMyLeave);
                        }
                        // Reached only after every row was written; an exception skips it, so the
                        // window stays where it was and the next request for that range goes to
                        // the server again.
                        myLeaveRequestSyncHelper.setFromDate(fromDate);
                    } catch (Exception e) {
                        Log.e("Leave request Data", "Error saving", e);
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

                // Type lookup runs on the server list itself, so callers get types even when the
                // rows were not cached.
                LeaveTypeService leaveTypeService = new LeaveTypeService(context);
                SQLiteDatabase readableDatabase = null;
                try {

                    readableDatabase = myLeaveRequestDatabase.getReadableDatabase();
                    for (ApiMyLeave apiMyLeave : myLeaveRequestList) {
                        apiMyLeave.setLeaveType(leaveTypeService.getLeaveType(readableDatabase, apiMyLeave.getLeaveDefinitionId().intValue()));
                    }
                } catch (Exception e) {
                    // leave types are optional; the list is returned either way
                } finally {
                    if (readableDatabase != null) {
                        readableDatabase.close();
                    }
                }

                // A server fetch counts as fresh data, so the prune step is pushed back as well.
                resetMyClearDataDate();
                listener.onSuccess("", (List<ILeaveRequest>) (List<?>) myLeaveRequestList);

            }

            @Override
            public void onError(String message, int messageNumber) {
                listener.onError(message, messageNumber);
            }
        }));
    }

    /**
     * Posts a new leave application and caches each leave the server returns, converting every
     * LeaveModel into an ApiMyLeave so the rows fit the own-leave table. The listener's success
     * data is null, so callers must reload, for example through getMyLeaveDataInRange, to see the
     * new rows.
     */
    public void ApplyLeave(JSONObject jsonObject, RequestListener<ILeaveRequest> listener) {
        OLMSApplyLeaveWebService applyLeaveWebService = new OLMSApplyLeaveWebService(context);
        applyLeaveWebService.ApplyLeave(jsonObject, new RequestCompletedListenerWrapper<List<LeaveModel>>(context, new RequestListener<List<LeaveModel>>() {
            @Override
            public void onSuccess(String message, List<LeaveModel> data) {

                ArrayList<ILeaveRequest> iLeaveRequests = new ArrayList<>();
                for (LeaveModel leaveModel : data) {
                    ApiMyLeave apiMyLeave = new ApiMyLeave();
                    apiMyLeave.setEmployeeId(leaveModel.getEmployeeId());
                    apiMyLeave.setId(leaveModel.getId());
                    apiMyLeave.setLeaveEntryId(leaveModel.getLeaveEntryId());
                    apiMyLeave.setLeaveDetailsId(leaveModel.getLeaveDetailsId());
                    apiMyLeave.setLeaveDefinitionId(leaveModel.getLeaveDefinitionId());
                    apiMyLeave.setFromDate(leaveModel.getFromDate());
                    apiMyLeave.setToDate(leaveModel.getToDate());
                    apiMyLeave.setFromDayType(leaveModel.getFromDayType());
                    apiMyLeave.setToDayType(leaveModel.getToDayTypeName());
                    apiMyLeave.setLeaveDays(leaveModel.getLeaveDays());
                    apiMyLeave.setStatus(leaveModel.getStatus());
                    apiMyLeave.setRejectReason(leaveModel.getRejectReason());
                    // The server's comp-off entry id is kept in the comp-off group id field.
                    apiMyLeave.setCompOffGroupId(leaveModel.getCompOffEntryId());
                    apiMyLeave.setRequestedCancel(leaveModel.getRequestedCancel());
                    apiMyLeave.setCancelled(leaveModel.getCancelled());
                    apiMyLeave.setLTA(leaveModel.getLTA());
                    apiMyLeave.setSplits(leaveModel.getStrSplits());
                    apiMyLeave.setReason(leaveModel.getReason());

                    iLeaveRequests.add(apiMyLeave);
                }

                // Every element was created as ApiMyLeave above, so the cast in this loop cannot
                // fail.
                ArrayList<ApiMyLeave> apiMyLeaveList = new ArrayList<>();
                for (ILeaveRequest iLeaveRequest : iLeaveRequests) {
                    //for my leaves saving this leave to database
                    ApiMyLeave iLeave = (ApiMyLeave) iLeaveRequest;
                    apiMyLeaveList.add(iLeave);
                }

                TableHelper<ApiMyLeave> myLeaveRequestDatabase = getMyLeaveRequestDatabase();

                SQLiteDatabase db = null;
                try {
                    db = myLeaveRequestDatabase.getWritableDatabase();
                    for (ApiMyLeave iLeave : apiMyLeaveList) {
                        myLeaveRequestDatabase.insertOrUpdate(db, iLeave);
                    }
                } catch (Exception e) {
                    // A save failure is logged only; success is still reported below because the
                    // server has already accepted the leave.
                    Log.e("ApiMyLeave", "Error saving", e);
                    // On a save failure the server has still accepted the leave, so success is
                    // reported below all the same. The finally block still closes db.
                } finally {
                    if (db != null)
                        db.close();
                }

                listener.onSuccess("", null);
            }

            @Override
            public void onError(String message, int messageNumber) {
                listener.onError(message, messageNumber);
            }
        }));
    }

    /**
     * Returns the comp-off entries from fromDate onward that can still be used, filtered after the
     * server replies.
     */
    public void GetCompOffDays(Date fromDate, RequestListener<List<CompOffModel>> listener) {

        getWebService().GetCompoffDetails(fromDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {
                List<CompOffModel> list = (ArrayList<CompOffModel>) data.getData();


                List<CompOffModel> otDataList = new ArrayList<>();

                for (CompOffModel model : list) {

                    // Drops lapsed, disabled and expired entries. Only the date part of the expiry
                    // counts, so an entry expiring at 15:00 today has a date part equal to today
                    // and is kept, while one expiring yesterday is dropped.
                    if (model.getIsLapsed() || model.getDisabled() || DateTimeHelper.getDatePart(model.getExpiryDate()).getTime() < DateTimeHelper.getTodayDate().getTime()) {
                        continue;
                    }

                    otDataList.add(model);
                }
                listener.onSuccess("", otDataList);
            }

            @Override
            public void onError(String message, int messageNumber) {
                listener.onError(message, messageNumber);
            }
        }));

    }

    /**
     * Subordinate counterpart of getMyLeaveDataInRange, filtered to one employee. Returns true
     * when the request went to the server and the listener will be called later, and false when
     * the local table answered before return.
     */
    public boolean getSubordinateLeaveDataInRange(final int employeeId, final java.util.Date fromDate, final java.util.Date toDate, final RequestListener<List<ILeaveRequest>> listener) {

        final FromDateSyncHelper<ApiSubLeave> subordinateLeaveSyncHelper = getSubordinateLeaveSyncHelper();
        final TableHelper<ApiSubLeave> subordinateLeaveDatabase = getSubordinateLeaveDatabase();

        // A never-written date (0) is replaced with the reset value before the prune check below
        // reads it.
        if (getSubClearDataDate().getTime() == 0) {
            resetSubClearDataDate();
        }


        // Uses the sync helper fetched once above and passes it on, so the server callback updates
        // the same instance.
        if (fromDate.before(subordinateLeaveSyncHelper.getFromDate())) {
            getSubordinateLeaveFromServer(employeeId, fromDate, toDate, listener, subordinateLeaveSyncHelper, subordinateLeaveDatabase);
            return true;

        }

        // Same prune rule as for own leaves, applied only when fromDate is after the default
        // start; the delete covers rows for every employee, not only employeeId.
        if (getSubClearDataDate().before(DateTimeHelper.getTodayDate())) {
            final Date defaultFromDate = ApiSubLeave.getDefaultFromDate();

            if (defaultFromDate.before(fromDate)) {
                subordinateLeaveDatabase.delete(null, "toDate < ?", new String[]{Long.toString(defaultFromDate.getTime())});
                getSubordinateLeaveSyncHelper().setFromDate(defaultFromDate);
            }


            resetSubClearDataDate();

        }

        LeaveTypeService leaveTypeService = new LeaveTypeService(context);
        SQLiteDatabase db = null;
        try {
            db = subordinateLeaveDatabase.getReadableDatabase();


            // Matches this employee's leaves that overlap the range: the first clause takes any
            // leave starting by the range end and ending by the range start. For days 10–20,
            // leaves 5–25, 12–15, 5–12 and 18–25 all match.
            List<ApiSubLeave> leaveRequestList = subordinateLeaveDatabase.getList(db, "((fromDate <= ? AND toDate >= ?) OR ( fromDate >= ? AND toDate <= ?))" +
                            "  AND employeeId = ?",
                    new String[]{Long.toString(toDate.getTime()), Long.toString(fromDate.getTime()),
                            Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()),
                            Integer.toString(employeeId)
                    }, "fromDate desc", null);

            for (ApiSubLeave apiSubLeave : leaveRequestList) {
                apiSubLeave.setLeaveType(leaveTypeService.getLeaveType(db, apiSubLeave.getLeaveDefinitionId().intValue()));
            }


            listener.onSuccess("", (List<ILeaveRequest>) (List<?>) leaveRequestList);

        } catch (Exception e1) {
            // Logs, then reports the generic message with code 503, as the own-leave path does.
            Log.e("Exception", e1.getMessage());
            listener.onError(context.getString(R.string.unable_to_process_msg), 503);
        } finally {
            if (db != null) {
                db.close();

            }
        }

        return false;

    }

    /**
     * Fetches subordinate leaves, caches them under the same window rule as own leaves, then
     * returns only the rows for employeeId.
     */
    public void getSubordinateLeaveFromServer(final int employeeId, final Date fromDate, final Date toDate, final RequestListener<List<ILeaveRequest>> listener, final FromDateSyncHelper<ApiSubLeave> subordinateLeaveSyncHelper, final TableHelper<ApiSubLeave> subordinateLeaveDatabase) {
        getWebService().GetSubordinateLeaveRequest(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {

                List<ApiSubLeave> subordinatesList = (ArrayList<ApiSubLeave>) data.getData();

                // for saving subodrinatesleaves to the Database
                Calendar dayAfterToDateCal = Calendar.getInstance();
                dayAfterToDateCal.setTime(toDate);
                dayAfterToDateCal.add(Calendar.DAY_OF_MONTH, 1);
                Date dayAfterToDate = dayAfterToDateCal.getTime();
                // Same join rule as getMyLeaveDataFromServer: with a covered date of June 10, a
                // range ending June 9 is saved and moves the covered date to fromDate, while one
                // ending June 8 is returned but not saved.
                if (!dayAfterToDate.before(subordinateLeaveSyncHelper.getFromDate())) {
                    SQLiteDatabase db = null;
                    try {
                        db = subordinateLeaveDatabase.getWritableDatabase();

                        for (ApiSubLeave subordinates : subordinatesList) {
                            subordinateLeaveDatabase.insertOrUpdate(db, subordinates);
                        }

                        // Skipped if any insert throws, leaving the window unchanged.
                        subordinateLeaveSyncHelper.setFromDate(fromDate);

                    } catch (Exception e) {
                        Log.e("AggregateDate", "Error saving", e);
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }


                LeaveTypeService leaveTypeService = new LeaveTypeService(context);
                SQLiteDatabase readableDatabase = null;
                try {
                    readableDatabase = subordinateLeaveDatabase.getReadableDatabase();
                    for (ApiSubLeave apiSubLeave : subordinatesList) {
                        apiSubLeave.setLeaveType(leaveTypeService.getLeaveType(readableDatabase, apiSubLeave.getLeaveDefinitionId().intValue()));
                    }
                } catch (Exception e) {
                    // leave types are optional; the list is returned either way
                } finally {
                    if (readableDatabase != null) {
                        readableDatabase.close();
                    }
                }

                // The cache keeps every returned row, but the listener gets only rows whose
                // employeeId equals the requested one.
                List<ApiSubLeave> subordinatesList2 = new ArrayList<>();
                for (ApiSubLeave subordinates : subordinatesList) {
                    if (subordinates.getEmployeeId().intValue() == employeeId) {
                        subordinatesList2.add(subordinates);
                    }
                }


                // As for own leaves, a server fetch pushes the subordinate prune date back.
                resetSubClearDataDate();
                listener.onSuccess("", (List<ILeaveRequest>) (List<?>) subordinatesList2);
            }

            @Override
            public void onError(String message, int messageNumber) {
                listener.onError(message, messageNumber);
            }
        }));
    }

    /**
     * Queues an approval or rejection for a subordinate's leave instead of sending it now, and
     * always returns false. The payload carries the leave details id, the status key and the
     * reason; the post key is built from the leave's id, so each leave has its own key.
     */
    public boolean LeaveApproval(ApiSubLeave iLeave, RequestStatusEnum status, String reason) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LeaveId", iLeave.getLeaveDetailsId());
            jsonObject.put("Status", status.getKey());
            jsonObject.put("RejectReason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is queued when context is null.
        try {
            if (context != null)
                BackgroundPost.submitPost(context, LeaveRequestWebService.class,
                        "Approval", "leave-approval-" + iLeave.getId().toString(), jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks up any employee's leaves on the server for HR, with no local caching or window check,
     * and returns true once the request has been started.
     */
    public boolean getHRLeaveDataInRange(final int employeeId, final java.util.Date fromDate, final java.util.Date toDate, final RequestListener<List<ILeaveRequest>> listener) {

        getWebService().GetHREmployeeLeaveData(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(
                context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {

                List<ApiLeave> apiMyLeaveList = (ArrayList<ApiLeave>) data.getData();

                Calendar dayAfterToDateCal = Calendar.getInstance();
                dayAfterToDateCal.setTime(toDate);
                dayAfterToDateCal.add(Calendar.DAY_OF_MONTH, 1);

                LeaveTypeService leaveTypeService = new LeaveTypeService(context);
                SQLiteDatabase readableDatabase = null;
                // Each leave gets its type and is then added to a new list, which is handed back
                // cast to ILeaveRequest.
                List<ApiLeave> leaveList = new ArrayList<>();
                for (ApiLeave apiMyLeave : apiMyLeaveList) {
                    apiMyLeave.setLeaveType(leaveTypeService.getLeaveType(readableDatabase, apiMyLeave.getLeaveDefinitionId().intValue()));
                    leaveList.add(apiMyLeave);
                }

                listener.onSuccess("", (List<ILeaveRequest>) (List<?>) leaveList);
            }

            @Override
            public void onError(String message, int messageNumber) {
                listener.onError(message, messageNumber);
            }
        }

        )

        );

        return true;

    }

    /**
     * Writes one cached subordinate leave back to its table. Returns true when the update call
     * completes and false if it throws; finally closes the handle in both cases, including after
     * the early return.
     */
    public boolean updateSubordiantesLeaves(ApiSubLeave iSubordinatesLeaveRequest) {
        TableHelper<ApiSubLeave> subordinateLeavesDatabase = getSubordinateLeaveDatabase();
        SQLiteDatabase db = null;

        try {
            db = subordinateLeavesDatabase.getWritableDatabase();
            subordinateLeavesDatabase.update(db, iSubordinatesLeaveRequest);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Uploads an attachment and hands the server's result to the listener as an Attachment.
     * Returns true even when setting up the upload throws; in that case the exception is only
     * logged and the listener is never called.
     */
    public boolean UploadFile(String fileName, String contentType, final RequestListener<Attachment> listener) {
        try {
            OLMSApplyLeaveWebService applyLeaveWebService = new OLMSApplyLeaveWebService(context);
            applyLeaveWebService.uploadAttachment(fileName, contentType, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    listener.onSuccess("", (Attachment) data);
                }

                @Override
                public void onError(String message, int messageNumber) {
                    listener.onError(message, messageNumber);
                }
            }));
        } catch (Exception e) {
            CrystalLog.e("Leave apply", "File Upload Fail", e);
        }

        return true;
    }

    /**
     * Serves an attachment from the on-disk cache under OLMS/Leave/Attachments, keyed by file name
     * only, or downloads it into that path.
     */
    public boolean DownloadFile(String fileName, int attachId, final RequestListener<File> listener) {
        try {
            final File file = FileTypeHelper.getFileInRoot(context, "OLMS/Leave/Attachments/" + fileName);
            // Cache hit: the listener is called before return and the result is false, whereas a
            // started download returns true.
            if (file.exists()) {

                listener.onSuccess("", file);
                return false;
            }
            OLMSApplyLeaveWebService attachmentWebService = new OLMSApplyLeaveWebService(context);
            attachmentWebService.downloadAttachment(fileName, attachId, new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList data) {
                    // Only the first file of the response is copied; later calls with the same
                    // name then hit the cache.
                    Util.copyFile(data.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int messageNumber) {
                    listener.onError(message, messageNumber);
                }
            }));


        } catch (Exception e) {
            CrystalLog.e("Leave attachment", "Download Attachment Fail", e);
        }
        return true;
    }

    /**
     * Own cached leaves that end today or later, earliest start first. It reads only the local
     * table and never triggers a sync.
     */
    public List<ApiMyLeave> getMyLeaveForDashboard() {
        TableHelper<ApiMyLeave> myLeaveRequestDatabase = getMyLeaveRequestDatabase();
        Date toDate = DateTimeHelper.getTodayDate();
        List<ApiMyLeave> list = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = myLeaveRequestDatabase.getReadableDatabase();

            list = myLeaveRequestDatabase.getList(db, " ToDate >= ?", new String[]{Long.toString(toDate.getTime())}, " FromDate ASC ", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Callers always get a list, empty when reading failed or getList returned null.
        return list == null ? new ArrayList<ApiMyLeave>() : list;
    }
}
