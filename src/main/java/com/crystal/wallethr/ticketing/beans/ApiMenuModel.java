/*
 * Holds one menu entry read from JSON, with a UUID Id and string Name, ModuleId and ParentId, and
 * offers getters only.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiMenuModel {
    /**
     * Id is private and has no setter, so only Gson or other reflective code fills it, while the
     * public fields can also be written directly.
     */
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private UUID Id;
    @SerializedName("Name")
    @FieldName("Name")
    public String Name;
    /**
     * ModuleId and ParentId are Strings, whereas Id here and in ApiModuleModel is a UUID, so
     * comparing them needs a conversion first.
     */
    @SerializedName("ModuleId")
    @FieldName("ModuleId")
    public String ModuleId;
    @SerializedName("ParentId")
    @FieldName("ParentId")
    public String ParentId;
    @IsID
    private int _id;

    public static final String $TYPE = "ApiMenuModel";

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

}
