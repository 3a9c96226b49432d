/*
 * Runs a map screen where the employee records a virtual punch in or out at their current
 * location. Setting rows stored locally decide the checks: location age and accuracy limits,
 * remarks, internet need, which address source is used, and whether punches go through timed slots
 * fetched from the server. Google Play location updates feed the map, with this fragment acting as
 * its location source, and a reverse-geocoding step that fills the address shown and saved with
 * each punch. A punch is submitted through TimeLogService and saved locally as not synced. A
 * repeating handler poll then drops punches from the unsynced list once their background post is
 * gone, which drives the menu badge and a manual sync dialog.
 */
package com.crystal.wallethr.olms.virtualpunch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.crystal.wallethr.R;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.VirtualPunchSettings;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.ScreenHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CountBitmapDrawable;
import com.crystal.wallethr.core.web.NetworkHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.SynchronizationThread;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.web.ApiWebService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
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
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/**
 * Acts as listener for the map's location changes, the Play services client's connection, and
 * fused location updates, and also serves as the map's LocationSource. One fix can therefore reach
 * both the address lookup and the map's location dot.
 */
public class VirtualPunchFragment extends BaseFragment implements GoogleMap.OnMyLocationChangeListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, LocationSource {
    /**
     * Preference key holding whether the last punch made here was an In. The static helpers below
     * read and write it, and updateCurrentStatus uses it to preselect the opposite direction.
     */
    public static final String VIRTUAL_IS_PUNCH_IN = "Virtual_IsPunchIn";
    private static final String TAG = "VirtualPunch";
    /**
     * Milliseconds per minute. loadSettings multiplies the time tolerance setting by it, so a
     * stored value of 5 becomes 300000 ms.
     */
    private static final int ADDR_MILLI_SEC_INTERVAL = 60000;
    /**
     * Codes written to a punch's InOut field and passed to submitGeoPunch. The adapter and
     * showLastPunch compare against IN_OUT_PUNCH_IN, so any other value shows as a punch out.
     */
    public static final String IN_OUT_PUNCH_IN = "I";
    public static final String IN_OUT_PUNCH_OUT = "O";
    /**
     * Entry method code sent with every punch made from this screen.
     */
    public static final String ENTRY_METHOD_VIRTUAL_PUNCH = "V";

    private SupportMapFragment fm;
    /**
     * Set once the camera has been animated to the first fix, so later fixes leave the user's pan
     * and zoom alone; initMap resets it.
     */
    private boolean movedToMyLocation = false;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set true only at the end of setUpView's permission branch; continueLocationRequestProcess
     * won't start updates until then.
     */
    private boolean hasLocationPermission;
    /**
     * Wall-clock millis when the last address lookup started. onMyLocationChange allows a new
     * lookup only 30 s after it. A geocoder IOException sets it back to 0, so the next fix retries
     * at once.
     */
    private long lastAddressFound = 0;
    /**
     * Written from the lookup threads and read by sendPunch; an empty string displays as Unknown.
     * currentAddressItem holds the device geocoder result whose parts are copied into a punch, and
     * the core service path leaves it untouched.
     */
    private String currentAddress = "";
    private android.location.Address currentAddressItem = null;
    private Button buttonPunch;
    /**
     * Punches still waiting for their background post. loadNotSyncedList rebuilds it, and the sync
     * dialog and menu badge show it.
     */
    private List<VirtualPunch> NotSyncedList;
    private TextView textCurrentAddress;
    /**
     * Settings filled by loadSettings from module setting rows. A missing row leaves the field at
     * its default false or 0.
     */
    private boolean Setting_ValidateIMEI;
    private boolean Setting_ApprovalRequired;
    private boolean Setting_AskRemarks;
    private boolean Setting_RemarksMandatory;
    private boolean Setting_UseLastKnownLocation;
    /**
     * Maximum age of a fix in milliseconds, already converted from minutes; 0 skips the age check.
     */
    private int Setting_TimeTolerance;
    /**
     * Maximum Location accuracy radius in metres; 0 skips the accuracy check.
     */
    private int Setting_AccuracyTolerance;
    private boolean Setting_InternetRequired = false;
    private boolean Setting_UseGeoLocationAddress;

    private View bottomLayout;
    /**
     * Latest punch dated today, set by showLastPunch. punchNow refuses a new punch whose timestamp
     * equals its date time.
     */
    private VirtualPunch LastPunch;
    /** The timed slot being punched and its button in the slot dialog, marked by sendPunch. */
    private VirtualPunchSettings punchSlot;
    /**
     * Button of the slot row being punched. sendPunch relabels it Punched once the slot's date is
     * saved.
     */
    private Button punchSlotButton;
    private ArrayAdapter<String> inoutAdapter;
    /**
     * Runs the repeating unsynced-list poll. It is created in setUpView and cleared in
     * onDestroyView.
     */
    private Handler handler;
    private Spinner spinnerInOut;
    /**
     * Newest fix from fused updates or the last known location. It is replayed to the map when the
     * map activates this location source.
     */
    private Location currentLocation;
    /**
     * Fix chosen by punchNow at the moment of punching and read later by sendPunch. It can be null
     * when location is not mandatory.
     */
    private Location punchLocation;
    private TextView textLastAddress;
    private View topLayout;
    private TextView textPunchTime;
    private TextView textPunchType;
    private boolean Setting_UseVirtualPunchSettings = false;
    /**
     * Timed slots fetched from the server when the timing setting is on; the slot dialog lists
     * them.
     */
    private List<VirtualPunchSettings> virtualPunchSettingsList;

    /**
     * Reads the stored punch state, which is false when it was never set.
     */
    public static boolean isPunchIn(Context context) {
        return PreferenceHelper.getPreferenceBoolean(context, VIRTUAL_IS_PUNCH_IN, false);
    }

