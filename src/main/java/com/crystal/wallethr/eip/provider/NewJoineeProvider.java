/*
 * Supplies new-joinee cards: it reads two module settings, an enable flag and a day count, and
 * when enabled asks EIPApiDataService for new joinees using that count. It then drops null and
 * dismissed items.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class NewJoineeProvider implements IDashboardItemProvider {
    public final static String PROVIDER_ID="B6173813-FCC2-4D34-B9FD-1F5B30F51F5F";
    Context context;

    public NewJoineeProvider(Context context) {
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {

        EIPApiDataService eipService=new EIPApiDataService(context);
        TableHelper moduleSettingsTable=WalletDatabase.getHelper(context).getTableHelper(ApiModuleSettingModel.class);
        List<ApiNewJoineesEmployee> newJoineesEmployeeItems = null;
        // Both rows come back from one query in whatever order the table returns them, so the loop
        // below tells them apart by name instead of by position.
        String condn="Name IN ( \"NewJoinees_Enabled\", \"NewJoinees_BeforeDays\" )";
        List<ApiModuleSettingModel> moduleSettings= moduleSettingsTable.getList(condn,null,null,null);
        boolean isEnabled=false;
        // Used when no NewJoinees_BeforeDays row exists; a stored value such as "14" replaces it,
        // while a non-numeric value makes Integer.parseInt throw NumberFormatException out of this
        // method.
        int beforeDays=7;
        if(moduleSettings != null && moduleSettings.size() > 0) {
            for(ApiModuleSettingModel settingItem:moduleSettings){
                if (settingItem.getName().equals("NewJoinees_BeforeDays"))
                {
                    beforeDays=Integer.parseInt(settingItem.getValue());
                    // Skipping the boolean check here keeps the day count from being read as the
                    // enable flag; any other row whose value is "true" in any letter case turns
                    // the feature on.
                    continue;
                }
                if (settingItem.getValue().toLowerCase().equals("true"))
                {
                    isEnabled=true;
                }
            }
        }
        if (isEnabled) {
            // Example: with NewJoinees_Enabled set to "True" and no day-count row, the service is
            // called with 7.
            newJoineesEmployeeItems = eipService.getNewJoinees(beforeDays);
        }


        List<AbstractDashboardCard> activenewJoineesEmployeeItems = new ArrayList<>();
        if (newJoineesEmployeeItems != null && newJoineesEmployeeItems.size() > 0) {
            for (ApiNewJoineesEmployee item : newJoineesEmployeeItems) {
                if (item != null && !item.getDismissed()) {
                    activenewJoineesEmployeeItems.add(item);
                }
            }
        }
        return activenewJoineesEmployeeItems;
    }
}
