/*
 * Serves attendance records from a local SQLite store and from AttendanceDataWebService, for three
 * sets of data: the user's own records, a subordinate's records and HR lookups by associate.
 * Results reach callers through RequestListener callbacks, and the boolean returns show whether a
 * server request was started (true) or the answer was given at once from the table (false).
 * Subordinate range requests check the synced from/to window held by a per-associate sync helper,
 * and widen that window when fetched data adjoins it. Two SharedPreferences timestamps record when
 * local cleanup last ran. The dashboard, validation grouping and menu-rights methods read only
 * local tables.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiCalendarSettings;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ApiValidationGrouping;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.sync.SubAttendanceDataSyncHelper;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

public class AttendanceDataService {

    public static final String TAG = "AttendanceDataService";
    /**
     * Used for every preference read, table helper, web service and string resource in this class,
     * so it must stay valid for as long as the service is used.
     */
    private Context mContext;

    public AttendanceDataService(Context context) {
        mContext = context;
    }

    /**
     * Static factory for the whole WalletDatabase data set. The instance methods below instead get
     * one TableHelper per bean class from the same database.
     */
    public static DataSetHelper<WalletDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    public TableHelper<ApiMyTimeAttendanceData> getApiMyAttendanceDatabase() {
        return DataSetHelper.getTableHelper(mContext, WalletDatabase.class, ApiMyTimeAttendanceData.class);
    }

    public TableHelper<ApiValidationGrouping> getApiValidationGroupingDatabase() {
        return DataSetHelper.getTableHelper(mContext, WalletDatabase.class, ApiValidationGrouping.class);
    }

    public TableHelper<ApiSubTimeAttendanceData> getSubAttendanceDatabase() {
        return DataSetHelper.getTableHelper(mContext, WalletDatabase.class, ApiSubTimeAttendanceData.class);
    }

    public TableHelper<ApiSubAttendanceEventEntry> getSubEventEntryAttendanceDatabase() {
        return DataSetHelper.getTableHelper(mContext, WalletDatabase.class, ApiSubAttendanceEventEntry.class);
    }

    public TableHelper<ApiAttendanceEventType> getSubEventTypeAttendanceDatabase() {
        return DataSetHelper.getTableHelper(mContext, WalletDatabase.class, ApiAttendanceEventType.class);
    }
    /**
     * Each of these last-sync getters asks a sync helper, which is built on every call, so no sync
     * state is cached in this object.
     */
    public Date getMyLastSync() {
        return getMySyncHelper().getLastSync();
    }

    public Date getValidationGroupingLastSync() {
        return getValidationGroupingSyncHelper().getLastSync();
    }

    public Date getSubordinateLastSync(int associateId) {
        return getSubAttendanceSyncHelper(associateId).getLastSync();
    }

    public AttendanceDataWebService getWebService() {
        return new AttendanceDataWebService(mContext);
    }

    /**
     * An unset key yields 0, so the result is then the epoch date. Callers treat getTime() == 0 as
     * "never recorded" and seed it through resetMyClearDataDate.
     */
    public Date getMyClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        long millis = prefs.getLong("SyncApiMyAttendanceData_ClearDataDate", 0);
        return new Date(millis);
    }

    public void setMyClearDataDate(Date date) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit() writes synchronously, so a getMyClearDataDate call right after this sees the
        // new value. Its boolean result is not checked.
        prefs.edit().putLong("SyncApiMyAttendanceData_ClearDataDate", date.getTime()).commit();
    }

    public Date getSubClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        long millis = prefs.getLong("SyncSubordinatesAttendanceData_ClearDataDate", 0);
        return new Date(millis);
    }

    public void setSubClearDataDate(Date date) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit().putLong("SyncSubordinatesAttendanceData_ClearDataDate", date.getTime()).commit();
    }

    /**
     * The cast depends on SyncHelper.getSyncHelper returning a FromToDateSyncHelper for
     * ApiMyTimeAttendanceData. Any other subtype throws ClassCastException here.
     */
    public FromToDateSyncHelper<ApiMyTimeAttendanceData> getMySyncHelper() {
        return (FromToDateSyncHelper<ApiMyTimeAttendanceData>) SyncHelper.getSyncHelper(mContext, ApiMyTimeAttendanceData.class);
    }

    public SyncHelper<ApiValidationGrouping> getValidationGroupingSyncHelper() {
        return SyncHelper.getSyncHelper(mContext, ApiValidationGrouping.class);
    }

    public SyncHelper<ApiCalendarSettings> getCalendarSettingSyncHelper() {
        return SyncHelper.getSyncHelper(mContext, ApiCalendarSettings.class);
    }

    /**
     * A new helper is built for each associateId. The synced window that getSubordinateDataInRange
     * checks therefore belongs to that one associate.
     */
    public SubAttendanceDataSyncHelper getSubAttendanceSyncHelper(int associateId) {
        return new SubAttendanceDataSyncHelper(mContext, associateId);
    }

    /**
     * Unlike the subordinate path, this always goes to the server and never answers from the local
     * table, so it always returns true.
     */
    public boolean getMyDataInRange(final Date fromDate, final Date toDate, final RequestListener<List<ITimeAttendance>> responseListener) {
        final FromToDateSyncHelper<ApiMyTimeAttendanceData> syncHelper = getMySyncHelper();
        final TableHelper<ApiMyTimeAttendanceData> table = getApiMyAttendanceDatabase();

        // Seeds the clear date on first use, so an unset preference is never compared as the
        // epoch.
        if (getMyClearDataDate().getTime() == 0) {
            resetMyClearDataDate();
        }

        getMyDataFromServer(fromDate, toDate, responseListener, syncHelper, table);
        return true;
    }

    public void resetMyClearDataDate() {
        setMyClearDataDate(DateTimeHelper.getTodayDate(Calendar.DAY_OF_WEEK));
    }

    public void resetSubClearDataDate() {
        setSubClearDataDate(DateTimeHelper.getTodayDate(Calendar.DAY_OF_WEEK));
    }

    public void getMyDataFromServer(final Date fromDate, final Date toDate, final RequestListener<List<ITimeAttendance>> responseListener, final FromToDateSyncHelper<ApiMyTimeAttendanceData> syncHelper, final TableHelper<ApiMyTimeAttendanceData> table) {
        // The wrapper gets mContext as well as the inner listener. Both outcomes below run as
        // callbacks after the web request ends, not before this method returns.
        getWebService().GetApiMyAttendanceData(fromDate, toDate, new RequestCompletedListenerWrapper<>(mContext,
                new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, final SyncResponse responseBody) {
                // The response payload is cast to a list of own-attendance beans. A payload of
                // another element type fails only when an element is used.
                final List<ApiMyTimeAttendanceData> data = (ArrayList<ApiMyTimeAttendanceData>) responseBody.getData();

                Calendar lastDate = Calendar.getInstance();
                lastDate.setTime(toDate);
                lastDate.add(Calendar.DATE, 1);

                SQLiteDatabase db = null;
                try {
                    db = table.getWritableDatabase();
                    // Each returned row is upserted inside one writable connection. A failure
                    // part-way is only logged, and rows already written stay written.
                    for (ApiMyTimeAttendanceData item : data) {
                        table.insertOrUpdate(db, item);
                    }
                } catch (Exception ex) {
                    Log.e("MyAttendanceData", "Error saving", ex);
                } finally {
                    if (db != null) db.close();
                }

                lastDate.setTime(fromDate);
                lastDate.add(Calendar.DATE, 1);

                db = null;
                try {
                    db = table.getWritableDatabase();
                    for (ApiMyTimeAttendanceData item : data) {
                        table.insertOrUpdate(db, item);
                    }
                } catch (Exception ex) {
                    Log.e("MyAttendanceData", "Error saving", ex);
                } finally {
                    if (db != null) db.close();
                }

                // Stamps the clear date after a successful save, then passes the raw server list
                // to the caller rather than reading the table back.
                resetMyClearDataDate();
                responseListener.onSuccess("", (List) data);
            }

            @Override
            public void onError(String message, int error) {
                // A forbidden result, matched by the resource string or by code 403, calls
                // Common.NewCookie instead of passing the error on. Other errors go to
                // responseListener.
                if (message.equals(mContext.getString(R.string.REQUEST_FORBIDDEN)) || error == 403) {
                    Common.NewCookie(mContext);
                } else {
                    responseListener.onError(message, error);
                }
            }
        }));
    }


    public boolean getSubordinateDataInRange(final int associateId, final Date fromDate, final Date toDate, final RequestListener<List<ITimeAttendance>> responseListener) {

        // The raw FromToDateSyncHelper type is used here so the same object can be passed to
        // getSubordinateDataFromServer.
        final FromToDateSyncHelper syncHelper = getSubAttendanceSyncHelper(associateId);
        final TableHelper<ApiSubTimeAttendanceData> table = getSubAttendanceDatabase();

            if (getSubClearDataDate().getTime() == 0) {
                resetSubClearDataDate();
            }

            // Serve from the local table when the requested range is already synced
            if (!fromDate.before(syncHelper.getFromDate()) && !toDate.after(syncHelper.getToDate())) {
                // Cleanup runs only while the stored clear date is before
                // DateTimeHelper.getTodayDate(). Stamping it again right after keeps later calls
                // from repeating it until that date passes.
                if (getSubClearDataDate().before(DateTimeHelper.getTodayDate())) {
                    Date startDate = ApiSubTimeAttendanceData.getDefaultFromDate();

                    // Removes this associate's rows older than the default start and moves its
                    // synced start forward to match.
                    if (startDate.before(fromDate)) {
                        // AttendanceDate is bound as a millisecond value from Date.getTime(), the
                        // same form the range query below uses.
                        table.delete(null, "AttendanceDate < ? AND AssociateId = ?", new String[]{Long.toString(startDate.getTime()), Integer.toString(associateId)});
                        syncHelper.setFromDate(startDate);
                    }
                    resetSubClearDataDate();
                }

                // Both ends of the range are inclusive, and rows are limited to this associate
                // because the table holds rows for many associates.
                List<ITimeAttendance> list = (List) table.getList("(AttendanceDate >= ? AND AttendanceDate <= ?) AND AssociateId = ?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()), Integer.toString(associateId)}, null, null);
                responseListener.onSuccess("", list);
                // False tells the caller the listener has already been called synchronously.
                return false;
            } else {

                getSubordinateDataFromServer(associateId, fromDate, toDate, responseListener, syncHelper, table);

                return true;
            }
    }

    public void getSubordinateDataFromServer(final int associateId, final Date fromDate, final Date toDate, final RequestListener<List<ITimeAttendance>> responseListener, final FromToDateSyncHelper<ApiSubTimeAttendanceData> syncHelper, final TableHelper<ApiSubTimeAttendanceData> table) {
        getWebService().GetApiSubAttendanceData(associateId, fromDate, toDate, new RequestCompletedListenerWrapper<>(mContext,
                new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, final SyncResponse responseBody) {
                        // The list stays unfiltered here. It may hold rows for other associates,
                        // and all of them are upserted, while only matching rows are returned
                        // below.
                        final List<ApiSubTimeAttendanceData> data = (ArrayList<ApiSubTimeAttendanceData>) responseBody.getData();

                        Calendar lastDate = Calendar.getInstance();
                        // lastDate is toDate plus one day, so a fetched range that ends the day
                        // before the synced start still counts as adjoining it.
                        lastDate.setTime(toDate);
                        lastDate.add(Calendar.DATE, 1);

                        Date from = syncHelper.getFromDate();

                        // Extend the synced range backwards when the new data adjoins it
                        if (!lastDate.getTime().before(syncHelper.getFromDate()) && fromDate.before(from)) {
                            SQLiteDatabase db = null;
                            try {
                                db = table.getWritableDatabase();
                                for (ApiSubTimeAttendanceData item : data) {
                                    table.insertOrUpdate(db, item);
                                }
                                // The window moves only after every upsert in the loop has
                                // succeeded. If saving throws, the start date stays unchanged.
                                syncHelper.setFromDate(fromDate);
                            } catch (Exception ex) {
                                Log.e("Sub-AggregateDate", "Error saving", ex);
                            } finally {
                                if (db != null) db.close();
                            }
                        }

                        lastDate.setTime(fromDate);
                        // lastDate is now fromDate plus one day, to test whether the fetched range
                        // begins no later than the day after the synced end.
                        lastDate.add(Calendar.DATE, 1);

                        Date to = syncHelper.getToDate();
                        // Extend the synced range forwards when the new data adjoins it
                        if (!lastDate.getTime().after(to) && toDate.after(to)) {
                            SQLiteDatabase db = null;
                            try {
                                db = table.getWritableDatabase();
                                for (ApiSubTimeAttendanceData item : data) {
                                    table.insertOrUpdate(db, item);
                                }
                                syncHelper.setToDate(toDate);
                            } catch (Exception ex) {
                                Log.e("Sub-AggregateDate", "Error saving", ex);
                            } finally {
                                if (db != null) db.close();
                            }
                        }

                        // The clear date is stamped even when neither branch stored anything.
                        resetSubClearDataDate();

                        List<ITimeAttendance> list = new ArrayList<>();
                        // Only rows whose AssociateId matches the request reach the listener,
                        // whatever else the server sent.
                        for (ApiSubTimeAttendanceData item : data) {
                            if (item.getAssociateId() == associateId) {
                                list.add(item);
                            }
                        }
                        responseListener.onSuccess("", list);
                    }

                    @Override
                    public void onError(String message, int error) {
                        responseListener.onError(message, error);
                    }
                }));
    }

    /**
     * HR lookups are never cached locally, so this always starts a request and returns true.
     */
    public boolean getHRDataInRange(final int associateId, final Date fromDate, final Date toDate, final RequestListener<List<ITimeAttendance>> responseListener) {
        getHRDataFromServer(associateId, fromDate, toDate, responseListener);
        return true;
    }

    public void getHRDataFromServer(final int associateId, final Date fromDate, final Date toDate, final RequestListener<List<ITimeAttendance>> responseListener) {
       getWebService().GetApiAssociateData(associateId, fromDate, toDate, new RequestCompletedListenerWrapper<>(mContext,
                new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, final SyncResponse responseBody) {

                        Calendar lastDate = Calendar.getInstance();
                        lastDate.setTime(toDate);
                        lastDate.add(Calendar.DATE, 1);

                        // The raw list is copied with a cast of each element to ITimeAttendance.
                        // An element of another type throws ClassCastException inside the
                        // callback. The lastDate computed above is not read afterwards.
                        List data = (ArrayList) responseBody.getData();

                        List<ITimeAttendance> list = new ArrayList<>();
                        for (int index = 0 ; index < data.size() ; index++) {
                            list.add((ITimeAttendance) data.get(index));
                        }
                        responseListener.onSuccess("", list);
                    }

                    @Override
                    public void onError(String message, int error) {
                        responseListener.onError(message, error);
                    }
                }));
    }

    public boolean getSubordinatesAttendanceList(Date date, RequestListener<List<ApiSubTimeAttendanceData>> mAttendanceListener) {
        // Drops the time of day, because the query matches attendanceDate exactly. A date carrying
        // a time would match no stored row.
        date = DateTimeHelper.getDatePart(date);
        TableHelper<ApiSubTimeAttendanceData> subAttendanceDatabase = getSubAttendanceDatabase();
        // Reads rows for every associate on that day. An empty table gives an empty list, still
        // passed to the listener.
        List<ApiSubTimeAttendanceData> list = subAttendanceDatabase.getList("attendanceDate = ?", new String[]{String.valueOf(date.getTime())}, null, null);
        mAttendanceListener.onSuccess("", list);
        return false;
    }

    /**
     * The listener is called only when the read succeeds. A failure is just logged, and the caller
     * then gets no callback at all.
     */
    public void getValidationGroupingData(RequestListener<List<ApiValidationGrouping>> listener) {
        SQLiteDatabase db = null;
        try {
            db = getApiValidationGroupingDatabase().getReadableDatabase();
            listener.onSuccess("", getApiValidationGroupingDatabase().getList(null, null, null, null));
        } catch (Exception e) {
            CrystalLog.e("ValidationGrouping Data", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * If the lookup throws, the caller gets a freshly constructed ApiValidationGrouping rather
     * than null. Otherwise it gets whatever getItem returns.
     */
    public ApiValidationGrouping getValidationGrouping(String validationId) {
        ApiValidationGrouping itemOne = new ApiValidationGrouping();
        try {
            itemOne = getApiValidationGroupingDatabase().getItem(null, "ValidationGroupingId = ?", new String[]{validationId}, null);
        } catch (Exception e) {
            CrystalLog.e("ValidationGrouping", e.getMessage());
        }
        return itemOne;
    }

    public List<ApiMyTimeAttendanceData> getMyAttendanceForDashboard() {
        List<ApiMyTimeAttendanceData> result = new ArrayList<>();
        SQLiteDatabase db = null;


        TableHelper<ApiMyTimeAttendanceData> table = getApiMyAttendanceDatabase();

        // Today's date is inlined into the SQL as a millisecond literal, matching how
        // AttendanceDate is stored elsewhere in this class.
        Date todayDate = DateTimeHelper.getTodayDate();

        try {
            db = table.getReadableDatabase();
            // Last working day before today, today, and first working day after today
            String query = "SELECT * " +
                    "FROM (Select * from "+ "AttendanceMyData" +" where "+"AttendanceDate" +" < " + todayDate.getTime() + " AND IsHoliday = 0 AND IsUnSwipe=0 AND IsWeekOff = 0 AND (isLeaveFH = 0 OR isLeaveSH = 0) order by "+"AttendanceDate" +" desc limit 1) " +
                    " union " +
                    " SELECT * " +
                    "FROM (Select * from "+ "AttendanceMyData" +" where "+"AttendanceDate" +" = " + todayDate.getTime() + " AND IsHoliday = 0 AND IsUnSwipe=0 AND IsWeekOff = 0 AND (isLeaveFH = 0 OR isLeaveSH = 0) limit 1) " +
                    " union " +
                    " SELECT * " +
                    "FROM (Select * from "+ "AttendanceMyData" +" where "+"AttendanceDate" +" > " + todayDate.getTime() + " AND IsHoliday = 0 AND IsUnSwipe=0 AND IsWeekOff = 0 AND (isLeaveFH = 0 OR isLeaveSH = 0) order by "+"AttendanceDate" +" limit 1); ";
            // The cursor is closed inside the try, so an exception while reading rows leaves the
            // cursor open. The method then returns the rows collected so far.
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                ApiMyTimeAttendanceData object = table.createObject(cursor);
                result.add(object);
            }
            cursor.close();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "DashboardItem Error: ", ex);
        } finally {
            if (db != null) db.close();
        }

        return result;
    }

    public List<ApiSubTimeAttendanceData> getSubAttendanceForDashboard() {
        List<ApiSubTimeAttendanceData> result = new ArrayList<>();
        SQLiteDatabase db = null;
        TableHelper<ApiSubTimeAttendanceData> table = getSubAttendanceDatabase();

        Date todayDate = DateTimeHelper.getTodayDate();

        try {
            db = table.getReadableDatabase();
            // Ordering by FirstInPunch ascending means the row kept for each associate below is
            // the one with the earliest first punch.
            result = table.getList(db, " AttendanceDate" + " = " + todayDate.getTime(), null, "FirstInPunch ASC", null);
            // Keep only the first entry per associate
            List<ApiSubTimeAttendanceData> result1 = new ArrayList<>();
            // Example: rows (A, 9:05), (B, 9:10), (A, 9:30) give A at 9:05 and B at 9:10. The
            // TreeSet only records which associate ids have already been seen.
            TreeSet<Integer> ids = new TreeSet<>();
            for (ApiSubTimeAttendanceData data : result) {
                if (!ids.contains(data.getAssociateId()))
                {
                    result1.add(data);
                    ids.add(data.getAssociateId());
                }
            }
            return result1;
        } catch (Exception ex) {
            CrystalLog.e(TAG, "DashboardItem Error: ", ex);
        } finally {
            if (db != null) db.close();
        }

        // Reached only after an exception. It returns whatever result then holds: empty if getList
        // threw, or the unfiltered list if a later step threw.
        return result;
    }
    public List<ApiSubAttendanceEventEntry> getSubAttendanceEventEntryForDashboard() {
        Log.e("Att_dash","Att_dash getSubAttendanceEventEntryForDashboard called ");
        List<ApiSubAttendanceEventEntry> subAttEventEntry = new ArrayList<>();
        TableHelper<ApiSubAttendanceEventEntry> table = getSubEventEntryAttendanceDatabase();

        final Date todayDate = DateTimeHelper.getTodayDate();

        try {
            // SQL gives AND precedence over OR, so this matches entries whose ToDate–FromDate span
            // covers today, or whose FromDateTime is today or later.
            subAttEventEntry = table.getList("ToDate >= ? AND FromDate <= ? OR FromDateTime >= ?",
                    new String[]{Long.toString(todayDate.getTime()),
                            Long.toString(todayDate.getTime()),
                            Long.toString(todayDate.getTime())},null,null);
        } catch (Exception ex) {
            CrystalLog.e(TAG, "DashboardItem Error: ", ex);
        }
        return subAttEventEntry;
    }

    /**
     * Runs one query per entry and keys the map by event type id. Entries sharing an id overwrite
     * the same key with identical results. An empty input gives an empty map.
     */
    public HashMap<String, List<ApiAttendanceEventType>> getSubAttendanceEventTypeForDashboard(List<ApiSubAttendanceEventEntry> subAttEventEntry) {
        Log.e("Att_dash","Att_dash getSubAttendanceEventEntryForDashboard subAttEventType size "+subAttEventEntry.size());
        List<ApiAttendanceEventType> subAttEventType = new ArrayList<>();
        HashMap<String, List<ApiAttendanceEventType>> mapApi = new HashMap<>();
        TableHelper<ApiAttendanceEventType> table = getSubEventTypeAttendanceDatabase();
        try {
            for (ApiSubAttendanceEventEntry item : subAttEventEntry) {
                List<ApiAttendanceEventType> types = table.getList("EventTypeId = ? ",
                        new String[]{item.getEventTypeId()},null,null);
                mapApi.put( item.getEventTypeId(),types);
            }
        } catch (Exception ex) {
            CrystalLog.e(TAG, "DashboardItem Error: ", ex);
        }
        return mapApi;
    }

    /**
     * Returns the first matching menu row's isRightExists(option). With no row, a null list or any
     * exception, it returns false, and the helper is closed in every case.
     */
    public boolean hasMenuRights(UUID itemId, String option) {
        DataSetHelper<WalletDatabase> dataSetHelper = null;
        try {
            dataSetHelper = WalletDatabase.getHelper(mContext);
            TableHelper<ApiMenuModel> tableHelper = dataSetHelper.getTableHelper(ApiMenuModel.class);

            // The id is spliced into the SQL text from UUID.toString(), which is made only of hex
            // digits and hyphens.
            List<ApiMenuModel> mList = tableHelper.getList("Id= '" + itemId.toString() + "'", null, null, null);
            if (mList != null && mList.size() > 0) {
                return mList.get(0).isRightExists(option);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching Menu Rights from db: " + e);

        } finally {
            if (dataSetHelper != null) {
                dataSetHelper.close();
            }
        }
        return false;
    }
}
