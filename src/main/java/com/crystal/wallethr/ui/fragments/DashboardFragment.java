/*
 * Builds the home screen's two-column grid of menu tiles from the user's menu and module rights,
 * and opens the chosen screen through NavigationActivity by the tile's position. onViewCreated
 * picks a time-attendance module id and reads the IMEI setting for it. When the stored login
 * message reports success, it posts a once-per-day device record to /Api/MobileUserLive, then
 * fills menuItems in a fixed order. A tap must first pass CheckMobileMenuRights; punch tiles then
 * go through validateIMEI and a network check, while other tiles navigate at once. processFinish
 * takes the server replies, and for the device record it saves a local MobileUserLive row so later
 * checks that day skip the post.
 */
package com.crystal.wallethr.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.Fragment.GrievanceFragment;
import com.crystal.wallethr.HREventEntry.HrEventEntry;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.MobileRightsHelper;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.EmployeeDirectory;
import com.crystal.wallethr.NewScreens_March_2022.LoadProfileActivity;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.MobileUserLive;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.ConnectionUtil;
import com.crystal.wallethr.core.util.EncryptionUtil;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.fragments.AnnouncementFragment;
import com.crystal.wallethr.eip.fragments.EIPMagazineFragment;
import com.crystal.wallethr.eip.fragments.EIPPFFragment;
import com.crystal.wallethr.eip.fragments.EIPPayslipTaxFragment;
import com.crystal.wallethr.eip.fragments.EIPPoliciesFragment;
import com.crystal.wallethr.olms.ui.fragments.my.EmployeeReportFragment;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchFragment;
import com.crystal.wallethr.payroll.PayrollFragment;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.fieldpunch.FieldPunchFragment;
import com.crystal.wallethr.timeattendance.fieldpunch.PunchFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.MyApprovalsFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.MySubordinatesListRequestFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.SubDaySummaryFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.EventBalanceFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyCalendarFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyRequestsFragment;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.crystal.wallethr.ui.activities.SettingsActivity;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;
import com.crystal.wallethr.validationProcess.ValidationDateSelectFragment;
import com.google.android.material.button.MaterialButton;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements URLConnectionListener so that Common.postConnectionDirectDataFrag(this, ...) can hand
 * its reply to processFinish.
 */
