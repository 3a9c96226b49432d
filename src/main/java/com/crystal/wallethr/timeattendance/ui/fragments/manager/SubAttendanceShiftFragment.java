/*
 * Subordinate variant of the shift report: the abstract base drives the view and paging, and this
 * class supplies the data hooks, each keyed by the subordinate's associate id. The subordinate is
 * put into the arguments by create and read back in onCreate, which has to happen before
 * onCreateView shows the name. Refresh uses the subordinate sync helper, while the last sync date
 * and page data come from AttendanceDataService. Day details open the employee time log dialog.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceShiftFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class SubAttendanceShiftFragment extends AbstractAttendanceShiftFragment {
    private AttendanceDataService service;
    private ApiMySubordinate subordinate;

    public SubAttendanceShiftFragment() {
    }

    /**
     * Use this factory rather than the bare constructor: onCreate reads the subordinate from these
     * arguments and fails without them.
     */
    public static SubAttendanceShiftFragment create(ApiMySubordinate subordinate)
    {
        SubAttendanceShiftFragment result = new SubAttendanceShiftFragment();
        Bundle args = new Bundle();
        args.putSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE, subordinate);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onDateClicked(Date attendanceDate) {

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        service = new AttendanceDataService(getActivity());
        subordinate = (ApiMySubordinate)getArguments().getSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        showEmployeeName(subordinate.getAssociateName());
        return result;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync helper) {
        // A single sync task scoped to this subordinate's attendance.
        return new SyncTask[] { service.getSubAttendanceSyncHelper(subordinate.getAssociateId()).getSyncTask(context, helper, false) };
    }

    @Override
    protected Date getLastSyncDate() {
        // Uses the subordinate's own sync date rather than the manager's.
        return service.getSubordinateLastSync(subordinate.getAssociateId());
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance timeAttendance) {
        return new AttendanceTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getAssociateId(), timeAttendance);
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Loads the given date range for this subordinate and returns the service's result to the
        // base class.
        return service.getSubordinateDataInRange(subordinate.getAssociateId(), startDate, endDate, this);
    }
}
