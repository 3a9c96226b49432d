/*
 * Gson-mapped model of a form field's short name and type. @SerializedName binds the capitalized
 * JSON keys, and @Expose keeps them when Gson is built to exclude fields without that annotation.
 */
package com.crystal.wallethr.eip.fragments.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormFieldsProfileModel {
    @SerializedName("ShortName")
    @Expose
    public String ShortName;
    @SerializedName("FieldType")
    @Expose
    public String FieldType;


    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }
}
