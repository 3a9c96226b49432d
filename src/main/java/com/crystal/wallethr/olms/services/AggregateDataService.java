/*
 * Serves per-day aggregate data for the user, for one subordinate, or straight from the HR
 * endpoint, using a local SQLite cache and web-service calls. For the own and subordinate paths, a
 * FromToDateSyncHelper holds the date window already cached. Requests inside that window are
 * answered from the table; other requests go to the server, whose rows are stored and widen the
 * window only when they join it without a gap. A clear-data date per table, kept in default
 * SharedPreferences, limits how often old rows are pruned. The range methods return true when the
 * listener will be called later and false when it already was.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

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
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.sync.SubordinateAggregateDataSyncHelper;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Holds no state besides the context; helpers, tables and the web service are obtained on each
 * call.
 */
public class AggregateDataService {
    public static final String TAG = "AggregateDataService";
    private Context context;


    public AggregateDataService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiMyAggregateData> getApiMyAggregateDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyAggregateData.class);
    }

    public TableHelper<ApiSubAggregateData> getSubordinatesAggregateDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubAggregateData.class);
    }

    public Date getMyLastSync(){
        return getMySyncHelper().getLastSync();
    }

    public Date getSubordinateLastSync(int employeeId){
        return getSubAggregateSyncHelper(employeeId).getLastSync();
    }

    public SyncHelper<CalendarSettingModel> getCalendarSettingSyncHelper() {
        return SyncHelper.getSyncHelper(context, CalendarSettingModel.class);
    }

    public OLMSApiAggregateDataWebService getWebService() {
        return new OLMSApiAggregateDataWebService(context);
    }

    /**
     * When the key has never been written, the default 0 gives the epoch, which the range methods
     * treat as unset.
     */
    public Date getMyClearDataDate() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        long longDate = sharedPrefs.getLong("SyncApiMyAggregateData_ClearDataDate", 0);
        return new Date(longDate);
    }

    /**
     * commit writes synchronously, so a following getMyClearDataDate sees the new value.
     */
    public void setMyClearDataDate(Date date) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("SyncApiMyAggregateData_ClearDataDate", date.getTime()).commit();
    }

    /**
     * Uses a separate key from the own data, and that one key is shared by every subordinate
     * employee.
     */
    public Date getSubClearDataDate() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        long longDate = sharedPrefs.getLong("SyncSubordinatesAggregateData_ClearDataDate", 0);
        return new Date(longDate);
    }

    public void setSubClearDataDate(Date date) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("SyncSubordinatesAggregateData_ClearDataDate", date.getTime()).commit();
    }

    /**
     * The cast assumes the helper registered for ApiMyAggregateData is a FromToDateSyncHelper;
     * otherwise a ClassCastException is thrown here.
     */
    public FromToDateSyncHelper<ApiMyAggregateData> getMySyncHelper() {
        return (FromToDateSyncHelper<ApiMyAggregateData>) SyncHelper.getSyncHelper(context, ApiMyAggregateData.class);
    }

    /**
     * Same lookup as getCalendarSettingSyncHelper.
     */
    public SyncHelper<CalendarSettingModel> getSync() {
        return SyncHelper.getSyncHelper(context, CalendarSettingModel.class);
    }

    /**
     * A new helper is built on each call, scoped by the given employee id.
     */
    public SubordinateAggregateDataSyncHelper getSubAggregateSyncHelper(int employeeId) {
        return new SubordinateAggregateDataSyncHelper(context, employeeId);
    }

    public static DataSetHelper<WalletDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    /**
     * If fromDate..toDate lies inside the synced window, the method answers from the table, calls
     * the listener and then returns false. Otherwise it starts a server fetch and returns true at
     * once. Example: with a window of 1–31 March, a request for 5–10 March reads the table, while
     * a request for 25 March–3 April goes to the server.
     */
    public boolean getMyDataInRange(final Date fromDate, final Date toDate, final RequestListener<List<IAggregateData>> listener) {
        final FromToDateSyncHelper<ApiMyAggregateData> FromToDateSyncHelper = getMySyncHelper();
        final TableHelper<ApiMyAggregateData> calendarSettingTableHelper = getApiMyAggregateDatabase();
        // An epoch value means the clear date was never stored. Setting it now delays the first
        // pruning instead of pruning on this call.
        if (getMyClearDataDate().getTime() == 0) {
            resetMyClearDataDate();
        }
        if (fromDate.before(FromToDateSyncHelper.getFromDate()) || toDate.after(FromToDateSyncHelper.getToDate())) {
            //We need to get data from the server
            getMyDataFromServer(fromDate, toDate, listener, FromToDateSyncHelper, calendarSettingTableHelper);
            return true;
        }

        // Pruning runs only once the stored clear date has passed. It then stores a fresh date
        // from DateTimeHelper.getTodayDate(7), so pruning waits again.
        if (getMyClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date lowestPossibleDate = ApiMyAggregateData.getDefaultFromDate();
            // Rows dated before the default from date are deleted only when the request starts
            // after that date. The window's from date is raised to match, so later requests for
            // those days go back to the server.
            if (lowestPossibleDate.before(fromDate)) {
                calendarSettingTableHelper.delete(null, "date < ?", new String[]{Long.toString(lowestPossibleDate.getTime())});
                getMySyncHelper().setFromDate(lowestPossibleDate);
            }
            resetMyClearDataDate();
        }

        // Dates are stored as epoch milliseconds, so the bounds are passed as millisecond strings;
        // both ends are inclusive.
        List<ApiMyAggregateData> list = calendarSettingTableHelper.getList(
                "date >= ? AND date <= ?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())}, null, null);
        // Raw cast: the same list of ApiMyAggregateData rows is handed over as IAggregateData.
        List<IAggregateData> aggregateDataList = (List) list;
        listener.onSuccess("", aggregateDataList);
        return false;
    }

    public void resetMyClearDataDate() {
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public void resetSubClearDataDate() {
        setSubClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    /**
     * On success, rows are cached only where they extend the window without a gap, but the
     * listener always receives the full server list, cached or not. Save errors are logged and not
     * passed on.
     */
    public void getMyDataFromServer(final Date fromDate, final Date toDate,
                                    final RequestListener<List<IAggregateData>> listener, final FromToDateSyncHelper<ApiMyAggregateData> FromToDateSyncHelper,
                                    final TableHelper<ApiMyAggregateData> calendarSettingTableHelper) {

        getWebService().GetApiMyAggregateData(fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                List<ApiMyAggregateData> serverData = (ArrayList<ApiMyAggregateData>) syncResponse.getData();

                // toDate plus one day is the latest window start that the fetched range can still
                // touch without leaving a gap.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                calendar.add(Calendar.DATE, 1);

                Date nonFetchedFromDate = FromToDateSyncHelper.getFromDate();
                // Lower-end merge: the fetch must reach the window start and begin before it.
                // Example: with a window of 10–20 March, a request for 1–9 March gives 10 March,
                // which is not before 10 March, so the rows are saved and the from date becomes 1
                // March. A request for 1–5 March gives 6 March, so nothing is cached and the
                // window stays.
                if (!(calendar.getTime().before(FromToDateSyncHelper.getFromDate())) && fromDate.before(nonFetchedFromDate)) {
                    SQLiteDatabase sqLiteDatabase = null;
                    try {
                        sqLiteDatabase = calendarSettingTableHelper.getWritableDatabase();
                        for (ApiMyAggregateData calendarSettingModel : serverData) {
                            calendarSettingTableHelper.insertOrUpdate(sqLiteDatabase, calendarSettingModel);
                        }
                        // The window moves only after every row was written. An exception in the
                        // loop leaves it unchanged, so those days are fetched again later.
                        FromToDateSyncHelper.setFromDate(fromDate);
                    } catch (Exception ex) {
                        Log.e("MyAggregateDate", "Error saving", ex);
                    } finally {
                        if (sqLiteDatabase != null) {
                            sqLiteDatabase.close();
                        }
                    }
                }

                // Upper-end merge: fromDate plus one day must not lie after the window end, and
                // toDate must pass it. Example: with a window of 10–20 March, a request for 19–25
                // March gives 20 March, so the rows are saved and the end becomes 25 March. A
                // request for 23–25 March gives 24 March and is not cached.
                calendar.setTime(fromDate);
                calendar.add(Calendar.DATE, 1);
                Date nonFetchedToDate = FromToDateSyncHelper.getToDate();
                if (!(calendar.getTime().after(nonFetchedToDate)) && toDate.after(nonFetchedToDate)) {
                    SQLiteDatabase sqLiteDatabase = null;
                    try {
                        sqLiteDatabase = calendarSettingTableHelper.getWritableDatabase();
                        for (ApiMyAggregateData calendarSettingModel : serverData) {
                            calendarSettingTableHelper.insertOrUpdate(sqLiteDatabase, calendarSettingModel);
                        }
                        FromToDateSyncHelper.setToDate(toDate);
                    } catch (Exception ex) {
                        Log.e("MyAggregateDate", "Error saving", ex);
                    } finally {
                        if (sqLiteDatabase != null) {
                            sqLiteDatabase.close();
                        }
                    }
                }
                // The clear date is renewed after every successful fetch, which postpones pruning.
                resetMyClearDataDate();
                List<IAggregateData> aggregateDataList = (List) serverData;
                listener.onSuccess("", aggregateDataList);
            }

            @Override
            public void onError(String message, int code) {
                listener.onError(message, code);
            }
        }));
    }

    /**
     * Subordinate version of getMyDataInRange. The window comes from a per-employee helper, while
     * the table and the clear-data date are shared by all subordinates, so pruning and reads are
     * filtered by employeeId.
     */
    public boolean getSubordinateDataInRange(int employeeId, final Date fromDate, final Date toDate, final RequestListener<List<IAggregateData>> listener) {
        final FromToDateSyncHelper<ApiSubAggregateData> FromToDateSyncHelper = getSubAggregateSyncHelper(employeeId);
        final TableHelper<ApiSubAggregateData> calendarSettingTableHelper = getSubordinatesAggregateDatabase();
        if (getSubClearDataDate().getTime() == 0) {
            resetSubClearDataDate();
        }
        if (fromDate.before(FromToDateSyncHelper.getFromDate()) || toDate.after(FromToDateSyncHelper.getToDate())) {
            //We need to get data from the server
            getSubordinateDataFromServer(employeeId, fromDate, toDate, listener, FromToDateSyncHelper, calendarSettingTableHelper);
            return true;
        }

        // Because the clear date is shared, pruning for one employee resets it. Other employees'
        // old rows then stay until it passes again.
        if (getSubClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date lowestPossibleDate = ApiSubAggregateData.getDefaultFromDate();
            if (lowestPossibleDate.before(fromDate)) {
                calendarSettingTableHelper.delete(null, "date < ? AND employeeId=?", new String[]{Long.toString(lowestPossibleDate.getTime()), Integer.toString(employeeId)});
                FromToDateSyncHelper.setFromDate(lowestPossibleDate);
            }
            resetSubClearDataDate();
        }

        // Both bounds are inclusive, and only this employee's rows are read.
        List<ApiSubAggregateData> list = calendarSettingTableHelper.getList(
                "(date >= ? AND date <= ?) AND employeeId=?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()), Integer.toString(employeeId)},
                null, null);
        List<IAggregateData> aggregateDataList = (List) list;
        listener.onSuccess("", aggregateDataList);
        return false;
    }

    /**
     * Applies the same merge rules as getMyDataFromServer to this employee's window. Every
     * returned row is stored, but the listener gets only the rows whose employeeId matches.
     */
    public void getSubordinateDataFromServer(final int employeeId, final Date fromDate, final Date toDate,
                                             final RequestListener<List<IAggregateData>> listener, final FromToDateSyncHelper<ApiSubAggregateData> FromToDateSyncHelper,
                                             final TableHelper<ApiSubAggregateData> subordinatesAggregateDatabase) {

        getWebService().GetApiSubAggregateData(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                List<ApiSubAggregateData> serverData = (ArrayList<ApiSubAggregateData>) syncResponse.getData();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                calendar.add(Calendar.DATE, 1);

                Date nonFetchedFromDate = FromToDateSyncHelper.getFromDate();
                if (!(calendar.getTime().before(FromToDateSyncHelper.getFromDate())) && fromDate.before(nonFetchedFromDate)) {
                    SQLiteDatabase sqLiteDatabase = null;
                    try {
                        sqLiteDatabase = subordinatesAggregateDatabase.getWritableDatabase();
                        for (ApiSubAggregateData calendarSettingModel : serverData) {
                            subordinatesAggregateDatabase.insertOrUpdate(sqLiteDatabase, calendarSettingModel);
                        }
                        FromToDateSyncHelper.setFromDate(fromDate);
                    } catch (Exception ex) {
                        Log.e("Sub-AggregateDate", "Error saving", ex);
                    } finally {
                        if (sqLiteDatabase != null) {
                            sqLiteDatabase.close();
                        }
                    }
                }

                calendar.setTime(fromDate);
                calendar.add(Calendar.DATE, 1);
                Date nonFetchedToDate = FromToDateSyncHelper.getToDate();
                if (!(calendar.getTime().after(nonFetchedToDate)) && toDate.after(nonFetchedToDate)) {
                    SQLiteDatabase sqLiteDatabase = null;
                    try {
                        sqLiteDatabase = subordinatesAggregateDatabase.getWritableDatabase();
                        for (ApiSubAggregateData calendarSettingModel : serverData) {
                            subordinatesAggregateDatabase.insertOrUpdate(sqLiteDatabase, calendarSettingModel);
                        }
                        FromToDateSyncHelper.setToDate(toDate);
                    } catch (Exception ex) {
                        Log.e("Sub-AggregateDate", "Error saving", ex);
                    } finally {
                        if (sqLiteDatabase != null) {
                            sqLiteDatabase.close();
                        }
                    }
                }
                resetSubClearDataDate();
                // Filtering here makes the server result match the cached read, which is also
                // limited to employeeId.
                List<ApiSubAggregateData> employeeCalendarSettings = new ArrayList<>();
                for (ApiSubAggregateData calendarSettingModel : serverData) {
                    if (calendarSettingModel.getEmployeeId() == employeeId) {
                        employeeCalendarSettings.add(calendarSettingModel);
                    }
                }
                listener.onSuccess("", new ArrayList<IAggregateData>(employeeCalendarSettings));
            }

            @Override
            public void onError(String message, int code) {
                listener.onError(message, code);
            }
        }));
    }

    /**
     * HR data skips the cache: every call goes to the server, nothing is stored, and the method
     * always returns true.
     */
    public boolean getHRDataInRange(int employeeId, final Date fromDate, final Date toDate, final RequestListener<List<IAggregateData>> listener) {
        getHRDataFromServer(employeeId, fromDate, toDate, listener);
        return true;
    }

    public void getHRDataFromServer(final int employeeId, final Date fromDate, final Date toDate, final RequestListener<List<IAggregateData>> listener) {

        getWebService().GetAggregateData(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                calendar.add(Calendar.DATE, 1);
                // Response rows are copied into a new list before it is handed to the listener.
                List<IAggregateData> hrData = (ArrayList<IAggregateData>) syncResponse.getData();
                List<IAggregateData> aggregateDataList = new ArrayList<>();
                for (int i = 0; i < hrData.size(); i++) {
                    aggregateDataList.add(hrData.get(i));
                }

                listener.onSuccess("", aggregateDataList);

            }

            @Override
            public void onError(String message, int code) {
                listener.onError(message, code);
            }
        }));
    }

    /**
     * Reads every subordinate's row for one day, matching on the date part of date in epoch
     * milliseconds. The listener is called synchronously and false is returned; no server call is
     * made.
     */
    public boolean getSubordinatesAggregateList(Date date, RequestListener<List<ApiSubAggregateData>> listener) {
        List<ApiSubAggregateData> subAggregateDataList =
                getSubordinatesAggregateDatabase().getList("date = ?", new String[]{String.valueOf(DateTimeHelper.getDatePart(date).getTime())}, null, null);

        listener.onSuccess("", subAggregateDataList);
        return false;
    }

    /**
     * Picks up to three cached days around today: the latest before today, today itself and the
     * earliest after today. Each subquery skips holidays, unswiped days, week offs and days where
     * both halves carry leave, since a row passes when at least one half has no leave. UNION also
     * drops duplicate rows.
     */
    public List<ApiMyAggregateData> getMyAggregateForDashboard() {
        List<ApiMyAggregateData> list = new ArrayList<>();
        TableHelper<ApiMyAggregateData> calendarSettingTableHelper = getApiMyAggregateDatabase();
        Date todayDate = DateTimeHelper.getTodayDate();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = calendarSettingTableHelper.getReadableDatabase();
            // todayDate's epoch milliseconds are put directly into the SQL, to match the
            // millisecond Date column.
            Cursor cursor = sqLiteDatabase.rawQuery(
                    "SELECT * FROM (Select * from MyAggregateData where Date < " + todayDate.getTime() + " AND IsHoliday = 0 AND IsUnSwipe=0 AND IsWeekOff = 0 AND (HasLeaveSH = 0 OR HasLeaveFH = 0) order by Date desc limit 1)" +
                            " " +
                            " union " +
                            "SELECT * FROM (Select * from MyAggregateData where Date = " + todayDate.getTime() + " AND IsHoliday = 0 AND IsUnSwipe=0 AND IsWeekOff = 0 AND (HasLeaveSH = 0 OR HasLeaveFH = 0) limit 1)" +
                            " " +
                            " union " +
                            " SELECT * FROM (Select * from MyAggregateData where Date > " + todayDate.getTime() + " AND IsHoliday = 0 AND IsUnSwipe=0 AND IsWeekOff = 0 AND (HasLeaveSH = 0 OR HasLeaveFH = 0) order by Date limit 1); ", null);

            while (cursor.moveToNext()) {
                ApiMyAggregateData apiMyAggregateData = calendarSettingTableHelper.createObject(cursor);
                list.add(apiMyAggregateData);
            }
            cursor.close();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "DashboardItem Error: ", ex);
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return list;
    }

    /**
     * Returns one of today's cached rows per subordinate, keeping the first row found for each
     * employee id.
     */
    public List<ApiSubAggregateData> getSubAggregateForDashboard() {
        List<ApiSubAggregateData> subAggregateDataList;
        TableHelper<ApiSubAggregateData> calendarSettingTableHelper = getSubordinatesAggregateDatabase();
        Date todayDate = DateTimeHelper.getTodayDate();
        SQLiteDatabase sqLiteDatabase = null;
        List<ApiSubAggregateData> list = new ArrayList<>();
        try {
            sqLiteDatabase = calendarSettingTableHelper.getReadableDatabase();
            list = calendarSettingTableHelper.getList(sqLiteDatabase, " Date = "+todayDate.getTime(), null, null, null);

            subAggregateDataList = new ArrayList<>();
            // The set records employee ids already seen, so a later row with the same id is
            // dropped.
            TreeSet<Integer> employeeIds = new TreeSet<>();
            for (ApiSubAggregateData subAggregateData: list
                 ) {
                if(!employeeIds.contains(subAggregateData.getEmployeeId())) {
                    subAggregateDataList.add(subAggregateData);
                    employeeIds.add(subAggregateData.getEmployeeId());
                }
            }
        } catch (Exception ex) {
            CrystalLog.e(TAG, "DashboardItem Error: ", ex);
            // On failure the unfiltered rows read so far are returned
            subAggregateDataList = list;
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return subAggregateDataList;
    }

    /**
     * Looks up the menu row by id and asks it whether rightString exists. Only the first matching
     * row is checked, and false is returned when no row matches or the lookup throws.
     */
    public boolean hasMenuRights(UUID id, String rightString) {
        DataSetHelper<WalletDatabase> walletDatabaseDataSetHelper = null;
        try {
            walletDatabaseDataSetHelper = WalletDatabase.getHelper(context);
            TableHelper<ApiMenuModel> tableHelper = walletDatabaseDataSetHelper.getTableHelper(ApiMenuModel.class);

            List<ApiMenuModel> menuModelList = tableHelper.getList("Id= '" + id.toString() + "'", null, null, null);
            if (menuModelList != null && menuModelList.size() > 0) {
                ApiMenuModel item = menuModelList.get(0);
                return item.isRightExists(rightString);
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching Menu Rights from db: " + e);
        } finally {
            // The finally block runs on every path, including the early return, so the helper is
            // always closed.
            if (walletDatabaseDataSetHelper != null) {
                walletDatabaseDataSetHelper.close();
            }
        }
        return false;

    }
}
