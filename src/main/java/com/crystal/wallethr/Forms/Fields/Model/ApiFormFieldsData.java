package com.crystal.wallethr.Forms.Fields.Model;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import org.json.JSONArray;

public class ApiFormFieldsData {

    @IsID
    public int _id;
    @Expose
    @SerializedName("jsonArray")
    public JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
    /**
     * @return the FieldId
     */
    public UUID getFieldId() {
        return this.FieldId;
    }
    /**
     * @return the FieldType
     */
    public String getFieldType() {
        return this.FieldType;
    }

    /**
     * @param value The FieldType to set
     */
    public void setFieldType(String value) {
        this.FieldType = value;
    }



    /**
     * @param value The FieldId to set
     */
    public void setFieldId(UUID value) {
        this.FieldId = value;
    }

    /**
     * @return the ShortName
     */
    public String getShortName() {
        return this.ShortName;
    }

    /**
     * @return the LongName
     */
    public String getLongName() {
        return this.LongName;
    }

    /**
     * @param value The LongName to set
     */
    public void setLongName(String value) {
        this.LongName = value;
    }

    /**
     * @param value The ShortName to set
     */
    public void setShortName(String value) {
        this.ShortName = value;
    }

    /**
     * @return the FieldData
     */
    public String getFieldData() {
        return this.FieldData;
    }

    /**
     * @param value The FieldData to set
     */
    public void setFieldData(String value) {
        this.FieldData = value;
    }

    @FieldName("ShortName")
    @SerializedName("ShortName")
    public String ShortName;

    @FieldName("LongName")
    @SerializedName("LongName")
    public String LongName;

    @SerializedName("FieldType")
    public String FieldType;

    @FieldName("FieldId")
    @SerializedName("FieldId")
    public UUID FieldId;

    @FieldName("FieldData")
    @SerializedName("FieldData")
    public String FieldData;

    public void add(ApiFormFieldsData apiFormFieldsData) {

    }
}
