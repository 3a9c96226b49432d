/*
 * Builds dashboard cards for one kind of request the user has made, chosen by a filter label. Each
 * label reads from the matching local service: leave, hourly or datewise on-duty, permission, or
 * field punch logs.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.log.CrystalLog;

import java.util.ArrayList;

public class RequestsService {

    private static final String TAG = "RequestsService";
    Context context;

    public RequestsService(Context context) {
        this.context = context;
    }

    /**
     * The four services are created on every call, even though only one is used. An unknown label
     * gives an empty list. A null filterType makes the string switch throw, which is caught, so an
     * empty list is returned.
     */
    public ArrayList<AbstractDashboardCard> getMyRequestsData(String filterType){
        LeaveRequestService leaveRequestService = new LeaveRequestService(context);
        OnDutyService onDutyService = new OnDutyService(context);
        PermissionService permissionService = new PermissionService(context);
        TimeLogService timeLogService = new TimeLogService(context);

        ArrayList<AbstractDashboardCard> dashboardList = new ArrayList<>();
        try {
            switch (filterType) {

                //My Leave
                case "Leave":
                    dashboardList.addAll(leaveRequestService.getMyLeaveForDashboard());
                    break;

                //My Hourly onduty
                case "Hourly Onduty":
                    dashboardList.addAll(onDutyService.getMyHourlyODForDashboard());
                    break;

                //My Datewise onduty
                case "Datewise Onduty":
                    dashboardList.addAll(onDutyService.getMyDatewiseODForDashboard());
                    break;

                //My Permission
                case "Permission":
                    // ApiMyPermission must be an AbstractDashboardCard subtype for addAll to
                    // compile.
                    dashboardList.addAll(permissionService.getMyPermissionForDashboard());
                    break;

                //My TimeLogGeo
                case "Field Punch":
                    dashboardList.addAll(timeLogService.getTimeLogGeoApprovals());
                    break;
            }
        }catch (Exception e){
            CrystalLog.e(TAG,"Requests list data request",e);
        }
        return  dashboardList;
    }
}
