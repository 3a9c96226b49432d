/*
 * Supplies announcement cards for the dashboard: it reads the Announcement_Enabled module setting,
 * asks EIPApiDataService for active announcements only when that setting is true, and keeps only
 * the items that are active and not dismissed.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementProvider implements IDashboardItemProvider {
    /**
     * AllEipCardProvider compares this ID in lower case with the enabled card settings to decide
     * whether this provider runs.
     */
    public final static String PROVIDER_ID = "FB8784B4-5A49-45F2-BCF9-A563F753E63E";
    Context context;
    public AnnouncementProvider(Context context) {
       this.context=context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {

        EIPApiDataService eipService=new EIPApiDataService(context);
        TableHelper moduleSettingsTable= WalletDatabase.getHelper(context).getTableHelper(ApiModuleSettingModel.class);
        List<ApiAnnouncement> apiDashAnnouncItems = null;
        // Only the first returned row is examined, and its value is lower-cased before comparing,
        // so "True" or "TRUE" also enable the card; with no matching row, or any other value, the
        // service is never called and an empty list is returned.
        String condn1="Name IN ( \"Announcement_Enabled\" )";
        List<ApiModuleSettingModel> moduleSettings = moduleSettingsTable.getList(condn1, null, null, null);
        boolean isEnabled = false;
        if (moduleSettings != null && moduleSettings.size() > 0) {
            if (moduleSettings.get(0).getValue().toLowerCase().equals("true"))
                isEnabled = true;
        }
        if (isEnabled) {
            apiDashAnnouncItems = eipService.getActiveAnnouncements();
        }

        // Keep only active announcements that were not dismissed
        List<AbstractDashboardCard> activeAnnoItems = new ArrayList<>();
        // A null or empty service result, and null entries within it, yield no cards; the method
        // returns a new list rather than null.
        if (apiDashAnnouncItems != null && apiDashAnnouncItems.size() > 0) {
            for (ApiAnnouncement item : apiDashAnnouncItems) {
                if (item != null && !item.getIsDismissed() && item.getActive()) {
                    activeAnnoItems.add(item);
                }
            }
        }
        return activeAnnoItems;
    }
}
