/*
 * Holds one set of task settings as both a Gson JSON model and a database row, with getters and
 * setters over public fields that can also be read or written directly. Each @SerializedName ties
 * a field to the JSON key of the same name, so renaming a Java field leaves the wire format
 * unchanged as long as the annotation string stays. The accessors do no checking or conversion, so
 * whatever the server sends, including null dates or negative day counts, is kept as is.
 */
package com.crystal.wallethr.task.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiTaskSettingModel {
    public final static String $TYPE = "ApiSetting";

	@IsID
	private int _id;

	@FieldName("SettingId")
	@SerializedName("SettingId")
	@IsSubID
	public int SettingId;

	@FieldName("PrivateEnable")
	@SerializedName("PrivateEnable")
	public boolean PrivateEnable;

	@FieldName("TaskDescription")
	@SerializedName("TaskDescription")
	public boolean TaskDescription;

	@FieldName("NatureTask")
	@SerializedName("NatureTask")
	public boolean NatureTask;

	/**
	 * Gson must be able to parse the server's date text into a java.util.Date; a key missing from
	 * the JSON leaves this field null.
	 */
	@FieldName("RemainderTime")
	@SerializedName("RemainderTime")
	public Date RemainderTime;

	@FieldName("DefaultDueDateTime")
	@SerializedName("DefaultDueDateTime")
	public Date DefaultDueDateTime;

	@FieldName("LinkToAppraisal")
	@SerializedName("LinkToAppraisal")
	public boolean LinkToAppraisal;

	/**
	 * These are plain int day counts: a missing JSON key leaves 0, and nothing in this class
	 * checks the sign.
	 */
	@FieldName("DaysBeforeDueDate")
	@SerializedName("DaysBeforeDueDate")
	public int DaysBeforeDueDate;

	@FieldName("DaysAfterDueDate")
	@SerializedName("DaysAfterDueDate")
	public int DaysAfterDueDate;
	
	@FieldName("DueDateMandatory")
	@SerializedName("DueDateMandatory")	
	public boolean DueDateMandatory;

	public int getSettingId() {
		return SettingId;
	}

	public void setSettingId(int settingId) {
		SettingId = settingId;
	}

	public boolean isPrivateEnable() {
		return PrivateEnable;
	}

	public void setPrivateEnable(boolean privateEnable) {
		PrivateEnable = privateEnable;
	}

	public boolean isTaskDescription() {
		return TaskDescription;
	}

	public void setTaskDescription(boolean taskDescription) {
		TaskDescription = taskDescription;
	}

	public boolean isNatureTask() {
		return NatureTask;
	}

	public void setNatureTask(boolean natureTask) {
		NatureTask = natureTask;
	}

	public Date getRemainderTime() {
		return RemainderTime;
	}

	public void setRemainderTime(Date remainderTime) {
		RemainderTime = remainderTime;
	}

	public Date getDefaultDueDateTime() {
		return DefaultDueDateTime;
	}

	public void setDefaultDueDateTime(Date defaultDueDateTime) {
		DefaultDueDateTime = defaultDueDateTime;
	}

	public boolean isLinkToAppraisal() {
		return LinkToAppraisal;
	}

	public void setLinkToAppraisal(boolean linkToAppraisal) {
		LinkToAppraisal = linkToAppraisal;
	}

	public int getDaysBeforeDueDate() {
		return DaysBeforeDueDate;
	}

	public void setDaysBeforeDueDate(int daysBeforeDueDate) {
		DaysBeforeDueDate = daysBeforeDueDate;
	}

	public int getDaysAfterDueDate() {
		return DaysAfterDueDate;
	}

	public void setDaysAfterDueDate(int daysAfterDueDate) {
		DaysAfterDueDate = daysAfterDueDate;
	}
	
	public boolean isDueDateMandatory() {
		return DueDateMandatory;
	}
	
	/**
	 * The parameter is named isDueDateMandatory but is just the new value stored in
	 * DueDateMandatory.
	 */
	public void setDueDateMandatory(boolean isDueDateMandatory) {
		DueDateMandatory = isDueDateMandatory;
	}
}
