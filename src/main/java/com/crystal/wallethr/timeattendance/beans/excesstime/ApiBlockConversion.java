/*
 * Gson model of one conversion inside a request block. getBody in ApiAttendanceMyExcessTime reads
 * its event type, hourly flag, used minutes or days, and name to build each conversion row.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiBlockConversion {
    public static final String $TYPE = "Conversion";

    @SerializedName("Id")
    private UUID Id;

    /**
     * In getBody, shown only when IsHourly is set and the value is non-zero.
     */
    @SerializedName("UsedMins")
    private int UsedMins;


    /**
     * Shown when the minutes branch does not apply and this value is non-zero.
     */
    @SerializedName("UsedDays")
    private int UsedDays;


    @SerializedName("ConvertTo")
    private int ConvertTo;


    /**
     * When non-null, getBody looks up the display name from this id; when null it falls back to
     * Name.
     */
    @SerializedName("EventTypeId")
    private UUID EventTypeId;


    @SerializedName("IsHourly")
    private boolean IsHourly;


    /**
     * Display name used when EventTypeId is null.
     */
    @SerializedName("Name")
    private String Name;

    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        Id = id;
    }

    public int getUsedMins() {
        return UsedMins;
    }

    public void setUsedMins(int usedMins) {
        UsedMins = usedMins;
    }

    public int getUsedDays() {
        return UsedDays;
    }

    public void setUsedDays(int usedDays) {
        UsedDays = usedDays;
    }

    public int getConvertTo() {
        return ConvertTo;
    }

    public void setConvertTo(int convertTo) {
        ConvertTo = convertTo;
    }

    public UUID getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(UUID eventTypeId) {
        EventTypeId = eventTypeId;
    }

    public boolean isHourly() {
        return IsHourly;
    }

    public void setHourly(boolean hourly) {
        IsHourly = hourly;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
