/*
 * Saves a pushed event-entry sub-approval into the local sub-approval table and queues the
 * approval sync. The save is wrapped by the record's own onBeforeSave and onChanged hooks. Other
 * objects go to the parent handler.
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
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class EventEntryApprovalFcmHandler extends SyncFcmMessageHandler {
    public EventEntryApprovalFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // The message type is ignored, and every call returns this single approval sync task.
        tasks.add(new AttendanceRequestService(this).getApprovalSyncHelper().getSyncTask(this, helper, false));
        return tasks;
    }


    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiSubApprovalEventEntry is stored here; null and other types reach the else
        // branch.
        if (object instanceof ApiSubApprovalEventEntry) {
            ApiSubApprovalEventEntry t = (ApiSubApprovalEventEntry) object;
            AttendanceRequestService service = new AttendanceRequestService(this);
            TableHelper<ApiSubApprovalEventEntry> helper = service.getSubApprovalDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            // The record must implement IChangeListener. Hook failures, including a failed cast,
            // are logged and do not stop the insert.
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            helper.insertOrUpdate(db, t);
            // The database is closed before onChanged, so that hook is handed a closed handle.
            if (db != null) db.close();
            try {
                ((IChangeListener) object).onChanged(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onChanged" + object.toString(), e);
            }
        } else {
            // The parent class decides how unmatched objects are handled.
            super.processFcm(messageType, data, object);
        }
    }
}
