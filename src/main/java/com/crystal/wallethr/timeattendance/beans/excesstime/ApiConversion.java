/*
 * Gson model of one conversion choice in an excess-time block. It carries integer minute counts,
 * day and balance values, ids kept as strings, an order value, a change flag and the available
 * entries it can draw on. The names come from the JSON keys in the annotations, so each key must
 * match the server exactly, including "BalaceHours".
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class ApiConversion {
    public static final String $TYPE = "ExcessTimeConversionItem";

    @SerializedName("AvailableMins")
    private int AvailableMins;

    @SerializedName("UsedMins")
    private int UsedMins;

    /**
     * A boxed Double, unlike the int fields, so it is null when the key is missing; unboxing a
     * null value throws.
     */
    @SerializedName("UsedDays")
    private Double UsedDays;

    /**
     * Also a boxed Double, so null is possible; the getter and setter keep the same spelling as
     * the key.
     */
    @SerializedName("BalaceHours")
    private Double BalaceHours;

    /**
     * Kept as a String here, while ApiBlockConversion reads its EventTypeId as a UUID.
     */
    @SerializedName("EventTypeId")
    private String EventTypeId;

    @SerializedName("OverTimeId")
    private String OverTimeId;

    @SerializedName("TypeId")
    private String TypeId;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("IsHourly")
    private boolean IsHourly;

    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("Sort")
    private int Sort;

    @SerializedName("ExcessTimeBlockConversionId")
    private UUID ExcessTimeBlockConversionId;

    /**
     * A primitive boolean carried to and from the JSON under "Changed"; it is false when the key
     * is absent.
     */
    @SerializedName("Changed")
    private boolean Changed;

    /**
     * The available entries for this conversion, each with its own id, date and hours; null when
     * the key is absent.
     */
    @SerializedName("AvailableExcessTimes")
    private List<ApiAvailableExcessTimes> AvailableExcessTimes;

    public int getAvailableMins() {
        return AvailableMins;
    }

    public void setAvailableMins(int availableMins) {
        AvailableMins = availableMins;
    }

    public int getUsedMins() {
        return UsedMins;
    }

    public void setUsedMins(int usedMins) {
        UsedMins = usedMins;
    }

    public Double getUsedDays() {
        return UsedDays;
    }

    public void setUsedDays(Double usedDays) {
        UsedDays = usedDays;
    }

    public Double getBalaceHours() {
        return BalaceHours;
    }

    public void setBalaceHours(Double balaceHours) {
        BalaceHours = balaceHours;
    }

    public String getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        EventTypeId = eventTypeId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public boolean isHourly() {
        return IsHourly;
    }

    public void setHourly(boolean hourly) {
        IsHourly = hourly;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public UUID getExcessTimeBlockConversionId() {
        return ExcessTimeBlockConversionId;
    }

    public void setExcessTimeBlockConversionId(UUID excessTimeBlockConversionId) {
        ExcessTimeBlockConversionId = excessTimeBlockConversionId;
    }

    public boolean isChanged() {
        return Changed;
    }

    public void setChanged(boolean changed) {
        Changed = changed;
    }

    public List<ApiAvailableExcessTimes> getAvailableExcessTimes() {
        return AvailableExcessTimes;
    }

    public void setAvailableExcessTimes(List<ApiAvailableExcessTimes> availableExcessTimes) {
        AvailableExcessTimes = availableExcessTimes;
    }

    public String getOverTimeId() {
        return OverTimeId;
    }

    public void setOverTimeId(String overTimeId) {
        OverTimeId = overTimeId;
    }
}
