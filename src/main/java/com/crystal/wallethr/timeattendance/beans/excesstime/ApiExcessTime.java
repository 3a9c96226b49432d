/*
 * Carries one excess-time entry as Gson reads it: the entry date, two minute counts, a sort
 * position, a day type and request remarks, each bound to its JSON key by @SerializedName. The
 * approval card in ApiExcessTimeApproval renders these items from each block, showing the entry
 * date, the requested minutes and the day type.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiExcessTime {
    public static final String $TYPE = "ExcessTimeRequestItem";

    @SerializedName("ExcessTimeId")
    private String ExcessTimeId;

    /**
     * getBody formats this with DateTimeHelper.DATE_FORMAT, so each item shown on the card is
     * expected to carry a date.
     */
    @SerializedName("EntryDate")
    private Date EntryDate;

    /**
     * Both minute fields hold whole minutes; the approval card shows ExcessTimeRequestMins, not
     * this value.
     */
    @SerializedName("ExcessTimeMins")
    private int ExcessTimeMins;

    @SerializedName("ExcessTimeRequestMins")
    private int ExcessTimeRequestMins;

    @SerializedName("Sort")
    private int Sort;

    @SerializedName("DayType")
    private String DayType;

    @SerializedName("RequestRemarks")
    private String RequestRemarks;

    public String getExcessTimeId() {
        return ExcessTimeId;
    }

    public void setExcessTimeId(String excessTimeId) {
        this.ExcessTimeId = excessTimeId;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.EntryDate = entryDate;
    }

    public int getExcessTimeMins() {
        return ExcessTimeMins;
    }

    public void setExcessTimeMins(int excessTimeMins) {
        this.ExcessTimeMins = excessTimeMins;
    }

    public int getExcessTimeRequestMins() {
        return ExcessTimeRequestMins;
    }

    public void setExcessTimeRequestMins(int excessTimeRequestMins) {
        this.ExcessTimeRequestMins = excessTimeRequestMins;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        this.Sort = sort;
    }

    public String getDayType() {
        return DayType;
    }

    public void setDayType(String dayType) {
        this.DayType = dayType;
    }

    public String getRequestRemarks() {
        return RequestRemarks;
    }

    public void setRequestRemarks(String requestRemarks) {
        this.RequestRemarks = requestRemarks;
    }
}
