/*
 * Supplies event cards for the dashboard: it reads the Event_Enabled module setting, calls
 * EIPApiDataService for active events only when that setting is true, and keeps the items that are
 * active and not dismissed.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class EventProvider implements IDashboardItemProvider {
    /**
     * AllEipCardProvider compares this ID in lower case with the enabled card setting IDs and runs
     * this provider from getAllEipCards and getAllAnnouncementCards.
     */
    public final static String PROVIDER_ID = "4F133BA7-77A2-4399-BC3B-D3BF864CB2CF";
    Context context;
    public EventProvider(Context context) {
        this.context=context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {

        EIPApiDataService eipService=new EIPApiDataService(context);
        TableHelper moduleSettingsTable= WalletDatabase.getHelper(context).getTableHelper(ApiModuleSettingModel.class);
        List<ApiEvent> apiDashEventItems = null;
        String condn1="Name IN ( \"Event_Enabled\" )";
        List<ApiModuleSettingModel> moduleSettings = moduleSettingsTable.getList(condn1, null, null, null);
        boolean isEventEnabled = false;
        // As in the other providers, only the first row's value counts: "true" in any letter case
        // enables events, and anything else, or no row, returns an empty list without calling the
        // service.
        if(moduleSettings != null && moduleSettings.size() > 0) {
            if (moduleSettings.get(0).getValue().toLowerCase().equals("true"))
                isEventEnabled = true;
        }

        if (isEventEnabled) {
            apiDashEventItems = eipService.getActiveEvent();
        }
        // Keep only active events that were not dismissed
        List<AbstractDashboardCard> activeEventItems = new ArrayList<>();
        if (apiDashEventItems != null && apiDashEventItems.size() > 0) {
            for (ApiEvent item : apiDashEventItems) {
                // Both conditions must hold, so an item that is active but dismissed, or not
                // dismissed but inactive, is left out; null items are skipped.
                if (item != null && !item.getIsDismissed() && item.getActive()) {
                    activeEventItems.add(item);
                }
            }
        }
        return activeEventItems;
    }
}
