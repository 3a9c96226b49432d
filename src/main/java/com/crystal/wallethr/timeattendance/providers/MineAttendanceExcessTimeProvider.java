/*
 * Builds dashboard cards from the list that
 * AttendanceExcessTimeService.getMyExcessTimeForDashboard returns. getDataFromDB copies each
 * non-null entry into a new list, and each entry is added to it directly as an
 * AbstractDashboardCard.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiAttendanceMyExcessTime;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;

import java.util.ArrayList;
import java.util.List;

public class MineAttendanceExcessTimeProvider implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="f8f3ab67-cc94-4bed-976e-9433f828bfb1";

    private Context context;

    public MineAttendanceExcessTimeProvider(Context context) {
        this.context = context;
    }


    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        // A new service is built from the stored context on each call, so no service state is kept
        // between calls.
        AttendanceExcessTimeService service = new AttendanceExcessTimeService(context);
        List<ApiAttendanceMyExcessTime> list = service.getMyExcessTimeForDashboard();
        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        // A null or empty service result skips the loop and returns an empty, non-null list.
        if(list != null && list.size() > 0 )
        {
            for(ApiAttendanceMyExcessTime apiMyAttendanceEventEntry : list)
            {
                if(apiMyAttendanceEventEntry != null)
                    abstractDashboardCards.add(apiMyAttendanceEventEntry);
            }
        }
        return abstractDashboardCards;
    }
}
