/*
 * Plain Gson data object for one break, with two flags and the times of going out and coming in.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiBreakData {
    public final static String $TYPE = "BreakDataItem";
    @SerializedName("ShiftBreak")
    private boolean ShiftBreak;
    @SerializedName("BreakInShift")
    private boolean BreakInShift;
    /**
     * Either time is null when its key is missing from the JSON, and nothing here checks that
     * CameIn follows WentOut.
     */
    @SerializedName("WentOut")
    private Date WentOut;
    @SerializedName("CameIn")
    private Date CameIn;

    public boolean isShiftBreak() {
        return ShiftBreak;
    }

    public void setShiftBreak(boolean shiftBreak) {
        ShiftBreak = shiftBreak;
    }

    public boolean getBreakInShift() {
        return BreakInShift;
    }

    public void setBreakInShift(boolean breakInShift) {
        BreakInShift = breakInShift;
    }

    public Date getWentOut() {
        return WentOut;
    }

    public void setWentOut(Date wentOut) {
        WentOut = wentOut;
    }

    public Date getCameIn() {
        return CameIn;
    }

    public void setCameIn(Date cameIn) {
        CameIn = cameIn;
    }
}
