/*
 * Supplies the dashboard with the user's regularization requests as cards, filtered by status and
 * age. Pending requests are always kept. Any other status, including unrecognised keys that map to
 * UNKNOWN, is kept only when its date is on or after the cutoff returned by
 * DateTimeHelper.getTodayDate(-7).
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.ApiMyRegularization;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.DeviationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MineDeviationProvider implements IDashboardItemProvider {
    Context context;

    public MineDeviationProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        List<ApiMyRegularization> myDeviationList = new DeviationService(context).getMyDeviationForDashboard();
        List<AbstractDashboardCard> cardList = new ArrayList<>();
        if (myDeviationList != null && myDeviationList.size() > 0) {
            for (ApiMyRegularization o : myDeviationList) {
                // Entries with a null status are dropped before the status lookup.
                if (o != null && o.getStatus() != null) {
                    // getLeaveStatus ignores case, so "p" counts as pending and is kept regardless
                    // of date, while "A" maps to APPROVED and goes to the date check.
                    if (RequestStatusEnum.PENDING == RequestStatusEnum.getLeaveStatus(o.getStatus())) {
                        cardList.add(o);
                    } else {
                        Date sevenDaysEarlier = DateTimeHelper.getTodayDate(-7);
                        if (o.getDate().getTime() >= sevenDaysEarlier.getTime()) {
                            cardList.add(o);
                        }
                    }
                }
            }
        }
        return cardList;
    }
}
