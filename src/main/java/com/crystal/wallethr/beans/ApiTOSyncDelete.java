/*
 * Describes one deletion reported by the server, naming the table and the row by UUID or integer
 * id, scoped by company and associate. It implements ISyncDelete, and every interface getter
 * returns its public field unchanged.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiTOSyncDelete implements ISyncDelete {

    public static final String $TYPE = "ApiTOSyncDelete";

    /**
     * Local key, not read through ISyncDelete.
     */
    @IsID
    public int _id;

    @FieldName("CompanyId")
    @SerializedName("CompanyId")
    public Integer CompanyId;

    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    public Integer AssociateId;

    /**
     * One of two identifier forms; either UniqueId or IntId may be null, depending on what the
     * JSON supplied.
     */
    @FieldName("UniqueId")
    @SerializedName("UniqueId")
    public UUID UniqueId;

    @FieldName("IntId")
    @SerializedName("IntId")
    public Integer IntId;

    /**
     * Names the table the deleted row belongs to, as given in the JSON.
     */
    @FieldName("TableName")
    @SerializedName("TableName")
    public String TableName;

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
