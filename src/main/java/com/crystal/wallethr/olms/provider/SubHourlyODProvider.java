/*
 * Supplies the dashboard with subordinates' hourly on-duty requests awaiting action. getDataFromDB
 * runs a filtered query on the service's subordinate hourly database and wraps the non-null rows
 * as cards; if any exception is thrown, it returns an empty list.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.services.OnDutyService;

import java.util.ArrayList;
import java.util.List;

public class SubHourlyODProvider implements IDashboardItemProvider {
    public static final String PROVIDER_ID="54129930-b434-4fe7-9ed4-9abaa2f22fb7";
    Context context;
    public SubHourlyODProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        OnDutyService onDutyService = new OnDutyService(context);
        List<ApiSubHourlyOD> subHourlyODList;
        try {
            // Matches status 'P' or 'F' (the PENDING and FORWARDED keys) with no cancellation
            // request; no Cancelled test is applied to this table.
            subHourlyODList = onDutyService.getSubordinateHourlyODDatabase().getList(onDutyService.getSubordinateHourlyODDatabase().getReadableDatabase(),
                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')", null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            subHourlyODList = null;
        }

        List<AbstractDashboardCard> cardList = new ArrayList<>();
        if (subHourlyODList != null && subHourlyODList.size() > 0) {
            for(ApiSubHourlyOD subHourlyOD:subHourlyODList) {
                if (subHourlyOD != null) {
                    cardList.add(subHourlyOD);
                }
            }
        }
        return cardList;
    }
}
