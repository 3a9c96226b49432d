/*
 * One project/task row of daily approval data. Gson fills its identifying names and the per-date
 * Items list, which stays null when the JSON has no Items key.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApprovalDaily {
    public static final String $TYPE = "ApprovalDaily";
    @SerializedName("ProjectId")
    public String ProjectId;
    @SerializedName("ProjectName")
    public String ProjectName;
    @SerializedName("Items")
    public List<Items> Items;
    @SerializedName("ClientName")
    public String ClientName;
    @SerializedName("WorkFrom")
    public String WorkFrom;
    @SerializedName("TaskId")
    public String TaskId;
    @SerializedName("TaskName")
    public String TaskName;
}
