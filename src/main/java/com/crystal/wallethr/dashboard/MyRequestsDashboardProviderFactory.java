/*
 * Picks the providers for the user's own request cards from the local card-setting table and the
 * time-attendance setting. getProviders loads every row to detect an empty table, then the enabled
 * rows, whose lowercased ids gate each provider. The list is rebuilt on every call: four leave,
 * permission and on-duty providers when time attendance is off, and seven attendance providers
 * when it is on. Several gates in the attendance branch share one id, so those providers appear or
 * vanish together. Its public Context constructor fits the reflective construction in
 * DashboardService.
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
import com.crystal.wallethr.olms.provider.MineDatewiseOndutyProvider;
import com.crystal.wallethr.olms.provider.MineHourlyOndutyProvider;
import com.crystal.wallethr.olms.provider.MineLeaveProvider;
import com.crystal.wallethr.olms.provider.MinePermissionProvider;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.providers.MineAttendanceExcessTimeProvider;
import com.crystal.wallethr.timeattendance.providers.MineAttendanceFieldPunchProvider;
import com.crystal.wallethr.timeattendance.providers.MineAttendanceLeaveProvider;
import com.crystal.wallethr.timeattendance.providers.MineAttendanceOnDutyProvider;
import com.crystal.wallethr.timeattendance.providers.MineAttendancePermissionProvider;
import com.crystal.wallethr.timeattendance.providers.MineAttendancePresentProvider;
import com.crystal.wallethr.timeattendance.providers.MineAttendanceRegularizationProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyRequestsDashboardProviderFactory implements IDashboardProviderFactory {

    private Context context;
    private List<IDashboardItemProvider> providers = new ArrayList<IDashboardItemProvider>();
    /**
     * True only for a completely empty table, in which case every candidate provider is added.
     */
    private boolean noCardInTable;
    /**
     * Lowercased enabled ids from the latest getProviders call.
     */
    private Set<String> validCardsSet = new HashSet<String>();

    /**
     * Single public Context constructor, the signature the reflective loader requests.
     */
    public MyRequestsDashboardProviderFactory(Context context) {
        this.context = context;
    }

    @Override
    public List<IDashboardItemProvider> getProviders() {

        // Work starts with the card table because every gate below depends on the two sets
        // computed here.
        TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(CardSettingModel.class);
        List allCardSettings = tableHelper.getList(null, null, null, null);
        List listCardSettings = tableHelper.getList("IsEnabled = 1", null, null, null);
        validCardsSet = new HashSet<String>();
        // Raw list cast to the model type; rows are trusted to be CardSettingModel.
        for (CardSettingModel card : (List<CardSettingModel>) (List<?>) listCardSettings) {
            // Mixed-case literals below are lowercased too, so stored case does not matter.
            validCardsSet.add(card.getCardProviderId().toString().toLowerCase());
        }
        // Zero rows turns filtering off; rows that are all disabled leave the set empty and add
        // nothing.
        noCardInTable = allCardSettings.size() == 0;

        // New list per call, so state from an earlier call never leaks into this result.
        providers = new ArrayList<IDashboardItemProvider>();
        ApiService service = new ApiService(context);
        final boolean enabled = service.loadTimeAttendanceSetting();
        // Leave and permission share their ids with the attendance branch, so one card setting
        // controls the matching provider in either mode.
        if(!enabled) {
            if (noCardInTable || validCardsSet.contains("74494238-5A90-490E-9D63-0AB4329D2B19".toLowerCase()))
                providers.add(new MineLeaveProvider(context));

            if (noCardInTable || validCardsSet.contains("A84DCF4E-48A7-41D7-AE17-D79DA7D96EAC".toLowerCase()))
                providers.add(new MinePermissionProvider(context));

            if (noCardInTable || validCardsSet.contains("A571F6C8-54B4-4813-9901-5639AB73DDB0".toLowerCase()))
                providers.add(new MineHourlyOndutyProvider(context));

            if (noCardInTable || validCardsSet.contains("658F721C-3040-4D4A-8E84-CBB7D827982F".toLowerCase()))
                providers.add(new MineDatewiseOndutyProvider(context));
        }else{

            // Same id as the present provider below: enabling that card adds both.
            if (noCardInTable || validCardsSet.contains("74494238-5A90-490E-9D63-0AB4329D2B19".toLowerCase()))
                providers.add(new MineAttendanceLeaveProvider(context));

            // Same id as the on-duty provider below, so these two share one switch.
            if (noCardInTable || validCardsSet.contains("A84DCF4E-48A7-41D7-AE17-D79DA7D96EAC".toLowerCase()))
                providers.add(new MineAttendancePermissionProvider(context));

            if (noCardInTable || validCardsSet.contains("A84DCF4E-48A7-41D7-AE17-D79DA7D96EAC".toLowerCase()))
                providers.add(new MineAttendanceOnDutyProvider(context));

            if (noCardInTable || validCardsSet.contains("74494238-5A90-490E-9D63-0AB4329D2B19".toLowerCase()))
                providers.add(new MineAttendancePresentProvider(context));

            // Field punch has its own id, also tested by the approvals factory.
            if (noCardInTable || validCardsSet.contains("6226809d-1a99-42a0-98bc-74464d86296a".toLowerCase()))
                providers.add(new MineAttendanceFieldPunchProvider(context));


            // Regularization and excess time each have their own id here, unlike in the approvals
            // factory.
            if (noCardInTable || validCardsSet.contains("709cf39e-2854-40d3-95c4-86058a28bc5b".toLowerCase()))
                providers.add(new MineAttendanceRegularizationProvider(context));


            if (noCardInTable || validCardsSet.contains("f8f3ab67-cc94-4bed-976e-9433f828bfb1".toLowerCase()))
                providers.add(new MineAttendanceExcessTimeProvider(context));

        }

        // Returns the internal list, in the order the gates were tested.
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
