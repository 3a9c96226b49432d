/*
 * Reads sub-approval event rows from the database of AttendanceRequestService and returns them as
 * dashboard cards, newest application first. Query exceptions are printed and swallowed, and the
 * method then returns an empty list.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceRequestProvider implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="f9e4772c-fbb7-4e9f-8ee4-81ce12d55d6d";
    Context context;

    public SubAttendanceRequestProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceRequestService service = new AttendanceRequestService(context);

        // Starts as null so that a failed query leads to an empty card list below.
        List<ApiSubApprovalEventEntry> list = null;
        try {
                    // Two kinds of row match: IsAccepted 0 with Status 0, 100 or 1200, or
                    // IsAccepted 1 with Status 1100. For example, IsAccepted 1 with Status 0 is
                    // excluded. "AppliedDate DESC" puts the most recent application first.
                    list = service.getSubApprovalDatabase().getList(service.getSubApprovalDatabase().getReadableDatabase(), "(IsAccepted = 0 AND (Status = 0 OR Status = 100 OR Status = 1200)) OR (IsAccepted = 1 AND Status = 1100)",null, "AppliedDate DESC", null);


        } catch (Exception e) {
            e.printStackTrace();
        }

        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        // Card order follows the query order, and null entries are skipped.
        if(list != null && list.size() > 0 )
        {
            for(ApiSubApprovalEventEntry apiSubAttendanceEventEntry : list)
            {
                if(apiSubAttendanceEventEntry != null)
                    abstractDashboardCards.add(apiSubAttendanceEventEntry);
            }
        }
        return abstractDashboardCards;
    }
}
