/*
 * Supplies the pieces AbstractAttendanceFragment leaves open: the sync tasks its refresh runs, the
 * loader for a date range, and the dialog variants it opens for a date or aggregate record. The
 * services are created in onCreate, so any hook that uses them must run after it. The regularize
 * right is looked up once and then cached for the life of the instance.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAttendanceFragment;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDatewiseOnDutyDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLateDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLeaveDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractHourlyOdDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractPermissionDialog;

import java.util.Date;
import java.util.UUID;

public class MyAttendanceFragment extends AbstractAttendanceFragment {

    private AggregateDataService aggService;
    private TimeLogService timeLogService;
    private DeviationService devService;
    private OnDutyService onDutyService;
    private LeaveRequestService leaveService;
    private PermissionService permissionService;
    private DRequestTypeEnum deviationRequest;
    /**
     * Boxed so that null can mean the right has not been looked up yet.
     */
    private Boolean hasRightToRegularize;

    public static MyAttendanceFragment create() {
        return new MyAttendanceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeLogService = new TimeLogService(getActivity());
        aggService = new AggregateDataService(getActivity());
        devService = new DeviationService(getActivity());
        onDutyService = new OnDutyService(getActivity());
        leaveService = new LeaveRequestService(getActivity());
        permissionService = new PermissionService(getActivity());
    }


    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
        // Seven tasks in a fixed order: aggregate data, time log, deviation requests, hourly
        // on-duty, datewise on-duty, leave requests and permissions. The array size must match the
        // number of slots filled, or the base class receives null entries.
        SyncTask[] tasks = new SyncTask[7];
        tasks[0] = aggService.getMySyncHelper().getSyncTask(getActivity(), manualSync, false);
        tasks[1] = timeLogService.getSyncHelper().getSyncTask(context, manualSync, false);
        tasks[2] = devService.getMyDeviationRequestSyncHelper().getSyncTask(context, manualSync, false);
        tasks[3] = onDutyService.getHourlyOnDutySyncHelper().getSyncTask(context, manualSync, false);
        tasks[4] = onDutyService.getDatewiseOnDutySyncHelper().getSyncTask(context, manualSync, false);
        tasks[5] = leaveService.getMyLeaveRequestSyncHelper().getSyncTask(context, manualSync, false);
        tasks[6] = permissionService.getMyPermissionSyncHelper().getSyncTask(context, manualSync, false);
        return tasks;
    }

    @Override
    protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData agg) {
        // The deviation dialog gets only the record's date, while the time-log dialog below
        // receives the whole aggregate record.
        return new AbstractDayDeviationDialog.MyDayDeviationDialog(getActivity(), agg.getDate());
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData agg) {
        return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(getActivity(), agg);
    }

    @Override
    protected Date getLastSyncDate() {
        // Supplies no last-sync date to the base class.
        return null;
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Delegates to the aggregate service with this fragment as its third argument and returns
        // the service's boolean result unchanged.
        return aggService.getMyDataInRange(startDate, endDate, this);
    }

    @Override
    protected AbstractDayLeaveDialog getLeaveDialog(Date date) {
        return new AbstractDayLeaveDialog.MyDayLeaveDialog(getActivity(), date);
    }

    @Override
    protected AbstractPermissionDialog getPermissionDialog(Date date) {
        return new AbstractPermissionDialog.MyPermissionDialog(getActivity(), date);
    }

    @Override
    protected AbstractHourlyOdDialog getHourlyOdDialog(Date date) {
        return new AbstractHourlyOdDialog.MyHourlyOnDutyDialog(getActivity(), date);
    }

    @Override
    protected AbstractDatewiseOnDutyDialog getDatewiseOdDialog(Date date) {
        return new AbstractDatewiseOnDutyDialog.MyDatwiseOnDutyDialog(getActivity(), date);
    }

    @Override
    protected AbstractDayLateDialog getLateDialog(Date date) {
        return new AbstractDayLateDialog.MyDayLateDialog(getActivity(), date);
    }

    /**
     * Gives callers a way to reach the base class's date-click handling directly.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
    }

    @Override
    public boolean hasRightToRegularize() {
        // Returns the cached answer, so the menu-rights query runs only until a result has been
        // stored.
        if (hasRightToRegularize != null)
            return hasRightToRegularize;

        // UUID.fromString throws IllegalArgumentException if the resource text is not in UUID
        // form; in that case nothing is cached and the next call tries again.
        UUID regularizeUuid = UUID.fromString(getString(R.string.Employee_UUID));
        String regularizeRight = getString(R.string.Employee_Rights);
        hasRightToRegularize = aggService.hasMenuRights(regularizeUuid, regularizeRight);

        return hasRightToRegularize;
    }

}
