/*
 * Shows the current user's shift report by supplying the base shift fragment with the user's own
 * data from AttendanceDataService: its sync task, its last sync date, its records for a date range
 * and a day time-log dialog. attService is created in onCreate, so each service-backed method
 * depends on onCreate having run first.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceShiftFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class MyAttendanceShiftFragment extends AbstractAttendanceShiftFragment {

    private AttendanceDataService attService;

    public static MyAttendanceShiftFragment create() {
        MyAttendanceShiftFragment f = new MyAttendanceShiftFragment();
        return f;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attService = new AttendanceDataService(getActivity());
    }

    @Override
    protected SyncTask[] getRefreshTask(Context ctx, ManualSync manualSync) {
        // Returns a one-element array holding the user's own sync task, built with the flag false.
        return new SyncTask[]{attService.getMySyncHelper().getSyncTask(ctx, manualSync, false)};
    }


    @Override
    protected Date getLastSyncDate() {
        return attService.getMyLastSync();
    }

    protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance timeAtt) {
        return new AttendanceTimeLogDialog.MyDayTimeLogDialog(getActivity(), timeAtt);
    }

    /**
     * Passes the range and this fragment to the service and returns the service's boolean result
     * unchanged.
     */
    protected boolean loadPageData(Date from, Date to) {
        return attService.getMyDataInRange(from, to, this);
    }

    /**
     * Date clicks are deliberately ignored on this screen.
     */
    @Override
    public void onDateClicked(Date date) {
    }

}
