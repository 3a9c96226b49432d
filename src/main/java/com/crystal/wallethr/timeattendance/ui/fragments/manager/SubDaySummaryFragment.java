/*
 * Builds a one-day team report for a manager. On each resume or refresh-menu tap, it runs one
 * ManualSync for the subordinate list and all subordinates' attendance. When that sync finishes or
 * fails, it redraws from what is stored on the device. showData refills two shared structures: the
 * subordinate list behind the ListView, and a map from associate id to that day's attendance row.
 * It then writes the last-sync line and the four team counts. Picking another date only redraws
 * from local data without syncing, and a row tap opens SubAttendanceReportFragment for that
 * subordinate.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.views.TillDatePickerButton;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEmployeeService;
import com.crystal.wallethr.timeattendance.ui.fragments.hr.HRAttendanceDaySummaryFragment;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manager's report of one day: each subordinate with that day's status, from the synced
 * subordinate attendance, and the team's counts. Refresh syncs the subordinates and their
 * attendance; tapping a subordinate opens the attendance report for that subordinate.
 */
public class SubDaySummaryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AttendanceEmployeeService employeeService;
    private AttendanceDataService dataService;
    private TextView textLastSync;
    private TextView textSummary;
    /**
     * Always a date with its time part removed, starting at today; it is the day passed to the
     * attendance query.
     */
    private Date selectedDay;
    /**
     * Backs both the adapter and the counts; cleared and refilled on each showData.
     */
    private final List<ApiMySubordinate> subordinates = new ArrayList<>();
    /**
     * Keyed by associate id. A subordinate with no entry counts as absent, and its row gets a null
     * record for the status text.
     */
    private final Map<Integer, ApiSubTimeAttendanceData> dayData = new HashMap<>();
    private final Adapter adapter = new Adapter();

    public static SubDaySummaryFragment newInstance() {
        return new SubDaySummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        employeeService = new AttendanceEmployeeService(getActivity());
        dataService = new AttendanceDataService(getActivity());
        // The time part is stripped so the queried day matches the date the picker shows.
        selectedDay = DateTimeHelper.getDatePart(new Date());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ta_day_summary, container, false);
        TillDatePickerButton dayPicker = view.findViewById(R.id.editDate);
        dayPicker.setDate(selectedDay);
        dayPicker.setOnDateChangedListener(new TillDatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                // Only local data is redrawn here; each subordinate without a stored row for the
                // new day shows as absent.
                selectedDay = DateTimeHelper.getDatePart(date);
                showData();
            }
        });
        textLastSync = view.findViewById(R.id.textLastSync);
        textSummary = view.findViewById(R.id.textSummary);
        // The team is short and already on the device, so there is no search here.
        view.findViewById(R.id.editEmployee).setVisibility(View.GONE);
        ListView list = view.findViewById(R.id.teamList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncing on every resume means the report is refreshed each time the screen comes back.
        onRefreshClicked();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefreshClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onRefreshClicked() {
        // The loading indicator is closed in both sync callbacks.
        Common.startLoading(getContext());
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(SubDaySummaryFragment.this.getContext());
                // The fragment may have been detached by the time the sync ends. getString, the
                // toast and the views need it attached, so that work is skipped when it is not.
                if (getActivity() != null) {
                    showToast(getActivity(), getString(R.string.unable_to_refresh));
                    showData();
                }
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(SubDaySummaryFragment.this.getContext());
                if (getActivity() != null) {
                    showData();
                }
            }
        };
        List<SyncTask> tasks = new ArrayList<>();
        // The subordinate list is refreshed together with attendance, so names and day rows come
        // from the same refresh.
        tasks.add(employeeService.getSyncHelper().getSyncTask(getActivity(), sync, false));
        // Associate id -1: one task that syncs every subordinate's attendance.
        tasks.add(dataService.getSubAttendanceSyncHelper(-1).getSyncTask(getActivity(), sync, false));
        // Both tasks share the one ManualSync, whose callbacks above do the redraw.
        sync.start(tasks);
    }

    /**
     * Reads the subordinates and the selected day's attendance from the local tables.
     */
    private void showData() {
        subordinates.clear();
        subordinates.addAll(employeeService.getMySubordinates());
        dayData.clear();
        // The counting below reads dayData right after this call returns, so it sees only the rows
        // the listener has delivered by then.
        dataService.getSubordinatesAttendanceList(selectedDay, new RequestListener<List<ApiSubTimeAttendanceData>>() {
            @Override
            public void onSuccess(String message, List<ApiSubTimeAttendanceData> data) {
                if (data != null) {
                    for (ApiSubTimeAttendanceData item : data) {
                        // If two rows carry the same associate id, the later one replaces the
                        // earlier.
                        dayData.put(item.getAssociateId(), item);
                    }
                }
            }

            // An error leaves dayData empty, so every subordinate is then counted as absent.
            @Override
            public void onError(String message, int code) {
            }
        });
        Date lastSync = employeeService.getSubordinatesLastSync();
        // The time shown is the subordinate list's last sync, or the not-yet-synced text when
        // there is none.
        textLastSync.setText(lastSync == null ? getString(R.string.not_yet_synced) : Helper.formatLastSync(getActivity(), lastSync));
        // Each subordinate lands in exactly one count, so the four always add up to the size of
        // the list.
        int present = 0, absent = 0, leave = 0, off = 0;
        for (ApiMySubordinate subordinate : subordinates) {
            ApiSubTimeAttendanceData data = dayData.get(subordinate.getAssociateId());
            // The checks run in order and the first match wins. Holiday or week off beats leave,
            // and leave needs both halves. For example, leave in the first half with presence in
            // the second counts as present, while leave in the first half with no presence counts
            // as absent.
            if (data == null) {
                absent++;
            } else if (data.isHoliday() || data.isWeekOff()) {
                off++;
            } else if (data.isLeaveFH() && data.isLeaveSH()) {
                leave++;
            } else if (data.getIsPresentFH() || data.getIsPresentSH()) {
                present++;
            } else {
                absent++;
            }
        }
        textSummary.setText(getString(R.string.ta_present) + ": " + present
                + "\n" + getString(R.string.ta_absent) + ": " + absent
                + "\n" + getString(R.string.leave) + ": " + leave
                + "\n" + getString(R.string.week_off) + " / " + getString(R.string.holiday) + ": " + off);
        // List rows read the refilled list and map when they are redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes subordinates directly, which matches the rows because the
        // adapter reads the same list.
        SubAttendanceReportFragment fragment = new SubAttendanceReportFragment();
        Bundle args = new Bundle();
        args.putSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE, subordinates.get(position));
        fragment.setArguments(args);
        showFragment(fragment, subordinates.get(position).getAssociateName(), true);
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return subordinates.size();
        }

        @Override
        public Object getItem(int position) {
            return subordinates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is offered.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_day_summary_item, parent, false);
            ApiMySubordinate subordinate = subordinates.get(position);
            ((TextView) view.findViewById(R.id.textEmpName)).setText(subordinate.getAssociateName());
            ((TextView) view.findViewById(R.id.textEmpCode)).setText(subordinate.getAssociateCode());
            ((TextView) view.findViewById(R.id.textEmpStatus)).setText(
                    HRAttendanceDaySummaryFragment.dayStatus(parent.getContext(), dayData.get(subordinate.getAssociateId())));
            return view;
        }
    }
}
