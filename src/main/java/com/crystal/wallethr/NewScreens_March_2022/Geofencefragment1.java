/*
 * Shows a map screen where an employee records in and out attendance punches tied to the device
 * location, and registers server-supplied points as geofences. When the fragment is created it
 * asks the server for the employee's punch type and saves it to preferences. That type then
 * decides which buttons show and how a punch is sent: directly, after remarks, or after a photo. A
 * fused location client is connected in onStart and feeds fixes to the map and to address lookups,
 * which fill currentAddress and currentAddressItem. punchNow checks the chosen fix, and sendPunch
 * posts it and stores the accepted punch locally, where showLastPunch and showInOut read it back.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.VirtualPunchSettings;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.ScreenHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CountBitmapDrawable;
import com.crystal.wallethr.core.web.FieldPunchCompletedListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.SynchronizationThread;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.timeattendance.fieldpunch.AttendanceFieldPunch;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;
import com.crystal.wallethr.ui.activities.SettingsActivity;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.web.ApiWebService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the map's location source, its my-location listener, the Google API client's connection
 * callbacks and the fused location listener, so one instance holds all location state. Server
 * replies requested through Common.getConnectionDirectDataFrag come back to processFinish through
 * URLConnectionListener.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings({"deprecation", "UnusedAssignment"})
public class Geofencefragment1 extends BaseFragment implements
        EasyPermissions.PermissionCallbacks,
        GoogleMap.OnMyLocationChangeListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, LocationSource,
        URLConnectionListener, GoogleMap.OnMarkerClickListener {
    private static final int REQUEST_PERMISSIONS_LOCATION = 0x33;

    private static final String NOTIFICATION_MSG = "NOTIFICATION MSG";
    // Passed as the entry method to submitGeoPunch for every punch this screen sends.
    public static final String ENTRY_METHOD_VIRTUAL_PUNCH = "V";
    // Minimum gap in milliseconds between two server address lookups. A fix outside the last
    // returned bounding box skips this gap.
    private static final int ADDR_MILLI_SEC_INTERVAL = 60000;
    // Punches stored locally with Synced = 0 that still have a background post. loadNotSyncedList
    // refills it, onCreateOptionsMenu shows its size as a badge, and onNotSyncedClick lists it.
    private List<AttendanceFieldPunch> NotSyncedList;
    private static final String TAG = "FieldPunch";
    private LinearLayout bottomLayout;
    private TextView textCurrentAddress;
    // Static, so every instance and the static helpers share the same two buttons. showInOut,
    // onResume and restrictPunch set their enabled state, and setCurrentLocation sets their
    // visibility.
    public static AppCompatButton buttonInPunch;
    public static AppCompatButton buttonOutPunch;
    private SupportMapFragment mapFragment;
    private List<VirtualPunchSettings> virtualPunchSettingsList;
    private ArrayAdapter<String> inoutAdapter;
    // Set once the camera has zoomed to the first my-location fix. initMap resets it so a new map
    // zooms again.
    private boolean movedToMyLocation = false;
    // Time in milliseconds when findAddress last started. onMyLocationChange compares against it,
    // and setting it to 0 makes the next fix look up an address at once.
    private long lastAddressFound = 0;
    // Text of the latest address, sent with each punch. An empty string is shown as "Unknown".
    private String currentAddress = "";
    // Geocoder result used for the address parts of a punch. It is left null when the server path
    // supplies the text or when the lookup fails.
    private Address currentAddressItem = null;
    private boolean Setting_InternetRequired = false;
    private boolean Setting_UseLastKnownLocation = false;
    private boolean Setting_UseGeoLocationAddress = false;
    private boolean Setting_RestrictPunchLocationAddress = false;
    private boolean Setting_ApprovalRequired = false;
    // Parsed in loadSettings without a fallback, so a non-numeric value throws out of that method.
    private int Setting_ValidatePhotoVideo = 0;
    // These four values form the bounding box returned by the last server address lookup.
    // locationJumped tests fixes against it. They start at 0.0.
    private double lastNELatitude = 0.0;
    private double lastNELongitude = 0.0;
    private double lastSWLatitude = 0.0;
    private double lastSWLongitude = 0.0;
    // Time of the last successful server address lookup, in milliseconds. It is 0 until one
    // succeeds, so the first lookup always passes the interval test.
    private long lastAddressTime = 0;

    // Set only at the end of a successful setUpView. continueLocationRequestProcess will not start
    // updates while it is false.
    private boolean hasLocationPermission;
    private Context mContext;
    private static String TIME_STAMP = "null";

    private LocationRequest mLocationRequest;
    private MarkerOptions mMarkerOptions;
    private GoogleApiClient mGoogleApiClient;
    // True while the fused provider is delivering updates to this listener. It stops
    // continueLocationRequestProcess from requesting them twice.
    private boolean mRequestingLocationUpdates;
    // Latest fix from the fused provider. activate hands it straight to the map.
    private Location currentLocation;
    // The fix chosen by punchNow. sendPunch copies it into the punch, or writes zeros when it is
    // null.
    private Location punchLocation;
    // Listener the map passes to activate. Fused fixes are forwarded to it so the my-location dot
    // follows this client.
    private LocationSource.OnLocationChangedListener mLocationChangedListener;

    private ProgressDialog progressDialog;
    private View topLayout;
    private TextView textLastAddress;
    private TextView textPunchTime;
    private TextView textPunchType;
    // Today's most recent punch, set only by showLastPunch. It is null when there is no punch for
    // today.
    private AttendanceFieldPunch LastPunch;
    // Punch type code from the server, saved in processFinish and stored with each punch.
    String punchType;
    View view;
    private List<CompanyItemModel> CompanyName;

    private GoogleMap googleMap;
    // Camera image capture action
    private static final int ACTION_IMAGE_CAPTURE = 829;
    // Camera code
    public static final int CAMERACODE = 1001;
    private boolean Setting_ValidateIMEI;
    private boolean Setting_AskRemarks;
    private boolean Setting_RemarksMandatory;
    // Maximum age of a fix in milliseconds, converted from the minutes stored in the setting. A
    // value of 0 turns the age check off.
    private int Setting_TimeTolerance;
    private boolean Setting_LocationMandatory;
    // Largest accepted Location.getAccuracy value, in meters. A value of 0 turns the accuracy
    // check off.
    private int Setting_AccuracyTolerance;
    private boolean Setting_UseVirtualPunchSettings;
    private CameraVideoPicker cameraVideoPicker;
    private String pickerPath;
    private CameraImagePicker cameraImagePicker;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1002;
    public static final String IN_OUT_PUNCH_IN = "I";
    public static final String IN_OUT_PUNCH_OUT = "O";
    private static int REQUEST_IMAGE_CAPTURE = 1003;
    // Preference key for whether the last accepted punch was an in punch.
    public static final String VIRTUAL_IS_PUNCH_IN = "Virtual_IsPunchIn";

    AttendanceTimeLogWebService attendanceTimeLogWebService;
    private String Savename;
    private Object ApiAttachmentFile;
    private Object UploadFileNameListener1;


    // Builds an intent aimed at this class that carries the message under NOTIFICATION_MSG. It is
    // a static factory, so a service can call it without an instance.
    public static Intent makeNotificationIntent(Context geofenceService, String msg) {
        Intent intent = new Intent(geofenceService, Geofencefragment1.class);
        intent.putExtra(NOTIFICATION_MSG, msg);
        return intent;
    }

    // Reads the stored in/out flag, defaulting to false (out) when it was never set.
    public static boolean isPunchIn(Context context) {
        return PreferenceHelper.getPreferenceBoolean(context, VIRTUAL_IS_PUNCH_IN, false);
    }

    // Stores the in/out flag. sendPunch calls it only after the server accepts a punch, so a
    // failed punch leaves the button state unchanged.
    public static void setPunchIn(Context context, boolean isPunchIn) {
        PreferenceHelper.setPreference(context, VIRTUAL_IS_PUNCH_IN, isPunchIn);
    }

    /**
     * Method Name: onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The punch type is requested as soon as the fragment is created, if the employee info row
        // can be read (its company id is part of the request). The answer is saved to
        // preferences in processFinish and read by showInOut, updateCurrentStatus and punchNow.
        super.onCreate(savedInstanceState);
        // Kept so callbacks can use a context without calling getActivity again. It is the same
        // activity the fragment was created in.
        mContext = getActivity();
        setHasOptionsMenu(true);
        timeLogService = new AttendanceTimeLogService(getActivity());
        attendanceTimeLogWebService = new AttendanceTimeLogWebService(getContext());
        geofenceHelper = new GeoHelper(getActivity());
        geofencingClient = new GeofencingClient(getActivity());
        // The default preferences of SqliteLogger.context are the store every method here reads
        // "type" and "GeoInout" from.
        prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
        edit = prefs.edit();
        ApiMyInfo myInfo = getEmployeeInfo();
        if (myInfo != null) {
            Common.getConnectionDirectDataFrag(this,
                    "/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?CompanyId="
                            + myInfo.getCompanyId() + "&AssociateCode=" + ApiMyInfo.getAssociateCode(), false);
        }
    }

    // Returns the first ApiMyInfo row, or null when the table is empty or the read throws. The
    // helper is closed in finally on every path.
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> helper = null;
        try {
            helper = WalletDatabase.getHelper(getContext());
            List<ApiMyInfo> list = helper.getTableHelper(ApiMyInfo.class)
                    .getList(null, null, null, null);
            // With several rows only the first is used, in whatever order getList returns them.
            return (list == null || list.size() < 1) ? null : list.get(0);
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + ex);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return null;
    }

    /**
     * Method Name: processFinish
     */
    @Override
    public void processFinish(String url, int status, String content) {
        Log.d("NavigationActivity", "processFinish ->"+url +" -> "+status+" -> "+content);
        // Replies with any other status are dropped without a message.
        if (status == 200) {
            // The reply is a JSON object whose "data" field holds a JSON string, so it is parsed
            // twice to reach AssociatePunchType.
            if (url.contains("/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?")) {
                try {
                    JSONObject jsonObj1 = new JSONObject(content);
                    String dataJs = jsonObj1.getString("data");
                    JSONObject typeObj = new JSONObject(dataJs);
                    punchType = typeObj.getString("AssociatePunchType");

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
                    SharedPreferences.Editor edit = prefs.edit();
                    // A missing or empty type is not saved, so the previous value, or the "FP"
                    // default readers fall back to, stays in effect.
                    if (punchType != null && !punchType.equals("")){
                        edit.putString("type", punchType);
                        edit.apply();

                        // Saving the value is the only effect; the branches for MP and AP do
                        // nothing further.
                        if (punchType.equals("MP")) {

                        }else if (punchType.equals("AP")){

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reply for the request made in initMap. "data" is a JSON array string of boxes, and
            // each one becomes a single geofence point.
            if (url.contains("/Api/getGeoAddress?")){
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String data = jsonObj.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<LatLng> latLngArrayList = new ArrayList<>();

                    for (int i = 0; i<jsonArray.length();i++){
                        JSONObject getLatLng = (JSONObject) jsonArray.get(i);
                        double northEastLatitude = getLatLng.getDouble("NorthEastLatitude");
                        double southWestLongitude = getLatLng.getDouble("SouthWestLongitude");

                        // Each point pairs the box's north-east latitude with its south-west
                        // longitude, which puts it at the north-west corner.
                        LatLng latLng = new LatLng(northEastLatitude, southWestLongitude);
                        latLngArrayList.add(latLng);

                    }
                    // A parse error in any element aborts the loop, so no geofence from this reply
                    // is added.
                    addGeofence(latLngArrayList);

                }
                catch (Exception e) {
                    Log.e(TAG, "GetGeoAddress => " + e.getMessage());
                }
            }
        }
    }
    /**
     * GEOFENCE CODE
     */

    private float GEOFENCE_RADIUS = 50;
    public static String GEOFENCE_ID = "SOME_GEOFENCE_ID";

    GeoHelper geofenceHelper;
    GeofencingClient geofencingClient;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    protected static final int LOCATION_SETTINGS_RESOLUTIONS = 1000;
    // Static direction of the last button tap, true for in. The SP photo path reads it in
    // onActivityResult once the camera returns.
    public static boolean InOut;
    AttendanceTimeLogService timeLogService;
    Uri selectedFileUri;
    String data1 = "";
    // FileName and SaveName are sent as the file name and save name with every punch; nothing in
    // this class assigns them another value.
    String FileName = "abc1234578";
    String SaveName = "tittle";
    String filePath;
    private Handler handler;


    // Asks EasyPermissions whether background location is granted.
    private boolean hasbackgroundPermission() {
        return EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    // Shows a dialog that cannot be dismissed by back or outside taps; the OK listener alone
    // decides what happens next.
    private void showMessageOKCancel(String msg, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.virtual_punch_activity_layout1, container, false);
        view = root;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
    }

    // Everything below runs only when the full permission set is granted. Otherwise no view is
    // looked up, no client is built, and hasLocationPermission stays false.
    public void setUpView(View root) {

        if (RequestUtilHelper.checkPermission(getContext(),
                RequestUtilHelper.WALLETHR_ALL_PERMISSIONS,
                RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            // The client and request are built here, before onStart connects the client. That
            // connection leads to onConnected and the first location updates.
            buildGoogleApiClient();
            createLocationRequest();
            handler = new Handler();
            NotSyncedList = new ArrayList<>();

            bottomLayout = (LinearLayout) root.findViewById(R.id.bottomLayout);
            textCurrentAddress = (TextView) root.findViewById(R.id.textCurrentAddress);
            buttonInPunch = (AppCompatButton) root.findViewById(R.id.buttonInPunch);
            buttonOutPunch = (AppCompatButton) root.findViewById(R.id.buttonOutPunch);


            topLayout = root.findViewById(R.id.topLayout);
            textLastAddress = (TextView) root.findViewById(R.id.textLastAddress);
            textPunchTime = (TextView) root.findViewById(R.id.textPunchTime);
            textPunchType = (TextView) root.findViewById(R.id.textPunchType);

            // getMapAsync delivers the map to callback, which stores it in googleMap. Until that
            // happens punchNow shows only a wait message.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

            if (mapFragment != null) {
                mapFragment.getMapAsync(callback);
            }

            // InOut is saved before punchNow because the SP path finishes later in
            // onActivityResult and needs the direction.
            buttonInPunch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InOut = true;
                    punchNow(true);
                }
            });

            buttonOutPunch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InOut = false;
                    punchNow(false);
                }
            });



            // Settings load first because the status, last-punch and button logic that follow read
            // them. showLastPunch(null) loads today's last punch from the database and then calls
            // showInOut.
            loadSettings();
            updateCurrentStatus();
            showLastPunch(null);
            showInOut();

            // Set last so that continueLocationRequestProcess, called from onConnected or
            // onResume, starts updates only after the views exist.
            hasLocationPermission = true;
        }
    }


    Bitmap bitmap, lesimg;
    ArrayList<String> StaticDNS;
    InetAddress DNS = null;

    // Builds the client with this fragment as both connection and failure callback. Connecting
    // happens in onStart.
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).
                addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    //checking dns ip address
    private void getDnsServerIP() {
        Context context = requireContext();
        Context appContext = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each connected network overwrites DNS with its first DNS server, so the last connected
        // network with any server wins.
        android.net.Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo.isConnected()) {
                LinkProperties linkProperties = cm.getLinkProperties(network);
                Log.d("DnsInfo", "dns = " + linkProperties.getDnsServers());
                if (linkProperties.getDnsServers().size() != 0) {
                    DNS = linkProperties.getDnsServers().get(0);
                }
                Log.d("InetAddress", "dns1 : " + DNS);
            }
        }
    }


    @Override
    public void onMyLocationChange(Location currentLocation) {
        // Address lookups from map fixes run at most once per 30000 ms, measured from
        // lastAddressFound.
        if (System.currentTimeMillis() - lastAddressFound > 30000) {
            findAddress(currentLocation);
        }

        // The camera zooms to level 18 only for the first fix after initMap; later fixes leave the
        // camera alone.
        if (movedToMyLocation)
            return;
        movedToMyLocation = true;

        if (googleMap != null)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 18f));
    }

    // Draws the fence outline on the map: an opaque red stroke 4 px wide and a red fill with alpha
    // 64 of 255.
    private void addCircel(LatLng latLng, float radius) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        circleOptions.strokeColor(Color.argb(255, 255, 0, 0));
        circleOptions.fillColor(Color.argb(64, 255, 0, 0));
        circleOptions.strokeWidth(4);
        googleMap.addCircle(circleOptions);
    }

    // Puts a marker and a circle on the map for each point and builds a matching geofence with
    // radius GEOFENCE_RADIUS in meters. It then registers them all in one request.
    private void addGeofence(ArrayList<LatLng> latLngArrayList) {
        try {

            ArrayList<Geofence> geofenceList = new ArrayList<>();

            for (LatLng latLng : latLngArrayList) {
                // Each fence gets a random numeric request id, so ids differ between calls and
                // cannot be matched to a point later.
                int uniqueId = new Random().nextInt(Integer.MAX_VALUE);
                String latLong = latLng.latitude + ", " + latLng.longitude;
                mMarkerOptions = new MarkerOptions().position(latLng).title(latLong);
                googleMap.addMarker(mMarkerOptions);
                addCircel(latLng, GEOFENCE_RADIUS);
                // The fence reports enter, exit and dwell. Dwell fires after 5000 ms inside, and
                // the fence never expires.
                geofenceList.add(new Geofence.Builder()
                        .setCircularRegion(latLng.latitude, latLng.longitude, GEOFENCE_RADIUS)
                        .setRequestId(String.valueOf(uniqueId))
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                        .setLoiteringDelay(5000)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .build());
            }

            GeofencingRequest geofencingRequest = geofenceHelper.getGeofencingRequest(geofenceList);
            PendingIntent pendingIntent = geofenceHelper.getPendingIntent(mContext);

            // Without fine location permission the method returns silently after the markers are
            // drawn, so nothing is registered.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            geofencingClient.addGeofences(geofencingRequest, pendingIntent)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // MyForegroundService starts only after the fences are registered.
                            Log.d(TAG, "onSuccess:Geofence Added...");
                            Intent intent = new Intent(mContext, MyForegroundService.class);
                            mContext.startForegroundService(intent);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            String errorMessage = geofenceHelper.getErrorString(e);
                            Log.d(TAG, "geofencingClient =>" + errorMessage);
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or registering, including a null googleMap, ends here
            // with a short toast and a log line.
            Toast.makeText(geofenceHelper, e.getMessage() + "  catch", Toast.LENGTH_SHORT).show();
            Log.e("addgeofence", e.getMessage());
        }
    }

    // Receives the map from getMapAsync. The my-location layer and initMap both need a location
    // permission.
    private OnMapReadyCallback callback = new OnMapReadyCallback() {

        /**
         * Enables the my-location layer once location permission is granted
         * and initialises the map.
         */
        @Override
        public void onMapReady(@NonNull GoogleMap googleMap) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            Geofencefragment1.this.googleMap = googleMap;

            // With neither fine nor coarse permission the map is stored but left plain: there is
            // no location source, listener or geofence request.
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Geofencefragment1.this.googleMap.setMyLocationEnabled(true);
            Geofencefragment1.this.googleMap.setBuildingsEnabled(true);

            if (null != Geofencefragment1.this.googleMap) {
                initMap(getActivity());
            }
        }


    };

    // Asks a camera app for a video of at most 5 seconds at high quality. The result comes back in
    // onActivityResult with request code 6444. No intent is started when no app can handle it.
    private void takeVideo() {
        Intent takeVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
        takeVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (takeVideo.resolveActivity(this.getActivity().getPackageManager()) != null) {
            startActivityForResult(takeVideo, 6444);
        }
    }

    // Sets the two buttons from the stored punch type, the in/out flag and LastPunch. It changes
    // nothing while LastPunch is null.
    private void showInOut() {

        // For MP the stored "GeoInout" value, defaulting to "OUT", gates the buttons. Once punched
        // in, Out is enabled only when GeoInout is not IN. Once punched out, In is enabled only
        // when GeoInout is IN.
        if (prefs.getString("type", "FP").toUpperCase(Locale.ROOT).equals("MP")){
            if (LastPunch != null) {

                String inOut = prefs.getString("GeoInout", "OUT");

                if (isPunchIn(getActivity())) {
                    if (inOut.equals("IN")) {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(false);
                    } else {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(true);
                    }
                } else {
                    if (inOut.equals("IN")) {
                        buttonInPunch.setEnabled(true);
                        buttonOutPunch.setEnabled(false);
                    } else {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(false);
                    }
                }
            }

        }else {
            // For every other type the button opposite the last direction is enabled.
            if (LastPunch != null) {

                if (isPunchIn(getActivity())) {
                    buttonInPunch.setEnabled(false);
                    buttonOutPunch.setEnabled(true);
                } else {
                    buttonInPunch.setEnabled(true);
                    buttonOutPunch.setEnabled(false);
                }
                // Once getTimeDifference reports at least 15 since an in punch, both buttons are
                // enabled again. For example, a value of 20 after an "I" punch enables In as well
                // as Out.
                String timeDifference = DateTimeHelper.getTimeDifference(LastPunch.getInOutDateTime(), new Date());

                if (Integer.parseInt(timeDifference) >= 15) {
                    if (LastPunch.getInOut().equals("I")) {
                        buttonInPunch.setEnabled(true);
                        buttonOutPunch.setEnabled(true);
                    }
                }
            }

        }



    }

    // Makes this fragment the map's location source and my-location listener, keeps the map's
    // padding in step with the overlay layouts, and asks the server for the geofence points.
    protected void initMap(final Context activity) {
        googleMap.setLocationSource(this);
        movedToMyLocation = false;
        googleMap.setOnMyLocationChangeListener(this);
        // Runs on every layout pass, adding 5 dp to each overlay height so the map controls stay
        // clear of the top and bottom bars.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                googleMap.setPadding(0, topLayout.getHeight() + ScreenHelper.getDPToPixel(activity, 5), 0, bottomLayout.getHeight() + ScreenHelper.getDPToPixel(activity, 5));
            }
        });

        // The reply reaches processFinish, which calls addGeofence. With no employee row, no
        // fences are requested.
        ApiMyInfo myInfo = getEmployeeInfo();
        if (myInfo != null) {
            Common.getConnectionDirectDataFrag(this, "/Api/getGeoAddress?CompanyId=" + myInfo.getCompanyId(), false);
        }
    }

    // Reads the field-punch settings for one module from the local settings table into the
    // Setting_ fields. Names not present leave their fields at defaults.
    private void loadSettings() {
        TableHelper sysSettingHelper = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class,
                ApiModuleSettingModel.class);
        // Only the listed names are fetched. Any name without a branch below is read but ignored.
        List<ApiModuleSettingModel> modelList = sysSettingHelper.getList("Name IN ( \"Mobile_FieldPunch_ValidateIMEI\", \"Mobile_FieldPunch_ValidatePhotoVideo\", \"Mobile_FieldPunch_ValidateVideo\", \"Mobile_FieldPunch_AskRemarks\", \"Mobile_FieldPunch_RemarksMandatory\", \"Mobile_FieldPunch_TimeTolerance\", \"Mobile_FieldPunch_AccuracyTolerance\", \"Mobile_FieldPunch_InternetRequired\", \"Mobile_FieldPunch_UseLastKnownPosition\", \"Mobile_FieldPunch_Core_GeoLocation\", \"Mobile_FieldPunch_Restrict_PunchLocation\", \"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\", \"Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired\", \"Mobile_FieldPunch_LocationMandatory\" ) AND ModuleId = ?", new String[]{"ff1c1a44-2cf6-4335-9c76-4c9fea003a8e"}, null, null);

        for (ApiModuleSettingModel model : modelList) {
            if ("Mobile_FieldPunch_ValidateIMEI".equals(model.getName())) {
                Setting_ValidateIMEI = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_AskRemarks".equals(model.getName())) {
                Setting_AskRemarks = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_RemarksMandatory".equals(model.getName())) {
                Setting_RemarksMandatory = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_TimeTolerance".equals(model.getName())) {
                String value = model.getValue();
                try {
                    // The stored value is in minutes: "5" becomes 300000 ms. A value that fails to
                    // parse keeps the previous tolerance.
                    Setting_TimeTolerance = Integer.parseInt(value) * 60000;
                } catch (Exception ignored) {
                }
            } else if ("Mobile_FieldPunch_AccuracyTolerance".equals(model.getName())) {
                String value = model.getValue();
                try {
                    Setting_AccuracyTolerance = Integer.parseInt(value);
                } catch (Exception ignored) {
                }
            } else if ("Mobile_FieldPunch_LocationMandatory".equals(model.getName())) {
                String value = model.getValue();
                try {
                    // Boolean.parseBoolean does not throw; only a case-insensitive "true" gives
                    // true.
                    Setting_LocationMandatory = Boolean.parseBoolean(value);
                } catch (Exception exp) {
                    Setting_LocationMandatory = false;
                }
            } else if ("Mobile_FieldPunch_InternetRequired".equals(model.getName())) {
                Setting_InternetRequired = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_UseLastKnownPosition".equals(model.getName())) {
                Setting_UseLastKnownLocation = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_Core_GeoLocation".equals(model.getName())) {
                Setting_UseGeoLocationAddress = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_Restrict_PunchLocation".equals(model.getName())) {
                Setting_RestrictPunchLocationAddress = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings".equals(model.getName())) {
                Setting_UseVirtualPunchSettings = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired".equals(model.getName())) {
                Setting_ApprovalRequired = "TRUE".equalsIgnoreCase(model.getValue());
            } else if ("Mobile_FieldPunch_ValidatePhotoVideo".equals(model.getName())) {
                // This branch has no try, so a non-numeric value ends the whole loop with
                // NumberFormatException.
                Setting_ValidatePhotoVideo = Integer.parseInt(model.getValue());
            }
        }
    }

    // Shows a bottom dialog with one row per timing setting: a title, the from–to time in 12-hour
    // form and a state button. It does nothing when the list is null or empty.
    private void displayVirtualPunchSettingViews(final boolean punchType) {

        if (this.virtualPunchSettingsList != null && this.virtualPunchSettingsList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            View contentView = inflater.inflate(R.layout.virtual_punch_time_setting_layout, null, false);
            LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
            for (final VirtualPunchSettings currentSetting : this.virtualPunchSettingsList) {
                View childView = inflater.inflate(R.layout.virtual_punch_time_setting_child_layout, null, false);
                TextView title = (TextView) childView.findViewById(R.id.title);
                title.setText(currentSetting.getDisplayName());

                StringBuilder stringBuilder = new StringBuilder();
                if (currentSetting.getFromTime() != null) {
                    stringBuilder.append(DateTimeHelper.HH_MM_12_HOURS.format(currentSetting.getFromTime()));
                }
                if (currentSetting.getToTime() != null) {
                    stringBuilder.append(" - ");
                    stringBuilder.append(DateTimeHelper.HH_MM_12_HOURS.format(currentSetting.getToTime()));
                }
                TextView time1 = (TextView) childView.findViewById(R.id.time1);
                time1.setText(stringBuilder.toString());

                final Button btnPress = (Button) childView.findViewById(R.id.btnPress);
                // A slot whose time is over shows Punched if punched today and Missed if not, with
                // no click action.
                if (currentSetting.IsTimeOver()) {
                    if (currentSetting.IsPunchedToday()) {
                        btnPress.setText(getString(R.string.punched));
                        btnPress.setTextColor(getContext().getResources().getColor(R.color.white));
                        btnPress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                    } else {
                        btnPress.setText(getString(R.string.missed));
                        btnPress.setTextColor(getContext().getResources().getColor(R.color.white));
                        btnPress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_close_white_24dp, 0);
                    }
                } else {
                    // A slot open now shows Punch Now, or Punched if already done, and a click
                    // saves the slot time and punches. A slot that is neither over nor open shows
                    // the disabled text.
                    if (currentSetting.CanPunchNow()) {
                        btnPress.setTextColor(getContext().getResources().getColor(R.color.text_color_blue));
                        if (currentSetting.IsPunchedToday()) {
                            btnPress.setText(getString(R.string.punched));
                            btnPress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                        } else {
                            btnPress.setText(getString(R.string.punch_now));
                        }
                        // The label turns to Punched on click before the punch is sent, whatever
                        // punchNow decides.
                        btnPress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                btnPress.setText(getString(R.string.punched));
                                punchNow(currentSetting, punchType);
                                btnPress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                            }
                        });
                    } else {
                        btnPress.setTextColor(getContext().getResources().getColor(R.color.white));
                        btnPress.setText(getString(R.string.diabled));
                    }
                }
                // The button is enabled only while CanPunchNow holds, which overrides the look
                // chosen above.
                if (currentSetting.CanPunchNow()) {
                    btnPress.setEnabled(true);
                } else {
                    btnPress.setEnabled(false);
                }

                container.addView(childView);
            }
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setView(contentView);
            android.app.AlertDialog alertDialog = builder.create();
            // Moves the dialog window to the bottom of the screen.
            alertDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            alertDialog.show();
        }
    }

    // Stamps the slot with the current time and saves it, then runs the normal punch. A failed
    // save is swallowed, so the punch still goes ahead.
    private void punchNow(VirtualPunchSettings currentSetting, boolean punchType) {
        currentSetting.setLastPunched(new Date());
        TableHelper tableHelper = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, VirtualPunchSettings.class);
        SQLiteDatabase db = null;
        try {
            db = tableHelper.getWritableDatabase();
            tableHelper.insertOrUpdate(db, currentSetting);
        } catch (Exception exp) {
            // a failed save does not block the punch
        } finally {
            if (db != null) {
                db.close();
            }
        }
        punchNow(punchType);
    }

    // Shows a dialog that cannot be dismissed; OK opens system settings. A failure to show it is
    // only logged.
    private void notifyUserInternetRequired() {
        try {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.enable_internet));
            dialog.setTitle(getString(R.string.no_internet));
            dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    redirectToSettingsPage();
                }
            });
            android.app.AlertDialog alert = dialog.create();
            alert.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    // Opens the general system settings screen, not a network-specific one.
    private void redirectToSettingsPage() {
        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(settingsIntent);
    }

    // Checks the map, the fix and mock settings, then routes the punch by remarks setting and
    // punch type. It returns punchType unchanged on every path, so the result carries no success
    // information.
    public boolean punchNow(boolean punchType) {
        // googleMap is null until onMapReady runs, so early taps show only a wait toast.
        if (null == googleMap) {
            Util.showToast(getActivity(), getContext().getString(R.string.please_wait), 0);
            return punchType;
        }
        // Each tap re-checks the GPS settings, and on success requests updates, so a fresh fix can
        // arrive for a later tap.
        startLocationUpdates(true);
        // The map's own fix is used unless it is null or the cached fused fix is newer. For
        // example, a map fix from 10:00:00 and a cached fix from 10:00:05 choose the cached one.
        Location lastCachedLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        Location myLocation = googleMap.getMyLocation();
        Location locationToUse = myLocation;
        if (locationToUse == null && lastCachedLocation != null) {
            locationToUse = lastCachedLocation;
        } else if (lastCachedLocation != null && lastCachedLocation.getTime() > myLocation.getTime()) {
            locationToUse = lastCachedLocation;
        }
        // The age, accuracy and null checks apply only when location is mandatory. Otherwise a
        // null or stale fix is still sent.
        if (Setting_LocationMandatory) {
            if (locationToUse == null) {
                Util.showToast(getActivity(), getString(R.string.current_location), 0);
                return punchType;
            }
            // With a 300000 ms tolerance, a fix taken 6 minutes ago is refused as old.
            if (Setting_TimeTolerance > 0 && (System.currentTimeMillis() - locationToUse.getTime() > Setting_TimeTolerance)) {
                CrystalLog.e(TAG, "Setting_TimeTolerance => This location is very old. Please check GPS connectivity.");
                Util.showToast(getActivity(), getString(R.string.old_location), 0);
                return punchType;
            }
            // With a tolerance of 50 m, a fix with accuracy 80 is refused.
            if (Setting_AccuracyTolerance > 0 && locationToUse.getAccuracy() > Setting_AccuracyTolerance) {
                CrystalLog.e(TAG, "Setting_AccuracyTolerance => getActivity() location is not accurate. Please check GPS connectivity");
                Util.showToast(getActivity(), getString(R.string.location_inaccurate), 0);
                return punchType;
            }
        }
        // A fix from a mock provider counts as mock, and so does a Secure "mock_location" value
        // other than "0". If reading the setting throws, the flag stays as it was.
        boolean isMockLocation = false;
        try {
            if (locationToUse != null && locationToUse.isFromMockProvider()) {
                isMockLocation = true;
            }
            if (!isMockLocation) {
                isMockLocation = !Settings.Secure.getString(getActivity().getContentResolver(), "mock_location").equals("0");
            }
        } catch (Exception ignored) {
        }
        // Location updates are restarted so a real fix can replace the mock one before the next
        // attempt.
        if (isMockLocation) {
            CrystalLog.e(TAG, "MOCK LOCATION => Please, disable mock locations and try again after few minutes.");
            Util.showToast(getActivity(), getString(R.string.disable_mock_location), 1);
            startLocationUpdates(true);
            return punchType;
        }
        // The fix is stored for sendPunch, which runs later on the remarks and photo paths.
        punchLocation = locationToUse;
        try {
            Date todayDate = DateTimeHelper.getNow(true);
            // A second punch whose stored time equals the current DateTimeHelper.getNow(true)
            // value is refused with the time shown.
            if (LastPunch != null && LastPunch.getInOutDateTime().equals(todayDate)) {
                Util.showToast(getActivity(), getString(R.string.punched_at) + DateTimeHelper.TimeFormat.format(todayDate), 0);
                return punchType;
            }

            // With remarks on, the dialog sends the punch itself, so type-specific handling such
            // as the SP photo does not run.
            if (Setting_AskRemarks) {
                askPunchRemarks(punchType, todayDate);
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
                String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);

                prefs.edit();
                // SP punches go through the camera. The punch is sent from onActivityResult once a
                // photo returns with RESULT_OK.
                if (type.equals("SP")) {

                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != -1) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, CAMERACODE);
                    }

                    // If either camera or storage is denied, both are requested, and
                    // onRequestPermissionsResult opens the camera when the first result is
                    // granted.
                    if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == -1
                            || getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERACODE);
                    } else {
                        OpenCamera();
                    }

                }
                // FP and MP punches are sent at once with empty remarks. Any other type, such as
                // AP, sends nothing here.
                if (type.equals("FP") || type.equals("MP")) {

                    sendPunch(punchType, todayDate, "");
                }
            }
        } catch (Exception ignored) {
            // Any exception while routing the punch shows a generic failure toast.
            Util.showToast(getActivity(), getString(R.string.unable_to_process_msg), 1);
        }
        return punchType;
    }

    // Starts the system image capture with no output file; only RESULT_OK is checked when it
    // returns.
    private void OpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled, and only the first grant result is checked.
        if (requestCode == CAMERACODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenCamera();
            } else {
                Toast.makeText(getActivity(), "Permission Denied...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Location fields are 0 when punchNow had no fix to check, and address parts are left unset
    // when no geocoder result exists.
    public void sendPunch(final boolean punchType, final Date todayDate, final String remarks) {
        try {
            // Builds the punch record from the current fix and address, posts it through
            // timeLogService, and stores it locally only when the server answers 200.
            final TableHelper attendanceFieldPunchTable = WalletDatabase
                    .getHelper(getActivity()).getTableHelper(AttendanceFieldPunch.class);
            final AttendanceFieldPunch punch = new AttendanceFieldPunch();
            punch.setAssociateId(CardDashboardFragment.getToEmployeeId(getActivity()));
            punch.setAddress(currentAddress);
            if (punchLocation != null) {
                CrystalLog.v(TAG, "Current location Values : (" + punchLocation.getLatitude()
                        + "," + punchLocation.getLongitude() + "); Time : "
                        + new Date(punchLocation.getTime()));
                punch.setAccuracy(punchLocation.getAccuracy());
                punch.setAltitude(punchLocation.getAltitude());
                punch.setLatitude(punchLocation.getLatitude());
                punch.setLongitude(punchLocation.getLongitude());
                punch.setProvider(punchLocation.getProvider());
            } else {
                punch.setAccuracy(0.00);
                punch.setAltitude(0.00);
                punch.setLatitude(0.00);
                punch.setLongitude(0.00);
                punch.setProvider("");
            }
            if (currentAddressItem != null) {
                punch.setSubLocality(currentAddressItem.getSubLocality());
                punch.setLocality(currentAddressItem.getLocality());
                punch.setSubAdminArea(currentAddressItem.getSubAdminArea());
                punch.setAdminArea(currentAddressItem.getAdminArea());
                punch.setPostalCode(currentAddressItem.getPostalCode());
                punch.setCountry(currentAddressItem.getCountryName());
                punch.setRoute(currentAddressItem.getThoroughfare());
            }

            // IN_OUT_PUNCH_IN or IN_OUT_PUNCH_OUT is stored, and showLastPunch and the adapter
            // compare against the same constants.
            punch.setInOut(punchType ? IN_OUT_PUNCH_IN : IN_OUT_PUNCH_OUT);
            punch.setPunchDate(DateTimeHelper.getTodayDate());
            // The punch time is taken anew here rather than from todayDate.
            punch.setInOutDateTime(DateTimeHelper.getNow(true));
            punch.setSynced(false);
            punch.setFilename(FileName);
            punch.setSaveName(SaveName);
            punch.setPunchType(Geofencefragment1.this.punchType);
            // The remarks typed by the user reach the server through submitGeoPunch below; the
            // stored copy keeps an empty string.
            punch.setRemarks("");

            CrystalLog.v(TAG, "Virtual Punching Values : (" + punch.getLatitude() + "," + punch.getLongitude() + ")" + "Time: " + DateTimeHelper.getNow(true));

            // Common.closeConnection in the callback closes this loading indicator, whatever the
            // status.
            Common.startLoading(getContext());

            TaskAttachment attachment = new TaskAttachment();

            {
                // Besides the location and address fields, the call carries the fixed file and
                // save names, the punch type, the remarks and the approval setting. The reply
                // arrives in the listener below.
                timeLogService.submitGeoPunch(punch.getInOutDateTime(), punch.getInOut(), punch.getLatitude(), punch.getLongitude(),
                        punch.getAccuracy(), punch.getAddress(), punch.getProvider(), ENTRY_METHOD_VIRTUAL_PUNCH,
                        punch.getSubLocality(), punch.getLocality(), punch.getSubAdminArea(), punch.getAdminArea(), punch.getPostalCode(),
                        punch.getCountry(), punch.getRoute(), FileName, SaveName, punch.getPunchType(), remarks, Setting_ApprovalRequired, new FieldPunchCompletedListener() {
                            @Override
                            public void onRequestCompleted(String id, int requestId, int statusCode, Object tag, Header[] headers) {
                                Common.closeConnection(getContext());
                                final String message = WebService.getErrorMessage(getActivity(), statusCode);
                                CrystalLog.v("Post", "StatusCode-----" + statusCode);
                                CrystalLog.v("Post", message);
                                if (null != tag) {
                                    CrystalLog.v("Post", "Response ------ " + tag);
                                }
                                // Only an accepted punch updates the in/out flag, is saved with
                                // its server id, and refreshes the status and the last-punch
                                // panel.
                                if (statusCode == 200) {
                                    punch.setGeoAttendanceLogId(id);
                                    setPunchIn(getActivity(), punchType);
                                    attendanceFieldPunchTable.insert(null, punch);
                                    updateCurrentStatus();
                                    showLastPunch(punch);
                                }
                                // Both outcomes show the server message, and OK leaves the screen
                                // through onBackPressed.
                                if (statusCode == 200) {
                                    DialogHelper.showDialog(getActivity(), "Field Punch", message, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });
                                } else {
                                    DialogHelper.showDialog(getActivity(), "Field Punch", message, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.d(TAG, "SendPunch =>" + e.getMessage());
        }
    }

    // Reloads the unsynced punches, marks as synced any whose background post is gone, and
    // reschedules itself on handler. Default delay is 10000 ms.
    public void loadNotSyncedList(Context activity, Integer delay) {
        int previousCount = NotSyncedList.size();
        if (activity != null) {
            TableHelper attendanceFieldPunchTable = WalletDatabase.getHelper(activity)
                    .getTableHelper(AttendanceFieldPunch.class);
            List<AttendanceFieldPunch> loadedNotSyncedList = attendanceFieldPunchTable.getList("Synced = 0", null, null, null);
            // A punch with no BackgroundPost entry for its server id is treated as delivered and
            // saved with Synced set.
            if (loadedNotSyncedList.size() > 0) {

                NotSyncedList.clear();
                for (AttendanceFieldPunch punch : loadedNotSyncedList) {
                    if (BackgroundPost.getPost(getActivity(), punch.getGeoAttendanceLogId()) == null) {
                        punch.setSynced(true);
                        attendanceFieldPunchTable.update(null, punch);
                    } else {
                        NotSyncedList.add(punch);
                    }
                }
            } else {
                NotSyncedList.clear();
                NotSyncedList.addAll(loadedNotSyncedList);
            }
            // The panel and the options menu are refreshed only when the count changes, for
            // example from 2 to 1 after a post completes.
            if (previousCount != NotSyncedList.size()) {
                showLastPunch(null);
                getActivity().supportInvalidateOptionsMenu();
            }
        }
        // A null delay means 10000 ms. Every run schedules the next one, so the cycle continues
        // until handler's callbacks are removed.
        if (delay == null) {
            delay = 10000;
        }
        final Integer finalDelay = delay;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotSyncedList(getActivity(), null);
            }
        }, finalDelay);
    }

    /**
     * Method Name: onOptionsItemSelected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens SettingsActivity; other items fall through to the base class.
        if (item.getItemId() == R.id.action_settings) {
            Intent mIntent = new Intent(mContext, SettingsActivity.class);
            startActivity(mIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void showGeoPunchApprovalStatus() {
    }

    // Lists the unsynced punches in a dialog, sorted by time through GpsPunchAdapter, with an OK
    // button that closes it.
    private void onNotSyncedClick() {
        try {
            final GpsPunchAdapter gpsAdapter = new GpsPunchAdapter(getActivity(), NotSyncedList);

            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.punched_unsync));
            dialog.setAdapter(gpsAdapter, null);
            dialog.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_settings, menu);
        // The badge item is added only when unsynced punches exist, and its icon shows their
        // count.
        if (NotSyncedList != null && NotSyncedList.size() > 0) {
            CountBitmapDrawable cd = new CountBitmapDrawable(getResources(), R.mipmap.ic_sync_white_24dp);
            cd.setCount(NotSyncedList.size());
            android.view.MenuItem item = menu.add(Menu.NONE, R.id.menuNotSynced, Menu.NONE, "Unsync Punch");
            item.setIcon(cd);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        // The approval item is added when approval is required.
        if (Setting_ApprovalRequired) {
            android.view.MenuItem item = menu.add(Menu.NONE, R.id.menuGeoPunchApprovalStatus, Menu.NONE, "Approval Status");
        }
    }

    // With a null argument, loads the associate's newest punch by InOutDateTime. Only a punch
    // dated today is shown and kept in LastPunch; any other result hides the top panel.
    protected void showLastPunch(AttendanceFieldPunch lastPunchItem) {
        if (null == lastPunchItem) {
            TableHelper attendanceFieldPunchTable = WalletDatabase.getHelper(getActivity()).getTableHelper(AttendanceFieldPunch.class);
            lastPunchItem = (AttendanceFieldPunch) attendanceFieldPunchTable.getItem(null, "AssociateId = ?",
                    new String[]{(CardDashboardFragment.getToEmployeeId(mContext)) + ""}, "InOutDateTime desc");
        }
        // Passing a record skips the database read, as sendPunch does right after inserting it.
        if (null != lastPunchItem && lastPunchItem.getPunchDate().equals(DateTimeHelper.getTodayDate())) {

            LastPunch = lastPunchItem;
            textLastAddress.setText(lastPunchItem.getAddress());

            textPunchType.setText(lastPunchItem.getInOut().equals(IN_OUT_PUNCH_IN) ? "Punch In" : "Punch Out");
            textPunchTime.setText(DateTimeHelper.TimeFormat.format(lastPunchItem.getInOutDateTime()));
            topLayout.setVisibility(View.VISIBLE);
            showInOut();
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    // Hides the bottom bar, then reads the stored type 2000 ms later. Any type other than AP shows
    // it again, including one saved by processFinish during the wait.
    void updateCurrentStatus() {
        bottomLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!prefs.getString("type", "FP").toUpperCase(Locale.ROOT).equals("AP")) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    // Stamps lastAddressFound first, then looks the address up on a new thread so network and
    // geocoder calls stay off the main thread.
    private void findAddress(final Location currentLocation) {
        lastAddressFound = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Restricted mode takes priority. Otherwise the core server lookup runs when
                // Setting_UseGeoLocationAddress is on, and the device geocoder when it is off.
                if (Setting_RestrictPunchLocationAddress) {
                    GetGeoCoderLocationAddress(currentLocation);
                } else if (!Setting_UseGeoLocationAddress) {
                    setGoogleGeoCoderAddress(currentLocation);
                } else {
                    GetCoreGeoLocationAddress(currentLocation);
                }
            }
        }).start();
    }

    // Takes the first geocoder result for the fix. Its text goes to currentAddress, or "" when
    // none is found.
    private void setGoogleGeoCoderAddress(Location currentLocation) {
        try {
            List<Address> addresses = MapHelper.getAddress(getActivity(),
                    currentLocation.getLatitude(), currentLocation.getLongitude());
            currentAddressItem = addresses.size() > 0 ? addresses.get(0) : null;
            currentAddress = currentAddressItem != null ? MapHelper.getAddress(currentAddressItem) : "";
            CrystalLog.v(TAG, "GoogleGeoCoder Request: (" + currentLocation.getLatitude() + ", "
                    + currentLocation.getLongitude() + ") " + currentAddress);
        } catch (IOException e) {
            currentAddress = "";
            currentAddressItem = null;
            // On IOException, lastAddressFound goes back to 0 so the next map fix tries again
            // without waiting 30000 ms.
            lastAddressFound = 0;
        }
        // The label is updated on the UI thread, which the lookup thread cannot touch directly.
        SynchronizationThread.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != textCurrentAddress) {
                    textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
                }
            }
        });
    }

    // Asks the server for the address and its bounding box when the last lookup is older than
    // 60000 ms or the fix has left the box. It falls back to the device geocoder when the reply is
    // not usable.
    private void GetCoreGeoLocationAddress(final Location currentLocation) {
        ApiWebService service = new ApiWebService(getActivity());
        try {
            // A fix inside the last box within 60000 ms makes no request, and the previous address
            // stays.
            if (System.currentTimeMillis() - lastAddressTime > ADDR_MILLI_SEC_INTERVAL
                    || locationJumped(currentLocation)) {
                service.getCoreGeoLocationAddress(currentLocation.getLatitude(),
                        currentLocation.getLongitude(), new RequestCompletedListener() {
                            @Override
                            public void onRequestCompleted(int requestId, int statusCode,
                                                           Object tag, Header[] headers) {
                                // Only a 200 reply carrying an Address updates the text and the
                                // box. Any other reply falls back to the geocoder without moving
                                // lastAddressTime.
                                if (statusCode == 200 && tag != null) {
                                    SuccessJsonDataModel addressDataModel = (SuccessJsonDataModel) tag;
                                    com.crystal.wallethr.beans.Address addressInfo = (com.crystal.wallethr.beans.Address) addressDataModel.getData();
                                    if (addressInfo != null) {
                                        currentAddress = addressInfo.getAddress();
                                        if (currentAddress == null) {
                                            currentAddress = "";
                                        }
                                        lastNELatitude = addressInfo.getNorthEastLatitude();
                                        lastNELongitude = addressInfo.getNorthEastLongitude();
                                        lastSWLatitude = addressInfo.getSouthWestLatitude();
                                        lastSWLongitude = addressInfo.getSouthWestLongitude();
                                        lastAddressTime = System.currentTimeMillis();
                                        CrystalLog.v(TAG, "CoreGeoLocation Request: (" + currentLocation.getLatitude() + ", "
                                                + currentLocation.getLongitude() + ") " + currentAddress);

                                        SynchronizationThread.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
                                            }
                                        });
                                    } else {
                                        setGoogleGeoCoderAddress(currentLocation);
                                    }
                                } else {
                                    setGoogleGeoCoderAddress(currentLocation);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Core GeoLocation Address error", e);
        }
    }

    // Works like GetCoreGeoLocationAddress, but an unusable reply calls restrictPunch, which
    // disables both punch buttons.
    private void GetGeoCoderLocationAddress(final Location currentLocation) {
        ApiWebService service = new ApiWebService(getActivity());
        try {
            if (System.currentTimeMillis() - lastAddressTime > ADDR_MILLI_SEC_INTERVAL
                    || locationJumped(currentLocation)) {
                service.getCoreGeoLocationAddress(currentLocation.getLatitude(), currentLocation.getLongitude(), new RequestCompletedListener() {
                    @Override
                    public void onRequestCompleted(int requestId, int statusCode, Object tag, Header[] headers) {
                        if (statusCode == 200 && tag != null) {
                            SuccessJsonDataModel addressDataModel = (SuccessJsonDataModel) tag;
                            com.crystal.wallethr.beans.Address addressInfo = (com.crystal.wallethr.beans.Address) addressDataModel.getData();
                            if (addressInfo != null) {
                                currentAddress = addressInfo.getAddress();
                                if (currentAddress == null) {
                                    currentAddress = "";
                                }
                                lastNELatitude = addressInfo.getNorthEastLatitude();
                                lastNELongitude = addressInfo.getNorthEastLongitude();
                                lastSWLatitude = addressInfo.getSouthWestLatitude();
                                lastSWLongitude = addressInfo.getSouthWestLongitude();
                                lastAddressTime = System.currentTimeMillis();
                                CrystalLog.v(TAG, "GeoCoderLocation Request: (" + currentLocation.getLatitude() + ", "
                                        + currentLocation.getLongitude() + ") " + currentAddress);

                                SynchronizationThread.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
                                    }
                                });
                            } else {
                                restrictPunch(currentLocation);
                            }
                        } else {
                            restrictPunch(currentLocation);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Core GeoLocation Address error", e);
        }
    }

    // Still fills the address from the device geocoder, then shows the restricted message and
    // disables both buttons. They stay disabled until showInOut or onResume set them again.
    private void restrictPunch(Location currentLocation) {
        setGoogleGeoCoderAddress(currentLocation);
        CrystalLog.e(TAG, getString(R.string.restricted_location));
        Util.showToast(getActivity(), getString(R.string.restricted_location), 1);
        buttonInPunch.setEnabled(false);
        buttonOutPunch.setEnabled(false);
    }

    // True when the fix lies outside the last box. With the box at its starting zeros, any fix
    // other than exactly (0, 0) counts as jumped. With SW (10.0, 20.0) and NE (10.1, 20.1), a fix
    // at (10.2, 20.05) has jumped.
    private boolean locationJumped(Location currentLocation) {
        return !(lastSWLatitude <= currentLocation.getLatitude() &&
                currentLocation.getLatitude() <= lastNELatitude
                && lastSWLongitude <= currentLocation.getLongitude()
                && currentLocation.getLongitude() <= lastNELongitude);
    }

    /**
     * Method Name: onConnectionFailed
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only the error code is logged; no retry or resolution is attempted.
        CrystalLog.e(TAG, "Google API failed to connect. " + result.getErrorCode());
    }

    // Runs after onStart connects the client. It optionally seeds the screen with the last known
    // fix, then starts updates if permissions are in place.
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        Log.d(TAG, "Google API connected");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
        String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);

        // The cached fix is used only when the setting allows it and the type is not AP.
        if ((!type.equals("AP")) && (Setting_UseLastKnownLocation)) {
            Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastKnownLocation != null) {
                CrystalLog.v(TAG, "Last Known Location: (" + lastKnownLocation.getLatitude() + "," +
                        lastKnownLocation.getLatitude() + "); Time: " + new Date(lastKnownLocation.getTime()) +
                        "; CurrentTime: " + new Date());
                setCurrentLocation(lastKnownLocation);
            }
        }
        continueLocationRequestProcess();
    }

    // Runs from onConnected and onResume and starts updates only once per connection. onPause
    // clears mRequestingLocationUpdates so the next resume starts them again.
    public void continueLocationRequestProcess() {
        if (hasLocationPermission && mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
            startLocationUpdates(true);
        }
    }

    // Checks the device location settings against mLocationRequest and reacts in the callback.
    // setAlwaysShow asks for the resolution dialog to show whenever settings need changing.
    private void checkGPSOn() {
        Log.d(TAG, "Checking for GPS Settings");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                Log.d(TAG, "Received GPS result.");
                final Status status = locationSettingsResult.getStatus();
                final LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
                // Both SUCCESS and SETTINGS_CHANGE_UNAVAILABLE request updates.
                // RESOLUTION_REQUIRED shows the system dialog, whose answer arrives in
                // onActivityResult under LOCATION_SETTINGS_RESOLUTIONS.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location requests here.
                        startLocationUpdates(false);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getContext(), LOCATION_SETTINGS_RESOLUTIONS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Settings cannot be fixed by a dialog; request updates anyway.
                        startLocationUpdates(false);
                        break;
                }
            }
        });
    }

    // Narrows the return type to Activity, so every getContext() here is the host activity and is
    // null once detached.
    @Override
    public Activity getContext() {
        return getActivity();
    }

    /**
     * Method Name: onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while paused; onResume restarts them through
        // continueLocationRequestProcess.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Method Name: onStart
     */
    @Override
    public void onStart() {
        // Connecting leads to onConnected. The client exists only when setUpView passed its
        // permission check.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Method Name: onStop
     */
    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting here ends the connection made in onStart.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Method Name: onResume
     */
    @Override
    public void onResume() {
        super.onResume();


        // The network, location, audit and button work runs only with the full permission set.
        if (RequestUtilHelper.checkPermission(getActivity(), RequestUtilHelper.WALLETHR_ALL_PERMISSIONS,
                RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            // Only the features that need a server warn about a missing connection.
            if (Setting_UseGeoLocationAddress || Setting_InternetRequired) {
                if (!NetworkHelper.isNetworkAvailable(getActivity())) {
                    notifyUserInternetRequired();
                }
            }
            continueLocationRequestProcess();
            LoginService instance = LoginService.getInstance();
            TableHelper tableHelper;

            try {
                // CompanyName keeps its earlier value when the table is empty or the read fails.
                tableHelper = WalletDatabase.getHelper(getActivity())
                        .getTableHelper(CompanyItemModel.class);
                List<CompanyItemModel> list = tableHelper.getList(null, null, null, null);
                if (list.size() > 0) {
                    CompanyName = list;
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "MobileAuditLog Error", e);
            }

            if (instance.getSessionInfo() != null) {
                // Strips the ":443" port text from the base URL before use.
                String baseURL = instance.getBaseURL().replace(":443", "");
                String EmpID = instance.getUserCode();
                String Company = instance.getSessionInfo().get("cid");
                String listString = String.valueOf(CompanyName);


                AuditLogMobile auditLogMobile = new AuditLogMobile();
                auditLogMobile.setCompanyName(listString);
                auditLogMobile.setAssociateId(EmpID);
                auditLogMobile.setCurrentPage("FieldPunch");


                Gson gson = new Gson();
                String jsonData = gson.toJson(auditLogMobile);
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
            String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);

            String inOut = prefs.getString("GeoInout", "OUT");

            // With no punch today under MP, the stored GeoInout value decides: IN enables only In,
            // anything else disables both.
            if (LastPunch == null && type.equals("MP")) {
                if (inOut.equals("IN")) {
                    buttonInPunch.setEnabled(true);
                    buttonOutPunch.setEnabled(false);
                } else {
                    buttonInPunch.setEnabled(false);
                    buttonOutPunch.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int count) {
        Log.d(TAG, "Google API suspended: " + count);
    }


    // Asks for high-accuracy fixes every 5000 ms and accepts them as often as every 2000 ms.
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    // true checks GPS settings first, and that check calls back here with false. false requests
    // updates with this fragment as listener and marks them active.
    protected void startLocationUpdates(boolean isFirstTime) {
        if (isFirstTime) {
            //Requesting to Turn On Location Services
            checkGPSOn();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            mRequestingLocationUpdates = true;
        }
    }

    // Removes this listener and clears the flag, so continueLocationRequestProcess can start
    // updates again.
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mRequestingLocationUpdates = false;
    }


    // Each fused fix goes through setCurrentLocation, which also starts an address lookup.
    @Override
    public void onLocationChanged(Location location) {
        Log.v(TAG, "Location: " + location.toString());
        setCurrentLocation(location);
    }

    // Stores the fix, starts an address lookup, closes any loading indicator, passes the fix to
    // the map, and shows or hides the punch bar by type.
    private void setCurrentLocation(Location location) {
        currentLocation = location;
        // This path has no 30000 ms throttle, so every fused update starts a lookup, although the
        // server paths still apply their own 60000 ms gate.
        findAddress(currentLocation);
        Common.closeConnection(getContext());

        // Forwards the fix to the map only between activate and deactivate.
        if (currentLocation != null && mLocationChangedListener != null) {
            mLocationChangedListener.onLocationChanged(currentLocation);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
        String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
        // For types other than AP the buttons appear at once and the bottom bar after 2000 ms. For
        // AP the bar is hidden.
        if (!type.equals("AP")) {
            new Handler().postDelayed(() -> {

                bottomLayout.setVisibility(View.VISIBLE);
            }, 2000);
            buttonInPunch.setVisibility(View.VISIBLE);
            buttonOutPunch.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Declining the resolution dialog only shows a toast; no updates are requested until the
        // next punch attempt or resume.
        if (requestCode == LOCATION_SETTINGS_RESOLUTIONS) {
            if (resultCode != Activity.RESULT_OK) {
                Util.showToast(getActivity(), getString(R.string.gps_required_to_punch), 1);
            }
        } else if (requestCode == 6444) {
            // A returned video builds a timestamped file path, which is never empty, so every
            // successful recording sends an in punch through punchNow with InOut set to true
            // during the call.
            if (resultCode == Activity.RESULT_OK) {
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString());
                File createDirectory = new File(mediaStorageDir + "/DCIM/MyVideos");
                File file = new File(createDirectory, "android_" + System.currentTimeMillis() + ".mp4");
                if (file.toString().equals("")) {

                } else {
                    InOut = true;
                    punchNow( true);
                    InOut = false;
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The "SP" punch is sent once the photo is taken, in the direction saved in InOut by
            // the button click.
            sendPunch(InOut, DateTimeHelper.getNow(true), "");
        }

    }

    // Shows a dialog that cannot be dismissed and asks for remarks. The Punch button sends the
    // punch with the text; Cancel only reports that nothing was registered.
    public void askPunchRemarks(final boolean punchInOut, final Date todayDate) {
        final Activity activity = getActivity();
        try {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(activity);
            dialog.setTitle(punchInOut ? getString(R.string.punch_in)
                    : getString(R.string.punch_out));

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View remarksView = inflater.inflate(R.layout.virtual_punch_remarks_popup, null, false);
            final EditText editRemarks = (EditText) remarksView.findViewById(R.id.editRemarks);

            dialog.setView(remarksView);

            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (activity != null) {
                        Util.showToast(activity, getString(R.string.punch_not_registered), 0);
                    }
                }
            });
            dialog.setPositiveButton(getString(R.string.punch), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String remarks = String.valueOf(editRemarks.getText());
                    // With remarks mandatory, blank or whitespace-only text skips sendPunch. The
                    // builder's dialog still closes after the click, so the user must tap a punch
                    // button again.
                    if (Setting_RemarksMandatory) {
                        if (remarks.trim().length() <= 0) {
                            if (activity != null) {
                                Util.showToast(activity, getString(R.string.enter_remark), 0);
                            }
                            return;
                        } else {
                            sendPunch(punchInOut, todayDate, remarks);
                        }
                    } else {
                        sendPunch(punchInOut, todayDate, remarks);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            android.app.AlertDialog alert = dialog.show();
            alert.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }


    // The map calls activate when this fragment becomes its location source. A known fix is passed
    // on at once so the dot appears without waiting for the next update.
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mLocationChangedListener = onLocationChangedListener;
        if (currentLocation != null) {
            mLocationChangedListener.onLocationChanged(currentLocation);
        }
    }

    // Dropping the listener stops setCurrentLocation from pushing fixes to the map.
    @Override
    public void deactivate() {
        mLocationChangedListener = null;
    }

    // Replaces any visible progress dialog so only one is shown. The new one cannot be cancelled.
    private void showProgress(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(getActivity(), null, msg, true, true);
        progressDialog.setCancelable(false);
    }

    // Dismisses and clears the progress dialog; calling it with none shown does nothing.
    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Lists punches sorted by time for the unsynced dialog, alternating row colors.
    public static class GpsPunchAdapter extends BaseAdapter {
        private Context context;

        private LayoutInflater inflater;

        private List<AttendanceFieldPunch> arrayData = new ArrayList<AttendanceFieldPunch>();

        public GpsPunchAdapter(Context context, List<AttendanceFieldPunch>
                data) {
            this.context = context;
            this.arrayData.addAll(data);
            // The adapter sorts its own copy of the list by InOutDateTime, earliest first, so the
            // caller's list order is untouched.
            Collections.sort(arrayData, new Comparator<AttendanceFieldPunch>() {
                @Override
                public int compare(AttendanceFieldPunch dataItem1, AttendanceFieldPunch dataItem2) {
                    return dataItem1.getInOutDateTime().compareTo(dataItem2.getInOutDateTime());
                }
            });
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.virtual_punch_item, parent, false);
            }
            AttendanceFieldPunch rowItem = arrayData.get(position);

            // Recycled rows reuse the holder kept on the view, so lookups by id are not repeated.
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);

            TextView leaveDays = holder.getTextView(R.id.text_timeLog);
            leaveDays.setText(DateTimeHelper.HH_MM_12_HOURS
                    .format(rowItem.getInOutDateTime()).toUpperCase());

            TextView textPunchType = holder.getTextView(R.id.textPunchType);
            textPunchType.setText(rowItem.getInOut().equals(IN_OUT_PUNCH_IN) ?
                    context.getString(R.string.punch_in) : context.getString(R.string.punch_out));

            TextView textPunchAddress = holder.getTextView(R.id.textPunchAddress);
            textPunchAddress.setText(((rowItem.getAddress() == null
                    || rowItem.getAddress().length() == 0) ? context.getString(R.string.unkown) : rowItem.getAddress()));

            if (rowItem.getRemarks() == null || rowItem.getRemarks().trim().length() == 0) {
                holder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.textRemarks).setText(rowItem.getRemarks());
            }

            // Even positions use even_list_color and odd positions odd_list_color, so rows
            // alternate from the top.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(context.getResources().getColor(
                        R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(
                        R.color.odd_list_color));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return arrayData.size();
        }

        @Override
        public AttendanceFieldPunch getItem(int position) {
            return arrayData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    // Returns null; takeVideo gets its package manager from getActivity() instead.
    public PackageManager getPackageManager() {
        return null;
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }


    @Override
    public void onPermissionsDenied(int i, List<String> list) {
    }

    // Returning false lets the map run its default marker click behavior.
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        return false;
    }
}
