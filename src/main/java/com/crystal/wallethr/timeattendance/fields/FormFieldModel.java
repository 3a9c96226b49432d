/*
 * Holds one form field's definition as read from JSON by Gson: identifiers, labels, type, and
 * boolean flags for mandatory, display, grid, view and edit behaviour. Each @SerializedName key
 * matches its Java field name exactly. The fields are public, so code can read them directly or
 * through the accessors.
 */
package com.crystal.wallethr.timeattendance.fields;

import com.google.gson.annotations.SerializedName;

public class FormFieldModel  {

	/**
	 * Gson skips static fields by default, so this tag is never read from or written to JSON.
	 */
	public static final String $TYPE="Field";
	@SerializedName("DBName")
	public String DBName;
	
	@SerializedName("FieldId")
	public String FieldId;
	
	@SerializedName("FieldType")
	public String FieldType;
	
	/**
	 * Primitive flags default to false, so a JSON object that omits one of these keys leaves the
	 * flag false rather than null.
	 */
	@SerializedName("Grouping")
	public boolean Grouping;
	
	@SerializedName("LongName")
	public String LongName;
	
	@SerializedName("Mandatory")
	public boolean Mandatory;
	
	@SerializedName("ShortName")
	public String ShortName;
	
	@SerializedName("DisplayField")
	public boolean DisplayField;
	
	@SerializedName("GridColumn")
	public boolean GridColumn;
	
	@SerializedName("NotViewable")
	public boolean NotViewable;
	
	@SerializedName("NotEditable")
	public boolean NotEditable;

    /**
     * Has no getter or setter here, so code reads or writes the public field directly.
     */
    @SerializedName("AllowNewEntry")
    public boolean AllowNewEntry;
	public String Name;

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String value) {
        this.DBName = value;
    }
    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String value) {
        this.FieldId = value;
    }
    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String value) {
        this.FieldType = value;
    }
    public boolean isGrouping() {
        return Grouping;
    }

    public void setGrouping(boolean value) {
        this.Grouping = value;
    }
    public String getLongName() {
        return LongName;
    }

    public void setLongName(String value) {
        this.LongName = value;
    }
    public boolean isMandatory() {
        return Mandatory;
    }

    public void setMandatory(boolean value) {
        this.Mandatory = value;
    }
    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String value) {
        this.ShortName = value;
    }
    public boolean isDisplayField() {
        return DisplayField;
    }

    public void setDisplayField(boolean value) {
        this.DisplayField = value;
    }
    public boolean isGridColumn() {
        return GridColumn;
    }

    public void setGridColumn(boolean value) {
        this.GridColumn = value;
    }
    public boolean isNotViewable() {
        return NotViewable;
    }

    public void setNotViewable(boolean value) {
        this.NotViewable = value;
    }
    public boolean isNotEditable() {
        return NotEditable;
    }

    public void setNotEditable(boolean value) {
        this.NotEditable = value;
    }

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
