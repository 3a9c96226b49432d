/*
 * Shows one subordinate's effective hours on the inherited calendar. The subordinate read from the
 * arguments in onCreate supplies the associate id for page loads, the refresh task, the last-sync
 * date and the time-log dialog, and supplies the name for the header. The fragment must be built
 * through create so that getArguments is non-null. onCreate has to run before the other callbacks,
 * which all dereference subordinate.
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
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEffectiveHoursFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Effective-hours calendar of one subordinate.
 */
public class SubAttendanceEffectiveHoursFragment extends AbstractAttendanceEffectiveHoursFragment {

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
    public static SubAttendanceEffectiveHoursFragment create(ApiMySubordinate subordinate) {
        SubAttendanceEffectiveHoursFragment fragment = new SubAttendanceEffectiveHoursFragment();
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
        // A per-subordinate sync date shown by the base screen, unlike the HR views, which have
        // none.
        return attService.getSubordinateLastSync(subordinate.getAssociateId());
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Passes this fragment as the callback that receives the loaded range, and returns the
        // service's boolean to the base page loader.
        return attService.getSubordinateDataInRange(subordinate.getAssociateId(), startDate, endDate, this);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance attendance) {
        // The employee time-log dialog, keyed by the subordinate's id.
        return new AttendanceTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getAssociateId(), attendance);
    }

    @Override
    public void onDateClicked(Date date) {
        // Only days whose record has effective hours reach the base handler and the choice dialog.
        ITimeAttendance attendance = (ITimeAttendance) calendarView.getCache(date);
        // Null records and days with zero effective minutes ignore taps.
        if (attendance != null && attendance.getEffectiveHoursMins() != 0) {
            super.onDateClicked(date);
            // The cache is read again after the base handler, and the choice dialog is skipped if
            // the day's record is now gone.
            attendance = (ITimeAttendance) calendarView.getCache(date);
            if (attendance != null) {
                showChoiceDialog(attendance, date);
            }
        }
    }
}
