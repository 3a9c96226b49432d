/*
 * Supplies the signed-in user's own data to the shared deviation calendar in
 * AbstractDeviationFragment. A refresh syncs aggregate data and time logs together, and a page
 * load asks AggregateDataService for the user's aggregate data in the page's range. Clicks open
 * the user's own day-deviation and time-log dialogs. The last-sync time shown is the earlier of
 * the two services' sync times, and both isHR and isManager return false.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDeviationFragment;

import java.util.Date;

/**
 * Fragment to display all the deviations.
 */
public class MyDeviationFragment extends AbstractDeviationFragment {

    private AggregateDataService aggService;
    private DRequestTypeEnum deviationRequest;
    private TimeLogService timeLogService;
    private Drawable drawableStripe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aggService = new AggregateDataService(getActivity());
        timeLogService = new TimeLogService(getActivity());
        drawableStripe = getResources().getDrawable(R.drawable.stripe);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context appCtx, ManualSync manualSync) {
        // Both tasks run in one manual sync, so a single refresh updates the aggregate data and
        // the time logs.
        SyncTask aggTask = aggService.getMySyncHelper().getSyncTask(appCtx, manualSync, false);
        SyncTask timeLogTask = timeLogService.getSyncHelper().getSyncTask(appCtx, manualSync, false);
        return new SyncTask[]{aggTask, timeLogTask};
    }

    @Override
    protected Date getLastSyncDate() {
        // Returns the earlier of the two services' last sync times that lie before now. Aggregate
        // data synced at 09:00 and time logs at 08:30 gives 08:30. If only one service has a time,
        // that one is used; if neither does, lastSyncDate is still now and null is returned.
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
        return new AbstractDayDeviationDialog.MyDayDeviationDialog(getActivity(), aggregateData.getDate());
    }


    /**
     * Gives callers the base class's click handling.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggData) {
        return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(getActivity(), aggData);
    }

    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // This fragment is passed as the listener that receives the range result.
        return aggService.getMyDataInRange(fromDate, toDate, this);
    }

    @Override
    public boolean isHR() {
        return false;
    }

    @Override
    public boolean isManager() {
        return false;
    }

    public static MyDeviationFragment create() {
        return new MyDeviationFragment();
    }
}
