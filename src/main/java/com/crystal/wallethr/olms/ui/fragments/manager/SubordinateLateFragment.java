/*
 * Shows the late-arrival calendar for one subordinate, feeding that employee's id into the base
 * late fragment's hooks. create puts the subordinate into the arguments, and onCreate must read it
 * before any other override uses it. Aggregate sync, the last-sync date and range loading go
 * through an AggregateDataService built in onCreate. A date tap is filtered against the calendar's
 * cached aggregate for that day. Only days that have a late value go on to the base click handling
 * and then the choice dialog. refresh just re-runs the base refresh action.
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
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLateDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractLateFragment;

import java.util.Date;

public class SubordinateLateFragment extends AbstractLateFragment {

    private ApiMySubordinate subordinate;
    private AggregateDataService aggService;
    private DeviationService devService;
    private DRequestTypeEnum deviationRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The aggregate service is created here once and reused by every sync and load override
        // below.
        aggService = new AggregateDataService(getActivity());
        subordinate = (ApiMySubordinate) getArguments().getSerializable("APIMYSUBORDINATE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Placed after super.onCreateView so the name is set on the inflated base view.
        showEmployeeName(subordinate.getAssociateName());
        return view;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
        // A single sync task for this employee id; the false flag is passed through as is.
        return new SyncTask[]{ aggService.getSubAggregateSyncHelper(subordinate.getEmployeeId()).getSyncTask(context, sync, false) };
    }

    @Override
    protected Date getLastSyncDate() {
        return aggService.getSubordinateLastSync(subordinate.getEmployeeId());
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData data) {
        return new AbstractDayTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getEmployeeId(), data);
    }

    @Override
    protected boolean loadPageData(Date startDate, Date endDate) {
        // Returns the service's boolean unchanged, passing this fragment along with the range.
        return aggService.getSubordinateDataInRange(subordinate.getEmployeeId(), startDate, endDate, this);
    }

    @Override
    public void onDateClicked(Date date) {
        IAggregateData data = (IAggregateData) calendarView.getCache(date);

        DateTimeHelper.getTodayDate(-1);
        // A day with no cached aggregate is ignored, and so is a day whose getLate() is null. For
        // example, an on-time day with a cache entry but no late value does nothing.
        if(data == null ) {
            return;
        }
        else if (data.getLate()!=null){
            showSuperOnDateClicked(date);
        }
    }

    @Override
    public void showSuperOnDateClicked(Date date) {
        // Base click handling runs first; the cache is then read again, and the choice dialog
        // opens only if an entry exists for that date.
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if(data != null ) {
            showChoiceDialog(data,date);
        }
    }

    @Override
    protected AbstractDayLateDialog getLateDialog(Date date) {
        // The late dialog is scoped to this subordinate's employee id and the tapped date.
        return new AbstractDayLateDialog.EmployeeLateDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    public void refresh() {
        // Delegates to the base refresh-click action, so an external refresh behaves like pressing
        // refresh.
        super.onRefreshClicked();
    }

    /**
     * Uses the same argument key that onCreate reads; the fragment throws in onCreate if created
     * without these arguments.
     */
    public static SubordinateLateFragment create(ApiMySubordinate subordinate) {
        SubordinateLateFragment fragment = new SubordinateLateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("APIMYSUBORDINATE", subordinate);
        fragment.setArguments(bundle);
        return fragment;
    }

}
