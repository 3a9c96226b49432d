/*
 * Serves punch (time log) records, virtual punch settings and geo punch approvals, using a local
 * WalletDatabase table as a cache in front of OLMSApiTimeLogWebService. The caller's own time logs
 * are read locally when the requested range lies inside the sync helper's from-date window;
 * otherwise they are fetched and merged in, and that window is widened. Other users' logs always
 * come straight from the server and are never stored. Virtual punch settings are refreshed from
 * the server at most once per six hours, and each row gets a daily repeating alarm. Geo punches
 * are turned into JSON and queued through BackgroundPost, sometimes with a local approval record.
 * State shared across calls lives in default SharedPreferences (a clear-data date and a settings
 * sync time) and in the sync helper's from-date.
 */
package com.crystal.wallethr.olms.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.VirtualPunchSettings;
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
import com.crystal.wallethr.olms.beans.ApiMyTimeLog;
import com.crystal.wallethr.olms.beans.ITimeLog;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchNotifyReceiver;
import com.crystal.wallethr.olms.web.OLMSApiTimeLogWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the Context passed at construction; web service, table and sync helpers are looked up
 * again on each call rather than kept as fields.
 */
public class TimeLogService {
    /**
     * Used for preferences, database helpers, system services and web requests; set once by the
     * constructor and never replaced.
     */
    private Context context;
    public OLMSApiTimeLogWebService getWebService()
    {
        // A new web service instance is built on every call, so no request state carries over
        // between calls.
        return new OLMSApiTimeLogWebService(context);
    }

    public TimeLogService(Context context)
    {
        this.context = context;
    }

    /**
     * Preference key for the epoch millis of the last virtual punch settings download that
     * completed; three methods compare it against a six-hour window.
     */
    public static final String VIRTUAL_PUNCH_SETTING_SyncDate = "VIRTUAL_PUNCH_SETTING_SyncDate";

