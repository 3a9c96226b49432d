/*
 * Supplies birthday cards for the dashboard: when the Birthday_Enabled module setting is true it
 * asks EIPApiDataService for birthdays and returns those not dismissed. Unlike the announcement,
 * event and poll providers, it does not check an active flag.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class BirthdayProvider implements IDashboardItemProvider {
    /**
     * AllEipCardProvider looks this ID up in getAllEipCards and getAllEventsCards to decide
     * whether this provider runs.
     */
    public final static String PROVIDER_ID = "4D8B9D7A-2721-46D2-90E6-1E66383E81B7";
    Context context;
    public BirthdayProvider(Context context) {
        this.context=context;
    }
    @Override
    public List<AbstractDashboardCard> getDataFromDB() {

        EIPApiDataService eipService=new EIPApiDataService(context);
        TableHelper moduleSettingsTable=WalletDatabase.getHelper(context).getTableHelper(ApiModuleSettingModel.class);
        List<ApiBirthdayEmployee> birthDayEmployeesItems = null;
        String condn="Name IN ( \"Birthday_Enabled\" )";
        List<ApiModuleSettingModel> moduleSettings= moduleSettingsTable.getList(condn,null,null,null);
        boolean isEnabled=false;
        // Only the first matching row is read, and its value is compared in lower case with
        // "true"; a missing row or any other value leaves the feature off and skips the service
        // call.
        if(moduleSettings != null && moduleSettings.size() > 0) {
            if (moduleSettings.get(0).getValue().toLowerCase().equals("true"))
                isEnabled = true;
        }

        if (isEnabled) {
            birthDayEmployeesItems = eipService.getBirthdays();
        }


        List<AbstractDashboardCard> activebirthDayEmployeesItems = new ArrayList<>();
        // Null entries and dismissed birthdays are dropped; a null result from the service gives
        // an empty list rather than null.
        if (birthDayEmployeesItems != null && birthDayEmployeesItems.size() > 0) {
            for (ApiBirthdayEmployee item : birthDayEmployeesItems) {
                if (item != null && !item.getDismissed()) {
                    activebirthDayEmployeesItems.add(item);
                }
            }
        }
        return activebirthDayEmployeesItems;
    }
}
