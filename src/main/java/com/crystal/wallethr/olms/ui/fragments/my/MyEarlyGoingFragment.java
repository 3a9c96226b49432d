/*
 * Supplies the signed-in user's own data to the early-going calendar in
 * AbstractEarlyGoingFragment. Refresh, the last-sync time, page loading and the time-log dialog
 * work as in the user's deviation calendar: two sync tasks, the earlier of the two services' sync
 * times, and aggregate data for the page's range. A day click reaches the base handler only when
 * the day's cached aggregate data holds an early-going entry. The day-deviation and
 * deviation-request dialog factories both return null here.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAddEditDeviationRequestDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractEarlyGoingFragment;

import java.util.Date;

/**
 * Fragment to display the user's early going days.
 */
public class MyEarlyGoingFragment extends AbstractEarlyGoingFragment {

    private AggregateDataService aggService;
    private DRequestTypeEnum deviationRequest;
    private TimeLogService timeLogService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aggService = new AggregateDataService(getActivity());
        timeLogService = new TimeLogService(getActivity());
    }

    @Override
    protected SyncTask[] getRefreshTask(Context appCtx, ManualSync manualSync) {
        // A refresh syncs aggregate data and time logs in one manual sync.
        SyncTask aggTask = aggService.getMySyncHelper().getSyncTask(appCtx, manualSync, false);
        SyncTask timeLogTask = timeLogService.getSyncHelper().getSyncTask(appCtx, manualSync, false);
        return new SyncTask[]{aggTask, timeLogTask};
    }

    @Override
    public void onDateClicked(Date date) {
        // The calendar cache holds one aggregate-data object per day here, not a list.
        IAggregateData aggData = (IAggregateData) calendarView.getCache(date);
        DateTimeHelper.getTodayDate(-1);
        // Days with no cached aggregate data, or with no early-going entry, ignore the click.
        if (aggData == null) {
            return;
        }
        if (aggData.getEarlyGoing() == null) {
            return;
        }

        showSupperOnDateClicked(date);
    }

    private void showSupperOnDateClicked(Date date) {
        super.onDateClicked(date);
    }

    @Override
    protected Date getLastSyncDate() {
        // Returns the earliest last-sync time before now across aggregate data and time logs.
        // Aggregate data synced at 09:00 and time logs at 08:30 gives 08:30; null is returned when
        // neither service has synced before now.
        Date now = DateTimeHelper.getTodayDate(10);
        Date lastSyncDate = now;
        if (aggService.getMyLastSync() != null && now.getTime() > aggService.getMyLastSync().getTime()) {
            lastSyncDate = aggService.getMyLastSync();
        }
        if (timeLogService.getLastSync() != null && lastSyncDate.getTime() > timeLogService.getLastSync().getTime()) {
            lastSyncDate = timeLogService.getLastSync();
        }

        // No earlier sync date found, so report none
        if (lastSyncDate.getTime() == now.getTime()) {
            return null;
        }

        return lastSyncDate;
    }

    @Override
    protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData aggregateData) {
        return null;
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggData) {
        return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(getActivity(), aggData);
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // Each page requests the user's aggregate data for the page's range, with this fragment
        // receiving the result.
        return aggService.getMyDataInRange(fromDate, toDate, this);
    }

    @Override
    protected AbstractAddEditDeviationRequestDialog createRequestDeviationDialog(IAggregateData aggregateData) {
        return null;
    }

    public static MyEarlyGoingFragment create() {
        return new MyEarlyGoingFragment();
    }
}
