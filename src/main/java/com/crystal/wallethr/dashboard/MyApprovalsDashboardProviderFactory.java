/*
 * Picks the approval-dashboard card providers, which cover subordinates' requests, from the local
 * card-setting table and the time-attendance setting. getProviders reads all rows and the enabled
 * rows, lowercases the enabled card ids into a set, and rebuilds the provider list on every call.
 * When time attendance is off, up to six leave, permission, on-duty, regularization and geo
 * time-log providers are added; when it is on, up to four attendance approval providers are added.
 * An empty table lets every candidate through, and the public Context constructor matches what
 * DashboardService looks up reflectively.
 */
package com.crystal.wallethr.dashboard;

import android.content.Context;

import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.dashboard.IDashboardProviderFactory;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.eip.provider.AnnouncementProvider;
import com.crystal.wallethr.eip.provider.BirthdayProvider;
import com.crystal.wallethr.eip.provider.EventProvider;
import com.crystal.wallethr.eip.provider.NewJoineeProvider;
import com.crystal.wallethr.eip.provider.PollProvider;
import com.crystal.wallethr.eip.provider.PromotionsProvider;
import com.crystal.wallethr.eip.provider.ServiceAnniversaryProvider;
import com.crystal.wallethr.eip.provider.ThoughtsProvider;
import com.crystal.wallethr.eip.provider.WeddingAnniversaryProvider;
import com.crystal.wallethr.olms.provider.SubDateWiseODProvider;
import com.crystal.wallethr.olms.provider.SubHourlyODProvider;
import com.crystal.wallethr.olms.provider.SubLeaveProvider;
import com.crystal.wallethr.olms.provider.SubPermissionProvider;
import com.crystal.wallethr.olms.provider.SubRegularizationProvider;
import com.crystal.wallethr.olms.provider.SubTimeLogGeoProvider;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.providers.SubAttendanceExcessTimeProvider;
import com.crystal.wallethr.timeattendance.providers.SubAttendanceFieldPunchProvider;
import com.crystal.wallethr.timeattendance.providers.SubAttendanceRegularizationProvider;
import com.crystal.wallethr.timeattendance.providers.SubAttendanceRequestProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyApprovalsDashboardProviderFactory implements IDashboardProviderFactory {

    private Context context;
    private List<IDashboardItemProvider> providers = new ArrayList<IDashboardItemProvider>();
    /**
     * Set by getProviders: true only when the table has zero rows, which turns off all card
     * gating.
     */
    private boolean noCardInTable;
    /**
     * Holds lowercased ids of enabled cards only; rebuilt on each getProviders call.
     */
    private Set<String> validCardsSet = new HashSet<String>();

    /**
     * Must stay a public single-Context constructor so reflective lookup through
     * getConstructor(Context.class) can find it.
     */
    public MyApprovalsDashboardProviderFactory(Context context) {
        this.context = context;
    }

    @Override
    public List<IDashboardItemProvider> getProviders() {
        TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(CardSettingModel.class);
        // Both queries are needed: the first decides the empty-table rule, the second supplies the
        // per-card gates.
        List allCardSettings = tableHelper.getList(null, null, null, null);
        List listCardSettings = tableHelper.getList("IsEnabled = 1", null, null, null);
        validCardsSet = new HashSet<String>();
        for (CardSettingModel card : (List<CardSettingModel>) (List<?>) listCardSettings) {
            // Lowercasing on both sides lets literals of either case match stored ids.
            validCardsSet.add(card.getCardProviderId().toString().toLowerCase());
        }
        noCardInTable = allCardSettings.size() == 0;

        // Replacing the list keeps a second call from appending the same providers again.
        providers = new ArrayList<IDashboardItemProvider>();
        ApiService service = new ApiService(context);
        // Chooses which of the two provider families is offered; several card ids are reused
        // across the branches.
        final boolean enabled = service.loadTimeAttendanceSetting();
        // Each provider is added only if its card id is enabled or the table is empty; with
        // enabled rows present, a missing id simply omits that provider.
        if(!enabled) {
            if (noCardInTable || validCardsSet.contains("f9e4772c-fbb7-4e9f-8ee4-81ce12d55d6d".toLowerCase()))
                providers.add(new SubLeaveProvider(context));

            if (noCardInTable || validCardsSet.contains("bc6b8857-7d52-43d8-ac81-94629c7eac79".toLowerCase()))
                providers.add(new SubPermissionProvider(context));

            if (noCardInTable || validCardsSet.contains("c99d4917-58f0-4839-8ed4-6aaaa92f3e49".toLowerCase()))
                providers.add(new SubDateWiseODProvider(context));

            if (noCardInTable || validCardsSet.contains("54129930-b434-4fe7-9ed4-9abaa2f22fb7".toLowerCase()))
                providers.add(new SubHourlyODProvider(context));

            if (noCardInTable || validCardsSet.contains("a3b12df6-ff35-4866-8605-b088b2bba67f".toLowerCase()))
                providers.add(new SubRegularizationProvider(context));

            if (noCardInTable || validCardsSet.contains("6226809d-1a99-42a0-98bc-74464d86296a".toLowerCase()))
                providers.add(new SubTimeLogGeoProvider(context));

        }else {

            // Gated by the same id as SubLeaveProvider in the other branch.
            if (noCardInTable || validCardsSet.contains("f9e4772c-fbb7-4e9f-8ee4-81ce12d55d6d".toLowerCase()))
                providers.add(new SubAttendanceRequestProvider(context));


            // Gated by the same id as SubTimeLogGeoProvider in the other branch.
            if (noCardInTable || validCardsSet.contains("6226809d-1a99-42a0-98bc-74464d86296a".toLowerCase()))
                providers.add(new SubAttendanceFieldPunchProvider(context));


            // This gate and the next test the same id, so the regularization and excess-time
            // providers are always both present or both absent.
            if (noCardInTable || validCardsSet.contains("a3b12df6-ff35-4866-8605-b088b2bba67f".toLowerCase()))
                providers.add(new SubAttendanceRegularizationProvider(context));


            if (noCardInTable || validCardsSet.contains("a3b12df6-ff35-4866-8605-b088b2bba67f".toLowerCase()))
                providers.add(new SubAttendanceExcessTimeProvider(context));


        }

        // The caller receives the factory's own list.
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
