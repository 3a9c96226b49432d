/*
 * Holds one form field's definition in public fields with getters and setters. The getters turn
 * null into a default: false for the Boolean flags, "" for the strings and -1 for MasterAttribute.
 * The UUID getters and getFieldValue return the stored value as it is, which may be null. Setters
 * store values without any check, and since the fields are public, reading them directly skips the
 * defaults.
 */
package com.crystal.wallethr.Forms.Fields;

import java.util.UUID;

public class FieldDefinition {
    public java.util.UUID FormId;
    public java.util.UUID FieldId;
    public String FieldType;
    public java.lang.String DBName;
    public java.lang.String ShortName;
    public java.lang.String LongName;
    public java.lang.Integer MasterAttribute;
    public java.util.UUID DependencyFieldId;
    public java.lang.String AutoIncrementFormat;
    public Boolean Grouping;
    public Boolean Mandatory;
    public Boolean IsOneToOneMapping;
    public Boolean DisplayField;
    public UUID FormFilterFieldId;
    public Boolean AllowNewEntry;
    public FieldValue FieldValue;

    public Boolean getAllowNewEntry() {
        return AllowNewEntry==null?false:AllowNewEntry;
    }

    public void setAllowNewEntry(Boolean allowNewEntry) {
        AllowNewEntry = allowNewEntry;
    }

    public String getAutoIncrementFormat() {
        return AutoIncrementFormat==null?"":AutoIncrementFormat;
    }

    public void setAutoIncrementFormat(String autoIncrementFormat) {
        AutoIncrementFormat = autoIncrementFormat;
    }

    public String getDBName() {
        return DBName==null?"":DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public UUID getDependencyFieldId() {
        return DependencyFieldId;
    }

    public void setDependencyFieldId(UUID dependencyFieldId) {
        DependencyFieldId = dependencyFieldId;
    }

    public UUID getFieldId() {
        return FieldId;
    }

    public void setFieldId(UUID fieldId) {
        FieldId = fieldId;
    }

    /**
     * With no type set this returns "", and FieldType.getFieldType("") finds no matching key and
     * returns null.
     */
    public String getFieldType() {
        return FieldType==null?"":FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public UUID getFormId() {
        return FormId;
    }

    public void setFormId(UUID formId) {
        FormId = formId;
    }

    public Boolean getGrouping() {
        return Grouping==null?false:Grouping;
    }

    public void setGrouping(Boolean grouping) {
        Grouping = grouping;
    }

    public String getLongName() {
        return LongName==null?"":LongName;
    }

    public void setLongName(String longName) {
        LongName = longName;
    }

    /**
     * CaptionField reads this to decide whether to add the asterisk, so an absent flag shows as
     * not mandatory.
     */
    public Boolean getMandatory() {
        return Mandatory==null?false:Mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        Mandatory = mandatory;
    }

    /**
     * Returns -1 when no master attribute was given, so callers must treat -1 as "none".
     */
    public Integer getMasterAttribute() {
        return MasterAttribute==null?-1:MasterAttribute;
    }

    public void setMasterAttribute(Integer masterAttribute) {
        MasterAttribute = masterAttribute;
    }

    public String getShortName() {
        return ShortName==null?"":ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public Boolean getDisplayField() {
        return DisplayField==null?false:DisplayField;
    }

    public void setDisplayField(Boolean displayField) {
        DisplayField = displayField;
    }

    public UUID getFormFilterFieldId() {
        return FormFilterFieldId;
    }

    public void setFormFilterFieldId(UUID formFilterFieldId) {
        FormFilterFieldId = formFilterFieldId;
    }

    /**
     * Like the other flag getters, this reports null as false, so an unsent flag and an explicit
     * false cannot be told apart here.
     */
    public Boolean getIsOneToOneMapping() {
        return IsOneToOneMapping==null?false:IsOneToOneMapping;
    }

    public void setIsOneToOneMapping(Boolean isOneToOneMapping) {
        IsOneToOneMapping = isOneToOneMapping;
    }

    public FieldValue getFieldValue() {
        return FieldValue;
    }

    public void setFieldValue(FieldValue fieldValue) {
        FieldValue = fieldValue;
    }
}
