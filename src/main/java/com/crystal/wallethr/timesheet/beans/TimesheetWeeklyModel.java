/*
 * Payload for one week of a month's timesheet. It holds the week's position (Month, Year,
 * CurrentWeek, TotalWeek, Weeks), its StartDate and EndDate, and the header dates. It also holds
 * blocking rules and hour limits, per-day leave flags and punch details, and the existing weekly
 * rows with the projects, clients, drafts and tasks they can use. Gson fills the fields from JSON,
 * and the setters let code overwrite the week selection fields.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimesheetWeeklyModel {
    public static final String $TYPE = "TimesheetWeeklyModel";

    @SerializedName("BlockHoliday")
    public boolean blockHoliday;

    @SerializedName("BlockWeekOff")
    public boolean blockWeekOff;

    @SerializedName("BlockApprovedLeaveFull")
    public boolean blockApprovedLeaveFull;

    @SerializedName("BlockPendingLeaveFull")
    public boolean blockPendingLeaveFull;

    @SerializedName("OLMSDetails")
    public List<OLMSDetails> oLMSDetails;

    @SerializedName("Month")
    public int Month;

    @SerializedName("Year")
    public int Year;

    @SerializedName("CurrentWeek")
    public int CurrentWeek;

    @SerializedName("StartDate")
    public String StartDate;

    @SerializedName("EndDate")
    public String EndDate;


    /**
     * Two fields claim the MaximumHoursPerDay key. Marking this one transient makes Gson, under
     * its default exclusions, skip it, so this field stays 0 and only MaximumHoursPerDay below is
     * read and written. Without transient, Gson rejects the class for declaring the key twice.
     */
    @SerializedName("MaximumHoursPerDay")
    public transient int maximumHoursPerDay;

    @SerializedName("MaximumHoursPerDay")
    public int MaximumHoursPerDay;


    @SerializedName("Projects")
    public List<ApiProjectModel> projects;

    @SerializedName("Clients")
    public List<ApiClients> Clients;

    @SerializedName("EmployeeDrafts")
    public List<ApiEmployeeDrafts> EmployeeDrafts;

    @SerializedName("EmployeeTasks")
    public List<ApiEmployeeTasks> EmployeeTasks;

    @SerializedName("PunchDetails")
    public List<ApiPunchDetails> PunchDetails;

    @SerializedName("MinimumHoursPerDay")
    public int MinimumHoursPerDay;

    /**
     * DatesHeader is a plain list of strings.
     */
    @SerializedName("DatesHeader")
    public List<String> DatesHeader;

    @SerializedName("DefaultProjectExist")
    public boolean DefaultProjectExist;

    @SerializedName("TotalWeek")
    public int TotalWeek;

    @SerializedName("Weeks")
    public List<Integer> Weeks;


    @SerializedName("Allow")
    public boolean allow;
    @SerializedName("ProjectManagerId")
    public int projectManagerId;


    @SerializedName("OLMSIntegrated")
    public boolean oLMSIntegrated;

    @SerializedName("OffDayEntry")
    public boolean offDayEntry;

    @SerializedName("IsDraft")
    public boolean isDraft;

    @SerializedName("HasOLMSDetails")
    public boolean hasOLMSDetails;

    /**
     * TSDates here holds plain strings, whereas the approval models' TSDates holds ApiTSDates
     * objects with a name and a date.
     */
    @SerializedName("TSDates")
    public List<String> TSDates;

    @SerializedName("Rows")
    public List<WeeklyEntryModel> rows;



    public void setMonth(int month) {
        Month = month;
    }

    public void setYear(int year) {
        Year = year;
    }

    public void setCurrentWeek(int currentWeek) {
        CurrentWeek = currentWeek;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
