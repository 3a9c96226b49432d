/*
 * Saves a pushed field-punch sub-approval into its local table and queues the sync for that record
 * class. The table and sync helpers are looked up by record class rather than through a service
 * object. The record's IChangeListener hooks wrap the write, and other objects go to the parent
 * handler.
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
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;

import java.util.ArrayList;
import java.util.List;

public class FieldPunchApprovalFcmHandler extends SyncFcmMessageHandler {
    public FieldPunchApprovalFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // The sync helper is resolved from the record class. The message type is ignored, and one
        // task is returned on every call.
        tasks.add(SyncHelper.getSyncHelper(this, ApiSubFieldPunchApproval.class).getSyncTask(this, helper, false));
        return tasks;
    }


    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiSubFieldPunchApproval is stored here; anything else, null included, goes to the
        // parent.
        if (object != null && object instanceof ApiSubFieldPunchApproval) {
            ApiSubFieldPunchApproval approval = (ApiSubFieldPunchApproval) object;
            // The table helper is resolved from the WalletDatabase definition and the record
            // class.
            TableHelper<ApiSubFieldPunchApproval> helper = DataSetHelper.getTableHelper(this, WalletDatabase.class, ApiSubFieldPunchApproval.class);
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                ((IChangeListener) object).onBeforeSave(this, helper, db);
            } catch (Exception e) {
                CrystalLog.e("IChangeListener", "Failed: onBeforeSave " + object.toString(), e);
            }
            // An exception here is not caught, so it skips the close and onChanged. A hook failure
            // before it is only logged.
            helper.insertOrUpdate(db, approval);
            // onChanged below receives this handle after it has been closed.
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
