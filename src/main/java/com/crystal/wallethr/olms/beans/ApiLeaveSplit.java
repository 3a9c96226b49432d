/*
 * Holds one per-day entry of the list that ApiLeave.getSplits parses from its Splits JSON string:
 * the leave date, a day-type code with its display name, and the day count as a Double, so
 * fractions are allowed. The class has only getters.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiLeaveSplit {

    public static final String $TYPE = "Splits";

    @SerializedName("LeaveDate")
    private Date LeaveDate;

    @SerializedName("DayType")
    private String DayType;

    @SerializedName("DayTypeName")
    private String DayTypeName;

    @SerializedName("Days")
    private Double Days;

    public Date getLeaveDate() {
        return LeaveDate;
    }

    public String getDayType() {
        return DayType;
    }

    public String getDayTypeName() {
        return DayTypeName;
    }

    public Double getDays() {
        return Days;
    }
}
