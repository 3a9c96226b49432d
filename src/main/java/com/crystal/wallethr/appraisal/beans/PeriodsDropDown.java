package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One appraisal period offered for self rating, as listed by ApiGetAppraisalPeriod.
 */
public class PeriodsDropDown {
    public final static String $TYPE = "Periods";

    @SerializedName("id") public int id;
    @SerializedName("text") public String text;
    @SerializedName("type") public String type;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
