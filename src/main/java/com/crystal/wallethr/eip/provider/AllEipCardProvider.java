/*
 * Builds the dashboard card list by choosing which card providers to run from the stored card
 * settings, then joining what each chosen provider returns. Each public method reads the
 * CardSettingModel table twice, once for all rows and once for enabled rows. It collects the
 * enabled provider IDs in lower case and creates each provider in its group whose ID is in that
 * set, or every provider in the group when the table holds no rows. The three methods differ only
 * in which providers they consider: all nine, the announcement, event, thoughts and poll group, or
 * the five people-event providers.
 */
package com.crystal.wallethr.eip.provider;

import android.content.Context;

import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.db.TableHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllEipCardProvider {
    /**
     * Passed to the database helper and to every provider created here; the class keeps no other
     * state, so each call rereads the settings from scratch.
     */
    Context context;
    public AllEipCardProvider(Context context){this.context = context;}

    /**
     * Returns cards from all nine providers, in the fixed order of the checks below. Example: if
     * settings rows exist and only the birthday provider's row has IsEnabled = 1, only
     * BirthdayProvider runs and the result holds just its cards; if rows exist but none is
     * enabled, the result is an empty list.
     */
    public List<AbstractDashboardCard> getAllEipCards(){
        TableHelper settingTable= WalletDatabase.getHelper(context).getTableHelper(CardSettingModel.class);
        // Only the size of this list is used, to detect that no setting has been stored.
        List<CardSettingModel> allSettings=settingTable.getList(null,null,null,null);
        List<CardSettingModel> enabledSettings=settingTable.getList("IsEnabled = 1",null,null,null);

        Set<String> enabledProviderIds=new HashSet<>();
        for (CardSettingModel setting:enabledSettings)
        {
            // Lower-casing here and on each ID below makes the match case-insensitive, so an ID
            // saved in upper case still matches; duplicate enabled rows collapse into one set
            // entry, so each provider is added at most once per call.
            enabledProviderIds.add(setting.getCardProviderId().toString().toLowerCase());
        }
        // With no card settings stored yet, every provider is shown
        boolean isFirstTime= allSettings.size()==0;
        List<IDashboardItemProvider> providers=new ArrayList<>();

        if (isFirstTime || enabledProviderIds.contains(AnnouncementProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new AnnouncementProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(EventProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new EventProvider(context));
        }
        // ThoughtsProvider is matched by a literal ID string rather than a PROVIDER_ID constant,
        // and the same literal appears again in getAllAnnouncementCards, so both copies must
        // change together.
        if (isFirstTime || enabledProviderIds.contains("40400F38-0B07-44AA-AA48-82466EED222A".toLowerCase())){
            providers.add(new ThoughtsProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(PollProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new PollProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(BirthdayProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new BirthdayProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(NewJoineeProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new NewJoineeProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(PromotionsProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new PromotionsProvider(context));
        }
        // Both anniversary providers are matched by literal ID strings that are repeated in
        // getAllEventsCards; keep the copies in step.
        if (isFirstTime || enabledProviderIds.contains("93272D09-6A42-48BE-84AF-71DAAB0D9012".toLowerCase())){
            providers.add(new ServiceAnniversaryProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains("2958B5FE-914F-40EB-A075-A036B3D62E65".toLowerCase())){
            providers.add(new WeddingAnniversaryProvider(context));
        }

        List<AbstractDashboardCard> allCards=new ArrayList<AbstractDashboardCard>();
        for (IDashboardItemProvider provider:providers){
            // Each provider's list is appended whole, so cards stay grouped by provider in the
            // order added above; a provider that returns an empty list adds nothing.
            allCards.addAll(provider.getDataFromDB());
        }
        return allCards;
    }
    /**
     * Same selection as getAllEipCards, limited to the announcement, event, thoughts and poll
     * providers; with no settings stored, all four run.
     */
    public List<AbstractDashboardCard> getAllAnnouncementCards(){
        TableHelper settingTable= WalletDatabase.getHelper(context).getTableHelper(CardSettingModel.class);
        List<CardSettingModel> allSettings=settingTable.getList(null,null,null,null);
        List<CardSettingModel> enabledSettings=settingTable.getList("IsEnabled = 1",null,null,null);

        Set<String> enabledProviderIds=new HashSet<>();
        for (CardSettingModel setting:enabledSettings)
        {
            enabledProviderIds.add(setting.getCardProviderId().toString().toLowerCase());
        }
        boolean isFirstTime= allSettings.size()==0;
        List<IDashboardItemProvider> providers=new ArrayList<>();

        if (isFirstTime || enabledProviderIds.contains(AnnouncementProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new AnnouncementProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(EventProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new EventProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains("40400F38-0B07-44AA-AA48-82466EED222A".toLowerCase())){
            providers.add(new ThoughtsProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(PollProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new PollProvider(context));
        }

        List<AbstractDashboardCard> allCards=new ArrayList<AbstractDashboardCard>();
        for (IDashboardItemProvider provider:providers){
            allCards.addAll(provider.getDataFromDB());
        }
        return allCards;
    }
    /**
     * Same selection as getAllEipCards, limited to the birthday, new joinee, promotion, service
     * anniversary and wedding anniversary providers; together with getAllAnnouncementCards it
     * covers the same nine providers, split into two groups.
     */
    public List<AbstractDashboardCard> getAllEventsCards(){
        TableHelper settingTable= WalletDatabase.getHelper(context).getTableHelper(CardSettingModel.class);
        List<CardSettingModel> allSettings=settingTable.getList(null,null,null,null);
        List<CardSettingModel> enabledSettings=settingTable.getList("IsEnabled = 1",null,null,null);

        Set<String> enabledProviderIds=new HashSet<>();
        for (CardSettingModel setting:enabledSettings)
        {
            enabledProviderIds.add(setting.getCardProviderId().toString().toLowerCase());
        }
        boolean isFirstTime= allSettings.size()==0;
        List<IDashboardItemProvider> providers=new ArrayList<>();

        if (isFirstTime || enabledProviderIds.contains(BirthdayProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new BirthdayProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(NewJoineeProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new NewJoineeProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains(PromotionsProvider.PROVIDER_ID.toLowerCase())){
            providers.add(new PromotionsProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains("93272D09-6A42-48BE-84AF-71DAAB0D9012".toLowerCase())){
            providers.add(new ServiceAnniversaryProvider(context));
        }
        if (isFirstTime || enabledProviderIds.contains("2958B5FE-914F-40EB-A075-A036B3D62E65".toLowerCase())){
            providers.add(new WeddingAnniversaryProvider(context));
        }

        List<AbstractDashboardCard> allCards=new ArrayList<AbstractDashboardCard>();
        for (IDashboardItemProvider provider:providers){
            allCards.addAll(provider.getDataFromDB());
        }
        return allCards;
    }
}
