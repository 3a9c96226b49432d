/*
 * Builds dashboard cards from field-punch approval rows read through the approval database of
 * AttendanceTimeLogService. It keeps only rows whose InOutDateTime is at or after the date from
 * DateTimeHelper.getTodayDate, takes them newest first, and passes "300" as the final query
 * argument. Null rows are dropped, and if nothing matches the result is an empty list.
 */
package com.crystal.wallethr.timeattendance.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiMyFieldPunchApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MineAttendanceFieldPunchProvider implements IDashboardItemProvider {

    public static final String PROVIDER_ID ="6226809d-1a99-42a0-98bc-74464d86296a";

    private Context context;

    public MineAttendanceFieldPunchProvider(Context context) {
        this.context = context;
    }


    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceTimeLogService service = new AttendanceTimeLogService(context);
        Date date =  DateTimeHelper.getTodayDate();
        // The single placeholder is bound to Date.getTime as a string of epoch milliseconds, so a
        // stored value one millisecond below that number is excluded. "InOutDateTime desc" orders
        // the latest punch first.
        List<ApiMyFieldPunchApproval> list = service.getApprovalDatabase().getList("InOutDateTime >= ?", new String[]{String.valueOf(date.getTime())} ,"InOutDateTime desc", "300");

        List<AbstractDashboardCard> abstractDashboardCards = new ArrayList<>();
        // A null or empty query result gives an empty card list rather than null.
        if(list != null && list.size() > 0 )
        {
            for(ApiMyFieldPunchApproval apiMyAttendanceEventEntry : list)
            {
                if(apiMyAttendanceEventEntry != null)
                    abstractDashboardCards.add(apiMyAttendanceEventEntry);
            }
        }
        return abstractDashboardCards;
    }
}
