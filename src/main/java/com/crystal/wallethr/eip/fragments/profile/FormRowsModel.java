/*
 * Holds one form row: a field type, an id and a single value, plus lists for multiple values, file
 * names and save names, and a mandatory flag.
 */
package com.crystal.wallethr.eip.fragments.profile;

import java.util.List;

public class FormRowsModel {

    String FieldType;
    String FieldId;
    String Value;


    /**
     * These lists stay null until set, so callers must check before iterating.
     */
    List<String> MultipleValue;
     List<String> FileName;
     List<String> SaveName;
     /**
      * A primitive, so it reads false until set.
      */
     boolean Mandatory;

    public boolean isMandatory() {
        return Mandatory;
    }

    public void setMandatory(boolean mandatory) {
        Mandatory = mandatory;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public List<String> getMultipleValue() {
        return MultipleValue;
    }

    public void setMultipleValue(List<String> multipleValue) {
        MultipleValue = multipleValue;
    }


    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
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
}
