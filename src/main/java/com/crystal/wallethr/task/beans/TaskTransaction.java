/*
 * Holds one history entry for a task, read by Gson from the SerializedName keys. Unlike the task,
 * nature and status beans, it carries no FieldName, IsID or IsSubID annotations and has no _id
 * field.
 */
package com.crystal.wallethr.task.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class TaskTransaction {
    public final static String $TYPE = "TaskTransaction";

    /**
     * A UUID of the same type as TaskMyTaskModel.TaskId; it stays null if the JSON lacks the key.
     */
    @SerializedName("TaskId")
    public UUID TaskId;

    /**
     * The date and the time are two separate Date fields that Gson parses independently, so
     * neither is derived from the other.
     */
    @SerializedName("TransactionDate")
    public Date TransactionDate;


    @SerializedName("TransactionTime")
    public Date TransactionTime;

    @SerializedName("Status")
    public String Status;

    @SerializedName("TransactionNotes")
    public String TransactionNotes;

    /**
     * AssignBy and AssignTo are String here but int in TaskMyTaskModel.
     */
    @SerializedName("AssignBy")
    public String AssignBy;

    @SerializedName("TaskType")
    public String TaskType;

    @SerializedName("AssignTo")
    public String AssignTo;


    public UUID getTaskId() {
        return TaskId;
    }

    public void setTaskId(UUID taskId) {
        TaskId = taskId;
    }

    public Date getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        TransactionDate = transactionDate;
    }

    public Date getTransactionTime() {
        return TransactionTime;
    }

    public void setTransactionTime(Date transactionTime) {
        TransactionTime = transactionTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransactionNotes() {
        return TransactionNotes;
    }

    public void setTransactionNotes(String transactionNotes) {
        TransactionNotes = transactionNotes;
    }

    public String getAssignBy() {
        return AssignBy;
    }

    public void setAssignBy(String assignBy) {
        AssignBy = assignBy;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        TaskType = taskType;
    }

    public String getAssignTo() {
        return AssignTo;
    }

    public void setAssignTo(String assignTo) {
        AssignTo = assignTo;
    }
}
