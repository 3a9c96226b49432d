/*
 * Shows early-going attendance on a calendar by filling the hooks of the base early-going
 * fragment. Two services made in onCreate back it: the attendance data service gives page loads,
 * one refresh task and one last-sync time, and the time-log service gives the second refresh task
 * and a second last-sync time. A tapped date gets the base handling and a choice dialog only when
 * its cached entry has both an early-going start and end.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEarlyGoingFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyGoingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Contains the operations for viewing the Early going of the attendance
 */
public class MyAttendanceEarlyGoingFragment extends AbstractAttendanceEarlyGoingFragment {

    private DRequestTypeEnum deviationRequest;

    private AttendanceDataService attDataService;
    private AttendanceTimeLogService timeLogService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services must exist before the base class calls getRefreshTask, getLastSyncDate or
        // loadPageData, since those methods use them without null checks.
        attDataService = new AttendanceDataService(getActivity());
        timeLogService = new AttendanceTimeLogService(getActivity());
    }

    @Override
    protected AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date) {
        return new AttendanceEarlyGoingDialog.MyEarlyGoingDialog(getActivity(), date);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync nSyncProgress) {
        // A refresh runs two tasks, one per service, sharing the same progress object.
        return new SyncTask[]{
                attDataService.getMySyncHelper().getSyncTask(context, nSyncProgress, false),
                timeLogService.getSyncHelper().getSyncTask(context, nSyncProgress, false)
        };
    }

    @Override
    public void onDateClicked(final Date date){
        final ITimeAttendance  timeAttendance = (ITimeAttendance) calendarView.getCache(date);
        DateTimeHelper.getTodayDate(-1);
        // A date with no cached attendance entry ignores the tap.
        if(timeAttendance == null){
            return;
        }
        // Both bounds are required, so a day with only a start or only an end stays inert.
        if(timeAttendance.getEarlyGoingStart() != null && timeAttendance.getEarlyGoingEnd() != null) {
            showSupperOnDateClicked(date);
        }
    }

    /**
     * Runs the base tap handling, then looks the date up again and opens the choice dialog only if
     * an entry is still cached.
     */
    private void showSupperOnDateClicked(final Date date){
        super.onDateClicked(date);
        final ITimeAttendance  timeAttendance = (ITimeAttendance) calendarView.getCache(date);
        if(timeAttendance != null){
            showChoiceDialog(timeAttendance, date);
        }
    }

    @Override
    protected Date getLastSyncDate() {
        // Starts from the DateTimeHelper date and lowers it to whichever last-sync time is
        // earlier. For example, with that date at 200, data sync at 100 and time-log sync at 50,
        // the result is 50.
        Date todayDate = DateTimeHelper.getTodayDate(10);
        Date d = todayDate;
        if (attDataService.getMyLastSync() != null && d.getTime() > attDataService.getMyLastSync().getTime())
            d = attDataService.getMyLastSync();
        if (timeLogService.getLastSync() != null && d.getTime() > timeLogService.getLastSync().getTime())
            d = timeLogService.getLastSync();
        // If neither sync time was earlier, for instance when both are null, the method returns
        // null instead of the starting date.
        return (d.getTime() == todayDate.getTime())? null: d;
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // Passes this fragment along with the range, and the service's boolean result goes back to
        // the base class unchanged.
        return attDataService.getMyDataInRange(fromDate, toDate, this);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance timeAttendance) {
        return new AttendanceTimeLogDialog.MyDayTimeLogDialog(getActivity(), timeAttendance);
    }

    public static MyAttendanceEarlyGoingFragment create() {
        return new MyAttendanceEarlyGoingFragment();
    }

}
