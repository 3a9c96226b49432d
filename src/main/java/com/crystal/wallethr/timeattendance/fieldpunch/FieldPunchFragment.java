/*
 * Lets an employee record field attendance punches (in or out) against their current position on a
 * map, and sends each accepted punch to the server. onCreate asks the server for the employee's
 * punch type and processFinish stores it under "type" in the default preferences; for AP and MP it
 * then fetches geofence centers and registers them with the platform geofencing client. Location
 * fixes arrive through the GoogleApiClient fused updates and the map's my-location layer; each fix
 * goes through findAddress, which fills currentAddress and currentAddressItem on a worker thread.
 * The In and Out buttons lead to punchNow, which picks and checks a fix and then calls sendPunch,
 * either directly, through the remarks dialog, or after a camera photo has been uploaded. A
 * 10-second poll on the handler keeps the list of unsynced punches and the menu badge current
 * until onDestroyView clears it.
 */
package com.crystal.wallethr.timeattendance.fieldpunch;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.location.Address;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.format.DateFormat;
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

import com.crystal.wallethr.NewClass_17_08_2022.PhotoWebService;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.GeoHelper;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.Model.GeofenceData;
import com.crystal.wallethr.NewScreens_March_2022.Model.UploadActionListener1;
import com.crystal.wallethr.NewScreens_March_2022.MyForegroundService;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.VirtualPunchSettings;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CountBitmapDrawable;
import com.crystal.wallethr.core.web.FieldPunchCompletedListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.core.web.SynchronizationThread;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.ui.fragments.service.TaskHomeService;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.crystal.wallethr.ui.fragments.UploadFileListner;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.web.ApiWebService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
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
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as a map LocationSource, a fused-location listener, the URLConnectionListener whose
 * processFinish receives every Common.getConnectionDirectDataFrag answer, and the EasyPermissions
 * callback target, so most of its entry points are called by those frameworks and not by its own
 * code.
 */
