/*
 * Shows HR one chosen day: summary counts from getHRPresentAbsentCount and a paged, searchable
 * employee list from getHREmployeeTimeAttendanceFromServer. Both requests read selectedDay, kept
 * as a date part. A new day from the picker or a resume runs loadDay, which asks for the counts
 * and then restarts the list at offset 0. Each list request gets a new loadDrawId, stale answers
 * are dropped, and alreadyPresent keeps a code-and-name pair from being listed twice. dayStatus
 * turns one row's attendance flags and minutes into the multi-line text each row shows.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EndlessScrollListener;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.views.TillDatePickerButton;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.models.ApiTodayPresentAbsent;
import com.crystal.wallethr.timeattendance.beans.AssociateTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceEmployeeService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * HR's report of one day: the company's counts (present, absent, leave, ...) and a searchable,
 * paged list of employees with that day's status. Tapping an employee opens the attendance
 * report for that employee.
 */
public class HRAttendanceDaySummaryFragment extends BaseFragment implements
        AttendanceEmployeeService.EmployeeTodayAttDataRequestListener, AdapterView.OnItemClickListener {

    /**
     * Page size of the list; page n starts at offset n * 10.
     */
    private static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    private AttendanceEmployeeService service;
    private TillDatePickerButton dayPicker;
    private TextView textSummary;
    private EditText editEmployee;
    /**
     * Rows of the adapter for the current day and search, appended page by page.
     */
    private final List<AssociateTimeAttendanceData> employeeList = new ArrayList<>();
    /**
     * "code #name" keys of the rows already listed, cleared with the list on each new search.
     */
    private final Set<String> alreadyPresent = new HashSet<>();
    private final Adapter adapter = new Adapter();
    /**
     * Kept as a date part only, so the equals check in loadDay compares whole days.
     */
    private Date selectedDay;
    /**
     * Goes up with every list request, so only the newest request's answer is taken.
     */
    private int loadDrawId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceEmployeeService(getActivity());
        // Starts at today, cut to its date part.
        selectedDay = DateTimeHelper.getDatePart(new Date());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ta_day_summary, container, false);
        dayPicker = view.findViewById(R.id.editDate);
        // The picker shows the same day that the first load uses.
        dayPicker.setDate(selectedDay);
        dayPicker.setOnDateChangedListener(new TillDatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                // Cut to the date part so it stays comparable with the day captured in loadDay.
                selectedDay = DateTimeHelper.getDatePart(date);
                loadDay();
            }
        });
        // This screen has no sync time to show.
        view.findViewById(R.id.textLastSync).setVisibility(View.GONE);
        textSummary = view.findViewById(R.id.textSummary);
        editEmployee = view.findViewById(R.id.editEmployee);
        editEmployee.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String s) {
                // Every keystroke restarts the list for the same day at offset 0.
                setSearchResult(s.toLowerCase());
            }
        });
        ListView list = view.findViewById(R.id.teamList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // The offset is the page times the page size, so page 3 asks from offset 30, for
                // the selected day and the current search text.
                requestDataFromWeb(editEmployee.getText().toString().trim(), page * LOAD_EMPLOYEE_PER_PAGE);
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads both the counts and the list for the selected day.
        loadDay();
    }

    private void loadDay() {
        // Cleared at once, so a previous day's counts never stand beside a new day's list.
        textSummary.setText("");
        // Answers come on threads of their own: the one of a day no longer picked is dropped.
        final Date day = selectedDay;
        // Count answers are checked against the captured day, not against loadDrawId. An error is
        // shown whichever day it belongs to.
        service.getHRPresentAbsentCount(day, new AttendanceEmployeeService.EmployeePresentAbsentListener() {
            @Override
            public void onSuccess(String message, ApiTodayPresentAbsent data) {
                // A null body leaves the summary blank, and an answer for a day that has since
                // been replaced is ignored.
                if (getActivity() != null && data != null && day.equals(selectedDay)) {
                    textSummary.setText(summaryText(data));
                }
            }

            @Override
            public void onError(String message, int resultCode) {
                if (getActivity() != null) {
                    DialogHelper.showDialog(getActivity(), null, message);
                }
            }
        });
        // The list restarts for the new day with the current search text, which setSearchResult
        // trims.
        setSearchResult(editEmployee.getText().toString());
    }

    private String summaryText(ApiTodayPresentAbsent data) {
        // One "label: count" line per measure, ten lines in this fixed order with the present
        // count first.
        return getString(R.string.ta_present) + ": " + data.getPresent()
                + "\n" + getString(R.string.ta_absent) + ": " + data.getAbsent()
                + "\n" + getString(R.string.leave) + ": " + data.getLeave()
                + "\n" + getString(R.string.late) + ": " + data.getLate()
                + "\n" + getString(R.string.early_coming) + ": " + data.getEarlyComing()
                + "\n" + getString(R.string.early_going) + ": " + data.getEarlyGoing()
                + "\n" + getString(R.string.excess_stay) + ": " + data.getExcessStay()
                + "\n" + getString(R.string.ta_unswipe) + ": " + data.getUnswipe()
                + "\n" + getString(R.string.holiday) + ": " + data.getHoliday()
                + "\n" + getString(R.string.week_off) + ": " + data.getWeekoff();
    }

    private void setSearchResult(String searchText) {
        // Clearing the keys with the list lets rows seen under an earlier day or search appear
        // again.
        employeeList.clear();
        alreadyPresent.clear();
        adapter.notifyDataSetChanged();
        requestDataFromWeb(searchText.trim(), 0);
    }

    private void requestDataFromWeb(String searchText, int offset) {
        // Reads selectedDay at call time; the new id makes any answer for an earlier day or search
        // stale.
        service.getHREmployeeTimeAttendanceFromServer(++loadDrawId, selectedDay, searchText, offset, LOAD_EMPLOYEE_PER_PAGE, this);
    }

    @Override
    public void onSuccess(int draw, String message, List<AssociateTimeAttendanceData> dataList) {
        // A stale, detached or null answer changes nothing, not even the adapter.
        if (draw != loadDrawId || getActivity() == null || dataList == null) {
            return;
        }
        for (AssociateTimeAttendanceData data : dataList) {
            // add returns false for a key already listed, so overlapping pages do not repeat an
            // employee.
            if (alreadyPresent.add(data.getAssociateCode() + " #" + data.getAssociateName())) {
                employeeList.add(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int draw, String message, int resultCode) {
        // Errors of older requests are dropped without a message.
        if (draw == loadDrawId && getActivity() != null) {
            DialogHelper.showDialog(getActivity(), null, message);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so the click position indexes employeeList directly.
        AssociateTimeAttendanceData data = employeeList.get(position);
        ApiEmployeeInfo employee = new ApiEmployeeInfo();
        // The row's associate id fills both the associate id and the employee id of the employee
        // built here.
        employee.setAssociateId(data.getAssociateId());
        employee.setAssociateCode(data.getAssociateCode());
        employee.setAssociateName(data.getAssociateName());
        employee.setEmployeeId(data.getAssociateId());
        HRAttendanceReportFragment fragment = new HRAttendanceReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HRAttendanceReportFragment.API_EMPLOYEE, employee);
        // The report reads this employee from its arguments under API_EMPLOYEE, the same key the
        // associate list uses.
        fragment.setArguments(bundle);
        showFragment(fragment, data.getAssociateName(), true);
    }

    /**
     * One day's status in words: holiday, week off, leave (full or half), present or absent, then
     * unswipe, late, early going, excess stay and effective hours where they apply.
     */
    public static String dayStatus(Context context, ITimeAttendance attendance) {
        // A missing record counts as absent.
        if (attendance == null) {
            return context.getString(R.string.ta_absent);
        }
        StringBuilder status = new StringBuilder();
        // Holiday wins over week off, and both win over any leave or presence. Full leave needs
        // both halves on leave.
        if (attendance.isHoliday()) {
            status.append(context.getString(R.string.holiday));
        } else if (attendance.isWeekOff()) {
            status.append(context.getString(R.string.week_off));
        } else if (attendance.isLeaveFH() && attendance.isLeaveSH()) {
            status.append(context.getString(R.string.leave));
        } else {
            // Presence in either half counts as present, so first-half leave with second-half
            // presence gives the present text followed by ", " and the leave text.
            boolean present = attendance.getIsPresentFH() || attendance.getIsPresentSH();
            status.append(context.getString(present ? R.string.ta_present : R.string.ta_absent));
            if (attendance.isLeaveFH() || attendance.isLeaveSH()) {
                status.append(", ").append(context.getString(R.string.leave));
            }
        }
        // These lines are added whatever the main status, so a holiday with excess stay minutes
        // shows both.
        if (attendance.isUnswipe()) {
            status.append("\n").append(context.getString(R.string.ta_unswipe));
        }
        // Only a positive number of minutes adds a line; zero or less leaves it out. For example,
        // 75 late minutes add the late label followed by formatHoursAndMinutes(75).
        if (attendance.getLateMins() > 0) {
            status.append("\n").append(context.getString(R.string.late)).append(": ")
                    .append(DateTimeHelper.formatHoursAndMinutes(attendance.getLateMins()));
        }
        if (attendance.getEarlyGoingMins() > 0) {
            status.append("\n").append(context.getString(R.string.early_going)).append(": ")
                    .append(DateTimeHelper.formatHoursAndMinutes(attendance.getEarlyGoingMins()));
        }
        if (attendance.getExcessStayMins() > 0) {
            status.append("\n").append(context.getString(R.string.excess_stay)).append(": ")
                    .append(DateTimeHelper.formatHoursAndMinutes(attendance.getExcessStayMins()));
        }
        if (attendance.getEffectiveHoursMins() > 0) {
            status.append("\n").append(context.getString(R.string.effective_hour)).append(": ")
                    .append(DateTimeHelper.formatHoursAndMinutes(attendance.getEffectiveHoursMins()));
        }
        return status.toString();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return employeeList.size();
        }

        @Override
        public Object getItem(int position) {
            return employeeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and all three texts are rewritten so no earlier row's
            // text is left.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_day_summary_item, parent, false);
            AssociateTimeAttendanceData data = employeeList.get(position);
            ((TextView) view.findViewById(R.id.textEmpName)).setText(data.getAssociateName());
            ((TextView) view.findViewById(R.id.textEmpCode)).setText(data.getAssociateCode());
            ((TextView) view.findViewById(R.id.textEmpStatus)).setText(dayStatus(parent.getContext(), data));
            return view;
        }
    }
}
