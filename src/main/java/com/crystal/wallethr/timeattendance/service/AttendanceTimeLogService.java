/*
 * Wraps the attendance web service and the local WalletDatabase tables behind callback methods for
 * time logs, field punch approvals, geo punches, file uploads and virtual punch settings. Server
 * reads pass their result through a RequestCompletedListenerWrapper to the caller's
 * RequestListener, and a forbidden reply renews the cookie through Common.NewCookie. Geo punches
 * and approval decisions also write local rows, so pending items appear in the approval lists
 * before the server answers. Virtual punch settings are served from the local table first,
 * refreshed from the server at most every six hours, and then scheduled as daily alarms.
 */
package com.crystal.wallethr.timeattendance.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.VirtualPunchSettings;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.FieldPunchCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchNotifyReceiver;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceMyTimeLog;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.IAttendanceTimeLog;
import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiMyFieldPunchApproval;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;
import com.crystal.wallethr.timeattendance.web.AttendanceFieldPunchWebService;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own apart from the Context. Table helpers, sync helpers and web service
 * objects are looked up or created again on every call, so instances are cheap and can be made
 * wherever a Context is available.
 */
public class AttendanceTimeLogService {

    /**
     * Used for preferences, database lookups, string resources and web service construction; the
     * alarm and notification methods take their own Context parameter instead.
     */
    private Context context;

    public AttendanceTimeLogService(Context context) {
        this.context = context;
    }

    /**
     * Returns a new web service object on every call rather than caching one.
     */
    public AttendanceTimeLogWebService getWebService() {
        return new AttendanceTimeLogWebService(context);
    }

    /**
     * Stored as epoch milliseconds. When the key is missing, the default of 0 gives the epoch
     * date, which getDataInRange treats as "not set yet".
     */
    public Date getClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new Date(prefs.getLong("SyncMyTimeLog_ClearDataDate", 0));
    }

    /**
     * commit writes synchronously, so the value is on disk by the time this returns; clearDataDate
     * must not be null.
     */
    public void setClearDataDate(Date clearDataDate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("SyncMyTimeLog_ClearDataDate", clearDataDate.getTime()).commit();
    }


    public Date getLastSync() {
        return getSyncHelper().getLastSync();
    }

    public TableHelper<ApiAttendanceMyTimeLog> getDatabase() {

        TableHelper<ApiAttendanceMyTimeLog> database =
                DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiAttendanceMyTimeLog.class);

        return database;
    }

    public TableHelper<ApiMyFieldPunchApproval> getApprovalDatabase() {
        TableHelper<ApiMyFieldPunchApproval> database =
                DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyFieldPunchApproval.class);
        return database;
    }

    /**
     * The helper registered for ApiAttendanceMyTimeLog is cast to the from/to-date variant; a
     * helper of any other type would fail here with a ClassCastException.
     */
    public FromToDateSyncHelper<ApiAttendanceMyTimeLog> getSyncHelper() {
        SyncHelper syncHelper =
                SyncHelper.getSyncHelper(context, ApiAttendanceMyTimeLog.class);

        return (FromToDateSyncHelper<ApiAttendanceMyTimeLog>) syncHelper;
    }

    public SyncHelper<ApiMyFieldPunchApproval> getFieldPunchSyncHelper() {
        SyncHelper<ApiMyFieldPunchApproval> syncHelper =
                SyncHelper.getSyncHelper(context, ApiMyFieldPunchApproval.class);
        return syncHelper;
    }

    public SyncHelper<ApiSubFieldPunchApproval> getSubFieldPunchSyncHelper() {
        SyncHelper<ApiSubFieldPunchApproval> syncHelper =
                SyncHelper.getSyncHelper(context, ApiSubFieldPunchApproval.class);
        return syncHelper;
    }

    /**
     * A page number of -1 sends the request down the unpaged path in getDataInRange.
     */
    public boolean getMyDataInRange(final Date startDate, final Date endDate, final RequestListener<List<IAttendanceTimeLog>> listener) {
        return getDataInRange( -1,startDate, endDate, listener);
    }

    /**
     * Always returns true; the result arrives only through listener. A pageNo above 0 asks the
     * server for that page; 0 or a negative number gives the unpaged request.
     */
    public boolean getDataInRange(final int pageNo,final Date startDate, final Date endDate, final RequestListener<List<IAttendanceTimeLog>> listener) {

        FromToDateSyncHelper<ApiAttendanceMyTimeLog> syncHelper = getSyncHelper();

        TableHelper<ApiAttendanceMyTimeLog> database = getDatabase();

        // A stored time of 0 means the clear date was never set, so it is initialised on first use
        // before any request is made.
        if (getClearDataDate().getTime() == 0) {
            resetClearDataDate();
        }

        // The paged path does not report a forbidden reply to listener (see
        // getTimeLogDataFromServer), while the unpaged path below does.
        if(pageNo>0) {
            getTimeLogDataFromServer(pageNo,startDate,endDate,listener);
            return true;
        }

        getDataFromServer(startDate,endDate,listener,syncHelper,database);


        return true;
    }

    public void resetClearDataDate() {
        setClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    /**
     * Requests with page -1. syncHelper and database arrive as parameters, but the reply goes
     * straight to listener.
     */
    public void getDataFromServer(final Date startDate, final Date endDate, final RequestListener<List<IAttendanceTimeLog>> listener, final FromToDateSyncHelper<ApiAttendanceMyTimeLog> syncHelper, final TableHelper<ApiAttendanceMyTimeLog> database) {
        getWebService().GetTimeLog(-1,startDate, endDate,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse response) {

                        // getData is expected to hold an ArrayList here. The double cast through
                        // List<?> only satisfies the generics: elements are not checked, so a
                        // wrong element type fails later, where the caller reads it.
                        ArrayList<Object> syncDatas = (ArrayList<Object>) response.getData();

                        listener.onSuccess("", (List<IAttendanceTimeLog>)(List<?>) syncDatas);
                    }

                    @Override
                    public void onError(String message, int requestStatusCode) {
                        // On 403 the cookie is renewed and listener still receives the error.
                        if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || requestStatusCode == 403) {
                            Common.NewCookie(context);
                        }
                        listener.onError(message, requestStatusCode);
                    }
                }));
    }
