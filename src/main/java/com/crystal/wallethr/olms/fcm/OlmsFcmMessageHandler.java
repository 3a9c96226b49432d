/*
 * Turns an incoming push message type into the list of sync tasks that refresh the matching local
 * data. getSyncTasks lowercases the type and picks one branch by exact string match. For each data
 * set it builds a fresh service, asks that service for a sync helper, and gets a task from the
 * helper with the given manualSync and false. Messages about the user's own leave, permission,
 * on-duty or aggregate also refresh the user's aggregate and time log. Subordinate leave,
 * permission and on-duty messages also refresh the subordinate aggregate.
 */
package com.crystal.wallethr.olms.fcm;

import android.content.Context;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;

import java.util.ArrayList;
import java.util.List;

public class OlmsFcmMessageHandler extends SyncFcmMessageHandler {

    public OlmsFcmMessageHandler(Context context) {
        super(context);
    }


    /**
     * The handler itself is passed to every service constructor and every getSyncTask call below.
     */
    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync manualSync) {
        List<SyncTask> syncTasks = new ArrayList<>();
        // Lowercasing makes matching case-insensitive, so "OLMS.MyLeave" hits the first branch; a
        // null messageType throws NullPointerException here.
        messageType = messageType.toLowerCase();

        if (messageType.equals("olms.myleave")) {
            syncTasks.add(new LeaveRequestService(this).getMyLeaveRequestSyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new AggregateDataService(this).getMySyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new TimeLogService(this).getSyncHelper().getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.subordinateleave")) {
            syncTasks.add(new LeaveRequestService(this).getSubordinateLeaveSyncHelper().getSyncTask(this, manualSync, false));
            // Every subordinate branch passes the same -1 argument to getSubAggregateSyncHelper.
            syncTasks.add(new AggregateDataService(this).getSubAggregateSyncHelper(-1).getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.mypermission")) {
            syncTasks.add(new PermissionService(this).getMyPermissionSyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new AggregateDataService(this).getMySyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new TimeLogService(this).getSyncHelper().getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.subordinatepermission")) {
            syncTasks.add(new PermissionService(this).getSubordinatePODSyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new AggregateDataService(this).getSubAggregateSyncHelper(-1).getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.myonduty")) {
            // Both on-duty kinds are refreshed, and each one goes through its own new
            // OnDutyService instance.
            syncTasks.add(new OnDutyService(this).getDatewiseOnDutySyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new OnDutyService(this).getHourlyOnDutySyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new AggregateDataService(this).getMySyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new TimeLogService(this).getSyncHelper().getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.subordinateonduty")) {
            syncTasks.add(new OnDutyService(this).getSubordinateHourlyODSyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new OnDutyService(this).getSubordinateDatewiseODSyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new AggregateDataService(this).getSubAggregateSyncHelper(-1).getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.myaggregate")) {
            syncTasks.add(new AggregateDataService(this).getMySyncHelper().getSyncTask(this, manualSync, false));
            syncTasks.add(new TimeLogService(this).getSyncHelper().getSyncTask(this, manualSync, false));

        }else if (messageType.equals("olms.subordinateaggregate")) {
            syncTasks.add(new AggregateDataService(this).getSubAggregateSyncHelper(-1).getSyncTask(this, manualSync, false));

        } else if (messageType.equals("olms.myregularization")) {
            // Regularization messages refresh only the request list and add no aggregate or time
            // log tasks.
            syncTasks.add(new DeviationService(this).getMyDeviationRequestSyncHelper().getSyncTask(this, manualSync, false));
        } else if (messageType.equals("olms.subregularization")) {
            syncTasks.add(new DeviationService(this).getSubordinateDeviationSyncHelper().getSyncTask(this, manualSync, false));
        }else if (messageType.equals("olms.mytimegeoapproval")) {
            // Geo approval syncs take their helper directly from SyncHelper by model class rather
            // than through a service.
            syncTasks.add(SyncHelper.getSyncHelper(this, ApiTimeLogApprovalModel.class).getSyncTask(this, manualSync, false));
        }else if (messageType.equals("olms.subtimegeoapproval")) {
            syncTasks.add(SyncHelper.getSyncHelper(this, ApiSubTimeLogGeoApprovalModel.class).getSyncTask(this, manualSync, false));
        }
        // An unrecognised type falls through every branch and returns an empty list, never null;
        // the tasks appear in the order they were added.
        return syncTasks;
    }
}
