/*
 * Supplies the dashboard with subordinates' leave requests that still need action. getDataFromDB
 * queries the subordinate leave database from LeaveRequestService and copies the non-null rows
 * into cards; a query that throws is printed and treated as empty.
 */
package com.crystal.wallethr.olms.provider;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.services.LeaveRequestService;

import java.util.ArrayList;
import java.util.List;

public class SubLeaveProvider implements IDashboardItemProvider {
    public static final String PROVIDER_ID="f9e4772c-fbb7-4e9f-8ee4-81ce12d55d6d";
    Context context;
    public SubLeaveProvider(Context context){
        this.context=context;
    }

    @Override
    public List<AbstractDashboardCard> getDataFromDB() {
        LeaveRequestService leaveRequestService = new LeaveRequestService(context);
        List<ApiSubLeave> subLeaveList;
        try {
            // Keeps rows with no cancellation request and status 'P' or 'F', matching the PENDING
            // and FORWARDED keys; the database getter is called once for the table and again for
            // its readable handle.
            subLeaveList = leaveRequestService.getSubordinateLeaveDatabase().getList(leaveRequestService.getSubordinateLeaveDatabase().getReadableDatabase(),
                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')", null, null, null);
        } catch (Exception e) {
            // Falling back to null means the caller always receives a list, empty after a failure.
            e.printStackTrace();
            subLeaveList = null;
        }

        List<AbstractDashboardCard> cardList = new ArrayList<>();
        if (subLeaveList != null && subLeaveList.size() > 0) {
            for(ApiSubLeave leave:subLeaveList) {
                if (leave != null) {
                    cardList.add(leave);
                }
            }
        }
        return cardList;
    }
}
