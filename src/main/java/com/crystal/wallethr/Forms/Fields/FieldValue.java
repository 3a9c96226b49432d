/*
 * Value of one form field as mapped by Gson: a single value, a list of values, parallel lists of
 * file names and save names, and display text, all keyed by FieldId. @SerializedName ties each
 * field to its JSON name. The getters for Value and DisplayValue return "" for null, but the list
 * getters can return null.
 */
package com.crystal.wallethr.Forms.Fields;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class FieldValue {
    /**
     * Static, so Gson skips it by default when serializing.
     */
    public static final String $TYPE = "FieldValue";

    @SerializedName("FieldId")
    public UUID FieldId;
    @SerializedName("Value")
    public String Value;
    @SerializedName("MultipleValue")
    public List<String> MultipleValue;
    @SerializedName("FileName")
    public List<String> FileName;
    @SerializedName("SaveName")
    public List<String> SaveName;
    @SerializedName("DisplayValue")
    public String DisplayValue;

    public UUID getFieldId() {
        return FieldId;
    }

    public void setFieldId(UUID fieldId) {
        FieldId = fieldId;
    }

    public String getValue() {
        return Value==null?"":Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public List<String> getMultipleValue() {
        return MultipleValue;
    }

    public void setMultipleValue(List<String> multipleValue) {
        MultipleValue = multipleValue;
    }

    public List<String> getFileName() {
        return FileName;
    }

    public void setFileName(List<String> fileName) {
        FileName = fileName;
    }

    public List<String> getSaveName() {
        return SaveName;
    }

    public void setSaveName(List<String> saveName) {
        SaveName = saveName;
    }

    public String getDisplayValue() {
        return DisplayValue==null?"":DisplayValue;
    }

    public void setDisplayValue(String displayValue) {
        DisplayValue = displayValue;
    }

}
