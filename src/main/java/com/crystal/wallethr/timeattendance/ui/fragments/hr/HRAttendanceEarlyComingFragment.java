/*
 * Shows HR the early-coming calendar of one chosen employee. It reuses the base early-coming
 * calendar and swaps in HR versions of its data load and dialogs. onCreate reads the employee from
 * the arguments and builds the data service. onCreateView then labels the screen with the
 * employee's name and hides the last-sync line. Page loads, the early-coming dialog and the
 * time-log dialog all key on that employee's associate id, and a tap on a date only goes further
 * when the cached day has both early-coming bounds.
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
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEarlyComingFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

/**
 * Early-coming calendar for one employee viewed by HR. The employee comes from the fragment
 * arguments, and every data load and dialog uses that employee's associate id.
 */
public class HRAttendanceEarlyComingFragment extends AbstractAttendanceEarlyComingFragment {

	public static final String EMPLOYEE = "Employee";

	
	/**
	 * Both fields are set in onCreate and read by every later callback, so onCreate must run
	 * before onCreateView or any load.
	 */
	private AttendanceDataService service;
	private ApiEmployeeInfo employee;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		service = new AttendanceDataService(getActivity());
        // Requires an ApiEmployeeInfo stored under EMPLOYEE, as createfragment puts it.
        employee = (ApiEmployeeInfo)getArguments().getSerializable(EMPLOYEE);
	}

	@Override
	protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date) {
		return new AttendanceEarlyComingDialog.HREmployeeEarlyComingDialog(getActivity(), employee.getAssociateId(), date);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		showEmployeeName(employee.getAssociateName());
		hideLastSync();

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The HR view has no refresh task, so the refresh action is taken off the inherited menu.
		menu.removeItem(R.id.action_refresh);
	}

	@Override
	protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance currentAtt) {
		return new AttendanceTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getAssociateId(), currentAtt);
	}

	@Override
	protected boolean loadPageData(Date startDate, Date endDate) {
		// Loads the visible date range for this employee, with this fragment as the listener, and
		// returns the service's result.
		return service.getHRDataInRange(employee.getAssociateId(), startDate, endDate, this);
	}
	
	@Override
	public void onDateClicked(Date date) {
		ITimeAttendance currentAtt = (ITimeAttendance) calendarView.getCache(date);

		DateTimeHelper.getTodayDate(-1);

		// A date with no cached attendance ignores the tap.
		if (currentAtt == null) {
			return;
		}
		boolean isOfficeMachineIn = currentAtt.getEarlyComingStart() != null;
		boolean isOfficeMachineOut = currentAtt.getEarlyComingEnd() != null;

		// Only days with both an early-coming start and an end reach the base handler and the
		// choice dialog.
		if (isOfficeMachineIn && isOfficeMachineOut) {
			showSupperOnDateClicked(date);
		}
	}
	
	private void showSupperOnDateClicked(Date date) {
		super.onDateClicked(date);
		
		// Reads the cache again after the base handler, and shows the choice dialog only when an
		// entry is present.
		ITimeAttendance currentAtt = (ITimeAttendance) calendarView.getCache(date);

		if (currentAtt != null) {
			this.showChoiceDialog(currentAtt, date);
		}
	}

	/**
	 * Stores the employee as a Serializable argument, so it can be read back whenever onCreate
	 * runs.
	 */
	public static HRAttendanceEarlyComingFragment createfragment(ApiEmployeeInfo associate) {
		HRAttendanceEarlyComingFragment fragment = new HRAttendanceEarlyComingFragment();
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
