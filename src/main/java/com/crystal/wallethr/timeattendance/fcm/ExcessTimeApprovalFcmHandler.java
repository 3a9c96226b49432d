/*
 * Saves a pushed excess-time approval into the excess-time service's approval table and queues
 * that service's approval sync. The record's IChangeListener hooks run before the save and after
 * the database is closed. Other objects go to the parent handler.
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
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiExcessTimeApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;

import java.util.ArrayList;
import java.util.List;

public class ExcessTimeApprovalFcmHandler extends SyncFcmMessageHandler {
    public ExcessTimeApprovalFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // The message type is ignored. The task comes from the excess-time service, not the
        // request service the event-entry handlers use.
        tasks.add(new AttendanceExcessTimeService(this).getApprovalSyncHelper().getSyncTask(this, helper, false));
        return tasks;
    }

    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiExcessTimeApproval is stored; null fails instanceof and falls through to the
        // parent.
        if (object instanceof ApiExcessTimeApproval) {
            AttendanceExcessTimeService service = new AttendanceExcessTimeService(this);
            ApiExcessTimeApproval t = (ApiExcessTimeApproval) object;
            TableHelper<ApiExcessTimeApproval> helper = service.getApprovalDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            {
                // Hook failures, including a failed IChangeListener cast, are only logged, so
                // insertOrUpdate still runs.
                try {
                    ((IChangeListener) object).onBeforeSave(this, helper, db);
                } catch (Exception e) {
                    CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
                }
                // This call is not guarded, so an exception here skips the close and onChanged.
                helper.insertOrUpdate(db, t);
            }
            // onChanged below receives this handle after it is closed.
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
