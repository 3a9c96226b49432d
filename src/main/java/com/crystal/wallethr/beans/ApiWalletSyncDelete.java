/*
 * Holds one record that Gson fills from the JSON keys named in each SerializedName, and exposes
 * its five values through the ISyncDelete getters, so callers can handle it through that interface
 * alone.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiWalletSyncDelete implements ISyncDelete {

    public static final String $TYPE = "ApiWalletSyncDelete";

    @SerializedName("CompanyId")
    @FieldName("CompanyId")
    public Integer CompanyId;

    @SerializedName("AssociateId")
    @FieldName("AssociateId")
    public Integer AssociateId;

    @SerializedName("UniqueId")
    @FieldName("UniqueId")
    public UUID UniqueId;

    @SerializedName("IntId")
    @FieldName("IntId")
    public Integer IntId;

    @SerializedName("TableName")
    @FieldName("TableName")
    public String TableName;


    /**
     * This field has no SerializedName, so Gson maps it from a JSON key spelled "_id" if one is
     * present.
     */
    @IsID
    public int _id;

    @Override
    public Integer getCompanyId() {
        return CompanyId;
    }

    @Override
    public Integer getAssociateId() {
        return AssociateId;
    }

    @Override
    public UUID getUniqueId() {
        return UniqueId;
    }

    @Override
    public Integer getIntId() {
        return IntId;
    }

    @Override
    public String getTableName() {
        return TableName;
    }

}
