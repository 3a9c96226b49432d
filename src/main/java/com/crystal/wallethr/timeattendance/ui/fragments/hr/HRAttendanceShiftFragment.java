/*
 * HR view of one employee's shift calendar, built on AbstractAttendanceShiftFragment. The employee
 * comes from the EMPLOYEE argument that createfragment sets; the view shows the name, hides the
 * last-sync text and drops the refresh menu item. No last-sync date and no refresh tasks are
 * supplied. Page data is requested from AttendanceDataService by associate id with this fragment
 * as listener, and a day's details use the HR time-log dialog for the same associate.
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
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceShiftFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class HRAttendanceShiftFragment extends AbstractAttendanceShiftFragment {

    public static final String EMPLOYEE = "Employee";
    private ApiEmployeeInfo employee;
    private AttendanceDataService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceDataService(getActivity());
        // Requires the EMPLOYEE argument; onCreateView and every data call use this employee.
        employee = (ApiEmployeeInfo) getArguments().getSerializable(EMPLOYEE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        showEmployeeName(employee.getAssociateName());
        hideLastSync();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Lets the base class build its menu first and then removes refresh, matching the null
        // refresh tasks below.
        menu.removeItem(R.id.action_refresh);
    }

    @Override
    protected Date getLastSyncDate() {
        return null;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
        return null;
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance item) {
        // Builds the dialog for the shown employee's associate id, not the signed-in user's.
        return new AttendanceTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getAssociateId(), item);
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // Returns the service's answer as is, and this fragment receives the loaded data.
        return service.getHRDataInRange(employee.getAssociateId(), fromDate, toDate, this);
    }

    /**
     * An empty override, so tapping a day does nothing in this fragment.
     */
    @Override
    public void onDateClicked(Date date) {

    }

    /**
     * Puts the whole employee object under EMPLOYEE, the key onCreate reads back.
     */
    public static HRAttendanceShiftFragment createfragment(ApiEmployeeInfo info) {
        HRAttendanceShiftFragment fragment = new HRAttendanceShiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HRAttendanceShiftFragment.EMPLOYEE, info);
        fragment.setArguments(bundle);
        return fragment;
    }
}
