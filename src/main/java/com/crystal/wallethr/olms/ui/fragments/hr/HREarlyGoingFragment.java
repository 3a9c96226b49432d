/*
 * Shows the shared early-going view for one employee chosen by HR instead of the signed-in user.
 * The employee comes in the arguments under EMPLOYEE, normally set by createfragment; onCreate
 * reads it, onCreateView shows the name, and each loadPageData call fetches that employee's date
 * range from AggregateDataService with this fragment as the listener. Manual refresh is taken
 * away: the refresh menu item is removed, the last-sync line is hidden, and both sync hooks return
 * null.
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
import com.crystal.wallethr.olms.ui.fragments.base.AbstractEarlyGoingFragment;

import java.util.Date;

public class HREarlyGoingFragment extends AbstractEarlyGoingFragment {
	public static final String EMPLOYEE = "Employee";

	private AggregateDataService service;

	private ApiEmployeeInfo employee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new AggregateDataService(getActivity());
		// Arguments must be set before creation; without them getArguments() returns null and this
		// line throws.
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
		// Day detail dialogs use the HR variant bound to the same employee id that loadPageData
		// queries.
		return new AbstractDayTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getEmployeeId(), aggregateData);
	}

	protected boolean loadPageData(Date startDate, Date endDate) {
		return service.getHRDataInRange(employee.getEmployeeId(), startDate, endDate, this);
	}

	public static HREarlyGoingFragment createfragment(ApiEmployeeInfo apiEmployee) {
		HREarlyGoingFragment fragment = new HREarlyGoingFragment();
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
