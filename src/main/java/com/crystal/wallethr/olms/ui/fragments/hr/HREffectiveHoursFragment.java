/*
 * Shows the shared effective-hours view for an employee picked by HR rather than for the signed-in
 * user. createfragment stores the employee under EMPLOYEE, onCreate reads it back, onCreateView
 * puts the name on screen, and loadPageData asks AggregateDataService for that employee's range
 * with this fragment receiving the result. Refresh is removed from the menu, the last-sync line is
 * hidden, and the refresh task and last sync date are both null.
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
import com.crystal.wallethr.olms.ui.fragments.base.AbstractEffectiveHoursFragment;

import java.util.Date;

public class HREffectiveHoursFragment extends AbstractEffectiveHoursFragment {
	public static final String EMPLOYEE = "Employee";

	private AggregateDataService service;

	private ApiEmployeeInfo employee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new AggregateDataService(getActivity());
		// getArguments() is null unless arguments were set before creation, in which case this
		// line throws; createfragment always sets them.
		employee = (ApiEmployeeInfo) getArguments().getSerializable(EMPLOYEE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		showEmployeeName(employee.getAssociateName());
		hideLastSync();
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.removeItem(R.id.action_refresh);
	}

	@Override
	protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggregateData) {
		// The day detail dialog uses the HR variant with the same employee id that loadPageData
		// sends to the service.
		return new AbstractDayTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getEmployeeId(), aggregateData);
	}

	protected boolean loadPageData(Date startDate, Date endDate) {
		return service.getHRDataInRange(employee.getEmployeeId(), startDate, endDate, this);
	}

	public static HREffectiveHoursFragment createfragment(ApiEmployeeInfo apiEmployee) {
		HREffectiveHoursFragment fragment = new HREffectiveHoursFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EMPLOYEE, apiEmployee);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
		return null;
	}

	@Override
	protected Date getLastSyncDate() {
		return null;
	}
}
