/*
 * Builds a tabbed calendar screen whose tabs depend on the current associate's enabled calendar
 * settings. Each resume starts a manual sync of those settings and posts an audit entry with the
 * company name and user code. When the sync completes, the enabled settings are read from the
 * local database and turned into an ordered reportList. reportList is then rendered as
 * RadioButtons whose ids equal their list indexes. Checking a button swaps that entry's child
 * fragment into the event container. The sync callbacks close the connection first and return
 * early if the fragment has lost its activity.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.ApiCalendarSettings;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyCalendarFragment extends BaseFragment {
    private static final String TAG = "MyCalendarFragment";
    /**
     * Ordered tab entries; each position is both the display order and the id of its RadioButton,
     * so entries must only be added while the buttons are rebuilt.
     */
    protected ArrayList<Item> reportList;
    private AttendanceDataService dataService;

    private AttendanceEventService eventService;
    ProgressBar progressBar;
    RadioGroup radioGroup;
    /**
     * Set in onResume from the first company row; it stays null when the table is empty or the
     * read throws.
     */
    private String CompanyName;
    /**
     * Passed as the third ReportItem argument when tabs are built in addMenu.
     */
    public static final String CODE_ATTENDANCE="Attendance",
            CODE_LATE="Late",
            CODE_EXCESS_BREAK="Excess Break",
            CODE_EXCESS_STAY="Excess Stay",
            CODE_EFFECTIVE_HOURS="Effective Hours",
            CODE_LEAVE="Leave",
            CODE_REGULARIZATION="Regularization",
            CODE_TIME_LOG="Time Log";
    public static final String CODE_GENERAL= "General";
    public static final String
            CODE_ONDUTY="OnDuty",
            CODE_SHIFT="Shift",
            CODE_PERMISSION="Permission",
            CODE_WFH="Work From Home",
            CODE_EARLY_COMING = "Early Coming";
    public static final String CODE_EARLY_GOING="Early Going";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance; dataService supplies the calendar-setting sync
        // helper used on every resume.
        dataService = new AttendanceDataService(getActivity());
        eventService = new AttendanceEventService(getActivity());
        reportList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // radioGroup is captured here, so addMenu and addRadioButtonView only work after the view
        // exists.
        View view = inflater.inflate(R.layout.activity_horizontal_content, container, false);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Wraps ManualSync so its failure and completion hooks route back into this fragment; the task
     * list holds a single calendar-settings task.
     */
    private void syncFromServer() {
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };

        List<SyncTask> syncTasks = new ArrayList<>();

                syncTasks.add(dataService.getCalendarSettingSyncHelper()
                .getSyncTask(getActivity(), sync, false));
        // Runs the tasks; syncCompleted or syncFailed is invoked afterwards.
        sync.start(syncTasks);
    }

    private void onSyncCompleted() {
        Common.closeConnection(getContext());
        // The screen may have been left while the sync ran.
        if (getActivity() == null) return;
        // Read only after the sync so newly downloaded settings decide which tabs appear.
        List<String> calendarSettingList = getCalendarSettings();
        addMenu(calendarSettingList);
    }

    private void onSyncFailed() {

        // The connection is closed before the detach check, so it is released even when the screen
        // is gone.
        Common.closeConnection(getActivity());
        if (getActivity() == null) return;
        showToast(getActivity(),getString(R.string.unable_to_refresh));
    }

    /**
     * Returns the short names of enabled settings for the logged-in associate. If anything throws,
     * it returns whatever was collected so far, possibly an empty list, which leaves only the
     * Attendance and Events tabs.
     */
    public List<String> getCalendarSettings() {
        List<String> calendarSettingsDatas = new ArrayList<>();
        TableHelper<ApiCalendarSettings> tableHelper = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, ApiCalendarSettings.class);
        SQLiteDatabase db = null;
        try {
            db = tableHelper.getWritableDatabase();
            // Both values are bound as strings: the associate id and "1" for enabled rows.
            List<ApiCalendarSettings> calendarSettings = tableHelper.getList("AssociateId = ? AND IsEnabled = ?", new String[]{String.valueOf(Utils.getEmployeeInfo(getActivity()).getAssociateId()), String.valueOf(1)}, null, null);
            for (ApiCalendarSettings calendarSettings1 : calendarSettings) {

                calendarSettingsDatas.add(calendarSettings1.getShortName());
            }
        } catch (Exception e) {
            Log.e("CalendarSettingsData", "Error saving", e);
        } finally {
            // Closed in finally so the handle is released on success and on error alike.
            if (db != null) {
                db.close();
            }
        }
        return calendarSettingsDatas;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back key; the item still goes on to the superclass
        // handling.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The sync runs on every resume, so tabs are rebuilt each time the user returns to this
        // screen.
        setTitle("Calendar");
        syncFromServer();
        LoginService loginService = LoginService.getInstance();
        try {
            WalletDatabase walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<CompanyItemModel> companyItemSet = walletDatabase.getTableHelper(CompanyItemModel.class);
            List<CompanyItemModel> companyItemModels = companyItemSet.getList(null,null,null,null);
            // Only the first company row is used; with no rows CompanyName keeps its previous
            // value.
            if(companyItemModels.size()>0){
                CompanyName =companyItemModels.get(0).getCompanyName();
            }}catch (Exception ex){
            ex.printStackTrace();
        }
        // The audit entry is posted only while a session exists; a null CompanyName is sent as the
        // text "null" via String.valueOf.
        if (loginService.getSessionInfo() != null) {

            String userCode = loginService.getUserCode();
            String companyName = String.valueOf(CompanyName);

            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyName);
            auditLogMobile.setAssociateId(userCode);
            auditLogMobile.setCurrentPage(TAG);

            String jsonDataForAuditLog = new Gson().toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", jsonDataForAuditLog, false);
        }
    }

    /**
     * Attendance is always first and Events always present; the other tabs need an exact,
     * case-sensitive match in menuList. Example: ["late","punch"] gives Attendance (id 0), Late
     * (1), Events (2), Time Log (3).
     */
    private void addMenu(List<String> menuList) {
        if (getActivity() == null) return;

        // Both are cleared before rebuilding so repeated successful syncs do not duplicate tabs or
        // leave stale button ids.
        reportList.clear();
        radioGroup.removeAllViews();
        new AttendanceEventService(getActivity()).getCategories();
        reportList.add(new BaseFragment.ReportItem(getString(R.string.attendance), MyAttendanceFragment.create(), CODE_ATTENDANCE));
        if (menuList.contains("late"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.late), MyAttendanceLateFragment.create(), CODE_LATE));
        if (menuList.contains("excessbreak"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.excess_break), MyAttendanceExcessBreakFragment.create(), CODE_EXCESS_BREAK));
        if (menuList.contains("excessStay"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.excess_stay), MyAttendanceExcessStayFragment.create(), CODE_EXCESS_STAY));
        if (menuList.contains("effectiveHours"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.effective_hour), MyAttendanceEffectiveHoursFragment.create(), CODE_EFFECTIVE_HOURS));

        if (menuList.contains("earlyGoing"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.early_going), MyAttendanceEarlyGoingFragment.create(), CODE_EARLY_GOING));

        // The key "earlyExcessStay" is what enables the Early Coming tab.
        if (menuList.contains("earlyExcessStay"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.early_coming), MyAttendanceEarlyComingFragment.create(), CODE_EARLY_COMING));

        // The Events tab carries CODE_LEAVE as its code.
        reportList.add(new BaseFragment.ReportItem("Events", MyAttendanceEventFragment.create(), CODE_LEAVE));
        if (menuList.contains("Regularization"))
            reportList.add(new BaseFragment.ReportItem("Regularization", MyAttendanceRegularizationFragment.create(), CODE_REGULARIZATION));
        if (menuList.contains("shift"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.shift), MyAttendanceShiftFragment.create(), CODE_SHIFT));
        if (menuList.contains("punch"))
            reportList.add(new BaseFragment.ReportItem(getString(R.string.time_log), MyAttendanceTimeLogFragment.create(), CODE_TIME_LOG));

        addRadioButtonView();
        // The listener is attached after the buttons are added, so checking button 0 during
        // creation does not fire it; showDefaultFragment handles that first display instead.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Button ids are the indexes into reportList
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Works because addRadioButtonView sets each button id to its index in reportList.
                showItem(reportList.get(checkedRadioButtonId));
            }
        });
    }


    /**
     * Adds one button per entry with id equal to its index; the first button is checked and its
     * fragment shown immediately. The height of 100 and margins of 16 are raw pixels, since
     * LayoutParams take pixels.
     */
    public void addRadioButtonView() {

        for(int i=0; i<reportList.size(); i++) {
            // Inflated without a parent, so the layout params must be set explicitly below.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.event_radiobutton,null);
            // Create a new LayoutParams object with the desired margins
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    100 // Adjust this value to the desired button height
            );

            // Set the layout margins for the RadioButton
            layoutParams.setMargins(16, 16, 16, 16);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(reportList.get(i).title);
            radioButton.setId(i);
            if(i==0) {
                radioButton.setChecked(true);
                showDefaultFragment();
            }
            radioGroup.addView(radioButton);
        }
    }

    /**
     * Shows the first ReportItem; every entry that addMenu adds is a ReportItem, so this is the
     * Attendance tab.
     */
    protected void showDefaultFragment() {
        for (Item item : reportList) {
            if (item instanceof ReportItem) {
                showItem(item);
                break;
            }
        }
    }

    protected void showItem(Item item) {
        // Tab switches never use the back stack, so back leaves the screen rather than stepping
        // through tabs.
        showFragment(item._Fragment, item.title, false);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            tx.replace(R.id.eventContainer, fragment);

            if (!StringUtil.isNullOrEmpty(title)) {
                tx.setBreadCrumbTitle(title);
				
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }

            if (addToBackStack)
                tx.addToBackStack("fragment_" + fragment.getClass());

            tx.commitAllowingStateLoss();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "MyCalendarFragment Commit Failed", ex);
        }
    }
}
