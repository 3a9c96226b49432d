/*
 * Shows the early-going view for one subordinate. The base fragment drives the screen, and these
 * overrides point it at that subordinate's employee id through one AggregateDataService. Refresh
 * runs a single aggregate sync task, and the last sync date is that service's stored date for the
 * employee, returned as is. The subordinate is read in onCreate from the APIMYSUBORDINATE argument
 * that create sets.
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
import com.crystal.wallethr.olms.ui.fragments.base.AbstractEarlyGoingFragment;

import java.util.Date;

public class SubordinateEarlyGoingFragment extends AbstractEarlyGoingFragment {
    private ApiMySubordinate subordinate;
    private AggregateDataService service;

    public static SubordinateEarlyGoingFragment create(ApiMySubordinate subordinate) {
        SubordinateEarlyGoingFragment fragment = new SubordinateEarlyGoingFragment();
        Bundle args = new Bundle();
        args.putSerializable("APIMYSUBORDINATE", subordinate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the attendance fragment, super.onCreate runs here before the service and
        // subordinate are set.
        super.onCreate(savedInstanceState);
        service = new AggregateDataService(getActivity());
        subordinate = (ApiMySubordinate) getArguments().getSerializable("APIMYSUBORDINATE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Needs subordinate, which onCreate has set by the time the view is built.
        showEmployeeName(subordinate.getAssociateName());

        return root;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync task_runner) {
        return new SyncTask[]{
                service.getSubAggregateSyncHelper(subordinate.getEmployeeId()).getSyncTask(context, task_runner, false)
        };
    }

    @Override
    protected Date getLastSyncDate() {
        // Returned unchanged, without the earliest-of-several and sentinel handling that the
        // attendance fragment applies.
        return service.getSubordinateLastSync(subordinate.getEmployeeId());
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData date) {
        return new AbstractDayTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    protected boolean loadPageData(Date from, Date to) {
        // This fragment is passed as the listener; the boolean result comes straight from the
        // service.
        return service.getSubordinateDataInRange(subordinate.getEmployeeId(), from, to, this);
    }
}