public class FieldPunchFragment extends BaseFragment implements
        GoogleMap.OnMyLocationChangeListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        LocationSource, VideoPickerCallback, ImagePickerCallback, URLConnectionListener, GoogleMap.OnMarkerClickListener, EasyPermissions.PermissionCallbacks {
    Bitmap bitmap;
    /**
     * One minute in milliseconds. It is the minimum gap between server address lookups, and it
     * also turns the TimeTolerance setting from minutes into milliseconds; a setting of "3"
     * becomes 180000.
     */
    private static final int ADDR_MILLI_SEC_INTERVAL = 60 * 1000;
    private static final String TAG = "FieldPunch";
    private static final String NOTIFICATION_MSG = "NOTIFICATION MSG";
    /**
     * Set by the first onMyLocationChange so the camera zooms to the user only once; initMap
     * resets it to false whenever the map is set up again.
     */
    private boolean movedToMyLocation = false;
    /**
     * Time at which findAddress last started a lookup. onMyLocationChange compares against it to
     * allow at most one lookup every 30 s, and setGoogleGeoCoderAddress resets it to 0 on a
     * geocoder IOException so the next map fix retries at once.
     */
    private long lastAddressFound = 0;
    /**
     * Shared between worker threads, network callbacks and the UI thread. An empty value means no
     * address has been resolved yet, and both punch buttons refuse to punch while it is empty.
     */
    private String currentAddress = "";
    /**
     * Only setGoogleGeoCoderAddress sets this geocoder result. sendPunch copies its locality,
     * postal code, country and route into the punch; when it is null those parts are left unset.
     */
    private Address currentAddressItem = null;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Request code given to ActivityCompat.requestPermissions when setUpView finds fine location
     * missing.
     */
    private final static int REQUEST_PERMISSIONS_LOCATION = 51;
    /**
     * Request code of the location-settings resolution dialog started in checkGPSOn.
     * onActivityResult leaves the screen when the dialog ends with anything other than RESULT_OK.
     */
    protected final static int LOCATION_SETTINGS_RESOLUTIONS = 1000;
    /**
     * True once requestLocationUpdates has been called and false again after stopLocationUpdates.
     * continueLocationRequestProcess uses it so updates are not requested twice while already
     * running.
     */
    private boolean mRequestingLocationUpdates;
    private boolean hasLocationPermission;
    private LocationCallback locationCallback;

    private View topLayout;
    private TextView textLastAddress;
    private TextView textPunchTime;
    private TextView textPunchType;

    private ArrayAdapter<String> inoutAdapter;

    private View bottomLayout;
    private TextView textCurrentAddress;
    private AppCompatButton buttonInPunch;
    private AppCompatButton buttonOutPunch;

    private GoogleMap googleMap;
    /**
     * Local punches still marked Synced = 0 whose BackgroundPost still exists. It is created in
     * setUpView and refilled in place by loadNotSyncedList. It feeds the menu badge count and the
     * unsynced dialog.
     */
    private List<AttendanceFieldPunch> NotSyncedList;
    /**
     * Today's most recent punch as shown in the top bar. It stays null until showLastPunch finds a
     * punch dated today, and it drives the button states in showInOut and onResume and the
     * same-time check in punchNow.
     */
    private AttendanceFieldPunch LastPunch;

    /**
     * Time slots fetched when the VirtualPunchTimingSettings setting is on. A non-empty list makes
     * displayVirtualPunchSettingViews build its slot dialog.
     */
    private List<VirtualPunchSettings> virtualPunchSettingsList;
    /**
     * The slot picked in the slot dialog for the punch in flight. The plain In and Out handlers
     * clear it, and sendPunch saves it only after a 200 reply and then clears it.
     */
    private VirtualPunchSettings pendingVirtualPunchSetting;
    /**
     * Geofence centers mapped to their server LocationId, kept in the server's order.
     * processFinish replaces the whole map, and currentGeofence scans it in that order.
     */
    private Map<LatLng, GeofenceData> geofenceData = new LinkedHashMap<>();
    /**
     * Set by activate and cleared by deactivate. setCurrentLocation pushes each fused fix through
     * it so the map's blue dot follows this fragment's fixes.
     */
    private LocationSource.OnLocationChangedListener mLocationChangedListener;
    /**
     * Created in setUpView. It carries the self-rescheduling unsynced-list poll, and onDestroyView
     * removes everything posted to it.
     */
    private Handler handler;

    private CameraImagePicker cameraImagePicker;
    private CameraVideoPicker cameraVideoPicker;
    private String pickerPath;
    private ProgressDialog progressDialog;

    //Setting Objects
    private boolean Setting_ValidateIMEI;
    private boolean Setting_AskRemarks;
    private boolean Setting_RemarksMandatory;
    /**
     * Maximum age of a punch fix in milliseconds, already converted from minutes by loadSettings.
     * 0 turns the age check off.
     */
    private int Setting_TimeTolerance;
    /**
     * Maximum allowed Location.getAccuracy value in meters. 0 turns the accuracy check off.
     */
    private int Setting_AccuracyTolerance;
    private boolean Setting_InternetRequired = false;
    private boolean Setting_UseLastKnownLocation = false;
    private boolean Setting_UseGeoLocationAddress = false;
    private boolean Setting_RestrictPunchLocationAddress = false;
    private boolean Setting_UseVirtualPunchSettings;
    private boolean Setting_ApprovalRequired = false;
    private boolean Setting_LocationMandatory;
    private int Setting_ValidatePhotoVideo = 0;

    // Bounds of the last resolved core address
    private double lastNELatitude = 0;
    private double lastNELongitude = 0;
    private double lastSWLatitude = 0;
    private double lastSWLongitude = 0;
    private long lastAddressTime = 0;


    String data1 = "";
    public static String GEOFENCE_ID = "SOME_GEOFENCE_ID";
    /**
     * Latest fix from fused updates, or the last known fix seeded in onConnected. currentGeofence
     * measures against it and activate replays it to the map.
     */
    private Location currentLocation;
    /**
     * The fix that punchNow chose and checked. sendPunch copies its coordinates into the punch. It
     * is null when no fix was available and LocationMandatory is off.
     */
    private Location punchLocation;
    private MarkerOptions mMarkerOptions;
    private SupportMapFragment fm;
    /**
     * Punch type sent with every punch. It is "FP" until processFinish replaces it with the
     * server's answer; other methods read the stored "type" preference instead of this field.
     */
    String punchType = "FP";
    /**
     * Filled by processFinish from a comma-separated /Api/PunchIPAddress reply; "a,b" becomes a
     * list of two entries.
     */
    ArrayList<String> StaticDNS;
    InetAddress DNS = null;
    /**
     * Radius in meters used for the map circle, the platform geofence and the currentGeofence
     * distance test, so the three always agree.
     */
    private float GEOFENCE_RADIUS = 50;
    GeofencingRequest geofencingRequest = null;
    /**
     * Together with MAX_GEOFENCE_ADD_RETRIES this allows at most one geofence retry, 2 s after the
     * failure. retryCount is only ever increased, so that one retry is spent per fragment
     * instance.
     */
    private static final long RETRY_DELAY_MS = 2000;
    private static final int MAX_GEOFENCE_ADD_RETRIES = 1;
    private int retryCount = 0;
    private Handler retryHandler = new Handler();
    ArrayList<LatLng> points = null;
    /**
     * Entry-method code passed to submitGeoPunch for every punch sent from this screen.
     */
    public static final String ENTRY_METHOD_VIRTUAL_PUNCH = "V";
    /**
     * In and out codes. They match the "I" and "O" that sendPunch writes into
     * AttendanceFieldPunch.inOut and that showLastPunch and the adapter read back.
     */
    public static final String IN_OUT_PUNCH_IN = "I";
    public static final String IN_OUT_PUNCH_OUT = "O";
    /**
     * Default shared preferences holding "type", "GeoInout" and "ManualPunch". They are set in
     * onCreate, so any code that reads prefs must run after onCreate.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    private FusedLocationProviderClient fusedLocationClient;
    GeofencingClient geofencingClient;
    /**
     * Preference key of the punched-in flag. sendPunch writes it only after the server accepts a
     * punch, so it reflects the last accepted direction.
     */
    public static final String VIRTUAL_IS_PUNCH_IN = "Virtual_IsPunchIn";

    View view;

    private static String TIME_STAMP = "null";

    AttendanceTimeLogService timeLogService;
    TaskHomeService taskHomeService;
    /**
     * Request code for the camera permission. onRequestPermissionsResult opens the camera when it
     * is granted.
     */
    public static final int CAMERACODE = 1001;
    private Object UploadFileNameListener1;
    private Object ApiAttachmentFile;
    /**
     * FileName and SaveName hold the names returned by the last successful photo upload, and
     * sendPunch sends them with the punch. They are null while no upload has succeeded in this
     * fragment instance.
     */
    String FileName;
    String SaveName;
    /**
     * Direction of the punch in progress, true for in. It is a field because the photo path
     * finishes later in uploadFile's callback, which reads it to choose the direction.
     */
    private boolean InOut;
    UploadFileListner uploadFileListner;
    private String Savename;
    GeoHelper geofenceHelper;
    String filePath;
    Uri selectedFileUri;
    private static final int ACTION_IMAGE_CAPTURE = 829;
    AttendanceTimeLogWebService attendanceTimeLogWebService;
    private String CompanyName;
    UploadActionListener1 uploadActionListener1;
    /**
     * Request code of the camera capture intent. onActivityResult saves the returned thumbnail and
     * uploads it before punching.
     */
    private static int REQUEST_IMAGE_CAPTURE = 1003;
    Bitmap lesimg;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1002;


    ///     *****************      Notification code   *********************
    public static Intent makeNotificationIntent(Context context, String msg) {
        Intent intent = new Intent(context, FieldPunchFragment.class);
        intent.putExtra(NOTIFICATION_MSG, msg);
        return intent;
    }
    ///     *****************      Notification code   *********************

    /**
     * @param context - calling context
     * @return - whether the user is punchedIn, where false also means 'unknown'
     */
    public static boolean isPunchIn(Context context) {
        return PreferenceHelper.getPreferenceBoolean(context, VIRTUAL_IS_PUNCH_IN, false);
    }

    /**
     * Stores the punched-in flag. sendPunch calls it with the punch direction after a 200 reply,
     * and showInOut reads it back through isPunchIn.
     */
    public static void setPunchIn(Context context, boolean isPunchIn) {
        PreferenceHelper.setPreference(context, VIRTUAL_IS_PUNCH_IN, isPunchIn);
    }

    /**
     * Walks every network and, for each connected one that reports DNS servers, keeps the first
     * server. When several connected networks report servers, the last one visited wins.
     */
    private void getDnsServerIP() {
        ConnectivityManager mConnectivity = (ConnectivityManager) requireContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : mConnectivity.getAllNetworks()) {
            NetworkInfo networkInfo = mConnectivity.getNetworkInfo(network);
            if (networkInfo.isConnected()) {
                LinkProperties prop = mConnectivity.getLinkProperties(network);
                CrystalLog.d("DnsInfo", "dns = " + prop.getDnsServers());
                if (prop.getDnsServers().size() != 0) {
                    DNS = prop.getDnsServers().get(0);
                }
                CrystalLog.d("InetAddress", "dns1 : " + DNS);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        timeLogService = new AttendanceTimeLogService(getActivity());
        attendanceTimeLogWebService = new AttendanceTimeLogWebService(getContext());

        geofenceHelper = new GeoHelper(getActivity());
        geofencingClient = new GeofencingClient(getActivity());

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

            }
        };
        // The request is built from the first stored ApiMyInfo row, so at least one row must
        // exist; getEmployeeInfo returns null otherwise and the call on it throws.
        Common.getConnectionDirectDataFrag(this, "/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?CompanyId=" + getEmployeeInfo().getCompanyId() + "&AssociateCode=" + ApiMyInfo.getAssociateCode(), false);
        prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
        edit = prefs.edit();
    }

    /**
     * Reads every ApiMyInfo row and returns the first. It returns null when the table is empty or
     * the read throws, and the helper is closed in finally on both paths.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> handler = null;
        ApiMyInfo employeeInfo = null;
        try {
            handler = WalletDatabase.getHelper(getActivity());
            List<ApiMyInfo> list = handler.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (list != null && list.size() >= 1)
                employeeInfo = list.get(0);
            return employeeInfo;
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (handler != null) handler.close();
        }
        return employeeInfo;
    }

    @Override
    public void processFinish(String requestURL, int statusCode, String data) {
        Log.d("NavigationActivity", "processFinish ->" + requestURL + " -> " + statusCode + " -> " + data);

        if (statusCode == 403) {
            Common.NewCookie(getContext());
            return;
        }
        // The "data" field holds JSON encoded as a string, so it is parsed twice. For example
        // {"data":"{\"AssociatePunchType\":\"MP\"}"} gives punchType "MP", which is stored under
        // "type".
        if (statusCode == 200 && requestURL.contains("/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?")) {
            try {
                JSONObject object = new JSONObject(data);
                String json = object.getString("data");
                JSONObject objectpunch = new JSONObject(json);
                punchType = objectpunch.getString("AssociatePunchType");
                if (punchType != null && !punchType.equals("")) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context).edit();
                    Log.d(TAG, "punchType =>" + punchType);
                    edit.putString("type", punchType);
                    edit.apply();
                    // AP and MP work with geofences. From Android 10 they first need background
                    // location, and the dialog's Allow button opens this app's settings and
                    // finishes the activity. Once the permission is present, or on older versions,
                    // the geofence centers are requested.
                    if (punchType.equals("AP") || punchType.equals("MP")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (!hasbackgroundPermission()) {
                                showMessageOKCancel("Geofence need to access your location ALLOW ALL THE TIME.  To obtain an accurate Geofence location at all  times, the device's location needs to be continuously monitored.We prioritize user privacy and safeguard their data by collecting only necessary information and never sharing it", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.crystal.wallethr"));
                                        getActivity().finish();
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                ApiMyInfo info = getEmployeeInfo();
                                Common.getConnectionDirectDataFrag(this, "/Api/getGeoAddress?CompanyId=" + info.getCompanyId() + "&AssociateId=" + info.getAssociateId(), false);
                            }
                        } else {
                            ApiMyInfo info = getEmployeeInfo();
                            Common.getConnectionDirectDataFrag(this, "/Api/getGeoAddress?CompanyId=" + info.getCompanyId() + "&AssociateId=" + info.getAssociateId(), false);
                        }

                    } else {
                        // Types other than AP and MP use no geofences: the punch bar is shown, the
                        // foreground service started after geofence registration is stopped, and
                        // GeoInout is reset to OUT.
                        getEmployeeInfo();
                        bottomLayout.setVisibility(View.VISIBLE);
                        Intent notificationIntent = new Intent(SqliteLogger.context, MyForegroundService.class);
                        SqliteLogger.context.stopService(notificationIntent);
                        edit.putString("GeoInout", "OUT");
                        edit.apply();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty IPAddress leaves StaticDNS as it was; any parse error is only printed.
        if (statusCode == 200 && requestURL.contains("/Api/PunchIPAddress")) {
            try {
                JSONObject object = new JSONObject(data);
                String json = object.getString("data");
                JSONObject objectpunch = new JSONObject(json);
                String ipaddress = objectpunch.getString("IPAddress");
                if (ipaddress != null && !ipaddress.equals("")) {
                    StaticDNS = new ArrayList<>(Arrays.asList(ipaddress.split(",")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Each row gives one fence center, built from NorthEastLatitude and SouthWestLongitude.
        // geofenceData is replaced only after the whole array parses, so any bad row leaves both
        // the old map and the registered geofences unchanged.
        if (statusCode == 200 && requestURL.contains("/Api/getGeoAddress?")) {
            try {

                JSONObject object = new JSONObject(data);
                String json = object.getString("data");
                JSONArray jsonArray = new JSONArray(json);
                ArrayList<LatLng> points = new ArrayList<>();
                Map<LatLng, GeofenceData> fences = new LinkedHashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ob = (JSONObject) jsonArray.get(i);
                    LatLng point = new LatLng(ob.getDouble("NorthEastLatitude"), ob.getDouble("SouthWestLongitude"));
                    points.add(point);
                    GeofenceData data1 = new GeofenceData();
                    data1.setLocationID(ob.getString("LocationId"));
                    fences.put(point, data1);
                }
                geofenceData = fences;
                addGeofence(points);
            } catch (Exception ex) {
                Log.e(TAG, "GetGeoAddress => " + ex.getMessage());
            }
        }
    }

    /**
     * Decides whether a geofence failure may be retried. It returns false for every exception, so
     * addGeofence's failure handler only logs.
     */
    private boolean isTemporaryGeofenceIssue(Exception exception) {
        return false;
    }


    /**
     * Uses EasyPermissions to check ACCESS_BACKGROUND_LOCATION, the permission the AP and MP
     * geofence path asks for from Android 10.
     */
    private boolean hasbackgroundPermission() {
        return EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Non-cancelable two-button dialog. The caller's listener handles Allow, and Deny goes back
     * through getContext(), which this class overrides to return the hosting Activity.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Allow", onClickListener)
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getContext().onBackPressed();
                    }
                })
                .create()
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.virtual_punch_activity_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
    }

    /**
     * The order of steps matters. The permission gate comes first and leaves the screen when it
     * fails. The API client and location request are built before anything can start updates.
     * Views are bound before the listeners that use them, and loadSettings runs after the default
     * listeners so its virtual-slot listeners can replace them.
     */
    public void setUpView(View view) {
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            getActivity().onBackPressed();
            return;
        }
        buildGoogleApiClient();
        createLocationRequest();

        handler = new Handler();
        NotSyncedList = new ArrayList<AttendanceFieldPunch>();

        bottomLayout = view.findViewById(R.id.bottomLayout);
        textCurrentAddress = (TextView) view.findViewById(R.id.textCurrentAddress);
        buttonInPunch = (AppCompatButton) view.findViewById(R.id.buttonInPunch);
        buttonOutPunch = (AppCompatButton) view.findViewById(R.id.buttonOutPunch);

        topLayout = view.findViewById(R.id.topLayout);
        textLastAddress = (TextView) view.findViewById(R.id.textLastAddress);
        textPunchTime = (TextView) view.findViewById(R.id.textPunchTime);
        textPunchType = (TextView) view.findViewById(R.id.textPunchType);

        fm = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // initMap runs once the map is ready. The direct call below covers the case where this
        // fragment already holds a map from an earlier view.
        fm.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                FieldPunchFragment.this.googleMap = googleMap;
                initMap(getActivity());
            }
        });

        if (googleMap != null) initMap(getActivity());

        // For MP users an in-punch is allowed only while the stored GeoInout is "IN"; every other
        // type punches in directly. Clearing pendingVirtualPunchSetting keeps a plain punch from
        // marking a time slot.
        buttonInPunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingVirtualPunchSetting = null;
                if (currentAddress.isEmpty()) {
                    Toast.makeText(getContext(), "Retrieving your exact location...!", Toast.LENGTH_LONG).show();
                    return;
                }

                String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
                String time = prefs.getString("ManualPunch", "Time");
                String GeoInout = prefs.getString("GeoInout", "OUT");
                if (type.equals("MP")) {
                    if (GeoInout.equals("IN")) {
                        InOut = true;
                        punchNow(InOut);
                    } else {
                        Toast.makeText(geofenceHelper, "You are not authorized to In-punch.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    InOut = true;
                    punchNow(InOut); // in punch logic
                }
            }
        });

        // Out-punch rules for MP: outside the fence with a stored ManualPunch time, the punch must
        // fall within 5 minutes after that time. Inside the fence, or with no stored time, it
        // punches directly, and every other type punches directly too.
        buttonOutPunch.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          pendingVirtualPunchSetting = null;
                                                          if (currentAddress.isEmpty()) {
                                                              Toast.makeText(getContext(), "Retrieving your exact location...!", Toast.LENGTH_LONG).show();
                                                              return;
                                                          }
                                                          String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
                                                          String time = prefs.getString("ManualPunch", "Time");
                                                          String GeoInout = prefs.getString("GeoInout", "OUT");
                                                          if (type.equals("MP")) {
                                                              //Manual Punch Out Logic
                                                              if (GeoInout.equals("OUT")) {
                                                                  if (!time.equals("Time")) {
                                                                      // Both times are parsed with the same hour-minute
                                                                      // pattern, so they land on the same day and diff is
                                                                      // just the gap between them. With a stored "09:00
                                                                      // AM" and now "09:04 AM", diff is 240000 ms,
                                                                      // diffHours 0 and diffMinutes 4, so the punch goes
                                                                      // ahead; at "09:07 AM" it is refused, and a time
                                                                      // before the stored one gives a negative diff and is
                                                                      // refused too.
                                                                      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
                                                                      try {
                                                                          Date d1 = simpleDateFormat.parse(time);
                                                                          Date d2 = simpleDateFormat.parse(getReminingTime());
                                                                          long diff = d2.getTime() - d1.getTime();
                                                                          // Whole days and then whole hours are removed before
                                                                          // dividing by a minute. A 65-minute gap (3900000 ms)
                                                                          // gives diffHours 1 and diffMinutes 5, and the hour
                                                                          // test rejects it.
                                                                          long diffHours = diff / (60 * 60 * 1000) % 24;
                                                                          long diffDays = diff / (24 * 60 * 60 * 1000);
                                                                          long diffMinutes = diff - (diffDays * 24 * 60 * 60 * 1000);
                                                                          diffMinutes = diffMinutes - (diffHours * 60 * 60 * 1000);
                                                                          diffMinutes = diffMinutes / (60 * 1000);
                                                                          CrystalLog.d(TAG, "Time Difference =>" + time + " " + getReminingTime() + " " + diffMinutes);
                                                                          // Only a difference from 0 to 5 minutes, under an
                                                                          // hour, passes.
                                                                          if (diff >= 0 && diffHours == 0 && 5 >= diffMinutes) {
                                                                              InOut = false;
                                                                              punchNow(InOut);
                                                                          } else {
                                                                              Toast.makeText(geofenceHelper, "you are out of time to record punch details. pls regularize your attendance", Toast.LENGTH_SHORT).show();
                                                                          }
                                                                      } catch (Exception ex) {
                                                                          CrystalLog.e(TAG, "buttonOutPunch.setOnClickListener =>" + ex.getMessage());
                                                                      }
                                                                  } else {
                                                                      InOut = false;
                                                                      punchNow(InOut); // Out Punch logic
                                                                  }
                                                              } else {
                                                                  InOut = false;
                                                                  punchNow(InOut); // Out Punch logic
                                                              }
                                                          } else {
                                                              InOut = false;
                                                              punchNow(InOut); // Out Punch logic
                                                          }
                                                      }
                                                  }
        );
        // loadSettings may start the slot fetch that rebinds the buttons. loadNotSyncedList starts
        // the 10-second poll. showLastPunch sets LastPunch before showInOut reads it.
        loadSettings();
        loadNotSyncedList(getActivity(), null);
        updateCurrentStatus();
        showLastPunch(null);
        showInOut();
        // If the permission is missing a request is started, but the flag below is read again
        // straight away, so it stays false until onResume finds the permission granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Don't have permission, request it
            hasLocationPermission = false;
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_LOCATION);
        }
        // This flag gates continueLocationRequestProcess. It is set only when fine location is
        // granted, and onResume checks again after the request.
        hasLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

    }


    /**
     * Current time in the 12-hour form compared with the stored ManualPunch time, for example
     * "02:05 PM".
     */
    private String getReminingTime() {
        return (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
    }

    /**
     * Draws one fence on the map as an opaque red outline with a red fill at alpha 64 of 255. The
     * radius is in meters, the same units as the geofence.
     */
    private void addCircel(LatLng point, float geofenceRadiusMeters) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(point);   //set center
        circleOptions.radius(geofenceRadiusMeters);   //set radius
        circleOptions.strokeColor(Color.argb(255, 255, 0, 0));  //set stroke color
        circleOptions.fillColor(Color.argb(64, 255, 0, 0));  //set fill color
        circleOptions.strokeWidth(4);  //set stroke width
        googleMap.addCircle(circleOptions);
    }

    /**
     * Clears the geofences registered for GeoHelper's pending intent, then draws a marker and
     * circle for each center and builds one geofence per center. Each geofence watches enter,
     * dwell and exit, counts a dwell after 5 s and never expires. Markers are drawn even when the
     * permission check below stops the registration.
     */
    private void addGeofence(ArrayList<LatLng> points) {
        try {
            removeGeofence();
            ArrayList<Geofence> geofence = new ArrayList<>();
            for (LatLng point : points) {
                // Request ids are random and unrelated to LocationId. currentGeofence matches a
                // fix to a center by distance, not by id.
                int randomNumber = new Random().nextInt(Integer.MAX_VALUE);
                String markerTitle = point.latitude + ", " + point.longitude;
                mMarkerOptions = new MarkerOptions().position(point).title(markerTitle);
                googleMap.addMarker(mMarkerOptions);
                addCircel(point, GEOFENCE_RADIUS);
                geofence.add(new Geofence.Builder()
                        .setCircularRegion(point.latitude, point.longitude, GEOFENCE_RADIUS)
                        .setRequestId(String.valueOf(randomNumber))
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setLoiteringDelay(5000)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .build());
            }
            geofencingRequest = geofenceHelper.getGeofencingRequest(geofence);
            PendingIntent pendingIntent = geofenceHelper.getPendingIntent(getContext());
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // On success the foreground service is started with startForegroundService, which
            // exists from API 26. On failure the error is logged and a retry is scheduled only
            // when isTemporaryGeofenceIssue allows it.
            geofencingClient.addGeofences(geofencingRequest, pendingIntent).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    CrystalLog.d(TAG, "onSuccess:Geofence Added...");
                    Intent notificationIntent = new Intent(getContext(), MyForegroundService.class);
                    getContext().startForegroundService(notificationIntent);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    CrystalLog.e(TAG, "geofencingClient =>" + geofenceHelper.getErrorString(e));
                    if (isTemporaryGeofenceIssue(e)) {
                        if (retryCount < MAX_GEOFENCE_ADD_RETRIES) {
                            retryCount++;
                            scheduleRetryAddingGeofences();
                        } else {
                            CrystalLog.e(TAG, "Failed to add geofences after maximum retries.");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(geofenceHelper, ex.getMessage() + "  catch", Toast.LENGTH_SHORT).show();
            CrystalLog.e("addgeofence", ex.getMessage());
        }
    }

    /**
     * Posts the shared retryRunnable, so cancelRetryAddingGeofences can remove a retry that is
     * still pending.
     */
    private void scheduleRetryAddingGeofences() {
        retryHandler.postDelayed(retryRunnable, RETRY_DELAY_MS);
    }

    private void cancelRetryAddingGeofences() {
        retryHandler.removeCallbacks(retryRunnable);
    }

    /**
     * Runs addGeofence again with the points field.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            addGeofence(points);
        }
    };

    /**
     * Removing by pending intent drops every geofence this screen registered. Any error is ignored
     * so that addGeofence can go on to add the new set.
     */
    private void removeGeofence() {
        try {
            geofencingClient.removeGeofences(geofenceHelper.getPendingIntent(getContext()));
        } catch (Exception ac) {
        }
    }

    /**
     * Asks for a clip of at most 5 seconds at high quality (quality 1). The intent is started only
     * if some app can handle it, and the result arrives in onActivityResult under 6444.
     */
    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 6444);
        }
    }

    /**
     * Sets button states only when today's LastPunch exists. For MP: punched in and inside the
     * fence disables both, punched in and outside allows only Out, not punched in and inside
     * allows both, and not punched in and outside allows only Out. Other types allow the direction
     * opposite to the stored flag.
     */
    private void showInOut() {
        String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
        if (type.equals("MP")) {
            if (LastPunch != null) {
                String GeoInout = prefs.getString("GeoInout", "OUT");
                if (isPunchIn(getActivity())) {
                    if (GeoInout.equals("IN")) {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(false);
                    } else {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(true);
                    }
                } else {
                    if (GeoInout.equals("IN")) {
                        buttonInPunch.setEnabled(true);
                        buttonOutPunch.setEnabled(true);

                    } else {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(true);
                    }
                }
            }
        } else {
            if (LastPunch != null) {
                if (isPunchIn(getActivity())) {
                    buttonInPunch.setEnabled(false);
                    buttonOutPunch.setEnabled(true);
                } else {
                    buttonInPunch.setEnabled(true);
                    buttonOutPunch.setEnabled(false);
                }
                // The DateTimeHelper.getTimeDifference result is parsed as an int, and a value of
                // 15 or more after a punch-in enables both buttons. A non-numeric result throws
                // NumberFormatException.
                int time = Integer.parseInt(DateTimeHelper.getTimeDifference(LastPunch.getInOutDateTime(), new Date()));
                if (time >= 15) {
                    if (LastPunch.getInOut().equals(IN_OUT_PUNCH_IN)) {
                        buttonInPunch.setEnabled(true);
                        buttonOutPunch.setEnabled(true);
                    }
                }
            }
        }
    }


    /**
     * Looks up the ApiMyInfo row whose AssociateId equals the stored "UserId" preference. It
     * returns "" when no row matches.
     */
    public String getUserIMEI() {
        ApiMyInfo info = DataSetHelper.getTableHelper(getContext(), WalletDatabase.class, ApiMyInfo.class).getItem(null, "AssociateId = " + PreferenceHelper.getPreferenceInt(getContext(), "UserId", -1), null, null);
        return info == null ? "" : info.getIMEI();
    }

    /**
     * Makes this fragment the map's location source. Padding is recomputed on every layout pass so
     * the map controls clear the top and bottom panels plus 5 dp.
     */
    protected void initMap(final Context context) {
        googleMap.setMyLocationEnabled(true);
        googleMap.setLocationSource(this);
        movedToMyLocation = false;
        googleMap.setOnMyLocationChangeListener(this);
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                googleMap.setPadding(0, topLayout.getHeight() + ScreenHelper.getDPToPixel(context, 5), 0, bottomLayout.getHeight() + ScreenHelper.getDPToPixel(context, 5));
            }
        });
    }

    /**
     * The client is connected in onStart and disconnected in onStop. onConnected,
     * onConnectionSuspended and onConnectionFailed receive its state changes.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Reads all field-punch settings for one module in a single query. Most are true only when
     * their value equals "TRUE" in any case; a setting that is absent keeps its field default of
     * false or 0.
     */
    private void loadSettings() {
        List<ApiModuleSettingModel> settings = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, ApiModuleSettingModel.class).getList("Name IN ( \"Mobile_FieldPunch_ValidateIMEI\", \"Mobile_FieldPunch_ValidatePhotoVideo\", \"Mobile_FieldPunch_ValidateVideo\", \"Mobile_FieldPunch_AskRemarks\", \"Mobile_FieldPunch_RemarksMandatory\", \"Mobile_FieldPunch_TimeTolerance\", \"Mobile_FieldPunch_AccuracyTolerance\", \"Mobile_FieldPunch_InternetRequired\", \"Mobile_FieldPunch_UseLastKnownPosition\", \"Mobile_FieldPunch_Core_GeoLocation\", \"Mobile_FieldPunch_Restrict_PunchLocation\", \"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\", \"Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired\", \"Mobile_FieldPunch_LocationMandatory\" ) AND ModuleId = ?", new String[]{"ff1c1a44-2cf6-4335-9c76-4c9fea003a8e"}, null, null);
        for (ApiModuleSettingModel setting : settings) {
            if ("Mobile_FieldPunch_ValidateIMEI".equals(setting.getName())) {
                Setting_ValidateIMEI = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_AskRemarks".equals(setting.getName())) {
                Setting_AskRemarks = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_RemarksMandatory".equals(setting.getName())) {
                Setting_RemarksMandatory = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_TimeTolerance".equals(setting.getName())) {
                String numberString = setting.getValue();
                try {
                    // The value is in minutes: "2" becomes 120000 ms. A value that doesn't parse
                    // leaves the previous tolerance unchanged.
                    Setting_TimeTolerance = Integer.parseInt(numberString) * ADDR_MILLI_SEC_INTERVAL;
                } catch (Exception ex) {
                }
            } else if ("Mobile_FieldPunch_AccuracyTolerance".equals(setting.getName())) {
                String numberString = setting.getValue();
                try {
                    Setting_AccuracyTolerance = Integer.parseInt(numberString);
                } catch (Exception ex) {
                }
            } else if ("Mobile_FieldPunch_LocationMandatory".equals(setting.getName())) {
                String numberString = setting.getValue();
                try {
                    // Boolean.parseBoolean never throws; "true" in any case gives true and every
                    // other value gives false.
                    Setting_LocationMandatory = Boolean.parseBoolean(numberString);
                } catch (Exception ex) {
                    Setting_LocationMandatory = false;
                }
            } else if ("Mobile_FieldPunch_InternetRequired".equals(setting.getName())) {
                Setting_InternetRequired = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_UseLastKnownPosition".equals(setting.getName())) {
                Setting_UseLastKnownLocation = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_Core_GeoLocation".equals(setting.getName())) {
                Setting_UseGeoLocationAddress = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_Restrict_PunchLocation".equals(setting.getName())) {
                Setting_RestrictPunchLocationAddress = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings".equals(setting.getName())) {
                Setting_UseVirtualPunchSettings = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired".equals(setting.getName())) {
                Setting_ApprovalRequired = "TRUE".equalsIgnoreCase(setting.getValue());
            } else if ("Mobile_FieldPunch_ValidatePhotoVideo".equals(setting.getName())) {
                // This parse has no try block, so a non-numeric value throws NumberFormatException
                // out of loadSettings and the remaining rows are not applied.
                Setting_ValidatePhotoVideo = Integer.parseInt(setting.getValue());
            }
        }
        // When slot timing is on, the slot list is fetched and the punch buttons are rebound to
        // open the slot dialog.
        if (Setting_UseVirtualPunchSettings) {
            loadVirtualPunchSettingViewAndcontrols();
        }
    }

    /**
     * Fetches the time slots asynchronously. On success it stores them and rebinds both buttons so
     * they open the slot dialog instead of punching directly. On error a 503 opens the maintenance
     * screen, a forbidden reply or 403 renews the cookie, and any other error shows the message as
     * a toast.
     */
    private void loadVirtualPunchSettingViewAndcontrols() {
        AttendanceTimeLogService service = new AttendanceTimeLogService(getActivity());
        service.getVirtualPunchSetting(new RequestListener<List<VirtualPunchSettings>>() {
            @Override
            public void onSuccess(String message, List<VirtualPunchSettings> list) {

                virtualPunchSettingsList = list;

                buttonInPunch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayVirtualPunchSettingViews(true);

                    }
                });
                buttonOutPunch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayVirtualPunchSettingViews(false);
                    }
                });
            }

            @Override
            public void onError(String message, int statusCode) {
                if (statusCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                    Common.NewCookie(getActivity());
                } else
                    Util.showToast(getContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Builds a bottom dialog with one row per slot. A slot whose time is over shows punched or
     * missed; a slot open now shows punch now, or punched if already done today, and its button
     * starts the punch; any other slot shows disabled. An empty or missing list shows nothing.
     */
    private void displayVirtualPunchSettingViews(final boolean isIn) {
        if (virtualPunchSettingsList == null || virtualPunchSettingsList.size() <= 0)
            return;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.virtual_punch_time_setting_layout, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        for (final VirtualPunchSettings currentSetting : virtualPunchSettingsList) {
            View view1 = inflater.inflate(R.layout.virtual_punch_time_setting_child_layout, null);
            TextView title = (TextView) view1.findViewById(R.id.title);
            title.setText(currentSetting.getDisplayName());

            TextView time1 = (TextView) view1.findViewById(R.id.time1);
            StringBuilder sbTime = new StringBuilder();
            // The from and to times are joined with " - ". A slot with only a to time shows " - "
            // followed by that time.
            if (currentSetting.getFromTime() != null) {
                sbTime.append(DateTimeHelper.HH_MM_12_HOURS.format(currentSetting.getFromTime()));
            }
            if (currentSetting.getToTime() != null) {
                sbTime.append(" - ");
                sbTime.append(DateTimeHelper.HH_MM_12_HOURS.format(currentSetting.getToTime()));
            }
            time1.setText(sbTime.toString());

            final Button button = (Button) view1.findViewById(R.id.btnPress);
            if (currentSetting.IsTimeOver()) {
                if (currentSetting.IsPunchedToday()) {
                    button.setText(getString(R.string.punched));
                    button.setTextColor(getContext().getResources().getColor(R.color.white));
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                } else {
                    button.setText(getString(R.string.missed));
                    button.setTextColor(getContext().getResources().getColor(R.color.white));
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_close_white_24dp, 0);
                }
            } else if (currentSetting.CanPunchNow()) {
                button.setTextColor(getContext().getResources().getColor(R.color.text_color_blue));
                if (currentSetting.IsPunchedToday()) {
                    button.setText(getString(R.string.punched));
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                } else {
                    button.setText(getString(R.string.punch_now));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label changes to punched as soon as the row is tapped, before the
                        // server replies, and the dialog stays open.
                        button.setText(getString(R.string.punched));
                        punchNow(currentSetting, isIn);
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                    }
                });
            } else {
                button.setTextColor(getContext().getResources().getColor(R.color.white));
                button.setText(getString(R.string.diabled));
            }
            // Only CanPunchNow enables the button, so rows for slots that are over or not yet open
            // cannot be tapped.
            if (currentSetting.CanPunchNow()) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }

            container.addView(view1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The gravity is set before show so the dialog opens at the bottom of the screen.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.show();
    }

    private void punchNow(VirtualPunchSettings currentSetting, boolean isIn) {
        // LastPunched is saved only once the server accepts the punch, so a refused punch does
        // not mark the slot.
        pendingVirtualPunchSetting = currentSetting;
        punchNow(isIn);
    }

    /**
     * Stamps the slot with the current time as LastPunched and writes it with insert-or-update;
     * the database is closed in finally.
     */
    private void saveVirtualPunchSetting(VirtualPunchSettings currentSetting) {
        currentSetting.setLastPunched(new Date());

        TableHelper helper = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, VirtualPunchSettings.class);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            helper.insertOrUpdate(db, currentSetting);
        } catch (Exception exc) {
            // the punch has already been sent even if the setting could not be saved
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Non-cancelable prompt: OK opens the system settings screen and Cancel leaves this screen.
     */
    private void notifyUserInternetRequired() {
        try {
            final AlertDialog.Builder dialG = new AlertDialog.Builder(getActivity());
            dialG.setCancelable(false);
            dialG.setMessage(getString(R.string.enable_internet));
            dialG.setTitle(getString(R.string.no_internet));
            dialG.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    redirectToSettingsPage();
                }
            });
            dialG.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().onBackPressed();
                }
            });
            dialG.create().show();
        } catch (Exception exc) {
            CrystalLog.d(TAG, "Alert Dialog failed", exc);
        }
    }

    private void redirectToSettingsPage() {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        startActivity(i);
    }

    /**
     * Runs the punch checks in order: map ready, fix chosen, then the location, mock and same-time
     * checks, then dispatch by remarks setting and punch type. It returns isIn on every path, so
     * the return value does not show whether a punch was sent.
     */
    protected boolean punchNow(final boolean isIn) {

        if (googleMap == null) {
            Util.showToast(getActivity(), getString(R.string.please_wait), Toast.LENGTH_SHORT);
            return isIn;
        }

        // This only starts the asynchronous settings check. The fix used below is whatever is
        // already available.
        startLocationUpdates(true);

        Location lastlocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        Location gpsLocation = googleMap.getMyLocation();
        punchLocation = null;
        // Picks the newer of the fused last location and the map's location. With map time 1000
        // and fused time 1500 the fused fix wins; with no map fix the fused one is used; both null
        // gives null. The first clause covers a null map fix, so the second clause never calls
        // getTime on null.
        if ((gpsLocation == null && lastlocation != null) || (lastlocation != null && lastlocation.getTime() > gpsLocation.getTime())) {
            punchLocation = lastlocation;
        } else {
            punchLocation = gpsLocation;
        }

        // The null, age and accuracy checks run only when LocationMandatory is on. Otherwise a
        // punch can go out with no fix, and sendPunch then records 0 for latitude, longitude,
        // accuracy and altitude. The coordinates sent are punchLocation's, the fix these checks
        // and the mock test passed.
        if (Setting_LocationMandatory) {
            if (punchLocation == null) {
                Util.showToast(getActivity(), getString(R.string.current_location), Toast.LENGTH_SHORT);
                return isIn;
            }

            // With a tolerance of 120000 ms, a fix taken 3 minutes ago is refused as too old.
            if (Setting_TimeTolerance > 0) {
                if (System.currentTimeMillis() - punchLocation.getTime() > Setting_TimeTolerance) {
                    CrystalLog.e(TAG, "Setting_TimeTolerance => This location is very old. Please check GPS connectivity.");
                    Util.showToast(getActivity(), getString(R.string.old_location), Toast.LENGTH_SHORT);
                    return isIn;
                }
            }

            if (Setting_AccuracyTolerance > 0) {
                if (punchLocation.getAccuracy() > Setting_AccuracyTolerance) {
                    CrystalLog.e(TAG, "Setting_AccuracyTolerance => getActivity() location is not accurate. Please check GPS connectivity");
                    Util.showToast(getActivity(), getString(R.string.location_inaccurate), Toast.LENGTH_SHORT);
                    return isIn;
                }
            }
        }

        // A fix flagged by its provider counts as mock, and so does a developer setting whose
        // value is not "0". A missing or unreadable setting throws inside the try and counts as
        // not mock.
        boolean isMock = false;
        if (punchLocation != null)
            isMock = punchLocation.isFromMockProvider();
        if (!isMock) {
            try {
                isMock = !Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
            } catch (Exception ex) {
            }
        }
        // A mock location also restarts the settings check and leaves the screen.
        if (isMock) {
            CrystalLog.e(TAG, "MOCK LOCATION => Please, disable mock locations and try again after few minutes.");
            Util.showToast(getActivity(), getString(R.string.disable_mock_location), Toast.LENGTH_LONG);
            startLocationUpdates(true);
            getActivity().onBackPressed();
            return isIn;
        }


        try {
            // A punch whose time equals LastPunch's time, as returned by getNow(true), is refused
            // with the time already punched.
            final Date now = DateTimeHelper.getNow(true);
            if (LastPunch != null) {
                if (LastPunch.getInOutDateTime().equals(now)) {
                    Util.showToast(getActivity(), getString(R.string.punched_at) + DateTimeHelper.TimeFormat.format(now), Toast.LENGTH_SHORT);
                    return isIn;
                }
            }
            // With remarks on, every type goes through the dialog and sendPunch. Without remarks,
            // SP goes to the camera, FP and MP send at once, and any other type, AP included,
            // sends nothing here.
            if (Setting_AskRemarks) {
                askPunchRemarks(isIn, now);
            } else {
                SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
                SharedPreferences.Editor edit = defaultPrefs.edit();
                String type = defaultPrefs.getString("type", "FP").toUpperCase(Locale.ROOT);
                if (type.equals("SP")) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERACODE);
                    }

                    // If the camera permission is denied, the fragment requests it and
                    // onRequestPermissionsResult opens the camera on grant; otherwise the camera
                    // opens now. The punch then continues in onActivityResult, uploadFile and
                    // sendPunch, using the InOut field for its direction.
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        String[] permission = {Manifest.permission.CAMERA};
                        requestPermissions(permission, CAMERACODE);
                    } else {
                        //camera has permission
                        OpenCamera();
                    }
                }
                if (type.equals("FP") || type.equals("MP")) {
                    sendPunch(isIn, now, "");
                }

            }
        } catch (Exception ex) {
            Util.showToast(getActivity(), getString(R.string.unable_to_process_msg), Toast.LENGTH_LONG);
        }
        return isIn;
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail bitmap in the "data"
     * extra, which onActivityResult reads.
     */
    private void OpenCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    OpenCamera();
                } else
                    Toast.makeText(getActivity(), "Storage Permission Denied...", Toast.LENGTH_SHORT).show();
                break;

            case CAMERACODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    OpenCamera();
                } else
                    Toast.makeText(getActivity(), "Camera Permission Denied...", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * The loaded geofence whose circle (GEOFENCE_RADIUS around its point) holds the current fix,
     * else an empty one, so that no location id is sent.
     */
    private GeofenceData currentGeofence() {
        // Centers are checked in the server's order, and the first one within GEOFENCE_RADIUS
        // meters wins. With two centers 30 m and 10 m away, the one listed first is returned.
        float[] distance = new float[1];
        for (Map.Entry<LatLng, GeofenceData> fence : geofenceData.entrySet()) {
            if (currentLocation == null)
                break;
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), fence.getKey().latitude, fence.getKey().longitude, distance);
            if (distance[0] <= GEOFENCE_RADIUS)
                return fence.getValue();
        }
        return new GeofenceData();
    }

    /**
     * Builds the punch model from the chosen fix, the resolved address and the current fence, and
     * submits it. Only a 200 reply stores the punch locally. Both outcomes end with the server's
     * message in a dialog that leaves the screen.
     */
    private void sendPunch(final boolean isIn, final Date now, String remarks) {
        // Obtained before the request because the callback uses it to insert the accepted punch.
        TableHelper helper = WalletDatabase.getHelper(getActivity()).getTableHelper(AttendanceFieldPunch.class);
        final GeofenceData data = currentGeofence();
        final AttendanceFieldPunch model = new AttendanceFieldPunch();
        model.setAssociateId(CardDashboardFragment.getToEmployeeId(getContext()));
        model.setAddress(currentAddress);
        // Without a fix the punch carries 0 for all four numbers and an empty provider.
        if (punchLocation != null) {
            CrystalLog.v(TAG, "Current location Values : (" + punchLocation.getLatitude() + "," + punchLocation.getLongitude() + "); Time : " + new Date(punchLocation.getTime()));
            model.setAccuracy(punchLocation.getAccuracy());
            model.setAltitude(punchLocation.getAltitude());
            model.setLatitude(punchLocation.getLatitude());
            model.setLongitude(punchLocation.getLongitude());
            model.setProvider(punchLocation.getProvider());
        } else {
            model.setAccuracy(0);
            model.setAltitude(0);
            model.setLatitude(0);
            model.setLongitude(0);
            model.setProvider("");
        }
        if (currentAddressItem != null) {
            // The fence LocationId travels inside the sublocality after a "$$" separator:
            // sublocality "X" with id "12" sends "X$$12", and with no fence "X$$". A null
            // sublocality becomes the text "null" through string concatenation.
            if (!StringUtil.isNullOrEmpty(data.getLocationID())) {
                model.setSubLocality(currentAddressItem.getSubLocality() + "$$" + data.getLocationID());
                model.setLocality(currentAddressItem.getLocality());
                model.setSubAdminArea(currentAddressItem.getSubAdminArea());
                model.setAdminArea(currentAddressItem.getAdminArea());
                model.setPostalCode(currentAddressItem.getPostalCode());
                model.setCountry(currentAddressItem.getCountryName());
                model.setRoute(currentAddressItem.getThoroughfare());
            } else {
                model.setSubLocality(currentAddressItem.getSubLocality() + "$$");
                model.setLocality(currentAddressItem.getLocality());
                model.setSubAdminArea(currentAddressItem.getSubAdminArea());
                model.setAdminArea(currentAddressItem.getAdminArea());
                model.setPostalCode(currentAddressItem.getPostalCode());
                model.setCountry(currentAddressItem.getCountryName());
                model.setRoute(currentAddressItem.getThoroughfare());
            }
        }
        model.setInOut(isIn ? "I" : "O");
        model.setPunchDate(DateTimeHelper.getTodayDate());
        model.setInOutDateTime(DateTimeHelper.getNow(true));
        model.setSynced(false);
        model.setFilename(FileName);
        model.setSaveName(SaveName);
        model.setPunchType(punchType);
        model.setRemarks("");
        CrystalLog.v(TAG, "Virtual Punching Values : (" + model.getLatitude() + "," + model.getLongitude() + ")" + "Time: " + DateTimeHelper.getNow(true));
        // The loading view opened here is closed at the top of the request callback.
        Common.startLoading(getContext());
        TaskAttachment attachment = new TaskAttachment();
        timeLogService.submitGeoPunch(model.getInOutDateTime(), model.getInOut(), model.getLatitude(), model.getLongitude(), model.getAccuracy(), model.getAddress(), model.getProvider(), ENTRY_METHOD_VIRTUAL_PUNCH,
                model.getSubLocality(), model.getLocality(), model.getSubAdminArea(), model.getAdminArea(), model.getPostalCode(), model.getCountry(), model.getRoute(), FileName, SaveName, model.getPunchType(), remarks, Setting_ApprovalRequired, new FieldPunchCompletedListener() {
            @Override
            public void onRequestCompleted(String id, int requestStatus, int statusCode, Object response, Header[] headers) {
                // This closes the loading view from startLoading before any status handling, the
                // 403 path included. On a 403 the web service has already renewed the cookie.
                Common.closeConnection(getContext());
                if (statusCode == 403) {
                    return;
                }
                // The dialog text comes from WebService.getErrorMessage for the status code, for
                // success as well as failure.
                String message = WebService.getErrorMessage(getActivity(), statusCode);
                CrystalLog.v("Post", "StatusCode-----" + statusCode);
                CrystalLog.v("Post", message);
                if (response != null)
                    CrystalLog.v("Post", "Response ------ " + response);
                // On success the server id is kept, the punched-in flag is set to this direction,
                // the punch is stored locally unsynced, any chosen slot is saved, and the status
                // bar and last punch are refreshed; showLastPunch then updates the buttons.
                if (statusCode == 200) {
                    model.setGeoAttendanceLogId(id);
                    setPunchIn(getActivity(), isIn);
                    helper.insert(null, model);
                    if (pendingVirtualPunchSetting != null) {
                        saveVirtualPunchSetting(pendingVirtualPunchSetting);
                        pendingVirtualPunchSetting = null;
                    }
                    updateCurrentStatus();
                    showLastPunch(model);
                }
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

    /**
     * Reconciles local unsynced punches with the BackgroundPost queue. A row whose post no longer
     * exists is marked synced and dropped from the list. With 3 unsynced rows of which one post is
     * gone, the list ends with 2 and that row is updated. A change in count refreshes the top bar
     * and rebuilds the menu badge. A null context skips the database work but still reschedules.
     */
    public void loadNotSyncedList(Context context, Integer delayMilliSeconds) {
        int oldSize = NotSyncedList.size();
        if (context != null) {
            TableHelper helper = WalletDatabase.getHelper(context).getTableHelper(AttendanceFieldPunch.class);
            List<AttendanceFieldPunch> selectList = helper.getList("Synced = 0", null, null, null);
            if (selectList.size() > 0) {
                NotSyncedList.clear();
                for (AttendanceFieldPunch model : selectList) {
                    BackgroundPost post = BackgroundPost.getPost(getActivity(), model.getGeoAttendanceLogId());
                    if (post == null) {
                        model.setSynced(true);
                        helper.update(null, model);
                    } else
                        NotSyncedList.add(model);
                }
            } else {
                NotSyncedList.clear();
                NotSyncedList.addAll(selectList);
            }
            if (oldSize != NotSyncedList.size()) {
                showLastPunch(null);
                getActivity().supportInvalidateOptionsMenu();
            }
        }
        // The default and rescheduled delay is 10000 ms.
        if (delayMilliSeconds == null)
            delayMilliSeconds = 10000;
        // The poll reschedules itself until onDestroyView removes it from the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotSyncedList(getActivity(), null);
            }
        }, delayMilliSeconds);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        if (item.getItemId() == R.id.menuNotSynced) {
            onNotSyncedClick();
        }

        if (item.getItemId() == R.id.menuGeoPunchApprovalStatus) {
            showGeoPunchApprovalStatus();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter copies the list and sorts it oldest first. The dialog's items have no click
     * action.
     */
    private void onNotSyncedClick() {
        try {
            GpsPunchAdapter punchAdapter = new GpsPunchAdapter(getActivity(), NotSyncedList);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.punched_unsync));
            builder.setAdapter(punchAdapter, null);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.show();
        } catch (Exception exc) {
            CrystalLog.e(TAG, "Alert Dialog failed", exc);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (NotSyncedList != null && NotSyncedList.size() > 0) {
            CountBitmapDrawable icon = new CountBitmapDrawable(getResources(), R.mipmap.ic_sync_white_24dp);
            icon.setCount(NotSyncedList.size());
            MenuItem menuItem = menu.add(Menu.NONE, R.id.menuNotSynced, Menu.NONE, "Unsync Punch");
            menuItem.setIcon(icon);
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        if (Setting_ApprovalRequired)
            menu.add(Menu.NONE, R.id.menuGeoPunchApprovalStatus, Menu.NONE, "Approval Status");
    }

    /**
     * A null argument loads this employee's newest punch by InOutDateTime. The top bar is hidden
     * when there is none or it is not dated today, and in that case LastPunch keeps its earlier
     * value.
     */
    protected void showLastPunch(AttendanceFieldPunch lastPunch) {
        if (lastPunch == null) {
            lastPunch = WalletDatabase.getHelper(getActivity()).getTableHelper(AttendanceFieldPunch.class).getItem(null, "AssociateId = ?", new String[]{"" + CardDashboardFragment.getToEmployeeId(getContext())}, "InOutDateTime desc");
        }
        if (lastPunch == null || !lastPunch.getPunchDate().equals(DateTimeHelper.getTodayDate())) {
            topLayout.setVisibility(View.GONE);
            return;
        }
        LastPunch = lastPunch;
        textLastAddress.setText(lastPunch.getAddress());
        textPunchType.setText(lastPunch.getInOut().equals("I") ? "Punch In" : "Punch Out");
        textPunchTime.setText(DateTimeHelper.TimeFormat.format(lastPunch.getInOutDateTime()));
        topLayout.setVisibility(View.VISIBLE);
        showInOut();
    }

    /**
     * Hides the punch bar and shows it again after 2 s unless the type is AP. The type is read
     * when the delayed task runs, so a type that processFinish saves in the meantime is used.
     */
    void updateCurrentStatus() {
        bottomLayout.setVisibility(View.GONE);
        // This is a new Handler, not the handler field, so onDestroyView does not remove this
        // task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
                if (type.equals("AP")) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (System.currentTimeMillis() - lastAddressFound > 30000) {
            findAddress(location);
        }
        if (movedToMyLocation)
            return;
        movedToMyLocation = true;
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
        }
    }

    /**
     * The timestamp is set before the thread starts so calls in quick succession are throttled.
     * Restricted mode uses GetGeoCoderLocationAddress, the default uses the platform geocoder, and
     * the core setting uses the server address service.
     */
    private void findAddress(final Location location) {
        lastAddressFound = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Setting_RestrictPunchLocationAddress) {
                    GetGeoCoderLocationAddress(location);
                } else if (!Setting_UseGeoLocationAddress) {
                    setGoogleGeoCoderAddress(location);
                } else {
                    GetCoreGeoLocationAddress(location);
                }
            }
        }).start();
    }

    /**
     * Takes the first geocoder result. An IOException clears the address and resets
     * lastAddressFound so the next fix retries. The label is updated on the UI thread and shows
     * "Unknown" while the address is empty, and the punch buttons keep refusing in that state.
     */
    private void setGoogleGeoCoderAddress(Location location) {
        try {
            List<Address> addresses = MapHelper.getAddress(getActivity(), location.getLatitude(), location.getLongitude());
            currentAddressItem = addresses.size() > 0 ? addresses.get(0) : null;
            currentAddress = currentAddressItem != null ? MapHelper.getAddress(currentAddressItem) : "";
            CrystalLog.v(TAG, "GoogleGeoCoder Request: (" + location.getLatitude() + ", " + location.getLongitude() + ") " + currentAddress);
        } catch (IOException e) {
            currentAddress = "";
            currentAddressItem = null;
            lastAddressFound = 0;
        }
        SynchronizationThread.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (textCurrentAddress != null) {
                    textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
                }
            }
        });
    }

    /**
     * Queries the server only when the last answer is over a minute old or the fix has left the
     * last answer's bounding box. A reply stores the address and the new box; a failure or missing
     * data falls back to the platform geocoder.
     */
    private void GetCoreGeoLocationAddress(final Location location) {
        ApiWebService apiWebService = new ApiWebService(getActivity());
        try {
            // lastAddressTime starts at 0, so the first call always queries.
            if (System.currentTimeMillis() - lastAddressTime > ADDR_MILLI_SEC_INTERVAL || locationJumped(location)) {
                apiWebService.getCoreGeoLocationAddress(location.getLatitude(), location.getLongitude(), new RequestCompletedListener() {
                    @Override
                    public void onRequestCompleted(int requestStatus, int statusCode, Object response, Header[] headers) {
                        if (statusCode == 200 && response != null) {
                            com.crystal.wallethr.beans.Address address = (com.crystal.wallethr.beans.Address) ((SuccessJsonDataModel) response).getData();
                            if (address != null) {
                                currentAddress = address.getAddress();
                                if (currentAddress == null)
                                    currentAddress = "";
                                lastNELatitude = address.getNorthEastLatitude();
                                lastNELongitude = address.getNorthEastLongitude();
                                lastSWLatitude = address.getSouthWestLatitude();
                                lastSWLongitude = address.getSouthWestLongitude();
                                lastAddressTime = System.currentTimeMillis();
                                CrystalLog.v(TAG, "CoreGeoLocation Request: (" + location.getLatitude() + ", " + location.getLongitude() + ") " + currentAddress);
                                SynchronizationThread.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
                                    }
                                });
                            } else {
                                setGoogleGeoCoderAddress(location);
                            }
                        } else {
                            setGoogleGeoCoderAddress(location);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Core GeoLocation Address error", ex);
        }
    }

    /**
     * Like GetCoreGeoLocationAddress, but each call first requests the geofence centers again;
     * their reply in processFinish removes and re-registers all geofences. A failed or empty
     * address reply calls restrictPunch instead of the plain geocoder.
     */
    private void GetGeoCoderLocationAddress(final Location location) {
        ApiWebService apiWebService = new ApiWebService(getActivity());
        ApiMyInfo info = getEmployeeInfo();
        Common.getConnectionDirectDataFrag(this, "/Api/getGeoAddress?CompanyId=" + info.getCompanyId() + "&AssociateId=" + info.getAssociateId(), false);

        try {
            if (System.currentTimeMillis() - lastAddressTime > ADDR_MILLI_SEC_INTERVAL || locationJumped(location)) {
                apiWebService.getCoreGeoLocationAddress(location.getLatitude(), location.getLongitude(), new RequestCompletedListener() {
                    @Override
                    public void onRequestCompleted(int requestStatus, int statusCode, Object response, Header[] headers) {
                        if (statusCode == 200 && response != null) {
                            com.crystal.wallethr.beans.Address address = (com.crystal.wallethr.beans.Address) ((SuccessJsonDataModel) response).getData();
                            if (address != null) {
                                currentAddress = address.getAddress();
                                if (currentAddress == null)
                                    currentAddress = "";
                                lastNELatitude = address.getNorthEastLatitude();
                                lastNELongitude = address.getNorthEastLongitude();
                                lastSWLatitude = address.getSouthWestLatitude();
                                lastSWLongitude = address.getSouthWestLongitude();
                                lastAddressTime = System.currentTimeMillis();
                                CrystalLog.v(TAG, "GeoCoderLocation Request: (" + location.getLatitude() + ", " + location.getLongitude() + ") " + currentAddress);
                                SynchronizationThread.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
                                    }
                                });
                            } else {
                                restrictPunch(location);
                            }
                        } else {
                            restrictPunch(location);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Core GeoLocation Address error", ex);
        }
    }

    /**
     * Still fills the address from the platform geocoder, then disables both buttons. Only later
     * showInOut or onResume runs enable them again.
     */
    private void restrictPunch(Location location) {
        setGoogleGeoCoderAddress(location);
        CrystalLog.e(TAG, getString(R.string.restricted_location));
        Util.showToast(getActivity(), getString(R.string.restricted_location), Toast.LENGTH_LONG);
        buttonInPunch.setEnabled(false);
        buttonOutPunch.setEnabled(false);
    }

    /**
     * Returns false only when the fix lies inside the last box, edges included. With SW (10.0,
     * 76.0) and NE (10.1, 76.1), (10.05, 76.05) is inside and (10.2, 76.05) has jumped. Before any
     * answer all bounds are 0, so any fix other than exactly (0, 0) counts as jumped.
     */
    private boolean locationJumped(Location location) {
        if (lastSWLatitude <= location.getLatitude() && location.getLatitude() <= lastNELatitude) {
            if (lastSWLongitude <= location.getLongitude() && location.getLongitude() <= lastNELongitude) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        CrystalLog.e(TAG, "Google API failed to connect. " + result.getErrorCode());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Google API connected");
        String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
        if (Setting_UseLastKnownLocation) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastLocation != null) {
                CrystalLog.v(TAG, "Last Known Location: (" + lastLocation.getLatitude() + "," + lastLocation.getLongitude() + "); Time: " + new Date(lastLocation.getTime()) + "; CurrentTime: " + new Date());
                setCurrentLocation(lastLocation);
            }
        }
        continueLocationRequestProcess();
    }

    /**
     * Starts the settings check only when fine location is granted, the client is connected and
     * updates are not already running. onConnected and onResume both call it, whichever comes
     * last.
     */
    public void continueLocationRequestProcess() {
        if (hasLocationPermission && mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
            startLocationUpdates(true);
        }
    }

    /**
     * Checks the device settings against the high-accuracy request and always shows the dialog
     * when a change is needed. SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both subscribe to updates.
     * If the resolution dialog cannot be started, the screen is left.
     */
    private void checkGPSOn() {
        Log.d(TAG, "Checking for GPS Settings");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                Log.d(TAG, "Received GPS result.");
                final Status status = locationSettingsResult.getStatus();
                final LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location requests here.
                        startLocationUpdates(false);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(getContext(), LOCATION_SETTINGS_RESOLUTIONS);
                        } catch (IntentSender.SendIntentException e) {
                            getActivity().onBackPressed();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings cannot be fixed here, so updates are requested as they are.
                        startLocationUpdates(false);
                        break;
                }
            }
        });
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting leads to onConnected, which starts the location flow.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!RequestUtilHelper.checkPermission_33(getActivity(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }
        if (Setting_UseGeoLocationAddress || Setting_InternetRequired) {
            if (!NetworkHelper.isNetworkAvailable(getActivity())) {
                notifyUserInternetRequired();
            }
        }
        hasLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        continueLocationRequestProcess();
        LoginService loginService = LoginService.getInstance();

        try {
            List<CompanyItemModel> model = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if (model.size() > 0) {
                CompanyName = model.get(0).getCompanyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginService.getSessionInfo() != null) {
            String userCode = loginService.getUserCode();
            // String.valueOf on a null String gives "null", so the audit entry carries "null" when
            // no company row exists.
            String companyname = String.valueOf(CompanyName);
            AuditLogMobile model = new AuditLogMobile();
            model.setCompanyName(companyname);
            model.setAssociateId(userCode);
            model.setCurrentPage("FieldPunch");
            String jsonPayload = new Gson().toJson(model);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", jsonPayload, false);
        }

        String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
        String GeoInout = prefs.getString("GeoInout", "OUT");
        // MP states: without a punch today, both buttons follow GeoInout together. With one,
        // inside the fence the buttons allow the direction opposite to LastPunch, and outside both
        // are disabled.
        if (LastPunch == null) {
            if (type.equals("MP")) {
                if (GeoInout.equals("IN")) {
                    buttonInPunch.setEnabled(true);
                    buttonOutPunch.setEnabled(true);
                } else {
                    buttonInPunch.setEnabled(false);
                    buttonOutPunch.setEnabled(false);

                }
            }
        } else {
            if (type.equals("MP")) {
                if (GeoInout.equals("IN")) {
                    if (LastPunch.getInOut().equals("I")) {
                        buttonInPunch.setEnabled(false);
                        buttonOutPunch.setEnabled(true);
                    } else {
                        buttonInPunch.setEnabled(true);
                        buttonOutPunch.setEnabled(false);
                    }
                } else {
                    buttonInPunch.setEnabled(false);
                    buttonOutPunch.setEnabled(false);
                }
            }
        }

    }


    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Google API suspended: " + cause);

    }

    /**
     * Asks for updates every 5 s, no faster than every 2 s, at high accuracy. Both the settings
     * check and the updates use this object, so it must exist before either starts.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * true only runs the settings check, whose callback calls this again with false to subscribe.
     * Both paths need a connected client.
     */
    protected void startLocationUpdates(boolean startGPSLogic) {
        if (startGPSLogic) {
            checkGPSOn();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            mRequestingLocationUpdates = true;
        }
    }

    /**
     * Clearing the flag lets continueLocationRequestProcess start updates again.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mRequestingLocationUpdates = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.v(TAG, "Location: " + location.toString());
        setCurrentLocation(location);
    }

    /**
     * Runs on every fused fix: it stores the fix, starts an address lookup with no 30 s throttle,
     * closes any loading view, forwards the fix to the map layer and sets the punch bar. The bar
     * is hidden for AP and shown after 2 s for other types.
     */
    private void setCurrentLocation(Location location) {
        this.currentLocation = location;
        findAddress(location);
        Common.closeConnection(getContext());
        if (currentLocation != null) {
            if (mLocationChangedListener != null) mLocationChangedListener.onLocationChanged(currentLocation);
        }
        String type = prefs.getString("type", "FP").toUpperCase(Locale.ROOT);
        if (type.equals("AP")) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                bottomLayout.setVisibility(View.VISIBLE);
            }, 2000);
            buttonInPunch.setVisibility(View.VISIBLE);
            buttonOutPunch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == LOCATION_SETTINGS_RESOLUTIONS) {
            if (resultCode != Activity.RESULT_OK) {
                Util.showToast(getActivity(), getString(R.string.gps_required_to_punch), Toast.LENGTH_LONG);
                // The user was asked to change settings, but chose not to
                getActivity().onBackPressed();
            }
        } else if (requestCode == 6444) {
            // The path is built from the current time rather than read from the intent, so it is
            // never empty and a recorded clip always leads to an in-punch, after which InOut is
            // reset to false.
            if (resultCode == Activity.RESULT_OK) {
                File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().toString());
                File wallpaperDirectory1 = new File(wallpaperDirectory + "/DCIM/MyVideos");
                File f = new File(wallpaperDirectory1, "android" + "_" + System.currentTimeMillis() + ".mp4");
                String filePath = f.toString();
                if (filePath.equals("")) {
                } else {
                    InOut = true;
                    punchNow(InOut);
                    InOut = false;
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Saves the thumbnail as a PNG in a photo-punch folder under public DCIM, named by the
            // time in seconds. It then registers the file with the media scanner, uploads it and
            // punches from the upload callback. The quality value 90 has no effect on PNG output.
            try {
                String timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
                String filename = timestamp + "selfiepunch.png";
                String namep = path + "/WalletHr_PhotoPunch";
                File folder = new File(namep);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File myPath = new File(folder, filename);
                final Uri imageuri = Uri.fromFile(myPath);
                System.out.println(myPath.getAbsolutePath());
                // A file with the same name is deleted first so the new photo replaces it.
                if (myPath.exists()) {
                    myPath.delete();
                }
                Log.i("LOAD", namep + filename);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(myPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    CrystalLog.e(TAG, "PNG Upload Fail", e);
                    e.printStackTrace();
                    // Rethrowing sends the failure to the outer catch, which shows its message.
                    throw e;
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                MediaScannerConnection.scanFile(SqliteLogger.context, new String[]{myPath.getPath()}, new String[]{"image/jpeg"}, null);
                String name = getFileNameFromUri(imageuri, getContext());
                uploadFile(getPath(getContext(), imageuri), name);
            } catch (Exception e) {
                CrystalLog.e(TAG, "File Upload Photo", e);
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A non-null attachment leads to a punch in the InOut direction; a null one shows a toast.
     * Errors show a toast, a 503 opens the maintenance screen, and a forbidden reply or 403 renews
     * the cookie.
     */
    private void uploadFile(String path, String name) {
        UploadFile(name, path, new RequestListener<TaskAttachment>() {
            @Override
            public void onSuccess(String message, TaskAttachment taskAttachment) {
                if (taskAttachment != null) {
                    final Date now = DateTimeHelper.getNow(true);
                    if (InOut) {
                        sendPunch(InOut, now, "");
                    } else {
                        sendPunch(InOut, now, "");
                    }
                } else {
                    Toast.makeText(getContext(), "data_null", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                if (getActivity() == null) return;
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                if (statusCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                    Common.NewCookie(getActivity());
                }
            }
        });
    }

    /**
     * The FileName parameter hides the field, so the fields are set through this-qualified names.
     * They are stored before the listener runs so that sendPunch sends them. The method returns
     * true on every path; an exception thrown while starting the upload is only logged and the
     * listener is never called.
     */
    public boolean UploadFile(final String FileName, String filePath, final RequestListener<TaskAttachment> listener) {
        try {
            new PhotoWebService(getContext()).uploadAttachment(FileName, filePath, new RequestCompletedListenerWrapper<Object>(getContext(), new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object dataSetModel) {
                    TaskAttachment addAttachmentFile = (TaskAttachment) dataSetModel;
                    FieldPunchFragment.this.FileName = addAttachmentFile.getFileName();
                    FieldPunchFragment.this.SaveName = addAttachmentFile.getSaveName();
                    listener.onSuccess("", addAttachmentFile);
                }

                @Override
                public void onError(String message, int statusCode) {
                    listener.onError(message, statusCode);
                    if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                        Common.NewCookie(SqliteLogger.context);
                    }
                }
            }));
        } catch (Exception e) {
            CrystalLog.e(TAG, "File Upload Fail", e);
        }
        return true;
    }


    /**
     * Returns the DATA column of the first row, or "" when there is no resolver or the query
     * returns no cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getContext().getContentResolver() != null) {
            Cursor cursor = getContext().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String s = cursor.getString(idx);
                cursor.close();
                return s;
            }
        }
        return "";

    }

    /**
     * Scales to exactly 1000 by 1000 pixels, which stretches images of other shapes, and inserts
     * the result into the media store under the title "Title".
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        Bitmap OutImage = Bitmap.createScaledBitmap(inImage, 1000, 1000, true);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), OutImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Method for return file path of Gallery image/ Document / Video / Audio
     *
     * @param uri
     * @return path of the selected image file from gallery
     */

    public static String getPath(final Context context, Uri uri) throws URISyntaxException {
        // Document URIs are first turned into a path or a queryable URI. For external storage, an
        // id like "primary:DCIM/a.jpg" gives the storage root plus "DCIM/a.jpg"; downloads become
        // a public downloads URI with the numeric id; media documents become the image, video or
        // audio collection queried by _id. Any exception in this step returns the URI's own path.
        String selection = null;
        String[] selectionArgs = null;
        // DocumentProvider
        try {
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                if (Helper.isExternalStorageDocument(uri)) // ExternalStorageProvider
                {
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (Helper.isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // A download id that is not a number makes Long.valueOf throw, and the catch
                    // returns uri.getPath().
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (Helper.isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                } // MediaProvider
            }
        } catch (Exception e) {
            return uri.getPath();
        }

        try {
            // Content URIs are queried for the _data column. Any failure here, a null cursor
            // included, is swallowed and the method ends by returning null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                final String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;

                try {
                    cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                }
            }
            // file
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

        } catch (Exception e) {
            return uri.getPath();
        }
        return null;
    }

    public static String getFileNameFromUri(Uri uri, Context mContext) {

        String displayName = null;

        if (uri.toString().startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        } else if (uri.toString().startsWith("file://")) {
            File myFile = new File(uri.toString());
            displayName = myFile.getName();
        }
        return displayName;
    }


    /**
     * The remarks are passed to sendPunch. A blank remark while remarks are mandatory only shows a
     * toast, and since AlertDialog buttons dismiss the dialog on click, the user has to start the
     * punch again. Cancel shows that no punch was registered.
     */
    public void askPunchRemarks(final boolean isIn, final Date now) {
        // Captured once so the dialog callbacks use the activity that opened them.
        Activity activity = getActivity();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(isIn ? getString(R.string.punch_in) : getString(R.string.punch_out));
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View layout = inflater.inflate(R.layout.virtual_punch_remarks_popup, null, false);

            final EditText editRemarks = (EditText) layout.findViewById(R.id.editRemarks);
            builder.setView(layout);
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity != null) {
                        Util.showToast(activity, getString(R.string.punch_not_registered), Toast.LENGTH_SHORT);
                    }
                }
            });
            builder.setPositiveButton(getString(R.string.punch), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String remarks = String.valueOf(editRemarks.getText());
                    if (Setting_RemarksMandatory) {
                        if (remarks.trim().length() <= 0) {
                            if (activity != null)
                                Util.showToast(activity, getString(R.string.enter_remark), Toast.LENGTH_SHORT);
                            return;
                        } else {
                            sendPunch(isIn, now, remarks);
                        }
                    } else {
                        sendPunch(isIn, now, remarks);
                    }
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception exc) {
            CrystalLog.e(TAG, "Alert Dialog failed", exc);
        }
    }


    /**
     * Lists unsynced punches in a dialog. The constructor copies the list, so later changes to
     * NotSyncedList do not reach an open dialog.
     */
    public static class GpsPunchAdapter extends BaseAdapter {
        private Context context;
        private List<AttendanceFieldPunch> arrayData = new ArrayList<AttendanceFieldPunch>();
        private LayoutInflater inflater;

        public GpsPunchAdapter(Context context, List<AttendanceFieldPunch> list) {
            this.context = context;
            arrayData.addAll(list);
            // Sorted by punch time, oldest first.
            Collections.sort(arrayData, new Comparator<AttendanceFieldPunch>() {
                @Override
                public int compare(AttendanceFieldPunch objA, AttendanceFieldPunch objB) {
                    return objA.getInOutDateTime().compareTo(objB.getInOutDateTime());
                }
            });
            inflater = LayoutInflater.from(context);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.virtual_punch_item, parent, false);
            }
            AttendanceFieldPunch model = arrayData.get(position);
            // ViewHolderMap caches the row's child views on the reused convertView.
            ViewHolderMap view = ViewHolderMap.getViewHolder(convertView);

            view.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(model.getInOutDateTime()).toUpperCase());
            TextView typeview = view.getTextView(R.id.textPunchType);

            typeview.setText(model.getInOut().equals("I") ? context.getString(R.string.punch_in) : context.getString(R.string.punch_out));
            // A null or empty address shows the "unkown" string resource.
            view.getTextView(R.id.textPunchAddress).setText(model.getAddress() == null || model.getAddress().length() == 0 ? context.getString(R.string.unkown) : model.getAddress());
            // The remarks line is hidden when the remarks are null or only whitespace.
            if (model.getRemarks() == null || model.getRemarks().trim().length() == 0) {
                view.getTextView(R.id.textRemarks).setVisibility(View.GONE);
            } else {
                view.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                view.getTextView(R.id.textRemarks).setText(model.getRemarks());
            }
            // Even and odd rows get different background colors.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }
            return convertView;
        }
    }


    /**
     * Opens the approval status screen that the menu shows when the approval setting is on.
     */
    private void showGeoPunchApprovalStatus() {
        Intent intent = new Intent(getActivity(), MyFieldPunchApprovalStatusActivity.class);
        startActivity(intent);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mLocationChangedListener = listener;
        // We need to make sure we use last know location.
        if (currentLocation != null) {
            listener.onLocationChanged(currentLocation);
        }
    }

    @Override
    public void deactivate() {
        mLocationChangedListener = null;
    }


    /**
     * Replaces any open progress dialog with a new indeterminate one. setCancelable(false)
     * overrides the cancelable true passed to show.
     */
    private void showProgress(String text) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(getActivity(), null, text, true, true);
        progressDialog.setCancelable(false);
    }

    /**
     * Dismisses the dialog and clears the field, so calling it twice is harmless.
     */
    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public PackageManager getPackageManager() {
        return null;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onVideosChosen(List<ChosenVideo> list) {
        Log.e("Video", list.get(0).getOriginalPath());

    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        Log.e("Image", list.get(0).getOriginalPath());

        File file;
        file = new File(list.get(0).getOriginalPath());
        String filename = file.getName();
        Log.e("Name", filename);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {


    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (!hasbackgroundPermission()) {
            showMessageOKCancel("background permission", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.crystal.wallethr"));
                    getActivity().finish();
                    startActivity(intent);
                }
            });
        }
    }
}
