/*
 * Supplies the user's own aggregate records as dashboard cards, oldest first. getDataFromDB loads
 * the dashboard aggregates from AggregateDataService, sorts them by date ascending, and copies the
 * non-null entries into a new list. A null or empty source gives an empty list.
 */
package com.crystal.wallethr.dashboard.providers;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAggregateProvider implements IDashboardItemProvider {

    /**
     * Same string as MineAttendanceProvider.PROVIDER_ID.
     */
    public static final String PROVIDER_ID = "F5DFEDF3-97B8-4846-9719-FCECDE7399F3";

    Context context;

    public MyAggregateProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        AggregateDataService dataService = new AggregateDataService(context);
        List<ApiMyAggregateData> allMyAggregates = dataService.getMyAggregateForDashboard();

        List<AbstractDashboardCard> dataToReturn = new ArrayList<>();

        if(allMyAggregates != null && allMyAggregates.size() > 0) {

            // Sorts the service's list in place, before it is copied.
            Collections.sort(allMyAggregates, new Comparator<ApiMyAggregateData>() {
                @Override
                public int compare(ApiMyAggregateData first, ApiMyAggregateData second) {
                    // The long millisecond difference is reduced to -1, 0 or 1 because compare
                    // returns an int. For example, 5000 and 2000 ms give a diff of 3000, so first
                    // sorts after second.
                    long diff = first.getDate().getTime() - second.getDate().getTime();
                    if (diff == 0) {
                        return 0;
                    } else if (diff < 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

            });

            for (ApiMyAggregateData aggregate : allMyAggregates) {
                // Null entries are skipped, so only cards reach the result.
                if (aggregate != null) {
                    dataToReturn.add(aggregate);
                }
            }
        }
        return dataToReturn;
    }
}
