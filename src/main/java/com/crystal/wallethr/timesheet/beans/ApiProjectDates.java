/*
 * Maps one project id to its list of ApiDateRange date/Allow pairs. DateRange stays null when the
 * JSON omits it.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiProjectDates {
    public static final String $TYPE = "ApiProjectDates";
    @SerializedName("Projectid")
    public String Projectid;

    @SerializedName("DateRange")
    public List<ApiDateRange> DateRange;
}
