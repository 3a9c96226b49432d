/*
 * Saves the user's own regularization records that arrive as messages, running the record's
 * onBeforeSave and onChanged hooks around the write. processFcm stores
 * ApiAttendanceMyRegularization objects through the my-regularize table of
 * AttendanceRegularizationService and sends all other messages to the parent handler. getSyncTasks
 * returns the matching my-regularization sync task.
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
import com.crystal.wallethr.timeattendance.beans.regularization.ApiAttendanceMyRegularization;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;

import java.util.ArrayList;
import java.util.List;

public class RegularizationUpdationFcmHandler extends SyncFcmMessageHandler {
    public RegularizationUpdationFcmHandler(Context context) {
        super(context);
    }

    @Override
    public void processFcm(String api, Bundle bundle, Object message) {
        if (message instanceof ApiAttendanceMyRegularization) {
            AttendanceRegularizationService service = new AttendanceRegularizationService(this);
            ApiAttendanceMyRegularization changes = (ApiAttendanceMyRegularization) message;

            TableHelper<ApiAttendanceMyRegularization> helper = service.getMyRegularizeDatabase();
            SQLiteDatabase database = helper.getReadableDatabase();
            // A failing hook, or a cast failure for a record that is not an IChangeListener, is
            // only logged, and the save continues.
            try {
                ((IChangeListener<ApiAttendanceMyRegularization>) message).onBeforeSave(this, helper, database);
            } catch (Exception ex) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + message.toString(), ex);
            }
            // Unlike the approval handler, the write runs without an explicit transaction; if
            // insertOrUpdate throws, onChanged is skipped.
            helper.insertOrUpdate(database, changes);
            // The database is closed before onChanged runs, so the hook gets a closed handle.
            if (database != null)
                database.close();
            try {
                ((IChangeListener<ApiAttendanceMyRegularization>) message).onChanged(this, helper, database);
            } catch (Exception ex) {
                CrystalLog.e("IChangeListener", "Failed: onChanged" + message.toString(), ex);
            }
        } else
            super.processFcm(api, bundle, message);
    }

    @Override
    public List<SyncTask> getSyncTasks(String api, ManualSync manualSync) {
        // One task only, from the helper for the user's own regularizations.
        List<SyncTask> taskList = new ArrayList<>();

        taskList.add(
                new AttendanceRegularizationService(this).getMySyncHelper().getSyncTask(this, manualSync, false)
        );

        return taskList;
    }
}
