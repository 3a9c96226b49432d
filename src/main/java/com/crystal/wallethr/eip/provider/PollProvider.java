/*
 * Supplies poll cards: when the Polling_Enabled module setting is true it asks EIPApiDataService
 * for active polls and keeps those that are active and not dismissed; otherwise it returns an
 * empty list.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class PollProvider implements IDashboardItemProvider {
    /**
     * AllEipCardProvider runs this provider from getAllEipCards and getAllAnnouncementCards when
     * this ID, lower-cased, is among the enabled card settings or when no settings exist.
     */
    public final static String PROVIDER_ID = "76A46F0B-94EF-458F-BBC1-6869A0BB68AF";
    Context context;
    public PollProvider(Context context) {
        this.context=context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {

        EIPApiDataService eipService=new EIPApiDataService(context);
        TableHelper moduleSettingsTable=WalletDatabase.getHelper(context).getTableHelper(ApiModuleSettingModel.class);
        List<ApiPolling> apiPollingItems = null;
        String condn1="Name IN ( \"Polling_Enabled\" )";
        List<ApiModuleSettingModel> moduleSettings= moduleSettingsTable.getList(condn1,null,null,null);
        boolean isPollingEnabled=false;
        // Only the first matching row counts, and it is compared after lower-casing, so "TRUE"
        // enables polls; a missing row leaves isPollingEnabled false and skips the service call.
        if(moduleSettings != null && moduleSettings.size() > 0) {
            if (moduleSettings.get(0).getValue().toLowerCase().equals("true"))
                isPollingEnabled = true;
        }

        if (isPollingEnabled) {
            apiPollingItems = eipService.getActivePolling();
        }

        // Keep only active polls that were not dismissed
        List<AbstractDashboardCard> activePollItems = new ArrayList<>();
        // A null service result yields an empty list rather than null; null items and polls that
        // are dismissed or inactive are dropped.
        if (apiPollingItems != null && apiPollingItems.size() > 0) {
            for (ApiPolling item : apiPollingItems) {
                if (item != null && !item.getIsDismissed() && item.getActive()) {
                    activePollItems.add(item);
                }
            }
        }
        return activePollItems;
    }
}
