/*
 * Supplies one dashboard card summarising subordinates' aggregate data. getDataFromDB loads
 * subordinate aggregates from AggregateDataService and the user's subordinates from
 * EmployeeService, and combines them in an ApiSubAggregateDataList. That wrapper is returned as a
 * single-element list only when at least one aggregate row exists.
 */
package com.crystal.wallethr.dashboard.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.ApiSubAggregateDataList;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.EmployeeService;

import java.util.ArrayList;
import java.util.List;

public class MineSubordinatesSummaryProvider implements IDashboardItemProvider {

    /**
     * Same string as MineAttendanceSubSummaryProvider.PROVIDER_ID.
     */
    public static final String PROVIDER_ID = "C6043E2E-EF6D-4397-88D1-2EB7065B1D1A";

    Context context;

    public MineSubordinatesSummaryProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AggregateDataService dataService = new AggregateDataService(context);
        List<ApiSubAggregateData> allSubordinatesSummary = dataService.getSubAggregateForDashboard();

        EmployeeService employeeService = new EmployeeService(context);

        // The wrapper is built before the size check, so subordinates are loaded even when no
        // aggregate rows exist.
        ApiSubAggregateDataList subAggregateDataList = new ApiSubAggregateDataList(allSubordinatesSummary, employeeService.getMySubordinates());


        List<AbstractDashboardCard> dataToReturn = new ArrayList<>();

        // Zero rows give an empty list, and the factory then skips this card.
        if(allSubordinatesSummary.size() > 0) {

            dataToReturn.add(subAggregateDataList);
        }
        return dataToReturn;
    }
}
