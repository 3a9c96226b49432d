/*
 * A named date from the TSDates list, with the date kept as the raw JSON string rather than
 * parsed.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiTSDates {
    public static final String $TYPE = "ApiTSDates";
    @SerializedName("Name")
    public String Name;

    @SerializedName("Date")
    public String date;
}
