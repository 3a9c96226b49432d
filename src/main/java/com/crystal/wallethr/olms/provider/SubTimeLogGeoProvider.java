/*
 * Turns the stored sub time-log geo approval records into dashboard cards. getDataFromDB builds a
 * TimeLogService on the held context, reads the approval list and copies each non-null entry into
 * a new list. The result is never null: a null or empty source gives an empty list.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;

import java.util.ArrayList;
import java.util.List;

public class SubTimeLogGeoProvider implements IDashboardItemProvider {
    public static final String PROVIDER_ID = "6226809d-1a99-42a0-98bc-74464d86296a";
    private Context context;

    public SubTimeLogGeoProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        TimeLogService timeLogService = new TimeLogService(context);
        List<ApiSubTimeLogGeoApprovalModel> subTimeLogGeoApprovalModelList = timeLogService.getSubTimeLogGeoForApprovals();
        List<AbstractDashboardCard> dashboardCardList = new ArrayList<AbstractDashboardCard>();
        if (subTimeLogGeoApprovalModelList != null && subTimeLogGeoApprovalModelList.size() > 0) {
            for (ApiSubTimeLogGeoApprovalModel dashboardItem : subTimeLogGeoApprovalModelList) {
                // Each entry is added as a card directly, because ApiSubTimeLogGeoApprovalModel is
                // itself an AbstractDashboardCard.
                if (dashboardItem != null)
                    dashboardCardList.add(dashboardItem);
            }
        }
        return dashboardCardList;
    }
}
