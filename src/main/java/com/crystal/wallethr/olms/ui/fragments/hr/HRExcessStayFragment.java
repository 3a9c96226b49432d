/*
 * Shows excess-stay data for one employee picked by HR, passed as a serializable argument under
 * EMPLOYEE by createfragment. It fills the hooks of AbstractExcessStayFragment: page data comes
 * from AggregateDataService for that employee's id and date range, and entries open an HR day
 * time-log dialog for the same id. Refresh and sync are turned off: the refresh menu item is
 * removed, the last-sync view is hidden, and both sync hooks return null.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractExcessStayFragment;

import java.util.Date;

public class HRExcessStayFragment extends AbstractExcessStayFragment {

    public static final String EMPLOYEE = "Employee";
    private AggregateDataService service;
    private ApiEmployeeInfo employee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.service = new AggregateDataService(getActivity());
        // The arguments must hold the employee under EMPLOYEE, as createfragment sets them; every
        // later hook reads this field.
        employee = (ApiEmployeeInfo) getArguments().getSerializable(EMPLOYEE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first, so showEmployeeName and hideLastSync act on views
        // it has already created.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        showEmployeeName(employee.getAssociateName());
        hideLastSync();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.removeItem(R.id.action_refresh);
    }


    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData data) {
        return new AbstractDayTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getEmployeeId(), data);
    }


    @Override
    protected boolean loadPageData(Date fromDate, Date toDate) {
        // Passes this fragment as the callback and returns the service's boolean result unchanged.
        return service.getHRDataInRange(employee.getEmployeeId(), fromDate, toDate, this);
    }

    public static HRExcessStayFragment createfragment(ApiEmployeeInfo employee) {
        HRExcessStayFragment excessStayFragment = new HRExcessStayFragment();
        Bundle args = new Bundle();
        args.putSerializable(EMPLOYEE, employee);
        excessStayFragment.setArguments(args);
        return excessStayFragment;
    }

    @Override
    protected Date getLastSyncDate() {
        return null;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context activity, ManualSync manualSync) {
        return null;
    }
}
