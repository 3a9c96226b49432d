/*
 * Supplies the dashboard with regularization requests awaiting action from the manager whose id
 * getToEmployeeId returns for this context. The where clause is built by appending that id as
 * text, the subordinate deviation database is queried with it, and the non-null rows become cards.
 * Any query exception is printed and yields an empty list.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;

import java.util.ArrayList;
import java.util.List;

public class SubRegularizationProvider implements IDashboardItemProvider {
    public static final String PROVIDER_ID="a3b12df6-ff35-4866-8605-b088b2bba67f";
    Context context;
    public SubRegularizationProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        DeviationService deviationService = new DeviationService(context);
        // Only status 'P' or 'F' and the ManagerId match are tested; unlike the other subordinate
        // providers, there is no RequestedCancel condition.
        String query = " (Status = 'P' OR Status = 'F') AND ManagerId = " + CardDashboardFragment.getToEmployeeId(context);
        List<ApiSubRegularization> subRegularizationList;
        try {
            subRegularizationList = deviationService.getSubordinateDeviationDatabase().getList(deviationService.getSubordinateDeviationDatabase().getReadableDatabase(), query, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            subRegularizationList = null;
        }

        List<AbstractDashboardCard> cardList = new ArrayList<>();
        if (subRegularizationList != null && subRegularizationList.size() > 0) {
            for(ApiSubRegularization subRegularization:subRegularizationList) {
                if (subRegularization != null ) {
                    cardList.add(subRegularization);
                }
            }
        }
        return cardList;
    }
}
