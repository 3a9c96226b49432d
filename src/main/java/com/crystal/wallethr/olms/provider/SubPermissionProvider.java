/*
 * Supplies the dashboard with subordinates' permission requests that are still open. getDataFromDB
 * reads the subordinate permission database through PermissionService with a status filter and
 * copies the non-null rows into cards; any exception during the query yields an empty list.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.services.PermissionService;

import java.util.ArrayList;
import java.util.List;

public class SubPermissionProvider implements IDashboardItemProvider {
    public static final String PROVIDER_ID="bc6b8857-7d52-43d8-ac81-94629c7eac79";
    Context context;
    public SubPermissionProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        PermissionService permissionService = new PermissionService(context);
        List<ApiSubPermission> subPermissionList;
        try {
            // Selects rows with RequestedCancel = 0 and status 'P' or 'F', the PENDING and
            // FORWARDED keys; for example, a row with status 'A' or with a cancellation request is
            // left out.
            subPermissionList = permissionService.getSubordinatePODDatabase().getList(permissionService.getSubordinatePODDatabase().getReadableDatabase(),
                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')", null, null, null);
        } catch (Exception e) {
            // The stack trace is printed and the null list then produces an empty card list below.
            e.printStackTrace();
            subPermissionList = null;
        }

        List<AbstractDashboardCard> cardList = new ArrayList<>();
        if (subPermissionList != null && subPermissionList.size() > 0) {
            for(ApiSubPermission permission:subPermissionList) {
                if (permission != null) {
                    cardList.add(permission);
                }
            }
        }
        return cardList;
    }
}
