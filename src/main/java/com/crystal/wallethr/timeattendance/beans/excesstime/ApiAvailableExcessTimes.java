/*
 * Holds one available excess-time entry: its id, its date and the hours still available.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import java.util.Date;
import java.util.UUID;

public class ApiAvailableExcessTimes {
    public static final String $TYPE = "ExcessTimeItem";

    private UUID ExcessTimeId;
    /**
     * This field is named Date, which hides the java.util.Date type inside the class, so the
     * accessors below write the full package name.
     */
    private Date Date;
    private int AvailableHours;

    public UUID getExcessTimeId() {
        return ExcessTimeId;
    }

    public void setExcessTimeId(UUID excessTimeId) {
        ExcessTimeId = excessTimeId;
    }

    public java.util.Date getDate() {
        return Date;
    }

    public void setDate(java.util.Date date) {
        Date = date;
    }

    public int getAvailableHours() {
        return AvailableHours;
    }

    public void setAvailableHours(int availableHours) {
        AvailableHours = availableHours;
    }
}
