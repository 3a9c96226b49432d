/*
 * Supplies the user's own attendance records as dashboard cards, oldest first. getDataFromDB loads
 * the dashboard attendance list from AttendanceDataService, sorts it by attendance date ascending,
 * and copies the non-null entries into a new list. A null or empty source gives an empty list.
 */
package com.crystal.wallethr.dashboard.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MineAttendanceProvider implements IDashboardItemProvider {

    /**
     * Same string as MyAggregateProvider.PROVIDER_ID.
     */
    public static final String PROVIDER_ID = "F5DFEDF3-97B8-4846-9719-FCECDE7399F3";

    Context context;

    public MineAttendanceProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AttendanceDataService dataService = new AttendanceDataService(context);
        List<ApiMyTimeAttendanceData> allMyAttendances = dataService.getMyAttendanceForDashboard();

        List<AbstractDashboardCard> dataToReturn = new ArrayList<>();

        if(allMyAttendances != null && allMyAttendances.size() > 0) {

            // Sorts the list the service returned in place, before copying.
            Collections.sort(allMyAttendances, new Comparator<ApiMyTimeAttendanceData>() {
                @Override
                public int compare(ApiMyTimeAttendanceData first, ApiMyTimeAttendanceData second) {
                    // The long millisecond difference is reduced to -1, 0 or 1 because compare
                    // must return an int. For example, dates at 1000 and 3000 ms give a diff of
                    // -2000, so first sorts ahead of second.
                    long diff = first.getAttendanceDate().getTime() - second.getAttendanceDate().getTime();
                    if (diff == 0) {
                        return 0;
                    } else if (diff < 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

            });

            for (ApiMyTimeAttendanceData attendance : allMyAttendances) {
                // Null entries are skipped, so every element of the result is a card.
                if (attendance != null) {
                    dataToReturn.add(attendance);
                }
            }
        }
        return dataToReturn;
    }
}
