/*
 * Stores a code-and-name term in the Terminology table, synced hourly through SyncTerminology on
 * ApiWebService. Each row has a local auto-increment key beside the server's UUID. Unlike the
 * other models, the local key is exposed through get_id.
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
@Table(name = "Terminology", version = 1, dataSet = WalletDatabase.class, autoIncrementID = true)
@Sync(methodName = "SyncTerminology", syncID = "ApiTerminologyModel", syncEvery = AlarmManager.INTERVAL_HOUR,
        isSecure = true, syncHelper = SyncHelper.class, webService = ApiWebService.class)
public class ApiTerminologyModel {

    public static final String $TYPE = "ApiTerminologyModel";

    /**
     * Local auto-increment key; the JSON never sets it.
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

    @FieldName("Code")
    @SerializedName("Code")
    private String Code;

    @FieldName("Name")
    @SerializedName("Name")
    private String Name;

    public int get_id() {
        // Returns the local key, which is 0 for an instance built only from JSON, because the JSON
        // never sets _id.
        return _id;
    }

    public UUID getId() {
        return Id;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
