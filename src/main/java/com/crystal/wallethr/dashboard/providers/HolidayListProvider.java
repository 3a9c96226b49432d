/*
 * Supplies the holiday dashboard card from the local holiday table. getDataFromDB asks the table
 * for holidays dated on or after today, earliest first, limited to one row, and returns that row
 * in a list. When no holiday is upcoming, the list is empty.
 */
package com.crystal.wallethr.dashboard.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ApiHolidayList;
import com.crystal.wallethr.timeattendance.service.AttendanceHolidayService;

import java.util.ArrayList;
import java.util.List;

public class HolidayListProvider implements IDashboardItemProvider {

    private Context context;
    private boolean refreshData;
    private List<ApiHolidayList> holidayLists;

    public HolidayListProvider(Context context) {
        holidayLists = new ArrayList<>();
        this.context = context;

    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceHolidayService holidayService = new AttendanceHolidayService(context);

        // Only the next upcoming holiday is shown
        List<ApiHolidayList> allUpcomings = holidayService.getHolidayDatabase().getList("HolidayDate >= ?", new String[]{Long.toString(DateTimeHelper.getTodayDate().getTime())}, "HolidayDate ASC", "1");
        List<AbstractDashboardCard> returnVal = new ArrayList<>();
        // An empty result gives an empty list, never null.
        if (allUpcomings.size() > 0) {
            returnVal.add(allUpcomings.get(0));
        }
        return returnVal;
    }


}
