/*
 * Plain data holder for one excess-time request row, with getters and setters and no logic. The
 * adapter reads `EntryDate`, `ExcessTimeMins` and `DayType` for display and toggles `isSelected`.
 * The remaining fields carry the ids, minute counts and remarks that belong to the request.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime;

import java.util.UUID;

public class ExcessTimeRequestModel {
    UUID TypeId;
    Boolean IsHourly;
    UUID OverTimeId;
    UUID EventTypeId;
    /**
     * A `Double` wrapper, so it stays null until set rather than defaulting to 0.
     */
    Double UsedDays;
    String RequestRemarks;
    /**
     * Primitive minute counts that default to 0 when never set.
     */
    int balancedmin, usedmin;
    /**
     * A minute count that the adapter shows as "hours : minutes".
     */
    int ExcessTimeMins;
    /**
     * UI state only; the adapter flips it on each tap, and it starts as false.
     */
    private boolean isSelected;
    private int ExcessTimeRequestMins;
    String ExcessTimeId;
    String EntryDate;
    /**
     * `LastOutPunch`, `FirstInPunch` and `AssociateId` have no accessors, so only code in this
     * package or reflection can read or set them.
     */
    String LastOutPunch;
    String FirstInPunch;
    String AssociateId;
    String ExcessTrailer;
    String DayType;

    public UUID getTypeId() {
        return TypeId;
    }

    public void setTypeId(UUID typeId) {
        TypeId = typeId;
    }

    public Boolean getHourly() {
        return IsHourly;
    }

    public void setHourly(Boolean hourly) {
        IsHourly = hourly;
    }

    public UUID getOverTimeId() {
        return OverTimeId;
    }

    public void setOverTimeId(UUID overTimeId) {
        OverTimeId = overTimeId;
    }

    public UUID getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(UUID eventTypeId) {
        EventTypeId = eventTypeId;
    }

    public Double getUsedDays() {
        return UsedDays;
    }

    public void setUsedDays(Double usedDays) {
        UsedDays = usedDays;
    }

    public String getRequestRemarks() {
        return RequestRemarks;
    }

    public void setRequestRemarks(String requestRemarks) {
        RequestRemarks = requestRemarks;
    }

    public int getBalancedmin() {
        return balancedmin;
    }

    public void setBalancedmin(int balancedmin) {
        this.balancedmin = balancedmin;
    }

    public int getUsedmin() {
        return usedmin;
    }

    public void setUsedmin(int usedmin) {
        this.usedmin = usedmin;
    }

    public int getExcessTimeMins() {
        return ExcessTimeMins;
    }

    public void setExcessTimeMins(int excessTimeMins) {
        ExcessTimeMins = excessTimeMins;
    }

    public int getExcessTimeRequestMins() {
        return ExcessTimeRequestMins;
    }

    public void setExcessTimeRequestMins(int excessTimeRequestMins) {
        ExcessTimeRequestMins = excessTimeRequestMins;
    }

    /**
     * Read by the adapter to pick a row's background: light grey when selected, transparent
     * otherwise.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getExcessTimeId() {
        return ExcessTimeId;
    }

    public void setExcessTimeId(String excessTimeId) {
        ExcessTimeId = excessTimeId;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getExcessTrailer() {
        return ExcessTrailer;
    }

    public void setExcessTrailer(String excessTrailer) {
        ExcessTrailer = excessTrailer;
    }

    public String getDayType() {
        return DayType;
    }

    public void setDayType(String dayType) {
        DayType = dayType;
    }
}
