/*
 * Holds one day's cell of a weekly timesheet row: an id, a date string, an int Value, an Hours
 * string, an Allowed flag, an int Status and remarks, each bound by Gson to the JSON key in its
 * annotation. WeeklyEntryModel keeps a list of these as its items.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class WeeklyItems
{
    public static final String $TYPE = "Item";

    @SerializedName("Id")
    public String Id;

    /**
     * Stored as the raw JSON string and never parsed here, so the format is whatever the server
     * sends.
     */
    @SerializedName("Date")
    public String date;

    /**
     * Value is an int and Hours a String, and each is filled from its own JSON key; nothing here
     * converts or checks one against the other.
     */
    @SerializedName("Value")
    public  int Value;

    @SerializedName("Hours")
    public String Hours;

    @SerializedName("Allowed")
    public boolean Allowed;

    /**
     * If the Status key is absent, the field keeps the int default of 0.
     */
    @SerializedName("Status")
    public int Status;

    @SerializedName("Remarks")
    public String Remarks;

    public WeeklyItems()
    {

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public boolean isAllowed() {
        return Allowed;
    }

    public void setAllowed(boolean allowed) {
        Allowed = allowed;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