/**
 * Same request as getDataFromServer but for one page. On a forbidden reply only the cookie is
 * renewed and listener gets no callback at all, so a caller waiting on it must not depend on an
 * error arriving.
 */
public void getTimeLogDataFromServer( final int pageNo,final Date startDate, final Date endDate,
                                     final RequestListener<List<IAttendanceTimeLog>> listener) {
    getWebService().GetTimeLog(pageNo,startDate, endDate,
            new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
                @Override
                public void onSuccess(String message, SyncResponse response) {

                    ArrayList<Object> syncDatas = (ArrayList<Object>) response.getData();
                    listener.onSuccess("", (List<IAttendanceTimeLog>)(List<?>) syncDatas);
                }

                @Override
                public void onError(String message, int requestStatusCode) {
                    if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || requestStatusCode == 403) {
                        Common.NewCookie(context);
                    } else {
                        listener.onError(message, requestStatusCode);
                    }
                }
            }));
}


    /**
     * Same flow as getTimeLogDataFromServer but against the HR time log request. It returns true
     * once the request is started, and a forbidden reply again renews the cookie without calling
     * listener.
     */
    public boolean getHRTimeLogDataFromServer(int pageNo,final Date startDate, final Date endDate,
                                              final RequestListener<List<IAttendanceTimeLog>> listener) {
        getWebService().GetHRTimeLog(pageNo,startDate, endDate,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {

                    @Override
                    public void onSuccess(String message, SyncResponse response) {
                        ArrayList<Object> syncDatas = (ArrayList<Object>) response.getData();
                        listener.onSuccess("", (List<IAttendanceTimeLog>)(List<?>) syncDatas);
                    }

                    @Override
                    public void onError(String message, int requestStatusCode) {
                        if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || requestStatusCode == 403) {
                            Common.NewCookie(context);
                        } else {
                            listener.onError(message, requestStatusCode);
                        }
                    }
                }));
        return true;
    }

    /**
     * Passes the caller's listener through the wrapper unchanged, with no cookie handling of its
     * own; getMyFieldPunchRequests below works the same way.
     */
    public void getSubFieldPunchApprovals(final RequestListener<SyncResponse> listener) {
        getWebService().GetSubFieldPunchApprovals(new RequestCompletedListenerWrapper<>(context, listener));
    }

    public void getMyFieldPunchRequests(final RequestListener<SyncResponse> listener) {
        getWebService().GetMyFieldPunchRequests(new RequestCompletedListenerWrapper<>(context, listener));
    }

    /**
     * Only hour and minute come from time. Date, seconds and milliseconds stay at the current
     * moment, and Date.getHours reads in the device time zone. Example: called at 14:05:42 with
     * time 09:30 gives today 09:30:42, which is already past, so the first trigger moves to
     * tomorrow 09:30:42 and then repeats from it.
     */
    public void createNotificationAlarm(Context context, String id, Date time, int requestCode) {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, time.getHours());
        calendar.set(Calendar.MINUTE, time.getMinutes());
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The receiver gets the request code as "ID" and the id argument, a display name in
        // updateVirtualPunchSettingFromServer, as "TITLE".
        Intent intent = new Intent(context, VirtualPunchNotifyReceiver.class);
        intent.putExtra("ID", requestCode);
        intent.putExtra("TITLE", id);

        // Intent equality ignores extras, so the request code is what keeps the PendingIntents of
        // different settings apart. A second call with the same requestCode reuses the
        // PendingIntent, FLAG_UPDATE_CURRENT refreshes its extras, and AlarmManager replaces the
        // earlier alarm. FLAG_IMMUTABLE is required for PendingIntents on recent Android releases.
        PendingIntent pintent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Repeats daily at the given time of day.
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // On API 19 and later setRepeating is inexact, so the system may deliver the alarm
        // somewhat after the computed time.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
    }

    /**
     * The long id is cast to int, which keeps only its low 32 bits. It therefore matches a
     * notification id only when the value fits in an int.
     */
    public void removeNotification(Context context, long _id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) _id);
    }

    /**
     * Milliseconds per minute, used to turn the raw time zone offset into minutes.
     */
    public static final int ONE_MINUTE = 60000;

    /**
     * submit geo punch in/out to server
     *
     * @param dateTime punch date and time
     * @param inOut    punch in or out type
     */
    public void submitGeoPunch(final Date dateTime, final String inOut, final double latitude,
                               final double longitude,
                               final double accuracy,
                               final String address,
                               final String provider, final String subThoroughfare,
                               final String subLocality,
                               final String locality,
                               final String subAdminArea,
                               final String adminArea,
                               final String postalCode,
                               final String countryName,
                               final String route,
                               final String fileName,
                               final String saveName,
                               final String punchType,
                               final String remarks, Boolean isApprovalRequired,
                               final FieldPunchCompletedListener listener) {

            // A non-null argument wins; with null, the local module setting decides whether a
            // pending approval row is stored.
            Boolean isApprovalRequired2;
        if (isApprovalRequired==null){
            isApprovalRequired2 = isMobileModuleSettingEnabled("Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired");
        }else {
            isApprovalRequired2=isApprovalRequired;
        }
        CrystalLog.v("isApprovalRequired",String.valueOf(isApprovalRequired2));
        try {
            JSONObject mainFragmentPunchObject = new JSONObject();

            // getRawOffset leaves out daylight saving. Example: for UTC+5:30 it is 19800000 ms,
            // and 19800000 / 60000 sends TimeZone 330 even while daylight time is in effect.
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            Log.d("KP Punch: ", "PunchTime: " + DateTimeHelper.ISO_FORMAT_TYPE_2.format(dateTime));
            Log.d("KP Punch: ", "PunchTime Timezone: " + timeZone.getRawOffset() / ONE_MINUTE);
            mainFragmentPunchObject.put("InOutDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(dateTime));
            mainFragmentPunchObject.put("TimeZone", timeZone.getRawOffset() / ONE_MINUTE);
            mainFragmentPunchObject.put("InOut", inOut);
            mainFragmentPunchObject.put("Latitude", latitude);
            mainFragmentPunchObject.put("Longitude", longitude);
            mainFragmentPunchObject.put("Accuracy", accuracy);
            // With org.json, putting a null value removes the key, so null address parts, remarks
            // or file names are left out of the payload rather than sent as null.
            mainFragmentPunchObject.put("Address", address);
            mainFragmentPunchObject.put("Provider", provider);
            mainFragmentPunchObject.put("SubLocality", subLocality);
            mainFragmentPunchObject.put("Locality", locality);
            mainFragmentPunchObject.put("SubAdminArea", subAdminArea);
            mainFragmentPunchObject.put("AdminArea", adminArea);
            mainFragmentPunchObject.put("PostalCode", postalCode);
            mainFragmentPunchObject.put("Country", countryName);
            mainFragmentPunchObject.put("Route", route);
            mainFragmentPunchObject.put("Remarks", remarks);
            mainFragmentPunchObject.put("Online", true);
            mainFragmentPunchObject.put("FileName", fileName);
            mainFragmentPunchObject.put("SaveName", saveName);
            mainFragmentPunchObject.put("PunchType", punchType);
            mainFragmentPunchObject.put("EntryType", "00EE2658-4F7B-4A9D-B110-812B3D26D830");

            // The random UUID is both the GeoAttendanceLogId sent to the server and the Id of the
            // local approval row, which is what lets the two be matched later.
            UUID uuid = UUID.randomUUID();
            final String GeoAttendanceLogId = uuid.toString();//generate log id
            mainFragmentPunchObject.put("GeoAttendanceLogId", GeoAttendanceLogId);
            Log.e("UUID", uuid.toString());
            // The pending row is written before the network call, so it is stored even if the
            // submit fails. With status 0 it matches the Status filter in getMyFieldPunchApprovals
            // and shows up there at once.
            if (isApprovalRequired2) {
                ApiMyFieldPunchApproval apiMyFieldPunchApproval = new ApiMyFieldPunchApproval();
                apiMyFieldPunchApproval.setId(uuid.toString());//same id as the submitted log
                apiMyFieldPunchApproval.setStatus(0);
                apiMyFieldPunchApproval.setInOutDateTime(dateTime);
                apiMyFieldPunchApproval.setLatitude(latitude);
                apiMyFieldPunchApproval.setLongitude(longitude);
                // Any value other than "O" is stored locally as "I", while the JSON keeps inOut
                // exactly as passed. inOut must not be null on this path, or equals throws.
                if (inOut.equals("O")) {
                    apiMyFieldPunchApproval.setInOut("O");
                } else {
                    apiMyFieldPunchApproval.setInOut("I");
                }
                apiMyFieldPunchApproval.setAddress(address);
                apiMyFieldPunchApproval.setRemarks(remarks);

                // Passing null as the database lets the table helper use its own connection for
                // this single insert.
                WalletDatabase.getHelper(context).getTableHelper(ApiMyFieldPunchApproval.class).insert(null, apiMyFieldPunchApproval);
            }
            // A JSONException, for example when latitude, longitude or accuracy is NaN or
            // infinite, jumps to the catch: nothing is sent and listener is never called.
            String data = WebService.serializeWebServiceObject(mainFragmentPunchObject);
            getWebService().GeoPunchNew(data, new RequestCompletedListener() {
                @Override
                public void onRequestCompleted(int requestType, int statusCode, Object response, Header[] headers) {
                    // The generated log id is passed along so the caller can match the server
                    // reply to the local pending row. A 403 is passed on too; the web service has
                    // already renewed the cookie.
                    listener.onRequestCompleted(GeoAttendanceLogId, requestType, statusCode, response, headers);
                }
            });
        } catch (JSONException e) {
            CrystalLog.e("SubmitAttendancePunch", "error", e);
        }

    }

    /**
     * Failures are logged and swallowed, so the caller cannot tell whether the row was saved.
     */
    public void insertGeoPunch(TableHelper<ApiAttendanceMyTimeLog> database, SQLiteDatabase writeableDatabase, ApiAttendanceMyTimeLog apiAttendanceMyTimeLog) {

        try {
            database.insert(writeableDatabase, apiAttendanceMyTimeLog);
        } catch (Exception x) {
            Log.e("MyTimeLogFragment", "Error saving", x);
        }

    }

    public void submitWifiPunch(Date dateTime, String inOut, String wifiInfo) {

    }

    /**
     * Returns true only when the first row of the Name/ModuleId query for name has a Name equal to
     * name (ignoring case) and a Value of "TRUE" (ignoring case). No rows gives false.
     */
    private boolean isMobileModuleSettingEnabled(String name) {
        TableHelper<ApiModuleSettingModel> settingItemTableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiModuleSettingModel.class);
        List<ApiModuleSettingModel> apiModuleSettingModelList =
                settingItemTableHelper.getList("Name = ? AND ModuleId = ?", new String[]{name, "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e"}, null, null);
        if (apiModuleSettingModelList.size() > 0 && apiModuleSettingModelList.get(0).getName().equalsIgnoreCase(name)) {
            return "TRUE".equalsIgnoreCase(apiModuleSettingModelList.get(0).getValue());
        }
        return false;
    }

    /**
     * Loads rows with status 0 or 100 and sorts them oldest first by InOutDateTime. Any exception,
     * including a null InOutDateTime reaching the comparator, yields an empty list rather than an
     * error.
     */
    public List<ApiSubFieldPunchApproval> getSubFieldPunchApprovals() {
        try {
            TableHelper<ApiSubFieldPunchApproval> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubFieldPunchApproval.class);
            List<ApiSubFieldPunchApproval> apiSubFieldPunchApprovalList = tableHelper.getList("Status = 0 OR Status = 100", null, "InOutDateTime ASC", "300");

            Collections.sort(apiSubFieldPunchApprovalList, new Comparator<ApiSubFieldPunchApproval>() {
                @Override
                public int compare(ApiSubFieldPunchApproval approval1, ApiSubFieldPunchApproval approval2) {
                    return approval1.getInOutDateTime().compareTo(approval2.getInOutDateTime());
                }
            });
            return apiSubFieldPunchApprovalList;
        } catch (Exception e) {
            return new ArrayList<ApiSubFieldPunchApproval>();
        }
    }

    /**
     * Loads rows with status 0, 100, 99 or 1000, which includes the status-0 rows written by
     * submitGeoPunch. Failures give an empty list.
     */
    public List<ApiMyFieldPunchApproval> getMyFieldPunchApprovals() {
        try {
            TableHelper<ApiMyFieldPunchApproval> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyFieldPunchApproval.class);
            List<ApiMyFieldPunchApproval> apiMyFieldPunchApprovalList = tableHelper.getList("Status = 0 OR Status = 100 OR Status = 99 OR Status = 1000", null, "InOutDateTime desc", "300");

            // The comparator sorts ascending, so the list is returned oldest first whatever order
            // the query used.
            Collections.sort(apiMyFieldPunchApprovalList, new Comparator<ApiMyFieldPunchApproval>() {
                @Override
                public int compare(ApiMyFieldPunchApproval approval1, ApiMyFieldPunchApproval approval2) {
                    return approval1.getInOutDateTime().compareTo(approval2.getInOutDateTime());
                }
            });
            return apiMyFieldPunchApprovalList;
        } catch (Exception e) {
            return new ArrayList<ApiMyFieldPunchApproval>();
        }
    }

    /**
     * Builds a one-element Events array of {Id, Status, ApprovalRemarks} and hands it to
     * BackgroundPost for the Index action of AttendanceFieldPunchWebService. JSON errors are only
     * printed. The method returns false on every path, even when the post is queued.
     */
    public boolean FieldPunchApproval(final ApiSubFieldPunchApproval approval, EventRequestStatusEnum status, String approvalRemarks) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            object.put("Id", approval.getId());
            object.put("Status", status.getStatus());
            object.put("ApprovalRemarks", approvalRemarks);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String action = "Index";
            String comment = "FieldPunch-Approval-" + approval.getId();
            // The comment string carries the approval id, for example "FieldPunch-Approval-"
            // followed by the row's Id.
            BackgroundPost.submitPost(
                    context,
                    AttendanceFieldPunchWebService.class, action, comment,
                    new JSONObject().put("Events", array));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the edited row locally first and then queues the decision. It returns true once both
     * steps have run without an exception; any exception is logged and gives false. The remarks
     * must already be set on the row, because they are read from it rather than passed in.
     */
    public boolean updateSubFieldPunchApprovalAndSubmit(ApiSubFieldPunchApproval apiSubFieldPunchApproval, EventRequestStatusEnum status) {

        TableHelper<ApiSubFieldPunchApproval> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubFieldPunchApproval.class);

        try {
            // The same writable connection is used for the update and the status lookup that
            // follows.
            SQLiteDatabase writable = tableHelper.getWritableDatabase();
            //update in db
            tableHelper.update(writable, apiSubFieldPunchApproval);

            ApiSubFieldPunchApproval current = tableHelper.getItem(writable, "Status = ?", new String[]{String.valueOf(status.getStatus())}, null);
            Log.e("Status", String.valueOf(status.getStatus()));

            // The approver's remarks set on the row are sent as ApprovalRemarks.
            FieldPunchApproval(apiSubFieldPunchApproval, status, apiSubFieldPunchApproval.getApprovalRemarks());

            return true;

        } catch (Exception e) {
            Log.e("Time Log Exception", e.getMessage());
        }

        return false;
    }



    /**
     * Replies synchronously from the local table ordered by FromTime. An empty table is reported
     * through onError with code 200, so callers must treat that code as "no settings" rather than
     * as an HTTP failure. After replying, a server refresh may start, but its result does not
     * reach callback.
     */
    public void getVirtualPunchSetting( RequestListener<List<VirtualPunchSettings>> callback) {


        TableHelper<VirtualPunchSettings> tableUtility = DataSetHelper.getTableHelper(context, WalletDatabase.class, VirtualPunchSettings.class);
        List<VirtualPunchSettings> virtualPunchSettings = tableUtility.getList(null, null, "FromTime", null);

        if(virtualPunchSettings.size() > 0) {

            callback.onSuccess("", virtualPunchSettings);
        } else {
            callback.onError("Virtual punch setting is empty.", 200);
        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives 0, so the first call on a device always triggers a refresh.
        long syncDate = prefs.getLong(VIRTUAL_PUNCH_SETTING_SyncDate, 0);

        // 21600000 ms is 6 × 3600000, or six hours.
        long timeSpan =  21600000;

        // The sync date is written only after a successful non-empty refresh. If the server
        // returns nothing or fails, every later call retries the refresh.
        if(System.currentTimeMillis() - syncDate >  timeSpan) {

            updateVirtualPunchSettingFromServer();
        }
    }

    public static final String VIRTUAL_PUNCH_SETTING_SyncDate = "VIRTUAL_PUNCH_SETTING_SyncDate";
    /**
     * Asks the server only when the virtual punch timing setting is enabled locally. A non-empty
     * reply replaces the whole local table, carries LastPunched over from matching old rows,
     * records the sync time and schedules one daily alarm per stored row.
     */
    public void updateVirtualPunchSettingFromServer() {

        boolean virtualPunchSettingEnabled = false;

        TableHelper<ApiModuleSettingModel> apiModuleSettingModelTableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiModuleSettingModel.class);
        List<ApiModuleSettingModel> virtualPunchModuleSetting
                = apiModuleSettingModelTableHelper.getList("Name IN ( \"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\" )",
                null, null, null);

        // Enabled only when exactly one row has this name and its value is "TRUE", ignoring case.
        // No rows, or several rows, leave it disabled.
        if (virtualPunchModuleSetting != null && virtualPunchModuleSetting.size() == 1) {
            virtualPunchSettingEnabled = "TRUE".equalsIgnoreCase(virtualPunchModuleSetting.get(0).getValue());
        }

        if (virtualPunchSettingEnabled)
            getWebService().GetVirtualPunchSetting(new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
                @Override
                public void onSuccess(String message, SyncResponse response) {
                    List<VirtualPunchSettings> newSettings = (ArrayList<VirtualPunchSettings>) response.getData();
                    // An empty reply changes nothing: the old rows, notifications and sync date
                    // all stay as they were.
                    if (newSettings.size() > 0) {
                        // remove existing all notifications.
                        TableHelper<VirtualPunchSettings> settingsTableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, VirtualPunchSettings.class);
                        SQLiteDatabase writableDatabase = null;
                        try {
                            // The old rows are read before the delete, because they are needed
                            // both for cancelling notifications by _id and for copying LastPunched
                            // below.
                            List<VirtualPunchSettings> settings = settingsTableHelper.getList(null, null, null, null);
                            for (VirtualPunchSettings virtualPunchSetting : settings) {
                                removeNotification(context, virtualPunchSetting.get_id());
                            }

                            writableDatabase = settingsTableHelper.getWritableDatabase();
                            // The table is cleared before the new rows go in, so settings the
                            // server no longer returns disappear. If an exception occurs after
                            // this point, the table may be left partly filled until the next
                            // refresh.
                            writableDatabase.delete("VirtualPunchSettings", null, null);

                            // Matching is by SettingId. A new setting with no old match keeps
                            // whatever LastPunched value the server sent.
                            for (VirtualPunchSettings updatedSetting : newSettings) {
                                UUID settingId = updatedSetting.getSettingId();
                                for (VirtualPunchSettings oldSetting : settings) {
                                    if(oldSetting.getSettingId().equals(settingId)) {
                                        updatedSetting.setLastPunched(oldSetting.getLastPunched());
                                        break;
                                    }
                                }
                                settingsTableHelper.insertOrUpdate(writableDatabase, updatedSetting);
                            }

                            // apply writes the preference asynchronously.
                            PreferenceManager.getDefaultSharedPreferences(context).
                                    edit().putLong(VIRTUAL_PUNCH_SETTING_SyncDate,System.currentTimeMillis()).apply();

                            // The rows are read back after inserting so that each alarm uses the
                            // stored _id as its request code, which is also the id the next
                            // refresh cancels by.
                            List<VirtualPunchSettings> vPunchSettings = settingsTableHelper.getList(null, null, null, null);
                            for (VirtualPunchSettings virtualPunchSetting : vPunchSettings) {
                                createNotificationAlarm(context, virtualPunchSetting.getDisplayName(), virtualPunchSetting.getFromTime(), virtualPunchSetting.get_id());
                            }

                        } catch (Exception x) {
                            Log.e("MyTimeLogFragment", "Error saving VirtualPunchSettings", x);
                        } finally {
                            // Closes the connection opened for the delete and inserts; it stays
                            // null when the failure happened before getWritableDatabase.
                            if(writableDatabase != null) {
                                writableDatabase.close();
                            }
                        }
                    }
                }

                @Override
                public void onError(String message, int requestStatusCode) {
                    // Only a forbidden reply has an effect, renewing the cookie; every other error
                    // is dropped, leaving the local settings and sync date untouched.
                    if (!message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) && requestStatusCode != 403) {
                    } else {
                        Common.NewCookie(context);
                    }
                }
            }));
    }

    private ProgressDialog progressDialog;

    /**
     * Returns true whatever happens. An exception thrown while starting the upload is only logged
     * and listener is not called, and on a forbidden reply only the cookie is renewed. The caller
     * can rely only on onSuccess or on non-forbidden errors.
     */
    public boolean UploadFile(String type,String sourcePath, final RequestListener<UploadedFile> listener) {

        try {

            AttendanceTimeLogWebService timeLogService = new AttendanceTimeLogWebService(context);

            timeLogService.uploadAttachment(type,sourcePath, new RequestCompletedListenerWrapper<>(context, new RequestListener<UploadedFile>() {
                @Override
                public void onSuccess(String message, UploadedFile response) {
                    listener.onSuccess("", response);

                }

                @Override
                public void onError(String message, int requestStatusCode) {
                    if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || requestStatusCode == 403) {
                        Common.NewCookie(context);
                    } else {
                        listener.onError(message, requestStatusCode);
                    }
                }
            }));
        } catch (Exception e) {
            CrystalLog.e("AttendanceTimeLogService", "File Upload Failed", e);
        }

        return true;
    }
}
