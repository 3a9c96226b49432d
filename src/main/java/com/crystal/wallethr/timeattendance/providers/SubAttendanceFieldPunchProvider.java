/*
 * Wraps the records from AttendanceTimeLogService.getSubFieldPunchApprovals as dashboard cards,
 * skipping null entries. The service is created anew from the stored context on each call.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceFieldPunchProvider implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="6226809d-1a99-42a0-98bc-74464d86296a";

    private Context context;

    public SubAttendanceFieldPunchProvider(Context context) {
        this.context = context;
    }


    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceTimeLogService service = new AttendanceTimeLogService(context);
        // The service alone chooses which approvals are returned, because no selection or date
        // filter is applied here.
        List<ApiSubFieldPunchApproval> list =  service.getSubFieldPunchApprovals();

        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        // The service result must be non-null at this point, since size() is called on it directly
        // with no null check.
        if(list.size() > 0 )
        {
            for(ApiSubFieldPunchApproval apiSubAttendance : list)
            {
                if(apiSubAttendance != null)
                    abstractDashboardCards.add(apiSubAttendance);
            }
        }
        return abstractDashboardCards;
    }
}
