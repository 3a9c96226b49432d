/*
 * Describes one card setting with a setting id, a provider id, a sort order and an enabled flag,
 * which Gson reads from same-named JSON keys. The class annotations tie it to the ApiCardSettings
 * table of WalletDatabase at version 21 and to the SyncCardSettings method of ApiWebService. Each
 * getter and setter reads or writes its field directly, except getEnabled.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.web.ApiWebService;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

@Table(name = "ApiCardSettings", dataSet = WalletDatabase.class, version = 21, autoIncrementID = true)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "", defaultSync = true)
@Sync(syncID = "ApiCardSettings", isSecure = true, webService = ApiWebService.class, methodName = "SyncCardSettings", syncHelper = SyncHelper.class, syncEvery = 0L)
public class CardSettingModel {

    public static final String $TYPE = "ApiCardSettings";

    @IsSubID
    @SerializedName("CardSettingId")
    @FieldName("CardSettingId")
    public UUID CardSettingId;

    @SerializedName("CardProviderId")
    @FieldName("CardProviderId")
    public UUID CardProviderId;

    @SerializedName("SortOrder")
    @FieldName("SortOrder")
    public Integer SortOrder;

    @SerializedName("IsEnabled")
    @FieldName("IsEnabled")
    public Boolean IsEnabled;


    public UUID getCardSettingId() {
        return CardSettingId;
    }

    public void setCardSettingId(UUID cardSettingId) {
        CardSettingId = cardSettingId;
    }

    public UUID getCardProviderId() {
        return CardProviderId;
    }

    public void setCardProviderId(UUID cardProviderId) {
        CardProviderId = cardProviderId;
    }

    public Integer getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        SortOrder = sortOrder;
    }

    /**
     * A null IsEnabled, for example when the JSON lacked the key, reads as false, so callers can
     * unbox the result without a check; setEnabled(null) makes it read false again.
     */
    public Boolean getEnabled() {
        return IsEnabled == null ? false : IsEnabled;
    }

    public void setEnabled(Boolean enabled) {
        IsEnabled = enabled;
    }

    /**
     * The field is private and has no accessor, so code outside this class can reach it only
     * through reflection.
     */
    @IsID
    private int _id;
}
