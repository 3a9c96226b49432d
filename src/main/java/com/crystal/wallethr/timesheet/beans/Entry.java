/*
 * Timesheet entry with the same field names as ApiTimeSheetEntry, but without a $TYPE constant,
 * accessors or Serializable. Its date is parsed into a java.util.Date from the lower-case key
 * date. Gson matches keys by exact name, so a payload that spells the key Date leaves this field
 * null.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Entry {

    @SerializedName("Id")
    public String Id;

    @SerializedName("date")
    public Date date;

    @SerializedName("Value")
    public int Value;

    @SerializedName("WorkFrom")
    public String WorkFrom;

    @SerializedName("ProjectName")
    public String ProjectName;

    @SerializedName("ClientName")
    public String ClientName;

    @SerializedName("Hours")
    public String Hours;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;

    @SerializedName("TaskId")
    public String TaskId;

    @SerializedName("ProjectId")
    public String ProjectId;

    @SerializedName("ClientId")
    public String ClientId;

    @SerializedName("TaskName")
    public String TaskName;

    @SerializedName("Status")
    public int Status;

    @SerializedName("Deleteable")
    public boolean Deleteable;

    @SerializedName("Resetable")
    public boolean Resetable;

    @SerializedName("Allowed")
    public boolean Allowed;
}
