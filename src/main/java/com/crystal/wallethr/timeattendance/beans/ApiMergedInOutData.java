/*
 * One merged attendance span read from JSON, holding raw In and Out times with their effective
 * counterparts; all four are read-only.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiMergedInOutData {

    public static final String $TYPE="MergedInOutData";


    @SerializedName("In")
    private Date In;

    @SerializedName("Out")
    private Date Out;

    /**
     * Kept apart from In and Out, so the raw times and the effective times can differ.
     */
    @SerializedName("EffectiveIn")
    private Date EffectiveIn;

    @SerializedName("EffectiveOut")
    private Date EffectiveOut;

    public Date getIn() {
        return In;
    }

    public Date getOut() {
        return Out;
    }

    public Date getEffectiveIn() {
        return EffectiveIn;
    }

    public Date getEffectiveOut() {
        return EffectiveOut;
    }
    
        
}
