/*
 * Describes a task assigned to the employee, with its project, client, start and end dates and two
 * flags. Gson fills the fields, and the object's text form is the task name.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiEmployeeTasks {
    public static final String $TYPE = "ApiEmployeeTasks";
    @SerializedName("TaskName")
    public String TaskName;
    @SerializedName("ProjectName")
    public String ProjectName;
    @SerializedName("ProjectShortTerm")
    public String ProjectShortTerm;
    @SerializedName("InvoiceGenerated")
    public boolean InvoiceGenerated;
    @SerializedName("TaskCode")
    public String TaskCode;
    @SerializedName("ProjectId")
    public String ProjectId;
    @SerializedName("TaskStartDate")
    public Date TaskStartDate;
    @SerializedName("WithoutTask")
    public boolean WithoutTask;
    @SerializedName("id")
    public String id;
    @SerializedName("ClientId")
    public String ClientId;
    @SerializedName("TaskId")
    public String TaskId;
    @SerializedName("TaskEndDate")
    public Date TaskEndDate;

    /**
     * Gson uses this no-argument constructor to create the instance before it sets fields from
     * JSON.
     */
    public ApiEmployeeTasks() {
    }



    /**
     * Returns TaskName alone, so anything that renders the object as text shows the task name, or
     * null when the JSON had none.
     */
    @Override
    public String toString() {
        return TaskName;
    }
}
