/*
 * Stores the current user's own time-attendance records when they arrive as messages, and supplies
 * the sync task that refreshes them. processFcm writes an ApiMyTimeAttendanceData message straight
 * into the table from AttendanceDataService and hands every other message to the parent handler.
 * getSyncTasks returns a one-element list holding that service's own-attendance sync task.
 */
package com.crystal.wallethr.timeattendance.fcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.util.ArrayList;
import java.util.List;

public class MyAttendanceFcmHandler extends SyncFcmMessageHandler {

    public MyAttendanceFcmHandler(Context context) {
        super(context);
    }

    @Override
    public void processFcm(String api, Bundle bundle, Object message) {
        // Anything else, null included, goes to SyncFcmMessageHandler.processFcm unchanged.
        if (message != null && message instanceof ApiMyTimeAttendanceData) {
            AttendanceDataService service = new AttendanceDataService(this);
            ApiMyTimeAttendanceData myAttendanceData = (ApiMyTimeAttendanceData) message;

            TableHelper<ApiMyTimeAttendanceData> helper = service.getApiMyAttendanceDatabase();
            // A handle is opened for each message, used for a single insertOrUpdate and closed
            // straight after.
            SQLiteDatabase database = helper.getReadableDatabase();
            helper.insertOrUpdate(database, myAttendanceData);
            if (database != null)
                database.close();
        } else
            super.processFcm(api, bundle, message);
    }

    @Override
    public List<SyncTask> getSyncTasks(String api, ManualSync manualSync) {
        // The list always holds exactly one task, whatever api is passed.
        List<SyncTask> taskList = new ArrayList<SyncTask>();

        // My Time Attendance Sync
        taskList.add(
                new AttendanceDataService(this).getMySyncHelper().getSyncTask(this, manualSync, false)
        );

        return taskList;
    }
}
