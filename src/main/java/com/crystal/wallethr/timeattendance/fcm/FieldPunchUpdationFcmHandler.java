/*
 * Saves a pushed update to the user's own field-punch approval into its local table. It then
 * queues the request service's my-request sync. The record's onBeforeSave and onChanged hooks wrap
 * the insert-or-update, and other objects go to the parent handler.
 */
package com.crystal.wallethr.timeattendance.fcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiMyFieldPunchApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.List;

public class FieldPunchUpdationFcmHandler extends SyncFcmMessageHandler {
    public FieldPunchUpdationFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // The sync comes from AttendanceRequestService's my-request helper, not a field-punch sync
        // helper. It is returned for every message type.
        tasks.add(new AttendanceRequestService(this).getMyRequestSyncHelper().getSyncTask(this, helper, false));
        return tasks;
    }

    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiMyFieldPunchApproval is stored; null and other types fall through to the parent.
        if (object != null && object instanceof ApiMyFieldPunchApproval) {
            ApiMyFieldPunchApproval approval = (ApiMyFieldPunchApproval) object;
            // The table is resolved from WalletDatabase and the record class, with no service
            // involved.
            TableHelper<ApiMyFieldPunchApproval> helper = DataSetHelper.getTableHelper(this, WalletDatabase.class, ApiMyFieldPunchApproval.class);
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            // An exception from this call skips the close and onChanged. onChanged is handed the
            // already-closed handle.
            helper.insertOrUpdate(db, approval);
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
