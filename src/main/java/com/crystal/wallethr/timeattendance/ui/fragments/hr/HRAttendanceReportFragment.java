/*
 * Builds the HR report menu for one employee, received as a serialized ApiEmployeeInfo argument.
 * buildList adds eight fixed attendance reports, then one entry for each category named Leave,
 * Permission, Onduty or General returned by AttendanceEventService. Each entry carries a
 * ready-made fragment that has the employee, and for categories the category id, in its arguments.
 * An employee without an associate id gets a toast and an empty menu.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import android.os.Bundle;
import android.widget.Toast;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.ui.fragments.SubMenuFragment;

import java.util.List;

public class HRAttendanceReportFragment extends SubMenuFragment {
    public static final String API_EMPLOYEE = "API_EMPLOYEE";
    public ApiEmployeeInfo employee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the employee before calling super.onCreate; the API_EMPLOYEE argument must be
        // present.
        employee = (ApiEmployeeInfo)getArguments().getSerializable(API_EMPLOYEE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildList() {
        // Cleared first so that building the list again does not add the items a second time.
        reportList.clear();
        // Stops before any item is added or the adapter is set, so the menu stays empty.
        if (employee.getAssociateId()==null){
            Util.showToast(getContext(),"Discrepancy in data", Toast.LENGTH_LONG);
            return;
        }
        AttendanceEventService eventService = new AttendanceEventService((getActivity()));
        List<ApiAttendanceEventType> categoryList = eventService.getCategories();
        reportList.add(new Item(getString(R.string.attendance),  HRAttendanceFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.late),  HRAttendanceLateFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.excess_stay),  HRAttendanceExcessStayFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.early_coming),  HRAttendanceEarlyComingFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.early_going),  HRAttendanceEarlyGoingFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.effective_hour),  HRAttendanceEffectiveHoursFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.shift),  HRAttendanceShiftFragment.createfragment(employee)));
        reportList.add(new Item(getString(R.string.time_log),  HRAttendanceTimeLogFragment.createForEmployee(employee)));
        // Category names are matched ignoring case; null entries, null names and any other names
        // are skipped. The category id passed on lets the detail fragment pick its event types.
        for (ApiAttendanceEventType category : categoryList) {
            if (category != null && category.getCategoryName() != null) {
                if (category.getCategoryName().equalsIgnoreCase("Leave")) {
                    reportList.add(new Item("Leave", HRAttendanceLeaveFragment.createForEmployee(employee, category.getCategoryId())));
                } else if (category.getCategoryName().equalsIgnoreCase("Permission")) {
                    reportList.add(new Item("Permission", HRAttendancePermissionFragment.createForEmployee(employee, category.getCategoryId())));
                } else if (category.getCategoryName().equalsIgnoreCase("Onduty")) {
                    reportList.add(new Item( "OnDuty", HRAttendanceOnDutyFragment.createForEmployee(employee, category.getCategoryId())));
                } else if (category.getCategoryName().equalsIgnoreCase("General")) {
                    reportList.add(new Item("General", HRAttendanceGeneralFragment.createForEmployee(employee, category.getCategoryId())));
                }
            }
        }
        // Attaches the adapter only after every item has been added.
        setRecyclerAdapter();
    }
}
