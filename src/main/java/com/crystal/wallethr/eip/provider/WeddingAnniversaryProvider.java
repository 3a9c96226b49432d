/*
 * Builds the wedding-anniversary dashboard cards. getDataFromDB reads the Anniversary_Enabled row
 * from the module settings table and, only when it is true, fetches the wedding anniversaries from
 * EIPApiDataService. Null and dismissed entries are dropped, and each remaining employee record is
 * returned directly as a card.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class WeddingAnniversaryProvider implements IDashboardItemProvider {public static final String PROVIDER_ID = "2958B5FE-914F-40EB-A075-A036B3D62E65";
    Context context;
    public WeddingAnniversaryProvider(Context context) {
        this.context = context;
    }
    public List<AbstractDashboardCard> getDataFromDB() {
        EIPApiDataService eipApiDataService = new EIPApiDataService(this.context);
        WalletDatabase db = WalletDatabase.getHelper(this.context);
        TableHelper settings = db.getTableHelper(ApiModuleSettingModel.class);
        // The setting name here is Anniversary_Enabled, which is a separate row from the
        // Service_Anniversary_Enabled setting that service anniversaries use.
        List<ApiModuleSettingModel> configs = (List<ApiModuleSettingModel>) settings.getList("Name IN ( \"Anniversary_Enabled\" )", null, null, null);
        // The first matching row decides, compared case-insensitively, so "TRUE" enables the list
        // and a missing row leaves it off.
        boolean weddingEnabled = configs != null && configs.size() > 0 && configs.get(0).getValue().toLowerCase().equals("true");
        List<ApiWeddingAnniversaryEmployee> weddingAnniversary = null;
        if (weddingEnabled) {
            weddingAnniversary = eipApiDataService.getWeddingAnniversary();
        }
        List<AbstractDashboardCard> cards = new ArrayList<>();
        // Disabled, empty and null results all give an empty list rather than null.
        if (!(weddingAnniversary == null || weddingAnniversary.size() <= 0)) {
            for (ApiWeddingAnniversaryEmployee employee : weddingAnniversary) {
                if (!(employee == null || employee.getIsDismissed())) {
                    cards.add(employee);
                }
            }
        }
        return cards;
    }
}
