/*
 * Shows one subordinate's full attendance calendar to a manager. SubAbstractAttendanceFragment
 * supplies the layout, the paging and the day-tap handling, and this class supplies only the data
 * source and the dialogs. The subordinate travels in the fragment arguments from create and is
 * read back in onCreate. From then on, its associate id keys every hook: the refresh sync task,
 * the last-sync date, the range load for each page and every day dialog. onCreate must run before
 * any hook, since each one dereferences the subordinate field.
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
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyGoingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceExcessStayDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceGeneralDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLateDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLeaveDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceOnDutyDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendancePermissionDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.base.SubAbstractAttendanceFragment;

import java.util.Date;

/**
 * Full attendance calendar of one subordinate. Data, sync and every day dialog use the
 * subordinate's associate id from the arguments.
 */
public class SubAttendanceFragment extends SubAbstractAttendanceFragment {

    /**
     * Built in onCreate from the hosting activity; every data hook below goes through it.
     */
    private AttendanceDataService attService;
    /**
     * Nothing here checks this for null, so the fragment must come from create or carry the same
     * argument.
     */
    private ApiMySubordinate subordinate;

    /**
     * The subordinate goes into the arguments under the key SubAttendanceReportFragment uses, so
     * it survives fragment recreation.
     */
    public static SubAttendanceFragment create(ApiMySubordinate subordinate) {
        SubAttendanceFragment fragment = new SubAttendanceFragment();
        Bundle args = new Bundle();
        args.putSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE, subordinate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attService = new AttendanceDataService(getActivity());
        // The system restores fragment arguments on recreation, so the subordinate is read back
        // here each time the fragment is created.
        subordinate = (ApiMySubordinate) getArguments().getSerializable(SubAttendanceReportFragment.API_MY_SUBORDINATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name is set after the base view has been built, and again each time the view is
        // recreated.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        showEmployeeName(subordinate.getAssociateName());
        return view;
    }

    /**
     * Passing false is the same choice the other screens here make when they build a refresh sync
     * task.
     */
    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
        // Refresh syncs only this subordinate's attendance.
        return new SyncTask[]{attService.getSubAttendanceSyncHelper(subordinate.getAssociateId()).getSyncTask(context, sync, false)};
    }

    @Override
    protected Date getLastSyncDate() {
        // Looked up per associate id, so each subordinate has their own last-sync time.
        return attService.getSubordinateLastSync(subordinate.getAssociateId());
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Loads only this associate's records between the page's start and end dates, with this
        // fragment as the listener. The boolean is passed back unchanged from the service.
        return attService.getSubordinateDataInRange(subordinate.getAssociateId(), startDate, endDate, this);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance attendance) {
        // Unlike the dialogs below, this one receives the tapped day's attendance record rather
        // than just its date.
        return new AttendanceTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getAssociateId(), attendance);
    }

    @Override
    protected AttendanceLeaveDialog getLeaveDialog(Date date) {
        // Each dialog hook from here on builds the Employee variant from the current activity,
        // this associate id and the tapped date.
        return new AttendanceLeaveDialog.EmployeeLeaveDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendanceLateDialog getLateDialog(Date date) {
        return new AttendanceLateDialog.EmployeeLateDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date) {
        return new AttendanceEarlyComingDialog.EmployeeEarlyComingDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date) {
        return new AttendanceEarlyGoingDialog.EmployeeEarlyGoingDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendanceExcessStayDialog getExcessStayDialog(Date date) {
        return new AttendanceExcessStayDialog.EmployeeExcessStayDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendancePermissionDialog getPermissionDialog(Date date) {
        return new AttendancePermissionDialog.EmployeePermissionDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendanceOnDutyDialog getOnDutyDialog(Date date) {
        // On-duty is the one hook that uses the date-wise Employee variant.
        return new AttendanceOnDutyDialog.EmployeeDatewiseOnDutyDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    protected AttendanceGeneralDialog getGeneralDialog(Date date) {
        return new AttendanceGeneralDialog.EmployeeGeneralDialog(getActivity(), subordinate.getAssociateId(), date);
    }
}
