/*
 * Shows effective working hours on a calendar by filling the hooks of the base effective-hours
 * fragment from one attendance service created in onCreate. That service supplies the single
 * refresh task, the last-sync date and page loads over a date range. A tapped date gets the base
 * handling and a choice dialog only when its cached entry has non-zero effective minutes.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEffectiveHoursFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Contains the operations for viewing the effective working hours of the attendance
 */
public class MyAttendanceEffectiveHoursFragment extends AbstractAttendanceEffectiveHoursFragment {

    private AttendanceDataService attService;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later hooks use this service without null checks, so it must be set before the base
        // class refreshes or loads pages.
        attService = new AttendanceDataService(getActivity());
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync nSyncProgress) {
        return new SyncTask[]{
                attService.getMySyncHelper().getSyncTask(context, nSyncProgress, false)
        };
    }

    @Override
    protected Date getLastSyncDate() {
        // The service's last-sync date is returned as is, with no cap, so it may be null.
        return attService.getMyLastSync();
    }

    @Override
    public void onDateClicked(final Date date){
        final ITimeAttendance  timeAttendance = (ITimeAttendance) calendarView.getCache(date);
        DateTimeHelper.getTodayDate(-1);
        if(timeAttendance == null){
            return;
        }
        // Only exactly zero minutes is skipped, so any other value, negative included, opens the
        // dialog.
        if(timeAttendance.getEffectiveHoursMins() != 0) {
            showSupperOnDateClicked(date);
        }
    }


    /**
     * Runs the base tap handling, then reads the cache again and shows the choice dialog only if
     * the entry is still there.
     */
    private void showSupperOnDateClicked(final Date date){
        super.onDateClicked(date);
        final ITimeAttendance  timeAttendance = (ITimeAttendance) calendarView.getCache(date);
        if(timeAttendance != null){
            showChoiceDialog(timeAttendance, date);
        }
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // The boolean from the service is handed straight back to the base class, with this
        // fragment passed along with the range.
        return attService.getMyDataInRange(fromDate, toDate, this);
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance timeAttendance) {
        return new AttendanceTimeLogDialog.MyDayTimeLogDialog(getActivity(), timeAttendance);
    }

    public static MyAttendanceEffectiveHoursFragment create(){
        final MyAttendanceEffectiveHoursFragment fragment = new MyAttendanceEffectiveHoursFragment();
        return fragment;
    }
}
