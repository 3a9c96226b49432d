/*
 * Adds this app's handlers to the core sync service. Push messages go to FCMUtil, the task list
 * comes from SyncUtil, and server delete notices become local SQLite deletes. processSyncDelete
 * lower-cases the table name and picks a WHERE clause from a fixed chain. It may switch to a
 * shared target table, then runs one delete. Each call opens and closes its own database, and no
 * state is kept between calls.
 */
package com.crystal.wallethr;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.fcm.FCMUtil;
import com.crystal.wallethr.sync.SyncUtil;

import java.util.List;

public class SynchronizerService extends com.crystal.wallethr.core.sync.SynchronizerService {


    public static final String TAG = SynchronizerService.class.getSimpleName();

    /**
     * Android creates services through a public no-argument constructor.
     */
    public SynchronizerService() {
    }

    /**
     * Forwards the sender and extras unchanged, with this service as the context.
     */
    @Override
    protected void processGcm(String from, Bundle extras) {

        FCMUtil.handleMessage(this, from, extras);

    }

    /**
     * SyncUtil receives this service in both parameters, and its list is returned as is.
     */
    @Override
    public List<SyncTask> getSyncTasks() {
        return SyncUtil.getSyncTasks(this, this);
    }

    // Wraps a value as an SQL string literal, doubling embedded single quotes
    private static String sqlQuote(String value) {
        // String.valueOf turns a null value into the text null, so a null recordId gives 'null'
        // instead of throwing.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * recordId is quoted as a text key for tables such as modules. Most other tables take
     * SyncDataDeleteType as a bare number for the _id, Id, AssociateId or LeaveDefinitionId
     * column. referenceId is only logged. Any exception, including one from a null tableName, ends
     * in the empty catch.
     */
    @Override
    public void processSyncDelete(int syncDeleteId, int referenceId, String recordId, int SyncDataDeleteType, String tableName) {

        // The helper is fetched before the try so the finally block can close it.
        DataSetHelper<WalletDatabase> dataSetHelper = WalletDatabase.getHelper(getApplicationContext());
        SQLiteDatabase dbWallet = null;
        try {
            dbWallet = dataSetHelper.getWritableDatabase();
            String where;
            // Lower-casing lets 'Modules' and 'MODULES' both reach the modules branch, and the
            // delete then targets the lower-cased name.
            tableName = tableName.toLowerCase();
            CrystalLog.d(TAG, "SyncDelete: " + referenceId + " " + tableName + " " + recordId + " " + SyncDataDeleteType);
            // Example: MySubordinate with type 42 gives _id = 42 on mysubordinate, and Modules
            // with recordId a'b gives Id = 'a''b'. An unlisted name leaves where null, so nothing
            // is deleted.
            if (tableName.equals("modules")) {
                where = "Id = " + sqlQuote(recordId);
            } else if (tableName.equals("modulesettingmodel")) {
                where = "ModuleId = " + sqlQuote(recordId);
            } else if (tableName.equals("menus")) {
                where = "Id = " + sqlQuote(recordId);
            } else if (tableName.equals("terminology")) {
                where = "Id = " + sqlQuote(recordId);
            } else if (tableName.equals("myinfo")) {
                where = "AssociateId = " + SyncDataDeleteType;
            } else if (tableName.equals("mysubordinate") || tableName.equals("changedmanager")) {
                where = "_id = " + SyncDataDeleteType;
                // A changedmanager notice deletes from mysubordinate.
                tableName = "mysubordinate";
            } else if (tableName.equals("company")) {
                where = "_id = " + SyncDataDeleteType;
            } else if (tableName.equals("fileapipolicy")) {
                where = "Id = " + SyncDataDeleteType;
            } else if (tableName.equals("apipaydetails")) {
                where = "Id = " + SyncDataDeleteType;
            } else if (tableName.equals("cardapiweddinganniversary")) {
                where = "AssociateId = " + SyncDataDeleteType;
            } else if (tableName.equals("cardapibirthday")) {
                where = "AssociateId = " + SyncDataDeleteType;
            } else if (tableName.equals("cardapiserviceanniversary")) {
                where = "AssociateId = " + SyncDataDeleteType;
            } else if (tableName.equals("cardapinewjoinees")) {
                where = "AssociateId = " + SyncDataDeleteType;
            } else if (tableName.equals("cardapipromotion")) {
                where = "AssociateId = " + SyncDataDeleteType;

            } else if (tableName.equals("cardapiannouncement")) {
                // A type of zero or less deletes the one row matching recordId. A positive type
                // sets an empty where, and SQLiteDatabase.delete then adds no WHERE clause, so
                // type 1 clears all of cardapiannouncement.
                if (SyncDataDeleteType <= 0)
                    where = "Id = " + sqlQuote(recordId);
                else
                    where = "";
            } else if (tableName.equals("cardapievent")) {
                if (SyncDataDeleteType <= 0)
                    where = "Id = " + sqlQuote(recordId);
                else
                    where = "";
            } else if (tableName.equals("cardapithoughts")) {
                if (SyncDataDeleteType <= 0)
                    where = "Id = " + sqlQuote(recordId);
                else
                    where = "";
            } else if (tableName.equals("cardapipolling")) {
                // Same type rule as the announcement branch, applied to cardapipolling.
                if (SyncDataDeleteType <= 0)
                    where = "Id = " + sqlQuote(recordId);
                else
                    where = "";
            } else if (tableName.equals("fileapimagazine")) {
                where = "Id = " + SyncDataDeleteType;
            } else if (tableName.equals("apimyleave")) {
                where = "_id = " + SyncDataDeleteType;
            } else if (tableName.equals("apisubleave") || tableName.equals("removeleaverecordothermgrs")) {
                where = "_id = " + SyncDataDeleteType;
                // Manager-removal notices for leave records target the apisubleave table.
                tableName = "apisubleave";
            } else if (tableName.equals("apimypermission")) {
                where = "_id = " + SyncDataDeleteType;
            } else if (tableName.equals("apisubpermission") || tableName.equals("removepermissionrecordothermgrs")) {
                where = "_id = " + SyncDataDeleteType;
                // Permission removal notices delete from apisubpermission.
                tableName = "apisubpermission";
            } else if (tableName.equals("apimyhourlyod")) {
                where = "_id = " + SyncDataDeleteType;
            } else if (tableName.equals("apisubhourlyod") || tableName.equals("removehourlyodrecordothermgrs")) {
                where = "_id = " + SyncDataDeleteType;
                // Hourly OD removal notices delete from apisubhourlyod.
                tableName = "apisubhourlyod";
            } else if (tableName.equals("leavetype")) {
                where = "LeaveDefinitionId = " + SyncDataDeleteType;
            } else if (tableName.equals("apimytimelog")) {
                where = "_id = " + SyncDataDeleteType;
            } else if (tableName.equals("apimydatewiseod")) {
                where = "_id = " + SyncDataDeleteType;
            } else if (tableName.equals("apisubdatewiseod") || tableName.equals("removeoddatewiserecordothermgrs")) {
                where = "_id = " + SyncDataDeleteType;
                // Date-wise OD removal notices delete from apisubdatewiseod.
                tableName = "apisubdatewiseod";

            } else if (tableName.equals("myaggregatedata")) {
                where = "Id = " + sqlQuote(recordId);
            } else if (tableName.equals("subaggregatedata")) {
                where = "Id = " + sqlQuote(recordId);

            } else if (tableName.equals("myregularization") || tableName.equals("subregularization")) {
                where = "Id = " + sqlQuote(recordId);

            } else {
                where = null;
            }
            // Neither approval-by name has a branch above, so where is null for them. Instead they
            // delete the AttendanceSubEventEntry row whose Id equals the quoted recordId.
            if (tableName.equalsIgnoreCase("ATT_EventEntry_DateWise_ApprovalBy") || tableName.equalsIgnoreCase("ATT_EventEntry_Hourly_ApprovalBy")) {
                dbWallet.delete("AttendanceSubEventEntry", "Id = " + sqlQuote(recordId), null);

            } else if (where != null) {
                // tableName may be the switched target here. The null third argument fits where
                // clauses that contain no ? placeholders.
                dbWallet.delete(tableName, where, null);

            }


        } catch (Exception ex) {
            // failed deletes are ignored
        } finally {
            // dbWallet stays null if getWritableDatabase threw. The database is closed before the
            // helper that opened it.
            if (dbWallet != null)
                dbWallet.close();
            // This check covers getHelper returning null, where the earlier getWritableDatabase
            // call threw inside the try.
            if (dataSetHelper != null)
                dataSetHelper.close();

        }
    }


}
