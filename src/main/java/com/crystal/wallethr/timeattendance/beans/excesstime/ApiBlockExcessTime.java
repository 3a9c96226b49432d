/*
 * Gson model of one excess-time entry inside a request block. getBody renders each one as a row
 * built from the entry date, the formatted RequestHours and the day type.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiBlockExcessTime {
    public static final String $TYPE = "ExcessTime";

    //    unique id for each excesstime
    @SerializedName("ExcessTimeId")
    private UUID ExcessTimeId;

    /**
     * Formatted with DateTimeHelper.DATE_FORMAT in getBody; the full package name keeps this the
     * java.util.Date type.
     */
    @SerializedName("EntryDate")
    private java.util.Date EntryDate;

    /**
     * Passed unchanged to DateTimeHelper.formatHoursAndMinutes when the row is drawn.
     */
    @SerializedName("RequestHours")
    private int RequestHours;

    /**
     * Shown as plain text in the row's second view.
     */
    @SerializedName("DayType")
    private String DayType;


    public UUID getExcessTimeId() {
        return ExcessTimeId;
    }

    public void setExcessTimeId(UUID excessTimeId) {
        ExcessTimeId = excessTimeId;
    }

    public java.util.Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(java.util.Date entryDate) {
        EntryDate = entryDate;
    }

    public int getRequestHours() {
        return RequestHours;
    }

    public void setRequestHours(int requestHours) {
        RequestHours = requestHours;
    }

    public String getDayType() {
        return DayType;
    }

    public void setDayType(String dayType) {
        DayType = dayType;
    }
}
