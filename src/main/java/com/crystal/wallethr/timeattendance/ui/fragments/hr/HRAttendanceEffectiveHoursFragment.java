/*
 * Shows one employee's effective-hours attendance calendar for HR, reusing the base
 * effective-hours screen with data and time-log dialogs bound to that employee's associate ID.
 * createfragment stores the employee in the arguments, and onCreate restores it and creates the
 * data service before the view is built. The refresh item and last-sync display are removed, since
 * no refresh tasks or sync date are supplied.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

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
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEffectiveHoursFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class HRAttendanceEffectiveHoursFragment extends AbstractAttendanceEffectiveHoursFragment {

	/**
	 * Bundle key shared by createfragment and onCreate for the employee.
	 */
	public static final String EMPLOYEE = "Employee";

	private AttendanceDataService service;
	private ApiEmployeeInfo employee;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		service = new AttendanceDataService(getActivity());
        // Needs the arguments set by createfragment; without them getArguments() is null and this
        // line throws.
        employee = (ApiEmployeeInfo)getArguments().getSerializable(EMPLOYEE);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Relies on employee having been set in onCreate, which the lifecycle runs first.
		showEmployeeName(employee.getAssociateName());
		hideLastSync();

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The refresh entry goes away because getRefreshTask returns null for this screen.
		menu.removeItem(R.id.action_refresh);
	}

	@Override
	protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance currentAtt) {
		// The time log for a tapped day opens in the HR variant for this employee.
		return new AttendanceTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getAssociateId(), currentAtt);
	}

	@Override
	protected boolean loadPageData(Date startDate, Date endDate) {
		// Fetches range data for the chosen employee, not the signed-in user, and passes this
		// fragment along.
		return service.getHRDataInRange(employee.getAssociateId(), startDate, endDate, this);
	}
	
	/**
	 * Factory that puts the employee into the arguments bundle.
	 */
	public static HRAttendanceEffectiveHoursFragment createfragment(ApiEmployeeInfo associate) {
		HRAttendanceEffectiveHoursFragment fragment = new HRAttendanceEffectiveHoursFragment();
		Bundle args = new Bundle();
        args.putSerializable(EMPLOYEE, associate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected Date getLastSyncDate() {
		//Not Required
		return null;
	}

	@Override
	protected SyncTask[] getRefreshTask(Context c, ManualSync sync) {
		//not required
		return null;
	}

}
