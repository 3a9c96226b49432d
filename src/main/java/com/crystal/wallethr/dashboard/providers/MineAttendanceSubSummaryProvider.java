/*
 * Supplies one dashboard card summarising subordinates' attendance. getDataFromDB loads
 * subordinate attendance rows from AttendanceDataService and the user's subordinates from
 * EmployeeService, and combines them in an ApiSubAttendanceDataList. It returns that wrapper as a
 * single-element list only when there is at least one attendance row.
 */
package com.crystal.wallethr.dashboard.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceDataList;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.util.ArrayList;
import java.util.List;

public class MineAttendanceSubSummaryProvider implements IDashboardItemProvider {

    /**
     * Same string as MineSubordinatesSummaryProvider.PROVIDER_ID.
     */
    public static final String PROVIDER_ID = "C6043E2E-EF6D-4397-88D1-2EB7065B1D1A";

    Context context;

    public MineAttendanceSubSummaryProvider(Context context) {
        this.context = context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceDataService dataService = new AttendanceDataService(context);
        List<ApiSubTimeAttendanceData> allSubordinatesSummary = dataService.getSubAttendanceForDashboard();

        EmployeeService employeeService = new EmployeeService(context);

        // The wrapper is built before the size check, so EmployeeService is queried even when
        // there are no attendance rows.
        ApiSubAttendanceDataList subAttendanceDataList = new ApiSubAttendanceDataList(allSubordinatesSummary, employeeService.getMySubordinates());


        List<AbstractDashboardCard> dataToReturn = new ArrayList<>();

        // With no rows, the empty list is returned, and the factory then leaves this card out.
        if(allSubordinatesSummary.size() > 0) {

            dataToReturn.add(subAttendanceDataList);
        }
        return dataToReturn;
    }
}
