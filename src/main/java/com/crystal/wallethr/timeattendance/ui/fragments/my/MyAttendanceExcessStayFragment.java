/*
 * Supplies the user-specific hooks of the excess-stay calendar: the own-data sync task, the
 * last-sync date, loading a page's data for a date range, and the dialogs for a day. A tap is
 * handled only when the cached record for that day has both an excess stay start and end. It then
 * runs the base class tap handling and shows a choice dialog for that record.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceExcessStayFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceExcessStayDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Fragment showing the user's own excess stay
 */
public class MyAttendanceExcessStayFragment extends AbstractAttendanceExcessStayFragment {

    /**
     * Created in onCreate; the refresh, last-sync and page-loading hooks all depend on it.
     */
    private AttendanceDataService attService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attService = new AttendanceDataService(getActivity());
    }

    @Override
    protected AttendanceExcessStayDialog getExcessStayDialog(Date date) {
        return new AttendanceExcessStayDialog.MyExcessStayDialog(getActivity(), date);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
        // A single task from the own-data sync helper, built with false as its third argument.
        return new SyncTask[]{
                attService.getMySyncHelper().getSyncTask(context, sync, false)
        };
    }

    @Override
    protected Date getLastSyncDate() {
        return attService.getMyLastSync();
    }

    @Override
    public void onDateClicked(Date date) {
        // Unlike the excess break screen, this cache holds a single ITimeAttendance per day, not a
        // list.
        ITimeAttendance attendance = (ITimeAttendance) calendarView.getCache(date);

        DateTimeHelper.getTodayDate(-1);

        // Days with no record, or with a missing excess stay start or end, are ignored.
        if (attendance == null) {
            return;
        } else if (attendance.getExcessStayStart() == null || attendance.getExcessStayEnd() == null)
            return;

        showSupperOnDateClicked(date);
    }

    private void showSupperOnDateClicked(Date date) {
        // The base class handling runs first; the cache is then read again before the choice
        // dialog is shown.
        super.onDateClicked(date);

        ITimeAttendance attendance = (ITimeAttendance) calendarView.getCache(date);
        if (attendance != null) {
            showChoiceDialog(attendance, date);
        }
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance timeAttendance) {
        return new AttendanceTimeLogDialog.MyDayTimeLogDialog(getActivity(), timeAttendance);
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        return attService.getMyDataInRange(startDate, endDate, this);
    }

    public static MyAttendanceExcessStayFragment create() {
        MyAttendanceExcessStayFragment fragment = new MyAttendanceExcessStayFragment();
        return fragment;
    }
}
