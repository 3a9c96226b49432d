/*
 * Turns the entries that AttendanceRequestService.getMyEventsForDashboard returns for one fixed id
 * into dashboard cards. Null entries are skipped, and a null or empty service result yields an
 * empty list rather than null.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class MineAttendanceLeaveProvider  implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="74494238-5A90-490E-9D63-0AB4329D2B19";
    /**
     * Assigned once in the constructor and read on each getDataFromDB call to build a new service.
     */
    Context context;

    public MineAttendanceLeaveProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceRequestService service = new AttendanceRequestService(context);

        // The literal picks which events the service returns. SubAttendanceLeaveProvider uses the
        // same literal as its packageName.
        List<ApiMyAttendanceEventEntry> list = service.getMyEventsForDashboard("331497a8-d319-4324-96d3-e14084eb41af");
        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        if(list != null && list.size() > 0 )
        {
            for(ApiMyAttendanceEventEntry apiMyAttendanceEventEntry : list)
            {
                if(apiMyAttendanceEventEntry != null)
                abstractDashboardCards.add(apiMyAttendanceEventEntry);
            }
        }
        return abstractDashboardCards;
    }
}
