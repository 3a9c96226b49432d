/*
 * Holds one weekly timesheet row: client, project and task identifiers and names, a WorkFrom
 * string, the Deleteable and Resetable flags, and a list of WeeklyItems, each with its own date.
 * Gson maps each field to the JSON key in its @SerializedName annotation, so a Java field can be
 * renamed freely, but changing an annotation string changes the wire format. The fields are public
 * and also have getters and setters, so both routes read and write the same state.
 * TimeSheetEntryService.SaveWeeklyEntry takes a list of these models and passes it to the web
 * service.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeeklyEntryModel
{
    public static final String $TYPE = "WeeklyEntryModel";

    @SerializedName("ClientId")
    public String ClientId;

    @SerializedName("TaskId")
    public String TaskId;

    @SerializedName("TaskName")
    public String TaskName;

    @SerializedName("ProjectId")
    public String ProjectId;

    @SerializedName("ProjectName")
    public String ProjectName;

    @SerializedName("ClientName")
    public String ClientName;

    @SerializedName("WorkFrom")
    public String WorkFrom;

    @SerializedName("Deleteable")
    public boolean Deleteable;

    @SerializedName("Resetable")
    public boolean Resetable;

    /**
     * The Java field is lower-case items while its JSON key is capitalised Items; the annotation
     * keeps the wire name, so callers must use this field name or getItems.
     */
    @SerializedName("Items")
    public List<WeeklyItems> items;

    /**
     * When Gson uses this no-argument constructor, every field starts at its Java default (null
     * for strings and the list, false for flags). A key missing from the JSON leaves that field at
     * its default.
     */
    public WeeklyEntryModel()
    {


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

    /**
     * Returns the stored list itself, so changes made to the returned list change this model, and
     * the result is null if Items was never set.
     */
    public List<WeeklyItems> getItems() {
        return items;
    }

    public void setItems(List<WeeklyItems> items) {
        this.items = items;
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
}
