/*
 * Hosts one feature screen at a time inside a navigation drawer. The first screen comes from the
 * intent extras, and later screens are swapped in as drawer items are picked. Which drawer items
 * appear depends on the menu ids stored in the local ApiMenuModel table and on the time-attendance
 * setting, which also picks the module id and the request, punch and approval screen variants.
 * Salary and punch items first query the server through Common.getConnectionDirectData, and
 * processFinish handles the replies. Manual sync shows FirstTimeSetupFragment, which registers
 * itself so ManualSync progress reaches its bar; completion finishes the activity and failure
 * offers a retry or sending logs.
 */
package com.crystal.wallethr.ui.activities;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NetworkChangeReceiver;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.MobileRightsHelper;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.LogUtil;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EncryptionUtil;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.fragments.AnnouncementFragment;
import com.crystal.wallethr.eip.fragments.EIPMagazineFragment;
import com.crystal.wallethr.eip.fragments.EIPPFFragment;
import com.crystal.wallethr.eip.fragments.EIPPayslipTaxFragment;
import com.crystal.wallethr.eip.fragments.EIPPoliciesFragment;
import com.crystal.wallethr.eip.fragments.HRAssoicateProfileFragment;
import com.crystal.wallethr.eip.fragments.ManagerAssociateProfileFragment;
import com.crystal.wallethr.eip.fragments.profile.LoadProfileFragment;
import com.crystal.wallethr.geofence.GeofenceHelper;
import com.crystal.wallethr.olms.ui.fragments.hr.HRDaySummaryFragment;
import com.crystal.wallethr.olms.ui.fragments.hr.HREmployeeListFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.ApprovalFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.DaySummaryFragment;
import com.crystal.wallethr.olms.ui.fragments.manager.MySubordinatesListFragment;
import com.crystal.wallethr.olms.ui.fragments.my.EmployeeReportFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyLeaveBalanceFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyRequestEntriesFragment;
import com.crystal.wallethr.olms.ui.fragments.request.OLMSRequestFragment;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchFragment;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.sync.SyncUtil;
import com.crystal.wallethr.timeattendance.fieldpunch.FieldPunchFragment;
import com.crystal.wallethr.timeattendance.fieldpunch.PunchFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.hr.HRAssociateListFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.hr.HRAttendanceDaySummaryFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.MyApprovalsFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.MySubordinatesListRequestFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.SubDaySummaryFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.SubordinatesListFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.EventBalanceFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyCalendarFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyRequestsFragment;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.fragments.CompanyInfoFragment;
import com.crystal.wallethr.ui.fragments.MoreMenuFragment;
import com.crystal.wallethr.ui.fragments.RequestFragment;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseActivity;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.views.numberprogressbar.NumberProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drawer's item listener, the network receiver's listener, the ManualSync progress
 * listener and the URL reply listener, so every callback in this class comes back to the one
 * activity instance.
 */
public class NavigationActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        NetworkChangeReceiver.NetworkStateReceiverListener, ManualSync.ManualSyncListener, URLConnectionListener {

    public static final String KEY_MENUITEM = "MenuItem";
    /**
     * Extra key for a menu name. onCreate matches this name against BaseFragment.menuItems before
     * falling back to the numeric Position extra.
     */
    public static final String KEY_MENUITEM_NAME = "MenuItemName";
    private static final String TAG = "NavigationActivity";
    private NetworkChangeReceiver networkStateReceiver;
    private Snackbar snackbar;
    /**
     * Set to true only in onSyncCompleted, just before the activity finishes.
     */
    private boolean manualSyncCompleted = false;
    /**
     * Index into BaseFragment.menuItems taken from the Position extra. The value -1 selects the
     * profile screen instead of a menu item.
     */
    private int position;
    private _MenuItem menuItem;
    /**
     * Null until FirstTimeSetupFragment's view is created and calls firstTimeSyncFragment(). Until
     * then, updateProgress drops ManualSync progress callbacks.
     */
    private FirstTimeSetupFragment firstTimeSyncFragment;
    /**
     * One of two fixed module ids, chosen in onCreate from the time-attendance setting and passed
     * to HelperUtils.loadSettings.
     */
    private String moduleId;
    MobileRightsHelper mobileRightsHelper;
    String PunchType;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * An empty string means no menu name was passed, so onCreate uses the Position index.
     */
    private String MENUITEM_NAME = "";
    /**
     * Read once in onCreate. It then selects which block of loadNavItems runs and which fragment
     * variants the drawer opens.
     */
    private boolean loadTimeAttendanceSetting;
    /**
     * Overwritten by the server's PS_Password value each time the AskPassword reply arrives.
     */
    private Boolean Ask_Password = true;
    /**
     * An activity field, so the eye-toggle state carries over between password dialogs opened in
     * the same activity.
     */
    Boolean passwordVisible = false;

