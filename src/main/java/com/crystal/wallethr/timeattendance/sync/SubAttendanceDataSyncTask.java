/*
 * Fans out the subordinate attendance sync. It asks the API for the current user's subordinates
 * and, when they arrive, runs one per-associate attendance task for each. doSync only issues the
 * request; the outcome is reported later through the RequestListener methods onSuccess or onError.
 */
package com.crystal.wallethr.timeattendance.sync;

import android.content.Context;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceDataSyncTask extends SyncHelper.SyncTask<ApiSubTimeAttendanceData>  implements RequestListener<List<ApiMySubordinate>> {

    private boolean gcm;

    public SubAttendanceDataSyncTask(Context context, ISyncController callback, boolean forceRefresh, SyncHelper<ApiSubTimeAttendanceData> dbHelper, boolean gcm) {
        super(context, callback, forceRefresh, dbHelper);
        this.gcm = gcm;
    }

    @Override
    public boolean doSync() {
        // Returns true as soon as the request is issued; the rest of the work happens in the
        // listener methods.
        ApiService apiService = new ApiService(service);
        apiService.getMySubordinates(false, this);
        return true;
    }

    @Override
    public String getSyncID() {
        // Fixed id shared by every fan-out task, independent of any associate.
        return "ApiSubTimeAttendanceData";
    }

    @Override
    public void onSuccess(String methodName, List<ApiMySubordinate> object) {
        List<SyncHelper.SyncTask<ApiSubTimeAttendanceData>> tasks = new ArrayList<>();
        // Subordinates with a null associate id are skipped; an empty list leads straight to
        // taskCompleted.
        for(ApiMySubordinate emp : object) {
            Integer associateId = emp.getAssociateId();
            if (associateId != null) {
                // checkExpiry from the base task is forwarded as forceRefresh, so the sub-tasks
                // follow this task's refresh mode.
                tasks.add(new SubAttendanceDataSyncHelper(service, associateId.intValue(), gcm).getSyncTask(
                        service, callback, checkExpiry));
            }
        }
        for (SyncHelper.SyncTask<ApiSubTimeAttendanceData> subAttendanceDataSyncTask : tasks) {
            // Sub-tasks are started one after another on this thread; this task is marked complete
            // once each doSync call has returned.
            subAttendanceDataSyncTask.doSync();
        }
        taskCompleted();
    }

    @Override
    public void onError(String methodName, int errorCode) {
        // A failed subordinate lookup halts the whole sync through the controller instead of
        // completing the task.
        callback.stopSync();
    }

    @Override
    public long getSyncAgainIn() {
        return 300000L;
    }
}
