/*
 * Holds one overtime span as Gson reads it from the keys In, Out and Mins: two timestamps and a
 * minute count, exposed read-only through getters.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiOverTimes
{
    public static final String $TYPE = "OverTimeItem";

    @SerializedName("In")
    private Date In;
    @SerializedName("Mins")
    private int  Mins;
    @SerializedName("Out")
    private Date Out;

    public int getMins() {
        return Mins;
    }

    public Date getIn() {
        return In;
    }

    public Date getOut() {
        return Out;
    }
}
