/*
 * Holds one salary component as Gson reads it. Like NewFields it has an id, names, a Compulsory
 * flag and a SettingsItem, but Value is a Double and there are only getters, so only
 * deserialization fills the fields.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalaryElement implements Serializable{

	@SerializedName(value = "ElementExistId")
	private Integer ElementExistId;

	@SerializedName(value = "ElementShortName")
	private String ElementShortName;

	@SerializedName(value = "ElementLongName")
	private String ElementLongName;

	@SerializedName(value = "IsFixed")
	private Boolean IsFixed;

	@SerializedName(value = "Compulsory")
	private Boolean Compulsory;

	/**
	 * Double wrapper: a missing Value stays null, so arithmetic that unboxes it throws
	 * NullPointerException.
	 */
	@SerializedName(value = "Value")
	private Double Value;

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
	
	public Boolean getIsFixed() {
		return IsFixed;
	}
	
	public Boolean getCompulsory() {
		return Compulsory;
	}
	
	public Double getValue() {
		return Value;
	}
	
	public SettingsItem getSettings() {
		return Settings;
	}
	

	public static final String $TYPE = "SalaryElement";
}
