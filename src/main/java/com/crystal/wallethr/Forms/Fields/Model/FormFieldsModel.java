package com.crystal.wallethr.Forms.Fields.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormFieldsModel {

    @Expose
    @SerializedName("FieldType")
    public String FieldType;
    @Expose
    @SerializedName("ShortName")
    public String ShortName;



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
     * @return the ShortName
     */
    public String getShortName() {
        return this.ShortName;
    }

    /**
     * @param value The ShortName to set
     */
    public void setShortName(String value) {
        this.ShortName = value;
    }


}
