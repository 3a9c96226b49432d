/*
 * Describes one form field as five strings: form id, field type, short name, field id and
 * Mandatory. Every field is public and also has a getter and setter. Mandatory is kept as text and
 * is never turned into a boolean, so callers must compare its string value themselves.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

public class FormDataModel {

    public String getFormID() {
        return FormID;
    }

    public void setFormID(String formID) {
        FormID = formID;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public String getMandatory() {
        return Mandatory;
    }

    public void setMandatory(String mandatory) {
        Mandatory = mandatory;
    }

    public String FormID;
    public String fieldType;
    public String ShortName;
    public String FieldId;
    public String Mandatory;
}
