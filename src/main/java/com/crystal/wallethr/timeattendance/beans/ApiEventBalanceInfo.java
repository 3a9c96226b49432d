/*
 * Holds one balance record of an event type as Gson reads it: the period it covers, and opening,
 * used and remaining amounts in days, minutes and counts, plus flags and an entry value. Every
 * field has a plain getter and setter, and nothing is computed or checked here, so no rule ties
 * balance to opening minus used.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiEventBalanceInfo {
    public final static String $TYPE = "EventBalanceInfo";
    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    @SerializedName("FromDate")
    Date FromDate;
    /**
     * EventBalanceId is parsed into a UUID, so the JSON value must be in UUID form.
     */
    @SerializedName("EventBalanceId")
    UUID EventBalanceId;
    @SerializedName("ToDate")
    Date ToDate;
    /**
     * Day amounts are doubles and may hold fractions such as 0.5, while minute amounts are ints.
     */
    @SerializedName("OpeningDays")
    double OpeningDays;
    @SerializedName("OpeningMins")
    int OpeningMins;
    @SerializedName("UsedDays")
    double UsedDays;
    @SerializedName("UsedMins")
    int UsedMins;
    @SerializedName("BalanceDays")
    double BalanceDays;
    @SerializedName("BalanceMins")
    int BalanceMins;
    @SerializedName("EventTypeId")
    String EventTypeId;
    /**
     * The JSON keys isDatewise and isHourly start in lower case, unlike the other keys, and must
     * match exactly.
     */
    @SerializedName("isDatewise")
    boolean isDatewise;
    @SerializedName("isHourly")
    boolean isHourly;
    /**
     * BalanceCount, Count and UsedCount are a third set of amounts next to days and minutes, and
     * each defaults to 0 when absent.
     */
    @SerializedName("BalanceCount")
    double BalanceCount;
    @SerializedName("Count")
    double Count;
    @SerializedName("UsedCount")
    double UsedCount;
    @SerializedName("Expired")
    boolean Expired;
    /**
     * EntryVia is kept as a raw int, and no values are defined for it here.
     */
    @SerializedName("EntryVia")
    int EntryVia;

    public UUID getEventBalanceId() {
        return EventBalanceId;
    }

    public void setEventBalanceId(UUID eventBalanceId) {
        EventBalanceId = eventBalanceId;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }

    public double getOpeningDays() {
        return OpeningDays;
    }

    public void setOpeningDays(double openingDays) {
        OpeningDays = openingDays;
    }

    public int getOpeningMins() {
        return OpeningMins;
    }

    public void setOpeningMins(int openingMins) {
        OpeningMins = openingMins;
    }

    public double getUsedDays() {
        return UsedDays;
    }

    public void setUsedDays(double usedDays) {
        UsedDays = usedDays;
    }

    public int getUsedMins() {
        return UsedMins;
    }

    public void setUsedMins(int usedMins) {
        UsedMins = usedMins;
    }

    public double getBalanceDays() {
        return BalanceDays;
    }

    public void setBalanceDays(double balanceDays) {
        BalanceDays = balanceDays;
    }

    public int getBalanceMins() {
        return BalanceMins;
    }

    public void setBalanceMins(int balanceMins) {
        BalanceMins = balanceMins;
    }

    public String getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        EventTypeId = eventTypeId;
    }

    public boolean isDatewise() {
        return isDatewise;
    }

    public void setDatewise(boolean datewise) {
        isDatewise = datewise;
    }

    public boolean isHourly() {
        return isHourly;
    }

    public void setHourly(boolean hourly) {
        isHourly = hourly;
    }

    public double getBalanceCount() {
        return BalanceCount;
    }

    public void setBalanceCount(double balanceCount) {
        BalanceCount = balanceCount;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    public double getUsedCount() {
        return UsedCount;
    }

    public void setUsedCount(double usedCount) {
        UsedCount = usedCount;
    }

    public boolean isExpired() {
        return Expired;
    }

    public void setExpired(boolean expired) {
        Expired = expired;
    }

    public int getEntryVia() {
        return EntryVia;
    }

    public void setEntryVia(int entryVia) {
        EntryVia = entryVia;
    }
}
