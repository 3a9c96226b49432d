/*
 * Builds a tabbed report screen: a row of radio buttons, one per report type, each swapping its
 * child fragment into the event container. On resume it checks the local calendar-setting table.
 * If the table is empty, it runs a one-task manual sync and builds the tabs when that sync
 * completes or fails; otherwise it builds them at once from the stored setting. The setting's
 * flags decide which tabs appear after Attendance, which always comes first, and the show code
 * given to create picks the tab that starts checked. Each resume also posts an audit-log record
 * with the company name, the user code and this screen's tag.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EmployeeReportFragment extends BaseFragment
{
    RadioGroup radioGroup;
    ProgressBar progressBar;

    /**
     * Recreated on every addMenu call; each radio button's view id equals its index in this list,
     * which both the check listener and getDefaultIndex depend on.
     */
    protected ArrayList<BaseFragment.Item> reportList;

    private static final String TAG = "EmployeeReportFragment";

    /**
     * Argument key under which create stores the code of the tab to open first.
     */
    public static final String SHOW_CODE = "ShowCode";
    /**
     * Tab codes stored in each ReportItem; a value passed to create that equals one of these
     * selects that tab when the buttons are built.
     */
    public static final String CODE_EXCESS_STAY = "Excess Stay";
    public static final String CODE_LATE = "Late";
    public static final String CODE_ATTENDANCE = "Attendance";
    public static final String CODE_LEAVE = "Leave";
    public static final String CODE_PERMISSION = "Permission";
    public static final String CODE_DEVIATION = "Deviation";
    public static final String CODE_REGULARIZATION = "Regularization";
    public static final String CODE_TIME_LOG = "Time Log";
    public static final String CODE_SHIFT = "Shift";
    public static final String CODE_EARLY_GOING = "Early Going";
    public static final String CODE_HOURLY_ONDUTY = "Hourly Onduty";
    public static final String CODE_DATEWISE_ONDUTY = "Datewise Onduty";
    public static final String CODE_EFFECTIVE_HOURS = "Effective hours";
    private AggregateDataService dataService;
    /**
     * Read from the arguments in onCreate; stays null without an argument, and getDefaultIndex
     * then falls back to index 0, the Attendance tab.
     */
    private String showCode;
    private String CompanyName;
    private CalendarSettingModel calendarSettingModel;

    /**
     * Only the show code is put in the arguments, so it survives fragment re-creation and is read
     * back in onCreate.
     */
    public static EmployeeReportFragment create(String param) {
        Bundle args = new Bundle();
        args.putString(SHOW_CODE, param);

        EmployeeReportFragment fragment = new EmployeeReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks a non-deleted setting row linked to an associate whose Priority equals the highest
     * non-negative Priority in the ApiCalendarSetting table, taking the first such row. When none
     * matches, it returns a fresh model with every event and month flag set to true, so every
     * report tab is shown. Being static, it needs only a Context and can be called from the sync
     * callbacks as well as from onResume.
     */
    public static CalendarSettingModel getCalendarSettingModel(Context context) {
        List<CalendarSettingModel> CalendarsettingList =
                WalletDatabase.getHelper(context).getTableHelper(CalendarSettingModel.class).getList("IsDeleted = 0 AND HasAssociate = 1 AND " +
                                "Priority=(Select MAX(Priority) from ApiCalendarSetting where Priority >= 0)",
                        null, null, null);

        if (CalendarsettingList.size()>0)
        {
            return CalendarsettingList.get(0);
        }
        else
        {
            // Fallback used both for an empty table and for a table whose rows all fail the
            // filter, for example when every row has IsDeleted = 1.
            CalendarSettingModel calendarSettingModel =new CalendarSettingModel();
            calendarSettingModel.setCalendarEventDateOnDuty(true);
            calendarSettingModel.setCalendarEventDateOnDuty(true);
            calendarSettingModel.setCalendarEventDualRecord(true);
            calendarSettingModel.setCalendarEventEarlyExcessStay(true);
            calendarSettingModel.setCalendarEventEarlyGoing(true);
            calendarSettingModel.setCalendarEventEffectiveHours(true);
            calendarSettingModel.setCalendarEventExcessStay(true);
            calendarSettingModel.setCalendarEventHoliday(true);
            calendarSettingModel.setCalendarEventLate(true);
            calendarSettingModel.setCalendarEventLeave(true);
            calendarSettingModel.setCalendarEventNoPunch(true);
            calendarSettingModel.setCalendarEventOnDuty(true);
            calendarSettingModel.setCalendarEventPermission(true);
            calendarSettingModel.setCalendarEventPunch(true);
            calendarSettingModel.setCalendarEventRegularization(true);
            calendarSettingModel.setCalendarEventShift(true);
            calendarSettingModel.setCalendarEventShortFall(true);
            calendarSettingModel.setCalendarEventSinglePunch(true);
            calendarSettingModel.setCalendarEventTimeLogGeoApproval(true);
            calendarSettingModel.setCalendarEventTotalWorkHours(true);
            calendarSettingModel.setCalendarEventUnswipe(true);
            calendarSettingModel.setCalendarEventValidationCompleted(true);
            calendarSettingModel.setCalendarEventWeekoff(true);
            calendarSettingModel.setCalendarMonthAbsent(true);
            calendarSettingModel.setCalendarMonthEarlyGoing(true);
            calendarSettingModel.setCalendarMonthExcessStay(true);
            calendarSettingModel.setCalendarMonthLate(true);
            calendarSettingModel.setCalendarMonthLeave(true);
            calendarSettingModel.setCalendarMonthOnDuty(true);
            calendarSettingModel.setCalendarMonthPermission(true);

            return calendarSettingModel;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because syncFromServer, reached from onResume, needs its calendar-setting
        // sync helper.
        dataService = new AggregateDataService(getActivity());

        if (getArguments() != null)
            showCode = getArguments().getString(SHOW_CODE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View ViewRoot  = inflater.inflate(R.layout.activity_horizontal_content, container, false);

        radioGroup = ViewRoot.findViewById(R.id.radioGroup);


        return ViewRoot;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Tests whether the whole table is empty, with no filter; if rows exist but none passes
        // getCalendarSettingModel's filter, no sync runs and the all-enabled default is used.
        if (WalletDatabase.getHelper(getActivity()).getTableHelper(CalendarSettingModel.class).getList(null, null, null, null).isEmpty()) {
            syncFromServer();

        }
        else
        {
            addMenu(getCalendarSettingModel(getActivity()));
        }


        LoginService loginService = LoginService.getInstance();

        try
        {
            // Takes the name from the first company row. An empty table throws an index exception,
            // which is caught and logged, leaving CompanyName unchanged (null before any success).
            List<CompanyItemModel> CompanyModel= WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            CompanyName = CompanyModel.get(0).getCompanyName();
        }
        catch (Exception e)
        {
            CrystalLog.e(TAG, "MobileAuditLog Error",e);
        }

        // The audit record is sent only while a session exists.
        if (loginService.getSessionInfo() != null)
        {
            loginService.getBaseURL().replace(":443","");

            String userCode = loginService.getUserCode();

            String cid = loginService.getSessionInfo().get("cid");


            // String.valueOf on a null CompanyName yields the text "null" rather than throwing.
            String companyName = String.valueOf(CompanyName);

            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyName);
            auditLogMobile.setAssociateId(userCode);
            auditLogMobile.setCurrentPage(TAG);

            String jsonData = new Gson().toJson(auditLogMobile);


            // Posts the serialized record to the MobileAuditLog API path.
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", jsonData, false);

        }

    }



    /**
     * Shows the loading indicator, then runs a ManualSync holding only the calendar-setting task.
     * Both callbacks close the indicator and build the tabs from whatever the table then holds, so
     * tabs appear even when the sync fails, in that case from the all-enabled default.
     */
    private void syncFromServer() {
        Common.startLoading(getContext());

        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                EmployeeReportFragment.this.onSyncFailed();
            }


            @Override
            protected void syncCompleted() {
                EmployeeReportFragment.this.onSyncCompleted();
            }
        };

        List<SyncTask> list = new ArrayList<SyncTask>();
        list.add(dataService.getCalendarSettingSyncHelper().getSyncTask(getActivity(), manualSync, false));
        manualSync.start(list);
    }

    private void onSyncCompleted() {


        Common.closeConnection(getContext());
        addMenu(getCalendarSettingModel(getActivity()));
    }

    private void onSyncFailed() {
        Common.closeConnection(getContext());
        addMenu(getCalendarSettingModel(getActivity()));
    }



    /**
     * Rebuilds the tab list and buttons from scratch, and the order of the adds below fixes the
     * button order and indexes. Example: with only the Late and Leave flags on, the list is
     * Attendance at 0, Late at 1 and Leave at 2, and a show code of "Leave" makes button 2 start
     * checked.
     */
    private void addMenu(CalendarSettingModel calendarSettingModel) {

        reportList = new ArrayList<>();
        // Also closes the loading indicator on the direct path from onResume, where no sync was
        // started.
        Common.closeConnection(getContext());
        // Needed because addMenu runs on every resume with stored settings; without it the buttons
        // from earlier resumes would remain and repeat.
        radioGroup.removeAllViews();

        reportList.add(new ReportItem(getString(R.string.attendance), MyAttendanceFragment.create(), CODE_ATTENDANCE));

        if (calendarSettingModel.getCalendarEventLate())
            reportList.add(new ReportItem(getString(R.string.late), MyLateFragment.create(), CODE_LATE));

        if (calendarSettingModel.getCalendarEventEarlyGoing() )
            reportList.add(new ReportItem(getString(R.string.early_going), MyEarlyGoingFragment.create(), CODE_EARLY_GOING));

        if (calendarSettingModel.getCalendarEventExcessStay() )
            reportList.add(new ReportItem(getString(R.string.excess_stay), MyExcessStayFragment.create(), CODE_EXCESS_STAY));

        if (calendarSettingModel.getCalendarEventEffectiveHours() )
            reportList.add(new ReportItem(getString(R.string.effective_hour), MyEffectiveHoursFragment.create(), CODE_EFFECTIVE_HOURS));

        if (calendarSettingModel.getCalendarEventShift())
            reportList.add(new ReportItem(getString(R.string.shift), MyShiftFragment.create(), CODE_SHIFT));

        if (calendarSettingModel.getCalendarEventShortFall() )
            reportList.add(new ReportItem(getString(R.string.deviation), MyDeviationFragment.create(), CODE_DEVIATION));

        if (calendarSettingModel.getCalendarEventLeave() )
            reportList.add(new ReportItem(getString(R.string.leave), MyLeaveFragment.create(), CODE_LEAVE));

        if (calendarSettingModel.getCalendarEventPunch() )
            reportList.add(new ReportItem(getString(R.string.time_log), MyTimeLogFragment.create(), CODE_TIME_LOG));

        if (calendarSettingModel.getCalendarEventPermission() )
            reportList.add(new ReportItem(getString(R.string.permission), MyPermissionLogFragment.create(), CODE_PERMISSION));

        if (calendarSettingModel.getCalendarEventOnDuty() )
            reportList.add(new ReportItem(getString(R.string.hourly_oduty), MyHourlyOnDutyFragment.create(), CODE_HOURLY_ONDUTY));

        if (calendarSettingModel.getCalendarEventDateOnDuty() )
            reportList.add(new ReportItem(getString(R.string.datewise_onduty), MyDatewiseOnDutyFragment.create(), CODE_DATEWISE_ONDUTY));

        // Buttons are added before the listener is attached, so checking the default button does
        // not go through the listener; addRadioButtonView shows that fragment itself.
        addRadioButtonView();

        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Because addRadioButtonView set each button's id to its list index, the checked
                // id doubles as the index into reportList.
                int id = group.getCheckedRadioButtonId();
                showItem( reportList.get(id) );
            }
        } );


    }


    /**
     * Inflates one button per list entry with a fixed height of 100 and margins of 16, both in
     * pixels as LayoutParams takes them. Each button's id is set to its index, and the button
     * matching getDefaultIndex is checked and its fragment shown before the button is added to the
     * group.
     */
    public void addRadioButtonView()
    {
        for (int i = 0; i < reportList.size(); i++)
        {
            RadioButton radioButton = (RadioButton)LayoutInflater.from(getActivity()).inflate(R.layout.event_radiobutton, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            params.setMargins(16,16,16,16); //left,top,right,bottom

            radioButton.setLayoutParams(params);

            radioButton.setText(reportList.get(i).title);
            radioButton.setId(i);
            // The entry matching showCode (Attendance by default) starts checked and its fragment is shown at once.
            if(i==getDefaultIndex())
            {
                radioButton.setChecked(true);
                showDefaultFragment();
            }
            radioGroup.addView(radioButton);
        }
    }


    /**
     * Shows the ReportItem whose code matches showCode, or the Attendance entry when none matches.
     */
    protected void showDefaultFragment() {
        showItem(reportList.get(getDefaultIndex()));
    }

    /**
     * Linear search for the first ReportItem whose code equals showCode; returns 0 when showCode
     * is null or nothing matches, which relies on Attendance always being at index 0.
     */
    private int getDefaultIndex() {
        for (int i = 0; i < reportList.size(); i++)
            if (reportList.get(i) instanceof ReportItem && ((ReportItem) reportList.get(i)).code.equals(showCode))
                return i;
        return 0;
    }

    /**
     * Always passes false for validate, so switching tabs adds nothing to the back stack.
     */
    protected void showItem(Item item)
    {
        showFragment(item._Fragment,item.title, false);
    }

    /**
     * Replaces the child fragment in eventContainer. A non-empty label becomes both the breadcrumb
     * title and the action-bar title, which requires the host to be an AppCompatActivity. When
     * validate is true, the transaction is put on the back stack under a name built from the
     * fragment's class. commitAllowingStateLoss lets the commit go ahead after the state is saved
     * instead of throwing, and any other exception is logged.
     */
    @Override
    public void showFragment(Fragment fragment, String label, boolean validate) {

        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.eventContainer, fragment);

            if (!StringUtil.isNullOrEmpty(label)) {
                ft.setBreadCrumbTitle(label);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(label);
            }

            if (validate)
                ft.addToBackStack("fragment_" + fragment.getClass());

            ft.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            CrystalLog.e(TAG, "MyCalendarFragment Commit Failed",e);
        }
    }

    /**
     * Adds a code to Item so getDefaultIndex can match an entry against showCode; the name and
     * fragment go to Item, whose title and _Fragment fields showItem reads.
     */
    public class ReportItem extends Item {
        private final String code;

        ReportItem(String name, Fragment fragment, String code) {
            super(name, fragment);
            this.code = code;
        }
    }



}
