/*
 * Reacts to geofence transitions from Play services, and shows a toast on connectivity-change
 * broadcasts. For ENTER and EXIT it reads two preferences: "GeoInout", the last known in/out
 * state, and "type", the punch mode. In MP mode it shows a reminder notification and stores the
 * time under "ManualPunch". In AP mode it shows a notification and calls ApiCall, which
 * reverse-geocodes the location, fills an AttendanceGeoAuto, serializes it with Gson and hands it
 * to the GeoAuto AsyncTask. GeoAuto POSTs it off the main thread and toasts the server's message.
 * Because the GeoInout state only flips on a real change, repeated ENTER or EXIT events do not
 * punch twice.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class GeofenceBroadcast extends BroadcastReceiver {


    private static final String TAG = "GeofenceBroadcast";
    private LoginService loginService;
    SharedPreferences.Editor editor;
    public static String value;
    SharedPreferences.Editor edit;
    public static int flag;
    SharedPreferences prefs;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    SharedPreferences sharedPreferences;
    PendingIntent pendingIntent = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a connectivity broadcast is told apart by its action. Every other intent is treated
        // as a geofence event.
        String intentAction = intent.getAction();
        if (intentAction != null && intentAction.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            handleConnectivityChange(context);
            return;
        }
        handleGeofenceIntent(context, intent);
    }

    private void handleGeofenceIntent(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        Double lat, lng;
        double altitude;
        Float accuracy;
        String provider;
        // prefs is stored in a field because show_Notification reads it, so show_Notification only
        // works after this method has set prefs on the same receiver instance.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        edit = prefs.edit();
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // fromIntent gives null when the intent carries no geofencing data, so the method stops
        // before touching the event.
        if (geofencingEvent == null) {
            Toast.makeText(notificationHelper, "GeofencingEvent Got NUll Object Reference", Toast.LENGTH_SHORT).show();
            CrystalLog.e(TAG, "onReceive => geofencingEvent is null");
            return;
        }

        if (geofencingEvent.hasError()) {
            Toast.makeText(context, "onReceive: Error receiving geofence event...", Toast.LENGTH_SHORT).show();
            CrystalLog.e(TAG, "onReceive: Error receiving geofence event...");
            return;
        }

        List<Geofence> geofenceList = geofencingEvent.getTriggeringGeofences();
        for (Geofence geofence : geofenceList) {
            CrystalLog.e(TAG, "onReceive:" + geofence.getRequestId());
        }

        // Only ENTER and EXIT have cases. DWELL or any other value falls through the switch and
        // does nothing.
        int transitionType = geofencingEvent.getGeofenceTransition();

        Location location = geofencingEvent.getTriggeringLocation();
        lat = location.getLatitude();
        lng = location.getLongitude();
        accuracy = location.getAccuracy();
        provider = location.getProvider();
        altitude = location.getAltitude();


        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                CrystalLog.d(TAG, "GEOFENCE_TRANSITION_ENTER => IN");
                // With nothing stored, GeoInout defaults to "OUT", so the first ENTER on a fresh
                // install is acted on. The type is upper-cased, so "ap" matches "AP". FP, the
                // default, or any other value only flips the state, with no notification or punch.
                String InOut = prefs.getString("GeoInout", "OUT");
                String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
                // Trace: stored OUT and type AP → notification, punch-in posted with this lat/lng,
                // GeoInout set to IN. A second ENTER then reads IN and does nothing until an EXIT
                // arrives.
                if (InOut.equals("OUT")) { //if InOut == OUT, then make it IN
                    if (type.equals("MP")) {
                        show_Notification(context, "GeoFence Manual", "You are into the marked location. Please put on your In-Punch");
                        // Saves the 12-hour clock time from getReminingTime as the moment of the
                        // manual reminder.
                        edit.putString("ManualPunch", getReminingTime());
                        edit.apply();
                    }
                    if (type.equals("AP")) {
                        show_Notification(context, "GeoFence Auto", "You are into the marked location,In-Punch will take automatically");
                        ApiCall(context, true, "AP", lat, lng, accuracy, provider, altitude);
                        CrystalLog.e(TAG, "Auto Punch IN : (" + lat + "," + lng + ")Time: " + DateTimeHelper.getNow(true));
                    }
                    // The state flips for every type, so the in/out tracking stays in step even
                    // when no punch is made.
                    edit.putString("GeoInout", "IN");
                    edit.apply();
                }


                break;


            case Geofence.GEOFENCE_TRANSITION_EXIT:
                CrystalLog.d(TAG, "GEOFENCE_TRANSITION_EXIT => OUT");
                String InOut1 = prefs.getString("GeoInout", "OUT");
                String type1 = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
                // Mirror of the ENTER branch: it acts only when the stored state is IN, so EXIT
                // events arriving while already OUT are ignored.
                if (InOut1.equals("IN")) {
                    if (type1.equals("MP")) {
                        show_Notification(context, "GeoFence Manual", "You are out from the marked location,Please put on your OUT-Punch");
                        edit.putString("ManualPunch", getReminingTime());
                        edit.apply();
                    }
                    if (type1.equals("AP")) {
                        show_Notification(context, "GeoFence Auto", "You are out of the marked location,Out-Punch will take automatically");
                        // false selects the "O" (out) direction in ApiCall.
                        ApiCall(context, false, "AP", lat, lng, accuracy, provider, altitude);
                        CrystalLog.e(TAG, "Auto Punch OUT : (" + lat + "," + lng + ")Time: " + DateTimeHelper.getNow(true));
                    }
                    edit.putString("GeoInout", "OUT");
                    edit.apply();
                }

                break;


        }
    }

    /**
     * Looks up the connectivity service through SqliteLogger.context rather than the context
     * passed in. A null active network counts as disconnected.
     */
    private void handleConnectivityChange(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) SqliteLogger.context.getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            Toast.makeText(context, "Network is connected", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Network is disconnected", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * head becomes the title with today's date appended. title is used as the body text, prefixed
     * by the current time.
     */
    public void show_Notification(Context context, String head, String title) {

        CrystalLog.e(TAG, "showNotification => Notification Showed Successfully");

        String fieldpunch = prefs.getString("FieldpunchPosition", "10");
        // Tapping the notification opens DashboardActivity. With request code 1 and
        // FLAG_UPDATE_CURRENT, every notification shares one PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(context, 1, new Intent(context, DashboardActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The id drawn from 0 up to Integer.MAX_VALUE - 1 makes each notification a new entry
        // rather than replacing the last one.
        Random rand = new Random();
        int rand_int1 = rand.nextInt(Integer.MAX_VALUE);

        String CHANNEL_ID = "MYCHANNEL";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentText(getReminingTime() + " " + title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(head + " " + getdate())
                .setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);


        // The channel is created on every call. Creating a channel whose ID already exists keeps
        // it and only updates its name.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Name", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(notificationChannel);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(rand_int1, builder.build());
    }

    /**
     * Formats the current time as two-digit 12-hour hours, minutes and the locale's AM/PM marker.
     */
    private String getReminingTime() {
        return (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
    }

    /**
     * Formats today as two-digit day, two-digit month and four-digit year separated by slashes.
     */
    private String getdate() {
        return (String) DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime());
    }


    /**
     * aBoolean true means punch in ("I") and false means punch out ("O"). Onboard is sent as the
     * punch type.
     */
    void ApiCall(Context context, Boolean aBoolean, String Onboard, Double lat, Double lng, Float accuracy, String provider, double altitude) {

        CrystalLog.d(TAG, "ApiCall Error");
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one address. An IOException is logged and leaves addresses null,
            // which the next step replaces with an empty Address.
            addresses = gcd.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            CrystalLog.e(TAG, "ApiCall Error" + e);
            e.printStackTrace();
        }
        // A device without a geocoder answers with no address; the punch then goes without its parts.
        if (addresses == null || addresses.isEmpty()) addresses = Collections.singletonList(new Address(Locale.getDefault()));

        // Each part can be null when the geocoder has no such field, and nulls are passed into the
        // payload unchanged.
        String localityName = addresses.get(0).getLocality();
        String SubLocality = addresses.get(0).getSubLocality();
        String SubAdminArea = addresses.get(0).getSubAdminArea();
        String AdminArea = addresses.get(0).getAdminArea();
        String PostalCode = addresses.get(0).getPostalCode();
        String CounwtruName = addresses.get(0).getCountryName();
        String DoorName = addresses.get(0).getThoroughfare();
        AttendanceGeoAuto attendanceGeoAuto = new AttendanceGeoAuto();
        attendanceGeoAuto.setAssociateId(CardDashboardFragment.getToEmployeeId(context));          //getting Employee ID
        // Geocodes a second time to get the full multi-line address text, separately from the
        // parts above.
        attendanceGeoAuto.setAddress(getCompleteAddressString(context.getApplicationContext(), lat, lng));
        CrystalLog.v(TAG, "Current location Values : (" + lat + "," + lng + "); Time : " + DateTimeHelper.getNow(true));
        attendanceGeoAuto.setAccuracy(accuracy);
        attendanceGeoAuto.setLatitude(lat);
        attendanceGeoAuto.setLongitude(lng);
        attendanceGeoAuto.setProvider(provider);
        attendanceGeoAuto.setSubLocality(SubLocality);
        attendanceGeoAuto.setLocality(localityName);
        attendanceGeoAuto.setSubAdminArea(SubAdminArea);
        attendanceGeoAuto.setAdminArea(AdminArea);
        attendanceGeoAuto.setPostalCode(PostalCode);
        attendanceGeoAuto.setCountry(CounwtruName);
        attendanceGeoAuto.setRoute(DoorName);
        attendanceGeoAuto.setInOut(aBoolean ? "I" : "O");
        // One timestamp is reused for both the in/out time and the submit time, so the two always
        // match.
        String dateString = DateTimeHelper.ISO_FORMAT_TYPE_2.format(DateTimeHelper.getNow(true));
        attendanceGeoAuto.setInOutDateTime(dateString);
        attendanceGeoAuto.setSubmitTime(dateString);
        attendanceGeoAuto.setTimeZome(Integer.parseInt("330"));
        attendanceGeoAuto.setPunchType(Onboard);
        attendanceGeoAuto.setRemarks("");
        // A fresh random UUID per call gives each punch its own log id.
        attendanceGeoAuto.setGeoAttendanceLogId(UUID.randomUUID().toString());
        attendanceGeoAuto.setEntryType("00EE2658-4F7B-4A9D-B110-812B3D26D830");
        // Overwrites the associate id set above when a MyInfo row is stored, so the first stored
        // MyInfo row decides the value sent.
        ApiMyInfo employeeInfo = getEmployeeInfo(context);
        if (employeeInfo != null) attendanceGeoAuto.setAssociateId(employeeInfo.getAssociateId());
        Gson gson = new Gson();
        String json = gson.toJson(attendanceGeoAuto);
        Log.d("AutoPunch ", ": " + json);
        // The first argument is not read. doInBackground uses only strings[1], the JSON body.
        new GeoAuto().execute("", json.toString());
    }


    /**
     * Joins every address line with a trailing newline, so a two-line address gives
     * "line0\nline1\n". Returns "" when the geocoder returns null, or when any exception is
     * caught, including the one get(0) throws on an empty list.
     */
    private String getCompleteAddressString(Context applicationContext, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(applicationContext, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.d(TAG, "My Current location address - " + strReturnedAddress.toString());
            } else {
                Log.d(TAG, "My Current location address - No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "My Current location address - Cannot get Address!");
        }
        return strAdd;
    }

    /**
     * doInBackground runs the network request on a worker thread. onPostExecute then gets its
     * result on the main thread, where toasts can be shown.
     */
    private class GeoAuto extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            loginService = LoginService.getInstance();
            URL url = null;

            // Removes any ":443" text from the base URL before the endpoint path is added.
            String BASE_URL = loginService.getBaseURL().replace(":443", "");
            String REGISTER_URL_SUFFIX = "/Modules/TimeAttendance/ApiPunch/GeoAuto";
            HttpURLConnection con = null;
            String result = "";
            try {
                url = new URL(BASE_URL + REGISTER_URL_SUFFIX);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                con.setRequestProperty("Accept", "application/json");
                // Connecting and reading each give up after 30 seconds.
                con.setReadTimeout(30000);
                con.setConnectTimeout(30000);
                con.setDoInput(true);
                con.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(con.getOutputStream());
                out.write(strings[1].getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();
                // getInputStream throws for HTTP error statuses. That sends control to the catch,
                // so an error response yields "" rather than its body.
                InputStream is = con.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                int responseCode = con.getResponseCode();
                // Reads one char at a time with the platform default charset, appending each to
                // result until end of stream (-1).
                int data = isr.read();
                while (data != -1) {
                    char current = (char) data;
                    data = isr.read();
                    result += current;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether URL, connection, write or read, gives an empty result for
                // onPostExecute.
                result = "";
            } finally {
                if (con != null) {
                    // Make sure to close the connection after use.
                    con.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            System.out.println("Result : " + s);
            try {
                // An empty or non-JSON result throws here and is swallowed, so a failed punch
                // shows nothing. The "data" field holds JSON text that is parsed a second time.
                // The toast appears only when returnCode is 200, and a missing code reads as 0.
                JSONObject jo = new JSONObject(s);
                if (!jo.isNull("data")) {
                    String data = jo.optString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    int returnCode = jsonObject.optInt("returnCode");
                    String returnData = jsonObject.optString("returnData");
                    String returnMsg = jsonObject.optString("returnMsg");
                    if (returnCode == 200) {
                        Util.showToast(SqliteLogger.context, returnMsg, Toast.LENGTH_LONG);
                    }

                }

            } catch (Exception o) {

            }
        }
    }

    /**
     * Returns the first ApiMyInfo row, or null when the table is empty or the read throws. The
     * helper is closed in finally either way.
     */
    private ApiMyInfo getEmployeeInfo(Context context) {
        ApiMyInfo employeeInfo = null;
        DataSetHelper<WalletDatabase> dataSetHelper = null;

        try {
            dataSetHelper = WalletDatabase.getHelper(context);
            List<ApiMyInfo> list = dataSetHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (list != null && list.size() >= 1) {
                employeeInfo = list.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (dataSetHelper != null)
                dataSetHelper.close();
        }
        return employeeInfo;
    }
}
