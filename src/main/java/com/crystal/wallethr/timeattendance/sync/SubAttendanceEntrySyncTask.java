/*
 * Runs the subordinate step of the attendance entry sync. doSync requests the user's subordinates,
 * and the listener callbacks finish the task on success or stop the whole sync on error. On
 * success no per-associate entry helper is built, so finishing this task fetches no entries
 * itself.
 */
package com.crystal.wallethr.timeattendance.sync;

import android.content.Context;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.beans.ApiSubAttendanceEventEntry;

import java.util.List;

public class SubAttendanceEntrySyncTask extends SyncHelper.SyncTask<ApiSubAttendanceEventEntry> implements RequestListener<List<ApiMySubordinate>> {

    private boolean gcm;

    public SubAttendanceEntrySyncTask(Context context, ISyncController callback, boolean forceRefresh, SyncHelper<ApiSubAttendanceEventEntry> dbHelper, boolean gcm) {
        super(context, callback, forceRefresh, dbHelper);
        this.gcm = gcm;
    }

    @Override
    public boolean doSync() {
        // Returning true means the request was issued; the outcome arrives through onSuccess or
        // onError.
        ApiService apiService = new ApiService(service);
        apiService.getMySubordinates(false, this);
        return true;
    }

    @Override
    public String getSyncID() {
        // Distinct from the attendance data task's id, so the two fan-out syncs are tracked
        // separately.
        return "ApiSubTimeAttendanceEntry";
    }

    @Override
    public void onSuccess(String methodName, List<ApiMySubordinate> object) {
        // No per-subordinate entry tasks are started here; the task just completes
        for(ApiMySubordinate emp : object) {
            emp.getAssociateId();
        }
        taskCompleted();
    }

    @Override
    public void onError(String methodName, int errorCode) {
        // Any error code stops the controller's sync rather than marking this task completed.
        callback.stopSync();
    }

    @Override
    public long getSyncAgainIn() {
        // Same fixed interval as the attendance data task.
        return 300000L;
    }
}
