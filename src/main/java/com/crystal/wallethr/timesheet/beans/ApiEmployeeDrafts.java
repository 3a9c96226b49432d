/*
 * Gson target for one saved draft row: client, project and task identifiers and names, plus
 * WorkFrom. Each field comes from the JSON key named in its annotation.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiEmployeeDrafts {
    public static final String $TYPE = "ApiEmployeeDrafts";
    @SerializedName("TaskName")
    public String TaskName;
    @SerializedName("ProjectName")
    public String ProjectName;
    @SerializedName("ClientName")
    public String ClientName;
    @SerializedName("ProjectShortTerm")
    public String ProjectShortTerm;
    /**
     * CompanyId is an int, so a missing key reads as 0, and a value that is not a number makes
     * Gson fail the parse.
     */
    @SerializedName("CompanyId")
    public int CompanyId;
    @SerializedName("TaskCode")
    public String TaskCode;
    @SerializedName("ProjectId")
    public String ProjectId;
    @SerializedName("WorkFrom")
    public String WorkFrom;
    @SerializedName("TaskId")
    public String TaskId;
    @SerializedName("ClientId")
    public String ClientId;

}
