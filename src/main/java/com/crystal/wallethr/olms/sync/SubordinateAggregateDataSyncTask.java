/*
 * Spreads a sync of aggregate data across every subordinate. doSync asks the server for the
 * subordinate list. onSuccess builds a SubordinateAggregateDataSyncHelper for each employee, calls
 * each resulting task's doSync in turn, then marks this task complete. onError stops the whole
 * sync through the controller.
 */
package com.crystal.wallethr.olms.sync;

import android.content.Context;
import android.text.format.DateUtils;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.service.ApiService;

import java.util.ArrayList;
import java.util.List;

public class SubordinateAggregateDataSyncTask extends SyncHelper.SyncTask<ApiSubAggregateData> implements RequestListener<List<ApiMySubordinate>> {

    private boolean gcm = false;
    public SubordinateAggregateDataSyncTask(Context context, ISyncController callback, boolean checkExpiry,
                                            SyncHelper<ApiSubAggregateData> syncHelper,boolean gcm) {
        super(context, callback, checkExpiry, syncHelper);
        this.gcm =gcm;
    }

    @Override
    public boolean doSync() {
        // Returns as soon as the request is sent; the outcome arrives later in onSuccess or
        // onError.
        ApiService service = new ApiService(this.service);
        service.getMySubordinates(false, this);
        return true;
    }

    @Override
    public long getSyncAgainIn() {
        // 5 × 60000 ms, which is 300000 ms.
        return DateUtils.MINUTE_IN_MILLIS * 5;
    }

    @Override
    public String getSyncID() {
        return "SyncApiSubAggregateData";
    }

    @Override
    public void onSuccess(String message, List<ApiMySubordinate> beans) {
        List<SyncHelper.SyncTask<ApiSubAggregateData>> tasks = new ArrayList<>();
        for (ApiMySubordinate bean : beans) {
            // Falls back to the associate id; a subordinate with neither id is skipped.
            Integer employeeId;
            if (bean.getEmployeeId() != null) {
                employeeId = bean.getEmployeeId();
            } else {
                employeeId = bean.getAssociateId();
            }
            if (employeeId != null) {
                SubordinateAggregateDataSyncHelper syncHelper = new SubordinateAggregateDataSyncHelper(this.service, employeeId, gcm);
                // A real id (anything but -1) makes the new helper return its superclass task,
                // which shares this task's controller and expiry flag.
                SyncHelper.SyncTask<ApiSubAggregateData> task = syncHelper.getSyncTask(service, this.callback, this.checkExpiry);
                tasks.add(task);
            }
        }
        // Child tasks are started directly, in list order, not through the controller;
        // taskCompleted follows once every doSync call has returned.
        for (SyncHelper.SyncTask<ApiSubAggregateData> task : tasks) {
            task.doSync();
        }

        taskCompleted();
    }

    @Override
    public void onError(String message, int responseCode) {
        this.callback.stopSync();

        // A 403 code or the forbidden message triggers a cookie renewal; taskCompleted is not
        // called on this error path.
        if (responseCode==403 || this.getContext().getString(R.string.REQUEST_FORBIDDEN).equals(message)) {
            Common.NewCookie(this.getContext());
        }
    }
}
