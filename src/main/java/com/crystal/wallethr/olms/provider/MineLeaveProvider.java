/*
 * Supplies the dashboard with the user's leave requests as cards. getDataFromDB builds a new
 * LeaveRequestService on each call, takes getMyLeaveForDashboard's list and copies the non-null
 * entries, keeping their order.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.services.LeaveRequestService;

import java.util.ArrayList;
import java.util.List;

public class MineLeaveProvider implements IDashboardItemProvider {
    /**
     * Public constant exposed for other code; this class never reads it.
     */
    public static final String PROVIDER_ID="74494238-5A90-490E-9D63-0AB4329D2B19";
    Context context;
    public MineLeaveProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        List<ApiMyLeave> myRequestList = new LeaveRequestService(context).getMyLeaveForDashboard();
        List<AbstractDashboardCard> cardList = new ArrayList<>();
        // A null or empty result, or one holding only nulls, yields an empty list, never null.
        if (myRequestList != null && myRequestList.size() > 0) {
            for(ApiMyLeave o:myRequestList) {
                if (o != null ) {
                    cardList.add(o);
                }
            }
        }
        return cardList;
    }
}
