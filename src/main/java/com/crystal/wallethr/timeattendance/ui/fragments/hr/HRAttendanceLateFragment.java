/*
 * Late-arrival calendar for one employee viewed by HR, built on AbstractAttendanceLateFragment.
 * The employee arrives serialized in the arguments from createfragment, and its associate id
 * drives page loads, the time-log dialog and the late dialog. Refresh, last-sync date and refresh
 * tasks are turned off. A date click proceeds to the base handling and a choice dialog only when
 * the cached attendance has both a late start and a late end.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceLateFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLateDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class HRAttendanceLateFragment extends AbstractAttendanceLateFragment {

    public static final String EMPLOYEE = "Employee";

    private AttendanceDataService service;

    private ApiEmployeeInfo employee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceDataService(getActivity());
        // Requires arguments set by createfragment; without them getArguments returns null and
        // this line throws.
        employee = (ApiEmployeeInfo) getArguments().getSerializable(EMPLOYEE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is built, because the header and sync label belong to it.
        showEmployeeName(employee.getAssociateName());
        hideLastSync();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The base menu is inflated first, then the refresh item is removed from it.
        menu.removeItem(R.id.action_refresh);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance attendance) {
        return new AttendanceTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getAssociateId(), attendance);
    }

    @Override
    public void onDateClicked(Date date) {
        // In this fragment the calendar cache holds a single ITimeAttendance per date.
        ITimeAttendance entry = (ITimeAttendance) calendarView.getCache(date);
        if (entry != null) {

            DateTimeHelper.getTodayDate(-1);
            // Both late times must be set; otherwise the click does nothing.
            if (entry.getLateStart() != null && entry.getLateEnd() != null) {
                showSuperOnDateClicked(date);
            }
        }
    }

    @Override
    public void showSuperOnDateClicked(Date date)
    {
        // Runs the base class click handling first, then offers the choice dialog for the same
        // cached entry.
        super.onDateClicked(date);
        ITimeAttendance entry = (ITimeAttendance) calendarView.getCache(date);
        if (entry != null) {
            showChoiceDialog(entry, date);
        }
    }
    @Override
    protected AttendanceLateDialog getLateDialog(Date date) {
        return new AttendanceLateDialog.HREmployeeLateDialog(getActivity(), employee.getAssociateId(), date);
    }

    @Override
    protected Date getLastSyncDate() {
        // No last-sync date is supplied; onCreateView also hides the last-sync label.
        return null;
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // Returns the service's result directly to the base class, which calls this method for
        // each page range.
        return service.getHRDataInRange(employee.getAssociateId(), fromDate, toDate, this);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
        // No refresh tasks are supplied; the refresh menu item is removed as well.
        return null;
    }

    public static HRAttendanceLateFragment createfragment(ApiEmployeeInfo employeeInfo) {
        HRAttendanceLateFragment fragment = new HRAttendanceLateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMPLOYEE, employeeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
}