    /**
     * Holds the latest password dialog, so its button listeners can close it at click time.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder alertDialogbuilder;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileRightsHelper = MobileRightsHelper.getInstance(getBaseContext());
        // Expects the launching intent to carry extras. When Position is absent, Bundle.getInt
        // returns 0, which selects the first menu item.
        position = getIntent().getExtras().getInt("Position");
        // A failure while reading the name extra leaves MENUITEM_NAME empty, so the Position path
        // runs instead.
        try {
            if (getIntent().getExtras().containsKey(KEY_MENUITEM_NAME))
                MENUITEM_NAME = getIntent().getExtras().getString(KEY_MENUITEM_NAME);
        } catch (Exception e) {
            MENUITEM_NAME = "";
        }

        // The receiver reports connectivity changes to networkAvailable and networkUnavailable. It
        // is unregistered in onDestroy.
        networkStateReceiver = new NetworkChangeReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Clearing before inflating ensures the drawer holds only this activity's menu, not
        // whatever the base layout had.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        toggle.setDrawerIndicatorEnabled(true);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // The setting decides between the time-attendance module and the other module. Both the
        // module id here and the drawer branches in loadNavItems depend on it.
        ApiService apiHelper = new ApiService(this);
        loadTimeAttendanceSetting = apiHelper.loadTimeAttendanceSetting();
        if (loadTimeAttendanceSetting) {
            moduleId = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e";
        } else {
            moduleId = "e4e5b55d-9734-4a01-9e93-534f94994e5d";
        }
        // Settings for the chosen module are loaded before the drawer items and the first screen
        // are built.
        HelperUtils.loadSettings(this, moduleId);

        // Must run after loadTimeAttendanceSetting is set, because loadNavItems branches on it.
        loadNavItems();

        // A position of -1 bypasses the menu list and opens the profile screen.
        if (position == -1)
            showFragment(new LoadProfileFragment(), "Profile", false);
        else {
            // A matching name wins over the index. The return stops onCreate from also showing the
            // item at position.
            if (!MENUITEM_NAME.equals("")) {
                for (_MenuItem item : BaseFragment.menuItems) {
                    if (item.name.equals(MENUITEM_NAME)) {
                        if (item != null) {
                            showFragment(item._Fragment, item.name, false);
                            return;
                        }
                    }
                }
            }
            // position must be a valid index into BaseFragment.menuItems here, or get throws.
            menuItem = BaseFragment.menuItems.get(position);
            prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
            edit = prefs.edit();

            // The Field Punch entry picks its screen from the punch type last stored in
            // PasscodeActivity.PUNCH_TYPE.
            if (menuItem.name.equals("Field Punch")) {
                showFieldPunchFragment(PasscodeActivity.PUNCH_TYPE);
            }

            if (menuItem != null) {
                showFragment(menuItem._Fragment, menuItem.name, false);
            }
        }
    }

    /**
     * Receives replies to Common.getConnectionDirectData requests and dispatches on a substring of
     * the URL. Replies with any status other than 200 are ignored.
     */
    @Override
    public void processFinish(String url, int statusCode, String results) {
        CrystalLog.d(TAG, "processFinish ->" + url + " -> " + statusCode + " -> " + results);

        if (statusCode == 200) {
            if (url.contains("/Api/AskPassword?")) {
                try {
                    JSONObject obj = new JSONObject(results);
                    // PS_Password arrives as a string. Boolean.valueOf gives true only for "true"
                    // in any letter case, so any other value skips the password dialog.
                    Ask_Password = Boolean.valueOf(obj.getString("PS_Password"));

                    if (Ask_Password) {
                        ask_password();
                    } else {
                        showFragment(new EIPPayslipTaxFragment(), "Salary Details", false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.contains("/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?")) {
                try {
                    // The value is upper-cased so a reply of "rp" still matches the "RP" check in
                    // showFieldPunchFragment. On a JSON error the previous PUNCH_TYPE is kept, and
                    // the punch screen still opens with it.
                    PasscodeActivity.PUNCH_TYPE = new JSONObject(results).getJSONObject("data").getString("AssociatePunchType").toUpperCase();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showFieldPunchFragment(PasscodeActivity.PUNCH_TYPE);
            }
        }
    }

    /**
     * Replaces whatever is in mainContainer with f and sets the action bar title. Any exception
     * during the transaction is logged rather than thrown.
     */
    private void showfragment(Fragment f, String menuName) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.mainContainer, f);
            getSupportActionBar().setTitle(menuName);
            ft.commit();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

    /**
     * Returns the first row of the ApiMyInfo table, or null when the table is empty or the read
     * fails. The helper is closed in finally on both paths.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo apiMyInfo = null;
        DataSetHelper<WalletDatabase> helper = null;
        try {
            helper = WalletDatabase.getHelper(getApplicationContext());
            List<ApiMyInfo> list = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);

            if (list != null && list.size() >= 1) {
                apiMyInfo = list.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (helper != null)
                helper.close();
        }
        return apiMyInfo;
    }

    /**
     * Collects the ids of every stored ApiMenuModel row and sets drawer item visibility by
     * checking for fixed ids in that set. Each id acts as a menu right granted by the server data.
     */
    public void loadNavItems() {
        Menu nav_Menu = navigationView.getMenu();
        DataSetHelper<WalletDatabase> databaseHelper = WalletDatabase.getHelper(this);
        List<ApiMenuModel> menuList = databaseHelper.getTableHelper(ApiMenuModel.class)
                .getList(null, null, null, null);

        // Only the keys are used. A repeated id simply overwrites the stored name.
        HashMap<UUID, String> menuNames = new HashMap<>();

        for (ApiMenuModel item : menuList) {
            menuNames.put(item.getId(), item.getName());
        }

        UUID EIP = UUID.fromString("3218a329-713a-4838-b8dc-bcb2d7a5f193");
        UUID Payslip = UUID.fromString("cbac74b8-70ec-4117-a117-3a55333e054e");

        UUID C6_EIP_Magazine = UUID.fromString("b4b11063-7dea-4f39-8e87-94b00d4a039f");
        UUID C6_EIP_PF = UUID.fromString("3370e6e9-6962-4299-89b0-43944238050e");

        // These four items are set in both modes, before the time-attendance branch.
        boolean containsH1A1 = menuNames.containsKey(Payslip);
        nav_Menu.findItem(R.id.salaryDetails).setVisible(containsH1A1);

        boolean containsC6_EIP_PF = menuNames.containsKey(C6_EIP_PF);
        nav_Menu.findItem(R.id.pfDetails).setVisible(containsC6_EIP_PF);

        boolean containsC6_EIP = menuNames.containsKey(EIP);
        nav_Menu.findItem(R.id.policy).setVisible(containsC6_EIP);

        boolean containsC6_Magazine = menuNames.containsKey(C6_EIP_Magazine);
        nav_Menu.findItem(R.id.magazine).setVisible(containsC6_Magazine);

        // With time attendance off, every item in this block is set explicitly to shown or hidden.
        if (!loadTimeAttendanceSetting) {
            UUID C6_Field_Punch = UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def");
            if (menuNames.containsKey(C6_Field_Punch)) {
                nav_Menu.findItem(R.id.fieldPunch).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.fieldPunch).setVisible(false);
            }

            UUID c6_Associates = UUID.fromString("ed72770b-ca3d-4dc8-ab49-1f2c7b8a5527");
            if (menuNames.containsKey(c6_Associates)) {
                nav_Menu.findItem(R.id.myReport).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.myReport).setVisible(false);
            }

            // UUID.fromString parses hex in any letter case and equals compares the parsed value,
            // so these upper-case ids match ids stored in lower case.
            UUID myTeamReport = UUID.fromString("79687157-90CD-416E-A1ED-1FBE5BA5424E");
            UUID myApproval = UUID.fromString("9E905801-956B-49DB-A8E0-7F47D216E010");
            UUID myDayReport = UUID.fromString("7ab63f14-6130-496c-9bab-bbd66f574236");
            UUID myTeamEntry = UUID.fromString("2DCA6423-D7BD-4B20-8B1E-642F4BF44A54");

            // The myTeam item appears if any one of the four team ids is present.
            if (menuNames.containsKey(myTeamReport) || menuNames.containsKey(myApproval) ||
                    menuNames.containsKey(myDayReport) || menuNames.containsKey(myTeamEntry)) {
                nav_Menu.findItem(R.id.myTeam).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.myTeam).setVisible(false);
            }

            // Team reports need both ids. For example, myTeamReport alone shows myTeam but hides
            // myTeamReport.
            if (menuNames.containsKey(myTeamReport) && menuNames.containsKey(myDayReport)) {
                nav_Menu.findItem(R.id.myTeamReport).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.myTeamReport).setVisible(false);
            }

            // The approval right is also saved through SettingsFragment.setHasApprovalMenuId, so
            // it is recorded outside this menu.
            if (menuNames.containsKey(myApproval)) {
                nav_Menu.findItem(R.id.myApproval).setVisible(true);
                SettingsFragment.setHasApprovalMenuId(this, true);
            } else {
                SettingsFragment.setHasApprovalMenuId(this, false);
            }

            if (menuNames.containsKey(myDayReport)) {
                nav_Menu.findItem(R.id.daysReport).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.daysReport).setVisible(false);
            }

