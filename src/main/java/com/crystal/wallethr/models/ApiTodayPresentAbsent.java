/*
 * Carries one day's attendance counts as parsed by Gson, with one int per category key such as
 * Present, Absent, Late or Weekoff. Every field is public and also has a getter and setter, so
 * callers can read or adjust a count either way. Unlike ApiEmployeeInfo, the class does not
 * implement Serializable, so instances are not Java-serializable as they stand.
 */
package com.crystal.wallethr.models;

import com.google.gson.annotations.SerializedName;

public class ApiTodayPresentAbsent
{
    public static final String $TYPE = "ApiTodayPresentAbsent";
    /**
     * All counts are primitive ints. A key missing from the JSON leaves 0, and a JSON null also
     * leaves 0 because Gson does not assign null to a primitive. A fractional value such as 2.5
     * makes parsing fail, since it cannot be read as an int.
     */
    @SerializedName("Present")
    public int Present;
    @SerializedName("Absent")
    public int Absent;
    @SerializedName("Leave")
    public int Leave;
    /**
     * LeaveF, LeaveFH and LeaveSH are keys separate from Leave, and nothing here adds them
     * together, so any combined total has to be computed by the caller.
     */
    @SerializedName("LeaveF")
    public int LeaveF;
    @SerializedName("LeaveFH")
    public int LeaveFH;
    @SerializedName("LeaveSH")
    public int LeaveSH;
    @SerializedName("Late")
    public int Late;
    @SerializedName("Unswipe")
    public int Unswipe;
    @SerializedName("Weekoff")
    public int Weekoff;
    @SerializedName("Holiday")
    public int Holiday;
    @SerializedName("ExcessStay")
    public int ExcessStay;
    @SerializedName("Shortfall")
    public int Shortfall;
    @SerializedName("EarlyComing")
    public int EarlyComing;
    @SerializedName("EarlyGoing")
    public int EarlyGoing;

    public int getAbsent() {
        return Absent;
    }

    public void setAbsent(int absent) {
        Absent = absent;
    }

    public int getEarlyComing() {
        return EarlyComing;
    }

    public void setEarlyComing(int earlyComing) {
        EarlyComing = earlyComing;
    }

    public int getEarlyGoing() {
        return EarlyGoing;
    }

    public void setEarlyGoing(int earlyGoing) {
        EarlyGoing = earlyGoing;
    }

    public int getExcessStay() {
        return ExcessStay;
    }

    public void setExcessStay(int excessStay) {
        ExcessStay = excessStay;
    }

    public int getHoliday() {
        return Holiday;
    }

    public void setHoliday(int holiday) {
        Holiday = holiday;
    }

    public int getLate() {
        return Late;
    }

    public void setLate(int late) {
        Late = late;
    }

    public int getLeave() {
        return Leave;
    }

    public void setLeave(int leave) {
        Leave = leave;
    }

    public int getLeaveF() {
        return LeaveF;
    }

    public void setLeaveF(int leaveF) {
        LeaveF = leaveF;
    }

    public int getLeaveFH() {
        return LeaveFH;
    }

    public void setLeaveFH(int leaveFH) {
        LeaveFH = leaveFH;
    }

    public int getLeaveSH() {
        return LeaveSH;
    }

    public void setLeaveSH(int leaveSH) {
        LeaveSH = leaveSH;
    }

    public int getPresent() {
        return Present;
    }

    public void setPresent(int present) {
        Present = present;
    }

    public int getShortfall() {
        return Shortfall;
    }

    public void setShortfall(int shortfall) {
        Shortfall = shortfall;
    }

    public int getUnswipe() {
        return Unswipe;
    }

    public void setUnswipe(int unswipe) {
        Unswipe = unswipe;
    }

    public int getWeekoff() {
        return Weekoff;
    }

    public void setWeekoff(int weekoff) {
        Weekoff = weekoff;
    }


}
