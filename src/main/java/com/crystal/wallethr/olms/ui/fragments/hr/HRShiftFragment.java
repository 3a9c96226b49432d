/*
 * Shows the shift calendar of one employee for HR on top of AbstractShiftFragment. It loads page
 * data through AggregateDataService.getHRDataInRange for the employee in its arguments, and opens
 * the HR day time-log dialog for a chosen day. It hides the last-sync label, removes the refresh
 * menu item, returns null for the last sync date and the refresh tasks, and ignores date clicks.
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
import com.crystal.wallethr.olms.ui.fragments.base.AbstractShiftFragment;

import java.util.Date;

public class HRShiftFragment extends AbstractShiftFragment {

	/**
	 * Bundle key, written by createfragment and read in onCreate.
	 */
	public static final String EMPLOYEE = "Employee";
	private ApiEmployeeInfo employee;

	private AggregateDataService service;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new AggregateDataService(getActivity());
		// Needs the bundle built by createfragment; onCreateView, loadPageData and
		// getTimeLogDialog all read employee, so it must be set here.
		employee = (ApiEmployeeInfo) getArguments().getSerializable(EMPLOYEE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The base class builds the view; the employee name and the hidden sync label are applied
		// to it afterwards.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		showEmployeeName(employee.getAssociateName());
		hideLastSync();

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The superclass inflates the menu first, so the refresh item exists by the time it is
		// removed here.
		menu.removeItem(R.id.action_refresh);
	}

	@Override
	protected Date getLastSyncDate() {
		return null;
	}

	@Override
	protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData pojo) {
		// The dialog gets the HR employee's id, so that day's time log is for this employee.
		return new AbstractDayTimeLogDialog.HREmployeeDayTimeLogDialog(
				getActivity(), employee.getEmployeeId(), pojo);
	}

	@Override
	protected boolean loadPageData(Date from, Date to) {
		// Passes this fragment as the listener, so results return through the base class's
		// callbacks; the boolean from the service is handed straight back.
		return service.getHRDataInRange(employee.getEmployeeId(), from, to,
				this);

	}

	@Override
	public void onDateClicked(Date date) {

	}

	/**
	 * Stores the whole employee as a Serializable under EMPLOYEE for onCreate to read back.
	 */
	public static HRShiftFragment createfragment(ApiEmployeeInfo employee) {
		HRShiftFragment fragment = new HRShiftFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(HRShiftFragment.EMPLOYEE, employee);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
		return null;
	}
}
