/*
 * Holds one task status record, filled by Gson from the SerializedName keys. It has an int id
 * marked IsSubID, the status text, a type string and an int StatusFor, with plain accessors.
 */
package com.crystal.wallethr.task.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

public class TaskStatusModel {
    public  static  final String $TYPE = "ApiStatus";
    /**
     * _id has no accessor and is marked IsID; the IsSubID here is the int TaskStatusId, not a UUID
     * as in the task and nature beans.
     */
    @IsID
    private int _id;

    @IsSubID
    @SerializedName("TaskStatusId")
    @FieldName("TaskStatusId")
    public int TaskStatusId;

    @SerializedName("TaskStatus")
    @FieldName("TaskStatus")
    public String TaskStatus;

    @SerializedName("TaskType")
    @FieldName("TaskType")
    public String TaskType;

    @SerializedName("StatusFor")
    @FieldName("StatusFor")
    public int StatusFor;


    public int getTaskStatusId() {
        return TaskStatusId;
    }

    public void setTaskStatusId(int taskStatusId) {
        TaskStatusId = taskStatusId;
    }

    public String getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        TaskStatus = taskStatus;
    }


    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public int getStatusFor() {
        return StatusFor;
    }

    public void setStatusFor(int statusFor) {
        StatusFor = statusFor;
    }

    /**
     * Returns the TaskStatus text itself, so a status with no text gives null.
     */
    @Override
    public String toString() {
        return TaskStatus;
    }

}
