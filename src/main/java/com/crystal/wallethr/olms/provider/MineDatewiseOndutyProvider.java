/*
 * Supplies the dashboard with the user's datewise on-duty requests as cards. getDataFromDB takes
 * the list from OnDutyService.getMyDatewiseODForDashboard and copies its non-null entries into a
 * new card list.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.services.OnDutyService;

import java.util.ArrayList;
import java.util.List;

public class MineDatewiseOndutyProvider implements IDashboardItemProvider {
    /**
     * Public constant for use by other code; nothing in this class reads it.
     */
    public static final String PROVIDER_ID="658F721C-3040-4D4A-8E84-CBB7D827982F";
    Context context;
    public MineDatewiseOndutyProvider(Context context){
        this.context=context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        List<ApiMyDateWiseOD> myDateWiseODList = new OnDutyService(context).getMyDatewiseODForDashboard();
        List<AbstractDashboardCard> cardList = new ArrayList<>();
        // A null result, an empty result, or one holding only nulls all give an empty card list
        // rather than null.
        if (myDateWiseODList != null && myDateWiseODList.size() > 0) {
            for(ApiMyDateWiseOD o:myDateWiseODList) {
                if (o != null) {
                    cardList.add(o);
                }
            }
        }
        return cardList;
    }
}
