/*
 * Saves regularization approval records that arrive as messages, letting each record run its own
 * hooks before and after the write. For an ApiRegularizationApproval, processFcm calls the
 * record's onBeforeSave, writes it to the sub-approval table inside a transaction, closes the
 * database and then calls onChanged. A failure in either hook is logged and does not stop the
 * save. Other messages go to the parent handler, and getSyncTasks returns the approval sync task
 * from AttendanceRegularizationService.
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
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;

import java.util.ArrayList;
import java.util.List;

public class RegularizationApprovalFcmHandler extends SyncFcmMessageHandler {
    public RegularizationApprovalFcmHandler(Context context) {
        super(context);
    }

    @Override
    public void processFcm(String receiver, Bundle bundle, Object data) {
        if (data instanceof ApiRegularizationApproval) {
            AttendanceRegularizationService service = new AttendanceRegularizationService(this);
            ApiRegularizationApproval changes = (ApiRegularizationApproval) data;
            TableHelper<ApiRegularizationApproval> helper = service.getSubApprovalDatabase();
            SQLiteDatabase database = helper.getReadableDatabase();
            // The cast sits inside the try, so a record that does not implement IChangeListener
            // only produces a log entry and the save still goes ahead.
            try {
                ((IChangeListener<ApiRegularizationApproval>) data).onBeforeSave(this, helper, database);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + data.toString(), e);
            }
            // setTransactionSuccessful is reached only if insertOrUpdate returns normally;
            // otherwise endTransaction rolls the write back, the exception propagates and
            // onChanged is skipped.
            database.beginTransactionNonExclusive();
            try {
                helper.insertOrUpdate(database, changes);
                database.setTransactionSuccessful();
            } finally {
                // The finally block closes the database on both paths, so onChanged is handed a
                // handle that is already closed.
                database.endTransaction();
                database.close();
            }
            try {
                ((IChangeListener<ApiRegularizationApproval>) data).onChanged(this, helper, database);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onChanged" + data.toString(), e);
            }
        } else {
            super.processFcm(receiver, bundle, data);
        }
    }

    @Override
    public List<SyncTask> getSyncTasks(String receiver, ManualSync manualSync) {
        // One task only, built from the approval sync helper.
        List<SyncTask> taskList = new ArrayList<>();

        taskList.add(
                new AttendanceRegularizationService(this).getApprovalSyncHelper().getSyncTask(this, manualSync, false)
        );

        return taskList;
    }
}
