/*
 * Maps a push message type to the sync tasks that refresh the matching attendance lists. The two
 * approval types queue the approval sync and the entry-or-updation type queues the user's own
 * request sync.
 */
package com.crystal.wallethr.timeattendance.fcm;

import android.content.Context;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class AttendanceFcmMessageHandler extends SyncFcmMessageHandler {
    public AttendanceFcmMessageHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // Lower-casing and trimming makes the match ignore case and surrounding spaces, so "
        // timeattendance.EVENTENTRYAPPROVAL " hits the first branch. messageType must not be null.
        messageType = messageType.toLowerCase().trim();
        if (messageType.equals("TimeAttendance.EventEntryApproval".toLowerCase())) {
            tasks.add(new AttendanceRequestService(this).getApprovalSyncHelper().getSyncTask(this, helper, false));
        } else if (messageType.equals("TimeAttendance.DeletionApprovalEntry".toLowerCase())) {
            tasks.add(new AttendanceRequestService(this).getApprovalSyncHelper().getSyncTask(this, helper, false));
        } else if (messageType.equals("TimeAttendance.EventEntryOrUpdation".toLowerCase())) {
            tasks.add(new AttendanceRequestService(this).getMyRequestSyncHelper().getSyncTask(this, helper, false));
        }
        // An unrecognised type returns an empty list, so no sync runs.
        return tasks;
    }

}
