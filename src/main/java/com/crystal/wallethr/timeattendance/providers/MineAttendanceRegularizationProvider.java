/*
 * Wraps the list from AttendanceRegularizationService.getMyRegularizationsForDashboard as
 * dashboard cards. The service is rebuilt from the stored context on each call, null entries are
 * skipped, and a null or empty result gives an empty list.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiAttendanceMyRegularization;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;

import java.util.ArrayList;
import java.util.List;

public class MineAttendanceRegularizationProvider implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="709cf39e-2854-40d3-95c4-86058a28bc5b";

    private Context context;

    public MineAttendanceRegularizationProvider(Context context) {
        this.context = context;
    }


    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceRegularizationService service = new AttendanceRegularizationService(context);
        // The service decides which regularizations count for the dashboard, because this provider
        // adds no filter of its own.
        List<ApiAttendanceMyRegularization> list = service.getMyRegularizationsForDashboard();
        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        // A null result is treated the same as an empty one, so callers always receive a list.
        if(list != null && list.size() > 0 )
        {
            for(ApiAttendanceMyRegularization apiMyAttendanceEventEntry : list)
            {
                if(apiMyAttendanceEventEntry != null)
                    abstractDashboardCards.add(apiMyAttendanceEventEntry);
            }
        }
        return abstractDashboardCards;
    }
}
