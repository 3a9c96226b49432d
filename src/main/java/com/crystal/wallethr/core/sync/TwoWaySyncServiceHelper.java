/*
 * Runs a two-way sync. sync() gathers local rows flagged by the class's TwoWaySync annotation,
 * sends them as FromClient and keeps that batch in fromClient. storeData then writes the server's
 * returned rows in one transaction, marks rows synced, and saves the sync date and to-date.
 * storeData iterates fromClient, so sync must run first.
 */
package com.crystal.wallethr.core.sync;

import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.beans.ITwoWaySync;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.sync.SyncHelper.SyncRequestBean;
import com.crystal.wallethr.core.sync.annotation.TwoWaySync;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.WebServiceArray;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class TwoWaySyncServiceHelper<T extends ITwoWaySync> extends SyncServiceHelper<T> implements ISyncServiceHelper<T> {
    public TwoWaySyncServiceHelper(SyncHelper<T> helper) {
        super(helper);
    }

    /**
     * The batch sent by the last sync call; it stays null until sync runs.
     */
    private List<ITwoWaySync> fromClient;

    public void sync(SyncListener listener) {
        TwoSyncRequest request = createRequest();
        request.FromClient = getToSyncArray();
        this.fromClient = request.FromClient;
        syncHelper.getService().callMethod(syncHelper.getSyncMethod(), 0, new JsonRequestContent(request),
                syncHelper.isSecure(), this);
    }

    @SuppressWarnings("unchecked")
    private List<ITwoWaySync> getToSyncArray() {
        // A toSyncColumn named c gives the selection "c = 1".
        List<?> list = this.getList(this.getTwoWaySyncAnnotation().toSyncColumn() + " = 1", null,
                null, null);
        return (List<ITwoWaySync>) (List<?>) list;
    }

    /**
     * The object class must carry TwoWaySync; without it this returns null and getToSyncArray
     * fails.
     */
    private TwoWaySync getTwoWaySyncAnnotation() {
        Class<T> objectClass = syncHelper.getObjectClass();
        TwoWaySync sync = objectClass.getAnnotation(TwoWaySync.class);
        return sync;
    }

    public class TwoSyncRequest extends SyncRequestBean {

        @SuppressWarnings("unused")
        public List<ITwoWaySync> FromClient;

        public TwoSyncRequest(SyncHelper helper) {
            super(helper);

        }


    }

    private TwoSyncRequest createRequest() {
        return new TwoSyncRequest(syncHelper);
    }

    private void saveSyncDate(Date date) {
        syncHelper.setSyncDate(date);
    }

    /**
     * Kept under the key ToDateSyncHelper reads; a page without a to-date leaves it as it was.
     */
    private void saveSyncToDate(Date date) {
        if (date != null)
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putLong(syncHelper.getSyncID() + "_ToDate", date.getTime()).commit();
    }

    @SuppressWarnings("unchecked")
    protected boolean storeData(Object result, Header[] headers) {
        if (!(result instanceof SyncResponse)) {
            return false;
        }
        SyncResponse response = (SyncResponse) result;
        WebServiceArray<ITwoWaySync> w = (WebServiceArray<ITwoWaySync>) response.getData();
        Date lastSyncDate;
        // A response without a sync date stores the epoch.
        if (response.getSyncDate() == null) {
            lastSyncDate = new Date(0);
        } else {
            lastSyncDate = response.getSyncDate();
        }
        SQLiteDatabase database = null;
        IDatabaseHelper<T> databasehelper = null;
        try {
            databasehelper = syncHelper.getDatabaseHelper();
            // The shared lock is held for the whole write, so other users of IDatabaseHelper.lock
            // wait until the transaction ends.
            synchronized (IDatabaseHelper.lock) {
                database = databasehelper.getWritableDatabase();
                databasehelper.beginTransaction(database);
                for (ITwoWaySync bean : w) {
                    try {
                        // Each returned row is marked synced before it is saved, so rows the
                        // server echoes back are not sent again.
                        bean.setSyncStatusPostServer(SyncStatus.synced());
						T t = (T) bean;
                        if (syncHelper.isResetSyncStatus()) {
                            databasehelper.updateSyncStatus(bean.getServerId(), SyncStatus.synced(), database);
                        }
                        // With a server id, an insert keyed by that id is tried and an update
                        // follows if it returns false; without one, a plain insert is used. A row
                        // that throws is skipped.
                        if (bean.getServerId() != null) {
                            boolean insertedServerId = databasehelper.insert(t, bean.getServerId());
                            if (!insertedServerId)
                                databasehelper.update(t, database);
                        } else {
                            databasehelper.insert(t, database);
                        }

                    } catch (Exception e) {
                    }
                }
                // Sent rows the server did not return are marked synced only when the helper
                // resets sync status; the match depends on the beans' equals.
                for (ITwoWaySync t : this.fromClient) {
                    if (!w.contains(t) && syncHelper.isResetSyncStatus()) {
                        databasehelper.updateSyncStatus(t.getServerId(), SyncStatus.synced(), database);
                    }
                }
                saveSyncDate(lastSyncDate);
                saveSyncToDate(response.getToDate());
                databasehelper.setTransactionSuccessful(database);


            }
        } catch (Exception e) {
            // Any failure fails the sync, and the transaction is not marked successful.
            throw new IllegalStateException(e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; the database is
            // closed before its helper.
            if (database != null) {

                if (databasehelper != null)
                    databasehelper.endTransaction(database);
                database.close();
            }
            if (databasehelper != null)
                databasehelper.close();
        }
        // False only when the result is not a SyncResponse.
        return true;
    }

}
