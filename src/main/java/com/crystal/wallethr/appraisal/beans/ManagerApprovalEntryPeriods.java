/*
 * One selectable approval period, with id and text both read from JSON as strings.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

public class ManagerApprovalEntryPeriods {
    public final static String $TYPE = "ApprovalPeriods";

    @SerializedName("id") public String id;
    @SerializedName("text") public String text;
}
