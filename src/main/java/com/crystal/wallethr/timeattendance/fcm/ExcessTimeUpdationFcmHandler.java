/*
 * Saves a pushed update to the user's own excess-time record into the local my-excess-time table
 * and queues the excess-time my-record sync. The record's onBeforeSave and onChanged hooks wrap
 * the write. Other objects go to the parent handler.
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
import com.crystal.wallethr.timeattendance.beans.excesstime.ApiAttendanceMyExcessTime;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;

import java.util.ArrayList;
import java.util.List;

public class ExcessTimeUpdationFcmHandler extends SyncFcmMessageHandler {
    public ExcessTimeUpdationFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // Every message, whatever its type, returns this one task from the excess-time service's
        // my-record sync helper.
        tasks.add(new AttendanceExcessTimeService(this).getMySyncHelper().getSyncTask(this, helper, false));
        return tasks;
    }

    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiAttendanceMyExcessTime is handled; null and other types go to the parent.
        if (object instanceof ApiAttendanceMyExcessTime) {
            AttendanceExcessTimeService service = new AttendanceExcessTimeService(this);
            ApiAttendanceMyExcessTime t = (ApiAttendanceMyExcessTime) object;
            // This writes to the service's my-excess-time table, not its approval table.
            TableHelper<ApiAttendanceMyExcessTime> helper = service.getMyExcessTimeDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            helper.insertOrUpdate(db, t);
            // The close comes before onChanged, so that hook gets a closed handle. A throw from
            // insertOrUpdate skips both.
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
