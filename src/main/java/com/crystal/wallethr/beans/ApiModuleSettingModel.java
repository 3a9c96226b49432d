/*
 * Holds one named setting of a module, stored in the ModuleSettingModel table and synced hourly
 * through SyncModuleSettings. Type and Value are kept as the strings received. Nothing here
 * converts Value, so callers interpret it according to Type.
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
@Table(name = "ModuleSettingModel", version = 3, dataSet = WalletDatabase.class, autoIncrementID = true)
@Sync(methodName = "SyncModuleSettings", syncID = "ApiModuleSettingModel", syncEvery = AlarmManager.INTERVAL_HOUR, isSecure = true,
        syncHelper = SyncHelper.class, webService = ApiWebService.class)
public class ApiModuleSettingModel {
    public static final String $TYPE = "ApiModuleSettingModel";

    /**
     * Local auto-increment key, not part of the server JSON.
     */
    @IsID
    private int _id;

    /**
     * A String here, unlike the UUID Id of the other models, so it is stored exactly as the text
     * received.
     */
    @IsSubID
    @FieldName("Id")
    @SerializedName("Id")
    private String Id;

    /**
     * Uses the same UUID type as ApiModuleModel's Id.
     */
    @FieldName("ModuleId")
    @SerializedName("ModuleId")
    private UUID ModuleId;

    @FieldName("Name")
    @SerializedName("Name")
    private String Name;

    @FieldName("Type")
    @SerializedName("Type")
    private String Type;

    /**
     * Raw text of the setting's value, returned unchanged by getValue.
     */
    @FieldName("Value")
    @SerializedName("Value")
    private String Value;

    public String getId() {
        return Id;
    }

    public UUID getModuleId() {
        return ModuleId;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    public String getValue() {
        return Value;
    }
}
