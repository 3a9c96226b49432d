/*
 * Collects a manager's subordinate requests awaiting action (leave, datewise and hourly on-duty,
 * permission, regularization and geo punch) from local database tables, and hands out the sync
 * helpers for those request types. Each getApprovalData call builds its own service objects and
 * queries the chosen tables. Any exception is logged and swallowed, so callers receive whatever
 * rows were gathered before the failure. The listener overload always reports through onSuccess,
 * while the card overload returns the list directly.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;

import java.util.ArrayList;
import java.util.List;

public class ApprovalService {
    private static final String TAG = "ApprovalService";
    /**
     * Shared by every sync helper lookup and every service created per call.
     */
    Context context;

    public ApprovalService(Context context) {
        this.context = context;
    }

    /**
     * The cast is unchecked and relies on SyncHelper returning a FromDateSyncHelper for this bean
     * class; if another helper type comes back, a ClassCastException surfaces where the caller
     * uses the result.
     */
    public FromDateSyncHelper<ApiSubLeave> getSubLeaveRequestSyncHelper() {
        return (FromDateSyncHelper<ApiSubLeave>)
                SyncHelper.getSyncHelper(context, ApiSubLeave.class);
    }

    public FromDateSyncHelper<ApiSubPermission> getSubPermissionSyncHelper() {
        return (FromDateSyncHelper<ApiSubPermission>)
                SyncHelper.getSyncHelper(context, ApiSubPermission.class);
    }

    public FromDateSyncHelper<ApiSubHourlyOD> getSubHourlyODSyncHelper() {
        return (FromDateSyncHelper<ApiSubHourlyOD>)
                SyncHelper.getSyncHelper(context, ApiSubHourlyOD.class);
    }

    public FromDateSyncHelper<ApiSubDateWiseOD> getSubDatewiseSyncHelper() {
        return (FromDateSyncHelper<ApiSubDateWiseOD>)
                SyncHelper.getSyncHelper(context, ApiSubDateWiseOD.class);
    }

    /**
     * Regularization is the only request type here whose helper is cast to FromToDateSyncHelper
     * rather than FromDateSyncHelper.
     */
    public FromToDateSyncHelper<ApiSubRegularization> getSubRegularizationSyncHelper() {
        return (FromToDateSyncHelper<ApiSubRegularization>)
                SyncHelper.getSyncHelper(context, ApiSubRegularization.class);
    }

    /**
     * Picks tables by exact, case-sensitive type text and delivers the combined rows through the
     * listener. An unrecognised type adds nothing, and an empty list is still delivered. A null
     * type throws inside the try, so it also ends with an empty list.
     */
    public void getApprovalData(String type, RequestListener<List<Object>> requestListener) {
        LeaveRequestService leaveRequestService = new LeaveRequestService(context);
        OnDutyService onDutyService = new OnDutyService(context);
        PermissionService permissionService = new PermissionService(context);
        DeviationService deviationService = new DeviationService(context);
        TimeLogService timeLogService = new TimeLogService(context);

        // Typed as Object because the "All" branch mixes rows from several different request
        // tables in one list.
        List<Object> data = new ArrayList<>();

        // The deviation table uses a different filter from the other tables: it has no
        // RequestedCancel clause and keeps only rows whose ManagerId equals the id from
        // getToEmployeeId, appended as raw text; for an id of 42 the filter ends "ManagerId = 42".
        // It is built outside the try, so an exception here reaches the caller.
        String regFilter = " (Status = 'P' OR Status = 'F') AND ManagerId = "+ CardDashboardFragment.getToEmployeeId(context);
        Log.e("Filter", "Filter initial APPROVAL_GEOPUNCH " + type);
        try {
            // The "All" branch appends results in a fixed order: leave, datewise on-duty, hourly
            // on-duty, permission, regularization, then geo punch.
            if (type.equals("All")) {
                // Every request-table query except the deviation query uses the same where clause:
                // RequestedCancel is 0 and Status is P or F. The service's database accessor is
                // called twice, once for the list and once for the readable handle.
                data.addAll(leaveRequestService.getSubordinateLeaveDatabase()
                        .getList(leaveRequestService.getSubordinateLeaveDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
                data.addAll(onDutyService.getSubordinateDatewiseODDatabase()
                        .getList(onDutyService.getSubordinateDatewiseODDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
                data.addAll(onDutyService.getSubordinateHourlyODDatabase()
                        .getList(onDutyService.getSubordinateHourlyODDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
                data.addAll(permissionService.getSubordinatePODDatabase()
                        .getList(permissionService.getSubordinatePODDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
                data.addAll(deviationService.getSubordinateDeviationDatabase()
                        .getList(deviationService.getSubordinateDeviationDatabase().getReadableDatabase(),
                                regFilter,
                                null, null, null));
                // Geo punch rows come from a TimeLogService method rather than a filtered table
                // query.
                data.addAll(timeLogService.getSubTimeLogGeoForApprovals());
            } else if (type.equals("Leave")) {
                data.addAll(leaveRequestService.getSubordinateLeaveDatabase()
                        .getList(leaveRequestService.getSubordinateLeaveDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
            } else if (type.equals("Hourly Onduty")) {
                data.addAll(onDutyService.getSubordinateHourlyODDatabase()
                        .getList(onDutyService.getSubordinateHourlyODDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
            } else if (type.equals("Datewise Onduty")) {
                data.addAll(onDutyService.getSubordinateDatewiseODDatabase()
                        .getList(onDutyService.getSubordinateDatewiseODDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
            } else if (type.equals("Permission")) {
                data.addAll(permissionService.getSubordinatePODDatabase()
                        .getList(permissionService.getSubordinatePODDatabase().getReadableDatabase(),
                                "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                null, null, null));
            } else if (type.equals("Regularization")) {
                data.addAll(deviationService.getSubordinateDeviationDatabase()
                        .getList(deviationService.getSubordinateDeviationDatabase().getReadableDatabase(),
                                regFilter,
                                null, null, null));
            } else if (type.equals("GeoPunch")){
                data.addAll(timeLogService.getSubTimeLogGeoForApprovals());
            }

        } catch (Exception e) {
            // No rethrow: rows added before the failing query stay in the list. For example, under
            // "All", if the hourly on-duty query throws, the leave and datewise on-duty rows are
            // still delivered.
            CrystalLog.e(TAG, "Approval list data request", e);
        }

        // Runs on the calling thread, with an empty message, whether the queries succeeded or not.
        requestListener.onSuccess("", data);
    }

    /**
     * Offers fewer choices than the listener overload: it has no "All" and no regularization, and
     * geo punch is selected with "Field Punch". A null type makes the string switch throw, which
     * is caught and yields an empty list.
     */
    public ArrayList<AbstractDashboardCard> getApprovalData(String type) {
        LeaveRequestService leaveRequestService = new LeaveRequestService(context);
        OnDutyService onDutyService = new OnDutyService(context);
        PermissionService permissionService = new PermissionService(context);
        TimeLogService timeLogService = new TimeLogService(context);

        ArrayList<AbstractDashboardCard> data = new ArrayList<>();
        // The value -1 matches no case in the second switch, so an unrecognised type returns an
        // empty list without touching any database.
        int approvalType = -1;

        try {

            // The type text is first turned into a number, and the number then selects the query;
            // a new type needs entries in both switches.
            switch (type) {
                case "Leave": // Leave Approval
                    approvalType = 0;
                    break;
                case "Hourly Onduty": // Hourly onduty approval
                    approvalType = 1;
                    break;
                case "Datewise Onduty": // Datewise onduty approval
                    approvalType = 2;
                    break;
                case "Permission": // Permission approval
                    approvalType = 3;
                    break;
                case "Field Punch": // Geo punch approval
                    approvalType = 4;
                    break;

            }

            // These queries use the same where clause as the listener overload, so the two
            // overloads return the same rows for the same table.
            switch (approvalType) {
                case 0:
                    data.addAll(leaveRequestService.getSubordinateLeaveDatabase()
                            .getList(leaveRequestService.getSubordinateLeaveDatabase().getReadableDatabase(),
                                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                    null, null, null));
                    break;
                case 1:
                    data.addAll(onDutyService.getSubordinateHourlyODDatabase()
                            .getList(onDutyService.getSubordinateHourlyODDatabase().getReadableDatabase(),
                                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                    null, null, null));
                    break;
                case 2:
                    data.addAll(onDutyService.getSubordinateDatewiseODDatabase()
                            .getList(onDutyService.getSubordinateDatewiseODDatabase().getReadableDatabase(),
                                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                    null, null, null));
                    break;
                case 3:
                    data.addAll(permissionService.getSubordinatePODDatabase()
                            .getList(permissionService.getSubordinatePODDatabase().getReadableDatabase(),
                                    "RequestedCancel = 0 AND (Status = 'P' OR Status = 'F')",
                                    null, null, null));
                    break;
                case 4:
                    // Relies on the geo punch rows being AbstractDashboardCard instances, since
                    // they are added to the card list unchanged.
                    data.addAll(timeLogService.getSubTimeLogGeoForApprovals());
                    break;
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "Approval list data request", e);
        }

        // After a caught failure this may be partial or empty; the failure shows only in the log.
        return data;
    }
}
