/*
 * Gathers subordinates' pending approval items from several attendance services into one list,
 * chosen by a category string. The listener overload reads event requests from
 * AttendanceRequestService's sub-approval table and can narrow them to event type ids looked up
 * through AttendanceEventService. It also adds field punch, regularization and excess-time
 * approvals from their own services. The second overload maps its category to an index and returns
 * the same kinds of items as AbstractDashboardCard entries.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMyApprovalService {

    private static final String TAG = "AttendanceMyApprovalService";
    Context context;

    public AttendanceMyApprovalService(  Context context){
        this.context=context;
    }

    /**
     * Unchecked cast: if SyncHelper returns a helper of another type for this bean, a
     * ClassCastException is thrown here.
     */
    public FromToDateSyncHelper<ApiSubApprovalEventEntry> getSuborinateSyncHelper() {
        return (FromToDateSyncHelper<ApiSubApprovalEventEntry>) SyncHelper.getSyncHelper(context, ApiSubApprovalEventEntry.class);
    }

    /**
     * Category matching is exact and case-sensitive. The accepted values are All, Leave, OnDuty,
     * Permission, GeoPunch, Regualrization and ExcessTime, and any other value yields an empty
     * list.
     */
    public void getApprovalData(final String category, final RequestListener<List<Object>> listener) {


        AttendanceEventService eventService = new AttendanceEventService(context);
        AttendanceTimeLogService timeLogService = new AttendanceTimeLogService(context);
        AttendanceRegularizationService Regualrizationservice=new AttendanceRegularizationService(context);
        AttendanceExcessTimeService excesstimeservice=new AttendanceExcessTimeService(context);
        AttendanceRequestService requestService =new AttendanceRequestService(context);
        //Leave
        List<String> leaveTypes = eventService.getEventIds("331497a8-d319-4324-96d3-e14084eb41af");
        // Converted to an array to serve as the selection arguments for the IN clause. The
        // placeholder count below comes from the same list's size, so the two always match.
        String[] leaves = leaveTypes.toArray(new String[leaveTypes.size()]);
        //OnDutyLite
        List<String> onDutyTypes = eventService.getEventIds("43549b43-24e1-45f7-aaa9-948f7b0bbc4e");
        String[] onDutyLite = onDutyTypes.toArray(new String[onDutyTypes.size()]);
        //Permission
        List<String> permissionTypes = eventService.getEventIds("358da3d7-a701-41b2-b5b2-ddc7a2c94d06");
        String[] permission = permissionTypes.toArray(new String[permissionTypes.size()]);


        List<Object> data = new ArrayList<>();

        try {

            if (category.equals("All")) {

                // AND binds tighter than OR, so this selects unaccepted rows with Status 0 or 100
                // plus accepted rows with Status 1100.
                data.addAll(requestService.getSubApprovalDatabase().getList(requestService.getSubApprovalDatabase().getReadableDatabase(),
                                "(IsAccepted = 0 AND (Status = 0 OR Status = 100) OR (IsAccepted = 1 AND Status = 1100))"
                                , null, null, null));
                data.addAll(timeLogService.getSubFieldPunchApprovals());

                data.addAll(Regualrizationservice.getSubRegularizationApprovals());

                data.addAll(excesstimeservice.getExcessTimeApprovals());

            } else if(category.equals("Leave")) {

                // The status test is wrapped in outer parentheses, so the EventTypeId filter
                // applies to both the unaccepted and the accepted branch.
                data.addAll(requestService.getSubApprovalDatabase().getList(requestService.getSubApprovalDatabase().getReadableDatabase(),
                                "(IsAccepted = 0 AND (Status = 0 OR Status = 100) OR (IsAccepted = 1 AND Status = 1100))"
                                        + " AND EventTypeId IN (" + Helper.makePlaceholders(leaveTypes.size()) + ")", leaves, null, null));
            }
            else if(category.equals("OnDuty")) {

                data.addAll(requestService.getSubApprovalDatabase().getList(requestService.getSubApprovalDatabase().getReadableDatabase(),
                                "(IsAccepted = 0 AND (Status = 0 OR Status = 100) OR (IsAccepted = 1 AND Status = 1100))"
                                        + " AND EventTypeId IN (" + Helper.makePlaceholders(onDutyTypes.size()) + ")", onDutyLite, null, null));
            }
            else if(category.equals("Permission")) {
                data.addAll(requestService.getSubApprovalDatabase().getList(requestService.getSubApprovalDatabase().getReadableDatabase(),
                                "(IsAccepted = 0 AND (Status = 0 OR Status = 100) OR (IsAccepted = 1 AND Status = 1100))"
                                        + " AND EventTypeId IN (" + Helper.makePlaceholders(permissionTypes.size()) + ")", permission, null, null));
            }
            else if(category.equals("GeoPunch")) {

                data.addAll(timeLogService.getSubFieldPunchApprovals());
            }
            else if(category.equals("Regualrization")) {
                data.addAll(Regualrizationservice.getSubRegularizationApprovals());
            }
            else if(category.equals("ExcessTime")) {
                data.addAll(excesstimeservice.getExcessTimeApprovals());
            }


        } catch (Exception ex) {
            // Errors are only logged, and data keeps whatever was added before the failure.
            CrystalLog.e(TAG,"Approval list data request", ex);
        } 

        // Reports success even after an exception, so the listener must treat an empty or partial
        // list as a normal result.
        listener.onSuccess("",data);
    }


    /**
     * Uses different category names from the listener overload: Events, Field Punch,
     * Regularization and ExcessTime, matched exactly. Any other value maps to -1 and returns an
     * empty list. An exception is logged, and whatever was added before it is returned.
     */
    public ArrayList<AbstractDashboardCard> getApprovalData(final String category ) {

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

                    // Unlike the listener overload, this also includes unaccepted rows with Status
                    // 1200 and orders rows newest first by AppliedDate.
                    data.addAll(requestService.getSubApprovalDatabase().getList(requestService.getSubApprovalDatabase().getReadableDatabase(),
                            "(IsAccepted = 0 AND (Status = 0 OR Status = 100 OR Status = 1200) OR (IsAccepted = 1 AND Status = 1100))"
                            , null,"AppliedDate DESC", null));
                    break;


                case 1:
                    data.addAll(timeLogService.getSubFieldPunchApprovals());
                    break;

                case 2:
                    data.addAll(Regualrizationservice.getSubRegularizationApprovals());
                    break;

                case 3:
                    data.addAll(excesstimeservice.getExcessTimeApprovals());
                    break;
                default:

            }


        } catch (Exception ex) {
            CrystalLog.e(TAG,"Approval list data request", ex);
        }

        return data;
    }
}
