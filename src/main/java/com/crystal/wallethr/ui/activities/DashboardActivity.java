/*
 * Runs the main dashboard screen. It builds the toolbar and navigation drawer, swaps content
 * fragments into the main container, and turns notification intents either into direct approve or
 * reject actions on locally stored requests or into a jump to NavigationActivity with a menu name
 * and a tab position. Setup runs from onCreate through continueUI, which first checks the stored
 * module list, then loads the profile, settings and push registration and fires HTTP requests
 * whose replies come back through processFinish. processFinish routes each reply by its URL: the
 * photo reply fills the header image, the user regularization reply opens a pie-chart dialog, and
 * that dialog's Close button may request the team data, which opens a second dialog. Static fields
 * such as _ACTION, _ACTION_TWO, _ACTION_THREE and IS_MULTIDATE_VALIDATION_ENABLED keep state
 * across instances, and withBack decides whether showFragment puts the next fragment on the back
 * stack.
 */
package com.crystal.wallethr.ui.activities;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NetworkChangeReceiver;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnection;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.SyncResponse;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.AbstractDynamicModuleManager;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.LogUtil;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.fragments.EIPHomeFragment;
import com.crystal.wallethr.eip.fragments.EIPMagazineFragment;
import com.crystal.wallethr.eip.fragments.EIPPFFragment;
import com.crystal.wallethr.eip.fragments.EIPPayslipTaxFragment;
import com.crystal.wallethr.eip.fragments.EIPPoliciesFragment;
import com.crystal.wallethr.eip.fragments.HRAssoicateProfileFragment;
import com.crystal.wallethr.eip.fragments.ManagerAssociateProfileFragment;
import com.crystal.wallethr.eip.fragments.profile.LoadProfileFragment;
import com.crystal.wallethr.fcm.WalletFcmServerRegistrationService;
import com.crystal.wallethr.geofence.GeofenceHelper;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.ui.fragments.hr.HRDaySummaryFragment;
import com.crystal.wallethr.olms.ui.fragments.hr.HREmployeeListFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.DaySummaryFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.MyApprovalFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.MySubordinatesListFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.SubordinatesReportFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyLeaveBalanceFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyReportFragment;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.TimeZoneChangedReceiver;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchFragment;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.sync.SyncUtil;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceHolidayService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.ui.fragments.hr.HRAssociateListFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.hr.HRAttendanceDaySummaryFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.AttendanceApprovalFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.SubDaySummaryFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyAttendanceReportFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyEventBalanceFragment;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.SuccessListener;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.crystal.wallethr.ui.fragments.CompanyInfoFragment;
import com.crystal.wallethr.ui.fragments.DashboardFragment;
import com.crystal.wallethr.ui.fragments.MoreMenuFragment;
import com.crystal.wallethr.ui.service.FirebaseService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callbacks: drawer item selection, HTTP replies through processFinish, network up
 * and down events from NetworkChangeReceiver, and a generic click that opens NavigationActivity.
 * Most screens are fragments placed in R.id.mainContainer by showFragment. Many notification cases
 * instead start NavigationActivity with MenuItemName and Position extras. Receivers created during
 * onCreate are released in onDestroy.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, URLConnectionListener, NetworkChangeReceiver.NetworkStateReceiverListener, View.OnClickListener {
    /**
     * The intent action strings from here on are matched against getIntent().getAction() in
     * processNotificationIntent. Some of them, such as ASSIGN_TO_ME, TRAVEL_PLAN and
     * ACTION_EXIT_NOTIFY, are also copied into _ACTION_THREE there. Changing a value here changes
     * which branch a notification lands in.
     */
    public static final String ANNOUNCEMENT_NOTIFY = "com.crystal.wallethr.action.ANNOUNCEMENT_NOTIFY";
    public static final String ASSIGN_TO_OTHERS = "com.crystal.wallethr.action.ASSIGN_TO_OTHERS";
    public static final String ASSIGN_TO_ME = "com.crystal.wallethr.action.ASSIGN_TO_ME";
    public static final String ASSIGN_NOTIFY_TO = "com.crystal.wallethr.action.ASSIGN_NOTIFY_TO";
    public static final String ACTION_SUB_PERMISSION_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_PERMISSION_APPROVED";
    public static final String ACTION_PENDING_EXIT_NOTIFY = "com.crystal.wallethr.action.PENDING_EXIT";
    public static final String ACTION_SUB_REGULARIZATION_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_REGULARIZATION_APPROVED";
    public static final String ACTION_VALIDATION_REMINDER_NOTIFY = "com.crystal.wallethr.action.VALIDATION_REMINDER";
    public static final String ACTION_SUB_LEAVE_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_LEAVE_APPROVED";
    public static final String ACTION_DATEWISE_OD_APPROVED_NOTIFY = "com.crystal.wallethr.action.DATEWISE_OD_APPROVED";
    public static final String ACTION_LEAVE_APPROVED_NOTIFY = "com.crystal.wallethr.action.LEAVE_APPROVED";
    public static final String ACTION_PERMISSION_APPROVED_NOTIFY = "com.crystal.wallethr.action.PERMISSION_APPROVED";
    public static final String ACTION_REGULARIZATION_APPROVED_NOTIFY = "com.crystal.wallethr.action.REGULARIZATION_APPROVED";
    public static final String ACTION_HOURLY_OD_APPROVED_NOTIFY = "com.crystal.wallethr.action.HOURLY_OD_APPROVED";
    public static final String TRAVEL_EXPENSE_APPROVAL = "com.crystal.wallethr.action.TRAVEL_EXPENSE_APPROVAL";
    public static final String TRAVEL_GENERAL_EXPENSE_CLAIM = "com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE_CLAIM";
    // TimeAttendance
    public static final String ACTION_WIFI_IN_OUT_PUNCH = "com.crystal.wallethr.action.WIFI_IN_OUT_PUNCH";
    public static final String ACTION_SUB_HOURLY_ON_DUTY_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_HOURLY_OD_APPROVED";
    public static final String ACTION_SUB_FIELDPUNCH_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_FIELDPUNCH_APPROVED";
    public static final String ACTION_PUNCHES_NOTIFY = "com.crystal.wallethr.action.MY_PUNCH";
    public static final String ACTION_GEO_PUNCHES_NOTIFY = "com.crystal.wallethr.action.GEO_PUNCH";
    public static final String ACTION_TEAM_PUNCHES_NOTIFY = "com.crystal.wallethr.action.TEAM_PUNCH";
    public static final String ACTION_SUB_EXCESSTIME_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_EXCESSTIME_APPROVED";
    public static final String ACTION_EXCESS_TIME_REQUEST_NOTIFY = "com.crystal.wallethr.action.EXCESS_TIME";
    public static final String ACTION_FIELD_PUNCH_REQUEST_NOTIFY = "com.crystal.wallethr.action.FIELD_PUNCH_REQUEST";
    public static final String ACTION_EVENT_REQUEST_NOTIFY = "com.crystal.wallethr.action.EVENT_REQUEST";
    public static final String ACTION_EVENT_REQUEST_CANCEL_NOTIFY = "com.crystal.wallethr.action.EVENT_CANCEL";
    public static final String ACTION_TIMESHEET_NOTIFY = "com.crystal.wallethr.action.TIMESHEET";
    public static final String ACTION_TIMESHEET_APPROVAL_NOTIFY = "com.crystal.wallethr.action.TIMESHEET_APPROVAL";
    public static final String ACTION_APPRAISAL = "com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingAppraoval";
    public static final String ACTION_TRAVEL_NOTIFY = "com.crystal.wallethr.action.TRAVEL";
    public static final String TRAVEL_PLAN = "com.crystal.wallethr.action.TRAVEL_PLAN";
    public static final String ACTION_TASK_NOTIFY = "com.crystal.wallethr.action.TASK";
    public static final String ACTION_REGULARIZATION_REQUEST_NOTIFY = "com.crystal.wallethr.action.REGULARIZATION";
    public static final String ACTION_REGULARIZATION_APPROVE_NOTIFY = "com.crystal.wallethr.action.REGULARIZATION";
    // Task Manager
    public static final String ACTION_TASK_ASSIGNED_TO_NOTIFY_MSG = "com.crystal.wallethr.taskmanager.action.MANAGER_APPROVAL_MSG";
    public static final String ACTION_TASK_REASSIGNED_TO_NOTIFY_MSG = "com.crystal.wallethr.taskmanager.action.MY_TICKET_MSG";
    /**
     * Extra key read as an int. continueUI only calls processNotificationIntent when this extra is
     * non-zero. The handlers then use it as the _id of a local request record, as a subordinate's
     * EmployeeId, or as a poll item id, with -1 as the default when it is read again.
     */
    public static final String ID = "Id";
    /**
     * Extra key for the chosen notification action. It carries a status string for
     * RequestStatusEnum.getLeaveStatus, a poll answer such as Yes or Agree, or
     * ACTION_CHATBOT_EVENT_APPROVALS in continueUI. Its presence decides whether an approval
     * notification is acted on at once or just opens the approvals list.
     */
    public static final String ACTION = "Action";
    public static final String KEY_EIP_ANNOUNCEMENTS = "com.crystal.wallethr.action.KEY_EIP_ANNOUNCEMENTS";
    public static final String ACTION_EIP_ANNOUNCEMENT = "com.crystal.wallethr.action.EIP_ANNOUNCEMENT";
    public static final String ACTION_EIP_SERVICE_ANNIVERSARY = "com.crystal.wallethr.action.EIP_SERVICE_ANNI";
    public static final String ACTION_EIP_EVENT = "com.crystal.wallethr.action.EIP_EVENT";
    public static final String ACTION_EIP_THOUGHTS = "com.crystal.wallethr.action.EIP_THOUGHTS";
    public static final String ACTION_EIP_WEDDING_ANNIVERSARY = "com.crystal.wallethr.action.EIP_WEDDING_ANNI";
    public static final String ACTION_EIP_BIRTHDAY = "com.crystal.wallethr.action.EIP_BITHDAY";
    public static final String ACTION_EIP_POLLING = "com.crystal.wallethr.action.EIP_POLLING";
    public static final String ACTION_DAILY_ATTENDANCE_NOTIFY = "com.crystal.wallethr.action.DAILY_ATTENDANCE";
    public static final String ACTION_SUB_DATEWISE_ON_DUTY_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_DATEWISE_OD_APPROVED";
    public static final String ACTION_SUB_GEOPUNCH_APPROVAL_NOTIFY = "com.crystal.wallethr.action.SUB_GEOPUNCH_APPROVED";
    // Exits
    public static final String ACTION_EXIT_NOTIFY = "com.crystal.wallethr.action.EXIT";
    //Travel Approved Notifications
    public static final String TRAVEL_EXPENSE_CLAIM = "com.crystal.wallethr.action.TRAVEL_EXPENSE_CLAIM";
    public static final String TRAVEL_SETTLEMENT_APPROVAL = "com.crystal.wallethr.action.TRAVEL_SETTLEMENT_APPROVAL";
    public static final String ACTION_TICKETING_NOTIFY = "com.crystal.wallethr.action.TICKETING";
    public static final String TRAVEL_GENERAL_EXPENSE = "com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE";
    public static final String ACTION_TICKETING_APPROVAL_NOTIFY = "com.crystal.wallethr.action.TICKETING_APPROVAL";
    public static final String ACTION_TRAVEL_APPROVAL_NOTIFY = "com.crystal.wallethr.action.TRAVEL_APPROVAL";
    // Exits
    public static final String ACTION_EXIT_APPROVAL_NOTIFY = "com.crystal.wallethr.action.EXIT_APPROVAL";
    public static final String ACTION_MANAGER_GRIEVANCE_REQUEST_NOTIFY = "com.crystal.wallethr.action.MANAGER_GRIEVANCE_REQUEST";
    public static final String ACTION_GRIEVANCE_REQUEST_NOTIFY = "com.crystal.wallethr.action.GRIEVANCE_REQUEST";
    public static final String ACTION_EXCESS_TIME_APPROVED_NOTIFY = "com.crystal.wallethr.action.EXCESSTIME_APPROVED";
    public static final String ACTION_EXCESS_TIME_APPROVE_NOTIFY = "com.crystal.wallethr.action.EXCESS_TIME";
    public static final String ACTION_FIELD_PUNCH_APPROVE_NOTIFY = "com.crystal.wallethr.action.FIELD_PUNCH";
    public static final String ACTION_EVENT_APPROVE_NOTIFY = "com.crystal.wallethr.action.EVENT_APPROVED";
    /**
     * Compared against the ACTION extra in continueUI, not against the intent action, so it is not
     * handled by processNotificationIntent.
     */
    public static final String ACTION_CHATBOT_EVENT_APPROVALS = "com.crystal.wallethr.action.CHATBOT_EVENT_APPROVALS";

    public static final String SHOW_TOAST_ON_BACK = "ShowToastOnBack";
    /**
     * Preference flag written by addShortCut. It is saved even when pinning is not supported, so
     * the shortcut request is made at most once per install.
     */
    private static final String PREF_KEY_SHORTCUT_ADDED = "PREF_KEY_SHORTCUT_ADDED";
    private static final String CHANNEL_ID = "my_channel_id";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Extra keys for a location. processNotificationIntent reads the same strings as literals when
     * it opens a geo punch on a map.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Preference keys for the push token. storeGcmToken writes all three keys, getRegistrationId
     * reads the token and App_Version, and storeGcmNewTokenUpdateStatus only flips the update
     * flag.
     */
    public static final String PROPERTY_GCM_REG_ID = "GCM_Registration_Id";
    public static final String PROPERTY_GCM_UPDATE_NEWTOKEN = "GCM_Registration_Update_Newtoken";
    private static final String PROPERTY_APP_VERSION = "App_Version";
    /**
     * Request code for the immediate in-app update flow. onActivityResult only reacts to results
     * that carry this code.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    private static final String TAG = "DashboardActivity";
    /**
     * Static, so the values outlive this activity instance. processNotificationIntent sets _ACTION
     * from the intent action and clears the other two, after which individual branches may set
     * them again.
     */
    public static String _ACTION = "";
    public static String _ACTION_TWO = "";
    public static String _ACTION_THREE = "";
    /**
     * Written by loadSettings from the MobileValidationProcess_MultiDateValidation setting.
     * Because it is static and only assigned when that row is found, it keeps the last loaded
     * value if a later load finds no such row.
     */
    public static boolean IS_MULTIDATE_VALIDATION_ENABLED = false;
    /**
     * Suffix counter for back stack entry names. It only grows, so every entry name added by
     * showFragment is distinct, even for two entries of the same fragment class.
     */
    public static long fragmentCounter = 0;
    /**
     * Registered for ACTION_TIMEZONE_CHANGED in registerTimeZoneChangeReciever. It stays null when
     * onCreate returns early, which is why onDestroy checks it.
     */
    TimeZoneChangedReceiver mTimeZoneReceiver;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    public Fragment currentFragment;
    /**
     * Scanned at the end of onNavigationItemSelected. Each module whose name contains the selected
     * item's text has its launcher activity started after the fragment switch.
     */
    List<AbstractDynamicModuleManager> dynamicModuleInstalledList = new ArrayList<>();
    boolean firstSyncCheck;
    /**
     * Null when onCreate stops or throws before creating it. onDestroy checks for null before
     * unregistering.
     */
    private NetworkChangeReceiver networkStateReceiver;
    private String moduleId;
    private AttendanceDataService attService;
    private AttendanceTimeLogService timeLogService;
    private AttendanceRequestService requestService;
    private AttendanceRegularizationService regularizationService;
    /**
     * Registered on the local broadcast manager in onCreate under the UpdateNavMenuReceiver action
     * and unregistered in onDestroy. The same field instance is used for both calls, which the
     * local manager needs in order to match them.
     */
    private final BroadcastReceiver UpdateNavMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    double myregularization, overallregularization;
    /**
     * When true, showFragment adds its transaction to the back stack. onNavigationItemSelected
     * sets it from whether the card dashboard is showing, and processNotificationIntent sets it to
     * true.
     */
    public boolean withBack = false;
    /**
     * Gates the unauthorised-access dialog in checkForMobileAppAccessPrivilage. It starts false,
     * and while it is false a missing mobile module just stops continueUI without a dialog.
     */
    private boolean manualSyncCompleted = false;
    private String AssociateName, AssociateCode, CompanyId, AssociateId;
    CircularImageView profile_image;
    /**
     * Tab index passed to NavigationActivity as the Position extra. processNotificationIntent sets
     * it to 0, 3 or 4 depending on the notification branch.
     */
    private int position;
    private long lastBackPressed = 0;

    /**
     * Filled from the profile's company details when feedback is submitted. Both fields stay null
     * until then.
     */
    private String name = null, code = null;
    private TextView whatsNewdashboard, whatsNewdashboard1, whatsNewdashboard2;
    private TextView title;
    private SharedPreferences sharedPreferences;
    private Snackbar snackbar;
    private ApiProfile apiProfile;
    /**
     * Armed by the first back press at the root and cleared by a delayed task 2000 ms later. A
     * second press inside that window exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    ApiMyInfo employeeInfo = null;
    private CoreAppLoginService loginService;
    private String Photo;
    private AppUpdateManager appUpdateManager;
    String punchType = "FP";

    private SyncResponse getMyProfile;

    /**
     * Saves a newly issued push token and sets the update flag to false, so the token counts as
     * not yet sent to the server. App_Version is written as -1, which is exactly what
     * getAppVersion returns, so getRegistrationId accepts this token. Each put uses its own edit
     * and apply, so the three values are written as three separate asynchronous commits.
     */
    public static void storeGcmToken(Context context, String newToken) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(PROPERTY_GCM_REG_ID, newToken).apply();
        sharedPreferences.edit().putBoolean(PROPERTY_GCM_UPDATE_NEWTOKEN, false).apply();
        sharedPreferences.edit().putInt(PROPERTY_APP_VERSION, -1).apply();
    }

    /**
     * Records whether the current token has been sent. Only the flag changes; the token and
     * version stay as they are.
     */
    public static void storeGcmNewTokenUpdateStatus(Context context, boolean isNewTokenUpdated) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PROPERTY_GCM_UPDATE_NEWTOKEN, isNewTokenUpdated).apply();
    }

    /**
     * Returns the constant -1, the same value storeGcmToken stores under App_Version.
     * getRegistrationId compares the two, so a token saved by storeGcmToken passes that check. A
     * token stored without a version is read with the default Integer.MIN_VALUE and fails it.
     */
    private int getAppVersion(Context context) {
        return -1;
    }

    /**
     * Shows MyReportFragment under the Reports title only when the time-attendance setting is off.
     * With the setting on, nothing is shown.
     */
    private void showReportFragment() {
        MyReportFragment reportFragment = new MyReportFragment();
        if (!loadTimeAttendanceSetting) {
            showFragment(reportFragment, "Reports");
        }
    }

    /**
     * Result of ApiService.loadTimeAttendanceSetting. It picks the module id whose settings
     * loadSettings reads, and whether onCreate loads the holiday list. continueUI computes it
     * again, so a retry after a sync sees the current value.
     */
    private boolean loadTimeAttendanceSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        try {
            // Everything in this try is best effort. An exception is only logged and continueUI
            // still runs below, so later code must cope with fields such as networkStateReceiver
            // or the attendance services being left null.
            toolbar = findViewById(R.id.toolbar);
            collapsingToolbar = findViewById(R.id.collapsingToolbar);
            appBarLayout = findViewById(R.id.appBarLayout);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

            // POST_NOTIFICATIONS is a runtime permission only from API 33. Request code 1 is
            // matched in onRequestPermissionsResult, which only logs the outcome.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }

            // Passing false applies the XML defaults only if they have never been applied, so
            // values the user has changed are kept.
            PreferenceManager.setDefaultValues(this, R.xml.settings_fragment, false);
            // An EXIT_APP extra closes the activity at once. The early return skips receiver
            // registration and continueUI, and onDestroy's null checks cover the receivers that
            // were never created.
            if (getIntent().getBooleanExtra("EXIT_APP", false)) {
                finish();
                return;
            }
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (!sharedPreferences.getBoolean(PREF_KEY_SHORTCUT_ADDED, false)) {
                // Both addShortCut and the flag check read sharedPreferences, so that field must
                // be assigned on the line above before this call.
                addShortCut();
            }


            // The receiver reports connectivity changes back through networkAvailable and
            // networkUnavailable, which hide or show the offline snackbar.
            networkStateReceiver = new NetworkChangeReceiver();
            networkStateReceiver.addListener(this);
            this.registerReceiver(networkStateReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Each attendance service is built with this activity as its context and held for the
            // lifetime of the screen.
            attService = new AttendanceDataService(this);
            timeLogService = new AttendanceTimeLogService(this);
            requestService = new AttendanceRequestService(this);
            regularizationService = new AttendanceRegularizationService(this);
            ApiService hrSettingApiservice = new ApiService(this);
            // When time attendance is enabled, the holiday list is also loaded here. continueUI
            // reads the flag again for its own use.
            loadTimeAttendanceSetting = hrSettingApiservice.loadTimeAttendanceSetting();
            if (loadTimeAttendanceSetting) new AttendanceHolidayService(this).getHolidayList(true);

        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }

        // Runs even after a failure above, because the try only wraps the setup that comes before
        // it.
        continueUI();

        registerTimeZoneChangeReciever();

        // Unregistered in onDestroy through the same field instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(UpdateNavMenuReceiver, new IntentFilter("UpdateNavMenuReceiver"));
        // The update manager must exist before checkUpdate, which asks it for available update
        // information.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        checkUpdate();
    }

    private void continueUI() {
        try {
            // Without the mobile module row in the local module table, the whole UI setup is
            // skipped. retrySync can call this method again after a sync has filled that table.
            if (!checkForMobileAppAccessPrivilage()) {
                return;
            }

            ApiService hrSettingApiservice = new ApiService(this);
            loadTimeAttendanceSetting = hrSettingApiservice.loadTimeAttendanceSetting();
            // Module id used as the ModuleId filter in loadSettings. The time-attendance id is
            // also passed to HRAssoicateProfileFragment for the a_HrProfile item, and the other id
            // matches the one given for the employeeProfile item, written there in upper case.
            moduleId = loadTimeAttendanceSetting ? "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e" : "e4e5b55d-9734-4a01-9e93-534f94994e5d";

            // Fills the header name and designation and sends the photo request. Its reply arrives
            // in processFinish.
            loadProfile1();
            // The reply opens the user's regularization pop-up (processFinish).
            ApiMyInfo info = getEmployeeInfo();
            // If no ApiMyInfo row exists, info is null and this line throws. The catch at the end
            // logs it, and the remaining setup (toolbar listener, settings, push registration,
            // first fragment and notification routing) is skipped.
            Common.getConnectionDirectData(this, URLConnection.GetUserRegularizationData + "AssociateId=" + info.getAssociateId() + "&CompanyId=" + info.getCompanyId(), false);
            // The order matters: loadSettings needs the moduleId set above. The DashboardFragment
            // is shown before any notification routing, and processNotificationIntent sets
            // withBack to true, so a fragment opened from a notification goes on the back stack
            // with the dashboard underneath.
            loadCollapsingToolbar();
            loadSettings();
            validateGCMRegistration();
            showFragment(new DashboardFragment(), getString(R.string.dashboard));
            // getInt returns 0 when the Id extra is missing, so an intent without an Id never
            // reaches the notification routing.
            if (getIntent().getExtras() != null && getIntent().getExtras().getInt(ID) != 0) {
                processNotificationIntent();
            }
            // The chatbot's approvals request opens My Approvals as an event request notification
            // does; a category (its categories are event categories) opens the Events list.
            if (ACTION_CHATBOT_EVENT_APPROVALS.equals(getIntent().getStringExtra(ACTION))) {
                // Unlike the notification branches in processNotificationIntent, no Position extra
                // is passed here. Without a Category extra, _ACTION is cleared to an empty string.
                _ACTION = getIntent().hasExtra("Category") ? ACTION_EVENT_REQUEST_NOTIFY : "";
                startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Approvals"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    private void Whatsnewdashboard() {
        // Full-screen dialog that cannot be cancelled: back does not close it. Only the close view
        // closes it, and that also stores ShowFeedback as true.
        Dialog whatsnewDialog = new Dialog(this, android.R.style.Theme_Material_NoActionBar_Fullscreen);
        whatsnewDialog.setContentView(R.layout.whatsnew_dashboard);
        whatsnewDialog.setCancelable(false);

        View close = whatsnewDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsnewDialog.dismiss();
                PreferenceHelper.setPreference(DashboardActivity.this, "ShowFeedback", true);
            }
        });
        whatsnewDialog.show();
    }

    /**
     * Shows the Dashboard title only while the app bar is fully collapsed, and a blank title
     * otherwise.
     */
    private void loadCollapsingToolbar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout1, int verticalOffset) {
                // The scroll range is read once, on the first callback, and then cached. A later
                // layout change that alters the range is not picked up.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout1.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range. With a
                // range of 300, an offset of -300 sums to 0, which means fully collapsed. isShow
                // makes the blank title be set once per change from collapsed to expanded, not on
                // every scroll step.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Dashboard");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Asks the launcher to pin a shortcut that opens ChatBotActivity, and also publishes it as a
     * dynamic shortcut with the same id. The flag is saved with commit, a synchronous write, even
     * when pinning is not supported, so the request is not repeated on later launches.
     */
    private void addShortCut() {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, "Eedo")
                    .setIntent(new Intent(this, ChatBotActivity.class).setAction(Intent.ACTION_MAIN)).setShortLabel("Eedo")
                    .setIcon(IconCompat.createWithResource(this, R.drawable.eedo)).build();
            // A null callback means no result is delivered when the user accepts or declines the
            // pin.
            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);

            ShortcutManagerCompat.addDynamicShortcuts(this, Collections.singletonList(pinShortcutInfo));
        }
        SharedPreferences.Editor preferenece = sharedPreferences.edit();
        preferenece.putBoolean(PREF_KEY_SHORTCUT_ADDED, true);
        preferenece.commit();
    }

    private void Whatsnewdashboard1() {
        // Same flow as Whatsnewdashboard, with the whatsnew_dashboard1 layout. Both store the same
        // ShowFeedback preference when closed.
        Dialog whatsnewDialog = new Dialog(this, android.R.style.Theme_Material_NoActionBar_Fullscreen);
        whatsnewDialog.setContentView(R.layout.whatsnew_dashboard1);
        whatsnewDialog.setCancelable(false);

        View close = whatsnewDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsnewDialog.dismiss();
                PreferenceHelper.setPreference(DashboardActivity.this, "ShowFeedback", true);
            }
        });
        whatsnewDialog.show();
    }

    private void showFeedbackDialog() {
        // Feedback form that cannot be cancelled, with three ratings and two free-text fields.
        // Close and cancel both dismiss it and store ShowFeedback as true. Submit needs at least
        // one text field filled.
        Dialog feedbackDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        feedbackDialog.setContentView(R.layout.feedback_dialog);
        feedbackDialog.setCancelable(false);

        AppCompatRatingBar designRating = feedbackDialog.findViewById(R.id.designRating);
        AppCompatRatingBar lookFeel = feedbackDialog.findViewById(R.id.lookFeel);
        AppCompatRatingBar performance = feedbackDialog.findViewById(R.id.performance);
        AppCompatEditText improvement = feedbackDialog.findViewById(R.id.improvement);
        AppCompatEditText suggestions = feedbackDialog.findViewById(R.id.suggestions);

        feedbackDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
                PreferenceHelper.setPreference(DashboardActivity.this, "ShowFeedback", true);
            }
        });

        feedbackDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields empty blocks submission with a toast; one filled field is enough.
                if (StringUtil.isNullOrEmpty(suggestions.getText().toString()) &&
                        StringUtil.isNullOrEmpty(improvement.getText().toString())) {
                    Toast.makeText(DashboardActivity.this, "Provide improvement/suggestion to submit", Toast.LENGTH_LONG).show();
                } else {
                    // Name and code come from the company details when apiProfile is set.
                    // Otherwise the fields keep their earlier values, which are null on first use.
                    if (apiProfile != null) {
                        CompanyDetails companyDetails = apiProfile.getCompanyInfo();
                        name = companyDetails.getAssociateName();
                        code = companyDetails.getAssociateCode();
                    }
                    FirebaseService firebaseService = new FirebaseService(DashboardActivity.this);
                    // The dialog is dismissed only in onSuccess, so it stays open if the upload
                    // does not report success. ShowFeedback is not written on this path.
                    firebaseService.uploadFile(name, code, designRating.getRating(), lookFeel.getRating(), performance.getRating(), improvement.getText().toString(), suggestions.getText().toString(), new SuccessListener() {
                        @Override
                        public void onSuccess() {
                            feedbackDialog.dismiss();
                        }
                    });
                }
            }
        });


        feedbackDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
                PreferenceHelper.setPreference(DashboardActivity.this, "ShowFeedback", true);
            }
        });


        feedbackDialog.show();
    }

    /**
     * Set by loadSettings. When true, the field punch drawer item requires the phone's IMEI to
     * match the registered one.
     */
    private boolean Setting_ValidateIMEI;

    /**
     * Fetches the listed setting rows for the current moduleId, which is bound as the only
     * selection argument, and applies two of them. A value counts as enabled only when it equals
     * TRUE, ignoring case; any other value turns the setting off. A missing row leaves the field
     * as it was.
     */
    private void loadSettings() {
        String[] selectionArgs = new String[]{moduleId};
        List<ApiModuleSettingModel> settings = DataSetHelper.getTableHelper(this, WalletDatabase.class, ApiModuleSettingModel.class).getList("Name IN ( " +
                        "\"Mobile_FieldPunch_ValidateIMEI\", " +
                        "\"Mobile_FieldPunch_AskRemarks\", " +
                        "\"Mobile_FieldPunch_RemarksMandatory\", " +
                        "\"Mobile_FieldPunch_TimeTolerance\", " +
                        "\"Mobile_FieldPunch_AccuracyTolerance\", " +
                        "\"Mobile_FieldPunch_InternetRequired\", " +
                        "\"Mobile_FieldPunch_UseLastKnownPosition\", " +
                        "\"Mobile_FieldPunch_Core_GeoLocation\", " +
                        "\"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\", " +
                        "\"Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired\", " +
                        "\"Service_NatureofGrievanceService\", " +
                        "\"MobileValidationProcess_MultiDateValidation\", " +
                        "\"Mobile_FieldPunch_LocationMandatory\" " +
                        ") AND ModuleId = ?",
                selectionArgs, null, null);

        // Only ValidateIMEI and MultiDateValidation are read in this loop. The other names in the
        // query come back but are not stored.
        for (ApiModuleSettingModel setting : settings) {
            if ("Mobile_FieldPunch_ValidateIMEI".equals(setting.getName())) {
                Setting_ValidateIMEI = "TRUE".equalsIgnoreCase(setting.getValue());
            }

            if ("MobileValidationProcess_MultiDateValidation".equals(setting.getName())) {
                IS_MULTIDATE_VALIDATION_ENABLED = "TRUE".equalsIgnoreCase(setting.getValue());
            }
        }

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int nItemId = menuItem.getItemId();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Back stack entries are only added when leaving the card dashboard. Back from a screen
        // opened there returns to the dashboard, while moving between other screens replaces the
        // fragment without history.
        if (fragment instanceof CardDashboardFragment) {
            withBack = true;
        } else {
            withBack = false;
        }

        if (nItemId == R.id.home) {
            showFragment(new CardDashboardFragment(), "DashBoard");
        } else if (nItemId == R.id.fieldPunch) {
            CrystalLog.v("Setting_ValidateIMEI", String.valueOf(Setting_ValidateIMEI));
            // With IMEI validation on, the punch screen opens only when a registered IMEI exists
            // and matches the phone's IMEI, ignoring case. An empty registration or a mismatch
            // shows a toast instead.
            if (Setting_ValidateIMEI) {
                String registeredIMEI = getUserIMEI();
                if (!StringUtil.isNullOrEmpty(registeredIMEI) && HelperUtils.getPhoneIMEI(this).equalsIgnoreCase(registeredIMEI)) {
                    showFieldPunchFragment();
                } else {
                    CrystalLog.d(TAG, "IMEI is not matching. Clear old IMEI, because he changed his phone.");
                    Util.showToast(this, getString(R.string.imei_mismatched), Toast.LENGTH_LONG);
                }
            } else {
                showFieldPunchFragment();
            }
        } else if (nItemId == R.id.profile) {
            LoadProfileFragment fragment1 = new LoadProfileFragment();
            showFragment(fragment1, "Profile");
        } else if (nItemId == R.id.salaryDetails) {
            // hideRecyclerView hides the drawer's menu list before these fragments are shown.
            hideRecyclerView();
            EIPPayslipTaxFragment fragment1 = new EIPPayslipTaxFragment();
            showFragment(fragment1, "Salary Details");
        } else if (nItemId == R.id.pfDetails) {
            hideRecyclerView();
            EIPPFFragment fragment1 = new EIPPFFragment();
            showFragment(fragment1, "PF Details");
        } else if (nItemId == R.id.policy) {
            hideRecyclerView();
            EIPPoliciesFragment fragment1 = new EIPPoliciesFragment();
            showFragment(fragment1, "Policy");
        } else if (nItemId == R.id.magazine) {
            hideRecyclerView();
            EIPMagazineFragment fragment1 = new EIPMagazineFragment();
            showFragment(fragment1, "Magazine");
        } else if (nItemId == R.id.events) {
            EIPHomeFragment announcementFragment = new EIPHomeFragment();
            showFragment(announcementFragment, "Announcement");
        } else if (nItemId == R.id.myReport) {
            MyReportFragment myReportFragment = new MyReportFragment();
            showFragment(myReportFragment, "My Reports");
        } else if (nItemId == R.id.leaveBalance) {
            MyLeaveBalanceFragment leaveBalanceFragment = new MyLeaveBalanceFragment();
            showFragment(leaveBalanceFragment, "Leave Balance");
        } else if (nItemId == R.id.myApproval) {
            hideRecyclerView();
            MyApprovalFragment approvalsFragment = new MyApprovalFragment();
            showFragment(approvalsFragment, "My Approvals");
        } else if (nItemId == R.id.myTeamReport) {
            MySubordinatesListFragment fragment1 = MySubordinatesListFragment.newInstance();
            showFragment(fragment1, "Team Reports");
        } else if (nItemId == R.id.daysReport) {
            hideRecyclerView();
            DaySummaryFragment fragment1 = new DaySummaryFragment();
            showFragment(fragment1, "Day's Report");
        } else if (nItemId == R.id.myTeamProfile) {
            hideRecyclerView();
            ManagerAssociateProfileFragment fragment1 = new ManagerAssociateProfileFragment();
            showFragment(fragment1, "Team Profile");
        } else if (nItemId == R.id.employeeReport) {
            HREmployeeListFragment fragment1 = HREmployeeListFragment.newInstance();
            showFragment(fragment1, "Attendance Report");
        } else if (nItemId == R.id.employeeProfile) {
            hideRecyclerView();
            // The module id here is written in upper case; the a_HrProfile branch passes the
            // time-attendance id in lower case.
            HRAssoicateProfileFragment fragment1 = HRAssoicateProfileFragment.newInstance("E4E5B55D-9734-4A01-9E93-534F94994E5D");
            showFragment(fragment1, "Employee Profile");
        } else if (nItemId == R.id.daySummary) {
            hideRecyclerView();
            HRDaySummaryFragment fragment1 = new HRDaySummaryFragment();
            showFragment(fragment1, "Day's Summary");
        } else if (nItemId == R.id.myAttendanceReport) {
            MyAttendanceReportFragment fragment1 = new MyAttendanceReportFragment();
            showFragment(fragment1, "Time Attendance");
        } else if (nItemId == R.id.eventBalance) {
            MyEventBalanceFragment fragment1 = new MyEventBalanceFragment();
            showFragment(fragment1, "My Event Balance");
        } else if (nItemId == R.id.a_TeamReport) {
            MySubordinatesListFragment fragment1 = MySubordinatesListFragment.newInstance();
            showFragment(fragment1, "Team Attendance Report");
        } else if (nItemId == R.id.a_TeamEntry) {

        } else if (nItemId == R.id.a_Approval) {
            hideRecyclerView();
            AttendanceApprovalFragment approvalsFragment = new AttendanceApprovalFragment();
            showFragment(approvalsFragment, "My Approvals");
        } else if (nItemId == R.id.teamDaySummary) {
            SubDaySummaryFragment fragment1 = new SubDaySummaryFragment();

            showFragment(fragment1, "Team Day's Report");
        } else if (nItemId == R.id.a_HrReport) {
            HRAssociateListFragment fragment1 = HRAssociateListFragment.newInstance();
            showFragment(fragment1, "HR Attendance Report");
        } else if (nItemId == R.id.a_HrDayReport) {
            HRAttendanceDaySummaryFragment fragment1 = new HRAttendanceDaySummaryFragment();
            showFragment(fragment1, "HR Day's Report");
        } else if (nItemId == R.id.a_HrProfile) {
            hideRecyclerView();
            HRAssoicateProfileFragment fragment1 = HRAssoicateProfileFragment.newInstance("ff1c1a44-2cf6-4335-9c76-4c9fea003a8e");
            showFragment(fragment1, "Employee Profile");
        } else if (nItemId == R.id.syncNow) {
            withBack = false;
        } else if (nItemId == R.id.settings) {
            // Uses the private startActivity(Class) overload below, which starts the screen
            // without extras.
            startActivity(SettingsActivity.class);
        } else if (nItemId == R.id.moreMenu) {
            showFragment(new MoreMenuFragment(), getString(R.string.start_nav_more));
        } else if (nItemId == R.id.companyInfo) {
            showFragment(new CompanyInfoFragment(), getString(R.string.start_nav_company_info));
        }

        // Runs after the id branches, so one item can both switch the fragment and launch a module
        // activity. A module matches when its name contains the item's text, so a short title can
        // match several modules and start each of them.
        for (AbstractDynamicModuleManager module : dynamicModuleInstalledList) {
            if (module.getModuleName().contains(menuItem.toString())) {
                launchActivity(module.getLaucherActivity());
            }
        }

        return true;
    }

    /**
     * Sets the menu list to GONE, which also frees its layout space for the fragment.
     */
    public void hideRecyclerView() {
        ((RecyclerView) findViewById(R.id.menuRecyclerView)).setVisibility(View.GONE);
    }

    void showFieldPunchFragment() {
    }

    /**
     * Reads the ApiMyInfo row whose AssociateId equals the stored UserId preference, using -1 when
     * that preference is unset. It returns the row's IMEI, or an empty string when no row matches.
     */
    public String getUserIMEI() {
        ApiMyInfo myInfo = DataSetHelper.getTableHelper(this, WalletDatabase.class, ApiMyInfo.class).
                getItem(null, "AssociateId = " + PreferenceHelper.getPreferenceInt(this, "UserId", -1), null, null);
        return myInfo == null ? "" : myInfo.getIMEI();
    }

    /**
     * Returns the first ApiMyInfo row, or null when the table is empty or the read fails. The
     * helper is closed in finally on every path.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo employeeInfo = null;
        DataSetHelper<WalletDatabase> databaseHelper = null;
        try {
            databaseHelper = WalletDatabase.getHelper(getApplicationContext());

            // Hard code 1st record instead of looping
            List<ApiMyInfo> list = databaseHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (list != null && list.size() >= 1) {
                employeeInfo = list.get(0);
            }
        } catch (Exception se) {
            CrystalLog.d("DashboardActivity", "Error fetching MyInfo from db: " + se);
        } finally {
            if (databaseHelper != null) databaseHelper.close();
        }
        return employeeInfo;
    }


    /**
     * Finds the header views, stores the employee id under CardDashboardFragment.TO_EMPLOYEE_ID,
     * fills the name and designation, and then requests the photo. processFinish decodes the reply
     * into profile_image. With no ApiMyInfo row it returns before any of this.
     */
    private void loadProfile1() {
        profile_image = findViewById(R.id.profile_image);
        AssociateImageView imgProfile = findViewById(R.id.imgProfile);
        AppCompatTextView associateName = findViewById(R.id.associateName);
        AppCompatTextView designation = findViewById(R.id.designation);

        ApiMyInfo mInfo = getEmployeeInfo();
        if (mInfo == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(CardDashboardFragment.TO_EMPLOYEE_ID, mInfo.getEmployeeId()).apply();

        // Name and code are read through ApiMyInfo's static getters, not from mInfo. The header
        // shows Name (Code) only when both are non-empty; the designation is set either way.
        if (!StringUtil.isNullOrEmpty(ApiMyInfo.getAssociateCode()) &&
                !StringUtil.isNullOrEmpty(ApiMyInfo.getAssociateName())) {
            associateName.setText(ApiMyInfo.getAssociateName() + " (" + ApiMyInfo.getAssociateCode() + ")");
        }
        designation.setText(ApiMyInfo.getDesignation());

        // Relative URL. processFinish recognises the reply by the /Api/MyPhoto? prefix, so the
        // path and the start of the query must stay in step with that check.
        String photo = "/Api/MyPhoto?" +
                "CompanyId=" + mInfo.getCompanyId() +
                "&AssociateCode=" + mInfo.getPhoto();


        Common.getConnectionDirectData(this, photo, false);
    }

    @Override
    public void processFinish(String url, int httpStatusCode, String sqlResponse) {
        Log.d(TAG, "processFinish ->" + url + " -> " + httpStatusCode + " -> " + sqlResponse);
        if (httpStatusCode == 200) {
            if (url.contains("/Api/MyPhoto?")) {
                // data is itself a JSON string holding an Image field with Base64 bytes, so it is
                // parsed twice. An empty image leaves the current picture in place, but the value
                // is still saved under Photo in the default preferences of SqliteLogger.context.
                String imageBase64 = null;
                try {
                    JSONObject jData = new JSONObject(sqlResponse);
                    String data = jData.getString("data");
                    imageBase64 = new JSONObject(data).getString("Image");
                    if (imageBase64 != null && !imageBase64.equals("")) {
                        byte[] bytedata = Base64.decode(imageBase64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length);
                        profile_image.setImageBitmap(bitmap);
                    }
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                    editor.putString("Photo", imageBase64).apply();
                    editor.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reply to the request sent in continueUI. Only when isMobileModule_Attendance is true
            // are the three percentages, the validation date range and the pending, approved and
            // rejected counts read and shown in the user pop-up. A missing key throws
            // JSONException, which is logged, and no dialog appears.
            if (url.contains("/Modules/TimeAttendance/AssociateRequestStatus/GetUserRegularizationData?")) {
                try {
                    JSONObject jData = new JSONObject(sqlResponse);
                    JSONObject jobject = jData.getJSONObject("data");
                    boolean isMobileModule_Attendance = jobject.getBoolean("isMobileModule_Attendance");
                    if (isMobileModule_Attendance) {
                        Double validationPercentage = jobject.getDouble("validationPercentage");
                        Double eventPendingPercentage = jobject.getDouble("eventPendingPercentage");
                        Double remainingPendingPercentage = jobject.getDouble("remainingPendingPercentage");
                        String validationFromDate = jobject.getString("validationFromDate");
                        String validationToDate = jobject.getString("validationToDate");
                        JSONObject requestStatusJson = jobject.getJSONObject("requestStatus");
                        int pendingCount = requestStatusJson.getJSONObject("pending").getInt("pendingCount");
                        int approvedCount = requestStatusJson.getJSONObject("approved").getInt("approvedCount");
                        int rejectedCount = requestStatusJson.getJSONObject("rejected").getInt("rejectedCount");

                        UserRegularizationPopUpDialog(pendingCount, approvedCount, rejectedCount, validationPercentage, eventPendingPercentage, remainingPendingPercentage, DateFormat(validationFromDate), DateFormat(validationToDate));
                    }
                } catch (JSONException e) {
                    CrystalLog.e(TAG, "Error to GetUserRegularizationData: " + e);

                }

            }
            // Reply to the request sent from the user pop-up's Close button. Here the module flag
            // sits in a nested isModuleEnabled object; when it is false, no team dialog appears.
            // The dates go through DateFormat, so an unparsable date shows as an empty string
            // instead of failing.
            if (url.contains("/Modules/TimeAttendance/AssociateRequestStatus/GetTeamRegularizationData?")) {
                try {
                    JSONObject jData = new JSONObject(sqlResponse);
                    JSONObject jobject_data = jData.getJSONObject("data");
                    JSONObject jobject_isModuleEnabled = jobject_data.getJSONObject("isModuleEnabled");
                    boolean isModuleEnabled = jobject_isModuleEnabled.getBoolean("enabled");
                    if (isModuleEnabled) {
                        Double validationCompletedPercentage = jobject_data.getDouble("validationCompletedPercentage");
                        Double pendingEventPercentage = jobject_data.getDouble("pendingEventPercentage");
                        Double remainingPendingPercentage = jobject_data.getDouble("remainingPendingPercentage");
                        String attnStartDate = jobject_data.getString("attnStartDate");
                        String attnEndDate = jobject_data.getString("attnEndDate");
                        int pendingRequestCount = jobject_data.getInt("pendingRequestCount");
                        TeamRegularizationPopUpDialog(pendingRequestCount, validationCompletedPercentage, pendingEventPercentage, remainingPendingPercentage, DateFormat(attnStartDate), DateFormat(attnEndDate));
                    }
                } catch (JSONException e) {
                    CrystalLog.e(TAG, "Error to GetTeamRegularizationData: " + e);
                }
            }
        }
    }


    /**
     * OK runs the given listener. Cancel calls this activity's onBackPressed, so it can pop a
     * fragment or start the double-tap exit. The dialog cannot be dismissed with back or by
     * tapping outside.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DashboardActivity.this.getContext().onBackPressed();
                    }
                })
                .create()
                .show();
    }

    /**
     * Returns this activity, so anonymous listeners can reach it as an Activity.
     */
    public Activity getContext() {
        return this;
    }

    /**
     * Overload taking a class, used for SettingsActivity. It builds an explicit intent with no
     * extras.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Registers a periodic sync for the account on every call. While the first sync has not
     * finished, it enables automatic sync and returns false. Otherwise it requests an expedited
     * manual sync, schedules the geofence job and returns true. retrySync uses that result to
     * decide whether to rebuild the UI.
     */
    public boolean startSync() {

        Activity activity = this;
        Account account = SyncUtil.GetSyncAccount(activity);

        String authority = "com.crystal.wallethr.sync.WalletContentProvider";

        ContentResolver contentResolver = this.getContentResolver();

        // A periodic sync with the same account, authority and extras is updated in place rather
        // than added again, so repeated calls only refresh the interval.
        ContentResolver.addPeriodicSync(account,
                authority,
                Bundle.EMPTY,
                SyncUtil.getSyncIntervalInSeconds(activity));

        if (!ManualSync.firstSyncDone(activity)) {
            ContentResolver.setSyncAutomatically(account, authority, true);
            return false;
        }

        Bundle bundle = new Bundle();
        // SYNC_EXTRAS_MANUAL makes the request run even when the user's auto-sync settings are off
        // and skips backoff. SYNC_EXTRAS_EXPEDITED asks for it to run ahead of queued syncs.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, authority, bundle);
        Log.d(TAG, "DashboardActivity  isrecurring:true");
        GeofenceHelper.scheduleGeofenceJobService(this, true);
        return true;
    }

    private void EnableAutoSyncIfDisabled(final Account account, ContentResolver contentResolver) {

        // Prompts only when global auto sync, or this account's sync for the wallet authority, is
        // off. Confirming turns both on; cancelling leaves them as they are.
        if (!ContentResolver.getMasterSyncAutomatically() || !ContentResolver.getSyncAutomatically(account, "com.crystal.wallethr.sync.WalletContentProvider")) {
            DialogHelper.showConfirmDialog(DashboardActivity.this, getString(R.string.auto_sync), "Auto Sync is disabled. You need to enable Auto Sync to synchronize the data with server."
                    , getString(R.string.auto_sync), getString(R.string.cancel), new DialogInterface.OnClickListener() //Yes/Ok
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ContentResolver.setSyncAutomatically(account, "com.crystal.wallethr.sync.WalletContentProvider", true);
                            ContentResolver.setMasterSyncAutomatically(true);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
            /*Do Nothing*/
                        }
                    }
            );
        }
    }

    /**
     * continueUI runs again only when startSync took the manual-sync path, which means the first
     * sync had already completed.
     */
    private void retrySync() {
        if (startSync()) {
            continueUI();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadProfile1();

        if (ManualSync.firstSyncDone(this)) {
            Log.d("URL:", "Triggered sync for all URLs");
            Helper.startSync(getApplicationContext());
        }
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerTimeZoneChangeReciever() {
        CrystalLog.d(TAG, "Registered: TimeZoneChangedReceiver");
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        mTimeZoneReceiver = new TimeZoneChangedReceiver();
        registerReceiver(mTimeZoneReceiver, intentFilter);
    }


    /**
     * Grants access when any row in the local module table has the fixed mobile module id.
     * Otherwise it returns false. Only when manualSyncCompleted is true does it also show a dialog
     * whose buttons and cancel all finish the activity.
     */
    private boolean checkForMobileAppAccessPrivilage() {
        List<ApiModuleModel> moduleModelList = WalletDatabase.getHelper(this)
                .getTableHelper(ApiModuleModel.class).getList(null, null, null, null);

        String mobileModuleId = "5333C595-9600-43D7-A2FB-97C0C088DB66";
        UUID Mobile_Module_Code = UUID.fromString(mobileModuleId);//Mobile
        if (moduleModelList != null) {
            for (ApiModuleModel moduleModel : moduleModelList) {
                // UUID equality compares the 128-bit value, so the letter case used in the id
                // string does not matter.
                if (moduleModel.getId().equals(Mobile_Module_Code)) {
                    return true;
                }
            }
        }

        if (manualSyncCompleted) {
            try {
                // If showing the dialog fails, the failure is logged and the method still returns
                // false.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DashboardActivity.this);
                builder.setMessage(getString(R.string.unauthorised_access));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DashboardActivity.this.finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.send_logs_btn_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DashboardActivity.this.finish();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DashboardActivity.this.finish();
                    }
                });
                builder.create().show();
            } catch (Exception ex) {
                Log.e(TAG, "Alert Dialog failed", ex);
            }
        }
        return false;
    }

    /**
     * Starts background push registration only when Play Services is usable and no valid token is
     * stored. A token stored by storeGcmToken with version -1 counts as valid, so no work is
     * queued for it.
     */
    private void validateGCMRegistration() {
        if (checkGooglePlayServicesAvailable()) {
            String regid = getRegistrationId(getApplicationContext());
            if (regid.isEmpty()) {
                Intent registerIntent = new Intent(this, WalletFcmServerRegistrationService.class);
                WalletFcmServerRegistrationService.enqueueWork(this, WalletFcmServerRegistrationService.class, WalletFcmServerRegistrationService.JOB_ID_FOR_ENQUEUE, registerIntent);
            }
        }
    }

    /**
     * Returns true only for SUCCESS. For a user-recoverable error it also shows the platform's
     * error dialog with request code 1. Both failure paths return false, so
     * validateGCMRegistration skips registration on this launch.
     */
    private boolean checkGooglePlayServicesAvailable() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (result != ConnectionResult.SUCCESS) {
            CrystalLog.e(TAG, "Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(result));
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                try {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, this, 1);
                    if (dialog != null) {
                        dialog.show();
                    }
                } catch (Exception ex) {
                    CrystalLog.e(TAG, "GooglePlaySerivces Dialog failed", ex);
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the stored token, or an empty string when there is none or its version tag differs
     * from getAppVersion. With a token stored and App_Version at -1, -1 equals -1 and the token is
     * returned. With no App_Version key, the default Integer.MIN_VALUE differs from -1 and an
     * empty string is returned.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String registrationId = prefs.getString(PROPERTY_GCM_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // A registration stored for another app version is not used
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }


    /**
     * Asks for a problem description and emails the logs with it through LogUtil. It returns true
     * in every case, including when building the dialog fails.
     */
    private boolean sendLogsWithMessage() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DashboardActivity.this);
            View layout = LayoutInflater.from(this).inflate(R.layout.send_log_message_layout, null, false);
            final EditText message = layout.findViewById(R.id.edSendLogMessage);
            Context context = DashboardActivity.this;
            builder.setView(layout);
            builder.setTitle(getString(R.string.problem_decription));
            builder.setNegativeButton(R.string.cancel, null);

            // The positive button gets an empty listener here so that the button exists. After
            // show, its click handler is replaced with a View listener. That keeps the dialog open
            // when the message is empty, instead of the builder's automatic dismiss.
            builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(false);
            final android.app.AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A trimmed, non-empty message sends the logs to the support address, with CC
                    // addresses from ApiService, and closes the dialog. Blank text only shows a
                    // toast.
                    String messageText = message.getText().toString().trim();
                    if (!StringUtil.isNullOrEmpty(messageText)) {
                        LogUtil.copyLogsAndSendMail(context, "Wallet HR Logs", messageText, "support@hr-vendor.example", new ApiService(context).getCCMails());
                        dialog.dismiss();
                    } else {
                        Util.showToast(context, getString(R.string.enter_message), Toast.LENGTH_SHORT);
                    }
                }
            });

        } catch (Exception ex) {
            Log.d(TAG, "Alert Dialog failed", ex);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mTimeZoneReceiver != null) {
            CrystalLog.d(TAG, "Unregistered: TimeZoneChangedReceiver");
            unregisterReceiver(mTimeZoneReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(UpdateNavMenuReceiver);
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }

        super.onDestroy();
    }


    /**
     * Routes a notification intent by its action. Approval actions either act on the stored
     * request at once, when an ACTION extra is present, or open MyApprovalFragment. Report actions
     * open MyReportFragment with a report name. The rest start NavigationActivity with a
     * MenuItemName and a Position tab. withBack is set to true so each fragment shown from here
     * goes on the back stack above the dashboard.
     */
    private void processNotificationIntent() {
        _ACTION = getIntent().getAction();
        _ACTION_TWO = "";
        _ACTION_THREE = "";
        withBack = true;
        // The branches are tested in order and the first equals match wins, so the order of this
        // chain decides where an action string goes.
        if (ACTION_PUNCHES_NOTIFY.equals(getIntent().getAction())) {
            showFragment(MyReportFragment.create("Attendance"), getString(R.string.my_report));
        } else if (ACTION_TEAM_PUNCHES_NOTIFY.equals(getIntent().getAction())) {
            // Here the Id extra is an EmployeeId, bound as a query argument. The report opens only
            // when that subordinate exists locally; otherwise nothing is shown.
            int associateId = getIntent().getIntExtra(ID, -1);
            List<ApiMySubordinate> list = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            ApiMySubordinate subordinate = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                list = databaseHelper.getTableHelper(ApiMySubordinate.class).getList("EmployeeId = ?", new String[]{associateId + ""}, null, null);

                if (list != null && list.size() >= 1) {
                    subordinate = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.d(TAG, "Error fetching subordinate from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }

            if (subordinate != null) {
                SubordinatesReportFragment subordinatesReportFragment = new SubordinatesReportFragment();
                Bundle subDetails = new Bundle();
                subDetails.putSerializable("APIMYSUBORDINATE", subordinate);
                subordinatesReportFragment.setArguments(subDetails);
                showFragment(subordinatesReportFragment, getString(R.string.report));
            }
        } else if (ACTION_LEAVE_APPROVED_NOTIFY.equals(getIntent().getAction())) {
            showFragment(MyReportFragment.create("Leave"), getString(R.string.my_report));
        } else if (ACTION_DATEWISE_OD_APPROVED_NOTIFY.equals(getIntent().getAction())) {
            showFragment(MyReportFragment.create("Datewise Onduty"), getString(R.string.my_report));
        } else if (ACTION_HOURLY_OD_APPROVED_NOTIFY.equals(getIntent().getAction())) {
            showFragment(MyReportFragment.create("Hourly Onduty"), getString(R.string.my_report));
        } else if (ACTION_PERMISSION_APPROVED_NOTIFY.equals(getIntent().getAction())) {
            showFragment(MyReportFragment.create("Permission"), getString(R.string.my_report));
        } else if (ACTION_REGULARIZATION_APPROVED_NOTIFY.equals(getIntent().getAction())) {
            showFragment(MyReportFragment.create("Regularization"), getString(R.string.my_report));
        } else if (ACTION_WIFI_IN_OUT_PUNCH.equals(getIntent().getAction())) {
            showFragment(new VirtualPunchFragment(), getString(R.string.virtual_punch));
        } else if (ACTION_SUB_LEAVE_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            // The approval branches share one shape. Load the record whose _id equals the Id extra
            // (-1 when absent), and act only when it exists and the ACTION extra is present.
            // APPROVED, FORWARDED and REJECTED each call the service and show a toast; any other
            // status skips the call but still updates the subordinate record and cancels the
            // notification. Without the record or the extra, MyApprovalFragment opens instead.
            String where = "_id = " + getIntent().getIntExtra(ID, -1);
            ApiSubLeave leave = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                List<ApiSubLeave> list = databaseHelper.getTableHelper(ApiSubLeave.class).getList(where, null, null, null);
                if (list != null && list.size() >= 1) {
                    leave = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.e(TAG, "Error fetching subleave from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }
            if (leave != null && getIntent().hasExtra(ACTION)) {
                RequestStatusEnum leaveStatus = RequestStatusEnum.getLeaveStatus(getIntent().getStringExtra(ACTION));
                if (leaveStatus.getKey().equals(RequestStatusEnum.APPROVED.getKey())) {
                    leave.setStatus(RequestStatusEnum.APPROVED.getKey());
                    // Rejection passes the rejected string as the remark; approval and forwarding
                    // pass an empty remark.
                    new LeaveRequestService(this).LeaveApproval(leave, leaveStatus, "");
                    Util.showToast(this, getString(R.string.leave_approved), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.FORWARDED.getKey())) {
                    leave.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new LeaveRequestService(this).LeaveApproval(leave, leaveStatus, "");
                    Util.showToast(this, getString(R.string.leave_forwarded), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.REJECTED.getKey())) {
                    leave.setStatus(RequestStatusEnum.REJECTED.getKey());
                    new LeaveRequestService(this).LeaveApproval(leave, leaveStatus, getString(R.string.rejected));
                    Util.showToast(this, getString(R.string.leave_rejected), Toast.LENGTH_SHORT);
                }
                LeaveRequestService requestService = new LeaveRequestService(this);
                requestService.updateSubordiantesLeaves(leave);
                // Cancels the notification by its type constant and the record id, so the
                // notification disappears once it has been acted on.
                removeNotification(NotificationHelper.LEAVE_REQUEST, leave.getId());
            } else {
                MyApprovalFragment approvalsFragment = new MyApprovalFragment();
                showFragment(approvalsFragment, getString(R.string.my_approval));
            }
        } else if (ACTION_SUB_DATEWISE_ON_DUTY_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            // Same flow as the leave branch, using OnDutyService for a date-wise on-duty record.
            String where = "_id = " + getIntent().getIntExtra(ID, -1);
            ApiSubDateWiseOD subDatewiseOD = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                List<ApiSubDateWiseOD> list = databaseHelper.getTableHelper(ApiSubDateWiseOD.class).getList(where, null, null, null);
                if (list != null && list.size() >= 1) {
                    subDatewiseOD = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.e(TAG, "Error fetching subDatewiseOD from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }
            if (subDatewiseOD != null && getIntent().hasExtra(ACTION)) {
                RequestStatusEnum leaveStatus = RequestStatusEnum.getLeaveStatus(getIntent().getStringExtra(ACTION));
                if (leaveStatus.getKey().equals(RequestStatusEnum.APPROVED.getKey())) {
                    subDatewiseOD.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new OnDutyService(this).DatewiseODApproval(subDatewiseOD, leaveStatus, "");
                    Util.showToast(this, getString(R.string.datewise_od_approved), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.FORWARDED.getKey())) {
                    subDatewiseOD.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new OnDutyService(this).DatewiseODApproval(subDatewiseOD, leaveStatus, "");
                    Util.showToast(this, getString(R.string.datewise_od_forwarded), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.REJECTED.getKey())) {
                    subDatewiseOD.setStatus(RequestStatusEnum.REJECTED.getKey());
                    new OnDutyService(this).DatewiseODApproval(subDatewiseOD, leaveStatus, getString(R.string.rejected));
                    Util.showToast(this, getString(R.string.datewise_od_rejected), Toast.LENGTH_SHORT);
                }
                OnDutyService onDutyService = new OnDutyService(this);
                onDutyService.updateSubordinateDatewiseOD(subDatewiseOD);
                removeNotification(NotificationHelper.DATEWISE_ONDUTY, subDatewiseOD.getId());
            } else {
                MyApprovalFragment approvalsFragment = new MyApprovalFragment();
                showFragment(approvalsFragment, getString(R.string.my_approval));
            }
        } else if (ACTION_SUB_HOURLY_ON_DUTY_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            // Same flow as the leave branch, for an hourly on-duty record.
            String where = "_id = " + getIntent().getIntExtra(ID, -1);
            ApiSubHourlyOD subHourlyOD = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                List<ApiSubHourlyOD> list = databaseHelper.getTableHelper(ApiSubHourlyOD.class).getList(where, null, null, null);
                if (list != null && list.size() >= 1) {
                    subHourlyOD = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.e(TAG, "Error fetching subHourlyOD from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }
            if (subHourlyOD != null && getIntent().hasExtra(ACTION)) {
                RequestStatusEnum leaveStatus = RequestStatusEnum.getLeaveStatus(getIntent().getStringExtra(ACTION));
                if (leaveStatus.getKey().equals(RequestStatusEnum.APPROVED.getKey())) {
                    subHourlyOD.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new OnDutyService(this).HourlyODApproval(subHourlyOD, leaveStatus, "");
                    Util.showToast(this, getString(R.string.hourly_od_approved), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.FORWARDED.getKey())) {
                    subHourlyOD.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new OnDutyService(this).HourlyODApproval(subHourlyOD, leaveStatus, "");
                    Util.showToast(this, getString(R.string.hourly_od_forwarded), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.REJECTED.getKey())) {
                    subHourlyOD.setStatus(RequestStatusEnum.REJECTED.getKey());
                    new OnDutyService(this).HourlyODApproval(subHourlyOD, leaveStatus, getString(R.string.rejected));
                    Util.showToast(this, getString(R.string.hourly_od_rejected), Toast.LENGTH_SHORT);
                }
                OnDutyService onDutyService = new OnDutyService(this);
                onDutyService.updateSubordinateHourlyOD(subHourlyOD);
                removeNotification(NotificationHelper.HOURLY_ONDUTY, subHourlyOD.getId());
            } else {
                MyApprovalFragment approvalsFragment = new MyApprovalFragment();
                showFragment(approvalsFragment, getString(R.string.my_approval));
            }
        } else if (ACTION_SUB_PERMISSION_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            // Same flow as the leave branch, for a permission record through PermissionService.
            String where = "_id = " + getIntent().getIntExtra(ID, -1);
            ApiSubPermission permission = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                List<ApiSubPermission> list = databaseHelper.getTableHelper(ApiSubPermission.class).getList(where, null, null, null);
                if (list != null && list.size() >= 1) {
                    permission = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.e(TAG, "Error fetching subPermission from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }
            if (permission != null && getIntent().hasExtra(ACTION)) {
                RequestStatusEnum leaveStatus = RequestStatusEnum.getLeaveStatus(getIntent().getStringExtra(ACTION));
                if (leaveStatus.getKey().equals(RequestStatusEnum.APPROVED.getKey())) {
                    permission.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new PermissionService(this).PermissionApproval(permission, leaveStatus, "");
                    Util.showToast(this, getString(R.string.permission_approved), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.FORWARDED.getKey())) {
                    permission.setStatus(RequestStatusEnum.APPROVED.getKey());
                    new PermissionService(this).PermissionApproval(permission, leaveStatus, "");
                    Util.showToast(this, getString(R.string.permission_forwarded), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.REJECTED.getKey())) {
                    permission.setStatus(RequestStatusEnum.REJECTED.getKey());
                    new PermissionService(this).PermissionApproval(permission, leaveStatus, getString(R.string.rejected));
                    Util.showToast(this, getString(R.string.permission_rejected), Toast.LENGTH_SHORT);
                }
                PermissionService onDutyService = new PermissionService(this);
                onDutyService.updateSubordinatePermission(permission);
                removeNotification(NotificationHelper.PERMISSION, permission.getId());
            } else {
                MyApprovalFragment approvalsFragment = new MyApprovalFragment();
                showFragment(approvalsFragment, getString(R.string.my_approval));
            }
        } else if (ACTION_SUB_REGULARIZATION_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            // Same flow through DeviationService for a regularization record. Here the record's
            // status is not set locally and no subordinate update follows the service call.
            String where = "_id = " + getIntent().getIntExtra(ID, -1);
            ApiSubRegularization regularization = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                List<ApiSubRegularization> list = databaseHelper.getTableHelper(ApiSubRegularization.class).getList(where, null, null, null);
                if (list != null && list.size() >= 1) {
                    regularization = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.e(TAG, "Error fetching subRegularization from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }
            if (regularization != null && getIntent().hasExtra(ACTION)) {
                RequestStatusEnum leaveStatus = RequestStatusEnum.getLeaveStatus(getIntent().getStringExtra(ACTION));
                if (leaveStatus.getKey().equals(RequestStatusEnum.APPROVED.getKey())) {
                    new DeviationService(this).DeviationApproval(regularization, leaveStatus, "");
                    Util.showToast(this, getString(R.string.regularization_approved), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.FORWARDED.getKey())) {
                    new DeviationService(this).DeviationApproval(regularization, leaveStatus, "");
                    Util.showToast(this, getString(R.string.regularization_forwarded), Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.REJECTED.getKey())) {
                    new DeviationService(this).DeviationApproval(regularization, leaveStatus, getString(R.string.rejected));
                    Util.showToast(this, getString(R.string.regularization_rejected), Toast.LENGTH_SHORT);
                }
                removeNotification(NotificationHelper.REGULARIZATION, regularization.getId());
            } else {
                MyApprovalFragment approvalsFragment = new MyApprovalFragment();
                showFragment(approvalsFragment, getString(R.string.my_approval));
            }
        } else if (ACTION_SUB_GEOPUNCH_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            // Geo punch approvals store 1 for approved or -1 for rejected on the record, save it,
            // submit the change and send the decision. There is no forwarding branch, so any other
            // status only cancels the notification. The notification is cancelled by get_id rather
            // than getId.
            String where = "_id = " + getIntent().getIntExtra(ID, -1);
            ApiSubTimeLogGeoApprovalModel subTimeLogGeoModel = null;
            DataSetHelper<WalletDatabase> databaseHelper = null;
            TableHelper<ApiSubTimeLogGeoApprovalModel> subTimeLogGeoModelTableHelper = null;
            try {
                databaseHelper = WalletDatabase.getHelper(this);
                subTimeLogGeoModelTableHelper = databaseHelper.getTableHelper(ApiSubTimeLogGeoApprovalModel.class);
                List<ApiSubTimeLogGeoApprovalModel> list = subTimeLogGeoModelTableHelper.getList(where, null, null, null);
                if (list != null && list.size() >= 1) {
                    subTimeLogGeoModel = list.get(0);
                }
            } catch (Exception se) {
                CrystalLog.e(TAG, "Error fetching approval from db: " + se);
            } finally {
                if (databaseHelper != null) databaseHelper.close();
            }
            if (subTimeLogGeoModel != null && getIntent().hasExtra(ACTION)) {
                RequestStatusEnum leaveStatus = RequestStatusEnum.getLeaveStatus(getIntent().getStringExtra(ACTION));
                if (leaveStatus.getKey().equals(RequestStatusEnum.APPROVED.getKey())) {
                    subTimeLogGeoModel.setApprovalStatus(1);
                    subTimeLogGeoModelTableHelper.insertOrUpdate(null, subTimeLogGeoModel);
                    new TimeLogService(this).updateSubGeoPunchApprovalAndSubmit(subTimeLogGeoModel);
                    new TimeLogService(this).GeoPunchApproval(subTimeLogGeoModel, true, "");
                    Util.showToast(this, "Request approved", Toast.LENGTH_SHORT);
                } else if (leaveStatus.getKey().equals(RequestStatusEnum.REJECTED.getKey())) {
                    subTimeLogGeoModel.setApprovalStatus(-1);
                    subTimeLogGeoModelTableHelper.insertOrUpdate(null, subTimeLogGeoModel);
                    new TimeLogService(this).updateSubGeoPunchApprovalAndSubmit(subTimeLogGeoModel);
                    new TimeLogService(this).GeoPunchApproval(subTimeLogGeoModel, false, getString(R.string.rejected));
                    Util.showToast(this, "Request rejected", Toast.LENGTH_SHORT);
                }
                removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, subTimeLogGeoModel.get_id());
            } else {
                MyApprovalFragment approvalsFragment = new MyApprovalFragment();
                showFragment(approvalsFragment, getString(R.string.my_approval));
            }
        } else if (KEY_EIP_ANNOUNCEMENTS.equals(getIntent().getAction())
                || ACTION_EIP_SERVICE_ANNIVERSARY.equals(getIntent().getAction())
                || ACTION_EIP_THOUGHTS.equals(getIntent().getAction())
                || ACTION_EIP_WEDDING_ANNIVERSARY.equals(getIntent().getAction())) {
            EIPHomeFragment announcementFragment = new EIPHomeFragment();
            showFragment(announcementFragment, "Announcements");
        } else if (ACTION_EIP_POLLING.equals(getIntent().getAction())) {
            // The Id extra is used as the poll item's id. A YN poll stores 1 for Yes and 2 for
            // anything else; an AD poll stores 1 for Agree and 2 otherwise. Other poll types keep
            // their selection but are still saved and voted. The vote is sent after the row
            // update, and the announcements screen opens whether or not a vote was sent.
            int associateId = getIntent().getIntExtra(ID, -1);

            SQLiteDatabase db = null;
            try {
                TableHelper<ApiPolling> tableHelper = WalletDatabase.getHelper(this).getTableHelper(ApiPolling.class);
                // A readable database is enough for the lookup. A writable one is opened only when
                // there is a vote to store.
                db = tableHelper.getReadableDatabase();
                ApiPolling pollingModel = tableHelper.getItem(db, associateId);
                if (pollingModel != null && getIntent().hasExtra(ACTION)) {
                    String action = getIntent().getStringExtra(ACTION);
                    if (pollingModel.getPollingType().equals("YN")) {
                        if (action.equals("Yes")) {
                            pollingModel.setMySelection(1);
                        } else {
                            pollingModel.setMySelection(2);
                        }
                    } else if (pollingModel.getPollingType().equals("AD")) {
                        if (action.equals("Agree")) {
                            pollingModel.setMySelection(1);
                        } else {
                            pollingModel.setMySelection(2);
                        }
                    }
                    db = tableHelper.getWritableDatabase();
                    tableHelper.update(db, pollingModel);
                    db.close();
                    pollingModel.sendVote(this);
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Poll error");
            } finally {
                if (db != null) db.close();
            }
            withBack = true;
            EIPHomeFragment announcementFragment = new EIPHomeFragment();
            showFragment(announcementFragment, "Announcements");
        } else if (ACTION_GEO_PUNCHES_NOTIFY.equals(getIntent().getAction())) {
            // Both coordinate extras must be present. The chooser starts only if some app can
            // handle the location intent, and any failure is swallowed, so in those cases nothing
            // is shown.
            if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
                double lat = getIntent().getDoubleExtra("latitude", 0.0);
                double lon = getIntent().getDoubleExtra("longitude", 0.0);

                try {
                    Intent intent = MapHelper.showLocationIntent(lat, lon, "Punch");
                    Intent title = Intent.createChooser(intent, "Choose app");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(title);
                    }
                } catch (Exception e) {

                }
            }
        } else if (ACTION_EVENT_REQUEST_NOTIFY.equals(getIntent().getAction())
                || ACTION_FIELD_PUNCH_REQUEST_NOTIFY.equals(getIntent().getAction())
                || ACTION_REGULARIZATION_REQUEST_NOTIFY.equals(getIntent().getAction())
                || ACTION_EXCESS_TIME_REQUEST_NOTIFY.equals(getIntent().getAction())
                || ACTION_TICKETING_APPROVAL_NOTIFY.equals(getIntent().getAction())
                || ACTION_TRAVEL_APPROVAL_NOTIFY.equals(getIntent().getAction())
                || ACTION_EXIT_APPROVAL_NOTIFY.equalsIgnoreCase(getIntent().getAction())) {
            // These request actions open NavigationActivity on the My Approvals menu at tab
            // position 3.
            position = 3;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Approvals").putExtra("Position", position));
        } else if (ACTION_EVENT_APPROVE_NOTIFY.equals(getIntent().getAction())
                || ACTION_FIELD_PUNCH_APPROVE_NOTIFY.equals(getIntent().getAction())
                || ACTION_EVENT_REQUEST_CANCEL_NOTIFY.equals(getIntent().getAction())
                || ACTION_REGULARIZATION_APPROVE_NOTIFY.equals(getIntent().getAction())
                || ACTION_EXCESS_TIME_APPROVE_NOTIFY.equals(getIntent().getAction())
                || ACTION_TASK_NOTIFY.equals(getIntent().getAction())
                || ACTION_TICKETING_NOTIFY.equals(getIntent().getAction())
                || ACTION_TRAVEL_NOTIFY.equals(getIntent().getAction())) {
            // Status-update actions open Request Status at tab 3.
            position = 3;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Request Status").putExtra("Position", position));
        } else if (ACTION_EXIT_NOTIFY.equals(getIntent().getAction())) {
            position = 3;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Approvals").putExtra("Position", position));
            // Copies the exit action into the static _ACTION_THREE; the other static values were
            // cleared at the top of this method.
            _ACTION_THREE = ACTION_EXIT_NOTIFY;
        } else if (ANNOUNCEMENT_NOTIFY.equals(getIntent().getAction())
                || KEY_EIP_ANNOUNCEMENTS.equals(getIntent().getAction())) {
            // Announcement actions open the Announcement menu at tab 0.
            position = 0;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Announcement").putExtra("Position", position));
        } else if (ACTION_EIP_BIRTHDAY.equals(getIntent().getAction())) {
            position = 0;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Announcement").putExtra("Position", position));
        } else if (ACTION_TIMESHEET_NOTIFY.equals(getIntent().getAction())) {
            position = 3;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Approvals").putExtra("Position", position));
            // Both timesheet actions set _ACTION_TWO to Yes. The plain notification opens My
            // Approvals, while the approval notification opens My Requests.
            _ACTION_TWO = "Yes";
        } else if (ACTION_TIMESHEET_APPROVAL_NOTIFY.equals(getIntent().getAction())) {
            position = 3;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Requests").putExtra("Position", position));
            _ACTION_TWO = "Yes";
        } else if (ACTION_APPRAISAL.equals(getIntent().getAction())) {
            position = 3;
            // Only a Position extra is passed here, with no MenuItemName.
            startActivity(new Intent(this, NavigationActivity.class).putExtra("Position", position));
        } else if (TRAVEL_PLAN.equals(getIntent().getAction())) {
            // Travel plans and general expense claims go to Request Status at tab 4 and store
            // their own action in _ACTION_THREE.
            position = 4;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Request Status").putExtra("Position", position));
            _ACTION_THREE = TRAVEL_PLAN;
        } else if (TRAVEL_GENERAL_EXPENSE_CLAIM.equals(getIntent().getAction())) {
            position = 4;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Request Status").putExtra("Position", position));
            _ACTION_THREE = TRAVEL_GENERAL_EXPENSE_CLAIM;
        } else if (TRAVEL_EXPENSE_APPROVAL.equals(getIntent().getAction())
                || TRAVEL_EXPENSE_CLAIM.equals(getIntent().getAction())
                || TRAVEL_GENERAL_EXPENSE.equals(getIntent().getAction())
                || TRAVEL_SETTLEMENT_APPROVAL.equals(getIntent().getAction())) {
            // The four travel approval actions share one branch and keep the exact action string
            // in _ACTION_THREE.
            position = 3;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Approvals").putExtra("Position", position));
            _ACTION_THREE = getIntent().getAction();
        } else if (ACTION_GRIEVANCE_REQUEST_NOTIFY.equals(getIntent().getAction())) {
            position = 0;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Grievance").putExtra("Position", position));
        } else if (ASSIGN_TO_ME.equals(getIntent().getAction()) || ASSIGN_TO_OTHERS.equals(getIntent().getAction())) {
            position = 4;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Request Status").putExtra("Position", position));
            _ACTION_THREE = getIntent().getAction();
        } else if (ACTION_PENDING_EXIT_NOTIFY.equals(getIntent().getAction())) {
            position = 4;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Request Status").putExtra("Position", position));
            // A pending exit stores ASSIGN_TO_ME in _ACTION_THREE rather than its own action.
            _ACTION_THREE = ASSIGN_TO_ME;
        } else if (ACTION_MANAGER_GRIEVANCE_REQUEST_NOTIFY.equals(getIntent().getAction())) {
            position = 0;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "Grievance").putExtra("Position", position));
        } else if (ACTION_DAILY_ATTENDANCE_NOTIFY.equals(getIntent().getAction())) {
            // Daily attendance and validation reminders both open My Requests at tab 0.
            position = 0;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Requests").putExtra("Position", position));
        } else if (ACTION_VALIDATION_REMINDER_NOTIFY.equals(getIntent().getAction())) {
            position = 0;
            startActivity(new Intent(this, NavigationActivity.class).putExtra("MenuItemName", "My Requests").putExtra("Position", position));
        }
    }


    /**
     * Thin wrapper that cancels the notification with the given type id and record id through
     * NotificationHelper.
     */
    public void removeNotification(int notificationId, int id) {
        NotificationHelper.cancelNotification(this, notificationId, id);
    }


    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            SearchView mSearchView = null;
            if (fragment instanceof MySubordinatesListFragment) {
                mSearchView = ((MySubordinatesListFragment) fragment).getSearchView();
            } else if (fragment instanceof ManagerAssociateProfileFragment) {
                mSearchView = ((ManagerAssociateProfileFragment) fragment).getSearchView();
            } else if (fragment instanceof HREmployeeListFragment) {
                mSearchView = ((HREmployeeListFragment) fragment).getSearchView();
            }
            if (mSearchView != null && !mSearchView.isIconified()) {
                mSearchView.setIconified(true);
                return;
            } else if (fragment instanceof CardDashboardFragment) {
                if (((CardDashboardFragment) fragment).fabMenu.isOpened()) {
                    ((CardDashboardFragment) fragment).fabMenu.close(true);
                    return;
                }
            }

            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() >= 1) {
                fm.popBackStack();
                // The listener runs after the pop completes. It sets the title to Dashboard for
                // the card dashboard, or to the fragment's tag for other BaseFragment screens;
                // showFragment sets that tag to the title.
                getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                        if (fragment instanceof CardDashboardFragment) {
                            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                            getSupportActionBar().setTitle(getString(R.string.dashboard));
                        } else if (fragment instanceof BaseFragment) {
                            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
                            if (fragment.getTag() != null && !fragment.getTag().isEmpty()) {
                                getSupportActionBar().setTitle(fragment.getTag());
                            }
                        }
                    }
                });
                return;
            }

            // A second press within 2000 ms of the first runs the default back handling and then
            // finishAffinity, which closes every activity below this one in the same task
            // affinity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                ActivityCompat.finishAffinity(this);
                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this.getApplicationContext(), "Tap again to Exit", Toast.LENGTH_SHORT).show();

            // The delayed task clears the flag after 2000 ms, so a slower second press only shows
            // the toast again. The Handler is created on the UI thread, so it posts to the main
            // looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        } catch (Exception ex) {
            CrystalLog.e(TAG, "onBackPress Fail", ex);
        }
    }

    /**
     * Starts an activity by its fully qualified class name inside this app's package. An unknown
     * class throws ActivityNotFoundException, which is caught and logged, so a missing module does
     * not crash the drawer.
     */
    private void launchActivity(String launcherActivity) {
        try {
            Intent intent = new Intent().setClassName(this, launcherActivity);
            startActivity(intent);
        } catch (Exception ex) {
            Log.e(TAG, "dynamic_module launchActivity Exception " + ex);
        }
    }

    /**
     * Builds a map from menu id to menu name covering every ApiMenuModel row. If an id appears
     * twice, the name from the row read last is kept.
     */
    public HashMap<UUID, String> getMenuMap() {
        List<ApiMenuModel> menuModelList = WalletDatabase.getHelper(this)
                .getTableHelper(ApiMenuModel.class).getList(null, null, null, null);

        HashMap<UUID, String> menuMap = new HashMap<UUID, String>();
        for (ApiMenuModel menuModel : menuModelList) {
            menuMap.put(menuModel.getId(), menuModel.getName());
        }
        return menuMap;
    }

    @Override
    public void networkAvailable() {
        dismissSnackbar();
    }

    @Override
    public void networkUnavailable() {
        showSnackbar();
    }

    /**
     * Shows an indefinite snackbar whose default text is hidden and replaced by the
     * custom_snackbar view; its retry button opens the wireless settings. Each call creates a new
     * snackbar and keeps only the latest in the field, which dismissSnackbar then closes.
     */
    private void showSnackbar() {
        snackbar = Snackbar
                .make((LinearLayout) findViewById(R.id.contentLayout), "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View snackView = inflater.inflate(R.layout.custom_snackbar, null);
        snackView.findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setting = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(setting);
            }
        });
        // Index 0 puts the custom view before the built-in children inside the snackbar layout.
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    public void dismissSnackbar() {
        if (snackbar != null) snackbar.dismiss();
    }


    /**
     * Replaces whatever is in mainContainer with the given fragment, tagged by title so
     * onBackPressed can restore the title later. When withBack is true, the change is added to the
     * back stack under a unique name. commitAllowingStateLoss lets the commit go through even
     * after the activity state has been saved, at the cost of that change not being restored.
     * Nothing is done while the activity is finishing.
     */
    public void showFragment(Fragment fragment, String title) {
        try {
            if (!isFinishing()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainContainer, fragment, title);
                currentFragment = fragment;
                // With an empty title, the breadcrumb title and title visibility are left alone;
                // the fragment is still tagged with that empty or null value.
                if (!StringUtil.isNullOrEmpty(title)) {
                    fragmentTransaction.setBreadCrumbTitle(title);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                }

                if (withBack) {
                    // The entry name joins the fragment class and the running counter. For
                    // example, the third entry added gets the class text followed by _2.
                    fragmentTransaction.addToBackStack("fragment_" + fragment.getClass() + "_" + (fragmentCounter++));
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            Log.d(TAG, "Fragment Commit Failed", ex);
        }
    }


    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, NavigationActivity.class).putExtra("Position", -1));
    }

    /**
     * Asks Play for update information and starts the immediate flow when an update is available
     * or a developer-triggered update is already in progress, so an interrupted immediate update
     * is resumed. Only an exception thrown synchronously while adding the listener is caught here.
     */
    private void checkUpdate() {
        try {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdateFlow(appUpdateInfo);
                }
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    startUpdateFlow(appUpdateInfo);
                }
            });
        } catch (Exception ex) {
            Log.d(TAG, "Error in ->" + ex);
        }
    }

    /**
     * IMMEDIATE shows the full-screen update, which blocks use of the app until it finishes. The
     * result comes back in onActivityResult with request code 124. A SendIntentException is only
     * printed.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled by user! ", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! ", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! ", Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }

    public void doManualSync() {
    }

    /**
     * Builds the My Regularization dialog from dialog_event_reports: the date range, a pie chart
     * of the completed and not-completed shares plus the pending share when it is non-zero, and
     * detail rows revealed by tapping a slice. Close may then request the team data, which
     * processFinish shows in TeamRegularizationPopUpDialog.
     */
    private void UserRegularizationPopUpDialog(int pendingCount, int approvedCount, int rejectedCount, double validationPercentage, double eventPendingPercentage, double remainingPendingPercentage, String validationFromDate, String validationToDate) {
        View view = getLayoutInflater().inflate(R.layout.dialog_event_reports, null);

        TextView title = view.findViewById(R.id.title);
        title.setText("My Regularization");

        TextView event_pending = view.findViewById(R.id.event_report_pending);
        TextView event_approved = view.findViewById(R.id.event_report_approved);
        TextView event_rejected = view.findViewById(R.id.event_report_rejected);

        TextView validation_fromDate = view.findViewById(R.id.validation_fromDate);
        TextView validation_todate = view.findViewById(R.id.validation_todate);
        validation_fromDate.setText(validationFromDate);
        validation_todate.setText(validationToDate);

        LinearLayout event_pending_layout = view.findViewById(R.id.event_pending_layout);
        LinearLayout event_approve_layout = view.findViewById(R.id.event_approve_layout);
        LinearLayout event_rejected_layout = view.findViewById(R.id.event_rejected_layout);

        event_pending.setText("Validation not completed pending from managers side (" + pendingCount + ")");
        event_approved.setText("Validation completed (" + approvedCount + ")");

        // All three detail rows start hidden. A tap on a slice shows exactly one of them, and
        // tapping empty space hides them all again.
        event_pending_layout.setVisibility(View.GONE);
        event_approve_layout.setVisibility(View.GONE);
        event_rejected_layout.setVisibility(View.GONE);

        PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry((float) validationPercentage, "Validation Completed"));
        entries.add(new PieEntry((float) remainingPendingPercentage, "Validation Not Completed"));
        // A zero pending share is left out, so no empty slice is drawn. Colours are assigned by
        // position: green for completed, red for not completed, orange for pending. With only two
        // entries, orange goes unused. For example, 60, 30 and 10 give three slices in that colour
        // order.
        if (eventPendingPercentage != 0)
            entries.add(new PieEntry((float) eventPendingPercentage, "Validation Not Completed Pending"));

        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#32CD32"));
        colors.add(Color.parseColor("#FF0000"));
        colors.add(Color.parseColor("#FFA500"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Labels map to rows: Validation Completed shows the approved row, Validation Not
                // Completed shows the rejected row, and any other label (the pending slice) shows
                // the pending row.
                if (e == null) return;
                String label = ((PieEntry) e).getLabel();
                if (label == "Validation Completed") {
                    event_pending_layout.setVisibility(View.GONE);
                    event_approve_layout.setVisibility(View.VISIBLE);
                    event_rejected_layout.setVisibility(View.GONE);
                } else if (label == "Validation Not Completed") {
                    event_pending_layout.setVisibility(View.GONE);
                    event_approve_layout.setVisibility(View.GONE);
                    event_rejected_layout.setVisibility(View.VISIBLE);
                } else {
                    event_pending_layout.setVisibility(View.VISIBLE);
                    event_approve_layout.setVisibility(View.GONE);
                    event_rejected_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected() {
                event_pending_layout.setVisibility(View.GONE);
                event_approve_layout.setVisibility(View.GONE);
                event_rejected_layout.setVisibility(View.GONE);
            }
        });

        pieChart.setDrawEntryLabels(false);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(Color.parseColor("#ffffff"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        pieChart.setData(data);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        // Animates the slices in over 1000 ms. The team dialog builds the same chart without this
        // animation.
        pieChart.animateY(1000);
        dataSet.setValueFormatter(new MyValueFormatter());
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.invalidate();

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Team data is requested only when the menu model contains the team regularization
                // menu id, so users without that menu see just this dialog. The dialog cannot be
                // cancelled, so Close is the only way out.
                ApiMyInfo info = getEmployeeInfo();
                String menuId = "319570ae-4ef0-4838-b3b1-225249d65c60";
                UUID teamreg = UUID.fromString(menuId);//Team Regularization
                HashMap<UUID, String> menuModel = HelperUtils.getMenuModel(DashboardActivity.this);
                if (menuModel.containsKey(teamreg)) {
                    String getMyProfile = "/Modules/TimeAttendance/AssociateRequestStatus/GetTeamRegularizationData?" + "AssociateId=" + info.getAssociateId() + "&CompanyId=" + info.getCompanyId();
                    Common.getConnectionDirectData(DashboardActivity.this, getMyProfile, false);
                }
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Uses the same layout and chart rules as UserRegularizationPopUpDialog, with the team's
     * completed, pending and remaining percentages, the attendance date range and one pending
     * request count. Close only dismisses the dialog.
     */
    private void TeamRegularizationPopUpDialog(int pendingRequestCount, double validationCompletedPercentage, double pendingEventPercentage, double remainingPendingPercentage, String attnStartDate, String attnEndDate) {
        View view = getLayoutInflater().inflate(R.layout.dialog_event_reports, null);

        TextView title = view.findViewById(R.id.title);
        title.setText("Team Regularization");

        TextView event_pending = view.findViewById(R.id.event_report_pending);
        TextView event_approved = view.findViewById(R.id.event_report_approved);
        TextView event_rejected = view.findViewById(R.id.event_report_rejected);
        TextView validation_fromDate = view.findViewById(R.id.validation_fromDate);
        TextView validation_toDate = view.findViewById(R.id.validation_todate);
        validation_fromDate.setText(attnStartDate);
        validation_toDate.setText(attnEndDate);
        LinearLayout event_pending_layout = view.findViewById(R.id.event_pending_layout);
        LinearLayout event_approve_layout = view.findViewById(R.id.event_approve_layout);
        LinearLayout event_rejected_layout = view.findViewById(R.id.event_rejected_layout);

        event_pending.setText("Validation not completed pending from manager side (" + pendingRequestCount + ")");
        // The completed row has no count here, unlike in the user dialog.
        event_approved.setText("Validation completed");

        event_pending_layout.setVisibility(View.GONE);
        event_approve_layout.setVisibility(View.GONE);
        event_rejected_layout.setVisibility(View.GONE);

        PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry((float) validationCompletedPercentage, "Validation Completed"));
        entries.add(new PieEntry((float) remainingPendingPercentage, "Validation Not Completed"));
        if (pendingEventPercentage != 0)
            entries.add(new PieEntry((float) pendingEventPercentage, "Validation Not Completed Pending"));

        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#32CD32"));
        colors.add(Color.parseColor("#FF0000"));
        colors.add(Color.parseColor("#FFA500"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null) return;
                String label = ((PieEntry) e).getLabel();
                if (label == "Validation Completed") {
                    event_pending_layout.setVisibility(View.GONE);
                    event_approve_layout.setVisibility(View.VISIBLE);
                    event_rejected_layout.setVisibility(View.GONE);
                } else if (label == "Validation Not Completed") {
                    event_pending_layout.setVisibility(View.GONE);
                    event_approve_layout.setVisibility(View.GONE);
                    event_rejected_layout.setVisibility(View.VISIBLE);
                } else {
                    event_pending_layout.setVisibility(View.VISIBLE);
                    event_approve_layout.setVisibility(View.GONE);
                    event_rejected_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected() {
                event_pending_layout.setVisibility(View.GONE);
                event_approve_layout.setVisibility(View.GONE);
                event_rejected_layout.setVisibility(View.GONE);
            }
        });

        pieChart.setDrawEntryLabels(false);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(Color.parseColor("#ffffff"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        pieChart.setData(data);
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(true);
        dataSet.setValueFormatter(new MyValueFormatter());
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.invalidate();

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permissions", "Notification permission granted");
            } else {
                Log.d("Permissions", "Notification permission denied");
            }
        }
    }

    /**
     * Converts MM/dd/yyyy to dd-MM-yyyy by parsing into a LocalDate and formatting it again, so
     * day and month swap places and the slashes become dashes. A null or unparsable input is
     * logged and returns an empty string, which the dialogs then show as a blank date.
     */
    private String DateFormat(String date) {
        String outputFormattedDate = "";
        try {
            LocalDate inputDate;
            DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy");
            inputDate = LocalDate.parse(date, dateFormat);

            dateFormat = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            outputFormattedDate = inputDate.format(dateFormat);
        } catch (Exception e) {
            CrystalLog.e(TAG, "DateFormat Conversion Failed", e);
        }
        return outputFormattedDate;
    }
}
