/*
 * Serves attendance event requests: the user's own entries, subordinates' approval entries,
 * subordinate entries and HR entries. It fetches them from the attendance web services, and for
 * three of these it caches them in local SQLite tables that are later read for date lookups and
 * the dashboard. The approval cache works through two pieces of state that the other methods also
 * touch: the FromToDateSyncHelper from-date, which marks how far back the cached rows reach, and a
 * subordinate clear-data date in SharedPreferences, which decides when old rows are pruned. Every
 * server callback handles errors the same way, and every method opens and closes its own database
 * handle.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.web.AttendanceEventCancelWebService;
import com.crystal.wallethr.timeattendance.web.AttendanceEventEntryWebService;
import com.crystal.wallethr.timeattendance.web.AttendanceEventRequestWebService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a Context. Web services are built anew on each getter call, and sync helpers and
 * tables come from static factory lookups, so all persistent state lives in SharedPreferences, the
 * sync helpers and the database rather than in this object.
 */
public class AttendanceRequestService {
    /**
     * Used to build web services and to read preferences and string resources, and it is the
     * source for starting the maintenance screen when a server answers 503.
     */
    private Context context;

    public AttendanceRequestService(Context context) {
        this.context = context;
    }

    /**
     * A fresh web service is created on every call, so no request state carries over between
     * calls.
     */
    public AttendanceEventEntryWebService getWebService() {
        return new AttendanceEventEntryWebService(context);
    }

    public AttendanceEventCancelWebService getCancelWebService() {
        return new AttendanceEventCancelWebService(context);
    }

    /**
     * Each last-sync getter reads the helper keyed by its entry class, so the value reflects
     * whatever that shared helper last recorded.
     */
    public Date getMyRequestLastSync() {
        return getMyRequestSyncHelper().getLastSync();
    }

    public Date getSubordinateLastSync() {
        return getApprovalSyncHelper().getLastSync();
    }

    public Date getSubEntryLastSync() {
        return getSubEntrySyncHelper().getLastSync();
    }

    /**
     * Uses the same lookup key, ApiMyAttendanceEventEntry, as getMyRequestSyncHelper. The
     * unchecked cast assumes the helper registered for that class is a FromToDateSyncHelper; any
     * other type fails with ClassCastException where the result is used.
     */
    public FromToDateSyncHelper<ApiMyAttendanceEventEntry> getMyEntrySyncHelper() {
        return (FromToDateSyncHelper<ApiMyAttendanceEventEntry>) SyncHelper.getSyncHelper(context,
                ApiMyAttendanceEventEntry.class);
    }

