/*
 * Supplies the dashboard with the user's permission requests as cards. Each getDataFromDB call
 * creates a PermissionService, reads getMyPermissionForDashboard and copies the non-null entries
 * into a new list, keeping their order.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.services.PermissionService;

import java.util.ArrayList;
import java.util.List;

public class MinePermissionProvider implements IDashboardItemProvider {
    /**
     * Public constant exposed for other code; nothing in this class reads it.
     */
    public static final String PROVIDER_ID="A84DCF4E-48A7-41D7-AE17-D79DA7D96EAC";
    Context context;
    public MinePermissionProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        List<ApiMyPermission> myPermissionList = new PermissionService(context).getMyPermissionForDashboard();
        List<AbstractDashboardCard> cardList = new ArrayList<>();
        // A null or empty result, or one holding only nulls, gives an empty card list instead of
        // null.
        if (myPermissionList != null && myPermissionList.size() > 0) {
            for(ApiMyPermission o:myPermissionList) {
                if (o != null ) {
                    cardList.add(o);
                }
            }
        }
        return cardList;
    }
}
