/*
 * Builds the service-anniversary dashboard cards. getDataFromDB reads the
 * Service_Anniversary_Enabled row from the module settings table. Only when that setting is true
 * does it fetch the anniversary list from EIPApiDataService. Entries that are null or dismissed
 * are dropped, and the rest are returned as cards.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class ServiceAnniversaryProvider implements IDashboardItemProvider {public static final String PROVIDER_ID = "93272D09-6A42-48BE-84AF-71DAAB0D9012";
    Context context;
    public ServiceAnniversaryProvider(Context context) {
        this.context = context;
    }
    public List<AbstractDashboardCard> getDataFromDB() {
        EIPApiDataService eipApiDataService = new EIPApiDataService(this.context);
        WalletDatabase db = WalletDatabase.getHelper(this.context);
        TableHelper settings = db.getTableHelper(ApiModuleSettingModel.class);
        List<ApiModuleSettingModel> configs = (List<ApiModuleSettingModel>) settings.getList("Name IN ( \"Service_Anniversary_Enabled\" )", null, null, null);
        // Only the first matching settings row is read, and its value is compared
        // case-insensitively, so "TRUE" enables the list while "1" or "yes" leave it off.
        boolean serviceAnniEnabled = configs != null && configs.size() > 0 && configs.get(0).getValue().toLowerCase().equals("true");
        List<ApiServiceAnniversaryEmployee> serviceAnniversary = null;
        if (serviceAnniEnabled) {
            serviceAnniversary = eipApiDataService.getServiceAnniversary();
        }
        List<AbstractDashboardCard> cards = new ArrayList<>();
        // A missing setting, a disabled one and an empty result all end in an empty list, never
        // null.
        if (!(serviceAnniversary == null || serviceAnniversary.size() <= 0)) {
            for (ApiServiceAnniversaryEmployee employee : serviceAnniversary) {
                if (!(employee == null || employee.getIsDismissed())) {
                    cards.add(employee);
                }
            }
        }
        return cards;
    }
}
