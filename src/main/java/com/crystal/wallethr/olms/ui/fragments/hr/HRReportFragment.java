/*
 * Builds the HR report sub-menu for one employee. onCreate takes the employee from the arguments,
 * and buildList fills reportList with one item per report screen, each with a fragment made for
 * that same employee, and then attaches the recycler adapter.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.os.Bundle;
import android.widget.Toast;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.ui.fragments.SubMenuFragment;

public class HRReportFragment extends SubMenuFragment {
	public static final String API_EMPLOYEE = "API_EMPLOYEE";
	public ApiEmployeeInfo employee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The employee is set before super.onCreate runs, so it is already in place for whatever
		// the base class does during creation.
		employee = (ApiEmployeeInfo) getArguments().getSerializable(API_EMPLOYEE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void buildList() {
		reportList.clear();
		// Without an employee id, a toast is shown, the list stays empty after the clear above,
		// and setRecyclerAdapter is not called.
		if(employee.getEmployeeId()==null){
			Util.showToast(getContext(),"Discrepancy in data",Toast.LENGTH_LONG);
			return;
		}
		// Every factory receives the same employee object; items are added in this fixed order.
		reportList.add(new SubMenuFragment.Item(getString(R.string.attendance),HRAttendanceFragment.createfragment(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.late),HRLateFragment.createfragment(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.excess_stay),HRExcessStayFragment.createfragment(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.effective_hour),HREffectiveHoursFragment.createfragment(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.early_going),HREarlyGoingFragment.createfragment(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.shift),HRShiftFragment.createfragment(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.leave),HRLeaveFragment.createForEmployee(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.time_log),HRTimeLogFragment.createForEmployee(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.permission),HRPermissionFragment.createForEmployee(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.hourly_oduty),HRHourlyOnDutyFragment.createForEmployee(employee)));
		reportList.add(new SubMenuFragment.Item(getString(R.string.datewise_onduty),HRDatewiseOnDutyFragment.createForEmployee(employee)));
		setRecyclerAdapter();
	}

}
