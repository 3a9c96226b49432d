/*
 * Per-date flags (approvedFH, approvedSH, pendingFH, pendingSH, holiday, weekOff), each false when
 * its key is absent. Gson parses the date into java.util.Date, so the accepted format depends on
 * the Gson configuration.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OLMSDetails {
    public static final String $TYPE = "LeaveModel";

    @SerializedName("Date")
    public Date date;

    @SerializedName("ApprovedFH")
    public boolean approvedFH;

    @SerializedName("ApprovedSH")
    public boolean approvedSH;

    @SerializedName("PendingFH")
    public boolean pendingFH;

    @SerializedName("PendingSH")
    public boolean pendingSH;

    @SerializedName("Holiday")
    public boolean holiday;

    @SerializedName("WeekOff")
    public boolean weekOff;
}
