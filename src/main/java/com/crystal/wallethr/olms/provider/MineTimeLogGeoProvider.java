/*
 * Supplies the dashboard with the user's time log geo approval entries as cards. getDataFromDB
 * reads them through TimeLogService.getTimeLogGeoApprovals and copies the non-null entries, in
 * order, into a new list.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;

import java.util.ArrayList;
import java.util.List;

public class MineTimeLogGeoProvider implements IDashboardItemProvider {
    /**
     * Public constant exposed for other code; it is not read within this class.
     */
    public static final String PROVIDER_ID="6226809d-1a99-42a0-98bc-74464d86296a";
    private Context context;
    public MineTimeLogGeoProvider(Context context){
        this.context=context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        List<ApiTimeLogApprovalModel> dataFromDB = new TimeLogService(context).getTimeLogGeoApprovals();
        List<AbstractDashboardCard> cardList = new ArrayList<>();
        // A null or empty result, or one holding only nulls, produces an empty list, never null.
        if (dataFromDB != null && dataFromDB.size() > 0) {
            for(ApiTimeLogApprovalModel r:dataFromDB) {
                if (r != null) {
                    cardList.add(r);
                }
            }
        }
        return cardList;
    }
}
