/*
 * Holds one dynamically defined profile field as Gson reads it from JSON: each private field takes
 * the value under the key named in its @SerializedName annotation. The getters and setters only
 * read and write those fields, with no checks or conversion. Value stays a String whatever
 * ElementDataType says, and the optional Settings object carries that field's access flags as a
 * SettingsItem.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewFields implements Serializable{
	@SerializedName(value = "ElementExistId")
	private Integer ElementExistId;

	@SerializedName(value = "ElementShortName")
	private String ElementShortName;

	@SerializedName(value = "ElementLongName")
	private String ElementLongName;

	@SerializedName(value = "ElementDataType")
	private String ElementDataType;

	/**
	 * Boolean wrapper, so JSON without IsDropDown leaves this null rather than false;
	 * getIsDropDown and getDropDown both return this same field, and setDropDown is the only
	 * setter for it.
	 */
	@SerializedName(value = "IsDropDown")
	private Boolean IsDropDown;

	@SerializedName(value = "Frequency")
	private String Frequency;

	@SerializedName(value = "Compulsory")
	private Boolean Compulsory;

	/**
	 * Kept as raw text; nothing here parses it according to ElementDataType, so a numeric or date
	 * value is still a string.
	 */
	@SerializedName(value = "Value")
	private String Value;

	@SerializedName(value = "Settings")
	private SettingsItem Settings;
	
	public Integer getElementExistId() {
		return ElementExistId;
	}
	
	public String getElementShortName() {
		return ElementShortName;
	}
	
	public String getElementLongName() {
		return ElementLongName;
	}
	
	public String getElementDataType() {
		return ElementDataType;
	}
	
	public Boolean getIsDropDown() {
		return IsDropDown;
	}
	
	public String getFrequency() {
		return Frequency;
	}
	
	public Boolean getCompulsory() {
		return Compulsory;
	}
	
	public String getValue() {
		return Value;
	}
	
	public SettingsItem getSettings() {
		return Settings;
	}
	

	public void setElementExistId(Integer elementExistId) {
		this.ElementExistId = elementExistId;
	}

	public void setElementShortName(String elementShortName) {
		this.ElementShortName = elementShortName;
	}

	public void setElementLongName(String elementLongName) {
		this.ElementLongName = elementLongName;
	}

	public void setElementDataType(String elementDataType) {
		this.ElementDataType = elementDataType;
	}

	public Boolean getDropDown() {
		return IsDropDown;
	}

	public void setDropDown(Boolean dropDown) {
		IsDropDown = dropDown;
	}

	public void setFrequency(String frequency) {
		this.Frequency = frequency;
	}

	public void setCompulsory(Boolean compulsory) {
		Compulsory = compulsory;
	}
	
	public void setValue(String value) {
		Value = value;
	}

	public void setSettings(SettingsItem settings) {
		Settings = settings;
	}

	/**
	 * Static, so neither Gson nor Java serialization writes it; it is a fixed tag equal to the
	 * class name.
	 */
	public static final String $TYPE = "NewFields";
}
