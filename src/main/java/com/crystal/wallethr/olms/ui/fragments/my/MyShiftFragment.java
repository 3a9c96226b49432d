/*
 * Supplies the hooks that AbstractShiftFragment needs, all backed by one AggregateDataService: the
 * refresh sync task, the last sync date, the per-day time-log dialog and the page loader for a
 * date range. Taps on dates do nothing here.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractShiftFragment;

import java.util.Date;

public class MyShiftFragment extends AbstractShiftFragment {

    /**
     * Set in onCreate and read by every hook below, so any hook called before onCreate would find
     * it null.
     */
    private AggregateDataService aggService;

    public void onDateClicked(Date date) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.aggService = new AggregateDataService(this.getActivity());
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync dataSync) {
        // Returns a one-element array whose task is built on the ManualSync passed in by the
        // caller.
        return new SyncTask[] {
                this.aggService.getMySyncHelper().getSyncTask(
                        context, dataSync, false)
        };
    }

    @Override
    protected Date getLastSyncDate() {
        return this.aggService.getMyLastSync();
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData data) {
        return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(this.getActivity(), data);
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Passes this fragment along with the date range and returns the service's result
        // unchanged.
        return this.aggService.getMyDataInRange(startDate, endDate, this);
    }

    /**
     * Creates a new instance of this fragment.
     * @return A new instance of fragment MyShiftFragment.
     */
    public static MyShiftFragment create() {
        return new MyShiftFragment();
    }
}
