/*
 * Stores a module record in the Modules table, synced hourly through SyncModulesNew on
 * ApiWebService. Each row keeps a local auto-increment key beside the server's UUID, name and
 * description, and the class exposes those through read-only getters.
 */
package com.crystal.wallethr.beans;

import android.app.AlarmManager;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.web.ApiWebService;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

@Module(defaultSync = true, moduleId = "")
@Table(name = "Modules", version = 1, dataSet = WalletDatabase.class, autoIncrementID = true)
@Sync(methodName = "SyncModulesNew", syncID = "ApiModuleModel", syncEvery = AlarmManager.INTERVAL_HOUR, isSecure = true,
        syncHelper = SyncHelper.class, webService = ApiWebService.class)
public class ApiModuleModel {

    public static final String $TYPE = "ApiModuleModel";

    /**
     * Local auto-increment key; not in the JSON and not exposed by any getter.
     */
    @IsID
    private int _id;

    /**
     * Server UUID, marked as the sub-id; null when the JSON omits it.
     */
    @IsSubID
    @FieldName("Id")
    @SerializedName("Id")
    private UUID Id;

    @FieldName("Name")
    @SerializedName("Name")
    private String Name;

    @FieldName("Description")
    @SerializedName("Description")
    private String Description;

    public UUID getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }
}
