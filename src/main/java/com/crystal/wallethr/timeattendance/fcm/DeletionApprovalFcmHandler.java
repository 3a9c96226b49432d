/*
 * Stores a pushed approval record in the local table that matches its runtime type and queues an
 * approval sync. processFcm accepts three record types: event-entry sub-approval, excess-time
 * approval and regularization approval. Each one gets its service's table helper and runs the same
 * sequence: onBeforeSave, insertOrUpdate, close the database, then onChanged. Any other object is
 * passed to the parent handler. getSyncTasks ignores the message type and always returns one
 * approval sync task.
 */
package com.crystal.wallethr.timeattendance.fcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class DeletionApprovalFcmHandler extends SyncFcmMessageHandler {
    public DeletionApprovalFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // Every message queues exactly one task, the event-entry approval sync, whatever its type.
        tasks.add(new AttendanceRequestService(this).getApprovalSyncHelper().getSyncTask(this, helper, false));
        return tasks;
    }


    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Event-entry sub-approvals go to the request service's sub-approval table.
        if (object instanceof ApiSubApprovalEventEntry) {
            ApiSubApprovalEventEntry t = (ApiSubApprovalEventEntry) object;
            AttendanceRequestService service = new AttendanceRequestService(this);
            TableHelper<ApiSubApprovalEventEntry> helper = service.getSubApprovalDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            // The cast requires the record to implement IChangeListener. A failure in the hook,
            // including a ClassCastException, is only logged, and the save still runs.
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            // insertOrUpdate sits outside any try, so an exception here propagates and skips both
            // the close and onChanged.
            helper.insertOrUpdate(db, t);
            // The handle is closed before onChanged, so that hook receives the same handle already
            // closed.
            if (db != null) db.close();
            try {
                ((IChangeListener) object).onChanged(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onChanged" + object.toString(), e);
            }
        } else if (object instanceof ApiExcessTimeApproval) {
            AttendanceExcessTimeService service = new AttendanceExcessTimeService(this);
            ApiExcessTimeApproval t = (ApiExcessTimeApproval) object;
            TableHelper<ApiExcessTimeApproval> helper = service.getApprovalDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            helper.insertOrUpdate(db, t);
            if (db != null) db.close();
            try {
                ((IChangeListener) object).onChanged(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onChanged" + object.toString(), e);
            }
        } else if (object instanceof ApiRegularizationApproval) {
            AttendanceRegularizationService service = new AttendanceRegularizationService(this);
            ApiRegularizationApproval t = (ApiRegularizationApproval) object;
            TableHelper<ApiRegularizationApproval> helper = service.getSubApprovalDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            helper.insertOrUpdate(db, t);
            if (db != null) db.close();
            try {
                ((IChangeListener) object).onChanged(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onChanged" + object.toString(), e);
            }
        } else {
            // Any other type, and null since instanceof is false for it, falls back to the
            // parent's default processing.
            super.processFcm(messageType, data, object);
        }
    }
}