public class DashboardFragment extends BaseFragment implements URLConnectionListener {
    private static final String TAG = DashboardFragment.class.getSimpleName();
    private Context mContext;
    /**
     * Set on every onViewCreated from ApiService. True selects the newer module id and the newer
     * attendance, request and punch screens. Being static, it keeps its last value after this
     * fragment is gone.
     */
    public static boolean loadTimeAttendanceSetting;
    RecyclerView menuRecyclerView;
    MobileRightsHelper mobileRightsHelper;
    /**
     * Intent built by the last tap that navigated directly; processFinish reuses it for the
     * /Api/AskPassword reply, so it must already be set when that reply arrives.
     */
    Intent intent;
    /**
     * False until loadSettings finds a Mobile_FieldPunch_ValidateIMEI row; if a later load finds
     * no row, the earlier value stays.
     */
    private boolean Setting_ValidateIMEI;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedvalues;
    SharedPreferences prefs;
    SharedPreferences.Editor myEdit;
    /**
     * Editor on the default preferences; the tap handler writes FieldpunchPosition through it.
     */
    SharedPreferences.Editor edit;
    /**
     * Result of the last MobileUserLive() query: either empty or holding only the newest row.
     */
    List<MobileUserLive> LiveLogDate = new ArrayList<>();
    /**
     * Timestamp in yyyy-MM-dd HH:mm:ss form, set by MobileUserLive_ before posting; processFinish
     * writes this same value into the saved row, so the local date matches what was sent.
     */
    String InsertDate = "";
    /**
     * Last PS_Password value read from an /Api/AskPassword reply; true until a reply says
     * otherwise.
     */
    private Boolean Ask_Password = true;
    private AlertDialog alertDialog;
    /**
     * Whether the password text is shown. It lives on the fragment, so a later prompt starts from
     * the last toggle state.
     */
    Boolean passwordVisible = false;
    private AlertDialog.Builder alertDialogbuilder;
    private LoginService loginService;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Passes an empty arguments Bundle; the shown code reads no arguments.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when the newest stored MobileUserLive row was entered on today's local
     * date; an empty table gives false. The entry date must match yyyy-MM-dd HH:mm:ss, or
     * LocalDateTime.parse throws DateTimeParseException, which reaches the catch in onViewCreated.
     */
    private boolean MobileUserLive() {
        TableHelper tableHelper = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, MobileUserLive.class);
        // No filter, ordered by _id DESC with a limit of "1", so at most the most recently
        // inserted row comes back.
        List<MobileUserLive> assets = (List<MobileUserLive>) tableHelper.getList(null, null, "_id DESC", "1");
        LiveLogDate = assets;
        if (assets.size() == 0) {
            return false;
        } else {
            MobileUserLive log = LiveLogDate.get(0);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(log.getEntryDate(), formatter);
            LocalDate localDate = dateTime.toLocalDate();
            // Only the calendar day is compared. A row from 23:59 yesterday gives false just after
            // midnight, which lets a new post go out.
            if (!(localDate.equals(LocalDate.now())))
                return false;
            else
                return true;
        }
    }

    /**
     * Queries this module's setting rows by name and moduleId. Only Mobile_FieldPunch_ValidateIMEI
     * changes state here: Setting_ValidateIMEI becomes true when its value equals TRUE in any
     * letter case. Any other text, such as "yes" or "1", gives false.
     */
    public void loadSettings(Context context, String moduleId) {
        List<ApiModuleSettingModel> modelValuelist = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiModuleSettingModel.class)
                .getList("Name IN ( \"Mobile_FieldPunch_ValidateIMEI\"" +
                        ", \"Mobile_FieldPunch_ValidatePhotoVideo\", \"Mobile_FieldPunch_ValidateVideo\", \"Mobile_FieldPunch_AskRemarks\"" +
                        ", \"Mobile_FieldPunch_RemarksMandatory\", \"Mobile_FieldPunch_TimeTolerance\", \"Mobile_FieldPunch_AccuracyTolerance\"" +
                        ", \"Mobile_FieldPunch_InternetRequired\", \"Mobile_FieldPunch_UseLastKnownPosition\", \"Mobile_FieldPunch_Core_GeoLocation\"" +
                        ", \"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\", \"Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired\"" +
                        ", \"Service_NatureofGrievanceService\", \"Mobile_FieldPunch_LocationMandatory\"" +
                        " ) AND ModuleId = ?", new String[]{moduleId}, null, null);
        // If more than one row carries the name, the last one in query order decides the value.
        for (ApiModuleSettingModel modelValue : modelValuelist) {
            if ("Mobile_FieldPunch_ValidateIMEI".equals(modelValue.getName())) {
                Setting_ValidateIMEI = "TRUE".equalsIgnoreCase(modelValue.getValue());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Preferences come from SqliteLogger.context. onViewCreated checks the Message key in
        // them, and the tap handler writes FieldpunchPosition back through edit.
        prefs = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
        edit = prefs.edit();
        // Rights helper used by CheckMobileMenuRights on every tap.
        mobileRightsHelper = MobileRightsHelper.getInstance(SqliteLogger.context);
        // Needed for the fragment's onCreateOptionsMenu to be called, which adds the settings,
        // profile and directory actions.
        setHasOptionsMenu(true);
    }

    @Nullable
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the grid is looked up here. It is filled in onViewCreated, once the settings and
        // rights are known.
        View v = inflater.inflate(R.layout.fragment_new_dashboard, container, false);
        menuRecyclerView = v.findViewById(R.id.menuRecyclerView);


        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ApiService apiService = new ApiService(mContext);
        // The result chooses both the module id below and which screen each of the Attendance, My
        // Requests, Request Status and Field Punch tiles opens.
        loadTimeAttendanceSetting = apiService.loadTimeAttendanceSetting();
        //New timeAttendance Module
        String moduleIdNew = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e";
        //OLD Module
        String moduleIdOld = "e4e5b55d-9734-4a01-9e93-534f94994e5d";

        // moduleId only scopes the settings query in loadSettings.
        String moduleId = loadTimeAttendanceSetting ? moduleIdNew : moduleIdOld;

        // The settings load and the daily post share one try block, so any failure is logged and
        // the menu is still built below. A throw inside loadSettings skips the rest of the block,
        // including the daily post.
        try {
            loadSettings(mContext, moduleId);
            //for clearing menuItems list
            menuItems = new ArrayList<_MenuItem>();

            // The check is case sensitive and needs the text Success inside Message. An empty or
            // absent value never matches, so no post is sent. When it matches, MobileUserLive_
            // runs only if no row for today exists yet.
            if ( prefs.getString("Message","").contains("Success") ) {
                if (!MobileUserLive())
                    MobileUserLive_();
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "loadSettings Error", e);
        }


        // Keys are the ids the user holds menu rights for. Each tile below is added only when its
        // id is a key here, except Announcement, which checks the module map instead.
        HashMap<UUID, String> MenuList = HelperUtils.getMenuModel(mContext);

        if (Utils.getModulesMap(getActivity()).containsKey(UUID.fromString("0e00871c-84f2-4c00-998b-9d0e5917676b")))
            menuItems.add(new _MenuItem("Announcement", "#EF5350", R.drawable.ic_announcement, new AnnouncementFragment()));
        // Both branches label the tile Attendance, but the newer module checks a different id and
        // opens the calendar screen instead of the employee report.
        if (loadTimeAttendanceSetting){
        if (MenuList.containsKey(UUID.fromString("dafa2031-a59c-474d-85bf-b19e8b91d65b")))
            menuItems.add(new _MenuItem("Attendance", "#EC407A", R.drawable.ic_attendance, new MyCalendarFragment()));
    } else{
        if (MenuList.containsKey(UUID.fromString("ed72770b-ca3d-4dc8-ab49-1f2c7b8a5527")))
            menuItems.add(new _MenuItem("Attendance", "#EC407A", R.drawable.ic_attendance, new EmployeeReportFragment()));
    }
        // In the older module, My Requests appears when any one of leaveMenu, ODMenu or
        // permissionMenu is a key.
        if (loadTimeAttendanceSetting){
            if (MenuList.containsKey(UUID.fromString("fa30f856-ecda-4d8b-87d0-eb18de8dbaa5")))
                menuItems.add(new _MenuItem("My Requests", "#AB47BC", R.drawable.ic_my_event_request, new RequestFragment()));
        }else{
            if (MenuList.containsKey(leaveMenu) || MenuList.containsKey(ODMenu) || MenuList.containsKey(permissionMenu))
                menuItems.add(new _MenuItem("My Requests", "#AB47BC", R.drawable.ic_my_event_request, new RequestFragment()));
        }


        // Also stores through SettingsFragment whether the approval id is present, writing false
        // when it is not, so the stored flag follows each rebuild of the menu.
        if (MenuList.containsKey(UUID.fromString("319570ae-4ef0-4838-b3b1-225249d65c60"))) {
            SettingsFragment.setHasApprovalMenuId(mContext, true);
            menuItems.add(new _MenuItem("My Approvals", "#7E57C2", R.drawable.ic_approval, MyApprovalsFragment.create()));
        } else {
            SettingsFragment.setHasApprovalMenuId(mContext, false);
        }
        // Request Status uses the same condition as My Requests in each module, so the two tiles
        // appear or disappear together.
        if (loadTimeAttendanceSetting){
            if (MenuList.containsKey(UUID.fromString("fa30f856-ecda-4d8b-87d0-eb18de8dbaa5")))
                menuItems.add(new _MenuItem("Request Status", "#5C6BC0", R.drawable.ic_request_status, new MyRequestsFragment()));
        }else{
            if (MenuList.containsKey(leaveMenu) || MenuList.containsKey(ODMenu) || MenuList.containsKey(permissionMenu))
                menuItems.add(new _MenuItem("Request Status", "#5C6BC0", R.drawable.ic_request_status, new MyRequestsFragment()));

        }

        // Field Punch opens one of three screens. In the newer module it is PunchFragment for an
        // RP punch type and FieldPunchFragment for any other type; in the older module it is
        // VirtualPunchFragment. The tap handler relies on these types to send this tile through
        // validateIMEI.
        if (MenuList.containsKey(UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def"))){
            if (loadTimeAttendanceSetting) {
                // PunchFragment.PUNCH_TYPE must be non-null here, since equals is called on it.
                if (PasscodeActivity.PUNCH_TYPE.equals("RP")) {
                    menuItems.add(new _MenuItem("Field Punch", "#42A5F5", R.drawable.ic_field_punch, new PunchFragment()));
                } else {
                    menuItems.add(new _MenuItem("Field Punch", "#42A5F5", R.drawable.ic_field_punch, new FieldPunchFragment()));
                }

            } else{

                menuItems.add(new _MenuItem("Field Punch", "#42A5F5", R.drawable.ic_field_punch, new VirtualPunchFragment()));
            }
        }
        // The remaining tiles depend only on their own id. The order of these adds sets each
        // tile's position in the grid and in the Position extra, so reordering them changes the
        // values sent.
        if (MenuList.containsKey(UUID.fromString("0b194e72-dedf-4b63-8426-f0927f5e5e7d")))
            menuItems.add(new _MenuItem("Validation Process", "#9CCC65", R.drawable.ic_validation_process, new ValidationDateSelectFragment()));
        if (MenuList.containsKey(UUID.fromString("7fe3af91-ad07-4923-b929-43f08efe593e")))
            menuItems.add(new _MenuItem("Payroll", "#9CCC65", R.drawable.ic_payroll, new PayrollFragment()));
        if (MenuList.containsKey(UUID.fromString("a644fd15-afd5-4a6e-82df-5fb4ab58e868")))
            menuItems.add(new _MenuItem("Event Balance", "#26C6DA", R.drawable.ic_event_balance, new EventBalanceFragment()));
        if (MenuList.containsKey(UUID.fromString("3ccbb912-4a82-4b1f-804b-8365ddea1435")))
            menuItems.add(new _MenuItem("Team Reports", "#29B6F6", R.drawable.ic_team_report, SubDaySummaryFragment.newInstance()));
        if (MenuList.containsKey(UUID.fromString("cb5efb5e-d549-4fbe-b837-7b032d25005d")))
            menuItems.add(new _MenuItem("Team Entry", "#26A69A", R.drawable.ic_team_entry, new MySubordinatesListRequestFragment()));
        if (MenuList.containsKey(UUID.fromString("28eca6e1-3c9b-46ea-ba45-66c7fe08050e")))
            menuItems.add(new _MenuItem("HR Events Entry", "#26A69A", R.drawable.hr_event_entry, new HrEventEntry()));
        if (MenuList.containsKey(UUID.fromString("99d8a4c4-bb56-4727-bb9c-2214b78d9056")))
            menuItems.add(new _MenuItem("Grievance", "#FFEE58", R.drawable.grievance, new GrievanceFragment()));

        if (MenuList.containsKey(UUID.fromString("cbac74b8-70ec-4117-a117-3a55333e054e")))
            menuItems.add(new _MenuItem("Salary Details", "#66BB6A", R.drawable.ic_salary_details, new EIPPayslipTaxFragment()));
        if (MenuList.containsKey(UUID.fromString("3370e6e9-6962-4299-89b0-43944238050e")))
            menuItems.add(new _MenuItem("PF Details", "#9CCC65", R.drawable.ic_pf_details, new EIPPFFragment()));
        if (MenuList.containsKey(UUID.fromString("b4b11063-7dea-4f39-8e87-94b00d4a039f")))
            menuItems.add(new _MenuItem("Magazine", "#D4E157", R.drawable.ic_magazine, new EIPMagazineFragment()));
        if (MenuList.containsKey(UUID.fromString("3218a329-713a-4838-b8dc-bcb2d7a5f193")))
            menuItems.add(new _MenuItem("Policy", "#FFEE58", R.drawable.ic_policy, new EIPPoliciesFragment()));

        // A span count of 2 lays the tiles out two per row, in menuItems order.
        final MenuAdapter adapter = new MenuAdapter(mContext);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter keeps this same list object, so the positions it shows match indexes into
        // menuItems.
        adapter.setData(menuItems);
        menuRecyclerView.setAdapter(adapter);
        // The listener's position indexes menuItems directly. This works because the adapter
        // displays that list in the same order.
        menuRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    final _MenuItem menuItem = menuItems.get(position);

                    // A denied right has already shown its toast inside CheckMobileMenuRights, and
                    // the tap stops here.
                    if (!CheckMobileMenuRights(menuItem)) {
                        return;
                    }


                    // Punch tiles go through validateIMEI: PunchFragment or VirtualPunchFragment
                    // for an RP user, FieldPunchFragment or VirtualPunchFragment otherwise. Every
                    // other tile opens NavigationActivity at once with its position. Example: for
                    // an RP user, a non-punch third tile sends Position 2 and stores the string
                    // "2" under FieldpunchPosition.
                    if (PasscodeActivity.PUNCH_TYPE.equals("RP")) {//For RP USer
                        if (!(menuItem._Fragment instanceof PunchFragment)) {
                            if (!(menuItem._Fragment instanceof VirtualPunchFragment)) {
                                intent = new Intent(mContext, NavigationActivity.class).putExtra("Position", position);
                                // Only direct navigation records FieldpunchPosition. The
                                // validateIMEI path passes Position in the intent but does not
                                // write this key.
                                edit.putString("FieldpunchPosition", String.valueOf(position));
                                edit.apply();
                                navigateToActivity(intent);
                            } else {
                                validateIMEI(menuItem, position);
                            }
                        } else {
                            validateIMEI(menuItem, position);
                        }
                    }else{ // for fieldPunch user
                        if (!(menuItem._Fragment instanceof FieldPunchFragment)) {
                            if (!(menuItem._Fragment instanceof VirtualPunchFragment)) {
                                intent = new Intent(mContext, NavigationActivity.class).putExtra("Position", position);
                                edit.putString("FieldpunchPosition", String.valueOf(position));
                                edit.apply();
                                navigateToActivity(intent);
                            } else {
                                validateIMEI(menuItem, position);
                            }
                        } else {
                            validateIMEI(menuItem, position);
                        }
                    }


                } catch (Exception e) {
                    // Any exception during the tap, including an index outside menuItems, is
                    // logged and the tap does nothing more.
                    CrystalLog.e(TAG, "View Error", e);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

    }

    /**
     * Returns false when the tapped screen type needs a right that mobileRightsHelper denies, and
     * shows one toast for each denied match. Checks cover Payroll, the three punch screens,
     * Validation Process and HR Events Entry; all other tiles return true. Each id passed to
     * getUserAllow is the same id that added the tile in onViewCreated.
     */
    private boolean CheckMobileMenuRights(_MenuItem menuItem) {
        boolean status = true;

        // The single & evaluates both operands, so getUserAllow runs for this right on every tap,
        // even for unrelated tiles.
        if ((mobileRightsHelper.getUserAllow("7fe3af91-ad07-4923-b929-43f08efe593e") == false) & menuItem._Fragment instanceof PayrollFragment) {

            Toast.makeText(getContext(), "Payroll Menu rights disable...", Toast.LENGTH_SHORT).show();
            status = false;
        }
        if (((mobileRightsHelper.getUserAllow("571a838a-10cc-453a-82f7-7dfe10ae1def") == false) &
                (menuItem._Fragment instanceof PunchFragment ||
                        menuItem._Fragment instanceof FieldPunchFragment ||
                        menuItem._Fragment instanceof VirtualPunchFragment))) {

            Toast.makeText(getContext(), "FieldPunch Menu rights disable...", Toast.LENGTH_SHORT).show();
            status = false;
        }
        if ((mobileRightsHelper.getUserAllow("0b194e72-dedf-4b63-8426-f0927f5e5e7d") == false) & menuItem._Fragment instanceof ValidationDateSelectFragment) {

            Toast.makeText(getContext(), "Validation Process Menu rights disable...", Toast.LENGTH_SHORT).show();
            status = false;
        }
        if ((mobileRightsHelper.getUserAllow("28eca6e1-3c9b-46ea-ba45-66c7fe08050e") == false) & menuItem._Fragment instanceof HrEventEntry) {

            Toast.makeText(getContext(), "HR Event Entry Menu rights disable...", Toast.LENGTH_SHORT).show();
            status = false;
        }
        return status;
    }

    /**
     * Posts today's device record: the associate id, the timestamp also kept in InsertDate, and a
     * mobileDeviceInfo object with OS, app version, product and model. processFinish gets the
     * reply and saves the local row that makes MobileUserLive() return true for the rest of the
     * day. Expects getEmployeeInfo to return a row, because getAssociateId is called on its
     * result.
     */
    private void MobileUserLive_() {
        try {
            LocalDateTime dateTime = LocalDateTime.now();
            InsertDate = dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            ApiMyInfo empInfo = getEmployeeInfo();
            String packageName = "";
            PackageInfo packageInfo = null;
            try {
                packageInfo = SqliteLogger.context.getPackageManager().getPackageInfo(SqliteLogger.context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // versionName is null when the package lookup failed. org.json's put removes the key
            // when given a null value, so AppVersion is then left out of the request.
            packageName = packageInfo != null ? packageInfo.versionName : null;

            JSONObject params = new JSONObject();

            JSONObject mobileDeviceInfo = new JSONObject();
            // Example: Android release 13 with API level 33 is sent as 13(33).
            mobileDeviceInfo.put("OSAPI", Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
            mobileDeviceInfo.put("AppVersion", packageName);
            mobileDeviceInfo.put("ProductInfo", Build.PRODUCT);
            // The JVM's os.version property, followed by the build's incremental value in
            // parentheses.
            mobileDeviceInfo.put("OSVersion", System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            mobileDeviceInfo.put("ModelInfo", Build.MODEL);


            params.put("AssociateId", empInfo.getAssociateId());
            params.put("EntryDate", InsertDate);
            params.put("mobileDeviceInfo", mobileDeviceInfo);
            // Logs the full request body under the UserLive tag before it is sent.
            Log.e("UserLive", params.toString());

            Common.postConnectionDirectDataFrag(this, "/Api/MobileUserLive", params.toString(), false);


        } catch (JSONException e) {
            CrystalLog.e("MobileUserLive_ - > ", e.getMessage());
        }
    }

    /**
     * Returns the first ApiMyInfo row, or null when the table is empty or the read fails. The
     * helper is closed in every case.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> dataSetHelper = null;
        ApiMyInfo employeeInfo = null;
        try {
            dataSetHelper = WalletDatabase.getHelper(getActivity());
            List<ApiMyInfo> employeeInfoList = dataSetHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (employeeInfoList != null && employeeInfoList.size() >= 1) {
                employeeInfo = employeeInfoList.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (dataSetHelper != null) dataSetHelper.close();
        }
        return employeeInfo;
    }

    /**
     * Adapter for the tile grid. It reads only icon and name from each _MenuItem; taps are handled
     * by the fragment's touch listener.
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<_MenuItem> mDataList;
        private Context mContext;

        public MenuAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the given list by reference and redraws every tile. It must be called before the
         * grid lays out, since getItemCount reads mDataList without a null check.
         */
        public void setData(List<_MenuItem> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ela_new_card_design, parent, false);
            return new MenuViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder h = (MenuViewHolder) holder;
            _MenuItem menuItem = mDataList.get(position);
            // icon must be a drawable resource id, and name is shown as the tile's label.
            h.imageView.setImageResource(menuItem.icon);
            h.textView.setText(menuItem.name);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Returning the position gives each tile its own view type. RecyclerView reuses holders
         * only within a view type, so one tile's holder is never rebound to another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {

            private AppCompatImageView imageView;
            private AppCompatTextView textView;
            private LinearLayoutCompat cardView;


            public MenuViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.icon);
                textView = itemView.findViewById(R.id.name);
                cardView = itemView.findViewById(R.id.cardView);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the settings, profile and employee directory actions handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_settings, menu);
    }

    /**
     * Checks the three toolbar actions with separate ifs, then always returns the superclass
     * result, even after one of them started an activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(mContext, SettingsActivity.class));
        }
        if (item.getItemId() == R.id.action_profile) {
            // UUID.fromString ignores letter case, so this id equals the Announcement id checked
            // in onViewCreated, though the module map is read through HelperUtils here. Without
            // that module, the profile screen stays closed and the My Profile dialog explains why.
            if (HelperUtils.getModulesMap(getContext()).containsKey(UUID.fromString("0E00871C-84F2-4C00-998B-9D0E5917676B"))) {
                startActivity(new Intent(mContext, LoadProfileActivity.class));
            }else{
                alertdialog1("Menu rights not enabled","");
            }
        }
        if (item.getItemId() == R.id.employee_directory) {
            // The directory depends on the menu map, not the module map, and a denial shows the
            // Employee Directory dialog.
            if (HelperUtils.getMenuModel(getContext()).containsKey(UUID.fromString("364863B4-7517-4BAE-923B-A645AB94A475"))) {
                startActivity(new Intent(mContext, EmployeeDirectory.class));
            }else{
                alertdialog("Menu rights not enabled","");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    //Validate IMEI
    void validateIMEI(final _MenuItem menuItem, int position) {
        // Opens a punch tile only when a network is available. When Setting_ValidateIMEI is true,
        // it also needs a stored user IMEI that equals the phone's IMEI, ignoring case. An empty
        // or missing stored IMEI counts as a mismatch and shows the imei_mismatched toast. The
        // logged value is HelperUtils.Setting_ValidateIMEI, while the branch reads this fragment's
        // own field set by loadSettings.
        CrystalLog.v("Setting_ValidateIMEI", String.valueOf(HelperUtils.Setting_ValidateIMEI));

        if (Setting_ValidateIMEI) {
            final String userIMEI = HelperUtils.getUserIMEI(mContext);
            if (!StringUtil.isNullOrEmpty(userIMEI) && HelperUtils.getPhoneIMEI(mContext).equalsIgnoreCase(userIMEI)) {
                if (ConnectionUtil.isNetworkConnected(mContext)) {
                    showFieldPunchFragment(menuItem, position);
                } else {
                    Util.showConnectionToast(mContext, getString(R.string.no_connection_available));
                }
            } else {
                CrystalLog.d(TAG, "IMEI is not matching. Clear old IMEI, because he changed his phone.");
                Util.showToast(mContext, getString(R.string.imei_mismatched), Toast.LENGTH_LONG);
            }
        } else {
            if (ConnectionUtil.isNetworkConnected(getActivity())) {
                showFieldPunchFragment(menuItem, position);
            } else {
                Util.showConnectionToast(getActivity(), getString(R.string.no_connection_available));
            }
        }
    }

    void showFieldPunchFragment(final _MenuItem menuItem, int position) {
        // Opens NavigationActivity at the tile's position, using a new local intent rather than
        // the intent field.
        Intent intent = new Intent(getActivity(), NavigationActivity.class).putExtra("Position", position);
        navigateToActivity(intent);
    }


    /**
     * Handles server replies for this fragment and ignores any status other than 200. The url is
     * matched by substring, so each branch runs for any url containing its path.
     */
    @Override
    public void processFinish(String url, int status, String response) {
        CrystalLog.d(TAG, "processFinish ->" + url + " -> " + status + " -> " + response);

        if (status == 200) {
            if (url.contains("/Api/AskPassword?")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Boolean.valueOf gives true only for the text "true" in any letter case. Any
                    // other value, such as "1", skips the prompt and navigates at once. A missing
                    // PS_Password key throws JSONException, which shows as a toast. Both paths use
                    // the intent field, so the target is the last tile set there.
                    Ask_Password = Boolean.valueOf(obj.getString("PS_Password"));
                    if (Ask_Password == true) {
                        ask_password(intent);
                    } else {
                        navigateToActivity(intent);
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    CrystalLog.e("AskPassword - > ", e.getMessage());
                }
            }
            if (url.contains("/Api/MobileUserLive")) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Both "success" and "already exists" mark today as done, so the row is saved
                    // and MobileUserLive() blocks further posts today. Any other msg saves
                    // nothing, and the post repeats on the next onViewCreated. A missing msg key
                    // throws JSONException, shown as a toast.
                    if (obj.getString("msg").equals("success") || obj.getString("msg").equals("already exists")) {
                        MobileUserLive liveUSer = new MobileUserLive();
                        // EntryDate reuses InsertDate from MobileUserLive_, in the yyyy-MM-dd
                        // HH:mm:ss form that MobileUserLive() parses.
                        liveUSer.setEntryDate(InsertDate);
                        liveUSer.setCreatedDate(InsertDate);
                        liveUSer.setMessage(obj.getString("msg"));
                        SaveMobileUserLive(liveUSer);

                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    CrystalLog.e("MobileUserLive - > ", e.getMessage());
                }
            }
        }
    }

    /**
     * Writes the row with insertOrUpdate on a writable database. It then closes the database and
     * then the helper, whether or not the write succeeded; errors are only logged.
     */
    private void SaveMobileUserLive(MobileUserLive mobileUserLive) {
        DataSetHelper<WalletDatabase> dataSetHelper = null;
        SQLiteDatabase database = null;
        try {
            dataSetHelper = WalletDatabase.getHelper(getActivity());
            TableHelper tableHelper = dataSetHelper.getTableHelper(MobileUserLive.class);
            database = dataSetHelper.getWritableDatabase();
            tableHelper.insertOrUpdate(database, mobileUserLive);

        } catch (Exception e) {
            CrystalLog.e("SaveMobileUserLive table", e.getMessage());
        } finally {
            if (database != null) database.close();
            if (dataSetHelper != null) dataSetHelper.close();
        }
    }

    /**
     * Shows a password prompt that cannot be cancelled by back or outside taps. It opens intent
     * only when the typed text exactly equals the decrypted Password preference; Cancel closes it
     * without navigating.
     */
    private void ask_password(Intent intent) {
        alertDialogbuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.ask_password, null);
        alertDialogbuilder.setCancelable(false);
        EditText pf_password = (EditText) v.findViewById(R.id.pf_password);
        ImageButton toggle_eye = (ImageButton) v.findViewById(R.id.toggle_eye);

        toggle_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between visible-password and hidden-password input and switches the eye
                // icon to match.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    toggle_eye.setImageResource(R.drawable.eye_open);
                    pf_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    toggle_eye.setImageResource(R.drawable.eye_close);
                    pf_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // typed text.
                pf_password.setSelection(pf_password.getText().length());
            }

        });

        MaterialButton mCancelButton = (MaterialButton) v.findViewById(R.id.pw_cancel);
        MaterialButton mSubmitButton = (MaterialButton) v.findViewById(R.id.pw_submit);
        ApiMyInfo editApiMyInfoModel = new ApiMyInfo();

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alertDialog is assigned near the end of this method, before show, so it is
                // already set when any button can be pressed.
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty entry shows Enter Password without decrypting anything. A wrong
                    // entry keeps the dialog open and shows InCorrect Password.
                    if (!pf_password.getText().toString().isEmpty()){
                        String p_f_password = EncryptionUtil.Decrypt(PreferenceHelper.getPreference(getContext(), "Password"));
                        if (p_f_password.equals(pf_password.getText().toString())) {
                            alertDialog.cancel();
                            alertDialog.dismiss();
                            navigateToActivity(intent);
                        }else {
                            pf_password.setError("InCorrect Password");
                        }
                    }else {
                        pf_password.setError("Enter Password");
                    }

                } catch (Exception ex) {
                    // A failure, such as while decrypting the stored password, is logged and the
                    // dialog stays open for another try.
                    pf_password.setFocusable(true);
                    CrystalLog.e("ask_password", ex.getMessage());
                }

            }
        });
        alertDialogbuilder.setView(v);
        alertDialog = alertDialogbuilder.create();
        alertDialog.show();

    }

    /**
     * Shows a non-cancelable dialog titled Employee Directory with one OK button that dismisses
     * it; status is not displayed.
     */
    private void alertdialog(String msg,String status){


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("Employee Directory")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same as alertdialog but titled My Profile, used when the profile module is missing.
     */
    private void alertdialog1(String msg,String status){


        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("My Profile")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}
