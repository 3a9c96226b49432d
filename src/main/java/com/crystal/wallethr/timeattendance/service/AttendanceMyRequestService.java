/*
 * Collects one category of the user's own requests as dashboard cards. Event requests come from
 * AttendanceRequestService's own-request table. Field punches, regularizations and excess time
 * come from the matching services' own-data methods.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.log.CrystalLog;

import java.util.ArrayList;

public class AttendanceMyRequestService {

    private static final String TAG = "AttendanceMyRequestService";
    Context context;

    public AttendanceMyRequestService(  Context context){

        this.context=context;
    }

    /**
     * The category names Events, Field Punch, Regularization and ExcessTime are matched exactly,
     * and any other value maps to -1 and returns an empty list. An exception is logged, and
     * whatever was added before it is returned.
     */
    public ArrayList<AbstractDashboardCard> getRequestsData(final String category  ) {

        AttendanceEventService eventService = new AttendanceEventService(context);
        AttendanceTimeLogService timeLogService = new AttendanceTimeLogService(context);
        AttendanceRegularizationService Regualrizationservice=new AttendanceRegularizationService(context);
        AttendanceExcessTimeService excesstimeservice=new AttendanceExcessTimeService(context);
        AttendanceRequestService requestService =new AttendanceRequestService(context);

        ArrayList<AbstractDashboardCard> data = new ArrayList<>();

        try {
            int SelectedCategory;
            switch(category) {
                case "Events":
                    SelectedCategory = 0;
                    break;
                case "Field Punch":
                    SelectedCategory = 1;
                    break;
                case "Regularization":
                    SelectedCategory = 2;
                    break;
                case "ExcessTime":
                    SelectedCategory = 3;
                    break;
                default:
                    SelectedCategory=-1;
            }
                switch (SelectedCategory)
                {
                    case 0:

                        // Uses a wider status set than the approval view: unaccepted rows with
                        // Status 0, 99, 100, 1000 or 1200, plus accepted rows with Status 1100,
                        // newest AppliedDate first.
                        data.addAll(requestService.getMyEventRequestDatabase().getList(requestService.getMyEventRequestDatabase().getReadableDatabase(),
                                "(IsAccepted = 0 AND (Status = 0 OR Status = 100 OR Status = 1000 OR Status = 99 OR Status = 1200) OR (IsAccepted = 1 AND Status = 1100))"
                                , null,"AppliedDate DESC", null));
                        break;

                    case 1:
                        data.addAll(timeLogService.getMyFieldPunchApprovals());
                        break;

                    case 2:
                            data.addAll(Regualrizationservice.getMyRegularizationsForDashboard());
                        break;

                    case 3:
                        data.addAll(excesstimeservice.getMyExcessTimeForDashboard());
                        break;
                    default:

                }

        } catch (Exception ex) {
            CrystalLog.e(TAG,"Requests list data request", ex);
        }

        return data;
    }
}
