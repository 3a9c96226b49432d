/*
 * Carries one date's flags as read by Gson: a java.util.Date plus six booleans for holiday, week
 * off, and the approved and pending FH and SH states. Each is exposed through a plain getter and
 * setter, and no code links one flag to another.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NOLMSDetails {

    /**
     * The type is Date rather than String, so Gson must parse the "Date" value with the date
     * format its instance uses, and a mismatch makes deserialization fail.
     */
    @SerializedName("Date")
    public Date date ;
    /**
     * Any flag missing from the JSON stays false.
     */
    @SerializedName("Holiday")
    public boolean holiday;
    @SerializedName("WeekOff")
    public boolean weekOff;
    @SerializedName("ApprovedFH")
    public boolean approvedFH;
    @SerializedName("ApprovedSH")
    public boolean approvedSH;
    @SerializedName("PendingFH")
    public boolean pendingFH;
    @SerializedName("PendingSH")
    public boolean pendingSH;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public boolean isWeekOff() {
        return weekOff;
    }

    public void setWeekOff(boolean weekOff) {
        this.weekOff = weekOff;
    }

    public boolean isApprovedFH() {
        return approvedFH;
    }

    public void setApprovedFH(boolean approvedFH) {
        this.approvedFH = approvedFH;
    }

    public boolean isApprovedSH() {
        return approvedSH;
    }

    public void setApprovedSH(boolean approvedSH) {
        this.approvedSH = approvedSH;
    }

    public boolean isPendingFH() {
        return pendingFH;
    }

    public void setPendingFH(boolean pendingFH) {
        this.pendingFH = pendingFH;
    }

    public boolean isPendingSH() {
        return pendingSH;
    }

    public void setPendingSH(boolean pendingSH) {
        this.pendingSH = pendingSH;
    }

}
