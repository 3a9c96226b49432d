/*
 * Stores a menu entry in the Menus table, synced hourly through SyncMenusNew. Each row has a local
 * auto-increment key and keeps the server's UUID as a sub-id. Rights holds a JSON array of right
 * names as text. isRightExists parses that text into tRightsList on its first call and checks
 * later names against that list.
 */
package com.crystal.wallethr.beans;

import android.app.AlarmManager;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.web.ApiWebService;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

@Module(defaultSync = true, moduleId = "")
@Table(name = "Menus", version = 1, dataSet = WalletDatabase.class, autoIncrementID = true)
@Sync(methodName = "SyncMenusNew", syncID = "ApiMenuModel", syncEvery = AlarmManager.INTERVAL_HOUR, isSecure = true,
        syncHelper = SyncHelper.class, webService = ApiWebService.class)
public class ApiMenuModel {

    public static final String $TYPE = "ApiMenuModel";

    /**
     * Local auto-increment key; the server JSON never sets it, and no getter exposes it.
     */
    @IsID
    private int _id;

    /**
     * The server's identifier, marked as the sub-id.
     */
    @IsSubID
    @FieldName("Id")
    @SerializedName("Id")
    private UUID Id;

    @FieldName("Name")
    @SerializedName("Name")
    public String Name;

    @FieldName("ModuleId")
    @SerializedName("ModuleId")
    public String ModuleId;

    @FieldName("ParentId")
    @SerializedName("ParentId")
    public String ParentId;

    /**
     * Raw JSON array text such as ["View","Edit"]; isRightExists is the only code here that reads
     * it.
     */
    @FieldName("Rights")
    @SerializedName("Rights")
    @FieldVersion(version = 16)
    public String Rights;

    /**
     * Cache of the parsed Rights entries, kept out of the database and built on the first
     * isRightExists call that finds Rights non-null.
     */
    @NonDatabaseField
    private List<String> tRightsList;

    public UUID getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public String getParentId() {
        return ParentId;
    }

    /**
     * Example: with Rights ["View","Edit"], isRightExists("edit") returns true and
     * isRightExists("Delete") returns false.
     */
    public boolean isRightExists(String RightName) {

        // A null Rights returns false and leaves the cache unbuilt, so a later call with Rights
        // set will still parse it.
        if (Rights == null) {
            return false;
        }

        // Only the first call parses; every later call reuses the list, even if Rights has changed
        // since.
        if (tRightsList == null) {

            tRightsList = new ArrayList<>();
            JSONArray jsonArray = null;

            // If parsing fails, the list keeps whatever entries were added before the error,
            // possibly none. It stays cached, so the parse is not retried.
            try {

                jsonArray = new JSONArray(Rights);

                for (int i = 0; i < jsonArray.length(); i++) {
                    tRightsList.add(jsonArray.getString(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        for (String value : tRightsList) {

            // Matching ignores case, so "VIEW" and "view" count as the same right.
            if (value.equalsIgnoreCase(RightName)) {
                return true;
            }

        }

        return false;
    }
}
