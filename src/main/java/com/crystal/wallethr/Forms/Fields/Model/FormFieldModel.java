/*
 * Definition of one form field, with each field mapped to a JSON name through Gson annotations.
 * Most getters return the stored wrapper as is, so they can be null; getAllowNewEntry and
 * getMandatory turn null into false. FieldFormId carries no JSON name and is filled by
 * FormModel.getFields with the id of the form that holds the field.
 */
package com.crystal.wallethr.Forms.Fields.Model;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class FormFieldModel {
    public static final String $TYPE = "Field";

    @SerializedName("DBName")
    public String DBName;
    @SerializedName("DependencyFieldId")
    public UUID DependencyFieldId;
    @SerializedName("FieldType")
    public String FieldType;
    @SerializedName("Grouping")
    public Boolean Grouping;
    @SerializedName("LongName")
    public String LongName;
    @SerializedName("ShortName")
    public String ShortName;
    @SerializedName("AutoIncrementFormat")
    public String AutoIncrementFormat;
    @SerializedName("IsOneToOneMapping")
    public Boolean IsOneToOneMapping;
    @SerializedName("Mandatory")
    public Boolean Mandatory;
    @SerializedName("FormFilterFieldId")
    public UUID FormFilterFieldId;
    @SerializedName("FieldId")
    public UUID FieldId;
    @SerializedName("AllowNewEntry")
    public Boolean AllowNewEntry;
    @SerializedName("DisplayField")
    public Boolean DisplayField;
    /**
     * A primitive int, so it is 0 when never set, unlike the Boolean and UUID fields, which stay
     * null.
     */
    @SerializedName("MasterAttribute")
    public int MasterAttribute;
    @FieldName("FormId")
    @SerializedName("FormId")
    public UUID FormId;
    /**
     * Set by FormModel.getFields from the owning form's FormId when the field list is parsed.
     */
    public UUID FieldFormId;

    public UUID getFieldId() {
        return FieldId;
    }


    /**
     * Null becomes false, so callers can unbox the result without a null check.
     */
    public Boolean getAllowNewEntry() {
        return AllowNewEntry==null?false:AllowNewEntry;
    }

    public String getAutoIncrementFormat() {
        return AutoIncrementFormat;
    }

    public String getDBName() {
        return DBName;
    }

    public UUID getDependencyFieldId() {
        return DependencyFieldId;
    }

    public String getFieldType() {
        return FieldType;
    }

    /**
     * Unlike getMandatory, this can return null, and unboxing that null throws.
     */
    public Boolean getGrouping() {
        return Grouping;
    }

    public String getLongName() {
        return LongName;
    }

    /**
     * Null becomes false; YesNoField negates this result directly, which depends on it never being
     * null.
     */
    public Boolean getMandatory() {
        return Mandatory==null?false:Mandatory;
    }

    public int getMasterAttribute() {
        return MasterAttribute;
    }

    public String getShortName() {
        return ShortName;
    }

    public Boolean getDisplayField() { return DisplayField; }

    public UUID getFormId() {
        return FormId;
    }

    public void setFieldId(UUID fieldId) { FieldId = fieldId;   }

    public void setAllowNewEntry(Boolean allowNewEntry) { AllowNewEntry = allowNewEntry;    }

    public void setAutoIncrementFormat(String autoIncrementFormat) {    AutoIncrementFormat = autoIncrementFormat;  }

    public void setDBName(String DBName) {  this.DBName = DBName;   }

    public void setDependencyFieldId(UUID dependencyFieldId) {  DependencyFieldId = dependencyFieldId;   }

    public void setFieldType(String fieldType) {    FieldType = fieldType;  }

    public void setGrouping(Boolean grouping) { Grouping = grouping;    }

    public void setLongName(String longName) { LongName = longName; }

    public void setMandatory(Boolean mandatory) {   Mandatory = mandatory;  }

    public void setMasterAttribute(int masterAttribute) {   MasterAttribute = masterAttribute;  }

    public void setShortName(String shortName) {    ShortName = shortName;  }

    public void setDisplayField(Boolean displayField) { DisplayField = displayField;    }
    public void setFormId(UUID formId) {  FormId = formId; }
    public void setFormFilterFieldId(UUID FormFilterFieldId) {    this.FormFilterFieldId = FormFilterFieldId;  }

    /**
     * Returns the same field as getIsOneToOneMapping, and may be null.
     */
    public Boolean getOneToOneMapping() {
        return IsOneToOneMapping;
    }

    public void setOneToOneMapping(Boolean oneToOneMapping) { IsOneToOneMapping = oneToOneMapping; }
    public UUID getFormFilterFieldId() {    return FormFilterFieldId; }

    public Boolean getIsOneToOneMapping() { return IsOneToOneMapping; }

    public UUID getFieldFormId() { return FieldFormId;  }

    public void setFieldFormId(UUID fieldFormId) {FieldFormId = fieldFormId;    }
}