    /**
     * The value is stored as epoch milliseconds. A missing key yields 0, i.e. the epoch itself,
     * which callers can test for as "never set".
     */
    public Date getMyClearDataDate() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        long current = sp.getLong("SyncMyLeaveRequests_ClearDataDate", 0);
        return new Date(current);
    }

    public void setMyClearDataDate(Date date) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        // commit() writes synchronously before returning, unlike apply(). A null date throws
        // NullPointerException at getTime().
        sp.edit().putLong("SyncMyLeaveRequests_ClearDataDate", date.getTime()).commit();
    }

    public void resetMyClearDataDate() {
        // Stores whatever DateTimeHelper.getTodayDate(7) returns. The only pruning check in this
        // class reads the subordinate date, not this one.
        Date futureDate = DateTimeHelper.getTodayDate(7);
        setMyClearDataDate(futureDate);
    }

    public Date getSubClearDataDate() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        long current = sp.getLong("SyncSubordinatesLeaveRequest_ClearDataDate", 0);
        return new Date(current);
    }

    public void setSubClearDataDate(Date date) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        sp.edit().putLong("SyncSubordinatesLeaveRequest_ClearDataDate", date.getTime()).commit();
    }

    /**
     * Moves the subordinate clear date to getTodayDate(7). The prune in getSubApprovalDataInRange
     * runs only once this stored date falls before today, so every reset postpones pruning.
     */
    public void resetSubClearDataDate() {
        Date futureDate = DateTimeHelper.getTodayDate(7);
        setSubClearDataDate(futureDate);
    }

    public FromToDateSyncHelper<ApiMyAttendanceEventEntry> getMyRequestSyncHelper() {
        return (FromToDateSyncHelper<ApiMyAttendanceEventEntry>) SyncHelper.getSyncHelper(context,
                ApiMyAttendanceEventEntry.class);
    }

    public FromToDateSyncHelper<ApiSubApprovalEventEntry> getApprovalSyncHelper() {
        return (FromToDateSyncHelper<ApiSubApprovalEventEntry>) SyncHelper.getSyncHelper(context,
                ApiSubApprovalEventEntry.class);
    }

    public FromToDateSyncHelper<ApiSubAttendanceEventEntry> getSubEntrySyncHelper() {
        return (FromToDateSyncHelper<ApiSubAttendanceEventEntry>) SyncHelper.getSyncHelper(context,
                ApiSubAttendanceEventEntry.class);
    }

    /**
     * Table accessors resolve through DataSetHelper against WalletDatabase. The caller opens the
     * SQLiteDatabase handle and must close it.
     */
    public TableHelper<ApiMyAttendanceEventEntry> getMyEventRequestDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class,
                ApiMyAttendanceEventEntry.class);
    }

    public TableHelper<ApiSubApprovalEventEntry> getSubApprovalDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class,
                ApiSubApprovalEventEntry.class);
    }

    public TableHelper<ApiSubAttendanceEventEntry> getSubEntryDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class,
                ApiSubAttendanceEventEntry.class);
    }

    /**
     * Fetches approval entries with no date or associate filter and hands the wrapped response to
     * listener without writing anything to the cache.
     */
    public void getSubEventsApprovals(final RequestListener<SyncResponse> listener) {
        RequestCompletedListenerWrapper<SyncResponse> wrapper = new RequestCompletedListenerWrapper<>(context,
                listener);
        getWebService().GetSubApprovalEntries(wrapper);
    }

    /**
     * Requests my entries for the whole current calendar month. For a 30-day month, the first
     * bound is day 1 and the second is day 1 plus 29 days, i.e. day 30.
     */
    public void getEventRequests(final RequestListener<SyncResponse> listener) {
        Date fromDate;
        Date toDate;
        int noOfDaysThisMonth;

        Calendar calendar = Calendar.getInstance();

        // set(year, month, 1) changes only the date fields, so hour, minute, second and
        // millisecond stay at the current time and both bounds carry the current clock time rather
        // than midnight.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        fromDate = calendar.getTime();

        // getActualMaximum on the first-of-month calendar gives the length of the current month
        // (for example 31). Adding one less than that lands on the last day without rolling into
        // the next month.
        noOfDaysThisMonth = calendar.getActualMaximum(Calendar.DATE);
        calendar.add(Calendar.DATE, (noOfDaysThisMonth - 1));
        toDate = calendar.getTime();

        RequestCompletedListenerWrapper<SyncResponse> wrapper = new RequestCompletedListenerWrapper<>(context,
                listener);
        getWebService().GetMyEventEntries(fromDate, toDate, wrapper);

    }

    /**
     * Always goes to the server and ignores any cached rows. It returns false as soon as the
     * request is issued, and the entries arrive later through listener.
     */
    public boolean getMyDataInRange(List<String> codes, Date fromDate, Date toDate,
            final RequestListener<List<IEventEntry>> listener) {
        getMyDataFromServer(fromDate, toDate, listener, getMyRequestSyncHelper(), getMyEventRequestDatabase());

        return false;
    }

    /**
     * On success, every returned entry is upserted into the my-requests table, my clear date is
     * reset, and the server list itself (not a re-read of the table) is passed to listener.
     */
    private void getMyDataFromServer(final Date fromDate, final Date toDate,
            final RequestListener<List<IEventEntry>> listener,
            final FromToDateSyncHelper<ApiMyAttendanceEventEntry> syncHelper,
            final TableHelper<ApiMyAttendanceEventEntry> table) {
        RequestCompletedListenerWrapper<SyncResponse> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SyncResponse>() {

                    @Override
                    public void onSuccess(String msg, SyncResponse output) {
                        List<ApiMyAttendanceEventEntry> items = (ArrayList<ApiMyAttendanceEventEntry>) output
                                .getData();

                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate);
                        c.add(Calendar.DATE, 1);

                        SQLiteDatabase db = null;

                        // A failed save is only logged. The listener still receives the full
                        // server list, so the screen can show rows the cache did not keep.
                        try {
                            db = table.getWritableDatabase();
                            for (ApiMyAttendanceEventEntry item : items) {
                                table.insertOrUpdate(db, item);
                            }

                        } catch (Exception ex) {
                            Log.e("Request Data", "Error saving", ex);
                        } finally {
                            if (db != null) {
                                db.close();
                            }
                        }

                        resetMyClearDataDate();
                        // The raw List cast bypasses generic checks and hands the elements on
                        // unchanged as IEventEntry values.
                        listener.onSuccess("", (List) items);
                    }

                    @Override
                    public void onError(String errMsg, int statusCode) {
                        // A 503 opens the maintenance screen and then falls through, so the caller
                        // still gets onError unless the forbidden test also matches. A forbidden
                        // message or a 403 only refreshes the cookie, and the caller receives no
                        // callback at all. errMsg must be non-null, or equals() throws.
                        if (statusCode == 503) {
                            Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                            context.startActivity(i);
                        }
                        if (errMsg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                            Common.NewCookie(context);
                        } else {
                            listener.onError(errMsg, statusCode);
                        }
                    }
                });
        getWebService().GetMyEventEntries(fromDate, toDate, wrapper);
    }

    /**
     * Delegates to the server path with the subordinate-entry helper and table and returns true
     * right away. The results arrive through listener.
     */
    public boolean getSubordinateDataInRange(List<String> codes, final int associateId, final Date fromDate,
            final Date toDate, final Date toMonth, final RequestListener<List<IEventEntry>> listener) {

        getSubordinateEntriesFromServer(associateId, fromDate, toDate, toMonth, listener, getSubEntrySyncHelper(),
                getSubEntryDatabase());
        return true;
    }

    /**
     * Server path for approvals. The web call carries no associate or date filter, so the response
     * is cached first and the answer is then read back from the local table filtered by
     * associateId and the range. The listener therefore sees stored rows, not the raw response.
     */
    private void getSubApprovalEntriesFromServer(final int associateId, final Date fromDate, final Date toDate,
            final Date toMonth, final RequestListener<List<IEventEntry>> listener,
            final FromToDateSyncHelper<ApiSubApprovalEventEntry> syncHelper,
            final TableHelper<ApiSubApprovalEventEntry> table) {
        RequestCompletedListenerWrapper<SyncResponse> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SyncResponse>() {

                    @Override
                    public void onSuccess(String msg, SyncResponse output) {

                        List<ApiSubApprovalEventEntry> items = (ArrayList<ApiSubApprovalEventEntry>) output
                                .getData();

                        // c is toDate plus one day. Rows are saved only if c is not before the
                        // cached from-date. For example, with the from-date on day 10: toDate day
                        // 8 gives c day 9, which is before day 10, so the save is skipped. toDate
                        // day 9 gives c day 10, so the rows are saved.
                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate);
                        c.add(Calendar.DATE, 1);

                        if (!c.getTime().before(syncHelper.getFromDate())) {
                            SQLiteDatabase db = null;

                            try {
                                db = table.getWritableDatabase();
                                for (ApiSubApprovalEventEntry item : items) {
                                    table.insertOrUpdate(db, item);
                                }

                                // The from-date is set only after every insert succeeds. If one
                                // throws, the from-date stays where it was, and the next request
                                // for the same range goes to the server again. Reached from
                                // getSubApprovalDataInRange, fromDate is before the stored
                                // from-date, so this widens the cached window backward.
                                syncHelper.setFromDate(fromDate);
                            } catch (Exception ex) {
                                Log.e("AggregateDate", "Error saving", ex);
                            } finally {
                                if (db != null) {
                                    db.close();
                                }
                            }
                        }
                        // items2 starts empty and read errors are swallowed, so a failed read
                        // still reports success, with an empty list.
                        List<ApiSubApprovalEventEntry> items2 = new ArrayList<>();
                        SQLiteDatabase db = null;
                        try {
                            db = table.getReadableDatabase();
                            items2 = getSubApprovalEntries(db, table, associateId, fromDate, toDate);
                        } catch (Exception ex) {
                        } finally {
                            if (db != null) {
                                db.close();
                            }
                        }
                        // Resetting here postpones the next prune, because the rows were just
                        // refreshed.
                        resetSubClearDataDate();
                        listener.onSuccess("", (List) items2);
                    }

                    @Override
                    public void onError(String errMsg, int statusCode) {
                        if (statusCode == 503) {
                            Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                            context.startActivity(i);
                        }
                        if (errMsg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                            Common.NewCookie(context);
                        } else {
                            listener.onError(errMsg, statusCode);
                        }
                    }
                });
        getWebService().GetSubApprovalEntries(wrapper);
    }

    /**
     * Chooses between server and cache. If fromDate is before the cached from-date, the server
     * path runs and the method returns true. Otherwise it may prune old rows and then answers
     * synchronously from the table, calling listener before returning false. Example: with the
     * from-date on day 1, a request starting on day 5 is served locally.
     */
    public boolean getSubApprovalDataInRange(final int associateId, final Date fromDate, final Date toDate,
            final Date toMonth, final RequestListener<List<IEventEntry>> listener) {
        FromToDateSyncHelper<ApiSubApprovalEventEntry> syncHelper = getApprovalSyncHelper();
        TableHelper<ApiSubApprovalEventEntry> table = getSubApprovalDatabase();
        SQLiteDatabase db = null;

        // A stored time of 0 means the date was never set. Without this reset, the epoch would be
        // before today and the prune below would run on first use.
        Date clearDataDate = getSubClearDataDate();
        if (clearDataDate.getTime() == 0) {
            resetSubClearDataDate();
        }

        if (fromDate.before(syncHelper.getFromDate())) {
            getSubApprovalEntriesFromServer(associateId, fromDate, toDate, toMonth, listener, syncHelper, table);
            return true;
        } else {
            // The prune runs only once the clear date has passed. If the default from-date is
            // earlier than fromDate, rows whose ToDate precedes it are deleted and the sync
            // from-date moves to it, so the cached window now starts there. The clear date is
            // reset whether or not anything was deleted.
            if (getSubClearDataDate().before(DateTimeHelper.getTodayDate())) {
                Date defaultFromDate = ApiSubApprovalEventEntry.getDefaultFromDate();
                if (defaultFromDate.before(fromDate)) {
                    table.delete(null, "ToDate < ?", new String[] { Long.toString(defaultFromDate.getTime()) });
                    getApprovalSyncHelper().setFromDate(defaultFromDate);
                }
                resetSubClearDataDate();
            }

            try {
                db = table.getReadableDatabase();

                List<ApiSubApprovalEventEntry> data = getSubApprovalEntries(db, table, associateId, fromDate, toDate);

                listener.onSuccess("", (List) data);
            } catch (Exception ex) {
                // Any read failure reaches listener as status 503 with a generic message. This
                // goes straight to the caller's listener, not through the wrapper handlers, so no
                // maintenance screen opens.
                listener.onError(context.getString(R.string.unable_to_process_msg), 503);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        // Reached only on the local path, after listener has already been called.
        return false;
    }

    /**
     * This associate's stored approval entries that overlap fromDate to toDate, newest first. An
     * entry matches if it spans fromDate, spans toDate or lies wholly inside the range. Together
     * these cover every overlap. The seven arguments below must stay in this placeholder order,
     * and dates are compared as epoch milliseconds.
     */
    private List<ApiSubApprovalEventEntry> getSubApprovalEntries(SQLiteDatabase db, TableHelper<ApiSubApprovalEventEntry> table,
            int associateId, Date fromDate, Date toDate) {
        // Example for a range of days 5–10: an entry 3–6 matches the first clause, 8–12 the
        // second, 6–7 the third and 1–15 the first, while 1–4 and 11–14 match none.
        String selection = "((FromDate <= ? AND ToDate >= ?) OR (FromDate <= ? AND ToDate >= ?) OR ( FromDate >= ? AND ToDate <= ?)) "
                + " AND " + "AssociateId = ?";

        return table.getList(db,
                selection,
                new String[] { Long.toString(fromDate.getTime()), Long.toString(fromDate.getTime()),
                        Long.toString(toDate.getTime()), Long.toString(toDate.getTime()),
                        Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()),
                        Integer.toString(associateId) },
                "FromDate desc", null);
    }

    /**
     * Server path for subordinate entries. Unlike the approval path, the request is filtered by
     * associate and dates on the server, and listener receives the server list itself rather than
     * a table read. The save uses the same toDate-plus-one-day rule as the approval path.
     */
    private void getSubordinateEntriesFromServer(final int associateId, final Date fromDate, final Date toDate,
            final Date toMonth, final RequestListener<List<IEventEntry>> listener,
            final FromToDateSyncHelper<ApiSubAttendanceEventEntry> syncHelper,
            final TableHelper<ApiSubAttendanceEventEntry> table) {
        RequestCompletedListenerWrapper<SyncResponse> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SyncResponse>() {

                    @Override
                    public void onSuccess(String msg, SyncResponse output) {
                        List<ApiSubAttendanceEventEntry> items = (ArrayList<ApiSubAttendanceEventEntry>) output
                                .getData();

                        List<IEventEntry> items2 = new ArrayList<>();
                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate);
                        c.add(Calendar.DATE, 1);

                        if (!c.getTime().before(syncHelper.getFromDate())) {
                            SQLiteDatabase db = null;

                            try {
                                db = table.getWritableDatabase();
                                for (ApiSubAttendanceEventEntry item : items) {
                                    table.insertOrUpdate(db, item);
                                }

                                // As with approvals, the from-date advances only if every insert
                                // succeeded.
                                syncHelper.setFromDate(fromDate);
                            } catch (Exception ex) {
                                Log.e("AggregateDate", "Error saving", ex);
                            } finally {
                                if (db != null) {
                                    db.close();
                                }
                            }
                        }

                        // Copying item by item produces a List<IEventEntry>, because a
                        // List<ApiSubAttendanceEventEntry> cannot be passed where that type is
                        // required. The listener gets these items even when the save was skipped
                        // or failed.
                        for (ApiSubAttendanceEventEntry item : items) {
                            items2.add(item);
                        }
                        // Resets the same subordinate clear-date key the approval path uses, so a
                        // subordinate fetch also postpones pruning of the approval cache.
                        resetSubClearDataDate();
                        listener.onSuccess("", items2);
                    }

                    @Override
                    public void onError(String errMsg, int statusCode) {
                        if (statusCode == 503) {
                            Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                            context.startActivity(i);
                        }
                        if (errMsg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                            Common.NewCookie(context);
                        } else {
                            listener.onError(errMsg, statusCode);
                        }
                    }
                });
        getWebService().GetSubEventEntries(associateId, fromDate, toDate, toMonth, wrapper);
    }

    /**
     * Pure pass-through: nothing is cached and no sync date changes. It returns true once the
     * request is issued, and the results arrive through listener.
     */
    public boolean getHRDataInRange(final int associateId, final Date fromDate, final Date toDate, final Date toMonth,
            final RequestListener<List<IEventEntry>> listener) {

        RequestCompletedListenerWrapper<SyncResponse> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SyncResponse>() {

                    @Override
                    public void onSuccess(String msg, SyncResponse output) {

                        List<ApiSubAttendanceEventEntry> items2 = (ArrayList<ApiSubAttendanceEventEntry>) output
                                .getData();

                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate);
                        c.add(Calendar.DATE, 1);

                        List<IEventEntry> items = new ArrayList<>();
                        // addAll converts the typed server list into the List<IEventEntry> the
                        // listener expects.
                        items.addAll(items2);

                        listener.onSuccess("", items);
                    }

                    @Override
                    public void onError(String errMsg, int statusCode) {
                        if (statusCode == 503) {
                            Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                            context.startActivity(i);
                        }
                        if (errMsg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                            Common.NewCookie(context);
                        } else {
                            listener.onError(errMsg, statusCode);
                        }
                    }
                });

        getWebService().GetHrEventEntries(associateId, fromDate, toDate, toMonth, wrapper);

        return true;
    }

    /**
     * Returns true only if update() did not throw. The finally block still closes the database on
     * that return path, because finally runs before the method returns.
     */
    public boolean updateEventRequest(ApiSubApprovalEventEntry event) {
        TableHelper<ApiSubApprovalEventEntry> table = getSubApprovalDatabase();
        SQLiteDatabase db = null;
        try {
            db = table.getWritableDatabase();
            table.update(db, event);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Same contract as updateEventRequest, but against the my-requests table.
     */
    public boolean updateMyEventRequest(ApiMyAttendanceEventEntry event) {
        TableHelper<ApiMyAttendanceEventEntry> table = getMyEventRequestDatabase();
        SQLiteDatabase db = null;
        try {
            db = table.getWritableDatabase();
            table.update(db, event);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Queues the approval as a background post rather than calling the server directly. The body
     * is {"Events":[{"Id","Status","Remarks"}]}, tagged "approval-" plus the entry id. The method
     * always returns false.
     */
    public boolean RequestApproval(ApiSubApprovalEventEntry data, EventRequestStatusEnum status, String remarks) {

        JSONObject item = new JSONObject();
        JSONArray items = new JSONArray();

        try {
            item.put("Id", data.getId());
            item.put("Status", status.getStatus());
            item.put("Remarks", remarks);
            // The item is appended only after all three puts succeed. If one throws, Events is
            // posted as an empty array.
            items.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.context != null) {
                // This local JSONObject shadows the context field, which is why the post passes
                // this.context explicitly.
                JSONObject context = new JSONObject();

                context.put("Events", items);

                BackgroundPost.submitPost(this.context, AttendanceEventRequestWebService.class, "Index",
                        "approval-" + data.getId(), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the entry id, associate id, status code and remarks to the cancel service. Success is
     * passed through unchanged, and errors follow the same 503 and forbidden rules as the fetches.
     * It returns false immediately, and the result arrives through listener.
     */
    public boolean RequestCancel(ApiMyAttendanceEventEntry data, EventRequestStatusEnum status, String remarks,
            final RequestListener listener) {

        String id = data.getId();
        int associateId = data.getAssociateId();

        RequestCompletedListenerWrapper<SuccessJsonDataModel> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SuccessJsonDataModel>() {

                    @Override
                    public void onSuccess(String msg, SuccessJsonDataModel output) {

                        listener.onSuccess(msg, output);
                    }

                    // Even without @Override, this still implements the interface method, because
                    // its signature matches.
                    public void onError(String msg, int statusCode) {
                        {
                            if (statusCode == 503) {
                                Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                                context.startActivity(i);
                            }
                            if (msg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                                Common.NewCookie(context);
                            } else {
                                listener.onError(msg, statusCode);
                            }
                        }

                    }
                });

        getCancelWebService().eventCancelRequest(id, associateId, status.getStatus(), remarks, wrapper);

        return false;
    }

    /**
     * Same flow as RequestCancel, but calls eventDeleteRequest.
     */
    public boolean RequestDelete(ApiMyAttendanceEventEntry data, EventRequestStatusEnum status, String remarks,
            final RequestListener listener) {

        String id = data.getId();
        int associateId = data.getAssociateId();

        RequestCompletedListenerWrapper<SuccessJsonDataModel> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SuccessJsonDataModel>() {

                    @Override
                    public void onSuccess(String msg, SuccessJsonDataModel output) {

                        listener.onSuccess(msg, output);
                    }

                    public void onError(String msg, int statusCode) {
                        {
                            if (statusCode == 503) {
                                Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                                context.startActivity(i);
                            }
                            if (msg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                                Common.NewCookie(context);
                            } else {
                                listener.onError(msg, statusCode);
                            }
                        }

                    }
                });

        getCancelWebService().eventDeleteRequest(id, associateId, status.getStatus(), remarks, wrapper);

        return false;
    }

    /**
     * The body is identical to RequestCancel's, calling eventCancelRequest with the same
     * arguments, so the status value the caller passes is all that sets this request apart.
     */
    public boolean RequestCancelApprove(ApiMyAttendanceEventEntry data, EventRequestStatusEnum status, String remarks,
            final RequestListener listener) {

        String id = data.getId();
        int associateId = data.getAssociateId();

        RequestCompletedListenerWrapper<SuccessJsonDataModel> wrapper = new RequestCompletedListenerWrapper<>(context,
                new RequestListener<SuccessJsonDataModel>() {

                    @Override
                    public void onSuccess(String msg, SuccessJsonDataModel output) {

                        listener.onSuccess(msg, output);
                    }

                    public void onError(String msg, int statusCode) {
                        {
                            if (statusCode == 503) {
                                Intent i = new Intent(context, ServerUnderMaintenanceActivity.class);
                                context.startActivity(i);
                            }
                            if (msg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                                Common.NewCookie(context);
                            } else {
                                listener.onError(msg, statusCode);
                            }
                        }

                    }
                });

        getCancelWebService().eventCancelRequest(id, associateId, status.getStatus(), remarks, wrapper);

        return false;
    }

    /**
     * An entry matches if its EntryDate equals date to the millisecond, or if date lies within
     * FromDate..ToDate inclusive. The most recent AppliedDate wins. If the query throws, the
     * freshly constructed empty entry is returned.
     */
    public ApiMyAttendanceEventEntry getAttendanceEventEntry(Date date) {
        ApiMyAttendanceEventEntry item = new ApiMyAttendanceEventEntry();
        SQLiteDatabase db = null;
        try {
            db = getMyEventRequestDatabase().getReadableDatabase();
            item = getMyEventRequestDatabase().getItem(db,
                    "(EntryDate = ? OR (FromDate <= ? AND ToDate >= ?))",
                    new String[] { Long.toString(date.getTime()), Long.toString(date.getTime()),
                            Long.toString(date.getTime()) },
                    "AppliedDate DESC");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return item;
    }

    /**
     * Same matching as getAttendanceEventEntry, further narrowed by event type and associate. The
     * arguments follow placeholder order: type, three copies of the date, then associate.
     */
    public ApiSubAttendanceEventEntry getSubAttendanceEventEntry(int associateId, String eventTypeId, Date date) {
        ApiSubAttendanceEventEntry item = new ApiSubAttendanceEventEntry();
        SQLiteDatabase db = null;
        try {
            db = getSubEntryDatabase().getReadableDatabase();
            item = getSubEntryDatabase().getItem(db,
                    " EventTypeId = ? AND (EntryDate = ? OR (FromDate <= ? AND ToDate >= ?)) AND AssociateId = ?",
                    new String[] { eventTypeId, Long.toString(date.getTime()), Long.toString(date.getTime()),
                            Long.toString(date.getTime()), String.valueOf(associateId) },
                    "AppliedDate DESC");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return item;
    }

    /**
     * Upcoming entries of one type: a row is kept if its ToDate, EntryDate or ToDateTime is at or
     * after today. UNION merges identical rows, so a row meeting several conditions appears once.
     * The type is expanded into event ids by AttendanceEventService.
     */
    public List<ApiMyAttendanceEventEntry> getMyEventsForDashboard(final String eventTypeId) {

        TableHelper<ApiMyAttendanceEventEntry> table = getMyEventRequestDatabase();
        Date todayDate = DateTimeHelper.getTodayDate();
        List<String> eventTypelist = new AttendanceEventService(context).getEventIds(eventTypeId);
        String[] eventType = eventTypelist.toArray(new String[eventTypelist.size()]);
        List<ApiMyAttendanceEventEntry> items = new ArrayList<>();
        // An empty id list skips the query and returns an empty list, which also avoids building
        // an empty "IN ()" clause.
        if (eventTypelist.size() > 0) {
            SQLiteDatabase db = null;
            try {

                db = table.getReadableDatabase();

                // Today's time is written into the SQL as a numeric literal, while the event ids
                // are bound through the generated placeholders in list order.
                items = table.rawQuery(db, "select " + " * " + " from " + " (select * from AttendanceMyEventEntry"
                        + " where  " + "ToDate >=" + todayDate.getTime()
                        + " UNION " + " select * from AttendanceMyEventEntry where EntryDate "
                        + ">=" + todayDate.getTime()
                        + " UNION " + " select * from AttendanceMyEventEntry where ToDateTime"
                        + " >=" + todayDate.getTime() + ") " + " AttendanceMyEventEntry" + " where"
                        + " EventTypeId IN (" + Helper.makePlaceholders(eventTypelist.size()) + ")", eventType);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

        // A null from rawQuery becomes an empty list, so callers never receive null.
        return items == null ? new ArrayList<ApiMyAttendanceEventEntry>() : items;
    }

    /**
     * Same union as the typed overload but without the event-type filter. The selection arguments
     * are null because every value is already inlined into the SQL.
     */
    public List<ApiMyAttendanceEventEntry> getMyEventsForDashboard() {
        TableHelper<ApiMyAttendanceEventEntry> table = getMyEventRequestDatabase();
        Date todayDate = DateTimeHelper.getTodayDate();

        List<ApiMyAttendanceEventEntry> items = new ArrayList<>();

        SQLiteDatabase db = null;
        try {

            db = table.getReadableDatabase();

            items = table.rawQuery(db,
                    "select " + " * " + " from " + " (select * from AttendanceMyEventEntry"
                            + " where  " + "ToDate >=" + todayDate.getTime()
                            + " UNION " + " select * from AttendanceMyEventEntry where EntryDate "
                            + ">=" + todayDate.getTime()
                            + " UNION " + " select * from AttendanceMyEventEntry where ToDateTime"
                            + " >=" + todayDate.getTime() + ") ",
                    null);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return items == null ? new ArrayList<ApiMyAttendanceEventEntry>() : items;
    }
}
