/*
 * Supplies promotion cards: when the Promotion_Enabled module setting is true it asks
 * EIPApiDataService for promotions and returns the ones not dismissed, with no active-flag check.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class PromotionsProvider implements IDashboardItemProvider {
    /**
     * AllEipCardProvider runs this provider from getAllEipCards and getAllEventsCards when this
     * ID, compared in lower case, is enabled in the card settings or when no settings exist.
     */
    public final static String PROVIDER_ID="2434AC86-8B28-439B-9A86-462469D2ECAC";
    Context context;

    public PromotionsProvider(Context context) {
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {

        EIPApiDataService eipService=new EIPApiDataService(context);
        TableHelper moduleSettingsTable=WalletDatabase.getHelper(context).getTableHelper(ApiModuleSettingModel.class);
        List<ApiPromotionEmployee> promotionEmployeeItems = null;
        String condn="Name IN ( \"Promotion_Enabled\" )";
        List<ApiModuleSettingModel> moduleSettings= moduleSettingsTable.getList(condn,null,null,null);
        boolean isEnabled=false;
        // The setting name is singular, Promotion_Enabled; only the first returned row is checked,
        // and a value other than "true" in any letter case, or no row at all, skips the service
        // call.
        if(moduleSettings != null && moduleSettings.size() > 0) {
            if (moduleSettings.get(0).getValue().toLowerCase().equals("true"))
                isEnabled = true;
        }

        if (isEnabled) {
            promotionEmployeeItems = eipService.getPromotion();
        }

        List<AbstractDashboardCard> activenewPromotionsEmployeeItems = new ArrayList<>();
        // Null entries and dismissed promotions are removed; a null or empty result from the
        // service gives an empty list rather than null.
        if (promotionEmployeeItems != null && promotionEmployeeItems.size() > 0) {
            for (ApiPromotionEmployee item : promotionEmployeeItems) {
                if (item != null && !item.getDismissed()) {
                    activenewPromotionsEmployeeItems.add(item);
                }
            }
        }
        return activenewPromotionsEmployeeItems;
    }
}
