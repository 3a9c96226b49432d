/*
 * Holds the access flags for one field (viewable, editable, mandatory, approval), plus UUID
 * identifiers that link it to a parent. Gson reads all of them, and they are exposed through plain
 * getters and setters.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class SettingsItem implements Serializable {
	/**
	 * Gson's built-in UUID handling parses the JSON string with UUID.fromString, so a malformed id
	 * makes deserialization throw.
	 */
	@SerializedName(value = "TablFieldId")
	private UUID TablFieldId;
    @SerializedName(value = "TabFieldName")
    private String TabFieldName;
	@SerializedName(value = "ParentId")
	private UUID ParentId;
	/**
	 * Each flag is a Boolean wrapper, so null stands for a key absent from the JSON.
	 */
	@SerializedName(value = "Viewable")
	private Boolean Viewable;
	@SerializedName(value = "Editable")
	private Boolean Editable;
	@SerializedName(value = "Mandatory")
	private Boolean Mandatory;
	@SerializedName(value = "Approval")
	private Boolean Approval;

	public UUID getTablFieldId() {
		return TablFieldId;
	}

	public String getTabFieldName() {
		return TabFieldName;
	}

	public UUID getParentId() {
		return ParentId;
	}

	public Boolean getViewable() {
		return Viewable;
	}

	public Boolean getEditable() {
		return Editable;
	}

	public Boolean getMandatory() {
		return Mandatory;
	}

	public Boolean getApproval() {
		return Approval;
	}

	public void setTablFieldId(UUID tablFieldId) {
		TablFieldId = tablFieldId;
	}

	public void setTabFieldName(String tabFieldName) {
		TabFieldName = tabFieldName;
	}

	public void setParentId(UUID parentId) {
		ParentId = parentId;
	}

	public void setViewable(Boolean viewable) {
		Viewable = viewable;
	}

	public void setEditable(Boolean editable) {
		Editable = editable;
	}

	public void setMandatory(Boolean mandatory) {
		Mandatory = mandatory;
	}

	public void setApproval(Boolean approval) {
		Approval = approval;
	}

	/**
	 * The tag text is SettingItem, which differs from the class name SettingsItem; code that
	 * compares tags must use this exact string.
	 */
	public static final String $TYPE = "SettingItem";

}
