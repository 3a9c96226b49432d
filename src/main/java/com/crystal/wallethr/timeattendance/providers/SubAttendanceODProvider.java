/*
 * Collects approval rows for the event types grouped under one fixed package id into dashboard
 * cards. It first asks AttendanceEventService for that package's event-type ids. It then queries
 * the sub-approval database of AttendanceRequestService for rows with isAccepted 0, Status 0 and
 * an EventTypeId among those ids. Query exceptions are printed and swallowed, and the result is
 * then an empty list.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceODProvider implements IDashboardItemProvider{

    public static final String PROVIDER_ID ="658F721C-3040-4D4A-8E84-CBB7D827982F";
    Context context;

    public SubAttendanceODProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceRequestService service = new AttendanceRequestService(context);

        // MineAttendanceOnDutyProvider passes this same literal to getMyEventsForDashboard.
        String packageName = "43549b43-24e1-45f7-aaa9-948f7b0bbc4e";

        AttendanceEventService attendanceEventService = new AttendanceEventService(context);
        List<String> eventIds = attendanceEventService.getEventIds(packageName);
        // The ids are bound by position to the IN placeholders, so the array length must match the
        // placeholder count built below.
        String[] eventIdsArr = eventIds.toArray(new String[eventIds.size()]);
        List<ApiSubApprovalEventEntry> list = null;

        // Without any event ids there is nothing to query
        String selection = null;
        // With no ids, no row of the table is read and an empty list is returned, whatever its
        // isAccepted or Status.
        if(eventIds.size() > 0 ) {
            // makePlaceholders receives eventIds.size(), so the IN list gets one slot per id. For
            // example, two ids bind eventIdsArr[0] and [1] in order.
            selection = "isAccepted = 0 AND Status = 0" + " AND " + "EventTypeId IN (" + Helper.makePlaceholders(eventIds.size()) + ")";
        } else {
            return new ArrayList<>();
        }
        try {
            // No sort order is passed, unlike in SubAttendanceRequestProvider. The same database
            // helper supplies both the readable database and the query.
            list = service.getSubApprovalDatabase().getList(service.getSubApprovalDatabase().getReadableDatabase(), selection,eventIdsArr, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both a null list left by a caught exception and an empty result produce an empty card
        // list.
        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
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