    public static void setPunchIn(Context context, boolean value) {
        PreferenceHelper.setPreference(context, VIRTUAL_IS_PUNCH_IN, value);
    }

    /**
     * Bounds of the area the core address service last resolved, checked by locationJumped. All
     * start at 0, so before the first result almost every fix counts as having jumped.
     * lastAddressTime is when that result arrived.
     */
    private double lastNELatitude = 0;
    private double lastNELongitude = 0;
    private double lastSWLatitude = 0;
    private double lastSWLongitude = 0;
    private long lastAddressTime = 0;


    /**
     * Turns on the options menu so the fragment can add the unsynced badge and the approval status
     * item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.virtual_punch_activity_layout, container, false);
        setUpView(view);
        return view;
    }


    /**
     * Builds the Play services client and location request, binds the views and starts the map
     * load. It then loads settings, unsynced punches and the last punch. Without the needed
     * permissions it backs out of the screen instead. The punch button stays disabled until
     * startLocationUpdates(false) runs after the location settings check.
     */
    public void setUpView(View view){
        // Permissions
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {


            //Build Google API client
            buildGoogleApiClient();

            //Build Location request
            createLocationRequest();

            // The handler must exist before loadNotSyncedList below, which posts to it.
            handler = new Handler();
            NotSyncedList = new ArrayList<VirtualPunch>();


            bottomLayout = view.findViewById(R.id.bottomLayout);
            bottomLayout.setVisibility(View.VISIBLE);
            textCurrentAddress = (TextView) view.findViewById(R.id.textCurrentAddress);
            buttonPunch = (Button) view.findViewById(R.id.buttonPunch);
            textCurrentAddress.setText(getString(R.string.refreshing));

            spinnerInOut = (Spinner) view.findViewById(R.id.spinnerInOut);
            topLayout = view.findViewById(R.id.topLayout);
            textLastAddress = (TextView) view.findViewById(R.id.textLastAddress);
            textPunchTime = (TextView) view.findViewById(R.id.textPunchTime);
            textPunchType = (TextView) view.findViewById(R.id.textPunchType);

            spinnerInOut.setVisibility(View.VISIBLE);
            buttonPunch = (Button) view.findViewById(R.id.buttonPunch);
            buttonPunch.setVisibility(View.VISIBLE);
            textCurrentAddress.setText(getString(R.string.refreshing));
            buttonPunch.setEnabled(false);
            // Position 0 is In and 1 is Out. punchNow treats position 0 as a punch in, and
            // updateCurrentStatus selects by these positions.
            inoutAdapter = new ArrayAdapter<String>(getActivity(), R.layout.drop_down_selected_item, new String[]{"In", "Out"});
            inoutAdapter.setDropDownViewResource(R.layout.drop_down_item);
            spinnerInOut.setAdapter(inoutAdapter);

            // The map loads asynchronously. initMap runs from the callback once the GoogleMap is
            // stored, and until then punchNow only shows a please-wait toast.
            fm = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            fm.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    VirtualPunchFragment.this.googleMap = googleMap;
                    initMap(getActivity());
                }
            });


            // Covers a map already held by this fragment instance from an earlier view.
            if (googleMap != null) {
                initMap(getActivity());
            }

            buttonPunch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    punchNow();
                }
            });


            // Settings load before the status and last punch so their flags are in place. With the
            // timing setting on, this also starts the slot fetch. The following call passes a null
            // delay, so the first repeat poll comes after the default 10 seconds.
            loadSettings();

            // load not synced data
            loadNotSyncedList(getActivity(), null);

            updateCurrentStatus();

            showLastPunch(null);

            // Set last, so continueLocationRequestProcess, called from onConnected or onResume,
            // starts updates only once the screen is built.
            hasLocationPermission = true;
        } else {
            // Without permissions the screen is left at once and nothing else is set up.
            getActivity().onBackPressed();
        }
    }

    /**
     * Looks up the stored profile row whose AssociateId matches the saved UserId preference, which
     * defaults to -1, and returns its IMEI. It returns an empty string when no row matches.
     */
    public String getUserIMEI() {
        TableHelper helper = DataSetHelper.getTableHelper(getContext(), WalletDatabase.class, ApiMyInfo.class);
        int AssociatedId = PreferenceHelper.getPreferenceInt(getContext(), "UserId", -1);
        String Condition = "AssociateId = " + AssociatedId;
        ApiMyInfo mDetails = (ApiMyInfo) helper.getItem(null, Condition, null, null);
        if (mDetails == null) {
            return "";
        }
        return mDetails.getIMEI();
    }


    /**
     * Makes this fragment the map's location source and listens for the location dot moving, which
     * drives the camera and the address lookups.
     */
    protected void initMap(final Context context) {
        googleMap.setMyLocationEnabled(true);
        googleMap.setLocationSource(this);
        movedToMyLocation = false;
        googleMap.setOnMyLocationChangeListener(this);

        // Keep the map controls clear of the top and bottom panels
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-applied on every layout pass, so changes in panel height move the padding
                // too. Each side gets its panel's height plus 5 dp; for example, a 120 px top
                // panel at density 2 gives 130 px of top padding.
                googleMap.setPadding(0, topLayout.getHeight() + ScreenHelper.getDPToPixel(context, 5), 0, bottomLayout.getHeight() + ScreenHelper.getDPToPixel(context, 5));
            }
        });
    }

    /**
     * Creates the client but does not connect it. onStart connects it, and onConnected continues
     * from there.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Reads the field punch setting rows for one module id and maps each row by name onto a field.
     * Most boolean rows count as true only for the text TRUE in any case. Numeric rows that don't
     * parse leave their field unchanged.
     */
    private void loadSettings() {
        List<ApiModuleSettingModel> items = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, ApiModuleSettingModel.class).getList("Name IN ( \"Mobile_FieldPunch_ValidateIMEI\", \"Mobile_FieldPunch_AskRemarks\", \"Mobile_FieldPunch_RemarksMandatory\", \"Mobile_FieldPunch_TimeTolerance\", \"Mobile_FieldPunch_AccuracyTolerance\", \"Mobile_FieldPunch_InternetRequired\", \"Mobile_FieldPunch_UseLastKnownPosition\", \"Mobile_FieldPunch_Core_GeoLocation\", \"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\", \"Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired\", \"Mobile_FieldPunch_LocationMandatory\" ) AND ModuleId = ?", new String[]{"e4e5b55d-9734-4a01-9e93-534f94994e5d"}, null, null);
        for (ApiModuleSettingModel item : items) {
            if ("Mobile_FieldPunch_ValidateIMEI".equals(item.getName()))
                Setting_ValidateIMEI = "TRUE".equalsIgnoreCase(item.getValue());
            else if ("Mobile_FieldPunch_AskRemarks".equals(item.getName()))
                Setting_AskRemarks = "TRUE".equalsIgnoreCase(item.getValue());
            else if ("Mobile_FieldPunch_RemarksMandatory".equals(item.getName()))
                Setting_RemarksMandatory = "TRUE".equalsIgnoreCase(item.getValue());
            else if ("Mobile_FieldPunch_TimeTolerance".equals(item.getName())) {
                String val = item.getValue();
                try {
                    Setting_TimeTolerance = Integer.parseInt(val);
                    // A stored value of 3 becomes 3 × 60000 = 180000 ms. If the value isn't an
                    // integer, parseInt throws before any assignment and the previous tolerance
                    // stays.
                    Setting_TimeTolerance = Setting_TimeTolerance * ADDR_MILLI_SEC_INTERVAL;
                } catch (Exception ignored) {
                }
            } else if ("Mobile_FieldPunch_AccuracyTolerance".equals(item.getName())) {
                String val = item.getValue();
                try {
                    Setting_AccuracyTolerance = Integer.parseInt(val);
                } catch (Exception ignored) {
                }
            } else if ("Mobile_FieldPunch_LocationMandatory".equals(item.getName())) {
                String v = item.getValue();
                try {
                    // Boolean.parseBoolean accepts true in any case and returns false for anything
                    // else, including null.
                    Setting_LocationMandatory = Boolean.parseBoolean(v);
                } catch (Exception e) {
                    Setting_LocationMandatory = false;
                }
            } else if ("Mobile_FieldPunch_InternetRequired".equals(item.getName()))
                Setting_InternetRequired = "TRUE".equalsIgnoreCase(item.getValue());

            else if ("Mobile_FieldPunch_UseLastKnownPosition".equals(item.getName()))
                Setting_UseLastKnownLocation = "TRUE".equalsIgnoreCase(item.getValue());

            else if ("Mobile_FieldPunch_Core_GeoLocation".equals(item.getName()))
                Setting_UseGeoLocationAddress = "TRUE".equalsIgnoreCase(item.getValue());

            else if ("Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings".equals(item.getName()))
                Setting_UseVirtualPunchSettings = "TRUE".equalsIgnoreCase(item.getValue());
            else if ("Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired".equals(item.getName()))
                Setting_ApprovalRequired = "TRUE".equalsIgnoreCase(item.getValue());

        }

        // The slot list is fetched only when the timing setting is on, and it then re-routes the
        // punch button.
        if (Setting_UseVirtualPunchSettings)
            loadVirtualPunchSettingViewAndcontrols();
    }

    /**
     * On success the list is kept, the In/Out spinner is hidden and the punch button is switched
     * to open the slot dialog. On error only a toast is shown, and the plain punch button keeps
     * working.
     */
    private void loadVirtualPunchSettingViewAndcontrols() {
        new TimeLogService(getActivity()).getVirtualPunchSetting(new RequestListener<List<VirtualPunchSettings>>() {
            @Override
            public void onSuccess(String errorMessage, List<VirtualPunchSettings> result) {
                virtualPunchSettingsList = result;
                spinnerInOut.setVisibility(View.GONE);
                buttonPunch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        displayVirtualPunchSettingViews();
                    }
                });
            }

            @Override
            public void onError(String message, int response) {
                Util.showToast(getContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Builds a bottom dialog with one row per slot, showing its name and time range. A slot past
     * its time reads Punched or Missed. Otherwise a slot that can be punched now gets a click
     * handler, and the rest read disabled. The button is enabled only when CanPunchNow is true,
     * whatever text it shows. Nothing is shown for a null or empty list.
     */
    private void displayVirtualPunchSettingViews() {
        if (virtualPunchSettingsList != null && virtualPunchSettingsList.size() > 0) {
            LayoutInflater inflater = getLayoutInflater();
            View parentView = inflater.inflate(R.layout.virtual_punch_time_setting_layout, null);
            LinearLayout contanerLayout = (LinearLayout) parentView.findViewById(R.id.container);
            for (final VirtualPunchSettings virtualPunchSettings : virtualPunchSettingsList) {
                View childView = inflater.inflate(R.layout.virtual_punch_time_setting_child_layout, null);
                TextView titleTextView = (TextView) childView.findViewById(R.id.title);
                titleTextView.setText(virtualPunchSettings.getDisplayName());
                TextView time1 = (TextView) childView.findViewById(R.id.time1);
                StringBuilder timings = new StringBuilder();
                // Either end of the range may be missing. With only a to time, the text begins
                // with the dash separator.
                if (virtualPunchSettings.getFromTime() != null) {
                    timings.append(DateTimeHelper.HH_MM_12_HOURS.format(virtualPunchSettings.getFromTime()));
                }
                if (virtualPunchSettings.getToTime() != null) {
                    timings.append(" - ");
                    timings.append(DateTimeHelper.HH_MM_12_HOURS.format(virtualPunchSettings.getToTime()));
                }
                time1.setText(timings.toString());
                final Button button = (Button) childView.findViewById(R.id.btnPress);
                if (virtualPunchSettings.IsTimeOver()) {
                    if (virtualPunchSettings.IsPunchedToday()) {
                        button.setText(getString(R.string.punched));
                        button.setTextColor(getContext().getResources().getColor(R.color.white));
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                    } else {
                        button.setText(getString(R.string.missed));
                        button.setTextColor(getContext().getResources().getColor(R.color.white));
                        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_close_white_24dp, 0);
                    }
                } else {
                    if (virtualPunchSettings.CanPunchNow()) {
                        button.setTextColor(getContext().getResources().getColor(R.color.text_color_blue));
                        if (virtualPunchSettings.IsPunchedToday()) {
                            button.setText(getString(R.string.punched));
                            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
                        } else {
                            button.setText(getString(R.string.punch_now));
                        }
                        // The row's button is remembered before punching so sendPunch can relabel
                        // it.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                punchSlotButton = button;
                                punchNow(virtualPunchSettings);
                            }
                        });
                    } else {
                        button.setTextColor(getContext().getResources().getColor(R.color.white));
                        button.setText(getString(R.string.diabled));
                    }
                }

                if (virtualPunchSettings.CanPunchNow()) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                contanerLayout.addView(childView);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(parentView);
            AlertDialog alertDialog = builder.create();
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            alertDialog.show();
        }
    }

    /**
     * The slot's last-punched date is saved, and its button shows Punched, only once sendPunch
     * sends the punch; a punch refused on the way (old, inaccurate or mocked location, map not
     * ready) or whose remarks are cancelled leaves the slot as it was. The direction of the punch
     * still comes from the hidden spinner, which updateCurrentStatus keeps at the opposite of the
     * stored punch state.
     */
    private void punchNow(VirtualPunchSettings virtualPunchSettings) {
        punchSlot = virtualPunchSettings;
        punchNow();
    }

    /**
     * Non-cancelable dialog shown when the network is down but needed. OK opens system settings,
     * and Cancel finishes the host activity. A failure to build or show the dialog is only logged.
     */
    private void notifyUserInternetRequired() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.enable_internet));
            builder.setTitle(getString(R.string.no_internet));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    redirectToSettingsPage();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();


        } catch (Exception e) {
            CrystalLog.d(TAG, "Alert Dialog failed", e);
        }
    }

    private void redirectToSettingsPage() {
        Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(myIntent);
    }

    private static final int REQUEST_PERMISSIONS_LOCATION = 51;

    /**
     * Picks the fix to punch with, applies the mandatory-location checks and the mock check, then
     * sends the punch directly or after asking for remarks. Each attempt also restarts the
     * location settings check, so a user who turned location off is asked again.
     */
    protected void punchNow() {
        if (googleMap == null) {
            Util.showToast(getActivity(), getString(R.string.please_wait), Toast.LENGTH_SHORT);
            return;
        }


        startLocationUpdates(true);

        // Use the newer of the fused last location and the map's location
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        Location myLocation = googleMap.getMyLocation();
        Location origLoc = lastLocation;
        // Example: a fused fix at 10:00:05 and a map fix at 10:00:07 means the map fix is used.
        // Equal times also go to the map fix, and if only one fix exists it is used.
        if (origLoc == null || ((myLocation != null) && (origLoc.getTime() <= myLocation.getTime())))
            origLoc = myLocation;


        // With this setting off, none of these checks run and a null fix is allowed through to
        // sendPunch.
        if (Setting_LocationMandatory) {
            if (origLoc == null) {
                Util.showToast(getActivity(), getString(R.string.current_location), Toast.LENGTH_SHORT);
                return;
            }

            // Example with a tolerance of 2 minutes (120000 ms): a fix taken 150 s ago is refused,
            // while one taken 90 s ago passes.
            if (Setting_TimeTolerance > 0 && (System.currentTimeMillis() - origLoc.getTime() > Setting_TimeTolerance)) {
                CrystalLog.e(TAG, "Setting_TimeTolerance => This location is very old. Please check GPS connectivity.");
                Util.showToast(getActivity(), getString(R.string.old_location), Toast.LENGTH_SHORT);
                return;
            }

            // Example with a tolerance of 50: a fix with a 65 m accuracy radius is refused, and
            // one of 40 m passes.
            if (Setting_AccuracyTolerance > 0 && origLoc.getAccuracy() > Setting_AccuracyTolerance) {
                CrystalLog.e(TAG, "Setting_AccuracyTolerance => This location is not accurate. Please check GPS connectivity");
                Util.showToast(getActivity(), getString(R.string.location_inaccurate), Toast.LENGTH_SHORT);
                return;
            }
        }


        // The punch is blocked if the fix is flagged as mock, or if the mock location system
        // setting is anything other than 0. If that setting can't be read, the exception is
        // swallowed and only the fix's own flag counts.
        boolean mocking = origLoc != null ? origLoc.isFromMockProvider() : false;
        if (mocking == false) {
            try {
                mocking = !Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
            } catch (Exception ignored) {
            }
        }
        // A mock location closes the host activity instead of just refusing the punch.
        if (mocking) {
            CrystalLog.e(TAG, "MOCK LOCATION => Please, disable mock locations and try again after few minutes.");
            Util.showToast(getActivity(), getString(R.string.disable_mock_location), Toast.LENGTH_LONG);
            startLocationUpdates(true);
            getActivity().finish();
            return;
        }

        // Kept for sendPunch, which may run later from the remarks dialog.
        punchLocation = origLoc;
        try {
            // Position 0 of the spinner means In.
            boolean IsPunchIn = spinnerInOut.getSelectedItemPosition() == 0;

            Date dt = DateTimeHelper.getNow(false);
            // Refuses a punch whose timestamp equals that of today's last shown punch, and tells
            // the user the time it was made.
            if (LastPunch != null && LastPunch.getDateTime().equals(dt)) {
                Util.showToast(getActivity(), getString(R.string.punched_at) + DateTimeHelper.TimeFormat.format(dt), Toast.LENGTH_SHORT);
                return;
            }

            // With remarks on, sendPunch runs from the dialog's button; otherwise it runs at once
            // with empty remarks.
            if (Setting_AskRemarks) {
                askPunchRemarks(IsPunchIn, dt);
            } else {
                sendPunch(IsPunchIn, dt, "");
            }
        } catch (Exception e) {
            // Any exception in this step becomes a generic toast, and nothing is sent.
            Util.showToast(getActivity(), getString(R.string.unable_to_process_msg), Toast.LENGTH_LONG);
        }


    }

    /**
     * Builds a punch record from the chosen fix, the current address and its parts. It submits the
     * punch through TimeLogService, which returns the request id stored on the record, then saves
     * the record locally as not synced. The stored punch state is set to this direction before the
     * insert, so updateCurrentStatus below selects the opposite direction for the next punch.
     */
    private void sendPunch(boolean isIN, Date dt, String remarks) {
        TableHelper tableHelper = WalletDatabase.getHelper(getActivity()).getTableHelper(VirtualPunch.class);
        VirtualPunch punch = new VirtualPunch();
        punch.setEmployeeId(CardDashboardFragment.getToEmployeeId(getContext()));
        punch.setAddress(currentAddress);


        // With no location found when punching, the punch is saved with zero coordinates and
        // accuracy and an empty provider.
        if (punchLocation != null) {
            CrystalLog.v(TAG, "Current location Values : (" + punchLocation.getLatitude() + "," + punchLocation.getLongitude() + "); Time : " + new Date(punchLocation.getTime()));
            punch.setAccuracy(punchLocation.getAccuracy());
            punch.setAltitude(punchLocation.getAltitude());
            punch.setLatitude(punchLocation.getLatitude());
            punch.setLongitude(punchLocation.getLongitude());
            punch.setProvider(punchLocation.getProvider());
        } else {
            punch.setAccuracy(0);
            punch.setAltitude(0);
            punch.setLatitude(0);
            punch.setLongitude(0);
            punch.setProvider("");
        }

        // Address parts come only from the device geocoder's result. When that result is null,
        // those fields are left unset.
        if (currentAddressItem != null) {
            punch.setSubLocality(currentAddressItem.getSubLocality());
            punch.setLocality(currentAddressItem.getLocality());
            punch.setSubAdminArea(currentAddressItem.getSubAdminArea());
            punch.setAdminArea(currentAddressItem.getAdminArea());
            punch.setPostalCode(currentAddressItem.getPostalCode());
            punch.setCountry(currentAddressItem.getCountryName());
            punch.setRoute(currentAddressItem.getThoroughfare());
        }

        punch.setInOut(isIN ? IN_OUT_PUNCH_IN : IN_OUT_PUNCH_OUT);

        punch.setPunchDate(DateTimeHelper.getTodayDate());
        punch.setPunchDateTime(dt);
        punch.setPunchId(UUID.randomUUID());
        punch.setRemarks(remarks);
        punch.setSynced(false);
        CrystalLog.v(TAG, "Virtual Punching Values : (" + punch.getLatitude() + "," + punch.getLongitude() + ")");
        TimeLogService timeLogService = new TimeLogService(getActivity());
        // The returned request id links the local record to its background post. loadNotSyncedList
        // marks the record synced once that post can no longer be found.
        punch.setRequestId(timeLogService.submitGeoPunch(punch.getPunchDateTime(), punch.getInOut(), punch.getLatitude(), punch.getLongitude(), punch.getAccuracy(), punch.getAddress(), punch.getProvider(), ENTRY_METHOD_VIRTUAL_PUNCH, punch.getSubLocality(), punch.getLocality(), punch.getSubAdminArea(), punch.getAdminArea(), punch.getPostalCode(), punch.getCountry(), punch.getRoute(), remarks, Setting_ApprovalRequired));

        setPunchIn(getActivity(), isIN);
        tableHelper.insert(null, punch);

        // Only a slot punch saves the slot's last-punched time as now and relabels its row button.
        // The slot is then cleared so a later plain punch doesn't touch it.
        if (punchSlot != null) {
            punchSlot.setLastPunched(new Date());
            TableHelper slotTable = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, VirtualPunchSettings.class);
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = slotTable.getWritableDatabase();
                slotTable.insertOrUpdate(sqLiteDatabase, punchSlot);
            } catch (Exception e) {
                // The punch is already made when saving the setting fails
            } finally {
                if (sqLiteDatabase != null) {
                    // The database obtained here is closed whether or not the save worked.
                    sqLiteDatabase.close();
                }
            }
            punchSlotButton.setText(getString(R.string.punched));
            punchSlotButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_done_white_24dp, 0);
            punchSlot = null;
        }

        // Refreshes the spinner and shows this punch in the top panel. The unsynced list is then
        // polled after 3 s instead of the default 10 s.
        updateCurrentStatus();
        showLastPunch(punch);

        loadNotSyncedList(getActivity(), 3000);
    }

    /**
     * Rebuilds the unsynced list from local records with Synced = 0 and reschedules itself. A
     * record whose request id no longer has a background post is saved as synced and left out; the
     * others form the list. When the count changes, the last punch and the options menu are
     * refreshed. A null context skips the reload but still reschedules.
     */
    public void loadNotSyncedList(Context context, Integer delay) {
        int oldCount = NotSyncedList.size();

        if (context != null) {
            TableHelper vsh = WalletDatabase.getHelper(context).getTableHelper(VirtualPunch.class);
            List<VirtualPunch> items = vsh.getList("Synced = 0", null, null, null);
            if (items.size() > 0) {
                NotSyncedList.clear();
                // Punches without a pending background post are marked as synced
                for (VirtualPunch item : items) {
                    if (BackgroundPost.getPost(getActivity(), item.getRequestId()) == null) {
                        item.setSynced(true);
                        vsh.update(null, item);
                    } else {
                        NotSyncedList.add(item);
                    }
                }
            } else {
                NotSyncedList.clear();
                NotSyncedList.addAll(items);
            }

            if (oldCount != NotSyncedList.size()) {
                showLastPunch(null);
                getActivity().supportInvalidateOptionsMenu();
            }
        }

        // Example: after a punch the next poll runs in 3 s, and every later one runs 10 s apart.
        if (delay == null) {
            delay = 10000;
        }
        // Dropping pending callbacks keeps a single poll chain, even when sendPunch calls this
        // while a poll is waiting.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotSyncedList(getActivity(), null);
            }
        }, delay);
    }

    /**
     * Lists unsynced punches in a dialog whose Sync Now button starts a manual sync. A dialog
     * failure is only logged.
     */
    private void onNotSyncedClick() {
        try {
            GpsPunchAdapter adapter = new GpsPunchAdapter(getActivity(), NotSyncedList);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.punched_unsync));
            builder.setAdapter(adapter, null);
            builder.setPositiveButton(getString(R.string.sync_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SyncPunches();
                }
            });
            builder.setCancelable(true);
            builder.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }

    }

    /**
     * Runs every pending background post as one manual sync while the loading indicator shows. The
     * indicator is closed and a toast shown on both success and failure.
     */
    private void SyncPunches() {
        Common.startLoading(getContext());
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncCompleted() {

                Common.closeConnection(VirtualPunchFragment.this.getContext());
                Toast.makeText(this, "Punches synced", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void syncFailed() {

                Common.closeConnection(VirtualPunchFragment.this.getContext());
                Toast.makeText(this, "Error occurred", Toast.LENGTH_SHORT).show();
            }
        };
        List<SyncTask> tasks = new ArrayList<SyncTask>();
        tasks.addAll(BackgroundPost.getSyncTasks(getActivity(), sync));
        sync.start(tasks);
    }

    /**
     * Adapter over a copy of the given punches sorted oldest first, so later changes to the source
     * list don't alter an open dialog.
     */
    public static class GpsPunchAdapter extends BaseAdapter {
        private Context context;
        private List<VirtualPunch> arrayData = new ArrayList<VirtualPunch>();
        private LayoutInflater inflater;

        public GpsPunchAdapter(Context context, List<VirtualPunch> items) {
            this.context = context;
            this.arrayData.addAll(items);
            Collections.sort(arrayData, new Comparator<VirtualPunch>() {
                @Override
                public int compare(VirtualPunch lhs, VirtualPunch rhs) {
                    return lhs.getDateTime().compareTo(rhs.getDateTime());
                }
            });
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayData.size();
        }

        @Override
        public VirtualPunch getItem(int position) {
            return arrayData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the copied list never changes.
            return position;
        }

        /**
         * Rows are recycled through convertView, and the holder map caches each row's text views.
         * An InOut other than the in code shows as punch out, a null or empty address shows as
         * unknown, and blank remarks hide their line.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.virtual_punch_item, parent, false);
            }

            VirtualPunch item = arrayData.get(position);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);
            holder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(item.getDateTime()).toUpperCase());
            holder.getTextView(R.id.textPunchType).setText(item.getInOut().equals(IN_OUT_PUNCH_IN) ? this.context.getString(R.string.punch_in) : this.context.getString(R.string.punch_out));
            holder.getTextView(R.id.textPunchAddress).setText(item.getAddress() == null || item.getAddress().length() == 0 ? this.context.getString(R.string.unkown) : item.getAddress());
            if (item.getRemarks() == null || item.getRemarks().trim().length() == 0) {
                holder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.textRemarks).setText(item.getRemarks());
            }


            // Alternates row colours: positions 0, 2 and 4 take the even colour.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }
            return convertView;
        }
    }


    /**
     * The badge item appears only while unsynced punches exist, and it shows their count.
     * loadNotSyncedList invalidates the menu when that count changes. The approval status item
     * appears when approval is required.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (NotSyncedList.size() > 0) {
            CountBitmapDrawable drawable = new CountBitmapDrawable(getResources(), R.mipmap.ic_sync_white_24dp);
            drawable.setCount(NotSyncedList.size());

            MenuItem menuItem = menu.add(0, R.id.menuNotSynced, 0, "Unsync Punch");
            menuItem.setIcon(drawable);
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        if (Setting_ApprovalRequired) {
            menu.add(0, R.id.menuGeoPunchApprovalStatus, 0, "Approval Status");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuNotSynced) {
            onNotSyncedClick();
        }
        if (item.getItemId() == R.id.menuGeoPunchApprovalStatus) {
            showGeoPunchApprovalStatus();
        }
        // Both items fall through to the base handler, which still receives each selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the given punch, or the newest stored one for the employee, in the top panel. This
     * happens only when the punch is dated today, and the punch is then recorded as LastPunch.
     * Otherwise the panel is hidden.
     */
    protected void showLastPunch(VirtualPunch virtualPunch) {
        if (virtualPunch == null) {
            TableHelper tableHelper = WalletDatabase.getHelper(getActivity()).getTableHelper(VirtualPunch.class);
            virtualPunch = (VirtualPunch) tableHelper.getItem(null, "EmployeeId = ?", new String[]{"" + CardDashboardFragment.getToEmployeeId(getContext())}, "punchDateTime desc");
        }
        if (virtualPunch == null || virtualPunch.getPunchDate().equals(DateTimeHelper.getTodayDate()) == false) {
            topLayout.setVisibility(View.GONE);
            if (isPunchIn(getActivity()))
                spinnerInOut.setSelection(0);

            return;
        }
        this.LastPunch = virtualPunch;
        textLastAddress.setText(virtualPunch.getAddress());
        textPunchType.setText(virtualPunch.getInOut().equals(IN_OUT_PUNCH_IN) ? "Punch In" : "Punch Out");
        textPunchTime.setText(DateTimeHelper.TimeFormat.format(virtualPunch.getPunchDateTime()));
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Preselects the opposite of the stored state. After a punch in the spinner shows Out
     * (position 1); otherwise it shows In (position 0).
     */
    private void updateCurrentStatus() {
        if (isPunchIn(getActivity()))
            spinnerInOut.setSelection(1);
        else
            spinnerInOut.setSelection(0);
    }

    /**
     * Called by the map as the location dot moves. Address lookups run at most every 30 s: a fix
     * 20 s after the last lookup is skipped, and one 35 s after starts a new lookup. The camera
     * zooms to level 18 on the first fix only.
     */
    @Override
    public void onMyLocationChange(final Location location) {
        if (System.currentTimeMillis() - lastAddressFound > 30 * 1000) // every 0.5 minutes
        {
            findAddress(location);
        }

        if (movedToMyLocation) {
            return;
        }
        movedToMyLocation = true;
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
        }
    }

    /**
     * Stamps the time before starting the thread, so fixes arriving meanwhile don't start another
     * lookup. The lookup runs off the UI thread. With the core geolocation setting off the device
     * geocoder is used; with it on, the core service is used.
     */
    private void findAddress(final Location location) {
        lastAddressFound = System.currentTimeMillis();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!Setting_UseGeoLocationAddress)
                    setGoogleGeoCoderAddress(location);
                else
                    GetCoreGeoLocationAddress(location);
            }
        });
        t.start();
    }

    /**
     * Reverse geocodes with the device geocoder and keeps the first result as both the address
     * item and its formatted text. On IOException the address is cleared and the throttle reset,
     * so the next fix retries. The label is updated on the UI thread and reads Unknown for an
     * empty address.
     */
    private void setGoogleGeoCoderAddress(final Location location) {
        List<android.location.Address> addresses;
        try {
            addresses = MapHelper.getAddress(getActivity(), location.getLatitude(), location.getLongitude());
            currentAddressItem = addresses.size() > 0 ? addresses.get(0) : null;
            currentAddress = currentAddressItem != null ? MapHelper.getAddress(currentAddressItem) : "";
        } catch (IOException e) {
            currentAddress = "";
            currentAddressItem = null;
            lastAddressFound = 0;
        }
        SynchronizationThread.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (textCurrentAddress != null)
                    textCurrentAddress.setText(currentAddress.equals("") ? "Unknown" : currentAddress);
            }
        });
    }

    /**
     * Asks the core service for an address only when more than 60 s have passed since its last
     * result or the fix lies outside the last resolved bounds. Otherwise the earlier address
     * stays. A non-200 reply, a null result or a result without address data falls back to the
     * device geocoder. A null address text is stored as empty and shown as Unknown.
     */
    private void GetCoreGeoLocationAddress(final Location location) {

        ApiWebService service = new ApiWebService(getActivity());
        try {
            boolean ChangePercentCorrect = System.currentTimeMillis() - lastAddressTime > 60000;
            if (ChangePercentCorrect || locationJumped(location)) {
                service.getCoreGeoLocationAddress(location.getLatitude(), location.getLongitude(), new RequestCompletedListener() {
                    @Override
                    public void onRequestCompleted(int reqId, int status, Object resultObject, Header[] headers) {

                        if (status == 200 && resultObject != null) {
                            SuccessJsonDataModel result = (SuccessJsonDataModel) resultObject;

                            com.crystal.wallethr.beans.Address addressModel = (com.crystal.wallethr.beans.Address) result.getData();
                            if (addressModel != null) {
                                currentAddress = addressModel.getAddress();

                                if (currentAddress == null)
                                    currentAddress = "";

                                // These bounds and the time let later fixes inside the same area
                                // skip the request.
                                lastNELatitude = addressModel.getNorthEastLatitude();
                                lastNELongitude = addressModel.getNorthEastLongitude();
                                lastSWLatitude = addressModel.getSouthWestLatitude();
                                lastSWLongitude = addressModel.getSouthWestLongitude();
                                lastAddressTime = System.currentTimeMillis();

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

    // True when the location lies outside the bounds of the last resolved address
    private boolean locationJumped(Location location) {
        // Example: bounds SW (12.90, 77.50) to NE (12.92, 77.52). A fix at (12.91, 77.51) is
        // inside, so this returns false; a fix at (12.95, 77.51) returns true. While all bounds
        // are still 0, only a fix at exactly (0, 0) is inside.
        return !(lastSWLatitude <= location.getLatitude() && location.getLatitude() <= lastNELatitude && lastSWLongitude <= location.getLongitude() && location.getLongitude() <= lastNELongitude);
    }

    /**
     * Only logged. Location updates then don't start, because continueLocationRequestProcess needs
     * a connected client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.e(TAG, "Google API failed to connect. " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Log.d(TAG, "Google API connected");

        // With the last-known setting on, the fused last location seeds the current fix, the
        // address lookup and the map before fresh updates arrive.
        if (Setting_UseLastKnownLocation) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null) {
                CrystalLog.v(TAG, "Last Known Location: (" + location.getLatitude() + "," + location.getLongitude() + "); Time: " + new Date(location.getTime()) + "; CurrentTime: " + new Date());
                setCurrentLocation(location);
            }
        }

        continueLocationRequestProcess();
    }

    /**
     * Starts the settings check and updates only when permissions were granted, the client is
     * connected and updates aren't already running. It is called from both onConnected and
     * onResume, so whichever comes last after a pause does the restart.
     */
    public void continueLocationRequestProcess(){
        if (hasLocationPermission && mGoogleApiClient.isConnected() && mRequestingLocationUpdates == false) {
            startLocationUpdates(true);
        }
    }



    /**
     * Asks Play services whether device settings satisfy the high-accuracy request. When settings
     * are satisfied, or can't be fixed here, updates start. When they can be fixed, the system
     * resolution dialog opens and its answer arrives in onActivityResult under
     * LOCATION_SETTINGS_RESOLUTIONS. If that dialog can't be sent, the activity finishes.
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
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        startLocationUpdates(false);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getContext(), LOCATION_SETTINGS_RESOLUTIONS);
                        } catch (IntentSender.SendIntentException e) {
                            getActivity().finish();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings cannot be fixed here; location updates are started anyway.
                        startLocationUpdates(false);
                        break;
                }
            }
        });
    }

    /**
     * Narrowed to Activity so callers such as startResolutionForResult get one directly; it is
     * null while detached.
     */
    @Override
    public Activity getContext() {
        return getActivity();
    }

    /**
     * Stopping updates clears the requesting flag, so onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * The client stays connected for the visible lifetime, from here until onStop disconnects it.
     * onConnected continues the start-up.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(mGoogleApiClient!=null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Stops the unsynced poll so it doesn't keep running after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each resume rechecks permissions and warns when the network is down but the core address
     * service or the internet setting needs it. It then restarts location updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RequestUtilHelper.checkPermission_33(getActivity(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {

            if ((Setting_UseGeoLocationAddress || Setting_InternetRequired) && NetworkHelper.isNetworkAvailable(getActivity()) == false) {
                notifyUserInternetRequired();
            }

            continueLocationRequestProcess();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Google API suspended: " + i);
    }

    private LocationRequest mLocationRequest;

    /**
     * Asks for high-accuracy fixes about every 5 s, accepting them as often as every 2 s.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * True between requestLocationUpdates and removeLocationUpdates, and guards against
     * registering twice.
     */
    private boolean mRequestingLocationUpdates;


    /**
     * With findGPS true only the settings check runs, and it calls back here with false. With
     * false, fused updates are registered, the flag is set and the punch button is enabled.
     */
    protected void startLocationUpdates(boolean findGPS) {

        if (findGPS) {
            checkGPSOn();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            mRequestingLocationUpdates = true;
            buttonPunch.setEnabled(true);
        }
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mRequestingLocationUpdates = false;
    }


    /**
     * Each fused fix becomes the current location. It starts an address lookup directly, without
     * the 30 s gate used for map changes, and moves the map's dot.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.v(TAG, "Location: " + location.toString());
        setCurrentLocation(location);
    }

    /**
     * Fixes are forwarded to the map listener only while the map has activated this source.
     */
    private void setCurrentLocation(Location location) {
        this.currentLocation = location;
        findAddress(currentLocation);
        if (this.currentLocation != null && mLocationChangedListener != null)
            mLocationChangedListener.onLocationChanged(currentLocation);
    }

    /**
     * Request code for the location settings resolution dialog.
     */
    protected static final int LOCATION_SETTINGS_RESOLUTIONS = 1000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any answer other than OK to the resolution dialog ends the screen with a toast.
        if (requestCode == LOCATION_SETTINGS_RESOLUTIONS) {
            if (resultCode != Activity.RESULT_OK) {
                Util.showToast(getActivity(), getString(R.string.gps_required_to_punch), Toast.LENGTH_LONG);
                getActivity().finish();
            }
        }
    }




    /**
     * Shows a remarks dialog for the punch. The positive button's listener is replaced after show,
     * so a click doesn't dismiss the dialog by default. With remarks mandatory and blank, a toast
     * is shown and the dialog stays open; otherwise the punch is sent and the dialog closes.
     * Cancel tells the user the punch was not registered. Back and outside touches don't dismiss
     * the dialog.
     */
    public void askPunchRemarks(final boolean IsPunchIn, final Date Punchtime) {
        final Activity activity = getActivity();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(IsPunchIn ? getString(R.string.punch_in) : getString(R.string.punch_out));
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.virtual_punch_remarks_popup, null, false);
            final EditText editRemarks = (EditText) view.findViewById(R.id.editRemarks);
            builder.setView(view);
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (activity != null)
                        Util.showToast(activity, getString(R.string.punch_not_registered), Toast.LENGTH_SHORT);

                }
            });
            builder.setPositiveButton(getString(R.string.punch), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(false);
            final AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remarks = editRemarks.getText().toString();
                    if (Setting_RemarksMandatory) { // check remarks if needed
                        if (remarks.trim().length() <= 0) {
                            if (activity != null)
                                Util.showToast(activity, getString(R.string.enter_remark), Toast.LENGTH_SHORT);
                            return;
                        } else {
                            sendPunch(IsPunchIn, Punchtime, remarks);
                        }
                    } else
                        sendPunch(IsPunchIn, Punchtime, remarks);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Filled by loadSettings. When true, punchNow requires a fix and applies the age and accuracy
     * checks.
     */
    private boolean Setting_LocationMandatory;

    /**
     * Opens the approval status screen as a fragment; the menu offers it only when approval is
     * required.
     */
    private void showGeoPunchApprovalStatus() {
        showFragment(new MyGeoPunchApprovalStatusActivity(), "Punch Status", true);
    }

    /**
     * Set in the map-ready callback and null until then.
     */
    private GoogleMap googleMap;

    /**
     * Called by the map when it starts using this fragment as its location source. A fix already
     * held is passed on at once, so the dot appears without waiting for the next update.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mLocationChangedListener = onLocationChangedListener;
        if (currentLocation != null)
            mLocationChangedListener.onLocationChanged(currentLocation);
    }

    /**
     * Cleared so setCurrentLocation stops forwarding fixes to the map.
     */
    @Override
    public void deactivate() {
        this.mLocationChangedListener = null;
    }

    private OnLocationChangedListener mLocationChangedListener;
}
