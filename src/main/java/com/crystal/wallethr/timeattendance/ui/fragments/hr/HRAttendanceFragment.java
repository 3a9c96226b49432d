/*
 * Shows one employee's general attendance calendar for HR, with one dialog factory for each
 * attendance category: leave, late, permission, on-duty, general, early going, early coming and
 * excess stay. Each factory builds the HR variant bound to the selected employee's associate ID
 * and the given date. createfragment stores the employee in the arguments, and onCreate restores
 * it, creates the data service and enables the options menu. onCreateView and the factories then
 * use those fields. The refresh item is removed and no time-log dialog, refresh tasks or last-sync
 * date are supplied. showSuperOnDateClicked lets other code reach the base date-click handling
 * directly.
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
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyGoingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceExcessStayDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceGeneralDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLateDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLeaveDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceOnDutyDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendancePermissionDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.hr.base.HRAbstractAttendanceFragment;

import java.util.Date;

public class HRAttendanceFragment extends HRAbstractAttendanceFragment {

	/**
	 * Bundle key shared by createfragment and onCreate.
	 */
	public static final String EMPLOYEE = "Employee";

	private AttendanceDataService attService;
	private ApiEmployeeInfo employee;

	/**
	 * Factory that puts the employee into the arguments so onCreate can restore it.
	 */
	static public HRAttendanceFragment createfragment(ApiEmployeeInfo associate) {
		HRAttendanceFragment fragment = new HRAttendanceFragment();
		Bundle args = new Bundle();
        args.putSerializable(EMPLOYEE, associate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		attService = new AttendanceDataService(getActivity());
        // Requires the arguments from createfragment; a fragment without them has a null
        // getArguments() here.
        employee = (ApiEmployeeInfo)getArguments().getSerializable(EMPLOYEE);
		// Enables options-menu callbacks, so onCreateOptionsMenu runs and strips the refresh item.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// employee is already set because onCreate runs before onCreateView.
		showEmployeeName(employee.getAssociateName());
		hideLastSync();

		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Refresh is removed because getRefreshTask returns null for this screen.
		menu.removeItem(R.id.action_refresh);
	}

	@Override
	protected boolean loadPageData(Date startDate, Date endDate) {
		// Loads the visible range for this employee only and returns the service's boolean to the
		// base.
		return attService.getHRDataInRange(employee.getAssociateId(), startDate, endDate, this);
	}

	/**
	 * Returns null, so no day time-log dialog is produced from this fragment.
	 */
	@Override
	protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance currentAtt) {
		//not required
		return null;
	}

	/**
	 * This factory and those below each build an HR dialog for this employee's associate ID and
	 * the given date.
	 */
	@Override
	protected AttendanceLeaveDialog getLeaveDialog(Date date) {
		return new AttendanceLeaveDialog.HREmployeeLeaveDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendanceLateDialog getLateDialog(Date date) {
		return new AttendanceLateDialog.HREmployeeLateDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendancePermissionDialog getPermissionDialog(Date date) {
		return new AttendancePermissionDialog.HREmployeePermissionDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendanceOnDutyDialog getOnDutyDialog(Date date) {
		// On-duty uses the date-wise HR variant; the other categories use their plain HR variants.
		return new AttendanceOnDutyDialog.HREmployeeDatewiseOnDutyDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendanceGeneralDialog getGeneralDialog(Date date) {
		return new AttendanceGeneralDialog.HREmployeeGeneralDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date) {
		return new AttendanceEarlyGoingDialog.HREmployeeEarlyGoingDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date) {
		return new AttendanceEarlyComingDialog.HREmployeeEarlyComingDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected AttendanceExcessStayDialog getExcessStayDialog(Date date) {
		return new AttendanceExcessStayDialog.HREmployeeExcessStayDialog(getActivity(), employee.getAssociateId(), date);
	}

	@Override
	protected Date getLastSyncDate() {
		//not required
		return null;
	}

	@Override
	protected SyncTask[] getRefreshTask(Context c, ManualSync sync) {
		//not required
		return null;
	}

	/**
	 * Exposes the base onDateClicked as a public method, because a super call cannot be made from
	 * outside the class; this class does not override onDateClicked itself.
	 */
	public void showSuperOnDateClicked(Date date) {
		super.onDateClicked(date);	
	}	
	
}
