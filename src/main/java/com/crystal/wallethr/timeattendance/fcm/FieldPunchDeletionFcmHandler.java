/*
 * Removes a field-punch sub-approval from its local table when a push carries one, and queues the
 * sync for that record class. No change-listener hooks run around the delete. Other objects go to
 * the parent handler.
 */
package com.crystal.wallethr.timeattendance.fcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.SyncFcmMessageHandler;
import com.crystal.wallethr.timeattendance.fieldpunch.ApiSubFieldPunchApproval;

import java.util.ArrayList;
import java.util.List;

public class FieldPunchDeletionFcmHandler extends SyncFcmMessageHandler {
    public FieldPunchDeletionFcmHandler(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<SyncTask> getSyncTasks(String messageType, ManualSync helper) {
        List<SyncTask> tasks = new ArrayList<>();
        // The message type is ignored; this single field-punch approval sync task is returned for
        // every message.
        tasks.add(SyncHelper.getSyncHelper(this, ApiSubFieldPunchApproval.class).getSyncTask(this, helper, false));
        return tasks;
    }

    @Override
    public void processFcm(String messageType, Bundle data, Object object) {
        // Only ApiSubFieldPunchApproval triggers a delete; anything else, null included, goes to
        // the parent.
        if (object != null && object instanceof ApiSubFieldPunchApproval) {
            ApiSubFieldPunchApproval approval = (ApiSubFieldPunchApproval) object;
            TableHelper<ApiSubFieldPunchApproval> helper = DataSetHelper.getTableHelper(this, WalletDatabase.class, ApiSubFieldPunchApproval.class);
            SQLiteDatabase db = helper.getReadableDatabase();
            // Only the row whose Id column equals the pushed record's getId value is deleted. If
            // no row matches, nothing is removed.
            helper.delete(db, "Id = ?", new String[]{approval.getId()});
            // No onChanged runs after the delete, unlike the insert handlers.
            if (db != null) db.close();
        } else {
            // The parent class decides how unmatched objects are handled.
            super.processFcm(messageType, data, object);
        }
    }

}
