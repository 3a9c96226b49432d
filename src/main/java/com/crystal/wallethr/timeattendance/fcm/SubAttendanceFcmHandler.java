/*
 * Stores subordinates' attendance records that arrive as messages and builds one sync task per
 * subordinate. processFcm writes an ApiSubTimeAttendanceData message into the sub-attendance table
 * and passes other messages to the parent handler. getSyncTasks asks ApiService for the user's
 * subordinates and adds a task for each one whose associate id is set.
 */
package com.crystal.wallethr.timeattendance.fcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.util.ArrayList;
import java.util.List;

public class SubAttendanceFcmHandler extends SyncFcmMessageHandler {

    public SubAttendanceFcmHandler(Context context) {
        super(context);
    }

    @Override
    public void processFcm(String api, Bundle bundle, Object message) {
        if (message != null && message instanceof ApiSubTimeAttendanceData) {
            AttendanceDataService service = new AttendanceDataService(this);
            ApiSubTimeAttendanceData subAttendanceData = (ApiSubTimeAttendanceData) message;

            TableHelper<ApiSubTimeAttendanceData> helper = service.getSubAttendanceDatabase();
            SQLiteDatabase database = helper.getReadableDatabase();
            helper.insertOrUpdate(database, subAttendanceData);
            if (database != null)
                database.close();
        } else
            super.processFcm(api, bundle, message);
    }

    @Override
    public List<SyncTask> getSyncTasks(String api, final ManualSync manualSync) {
        // Declared final so the anonymous listener below can add to it.
        final List<SyncTask> taskList = new ArrayList<SyncTask>();

        // The method returns whatever the listener has added by the time getMySubordinates
        // returns.
        new ApiService(this).getMySubordinates(false, new RequestListener<List<ApiMySubordinate>>() {
            @Override
            public void onSuccess(String api, List<ApiMySubordinate> subordinates) {
                for (ApiMySubordinate subordinate : subordinates) {
                    Integer associate = subordinate.getAssociateId();
                    // Subordinates with a null associate id get no task, so three subordinates
                    // with one missing id yield two tasks.
                    if (associate != null) {
                        // Inside the listener, this refers to the listener, so the enclosing
                        // handler's getBaseContext() supplies the Context.
                        taskList.add(new AttendanceDataService(getBaseContext())
                                .getSubAttendanceSyncHelper(associate)
                                .getSyncTask(getBaseContext(), manualSync, false));
                    }
                }
            }

            // On error nothing is added, so the caller receives an empty list.
            @Override
            public void onError(String api, int resultCode) {

            }
        });

        return taskList;
    }
}