    public Date getClearDataDate() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields 0, so the result is the epoch Date(0), which getDataInRange treats
        // as never set.
        long date = sharedPreferences.getLong("SyncMyTimeLog_ClearDataDate", 0);
        return new Date(date);
    }

    public void setClearDataDate(Date date) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("SyncMyTimeLog_ClearDataDate", date.getTime());
        // commit writes synchronously and its boolean result is ignored.
        edit.commit();
    }

    public Date getLastSync()
    {
        return getSyncHelper().getLastSync();
    }
    public TableHelper<ApiMyTimeLog> getDatabase()
    {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyTimeLog.class);
    }

    public FromToDateSyncHelper<ApiMyTimeLog> getSyncHelper() {
        // The cast is checked at runtime against FromToDateSyncHelper, so the helper registered
        // for ApiMyTimeLog must be of that type or a ClassCastException follows.
        return (FromToDateSyncHelper<ApiMyTimeLog>) SyncHelper.getSyncHelper(context, ApiMyTimeLog.class);
    }

    public SyncHelper<ApiTimeLogApprovalModel> getMyApprovalSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiTimeLogApprovalModel.class);
    }


    public boolean getMyDataInRange(Date fromDate, Date toDate, RequestListener<List<ITimeLog>> listener)
    {
        // A userId of -1 selects the caller's own logs, which go through the cached path below
        // instead of the direct server fetch.
        return getDataInRange(-1, fromDate, toDate,listener);
    }

    /**
     * Returns true when the result will arrive later through the listener from a server call, and
     * false when the listener has already been called synchronously with local rows. The branches
     * are: positive userId goes straight to the server with no caching; a fromDate earlier than
     * the sync helper's from-date fetches and caches; anything else reads locally, after pruning
     * old rows when the clear date has passed.
     */
    public boolean getDataInRange(int userId, Date fromDate, Date toDate, RequestListener<List<ITimeLog>> listener) {

        List<ApiMyTimeLog> list;
        boolean loading = false;
        FromToDateSyncHelper<ApiMyTimeLog> syncHelper = getSyncHelper();
        TableHelper<ApiMyTimeLog> database = getDatabase();
        Date clearDataDate = getClearDataDate();
        // First use: seeds the clear date through resetClearDataDate so the pruning check below
        // compares against a real date and not the epoch.
        if (clearDataDate.getTime() == 0) {
            resetClearDataDate();
        }
        if(userId > 0) {
            getTimeLogDataFromServer(userId, fromDate, toDate, listener);
            loading = true;
        }
        else if (fromDate.before(syncHelper.getFromDate())) {
            getDataFromServer(fromDate, toDate, listener, syncHelper, database);
            loading = true;
        } else {
            // Pruning runs only once the stored clear date is before today; resetting it
            // afterwards keeps pruning from running again until that new date has passed.
            if (getClearDataDate().before(DateTimeHelper.getTodayDate())) {
                Date defaultFromDate = ApiMyTimeLog.getDefaultFromDate();
                if (defaultFromDate.before(fromDate)) {
                    // Deletes rows older than the default from-date and moves the cached window
                    // start up to it, so a later request for those older dates goes back to the
                    // server. Here fromDate is after defaultFromDate, so none of the deleted rows
                    // fall in the current request.
                    database.delete(null, "InOutDateTime < ?", new String[]{Long.toString(defaultFromDate.getTime())});
                    getSyncHelper().setFromDate(defaultFromDate);
                } else {
                    // The request reaches back to or before the default start, so pruning would
                    // remove rows it needs; only the clear date is pushed forward.
                    resetClearDataDate();
                }
            }
        }

        if(loading == false) {
            // InOutDateTime is compared as epoch millis and both bounds are inclusive.
            list = database.getList("InOutDateTime >= ? AND InOutDateTime <= ?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())}, null, null);
            // The raw List cast changes only the static element type; the listener receives this
            // same list object.
            listener.onSuccess("", (List<ITimeLog>)(List)list);
        }
        return loading;
    }

    public void resetClearDataDate() {
        // Sets the next pruning date to whatever DateTimeHelper.getTodayDate(7) returns.
        Date date = DateTimeHelper.getTodayDate(7);
        setClearDataDate(date);
    }

    /**
     * Fetches the caller's own logs for the range, stores them when they connect to the cached
     * window, and always hands the fetched rows to the listener.
     */
    public void getDataFromServer(final Date fromDate, final Date toDate, final RequestListener<List<ITimeLog>> listener, final FromToDateSyncHelper<ApiMyTimeLog> syncHelper, final TableHelper<ApiMyTimeLog> database) {
        OLMSApiTimeLogWebService service = getWebService();
        service.GetTimeLog(-1, fromDate, toDate, new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {

            @Override
            public void onSuccess(String title, SyncResponse result) {
                List<ApiMyTimeLog> data = (ArrayList<ApiMyTimeLog>) result.getData();

                Calendar calendar = Calendar.getInstance(); // creates calendar
                calendar.setTime(toDate); // sets calendar time/date
                // Adding one day to toDate lets a fetched range that ends the day before the
                // cached window still count as adjoining it. Example: window starts on day 10;
                // toDate of day 9 gives day 10, which is not before day 10, so rows are stored and
                // the window start becomes fromDate. A toDate of day 8 gives day 9, which is
                // before, so nothing is stored and the window keeps a contiguous range.
                calendar.add(Calendar.DATE, 1);
                if (calendar.getTime().before(syncHelper.getFromDate()) == false) {
                    SQLiteDatabase db = null;
                    try {
                        db = database.getWritableDatabase();
                        for (ApiMyTimeLog t : data) {
                            database.insertOrUpdate(db, t);
                        }
                        // The window start moves only after every insert succeeded; if one throws,
                        // the catch skips this line and the window stays as it was.
                        syncHelper.setFromDate(fromDate);
                    } catch (Exception ex) {
                        Log.e("MyTimeLogFragment", "Error saving", ex);
                    } finally {
                        if (db != null) {
                            db.close();
                        }
                    }
                }
                // Runs whether or not rows were stored, and the listener gets the server data in
                // either case.
                resetClearDataDate();
                listener.onSuccess("", (List<ITimeLog>)(List) data);
            }
            @Override
            public void onError(String title, int errorCode) {
                listener.onError(title, errorCode);
            }
        }));
    }

    /**
     * Answers synchronously from the local table ordered by FromTime, reporting an empty table as
     * an error with code 200. A refresh started afterwards updates the table and alarms but never
     * reaches this listener.
     */
    public void getVirtualPunchSetting(RequestListener<List<VirtualPunchSettings>> listener){
        TableHelper<VirtualPunchSettings> database = DataSetHelper.getTableHelper(context, WalletDatabase.class, VirtualPunchSettings.class);
        List<VirtualPunchSettings> list = database.getList(null,null,"FromTime",null);
        if (list.size() > 0){
            listener.onSuccess("",list);
        }
        else{
            listener.onError("Virtual punch setting is empty.",200);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastSync = sharedPreferences.getLong(VIRTUAL_PUNCH_SETTING_SyncDate, 0);
        long currentSystemTime = System.currentTimeMillis();
        // Six hours is 21,600,000 ms. A never-synced key reads 0, so the difference is always
        // larger and a refresh starts.
        long millisIn6Hours = 60 * 60 * 6 * 1000;
        if ((currentSystemTime - lastSync) > millisIn6Hours) {
            updateVirtualPunchSettingFromServer();
        }
    }
    /**
     * Downloads settings only when the module setting table has exactly one row with that name
     * whose value equals TRUE, ignoring case; zero or several rows leave it disabled.
     */
    public void updateVirtualPunchSettingFromServer(){


        TableHelper<ApiModuleSettingModel> settingTable = DataSetHelper.getTableHelper(context,WalletDatabase.class,ApiModuleSettingModel.class);
        // The name filter is written into the SQL as a literal and, unlike
        // isMobileModuleSettingEnabled, does not filter on ModuleId.
        List<ApiModuleSettingModel> settingList = settingTable.getList("Name IN ( \"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\" )",null,null,null);
        boolean virtualPunchTimingEnabled = false;
        if (settingList != null && settingList.size() == 1)
        {
            virtualPunchTimingEnabled = "TRUE".equalsIgnoreCase(settingList.get(0).getValue());
        }
        if (virtualPunchTimingEnabled) {
            OLMSApiTimeLogWebService service = getWebService();
            service.GetVirtualPunchSetting(new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {

                @Override
                public void onSuccess(String title, SyncResponse result) {
                    List<VirtualPunchSettings> data = (ArrayList<VirtualPunchSettings>) result.getData();

                    // An empty server list leaves the table, alarms and sync time untouched, so
                    // the next call after six hours tries again.
                    if (data.size() > 0) {
                        TableHelper<VirtualPunchSettings> entryTable = DataSetHelper.getTableHelper(context, WalletDatabase.class, VirtualPunchSettings.class);

                        SQLiteDatabase db = null;
                        try {
                            List<VirtualPunchSettings> exList = entryTable.getList(null, null, null, null);

                            // Cancels any notification posted under each old row's _id before the
                            // delete removes those rows and their ids.
                            for (VirtualPunchSettings ex: exList) {
                                removeNotification(context,ex.get_id());
                            }

                            db = entryTable.getWritableDatabase();
                            // Clears the table, then copies lastPunched from the old row with the
                            // same SettingId onto each incoming row, so the locally recorded last
                            // punch survives a refresh. Rows with no match keep whatever the
                            // server sent.
                            db.delete("VirtualPunchSettings", null, null);
                                for (VirtualPunchSettings t : data) {
                                    UUID ID = t.getSettingId();
                                    for (VirtualPunchSettings e : exList) {
                                        if (e.getSettingId().equals(ID)) {
                                            t.setLastPunched(e.getLastPunched());
                                            break;
                                        }
                                    }
                                    entryTable.insertOrUpdate(db, t);
                                }
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            // The sync time is saved only after the delete and all inserts ran
                            // without throwing; an exception before this point leaves the old
                            // time, so a retry follows.
                            sharedPreferences.edit().putLong(VIRTUAL_PUNCH_SETTING_SyncDate, System.currentTimeMillis()).apply();


                            // Re-read so each alarm is keyed by the _id as stored after the
                            // inserts.
                            List<VirtualPunchSettings> newList = entryTable.getList(null, null, null, null);
                            for (VirtualPunchSettings ex: newList) {
                                createNotificationAlarm(context, ex.getDisplayName(), ex.getFromTime(), ex.get_id());
                            }
                        } catch (Exception ex) {
                            Log.e("MyTimeLogFragment", "Error saving VirtualPunchSettings", ex);
                        } finally {
                            if (db != null) {
                                db.close();
                            }
                        }
                    }
                }
                // Errors are dropped and the sync time is unchanged, so the next call after six
                // hours retries.
                @Override
                public void onError(String title, int errorCode) {
                }
            }));
        }
    }
    /**
     * Sets a daily repeating wake-up alarm at the hour and minute of date, on today's date, that
     * broadcasts to VirtualPunchNotifyReceiver with ID and TITLE extras. Date.getHours and
     * getMinutes read the default time zone.
     */
    public void createNotificationAlarm(Context context,String title, Date date, int id) {
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are replaced; seconds and milliseconds keep the current clock's
        // values. Example: a FromTime of 09:30 set at 14:05:20 gives today at 09:30:20, which is
        // already past, and AlarmManager delivers a trigger time in the past right away before
        // repeating every day.
        cal.set(Calendar.HOUR_OF_DAY, date.getHours());
        cal.set(Calendar.MINUTE, date.getMinutes());

        Intent alarmIntent = new Intent(context, VirtualPunchNotifyReceiver.class);
        alarmIntent.putExtra("ID",id);
        alarmIntent.putExtra("TITLE",title);

        // Each call uses id as the request code with the same receiver. PendingIntent matching
        // ignores extras, so calls with the same id resolve to one PendingIntent: each such call
        // replaces the alarm set before it and overwrites its ID and TITLE.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY is 24 hours.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
    }
    /**
     * Cancels only a posted notification with this id; it does not cancel the alarm from
     * createNotificationAlarm. The long is narrowed to int, so ids beyond the int range wrap.
     */
    public void removeNotification(Context context, long id) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) id);
    }
    /**
     * Pass-through fetch for any user: server rows go to the listener unchanged and nothing is
     * written locally.
     */
    public void getTimeLogDataFromServer(int userId, Date dateFrom, Date dateTo, final RequestListener<List<ITimeLog>> listener) {
        OLMSApiTimeLogWebService service = getWebService();
        service.GetTimeLog(userId, dateFrom, dateTo, new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String title, SyncResponse result) {
                List<ApiMyTimeLog> data = (ArrayList<ApiMyTimeLog>) result.getData();
                listener.onSuccess("", (List<ITimeLog>)(List) data);
            }
            @Override
            public void onError(String title, int errorCode) {
                listener.onError(title, errorCode);
            }
        }));
    }
    /**
     * Same as getTimeLogDataFromServer but calls GetHRTimeLog; it always returns true, meaning the
     * result arrives later through the listener.
     */
    public boolean getHRTimeLogDataFromServer(int userId, Date dateFrom, Date dateTo, final RequestListener<List<ITimeLog>> listener) {
            OLMSApiTimeLogWebService service = getWebService();
            service.GetHRTimeLog(userId, dateFrom, dateTo, new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String title, SyncResponse result) {
                List<ApiMyTimeLog> data = (ArrayList<ApiMyTimeLog>) result.getData();
                listener.onSuccess("", (List<ITimeLog>)(List) data);
            }
            @Override
            public void onError(String title, int errorCode) {
                listener.onError(title, errorCode);
            }
        }));
        return true;
    }

    /**
     * Opens and closes its own connection; any failure is only logged, so the caller gets no sign
     * that the insert failed.
     */
    public void insertWifiPunch(ApiMyTimeLog timeLog)
    {
        SQLiteDatabase db = null;
        try {
            TableHelper<ApiMyTimeLog> tableHelper = getDatabase();
            db = tableHelper.getWritableDatabase();
            tableHelper.insert(db, timeLog);


        } catch (Exception ex) {
            Log.e("MyTimeLogFragment", "Error saving", ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * The caller supplies and owns the connection, which is not closed here, so several inserts
     * can share one open database.
     */
    public void insertGeoPunch(TableHelper<ApiMyTimeLog> tableHelper, SQLiteDatabase db, ApiMyTimeLog genericPunch)
    {
        try {
            tableHelper.insert(db, genericPunch);
        } catch (Exception ex) {
            Log.e("MyTimeLogFragment", "Error saving", ex);
        }
    }

    /**
     * Queues a geo punch and returns its request id, or null if building the JSON failed. A
     * non-null enableGeofencing decides alone whether approval is needed; null falls back to the
     * module setting.
     */
    public String submitGeoPunch(Date dateTime, String inOut, double latitude, double longitude, double accuracy, String address, String provider, String entryMethod, String subLocality, String locality, String subAdminArea, String adminArea, String postalCode, String country, String route, String remarks, Boolean enableGeofencing)
    {
        boolean needApproval = false;
        if (enableGeofencing == null) {
            if (isMobileModuleSettingEnabled("Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired")) {
                needApproval = true;
            }
        } else {
            if (enableGeofencing) {
                needApproval = true;
            }
        }

        // The id joins entry method and punch time in millis, so two submissions with the same
        // method and timestamp share one request id.
        final String requestId = "geoPunch_" + entryMethod + "_" + dateTime.getTime();
        try {
            JSONObject root = new JSONObject();
            TimeZone tz = Calendar.getInstance().getTimeZone();
            Log.d("KP Punch: ", "PunchTime: " + DateTimeHelper.ISO_FORMAT_TYPE_2.format(dateTime));
            Log.d("KP Punch: ", "PunchTime Timezone: " + (tz.getRawOffset() / (1000 * 60)));
            root.put("InOutDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(dateTime));
            // Raw offset in minutes, without daylight saving. Example: a raw offset of 19,800,000
            // ms gives 330.
            root.put("TimeZone", tz.getRawOffset() / (1000 * 60));
            root.put("InOut", inOut);
            root.put("Latitude", latitude);
            root.put("Longitude", longitude);
            root.put("Accuracy", accuracy);
            root.put("Address", address);
            root.put("Provider", provider);
            root.put("EntryMethod", entryMethod);
            root.put("SubLocality", subLocality);
            root.put("Locality", locality);
            root.put("SubAdminArea", subAdminArea);
            root.put("AdminArea", adminArea);
            root.put("PostalCode", postalCode);
            root.put("Country", country);
            root.put("Route", route);
            root.put("Remarks", remarks);
            root.put("_RequestId", requestId);

            if (needApproval == false) {
                // No approval: the punch is queued to InsertGeoPunch as is.
                BackgroundPost.submitPost(context, OLMSApiTimeLogWebService.class, "InsertGeoPunch", requestId, root);
            } else {
                // Approval path: a local record with a random UUID and status 0 is saved first,
                // and the same UUID is sent as GeoPunchApprovalId to link the queued request to
                // it.
                UUID uid = UUID.randomUUID();

                ApiTimeLogApprovalModel approvalRecord = new ApiTimeLogApprovalModel();
                approvalRecord.setRecordId(uid);
                approvalRecord.setApprovalStatus(0);
                approvalRecord.setInOutDateTime(dateTime);
                approvalRecord.setLatitude(latitude);
                approvalRecord.setLongitude(longitude);
                // Only "O" maps to 0; every other InOut string, including null-safe values like
                // "I", maps to 1. A null inOut would throw here.
                if (inOut.equals("O")) {
                    approvalRecord.setInOut(0);
                } else {
                    approvalRecord.setInOut(1);
                }
                approvalRecord.setAccuracy(accuracy);
                approvalRecord.setAddress(address);
                approvalRecord.setRemarks(remarks);
                TableHelper<ApiTimeLogApprovalModel> approvalTable = WalletDatabase.getHelper(context).getTableHelper(ApiTimeLogApprovalModel.class);
                approvalTable.insert(null, approvalRecord);

                root.put("GeoPunchApprovalId", uid.toString());
                BackgroundPost.submitPost(context, OLMSApiTimeLogWebService.class, "InsertGeoPunchForApproval", requestId, root);
            }
        } catch (JSONException e) {
            Log.e("submitWifiPunch", "error", e);
            return null;
        }

        return requestId;
    }

    /**
     * Returns true only when the first row matching the name and a fixed module id has that name
     * (ignoring case) and the value TRUE (ignoring case); no match gives false.
     */
    private boolean isMobileModuleSettingEnabled(String name)
    {
        TableHelper<ApiModuleSettingModel> settingTable = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiModuleSettingModel.class);
        List<ApiModuleSettingModel> settings = settingTable.getList("Name = ? AND ModuleId = ?", new String[]{name, "e4e5b55d-9734-4a01-9e93-534f94994e5d"}, null, null);
        if (settings.size() > 0) {
            ApiModuleSettingModel setting = settings.get(0);
            if (setting.getName().equalsIgnoreCase(name)) {
                return "TRUE".equalsIgnoreCase(settings.get(0).getValue());
            }
        }
        return false;
    }

    /**
     * Reports up to 300 local approval records, newest first, or an error when there are none. It
     * also runs the six-hour virtual punch settings check.
     */
    public void getMyTimeLogGeoApprovals(final RequestListener<List<ApiTimeLogApprovalModel>> listener) {
        try {
            TableHelper<ApiTimeLogApprovalModel> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiTimeLogApprovalModel.class);
            List<ApiTimeLogApprovalModel> list = tableHelper.getList(null, null, "InOutDateTime desc", "300");
            if (list.size() > 0)
                listener.onSuccess("", list);
            else
                listener.onError("No geo punch found.", 200);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            long lastSync = sharedPreferences.getLong(VIRTUAL_PUNCH_SETTING_SyncDate, 0);
            long currentSystemTime = System.currentTimeMillis();
            long millisIn6Hours = 60 * 60 * 6 * 1000;
            if ((currentSystemTime - lastSync) > millisIn6Hours) {
                updateVirtualPunchSettingFromServer();
            }
        } catch (Exception e) {
            listener.onError("Failed to load", 200);
        }
    }

    /**
     * Selects up to 300 pending (status 0) rows, newest first in SQL, then sorts them newest first
     * again in memory, since the comparator compares the second argument to the first.
     */
    public void getSubTimeLogGeoForApprovals(final RequestListener<List<ApiSubTimeLogGeoApprovalModel>> listener) {
        try {
            TableHelper<ApiSubTimeLogGeoApprovalModel> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubTimeLogGeoApprovalModel.class);
            List<ApiSubTimeLogGeoApprovalModel> list = tableHelper.getList("ApprovalStatus == 0", null, "InOutDateTime desc", "300");

            Collections.sort(list, new Comparator<ApiSubTimeLogGeoApprovalModel>() {
                @Override
                public int compare(ApiSubTimeLogGeoApprovalModel apiSubTimeLogGeoApprovalModel, ApiSubTimeLogGeoApprovalModel t1) {
                    return t1.getInOutDateTime().compareTo(apiSubTimeLogGeoApprovalModel.getInOutDateTime());
                }
            });

            if (list.size() > 0)
                listener.onSuccess("", list);
            else
                listener.onError("No pending geo punches for approval.", 200);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            long lastSync = sharedPreferences.getLong(VIRTUAL_PUNCH_SETTING_SyncDate, 0);
            long currentSystemTime = System.currentTimeMillis();
            long millisIn6Hours = 60 * 60 * 6 * 1000;
            if ((currentSystemTime - lastSync) > millisIn6Hours) {
                updateVirtualPunchSettingFromServer();
            }
        } catch (Exception e) {
            listener.onError("Failed to load", 200);
        }
    }

    /**
     * Same selection as the listener variant, but sorted oldest first. Example: with 400 pending
     * rows it returns the newest 300 in ascending time order. Any exception gives an empty list.
     */
    public List<ApiSubTimeLogGeoApprovalModel> getSubTimeLogGeoForApprovals() {
        try {
            TableHelper<ApiSubTimeLogGeoApprovalModel> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubTimeLogGeoApprovalModel.class);
            List<ApiSubTimeLogGeoApprovalModel> list = tableHelper.getList("ApprovalStatus == 0", null, "InOutDateTime desc", "300");

            Collections.sort(list, new Comparator<ApiSubTimeLogGeoApprovalModel>() {
                @Override
                public int compare(ApiSubTimeLogGeoApprovalModel apiSubTimeLogGeoApprovalModel, ApiSubTimeLogGeoApprovalModel t1) {
                    return apiSubTimeLogGeoApprovalModel.getInOutDateTime().compareTo(t1.getInOutDateTime());
                }
            });
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Takes up to 300 newest records with status 0, 1 or -1, returned oldest first; any exception
     * gives an empty list.
     */
    public List<ApiTimeLogApprovalModel> getTimeLogGeoApprovals() {
        try {
            TableHelper<ApiTimeLogApprovalModel> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiTimeLogApprovalModel.class);
            List<ApiTimeLogApprovalModel> list = tableHelper.getList("ApprovalStatus == 0 OR ApprovalStatus == 1 OR ApprovalStatus == -1", null, "InOutDateTime desc", "300");

            Collections.sort(list, new Comparator<ApiTimeLogApprovalModel>() {
                @Override
                public int compare(ApiTimeLogApprovalModel apiTimeLogGeoApprovalModel, ApiTimeLogApprovalModel t1) {
                    return apiTimeLogGeoApprovalModel.getInOutDateTime().compareTo(t1.getInOutDateTime());
                }
            });
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Queues an accept or reject decision for the record under request id
     * geopunch-approval-<recordId>, so repeated decisions for one record share that id. JSON
     * errors are only printed, and the method always returns false.
     */
    public boolean GeoPunchApproval(ApiSubTimeLogGeoApprovalModel approvalModel, boolean isAccepted, String remark) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("GeoPunchApprovalId", approvalModel.getRecordId());
            requestData.put("Accepted", isAccepted);
            requestData.put("Remarks", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            BackgroundPost.submitPost(context, OLMSApiTimeLogWebService.class, "GeoPunchApprove", "geopunch-approval-"+ approvalModel.getRecordId().toString(), requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the edited row locally first, then queues the decision, treating status 1 as accepted
     * and anything else as rejected. Returns true once queued; any exception returns false, and if
     * it happens before GeoPunchApproval nothing is queued.
     */
    public boolean updateSubGeoPunchApprovalAndSubmit(ApiSubTimeLogGeoApprovalModel punchApprovalModel) {
        TableHelper<ApiSubTimeLogGeoApprovalModel> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubTimeLogGeoApprovalModel.class);
        SQLiteDatabase db = null;
        try {
            db = tableHelper.getWritableDatabase();
            tableHelper.update(db,punchApprovalModel);
            // Reads any row whose status is 1, not necessarily this one, and only logs its status.
            ApiSubTimeLogGeoApprovalModel getItemCheck = tableHelper.getItem(db,"ApprovalStatus = ?", new String[]{1 + ""}, null);
            if (getItemCheck != null) {
                Log.e("Mode", String.valueOf(getItemCheck.getApprovalStatus()));
            }

            GeoPunchApproval(punchApprovalModel,punchApprovalModel.getApprovalStatus() == 1, punchApprovalModel.getRejectRemark());
            return true;
        }
        catch(Exception ex) {
            Log.e("Exception",ex.getMessage());
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void submitWifiPunch(Date dateTime, String inOut, String remarks)
    {

    }
}
