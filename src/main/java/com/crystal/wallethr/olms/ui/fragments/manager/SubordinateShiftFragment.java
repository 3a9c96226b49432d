/*
 * Shows the shift calendar for one subordinate by pointing the base shift fragment's hooks at that
 * employee's id. create stores the subordinate in the arguments and onCreate reads it back, so
 * onCreate must precede every other override. Sync, the last-sync date, range loading and the day
 * time-log dialog share one AggregateDataService, keyed by the employee id. Tapping a date is
 * overridden to do nothing.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractShiftFragment;

import java.util.Date;

public class SubordinateShiftFragment extends AbstractShiftFragment {

    private ApiMySubordinate subordinate;
    private AggregateDataService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once from the host activity and reused by the refresh, sync-date and range-load
        // overrides.
        service = new AggregateDataService(getActivity());
        subordinate = (ApiMySubordinate) getArguments().getSerializable("APIMYSUBORDINATE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view exists, so the subordinate's name lands on the inflated layout.
        showEmployeeName(subordinate.getAssociateName());
        return view;
    }

    /**
     * Empty on purpose of the code as written: date taps never reach the base handler, so no
     * per-day dialog opens on this screen.
     */
    @Override
    public void onDateClicked(Date date) {

    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
        // One sync task for this employee id; the false flag is passed through unchanged.
        return new SyncTask[]{ service.getSubAggregateSyncHelper(subordinate.getEmployeeId()).getSyncTask(context, sync, false) };
    }

    @Override
    protected Date getLastSyncDate() {
        return service.getSubordinateLastSync(subordinate.getEmployeeId());
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData data) {
        return new AbstractDayTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getEmployeeId(), data);
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Returns the service's boolean as is, with this fragment handed over for the requested
        // range.
        return service.getSubordinateDataInRange(subordinate.getEmployeeId(), startDate, endDate, this);
    }

    /**
     * Stores the subordinate under the key onCreate reads back; without arguments, onCreate
     * throws.
     */
    public static SubordinateShiftFragment create(ApiMySubordinate subordinate) {
        SubordinateShiftFragment fragment = new SubordinateShiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("APIMYSUBORDINATE", subordinate);
        fragment.setArguments(bundle);
        return fragment;
    }
}
