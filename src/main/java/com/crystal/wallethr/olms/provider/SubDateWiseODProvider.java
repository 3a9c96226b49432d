/*
 * Supplies the dashboard with subordinates' datewise on-duty requests that are still awaiting
 * action. getDataFromDB queries the service's subordinate datewise database with a where clause
 * and turns the non-null rows into cards; a failed query is logged and treated as no rows.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.services.OnDutyService;

import java.util.ArrayList;
import java.util.List;

public class SubDateWiseODProvider implements IDashboardItemProvider {
    public static final String PROVIDER_ID="c99d4917-58f0-4839-8ed4-6aaaa92f3e49";
    Context context;
    public SubDateWiseODProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        OnDutyService onDutyService = new OnDutyService(context);
        List<ApiSubDateWiseOD> subDateWiseODList;
        try {
            // Keeps rows that are not cancelled, not requested for cancellation, and have status
            // 'P' or 'F', the keys of PENDING and FORWARDED in RequestStatusEnum; unlike the
            // hourly provider, this query also tests Cancelled.
            subDateWiseODList = onDutyService.getSubordinateDatewiseODDatabase().getList(onDutyService.getSubordinateDatewiseODDatabase().getReadableDatabase(),
                    "Cancelled == 0 AND RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')", null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            subDateWiseODList = null;
        }

        List<AbstractDashboardCard> cardList = new ArrayList<>();
        if (subDateWiseODList != null && subDateWiseODList.size() > 0) {
            for(ApiSubDateWiseOD subDateWiseOD:subDateWiseODList) {
                if (subDateWiseOD != null) {
                    cardList.add(subDateWiseOD);
                }
            }
        }
        return cardList;
    }
}
