/*
 * Fills in the user-specific hooks of the attendance calendar. onCreate builds five services; the
 * refresh hook turns each one into a sync task, and page loading reads the user's own attendance
 * for a date range. Each dialog factory returns the own-user variant of that dialog, built from
 * the activity and the given date or record. The last-sync hook always returns null.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyGoingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceExcessStayDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceGeneralDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLateDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLeaveDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceOnDutyDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendancePermissionDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceRegularizationDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Fragment showing the user's own attendance
 */
public class MyAttendanceFragment extends AbstractAttendanceFragment {

    /**
     * All five services are created in onCreate, so getRefreshTask and loadPageData depend on
     * onCreate having run first.
     */
    private AttendanceDataService attService;
    private AttendanceEventService eventService;
    private AttendanceTimeLogService timeLogService;
    private AttendanceRequestService requestService;
    private AttendanceRegularizationService regularizationService;

    /**
     * Sets no arguments.
     */
    public static MyAttendanceFragment create() {
        MyAttendanceFragment fragment = new MyAttendanceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attService = new AttendanceDataService(getActivity());
        eventService = new AttendanceEventService(getActivity());
        timeLogService = new AttendanceTimeLogService(getActivity());
        requestService = new AttendanceRequestService(getActivity());
        regularizationService = new AttendanceRegularizationService(getActivity());
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
        // Five tasks run in one refresh. The event-type and request tasks are built with the
        // activity, the other three with the passed context, and every task gets false as its
        // third argument.
        return new SyncTask[]{
                eventService.getEventTypeSyncHelper().getSyncTask(getActivity(), sync, false),
                timeLogService.getSyncHelper().getSyncTask(context, sync, false),
                requestService.getMyRequestSyncHelper().getSyncTask(getActivity(), sync, false),
                attService.getValidationGroupingSyncHelper().getSyncTask(context, sync, false),
                regularizationService.getMySyncHelper().getSyncTask(context, sync, false)
        };
    }

    @Override
    protected Date getLastSyncDate() {
        DateTimeHelper.getTodayDate(10);
        // No last sync date is ever reported from this fragment.
        return null;
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Passes this fragment as the listener and returns the service's boolean result unchanged.
        return attService.getMyDataInRange(startDate, endDate, this);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance timeAttendance) {
        // Every dialog factory below follows the same pattern, returning the own-user subclass
        // bound to getActivity(), so each must be called while the fragment is attached.
        return new AttendanceTimeLogDialog.MyDayTimeLogDialog(getActivity(), timeAttendance);
    }

    @Override
    protected AttendanceLeaveDialog getLeaveDialog(Date date) {
        return new AttendanceLeaveDialog.MyDayLeaveDialog(getActivity(), date);
    }

    @Override
    protected AttendanceLateDialog getLateDialog(Date date) {
        return new AttendanceLateDialog.MyDayLateDialog(getActivity(), date);
    }

    @Override
    protected AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date) {
        return new AttendanceEarlyGoingDialog.MyEarlyGoingDialog(getActivity(), date);
    }

    @Override
    protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date) {
        return new AttendanceEarlyComingDialog.MyEarlyComingDialog(getActivity(), date);
    }

    @Override
    protected AttendanceExcessStayDialog getExcessStayDialog(Date date) {
        return new AttendanceExcessStayDialog.MyExcessStayDialog(getActivity(), date);
    }

    @Override
    protected AttendancePermissionDialog getPermissionDialog(Date date) {
        return new AttendancePermissionDialog.MyPermissionDialog(getActivity(), date);
    }

    @Override
    protected AttendanceOnDutyDialog getOnDutyDialog(Date date) {
        // Uses the date-wise on-duty dialog variant.
        return new AttendanceOnDutyDialog.MyDatwiseOnDutyDialog(getActivity(), date);
    }

    @Override
    protected AttendanceGeneralDialog getGeneralDialog(Date date) {
        return new AttendanceGeneralDialog.MyGeneralDialog(getActivity(), date);
    }

    @Override
    protected AttendanceRegularizationDialog getRegularizationDialog(Date date) {
        return new AttendanceRegularizationDialog.MyRegularizationDialog(getActivity(), date);
    }

    /**
     * Exposes the base class tap handling as a public method, so code outside this class can run
     * it directly for a given date.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
    }
}
