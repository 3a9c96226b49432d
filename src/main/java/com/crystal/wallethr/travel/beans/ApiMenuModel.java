/*
 * Describes a menu entry read from JSON and also marked with the app's database annotations, with
 * getters for its id, name, module and parent.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiMenuModel {

    public static final String $TYPE = "ApiMenuModel";

    /**
     * _id carries IsID but no SerializedName or accessor, while Id carries IsSubID and the JSON
     * key Id.
     */
    @IsID
    private int _id;

    @IsSubID
    @FieldName(value="Id")
    @SerializedName("Id")
    private UUID Id;

    @FieldName(value = "Name")
    @SerializedName("Name")
    public String Name;

    @FieldName(value = "ModuleId")
    @SerializedName("ModuleId")
    public String ModuleId;

    /**
     * ParentId and ModuleId are strings, while Id is a UUID, so comparing a parent with an id
     * needs a conversion.
     */
    @FieldName(value = "ParentId")
    @SerializedName("ParentId")
    public String ParentId;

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
