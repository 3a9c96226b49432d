/*
 * One timesheet cell: a dated entry for a project, task and client, with its Value, Status, Hours
 * text, remarks and permission flags. Gson fills the public fields from their annotated keys. The
 * getters and setters read and write those same fields, so a value changed through a setter is
 * what a later Gson serialization writes. Implementing Serializable lets the whole entry go
 * through Java object serialization, which works because every field is a String, an int or a
 * boolean.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiTimeSheetEntry implements Serializable{
    public static final String $TYPE = "Entry";

    @SerializedName("Id")
    public String Id;

    /**
     * Kept as the raw JSON string, with no parsing or format check. Entry, by contrast, holds its
     * date as a java.util.Date.
     */
    @SerializedName("Date")
    public String date;

    /**
     * Numeric amount for the cell. An absent key leaves 0, which getValue cannot tell apart from
     * an explicit 0.
     */
    @SerializedName("Value")
    public int Value;

    /**
     * Status is an int code here, while Items reads a boolean under the same Status key.
     */
    @SerializedName("Status")
    public int Status;

    @SerializedName("ProjectName")
    public String ProjectName;

    @SerializedName("ClientId")
    public String ClientId;

    @SerializedName("TaskId")
    public String TaskId;

    @SerializedName("TaskName")
    public String TaskName;

    @SerializedName("ProjectId")
    public String ProjectId;

    @SerializedName("ClientName")
    public String ClientName;

    @SerializedName("WorkFrom")
    public String WorkFrom;

    /**
     * Allowed, Deleteable and Resetable default to false when the JSON omits them.
     */
    @SerializedName("Allowed")
    public boolean Allowed;

    @SerializedName("Hours")
    public String Hours;

    @SerializedName("Deleteable")
    public boolean Deleteable;

    @SerializedName("Resetable")
    public boolean Resetable;

    /**
     * Remarks and RejectionRemarks are separate strings, and nothing here clears one when the
     * other is set.
     */
    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;



    /**
     * The accessors below only expose the public fields and add no checks, so the setters accept
     * null strings and any int.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getWorkFrom() {
        return WorkFrom;
    }

    public void setWorkFrom(String workFrom) {
        WorkFrom = workFrom;
    }

    public boolean isDeleteable() {
        return Deleteable;
    }

    public void setDeleteable(boolean deleteable) {
        Deleteable = deleteable;
    }

    public boolean isResetable() {
        return Resetable;
    }

    public void setResetable(boolean resetable) {
        Resetable = resetable;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public boolean isAllowed() {
        return Allowed;
    }

    public void setAllowed(boolean allowed) {
        Allowed = allowed;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
