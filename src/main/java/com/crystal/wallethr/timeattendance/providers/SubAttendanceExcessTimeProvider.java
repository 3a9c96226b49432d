/*
 * Reads excess-time approval rows whose Status is 0, 100 or 1200 from the approval database of
 * AttendanceExcessTimeService and returns them as dashboard cards. Any exception from the query is
 * printed and swallowed, which leaves the list null. In that case the method returns an empty list
 * instead of failing.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceExcessTimeProvider implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="a3b12df6-ff35-4866-8605-b088b2bba67f";

    private Context context;

    public SubAttendanceExcessTimeProvider(Context context) {
        this.context = context;
    }


    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceExcessTimeService service = new AttendanceExcessTimeService(context);

        // Starts as null so that a failed query falls through to the empty-result path below.
        List<ApiExcessTimeApproval> list = null;
        try {
                // The selection has no placeholders, so its argument array is null. The fourth
                // argument carries the sort order, as in SubAttendanceRequestProvider, and it is
                // null here as well.
                list = service.getApprovalDatabase().getList(service.getApprovalDatabase().getReadableDatabase(), "Status = 0 OR Status = 100 OR Status = 1200",null, null, null);

            } catch (Exception e) {
            e.printStackTrace();
        }

        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        // Both a null list from a caught exception and an empty query result end in an empty card
        // list.
        if(list != null && list.size() > 0 )
        {
            for(ApiExcessTimeApproval apiSubAttendanceEventEntry : list)
            {
                if(apiSubAttendanceEventEntry != null)
                    abstractDashboardCards.add(apiSubAttendanceEventEntry);
            }
        }
        return abstractDashboardCards;
    }
}
