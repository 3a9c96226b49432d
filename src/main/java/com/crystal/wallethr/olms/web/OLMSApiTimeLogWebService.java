/*
 * Calls the OLMS ApiTimeLog service to sync time logs, record geo punches and fetch virtual punch
 * settings. The two punch methods first pass the location JSON through resolveData, which fills in
 * address fields by reverse geocoding. They then stamp a SubmitTime shifted by the punch's
 * time-zone minutes and post the result. When a geo punch succeeds, the returned time log is
 * stored in the local WalletDatabase, the matching VirtualPunch row is marked synced, and an
 * aggregate-data sync starts before the caller's listener gets status 200. The punch methods
 * report back with result 0 and either the status or the failure reason.
 */
package com.crystal.wallethr.olms.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.olms.beans.ApiMyTimeLog;
import com.crystal.wallethr.olms.beans.ApiTimeLog;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OLMSApiTimeLogWebService extends ModuleWebService {

    public static final String MODULE_NAME = "OLMS";
    public static final String SERVICE_NAME = "ApiTimeLog";
    /**
     * Milliseconds in one minute, used to turn TimeZone.getRawOffset into minutes.
     */
    public static final int ONE_MINUTE = 60000;

    public static final String METHOD_SYNC_MY_TIME_LOG_DATA = "SyncMyTimeLog";
    public static final String METHOD_SYNC_SUB_TIME_LOG_DATA = "SyncSubTimeLog";
    public static final String METHOD_SYNC_MY_GEOPUNCH_APPROVAL = "SyncMyTimeLogGeoApproval";
    public static final String METHOD_SYNC_SUB_GEOPUNCH_APPROVAL = "SyncSubTimeLogApproval";
    public static final String METHOD_SYNC_TIME_LOG_DATA = "SyncTimeLog";
    public static final String METHOD_INSERT_GEO_PUNCH = "InsertGeoPunch";
    public static final String METHOD_GEOPUNCH_APPROVAL_ACCEPT_REJECT = "GeoPunchApprove";
    public static final String METHOD_VIRTUAL_PUNCH_SETTING = "ApiVirtualPunchSettings";
    public static final String METHOD_INSERT_GEOPUNCH_APPROVAL = "InsertGeoPunchForApproval";

    /**
     * Used by the response wrappers, by the forbidden-request handling and by the progress dialog.
     */
    Context context;
    /**
     * At most one dialog is open, because showProgress dismisses any earlier one before showing a
     * new one.
     */
    private ProgressDialog progressDialog;

    public OLMSApiTimeLogWebService(Context context) {
        super(context, LoginService.getInstance());
        this.context = context;
    }

    public OLMSApiTimeLogWebService(Context context, LoginService user) {
        super(context, user);
        this.context = context;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Geo Time Log
     */
    public void GetTimeLog(int employeeId, Date fromDate, Date toDate,
                           RequestCompletedListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonObject.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            // A positive employeeId selects the subordinate sync and is sent as a numeric
            // EmployeeId. Zero or a negative value asks for the caller's own log, with no id in
            // the body.
            if (employeeId > 0) {
                jsonObject.put("EmployeeId", employeeId);
                callMethod(METHOD_SYNC_SUB_TIME_LOG_DATA, 1, new JsonRequestContent(jsonObject), true, listener);
            } else {
                callMethod(METHOD_SYNC_MY_TIME_LOG_DATA, 1, new JsonRequestContent(jsonObject), true, listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void GetHRTimeLog(int employeeId, Date fromDate, Date toDate, RequestCompletedListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            jsonObject.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            // Unlike GetTimeLog, the id is always sent, even when it is zero, and the request
            // always goes to SyncTimeLog.
            jsonObject.put("EmployeeId", employeeId);
            callMethod(METHOD_SYNC_TIME_LOG_DATA, 1, new JsonRequestContent(jsonObject), true, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses locationData, which must hold Address, Latitude and Longitude. If Address is null or
     * empty, the coordinates are reverse geocoded and the first match's text and parts are copied
     * in. Any failure, such as bad JSON or a missing key, is logged and the object built so far is
     * returned. That is an empty JSONObject if parsing itself failed.
     */
    public JSONObject resolveData(String locationData) {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(locationData);
            String address = data.getString("Address");
            double latitude = data.getDouble("Latitude");
            double longitude = data.getDouble("Longitude");

            if (StringUtil.isNullOrEmpty(address)) {
                List<Address> addresses = MapHelper.getAddress(getContext(), latitude,
                        longitude);
                if (addresses != null && addresses.size() > 0) {
                    Address addr = addresses.get(0);
                    address = MapHelper.getAddress(addr);
                    // The address text is replaced only when the formatted result is non-empty,
                    // but the component fields below are always written. JSONObject.put with a
                    // null value removes that key rather than storing null.
                    if (!StringUtil.isNullOrEmpty(address)) {
                        data.put("Address", address);
                    }

                    data.put("SubLocality", addr.getSubLocality());
                    data.put("Locality", addr.getLocality());
                    data.put("SubAdminArea", addr.getSubAdminArea());
                    data.put("AdminArea", addr.getAdminArea());
                    data.put("PostalCode", addr.getPostalCode());
                    // Country receives the country code, not the country name, and Route receives
                    // the thoroughfare.
                    data.put("Country", addr.getCountryCode());
                    data.put("Route", addr.getThoroughfare());
                }
            }

        } catch (Exception ex) {
            CrystalLog.e("resolveData: ", " MapHelper.getAddress", ex);
        }

        return data;
    }

    public void InsertGeoPunch(String LocationData, RequestCompletedListener listener) {

        JSONObject jsonObjet = new JSONObject();
        try {
            // If resolveData cannot parse the input, the body carries no punch fields but still
            // gets SubmitTime below.
            jsonObjet = resolveData(LocationData);

            Calendar calendar = Calendar.getInstance();
            TimeZone localTimeZone = calendar.getTimeZone();
            // The target offset is the payload's TimeZone in minutes, defaulting to 330. The clock
            // is moved by minus the device's raw offset plus that value. For example, at a raw
            // offset of +60 minutes with TimeZone 330, now moves forward 270 minutes. The raw
            // offset leaves out daylight saving.
            int timeZoneOffSetMin = jsonObjet.has("TimeZone") ? jsonObjet.getInt("TimeZone") : 330;
            calendar.setTime(new Date());
            calendar
                    .add(Calendar.MINUTE, -(localTimeZone.getRawOffset() / ONE_MINUTE)
                            + timeZoneOffSetMin);
            Date submitTime = calendar.getTime();
            Log.d("KP Punch: ", "SubmitTime Raw: " + submitTime.toString());
            Log.d("KP Punch: ", "SubmitTime: " + DateTimeHelper.ISO_FORMAT_TYPE_2.format(submitTime));
            Log.d("KP Punch: ", "SubmitTime Timezone: " + (localTimeZone.getRawOffset() / ONE_MINUTE));
            jsonObjet.put("SubmitTime",DateTimeHelper.ISO_FORMAT_TYPE_2.format(submitTime));
        } catch (Exception e) {
            // A failure here is only logged, and the request below is still sent with whatever
            // jsonObjet holds by then.
            CrystalLog.e("GeoPunch-SubmitTime" , e.getMessage());
        }

        // Captured as finals for the listener: InOut picks the in or out wording, and _RequestId
        // finds the local VirtualPunch row.
        final String InOut = jsonObjet.optString("InOut");
        final String EntryMethod = jsonObjet.optString("EntryMethod");
        final String RequestId = jsonObjet.optString("_RequestId");

        // The wrapper hands onSuccess an ApiTimeLog and hands onError a reason and a status code.
        callMethod(METHOD_INSERT_GEO_PUNCH, 0, new JsonRequestContent(
                jsonObjet), true, new RequestCompletedListenerWrapper(
                context, new RequestListener<ApiTimeLog>() {
            // Held as fields so the finally block can close the database and the helper even when
            // an exception interrupts onSuccess part way through.
            DataSetHelper<WalletDatabase> helper = null;
            SQLiteDatabase db = null;

            @Override
            public void onSuccess(String url, ApiTimeLog item) {
                try {
                    helper = WalletDatabase.getHelper(getContext());
                    db = helper.getWritableDatabase();
                    ApiMyTimeLog myTimeLog = item != null ? new ApiMyTimeLog(item) : null;
                    TableHelper<ApiMyTimeLog> timeLogTableHelper = helper
                            .getTableHelper(ApiMyTimeLog.class);
                    TableHelper<VirtualPunch> virtualPunchTbaleHelper = helper
                            .getTableHelper(VirtualPunch.class);
                    // Finds the queued punch by the request id that was sent. Only an unsynced row
                    // is changed. It takes the server's punch time when a time log came back, and
                    // it is flagged synced even if none did.
                    VirtualPunch virtualPunch = virtualPunchTbaleHelper.getItem(db, "RequestId = ?", new String[]{RequestId}, null);
                    if (virtualPunch != null && !virtualPunch.isSynced()) {
                        if (myTimeLog != null) {
                            virtualPunch.setPunchDateTime(myTimeLog.getInOutDateTime());
                            virtualPunch.setPunchDate(DateTimeHelper.getDatePart(myTimeLog.getInOutDateTime()));
                        }
                        virtualPunch.setSynced(true);
                        virtualPunchTbaleHelper.update(db, virtualPunch);
                    }

                    // With no time log in the reply, nothing is stored and no aggregate sync
                    // starts, yet the caller still gets status 200 below.
                    if (myTimeLog != null) {
                        TimeLogService timeLogService = new TimeLogService(
                                getContext());
                        timeLogService.insertGeoPunch(timeLogTableHelper, db,
                                myTimeLog);

                        // Starts an aggregate-data sync on the application context right after the
                        // punch is stored.
                        syncMyAggregateDataNow(getContext()
                                .getApplicationContext());
                        // InOut "I", in any case, gives "in" and any other value gives "out",
                        // followed by the punch time in 12-hour form, upper-cased.
                        String strPunchMsg = "You Punched "
                                + (InOut.equalsIgnoreCase("I") ? "in"
                                : "out") + " at "
                                + DateTimeHelper.HH_MM_12_HOURS.format(
                                myTimeLog.getInOutDateTime())
                                .toUpperCase();

                        ApiMenuModel apiMenuModel = null;
                        DataSetHelper<WalletDatabase> helper = WalletDatabase.getHelper(context);
                        List<ApiMenuModel> ApiMenuModeList = null;
                        TableHelper<ApiMenuModel> apiMenuModelTableHelper = helper.getTableHelper(ApiMenuModel.class);
                        // Loads every ApiMenuModel row and keeps the first one whose id equals the
                        // fixed UUID below.
                        ApiMenuModeList = apiMenuModelTableHelper.getList(null, null, null, null);

                        UUID uuid = UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def");

                        if (ApiMenuModeList != null) {
                            for (ApiMenuModel apiMenuModel1 : ApiMenuModeList) {
                                if (apiMenuModel1.getId().equals(uuid)) {
                                    apiMenuModel = apiMenuModel1;
                                    break;
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // A storage error is only logged, and the listener below still reports
                    // success.
                    Log.e("InsertGeoPunch Response", "Error", ex);
                } finally {
                    if (db != null) {
                        db.close();
                    }
                    if (helper != null) {
                        helper.close();
                    }
                }
                // Runs after the finally block, so the caller is told of success only after local
                // storage has been attempted and the database closed. The reply body is not passed
                // on.
                listener.onRequestCompleted(0, 200, null, new Header[0]);
            }

            @Override
            public void onError(String reason, int statusCode) {
                // A 403 status or a forbidden reason makes Common.NewCookie run before the caller
                // is told of the failure.
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(reason) || statusCode == 403) {
                    Common.NewCookie(context);
                }
                // The failure is passed on with result 0, the status and the reason. Nothing local
                // changes, so the VirtualPunch row stays unsynced.
                listener.onRequestCompleted(0, statusCode, reason, new Header[0]);
                CrystalLog.e("InsertGeoPunch Response", "Failed To Sync Punch: " + reason);
            }
        }));
    }

    /**
     * Runs a single task, the caller's own aggregate-data sync from AggregateDataService, through
     * a ManualSync whose completion and failure callbacks are empty. The outcome is therefore not
     * reported from here.
     */
    protected void syncMyAggregateDataNow(Context context) {
        ManualSync sync = new ManualSync(context) {

            @Override
            protected void syncCompleted() {

            }

            @Override
            protected void syncFailed() {

            }
        };
        List<SyncTask> tasks = new ArrayList<SyncTask>();
        tasks.add(new AggregateDataService(context).getMySyncHelper()
                .getSyncTask(context, sync, false));
        sync.start(tasks);
    }

    public void GetVirtualPunchSetting(RequestCompletedListener listener) {
        // Sends an empty JSON object, so no parameters go with this request.
        JSONObject jsonObjet = new JSONObject();
        callMethod(METHOD_VIRTUAL_PUNCH_SETTING, 1, new JsonRequestContent(
                jsonObjet), true, listener);
    }

    public void InsertGeoPunchForApproval(String LocationData, RequestCompletedListener listener) {

        JSONObject jsonObjet = new JSONObject();
        try {
            // Same body preparation as InsertGeoPunch, including the SubmitTime shift, but without
            // the debug logging.
            jsonObjet = resolveData(LocationData);

            Calendar calendar = Calendar.getInstance();
            TimeZone localTimeZone = calendar.getTimeZone();
            int timeZoneOffSetMin = jsonObjet.has("TimeZone") ? jsonObjet.getInt("TimeZone") : 330;
            calendar.setTime(new Date());
            calendar
                    .add(Calendar.MINUTE, -(localTimeZone.getRawOffset() / ONE_MINUTE)
                            + timeZoneOffSetMin);
            Date submitTime = calendar.getTime();
            jsonObjet.put("SubmitTime",DateTimeHelper.ISO_FORMAT_TYPE_2.format(submitTime));
        } catch (Exception e) {
            CrystalLog.e("GeoPunchApproval-SubmitTime" , e.getMessage());
        }

        final String InOut = jsonObjet.optString("InOut");
        final String EntryMethod = jsonObjet.optString("EntryMethod");
        final String RequestId = jsonObjet.optString("_RequestId");

        // Unlike InsertGeoPunch, nothing is written locally and a forbidden reply does not run
        // Common.NewCookie. Success and failure go straight to the listener.
        callMethod(METHOD_INSERT_GEOPUNCH_APPROVAL, 0, new JsonRequestContent(
                jsonObjet), true, new RequestCompletedListenerWrapper(
                context, new RequestListener<Object>() {

            @Override
            public void onSuccess(String url, Object item) {
                listener.onRequestCompleted(0, 200, null, new Header[0]);
            }

            @Override
            public void onError(String reason, int statusCode) {
                listener.onRequestCompleted(0, statusCode, reason, new Header[0]);
            }
        }));
    }

    /**
     * Replaces any open dialog with a new indeterminate one. setCancelable(false) overrides the
     * cancelable flag passed to show, so the user cannot dismiss it.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(context, null, message, true, true);
        progressDialog.setCancelable(false);
    }

    /**
     * Does nothing when no dialog is open. Clearing the field lets the next showProgress start
     * fresh.
     */
    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
