/*
 * Per-date punch data with int fields (Value, WorkHours, RemainingValue) next to string fields
 * (Hours, RemainingHours). Gson fills each one from its own key, and no code here derives one
 * field from another.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiPunchDetails {
    public static final String $TYPE = "Punch";

    @SerializedName("Hours")
    public String Hours;

    @SerializedName("Date")
    public String date;

    @SerializedName("Value")
    public int Value;

    @SerializedName("WorkHours")
    public int WorkHours;

    @SerializedName("RemainingValue")
    public int RemainingValue;

    @SerializedName("RemainingHours")
    public String RemainingHours;



}
