/*
 * Reads ApiLeaveType rows from the local WalletDatabase table, either all of them, only the
 * visible ones, or one by its LeaveDefinitionId, and exposes the sync helper and last-sync time
 * for the "SyncLeaveType" job. Every read here is synchronous, and the list methods call the
 * listener before they return.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.web.OLMSApiLeaveTypeWebService;

import java.util.Date;
import java.util.List;

public class LeaveTypeService {
    private Context context;
    private TableHelper<ApiLeaveType> tableHelper;

    public LeaveTypeService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiLeaveType> getLeaveTypeDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiLeaveType.class);
    }

    /**
     * Builds a new SyncHelper on every call with the leave-type web service and the
     * "SyncLeaveType" key, not through the static lookup used elsewhere.
     */
    public SyncHelper<ApiLeaveType> getSyncHelper() {
        return new SyncHelper<>(context, OLMSApiLeaveTypeWebService.class,
                "SyncLeaveType", ApiLeaveType.class);
    }

    public Date getLastSync() {
        return getSyncHelper().getLastSync();
    }

    /**
     * isForce is not read: all rows are handed to the listener at once and the result is always
     * true.
     */
    public boolean getLeaveTypes(boolean isForce, final RequestListener<List<ApiLeaveType>> listener) {
            TableHelper<ApiLeaveType> table = getLeaveTypeDatabase();
            List<ApiLeaveType> list = table.getList(null, null, null, null);
            listener.onSuccess("", list);
        return true;
    }

    public boolean getVisibleLeaveTypes(final RequestListener<List<ApiLeaveType>> listener) {
        TableHelper<ApiLeaveType> leaveTypeDatabase = getLeaveTypeDatabase();
        // The visible filter matches IsVisible stored as "1".
        List<ApiLeaveType> list = leaveTypeDatabase.getList("IsVisible = ?",
                new String[]{"1"}, null, null);
        listener.onSuccess("", list);
        return true;
    }

    /**
     * Gets a fresh table helper and delegates to the overload below.
     */
    public ApiLeaveType getLeaveType(SQLiteDatabase db, int id) {
        TableHelper<ApiLeaveType> tableHelper = getLeaveTypeDatabase() ;
        return  getLeaveType(  tableHelper  , db, id);
    }

    public ApiLeaveType getLeaveType(TableHelper<ApiLeaveType> tableHelper, SQLiteDatabase db, int id) {
        List<ApiLeaveType> list;

        // With no database handle, the helper's own getList runs. With one, the query uses the
        // caller's handle, and any exception is logged and turned into null.
        if (db == null) {
            list = tableHelper.getList("LeaveDefinitionId = ?", new String[] {Integer.toString(id)}, null, null);
        } else {
            try {
                list = tableHelper.getList(db, "LeaveDefinitionId = ?", new String[]{Integer.toString(id)}, null, null);
            } catch (Exception e) {
                Log.e("LeaveTypeService", "getAttendanceEventType", e);
                return null;
            }
        }
        // The first matching row is returned and any further matches are ignored. No match gives
        // null.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
