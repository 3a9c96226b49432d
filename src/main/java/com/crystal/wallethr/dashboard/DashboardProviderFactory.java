/*
 * Picks the personal dashboard card providers from the locally stored card settings and the
 * time-attendance setting. Each call to getProviders reads the card-setting table twice, rebuilds
 * the set of enabled card ids and the provider list, then chooses one provider set by that
 * setting. An empty table disables filtering, so every candidate provider is added. The public
 * Context constructor plus a no-argument getProviders is the shape DashboardService requires of
 * factories it loads by name.
 */
package com.crystal.wallethr.dashboard;

import android.content.Context;

import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.dashboard.IDashboardProviderFactory;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.dashboard.providers.HolidayListProvider;
import com.crystal.wallethr.dashboard.providers.MineAttendanceProvider;
import com.crystal.wallethr.dashboard.providers.MyAggregateProvider;
import com.crystal.wallethr.eip.provider.AnnouncementProvider;
import com.crystal.wallethr.eip.provider.BirthdayProvider;
import com.crystal.wallethr.eip.provider.EventProvider;
import com.crystal.wallethr.eip.provider.NewJoineeProvider;
import com.crystal.wallethr.eip.provider.PollProvider;
import com.crystal.wallethr.eip.provider.PromotionsProvider;
import com.crystal.wallethr.eip.provider.ServiceAnniversaryProvider;
import com.crystal.wallethr.eip.provider.ThoughtsProvider;
import com.crystal.wallethr.eip.provider.WeddingAnniversaryProvider;
import com.crystal.wallethr.service.ApiService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DashboardProviderFactory implements IDashboardProviderFactory {

    /**
     * Used both to open the card-setting table and to construct every provider.
     */
    private Context context;
    private List<IDashboardItemProvider> providers = new ArrayList<IDashboardItemProvider>();
    /**
     * Recomputed on every getProviders call; true only when the card-setting table has no rows at
     * all.
     */
    private boolean noCardInTable;
    private Set<String> validCardsSet = new HashSet<String>();

    /**
     * DashboardService finds factories through getConstructor(Context.class), so this
     * single-argument public constructor must keep its signature.
     */
    public DashboardProviderFactory(Context context) {
        this.context = context;
    }

    @Override
    public List<IDashboardItemProvider> getProviders() {
        TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(CardSettingModel.class);
        // The unfiltered query only tells whether the table is empty; the IsEnabled query supplies
        // the ids that gate individual providers.
        List allCardSettings = tableHelper.getList(null, null, null, null);
        List listCardSettings = tableHelper.getList("IsEnabled = 1", null, null, null);
        validCardsSet = new HashSet<String>();
        // getList returns a raw list, hence the double cast; a row of another type would fail only
        // here, while iterating.
        for (CardSettingModel card : (List<CardSettingModel>) (List<?>) listCardSettings) {
            // Ids are lowercased, and so is each literal they are compared with, making the match
            // case-insensitive: an id stored as "ABC-1" matches a literal "abc-1".
            validCardsSet.add(card.getCardProviderId().toString().toLowerCase());
        }
        // With zero rows every gate below passes, whereas a table whose rows are all disabled
        // yields an empty set and passes none.
        noCardInTable = allCardSettings.size() == 0;

        // A fresh list per call keeps repeated calls from accumulating duplicate providers.
        providers = new ArrayList<IDashboardItemProvider>();
        ApiService service = new ApiService(context);
        // The setting selects between two provider sets; both branches gate on the same card id.
        final boolean enabled = service.loadTimeAttendanceSetting();
        if(!enabled){
            if (noCardInTable || validCardsSet.contains("F5DFEDF3-97B8-4846-9719-FCECDE7399F3".toLowerCase()))
                providers.add(new MyAggregateProvider(context));
        }else {

            if (noCardInTable || validCardsSet.contains("F5DFEDF3-97B8-4846-9719-FCECDE7399F3".toLowerCase()))
                providers.add(new MineAttendanceProvider(context));
            // Added whenever time attendance is on, with no card-setting check.
            providers.add(new HolidayListProvider(context));

        }

        // Returns the factory's own list, not a copy.
        return providers;
    }

    private void addEIPProviders() {
        if (noCardInTable || validCardsSet.contains("FB8784B4-5A49-45F2-BCF9-A563F753E63E".toLowerCase()))
            providers.add(new AnnouncementProvider(context));

        if (noCardInTable || validCardsSet.contains("4F133BA7-77A2-4399-BC3B-D3BF864CB2CF".toLowerCase()))
            providers.add(new EventProvider(context));

        if (noCardInTable || validCardsSet.contains("40400F38-0B07-44AA-AA48-82466EED222A".toLowerCase()))
            providers.add(new ThoughtsProvider(context));

        if (noCardInTable || validCardsSet.contains("76A46F0B-94EF-458F-BBC1-6869A0BB68AF".toLowerCase()))
            providers.add(new PollProvider(context));

        if (noCardInTable || validCardsSet.contains("4D8B9D7A-2721-46D2-90E6-1E66383E81B7".toLowerCase()))
            providers.add(new BirthdayProvider(context));

        if (noCardInTable || validCardsSet.contains("B6173813-FCC2-4D34-B9FD-1F5B30F51F5F".toLowerCase()))
            providers.add(new NewJoineeProvider(context));

        if (noCardInTable || validCardsSet.contains("2434AC86-8B28-439B-9A86-462469D2ECAC".toLowerCase()))
            providers.add(new PromotionsProvider(context));

        if (noCardInTable || validCardsSet.contains("93272D09-6A42-48BE-84AF-71DAAB0D9012".toLowerCase()))
            providers.add(new ServiceAnniversaryProvider(context));

        if (noCardInTable || validCardsSet.contains("2958B5FE-914F-40EB-A075-A036B3D62E65".toLowerCase()))
            providers.add(new WeddingAnniversaryProvider(context));

    }
}
