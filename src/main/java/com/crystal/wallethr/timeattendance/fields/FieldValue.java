/*
 * Value of a single form field in the form that Gson reads and writes, with JSON names matching
 * the field names. Single values use Value and DisplayValue, checkbox ids use MultipleValue, and
 * FileName and SaveName are lists of strings.
 */
package com.crystal.wallethr.timeattendance.fields;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldValue {

    public static final String $TYPE = "FieldValue";

    @SerializedName("FieldId")
    public String FieldId;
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

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public String getValue() {

        // Null is returned as an empty string, so callers such as fillData can test for emptiness
        // without a null check.
        return Value == null ? "" : Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public List<String> getMultipleValue() {

        // Unlike the string getters, this returns null when nothing is set.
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
        // Null is returned as an empty string, as in getValue.
        return DisplayValue == null ? "" : DisplayValue;
    }

    public void setDisplayValue(String displayValue) {
        DisplayValue = displayValue;
    }

}
