/*
 * Supplies the dashboard with the user's hourly on-duty requests as cards. getDataFromDB reads
 * them through OnDutyService.getMyHourlyODForDashboard and keeps every non-null entry, in the
 * service's order.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.services.OnDutyService;

import java.util.ArrayList;
import java.util.List;

public class MineHourlyOndutyProvider implements IDashboardItemProvider {
    /**
     * Public constant exposed for other code; its value is not used inside this class.
     */
    public static final String PROVIDER_ID="A571F6C8-54B4-4813-9901-5639AB73DDB0";
    Context context;
    public MineHourlyOndutyProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        List<ApiMyHourlyOD> myHourlyODList = new OnDutyService(context).getMyHourlyODForDashboard();
        List<AbstractDashboardCard> cardList = new ArrayList<>();
        // A null or empty service result, or one holding only nulls, yields an empty list rather
        // than null.
        if (myHourlyODList != null && myHourlyODList.size() > 0) {
            for(ApiMyHourlyOD o:myHourlyODList) {
                if (o != null) {
                    cardList.add(o);
                }
            }
        }
        return cardList;
    }
}
