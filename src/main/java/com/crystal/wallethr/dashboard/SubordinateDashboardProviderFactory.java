/*
 * Builds the list of dashboard card providers for subordinate summaries, filtered by the card
 * settings stored in the local wallet database. getProviders reads every card-setting row and the
 * enabled ones, then picks either the subordinate attendance summary or the subordinate aggregate
 * summary depending on the time-attendance setting, and keeps it only if it has data. The
 * enabled-id set, the empty-table flag and the provider list are fields that getProviders replaces
 * on each call, and addEIPProviders reads and appends to them.
 */
package com.crystal.wallethr.dashboard;

import android.content.Context;

import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.dashboard.IDashboardProviderFactory;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.dashboard.providers.MineAttendanceSubSummaryProvider;
import com.crystal.wallethr.dashboard.providers.MineSubordinatesSummaryProvider;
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

public class SubordinateDashboardProviderFactory implements IDashboardProviderFactory {

    private Context context;
    /**
     * Lower-cased ids of enabled cards. Lower-casing here and on every lookup makes matching
     * case-insensitive: a stored "AbC-1" and a looked-up "ABC-1" both become "abc-1".
     */
    private Set<String> validCardsSet = new HashSet<>();
    private List<IDashboardItemProvider> providers = new ArrayList<>();
    /**
     * True when the card-setting table holds no rows at all, and then every id check passes. If
     * rows exist but none is enabled, this stays false and the set is empty, so no card passes.
     */
    private boolean noCardInTable;

    public SubordinateDashboardProviderFactory(Context context) {
        this.context = context;
    }

    @Override
    public List<IDashboardItemProvider> getProviders() {

        WalletDatabase db = WalletDatabase.getHelper(context);
        TableHelper<CardSettingModel> _cardSettings = db.getTableHelper(CardSettingModel.class);

        // Reads all rows, enabled or not, only to tell an empty table apart from one where every
        // card is disabled.
        List<CardSettingModel> _validCards = _cardSettings.getList(null, null, null, null);
        // The concatenation yields the selection "IsEnabled = 1", so only enabled rows come back.
        List<CardSettingModel> validCards = _cardSettings.getList("IsEnabled = " + 1, null, null, null);

        // Both fields are replaced rather than added to, so repeated calls never carry ids or
        // providers over from an earlier call.
        validCardsSet = new HashSet<>();
        for (CardSettingModel card : validCards) {
            validCardsSet.add(card.getCardProviderId().toString().toLowerCase());
        }

        // With no card settings stored at all, every card is shown
        noCardInTable = _validCards.size() == 0;

        providers = new ArrayList<>();

        // Only one summary is considered per call: the attendance summary when time attendance is
        // on, otherwise the subordinate aggregate summary. The returned list therefore holds zero
        // or one provider.
        if(new ApiService(context).loadTimeAttendanceSetting()) {

            if (noCardInTable || validCardsSet.contains(MineAttendanceSubSummaryProvider.PROVIDER_ID.toLowerCase())) {

                MineAttendanceSubSummaryProvider summaryProvider = new MineAttendanceSubSummaryProvider(context);
                // The card is added only when its provider yields a non-null, non-empty list, so
                // an empty summary card is not shown. A fresh instance is what goes into the list.
                if(summaryProvider.getDataFromDB() != null && summaryProvider.getDataFromDB().size() > 0) {
                    providers.add(new MineAttendanceSubSummaryProvider(context));
                }
            }
        }
        else if (noCardInTable || validCardsSet.contains(MineSubordinatesSummaryProvider.PROVIDER_ID.toLowerCase())) {

            MineSubordinatesSummaryProvider summaryProvider = new MineSubordinatesSummaryProvider(context);
            if(summaryProvider.getDataFromDB() != null && summaryProvider.getDataFromDB().size() > 0) {
                providers.add(new MineSubordinatesSummaryProvider(context));
            }
        }

        return providers;
    }

    /**
     * Appends one provider per EIP card whose id is enabled, or all nine when the table is empty,
     * in a fixed order. It depends on noCardInTable, validCardsSet and providers as the last
     * getProviders call left them. Unlike the summaries, it adds providers without checking their
     * data.
     */
    private void addEIPProviders() {
        if (noCardInTable || validCardsSet.contains("FB8784B4-5A49-45F2-BCF9-A563F753E63E".toLowerCase())) {
            providers.add(new AnnouncementProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("4F133BA7-77A2-4399-BC3B-D3BF864CB2CF".toLowerCase())) {
            providers.add(new EventProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("40400F38-0B07-44AA-AA48-82466EED222A".toLowerCase())) {
            providers.add(new ThoughtsProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("76A46F0B-94EF-458F-BBC1-6869A0BB68AF".toLowerCase())) {
            providers.add(new PollProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("4D8B9D7A-2721-46D2-90E6-1E66383E81B7".toLowerCase())) {
            providers.add(new BirthdayProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("B6173813-FCC2-4D34-B9FD-1F5B30F51F5F".toLowerCase())) {
            providers.add(new NewJoineeProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("2434AC86-8B28-439B-9A86-462469D2ECAC".toLowerCase())) {
            providers.add(new PromotionsProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("93272D09-6A42-48BE-84AF-71DAAB0D9012".toLowerCase())) {
            providers.add(new ServiceAnniversaryProvider(context));
        }

        if (noCardInTable || validCardsSet.contains("2958B5FE-914F-40EB-A075-A036B3D62E65".toLowerCase())) {
            providers.add(new WeddingAnniversaryProvider(context));
        }
    }
}
