package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import com.crystal.wallethr.models.ApiEmployeeInfo;

/**
 * Calendar of one employee's on-duty requests viewed by HR. On duty comes both date-wise and
 * hourly, which the leave calendar already shows: each kind is drawn and listed in its own form.
 */
public class HRAttendanceOnDutyFragment extends HRAttendanceLeaveFragment {

    public static HRAttendanceOnDutyFragment createForEmployee(ApiEmployeeInfo employee, String categoryId) {
        HRAttendanceOnDutyFragment fragment = new HRAttendanceOnDutyFragment();
        fragment.setArguments(employeeArguments(employee, categoryId));
        return fragment;
    }
}
