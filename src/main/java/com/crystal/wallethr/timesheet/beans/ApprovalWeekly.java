/*
 * Weekly counterpart of ApprovalDaily, with the same keys. The difference is that Items holds
 * WeeklyItems, so the same JSON row shape decodes into a different element type.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApprovalWeekly {
    public static final String $TYPE = "ApprovalWeekly";
    @SerializedName("ProjectId")
    public String ProjectId;
    @SerializedName("ProjectName")
    public String ProjectName;
    @SerializedName("Items")
    public List<WeeklyItems> Items;
    @SerializedName("ClientName")
    public String ClientName;
    @SerializedName("WorkFrom")
    public String WorkFrom;
    @SerializedName("TaskId")
    public String TaskId;
    @SerializedName("TaskName")
    public String TaskName;
}
