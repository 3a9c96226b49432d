/*
 * Holds one stored value of a form field, with column annotations and Gson keys but no @Table
 * annotation. The fields are public as well as having getters and setters, so code can change them
 * either way.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiFormFieldsData {
    public final static String $TYPE = "ApiFormFieldsData";

    @IsID
    public int _id;

    @IsSubID
    @FieldName("FieldDataId")
    @SerializedName("FieldDataId")
    public UUID FieldDataId;

    @FieldName("FieldId")
    @SerializedName("FieldId")
    public UUID FieldId;

    @FieldName("GroupName")
    @SerializedName("GroupName")
    public String GroupName;

    /**
     * Data holds the value as a string, whatever kind of value the field takes.
     */
    @FieldName("Data")
    @SerializedName("Data")
    public String Data;

    public UUID getFieldDataId() {
        return FieldDataId;
    }

    public void setFieldDataId(UUID fieldDataId) {
        FieldDataId = fieldDataId;
    }

    public UUID getFieldId() {
        return FieldId;
    }

    public void setFieldId(UUID fieldId) {
        FieldId = fieldId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
