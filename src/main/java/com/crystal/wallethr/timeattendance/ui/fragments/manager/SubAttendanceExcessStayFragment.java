/*
 * Shows one subordinate's excess stay on the inherited calendar. onCreate reads the subordinate
 * from the arguments, and its associate id drives page loads, the refresh task, the last-sync
 * date, the time-log dialog and the excess-stay dialog, while its name labels the header. The
 * fragment must be created through create, or getArguments is null in onCreate. Every later
 * callback dereferences subordinate, so onCreate must run first.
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
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceExcessStayFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceExcessStayDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Excess-stay calendar of one subordinate.
 */
public class SubAttendanceExcessStayFragment extends AbstractAttendanceExcessStayFragment {

    /**
     * Created in onCreate from the hosting activity.
     */
    private AttendanceDataService attService;
    /**
     * Null until onCreate runs.
     */
    private ApiMySubordinate subordinate;

    /**
     * The subordinate goes into the arguments under the key SubAttendanceReportFragment uses, so
     * it survives fragment recreation.
     */
    public static SubAttendanceExcessStayFragment create(ApiMySubordinate subordinate) {
        SubAttendanceExcessStayFragment fragment = new SubAttendanceExcessStayFragment();
        Bundle args = new Bundle();
        args.putSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE, subordinate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attService = new AttendanceDataService(getActivity());
        // Throws if the fragment was built without create, because getArguments is then null.
        subordinate = (ApiMySubordinate) getArguments().getSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view exists, so the name has a place to appear.
        showEmployeeName(subordinate.getAssociateName());
        return view;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
        // Refresh syncs only this subordinate's attendance.
        return new SyncTask[]{attService.getSubAttendanceSyncHelper(subordinate.getAssociateId()).getSyncTask(context, sync, false)};
    }

    @Override
    protected Date getLastSyncDate() {
        // The last sync of this subordinate alone, shown by the base screen.
        return attService.getSubordinateLastSync(subordinate.getAssociateId());
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Passes this fragment as the callback for the loaded range and returns the service's
        // boolean to the base loader.
        return attService.getSubordinateDataInRange(subordinate.getAssociateId(), startDate, endDate, this);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance attendance) {
        return new AttendanceTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getAssociateId(), attendance);
    }

    @Override
    protected AttendanceExcessStayDialog getExcessStayDialog(Date date) {
        // Called with the tapped date, and opens that subordinate's excess stay for the day.
        return new AttendanceExcessStayDialog.EmployeeExcessStayDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    public void onDateClicked(Date date) {
        // Only days whose record has both an excess-stay start and end reach the base handler and the choice dialog.
        ITimeAttendance attendance = (ITimeAttendance) calendarView.getCache(date);
        // A day with only one of the two excess-stay times, or with no record, ignores taps.
        if (attendance != null && attendance.getExcessStayStart() != null && attendance.getExcessStayEnd() != null) {
            super.onDateClicked(date);
            // The cache is re-read after the base handler, so the choice dialog uses the current
            // record and is skipped if none remains.
            attendance = (ITimeAttendance) calendarView.getCache(date);
            if (attendance != null) {
                showChoiceDialog(attendance, date);
            }
        }
    }
}
