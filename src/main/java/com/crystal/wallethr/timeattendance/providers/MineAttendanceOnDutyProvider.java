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

public class MineAttendanceOnDutyProvider implements IDashboardItemProvider{

    public static final String PROVIDER_ID ="A84DCF4E-48A7-41D7-AE17-D79DA7D96EAC";
    /**
     * Assigned once in the constructor and read on each getDataFromDB call to build a new service.
     */
    Context context;

    public MineAttendanceOnDutyProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceRequestService service = new AttendanceRequestService(context);

        // The literal picks which events the service returns. SubAttendanceODProvider uses the
        // same literal as its packageName.
        List<ApiMyAttendanceEventEntry> list = service.getMyEventsForDashboard("43549b43-24e1-45f7-aaa9-948f7b0bbc4e");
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
