/*
 * Shows the attendance calendar for one employee who is passed in through the fragment arguments.
 * createfragment stores the employee, and onCreate reads it back and builds the
 * AggregateDataService. loadPageData asks that service for the employee's data in the visible
 * range. Every day dialog factory builds an HR variant that is given the employee id. Refresh and
 * last-sync are switched off through a removed menu item, a null task list and a null sync date.
 * onCreate must run before any other member uses employee or service.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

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
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAttendanceFragment;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDatewiseOnDutyDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLateDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLeaveDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractHourlyOdDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractPermissionDialog;

import java.util.Date;

/**
 * Attendance calendar of an employee chosen by HR, the first tab of the HR report. The data comes
 * straight from the server, so there is no refresh and no last-sync line, and every day dialog
 * opens for that employee. HR does not apply regularizations here.
 */
public class HRAttendanceFragment extends AbstractAttendanceFragment {

    /**
     * Argument key shared by createfragment, which writes it, and onCreate, which reads it, so
     * both must use this same constant.
     */
    public static final String EMPLOYEE = "Employee";

    /**
     * Created in onCreate, so it is null until then; loadPageData depends on it.
     */
    private AggregateDataService service;
    /**
     * Read from the arguments in onCreate and then used by onCreateView, loadPageData and every
     * dialog factory for its name and employee id.
     */
    private ApiEmployeeInfo employee;

    /**
     * Stores the employee under EMPLOYEE, which onCreate reads back.
     */
    public static HRAttendanceFragment createfragment(ApiEmployeeInfo employee) {
        // The employee goes into the arguments Bundle rather than a constructor, because Android
        // rebuilds a fragment with its no-argument constructor and keeps its arguments, so the
        // employee survives re-creation.
        HRAttendanceFragment fragment = new HRAttendanceFragment();
        Bundle args = new Bundle();
        // putSerializable needs ApiEmployeeInfo to be Serializable, and the cast in onCreate reads
        // the same object type back.
        args.putSerializable(EMPLOYEE, employee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is built with the hosting activity as its context.
        service = new AggregateDataService(getActivity());
        // getArguments() is null if the fragment was not made through createfragment, and then
        // this line throws.
        employee = (ApiEmployeeInfo) getArguments().getSerializable(EMPLOYEE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so employee is already set
        // here.
        showEmployeeName(employee.getAssociateName());
        // The last-sync line is hidden because getLastSyncDate has no date to show.
        hideLastSync();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // getRefreshTask supplies no tasks.
        menu.removeItem(R.id.action_refresh);
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // The result of the service call is passed straight back. The fragment itself is handed to
        // the service together with the employee id and the page's date range.
        return service.getHRDataInRange(employee.getEmployeeId(), fromDate, toDate, this);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
        // No sync tasks exist for this screen, which matches the refresh item removed in
        // onCreateOptionsMenu.
        return null;
    }

    @Override
    protected Date getLastSyncDate() {
        return null;
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggregateData) {
        // The time log dialog gets the whole day record, while the factories below get only a
        // date.
        return new AbstractDayTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getEmployeeId(), aggregateData);
    }

    @Override
    protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData aggregateData) {
        // Only the day's date is taken from the record, and the employee id picks whose deviations
        // are shown.
        return new AbstractDayDeviationDialog.HREmployeeDeviationDialog(getActivity(), employee.getEmployeeId(), aggregateData.getDate());
    }

    @Override
    protected AbstractDayLeaveDialog getLeaveDialog(Date date) {
        return new AbstractDayLeaveDialog.HREmployeeLeaveDialog(getActivity(), employee.getEmployeeId(), date);
    }

    @Override
    protected AbstractPermissionDialog getPermissionDialog(Date date) {
        return new AbstractPermissionDialog.HREmployeePermissionDialog(getActivity(), employee.getEmployeeId(), date);
    }

    @Override
    protected AbstractHourlyOdDialog getHourlyOdDialog(Date date) {
        return new AbstractHourlyOdDialog.HREmployeeHourlyOnDutyDialog(getActivity(), employee.getEmployeeId(), date);
    }

    @Override
    protected AbstractDatewiseOnDutyDialog getDatewiseOdDialog(Date date) {
        return new AbstractDatewiseOnDutyDialog.HREmployeeDatewiseOnDutyDialog(getActivity(), employee.getEmployeeId(), date);
    }

    @Override
    protected AbstractDayLateDialog getLateDialog(Date date) {
        return new AbstractDayLateDialog.HREmployeeLateDialog(getActivity(), employee.getEmployeeId(), date);
    }

    @Override
    public boolean hasRightToRegularize() {
        return false;
    }
}
