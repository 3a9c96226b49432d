/*
 * Builds the thoughts dashboard cards. getDataFromDB reads the Thoughts_Enabled row from the
 * module settings table and, only when it is true, fetches the active thoughts from
 * EIPApiDataService. Each returned thought is kept only if it is non-null, not dismissed and still
 * flagged active.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;

public class ThoughtsProvider implements IDashboardItemProvider {public static final String PROVIDER_ID = "40400F38-0B07-44AA-AA48-82466EED222A";
    Context context;
    public ThoughtsProvider(Context context) {
        this.context = context;
    }
    public List<AbstractDashboardCard> getDataFromDB() {
        EIPApiDataService eipApiDataService = new EIPApiDataService(this.context);
        WalletDatabase db = WalletDatabase.getHelper(this.context);
        TableHelper settings = db.getTableHelper(ApiModuleSettingModel.class);
        List<ApiModuleSettingModel> configs = (List<ApiModuleSettingModel>) settings.getList("Name IN ( \"Thoughts_Enabled\" )", null, null, null);
        // Only the first matching row counts, and its value is lowercased before the comparison,
        // so "True" enables thoughts and any other value leaves the list empty.
        boolean thoughtsEnabled = configs != null && configs.size() > 0 && configs.get(0).getValue().toLowerCase().equals("true");
        List<ApiThoughts> thoughts = null;
        if (thoughtsEnabled) {
            thoughts = eipApiDataService.getActiveThoughts();
        }
        List<AbstractDashboardCard> cards = new ArrayList<>();
        if (!(thoughts == null || thoughts.size() <= 0)) {
            for (ApiThoughts thought : thoughts) {
                // The active flag is checked again here, so a thought that getActiveThoughts
                // returns but that is marked inactive is still skipped.
                if (!(thought == null || thought.getIsDismissed() || !thought.getActive())) {
                    cards.add(thought);
                }
            }
        }
        return cards;
    }
}
