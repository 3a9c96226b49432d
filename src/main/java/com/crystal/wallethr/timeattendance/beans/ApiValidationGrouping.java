/*
 * Holds one validation-grouping record: a text ValidationGroupingId, a GroupingName and four
 * regularization flags, each read and written through a plain getter and setter. Gson fills the
 * fields from the JSON keys named in @SerializedName, and the same names repeat in @FieldName. The
 * class-level @Table and @Sync annotations carry the table name, database class, schema version
 * and sync-call settings as attribute values for whatever code reads those annotations. No method
 * here does more than store or return a field.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;
import com.google.gson.annotations.SerializedName;

@Table(name = "AttendanceValidationGrouping", dataSet = WalletDatabase.class, autoIncrementID = true, version = 45)
@Sync(syncID = "AttendanceValidationGrouping", methodName = "SyncValidationGroupingData", webService = AttendanceDataWebService.class, syncHelper = SyncHelper.class, syncEvery = 0, isSecure = true)
public class ApiValidationGrouping {
	/**
	 * Being static, this is left out of serialized output under Gson's default settings; its text
	 * differs from the class name.
	 */
	public static final String $TYPE = "ApiRegularizeValidationGrouping";

	@SerializedName("ValidationGroupingId")
	@FieldName("ValidationGroupingId")
	@IsSubID
	private String ValidationGroupingId;
	@SerializedName("GroupingName")
	@FieldName("GroupingName")
	private String GroupingName;
	@SerializedName("AllowRegularizationAdd")
	@FieldName("AllowRegularizationAdd")
	private boolean AllowRegularizationAdd;
	@SerializedName("AllowRegularizationCancel")
	@FieldName("AllowRegularizationCancel")
	private boolean AllowRegularizationCancel;
	@SerializedName("AllowRegularizationDelete")
	@FieldName("AllowRegularizationDelete")
	private boolean AllowRegularizationDelete;
	@SerializedName("CanRegularization")
	@FieldName("CanRegularization")
	private boolean CanRegularization;
	@IsID
	private int _id;

	public String getValidationGroupingId() {
		return ValidationGroupingId;
	}

	public void setValidationGroupingId(String validationGroupingId) {
		ValidationGroupingId = validationGroupingId;
	}

	public String getGroupingName() {
		return GroupingName;
	}

	public void setGroupingName(String groupingName) {
		GroupingName = groupingName;
	}

	public boolean isAllowRegularizationAdd() {
		return AllowRegularizationAdd;
	}

	public void setAllowRegularizationAdd(boolean allowRegularizationAdd) {
		AllowRegularizationAdd = allowRegularizationAdd;
	}

	public boolean isAllowRegularizationCancel() {
		return AllowRegularizationCancel;
	}

	public void setAllowRegularizationCancel(boolean allowRegularizationCancel) {
		AllowRegularizationCancel = allowRegularizationCancel;
	}

	public boolean isAllowRegularizationDelete() {
		return AllowRegularizationDelete;
	}

	public void setAllowRegularizationDelete(boolean allowRegularizationDelete) {
		AllowRegularizationDelete = allowRegularizationDelete;
	}

	public boolean isCanRegularization() {
		return CanRegularization;
	}

	public void setCanRegularization(boolean canRegularization) {
		CanRegularization = canRegularization;
	}
}