            UUID c6_myTeamAssociates = UUID.fromString("7fda0010-2213-4542-beaf-01ff79a3cead");
            UUID c6_HrPortal = UUID.fromString("b381a455-2210-4d99-97c8-ce28c8981e9f");

            UUID C6_HRPortalEmpReports = UUID.fromString("c0b16f30-2ceb-408b-86eb-0a19c99d6973");
            UUID C6_HRPortalEmpProfile = UUID.fromString("542F1C6D-8BA3-46EB-B4EC-49C1813E4E79");
            nav_Menu.findItem(R.id.myTeamProfile).setVisible(menuNames.containsKey(c6_myTeamAssociates));
            nav_Menu.findItem(R.id.employeeProfile).setVisible(menuNames.containsKey(C6_HRPortalEmpProfile));
            nav_Menu.findItem(R.id.employeeReport).setVisible(menuNames.containsKey(C6_HRPortalEmpReports));
            nav_Menu.findItem(R.id.daySummary).setVisible(menuNames.containsKey(c6_HrPortal));
        } else {
            UUID a_Attendance_UserReport = UUID.fromString("dafa2031-a59c-474d-85bf-b19e8b91d65b");
            UUID a_Attendance_EventsBalance = UUID.fromString("a644fd15-afd5-4a6e-82df-5fb4ab58e868");
            UUID a_Attendance_MyTeamReport = UUID.fromString("3ccbb912-4a82-4b1f-804b-8365ddea1435");
            UUID a_Attendance_Approval = UUID.fromString("319570ae-4ef0-4838-b3b1-225249d65c60");
            UUID a_Attendance_MyTeamEntry = UUID.fromString("792643f9-e29f-4f97-ad63-23dce709317d");
            UUID a_Attendance_FieldPunch = UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def");
            UUID a_Attendance_DashboardCount_Event_Id = UUID.fromString("cb5efb5e-d549-4fbe-b837-7b032d25005d");
            UUID a_Attendance_DashboardCount_Request_Id = UUID.fromString("47cca433-1109-41dd-bcd8-d59764c7ebf3");

            if (menuNames.containsKey(a_Attendance_FieldPunch)) {
                nav_Menu.findItem(R.id.fieldPunch).setVisible(true);
            }

            if (menuNames.containsKey(a_Attendance_UserReport)) {
                nav_Menu.findItem(R.id.myAttendanceReport).setVisible(true);
            }
            // The HR items follow the same ids as the other branch's employeeReport and daySummary.
            UUID a_Attendance_HrReports = UUID.fromString("c0b16f30-2ceb-408b-86eb-0a19c99d6973");
            UUID a_Attendance_HrPortal = UUID.fromString("b381a455-2210-4d99-97c8-ce28c8981e9f");
            nav_Menu.findItem(R.id.a_HrReport).setVisible(menuNames.containsKey(a_Attendance_HrReports));
            nav_Menu.findItem(R.id.a_HrDayReport).setVisible(menuNames.containsKey(a_Attendance_HrPortal));
            if (menuNames.containsKey(a_Attendance_EventsBalance)) {
                nav_Menu.findItem(R.id.eventBalance).setVisible(true);
            }
            // One team-report id controls two items, the team report and the team day summary.
            if (menuNames.containsKey(a_Attendance_MyTeamReport)) {
                nav_Menu.findItem(R.id.a_TeamReport).setVisible(true);
                nav_Menu.findItem(R.id.teamDaySummary).setVisible(true);
            }
            // Team entry visibility follows the dashboard event-count id rather than
            // a_Attendance_MyTeamEntry.
            if (menuNames.containsKey(a_Attendance_DashboardCount_Event_Id)) {
                nav_Menu.findItem(R.id.a_TeamEntry).setVisible(true);
            }
            if (menuNames.containsKey(a_Attendance_Approval)) {
                nav_Menu.findItem(R.id.a_Approval).setVisible(true);
                SettingsFragment.setHasApprovalMenuId(this, true);
            } else {
                nav_Menu.findItem(R.id.a_Approval).setVisible(false);
                SettingsFragment.setHasApprovalMenuId(this, false);
            }
        }
    }

    /**
     * Maps each drawer item to a screen, an activity or a server request. It always closes the
     * drawer afterwards and returns true so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // CLEAR_TOP returns to an existing DashboardActivity in the task instead of stacking a new
        // one above this screen.
        if (id == R.id.home) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.fieldPunch) {
            // The menu right for field punch is checked by the same id loadNavItems uses for the
            // fieldPunch item.
            if (!mobileRightsHelper.getUserAllow("571a838a-10cc-453a-82f7-7dfe10ae1def")) {
                Util.showToast(this, "FieldPunch Menu rights disable...", Toast.LENGTH_LONG);
            } else {

                CrystalLog.v("Setting_ValidateIMEI", String.valueOf(HelperUtils.Setting_ValidateIMEI));
                // With IMEI validation on, the punch type is requested only when a stored IMEI
                // exists and equals the phone's IMEI, ignoring case. Otherwise only a toast is
                // shown.
                if (HelperUtils.Setting_ValidateIMEI) {
                    String imeiInDb = HelperUtils.getUserIMEI(this);
                    if (!StringUtil.isNullOrEmpty(imeiInDb) && HelperUtils.getPhoneIMEI(this).equalsIgnoreCase(imeiInDb)) {

                        ApiMyInfo myInfo = getEmployeeInfo();
                        if (myInfo != null) {
                            // The reply arrives in processFinish, which stores the punch type and
                            // opens the punch screen. With no employee record, nothing is
                            // requested.
                            Common.getConnectionDirectData(this, "/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?CompanyId=" + myInfo.getCompanyId() + "&AssociateCode=" + ApiMyInfo.getAssociateCode(), false);
                        }

                    } else {
                        CrystalLog.d(TAG, "IMEI is not matching. Clear old IMEI, because he changed his phone.");
                        Util.showToast(NavigationActivity.this, getString(R.string.imei_mismatched), Toast.LENGTH_LONG);
                    }
                } else {
                    ApiMyInfo myInfo = getEmployeeInfo();
                    if (myInfo != null) {
                        Common.getConnectionDirectData(this, "/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?CompanyId=" + myInfo.getCompanyId() + "&AssociateCode=" + ApiMyInfo.getAssociateCode(), false);
                    }
                }
            }
        } else if (id == R.id.salaryDetails) {
            // Salary details are never opened directly. processFinish opens them after the server
            // says no password is needed, or ask_password opens them after a correct password.
            Common.getConnectionDirectData(this, "/Api/AskPassword?", false);

        } else if (id == R.id.pfDetails) {
            showFragment(new EIPPFFragment(), "PF Details", false);

        } else if (id == R.id.policy) {
            showFragment(new EIPPoliciesFragment(), "Policy", false);

        } else if (id == R.id.magazine) {
            showFragment(new EIPMagazineFragment(), "Magazine", false);

        } else if (id == R.id.events) {
            showFragment(new AnnouncementFragment(), "Announcements", false);

        } else if (id == R.id.myReport) {
            showFragment(new EmployeeReportFragment(), "My Reports", false);

        } else if (id == R.id.leaveBalance) {
            showFragment(new MyLeaveBalanceFragment(), "Leave Balance", false);

        } else if (id == R.id.myApproval) {
            showFragment(new ApprovalFragment(), "My Approval", false);

        } else if (id == R.id.myTeamReport) {
            showFragment(MySubordinatesListFragment.newInstance(), "Team Reports", false);

        } else if (id == R.id.daysReport) {
            showFragment(new DaySummaryFragment(), "Day's Report", false);

        } else if (id == R.id.myTeamProfile) {
            showFragment(new ManagerAssociateProfileFragment(), "Team Profile", false);

        } else if (id == R.id.employeeReport) {
            showFragment(HREmployeeListFragment.newInstance(), "Attendance Report", false);

        } else if (id == R.id.employeeProfile) {
            // Passes the same module id that onCreate uses when time attendance is off.
            // a_HrProfile passes the time-attendance id.
            showFragment(HRAssoicateProfileFragment.newInstance("E4E5B55D-9734-4A01-9E93-534F94994E5D"), "Employee Profile", false);

        } else if (id == R.id.daySummary) {
            showFragment(new HRDaySummaryFragment(), "Day's Summary", false);


        } else if (id == R.id.myAttendanceReport) {// TIME ATTENDANCE
            showFragment(new MyCalendarFragment(), "Time Attendance", false);

        } else if (id == R.id.eventBalance) {
            showFragment(new EventBalanceFragment(), "My Event Balance", false);

        } else if (id == R.id.a_TeamReport) {
            showFragment(SubordinatesListFragment.newInstance(), "Team Attendance Report", false);

        } else if (id == R.id.a_TeamEntry) {
            showFragment(new MySubordinatesListRequestFragment(), "Team Attendance Entry", false);

        } else if (id == R.id.a_Approval) {
            showFragment(new MyApprovalsFragment(), "My Approval", false);

        } else if (id == R.id.teamDaySummary) {
            showFragment(new SubDaySummaryFragment(), "Team Day's Report", false);

        } else if (id == R.id.a_HrReport) {
            showFragment(HRAssociateListFragment.newInstance(), "HR Attendance Report", false);

        } else if (id == R.id.a_HrDayReport) {
            showFragment(new HRAttendanceDaySummaryFragment(), "HR Day's Report", false);

        } else if (id == R.id.a_HrProfile) {
            showFragment(HRAssoicateProfileFragment.newInstance("ff1c1a44-2cf6-4335-9c76-4c9fea003a8e"), "Employee Profile", false);

        } else if (id == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.events_entry) {
            // Request entry and the request list each have a time-attendance variant and another
            // variant, selected by the setting read in onCreate.
            if (loadTimeAttendanceSetting) {
                showFragment(new RequestFragment(), "Event Request", false);
            } else {
                showFragment(new OLMSRequestFragment(), "Request", false);
            }
        } else if (id == R.id.requests) {
            if (loadTimeAttendanceSetting) {
                showFragment(new MyRequestsFragment(), "My Requests", false);
            } else
                showFragment(new MyRequestEntriesFragment(), "My Requests", false);
        } else if (id == R.id.syncNow) {
            doManualSync();
        } else if (id == R.id.moreMenu) {
            showFragment(new MoreMenuFragment(), getString(R.string.start_nav_more), false);
        } else if (id == R.id.companyInfo) {
            showFragment(new CompanyInfoFragment(), getString(R.string.start_nav_company_info), false);
        }

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so the activity is no longer referenced
        // after it is destroyed.
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // Called by NetworkChangeReceiver when connectivity returns. It hides the offline snackbar
        // if one was shown.
        dismissSnackbar();
    }

    @Override
    public void networkUnavailable() {
        showSnackbar();
    }

    /**
     * Starts the first sync with this activity as its listener. It then immediately swaps in the
     * progress screen with the drawer locked.
     */
    public void doManualSync() {
        ManualSync.doFirstSync(NavigationActivity.this, NavigationActivity.this);
        waitForFirstSync();
    }

    private void showSnackbar() {
        // The snackbar is indefinite, so it stays until dismissSnackbar is called on a
        // network-available callback.
        snackbar = Snackbar.make((FrameLayout) findViewById(R.id.mainContainer), "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // The default snackbar text is hidden because the custom layout added below supplies its
        // own content.
        TextView txtNetworkError = layout.findViewById(com.crystal.wallethr.R.id.snackbar_text);
        txtNetworkError.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackViewNetwork = mInflater.inflate(R.layout.custom_snackbar, null);
        View btnClickNetwork = snackViewNetwork.findViewById(R.id.retryBtn);
        btnClickNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button opens the system wireless settings rather than retrying a
                // request.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });
        // Index 0 puts the custom view first inside the snackbar layout.
        layout.addView(snackViewNetwork, 0);
        snackbar.show();
    }

    public void dismissSnackbar() {
        if (snackbar != null)
            snackbar.dismiss();
    }

    /**
     * Outside time attendance, the virtual punch screen is shown whatever the punch type. Inside
     * it, "RP" selects PunchFragment and any other value selects FieldPunchFragment.
     */
    void showFieldPunchFragment(String depPunchType) {
        if (loadTimeAttendanceSetting) {
            if (depPunchType.equals("RP")) {
                showFragment(new PunchFragment(), "Field Punch", false);
            } else {
                showFragment(new FieldPunchFragment(), "Field Punch", false);
            }
        } else {
            showFragment(new VirtualPunchFragment(), "Virtual Punch", false);
        }
    }

    private void waitForFirstSync() {
        // Locking the drawer closed keeps the user from switching screens while the sync progress
        // screen is up.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        showFragment(new FirstTimeSetupFragment(), "Please wait", false);
    }

    @Override
    public void updateProgress(int total, int remaining) {
        if (firstTimeSyncFragment != null)
            firstTimeSyncFragment.updateProgress(total, remaining);
    }

    @Override
    public void onSyncCompleted() {
        // A callback can arrive after the activity has started closing, so it is ignored in that
        // case.
        if (isFinishing())
            return;

        manualSyncCompleted = true;
        this.finish();
    }

    @Override
    public void onSyncFailed(int responseCode, String errorMessage) {
        if (isFinishing())
            return;

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getString(R.string.unable_to_sync));
            alertDialogBuilder.setPositiveButton("Retry",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            retrySync();
                        }
                    });
            alertDialogBuilder.setNegativeButton(getString(R.string.send_logs_btn_label),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CrystalLog.d(TAG, "Sending logs by clicking SEND LOG in error dialog");
                            sendLogsWithMessage();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception exception) {
            Log.e(TAG, "Alert Dialog failed", exception);
        }
    }

    /**
     * If startSync returns true, a sync was requested and the activity finishes. If it returns
     * false, a first sync has started and the progress screen is shown again.
     */
    private void retrySync() {
        if (startSync()) {
            this.finish();
        } else {
            waitForFirstSync();
        }
    }

    /**
     * Always registers the periodic sync first. If the first sync is not done, it turns on
     * automatic sync, starts ManualSync.doFirstSync and returns false. Otherwise it requests an
     * expedited manual sync, schedules the geofence job and returns true.
     */
    public boolean startSync() {
        Account account = SyncUtil.GetSyncAccount(this);
        ContentResolver resolver = getContentResolver();
        ContentResolver.addPeriodicSync(account, "com.crystal.wallethr.sync.WalletContentProvider", Bundle.EMPTY, SyncUtil.getSyncIntervalInSeconds(this));

        if (!ManualSync.firstSyncDone(this)) {
            ContentResolver.setSyncAutomatically(account, "com.crystal.wallethr.sync.WalletContentProvider", true);

            ManualSync.doFirstSync(this.getApplicationContext(), this);
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(account, "com.crystal.wallethr.sync.WalletContentProvider", bundle);
        CrystalLog.d("alex", "DashboardActivity  isrecurring:true");
        GeofenceHelper.scheduleGeofenceJobService(this, true);
        return true;
    }

    /**
     * Prompts only when global auto sync or this account's auto sync is off. Confirming turns on
     * both, and cancelling changes nothing.
     */
    private void EnableAutoSyncIfDisabled(final Account account, final ContentResolver resolver) {
        if (!ContentResolver.getMasterSyncAutomatically()
                || !ContentResolver.getSyncAutomatically(account, "com.crystal.wallethr.sync.WalletContentProvider")) {
            DialogHelper.showConfirmDialog(this, getString(R.string.auto_sync), "Auto Sync is disabled. You need to enable Auto Sync to synchronize the data with server.", getString(R.string.auto_sync), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ContentResolver.setSyncAutomatically(account, "com.crystal.wallethr.sync.WalletContentProvider", true);
                    ContentResolver.setMasterSyncAutomatically(true);
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Called by FirstTimeSetupFragment once its view exists, so updateProgress has a target.
     */
    private void firstTimeSyncFragment(FirstTimeSetupFragment f) {
        firstTimeSyncFragment = f;
    }

    /***
     * Open the view to write a message a send logs with this method.
     */
    private boolean sendLogsWithMessage() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            Context context = this;

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.send_log_message_layout, null, false);

            EditText message = promptView.findViewById(R.id.edSendLogMessage);
            alertDialogBuilder.setView(promptView);
            alertDialogBuilder.setTitle(getString(R.string.problem_decription));

            alertDialogBuilder.setNegativeButton(R.string.cancel, null);
            // The real listener is attached after show below, because getButton returns the button
            // only once the dialog is shown.
            alertDialogBuilder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    /* Done to be able to perform actions and not dismiss the dialog automatically */
                }
            });
            alertDialogBuilder.setCancelable(false);

            AlertDialog alertDialog = alertDialogBuilder.show();
            alertDialog.setCanceledOnTouchOutside(false);
            // Replacing the button's click listener means the dialog is dismissed only when a
            // message is entered.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String messageTxt = message.getText().toString().trim();
                    // An empty or whitespace-only message shows a toast, and the dialog stays
                    // open.
                    if (!StringUtil.isNullOrEmpty(messageTxt)) {
                        // The trimmed message is sent together with the copied logs, using the CC
                        // addresses from ApiService.
                        LogUtil.copyLogsAndSendMail(context, "Wallet HR Logs", messageTxt, "support@mailhost.example", new ApiService(context).getCCMails());
                        alertDialog.dismiss();
                    } else {
                        Util.showToast(context, getString(R.string.enter_message), Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (Exception exception) {
            Log.e(TAG, "Alert Dialog failed", exception);
        }

        // Returns true on every path, including when building the dialog failed.
        return true;
    }

    /**
     * Builds a dialog that cannot be cancelled and asks for the app password. A match against the
     * stored password opens the salary screen. The cancel button closes the dialog.
     */
    private void ask_password() {

        alertDialogbuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.ask_password, null);

        // Not cancelable, so back presses and outside taps leave the dialog open; only the cancel
        // or a correct submit closes it.
        alertDialogbuilder.setCancelable(false);

        EditText pf_password = promptView.findViewById(R.id.pf_password);
        ImageButton toggleButton = promptView.findViewById(R.id.toggle_eye);

        toggleButton.setOnClickListener(v -> {
            // Toggle the passwordVisible flag
            passwordVisible = !passwordVisible;

            // Depending on the current state of passwordVisible, update the icon and password visibility
            if (passwordVisible) {
                toggleButton.setImageResource(R.drawable.eye_open);
                pf_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                toggleButton.setImageResource(R.drawable.eye_close);
                pf_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }

            // Fix the cursor to stay in the end of text
            pf_password.setSelection(pf_password.getText().length());
        });
        MaterialButton pw_cancel = promptView.findViewById(R.id.pw_cancel);
        MaterialButton pw_submit = promptView.findViewById(R.id.pw_submit);
        ApiMyInfo apiMyInfo = new ApiMyInfo();

        pw_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });

        pw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty field gets an inline error, and the stored password is not read.
                    if (!pf_password.getText().toString().isEmpty()) {
                        // The stored Password preference is decrypted with EncryptionUtil and
                        // compared with the exact entered text, case-sensitively.
                        String app_pass = PreferenceHelper.getPreference(NavigationActivity.this, "Password");
                        String app_dec_pass = EncryptionUtil.Decrypt(app_pass);

                        if (app_dec_pass.equals(pf_password.getText().toString())) {
                            alertDialog.cancel();
                            alertDialog.dismiss();

                            showFragment(new EIPPayslipTaxFragment(), "Salary Details", false);

                        } else {
                            pf_password.setError("InCorrect Password");
                        }
                    } else {
                        pf_password.setError("Enter Password");
                    }
                } catch (Exception e) {
                    CrystalLog.e("ask_password", e.getMessage());
                }
            }
        });

        alertDialogbuilder.setView(promptView);
        // Assigned before show. The button listeners read this field when clicked, so they close
        // this dialog.
        alertDialog = alertDialogbuilder.create();
        alertDialog.show();

    }

    /**
     * Progress screen for the first sync. It shows a circular spinner until the first callback
     * with a positive total, then switches to a horizontal bar.
     */
    public static class FirstTimeSetupFragment extends BaseFragment {
        private NumberProgressBar progressHorizontal;
        private ProgressBar progressCircular;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The views are looked up here so updateProgress can use them after the view exists.
            View view = inflater.inflate(R.layout.first_time_sync_layout, container, false);
            progressCircular = view.findViewById(R.id.progressCircular);
            progressHorizontal = view.findViewById(R.id.progressHorizontal);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Registering with the activity here makes updateProgress calls reach this instance
            // only once its views exist.
            super.onViewCreated(view, savedInstanceState);
            ((NavigationActivity) getActivity()).firstTimeSyncFragment(this);
        }

        public void updateProgress(int total, int remaining) {
            // A null activity means the fragment is detached, so the update is dropped.
            if (getActivity() == null)
                return;

            // A total of zero or less leaves the spinner showing.
            if (progressHorizontal != null && total > 0) {
                // The bar swap and setMax happen only on the first qualifying call. Later totals
                // do not change the maximum.
                if (progressHorizontal.getVisibility() == View.GONE) {
                    progressCircular.setVisibility(View.GONE);
                    progressHorizontal.setVisibility(View.VISIBLE);
                    progressHorizontal.setMax(total);
                }

                // The bar never moves back. For example, with total 50, remaining 10 sets progress
                // to 10, and a later remaining of 5 leaves it at 10.
                if (progressHorizontal.getProgress() < remaining)
                    progressHorizontal.setProgress(remaining);
            }
        }
    }
}
