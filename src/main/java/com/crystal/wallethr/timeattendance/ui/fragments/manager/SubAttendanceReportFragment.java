/*
 * Shows a manager's tabbed attendance report for one subordinate: a row of radio buttons, one per
 * report, swaps the matching child fragment into the event container. On each resume the
 * subordinate is read from the arguments and the enabled calendar settings for that associate are
 * read from the local database. If none are stored, they are fetched from the web service and
 * saved, and then the tabs are built. Which reports appear depends on the enabled short names;
 * Attendance and Events are always added. The item list, the radio group and the settings list are
 * shared fields that are rebuilt together on every build.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.ApiCalendarSettings;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyAttendanceEventFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyAttendanceExcessBreakFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyAttendanceTimeLogFragment;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceReportFragment extends BaseFragment {
    private static final String TAG = "SubAttendanceReportFragment";
    /**
     * Argument key under which the subordinate is passed, both to this fragment and to the child
     * report fragments such as SubAttendanceShiftFragment.
     */
    public static final String API_MY_SUBORDINATE = "APIMYSUBORDINATE";
    /**
     * Report tabs in display order; each tab's index equals the id given to its radio button,
     * which the check listener uses to look the tab up.
     */
    protected ArrayList<Item> reportList;
    private AttendanceDataService attendanceDataService;
    public ApiMySubordinate subordinate;
    List<String> apiCalendarSettings;
    RadioGroup radioGroup;
    ProgressBar progressBar;


    /**
     * Collects the short names of the settings stored for this associate with IsEnabled = 1. An
     * empty result is what buildList takes as the cue to fetch from the server.
     */
    public static List<String> getCalendarSettings(Context context, int associateId) {
        WalletDatabase helper = WalletDatabase.getHelper(context);
        TableHelper<ApiCalendarSettings> tableHelper = helper.getTableHelper(ApiCalendarSettings.class);
        List<ApiCalendarSettings> list = tableHelper.getList("AssociateId = ? AND IsEnabled = ?", new String[]{String.valueOf(associateId), String.valueOf(1)}, null, null);
        List<String> calendarSettings = new ArrayList<>();
        for (ApiCalendarSettings apiCalendarSettings : list) {
            calendarSettings.add(apiCalendarSettings.getShortName());
        }
        return calendarSettings;

    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Created once here; buildMenus clears and refills it on every rebuild.
        reportList = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_horizontal_content, container, false);
        radioGroup = view.findViewById(R.id.radioGroup);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume refreshes the tabs and swaps the shown child back to the
        // first tab.
        buildList();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fetches the subordinate's calendar settings from the server, upserts each one into the local
     * table and then builds the tabs from the local data.
     */
    private void onRefreshClicked() {

        attendanceDataService.getWebService().GetAssociateCalendarSettings(subordinate.getAssociateId(), new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String requestTag, SyncResponse data) {
                List<ApiCalendarSettings> entities = (ArrayList<ApiCalendarSettings>) data.getData();
                TableHelper tableHelper = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, ApiCalendarSettings.class);
                SQLiteDatabase database = null;
                try {
                    database = tableHelper.getWritableDatabase();
                    for (ApiCalendarSettings entity : entities) {
                        tableHelper.insertOrUpdate(database, entity);
                    }
                } catch (Exception e) {
                    Log.e("CalendarSettingsData", "Error saving", e);

                } finally {
                    if (database != null)
                        database.close();
                }
                // The tabs are built even if saving failed; in that case only the always-present
                // Attendance and Events tabs appear.
                Common.closeConnection(getContext());
                buildMenus();
            }

            @Override
            public void onError(String error, int statusCode) {
                // A 403 status, or the forbidden message while attached (getString needs a
                // context), leads to a new cookie; any other error closes the connection. Neither
                // path builds the tabs, so they stay empty until the next resume.
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                    Common.NewCookie(getContext());
                } else {
                    Common.closeConnection(getContext());
                }
            }


        }));

    }

    private void buildMenus() {
        // Re-read from the database so that the tabs reflect what onRefreshClicked has just saved.
        apiCalendarSettings = getCalendarSettings(getActivity(), subordinate.getAssociateId());
        reportList.clear();
        // Old buttons are removed first so that the new ids 0..n-1 stay unique and line up with
        // the reportList indexes.
        radioGroup.removeAllViews();
        AttendanceEventService attendanceEventService = new AttendanceEventService(getActivity());
        attendanceEventService.getCategories();


        // The order of the adds sets the tab order. For example, with settings {late, punch} the
        // tabs are Attendance, Late, Events and Time log, with ids 0 to 3.
        reportList.add(new Item(getString(R.string.attendance), SubAttendanceFragment.create(subordinate)));
        // contains is an exact, case-sensitive match, so stored short names must equal these
        // strings as written, including mixed case such as "excessStay".
        if (apiCalendarSettings.contains("late")) {
            reportList.add(new Item(getString(R.string.late), SubAttendanceLateFragment.create(subordinate)));
        }

        if (apiCalendarSettings.contains("excessbreak")) {
            reportList.add(new Item(getString(R.string.excess_break), MyAttendanceExcessBreakFragment.createForEmployee(subordinate)));
        }

        if (apiCalendarSettings.contains("excessStay")) {
            reportList.add(new Item(getString(R.string.excess_stay), SubAttendanceExcessStayFragment.create(subordinate)));
        }

        if (apiCalendarSettings.contains("effectiveHours")) {
            reportList.add(new Item(getString(R.string.effective_hour), SubAttendanceEffectiveHoursFragment.create(subordinate)));
        }

        if (apiCalendarSettings.contains("earlyGoing")) {
            reportList.add(new Item(getString(R.string.early_going), SubAttendanceEarlyGoingFragment.create(subordinate)));
        }

        if (apiCalendarSettings.contains("earlyExcessStay")) {
            reportList.add(new Item(getString(R.string.early_coming), SubAttendanceEarlyComingFragment.create(subordinate)));
        }

        reportList.add(new Item("Events", MyAttendanceEventFragment.createForEmployee(subordinate)));
        if (apiCalendarSettings.contains("shift")) {
            reportList.add(new Item(getString(R.string.shift), SubAttendanceShiftFragment.create(subordinate)));
        }

        if (apiCalendarSettings.contains("punch")) {
            reportList.add(new Item(getString(R.string.time_log), MyAttendanceTimeLogFragment.createForEmployee(subordinate)));
        }


        // The listener is attached after the buttons are added, so checking the first button
        // inside addRadioButtonView does not fire it; showDefaultFragment shows that first tab
        // instead.
        addRadioButtonView();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                // Button ids equal list indexes, so the checked id picks the item directly.
                showItem(reportList.get(checkedRadioButtonId));
            }
        });

    }

    /**
     * Inflates one radio button per report, 100 px tall with 16 px margins, and sets each id to
     * the button's position. The first button is checked before it joins the group.
     */
    public void addRadioButtonView() {
        for (int i = 0; i < reportList.size(); ++i) {
            RadioButton rbn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.event_radiobutton, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,100);
            params.setMargins(16,16,16,16);
            rbn.setLayoutParams(params);
            rbn.setText(reportList.get(i).title);
            rbn.setId(i);
            if (i == 0) {
                rbn.setChecked(true);
                showDefaultFragment();
            }
            radioGroup.addView(rbn);
        }
    }

    /**
     * Expects the arguments to carry the subordinate under API_MY_SUBORDINATE.
     */
    protected void buildList() {
        subordinate = (ApiMySubordinate) getArguments().getSerializable(API_MY_SUBORDINATE);
        apiCalendarSettings = getCalendarSettings(getActivity(), subordinate.getAssociateId());
        attendanceDataService = new AttendanceDataService(getActivity());
        // An empty settings list takes the network path; otherwise the tabs are built straight
        // from local data without contacting the server.
        if (apiCalendarSettings.size() == 0) {
            onRefreshClicked();
        } else {
            buildMenus();
        }
    }

    /**
     * Shows only the first item, and nothing when the list is empty.
     */
    protected void showDefaultFragment() {
        for (Item item : reportList) {
            showItem(item);
            break;
        }
    }

    protected void showItem(final Item item) {
        showFragment(item._Fragment, item.title, false);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.eventContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                transaction.setBreadCrumbTitle(title);
                AppCompatActivity activity = ((AppCompatActivity) getActivity());
                activity.getSupportActionBar().setTitle(title);
            }

            if (addToBackStack) {
                // Add this transaction to the back stack
                transaction.addToBackStack("fragment_" + String.valueOf(fragment.getClass()));
            }

            // commitAllowingStateLoss lets the commit go ahead even after state has been saved, as
            // can happen when a network callback arrives late. Any exception is logged and the
            // switch is skipped.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "MyCalendarFragment Commit Failed", e);
        }
    }
}
