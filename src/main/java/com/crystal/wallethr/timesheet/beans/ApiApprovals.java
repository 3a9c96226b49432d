/*
 * Gson maps one entry of a timesheet approval list onto these public fields, each bound to its
 * JSON key by @SerializedName. When a key is missing, Month, Year and Week stay at 0.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiApprovals {
    public static final String $TYPE = "ApiTimeSheetApproval";

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("AssociateCode")
    public String  AssociateCode;

    @SerializedName("Date")
    public Date date;

    @SerializedName("TimeSheetGroupId")
    public String  TimeSheetGroupId;

    @SerializedName("Photo")
    public String Photo;


    @SerializedName("Month")
    public int Month;


    @SerializedName("Year")
    public int Year;

    @SerializedName("Week")
    public int Week;

}
