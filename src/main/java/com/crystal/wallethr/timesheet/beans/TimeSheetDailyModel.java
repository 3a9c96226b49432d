/*
 * Payload for one day's timesheet: blocking rules and hour limits, a single OLMSDetails for the
 * day, the existing entries in Rows, and the projects, clients, drafts, tasks and invoiced clients
 * an entry can refer to. Gson fills every field, and nothing here applies the limits or flags.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class TimeSheetDailyModel {
    public static final String $TYPE = "TimesheetDailyModel";
    @SerializedName("BlockHoliday")
    public boolean blockHoliday;

    /**
     * Unlike TimesheetWeeklyModel, OLMSDetails here is one object rather than a list, so a JSON
     * array under this key fails to parse.
     */
    @SerializedName("OLMSDetails")
    public OLMSDetails oLMSDetails;

    @SerializedName("BlockWeekOff")
    public boolean blockWeekOff;

    @SerializedName("BlockApprovedLeaveFull")
    public boolean blockApprovedLeaveFull;

    @SerializedName("BlockPendingLeaveFull")
    public boolean blockPendingLeaveFull;

    /**
     * The hour limits are ints, so a fractional JSON number such as 7.5 makes Gson throw instead
     * of rounding.
     */
    @SerializedName("MaximumHoursPerDay")
    public int maximumHoursPerDay;

    @SerializedName("MinimumHoursPerDay")
    public int minimumHoursPerDay;

    @SerializedName("OLMSIntegrated")
    public boolean oLMSIntegrated;

    @SerializedName("OffDayEntry")
    public boolean offDayEntry;

    @SerializedName("IsDraft")
    public boolean isDraft;

    @SerializedName("HasOLMSDetails")
    public boolean hasOLMSDetails;

    @SerializedName("ProjectManagerId")
    public int projectManagerId;

    @SerializedName("Allow")
    public boolean allow;

    @SerializedName("Rows")
    public List<ApiTimeSheetEntry> rows;

    @SerializedName("Projects")
    public List<ApiProjectModel> projects;

    @SerializedName("Clients")
    public List<ApiClients> clients;

    @SerializedName("EntryDate")
    public Date entryDate;

    @SerializedName("EmployeeDrafts")
    public List<ApiEmployeeDrafts> employeeDrafts;



    @SerializedName("InvoicedClient")
    public List<ApiInvoicedClient> invoicedClient;



    @SerializedName("EmployeeTasks")
    public List<ApiEmployeeTasks> employeeTasks;
}
