/*
 * Holds one daily approval row: client, task, project and WorkFrom as Strings, plus a list of
 * NItems. Gson binds each field by its @SerializedName key, and the getters and setters only read
 * or assign the same fields. No value is derived or checked.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NApprovalDaily {

    @SerializedName("ClientName")
    public String ClientName;

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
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

    public String getWorkFrom() {
        return WorkFrom;
    }

    public void setWorkFrom(String workFrom) {
        WorkFrom = workFrom;
    }

    @SerializedName("TaskId")
    public String TaskId;

    @SerializedName("TaskName")
    public String TaskName;

    /**
     * ProjectId and TaskId are Strings, so IDs are compared as text. For example, "07" and "7" are
     * unequal.
     */
    @SerializedName("ProjectId")
    public String ProjectId;

    @SerializedName("ProjectName")
    public String ProjectName;

    @SerializedName("WorkFrom")
    public String WorkFrom;

    /**
     * Items has no initializer. It stays null when the key is missing, so callers must check
     * before iterating it.
     */
    @SerializedName("Items")
    public List<NItems> Items;

    public List<NItems> getItems() {
        return Items;
    }

    public void setItems(List<NItems> items) {
        Items = items;
    }
}
