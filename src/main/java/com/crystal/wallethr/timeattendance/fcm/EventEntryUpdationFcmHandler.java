/*
 * Saves a pushed update to the user's own event-entry request into the local my-request table and
 * queues the my-request sync. The write runs between the record's onBeforeSave and onChanged
 * hooks.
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
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class EventEntryUpdationFcmHandler extends SyncFcmMessageHandler {
    public EventEntryUpdationFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // The message type is ignored; the my-request sync task is returned for every message.
        tasks.add(new AttendanceRequestService(this).getMyRequestSyncHelper().getSyncTask(this, helper, false));
        return tasks;
    }

    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiMyAttendanceEventEntry is handled here; null and other types go to the parent.
        if (object instanceof ApiMyAttendanceEventEntry) {
            ApiMyAttendanceEventEntry t = (ApiMyAttendanceEventEntry) object;
            AttendanceRequestService service = new AttendanceRequestService(this);
            // The table comes from the request service's my-event-request helper, not the approval
            // table.
            TableHelper<ApiMyAttendanceEventEntry> helper = service.getMyEventRequestDatabase();
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            helper.insertOrUpdate(db, t);
            // Closing happens between insertOrUpdate and onChanged, so onChanged gets a closed
            // handle. An exception from insertOrUpdate skips both steps.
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
