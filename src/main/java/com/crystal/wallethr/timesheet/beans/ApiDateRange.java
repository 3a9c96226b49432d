/*
 * Pairs a date string with an Allow flag. If the JSON has no Allow key, the flag stays false.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiDateRange {
    public static final String $TYPE = "ApiDateRange";
    @SerializedName("Allow")
    public boolean Allow;

    @SerializedName("Date")
    public String date;
}
