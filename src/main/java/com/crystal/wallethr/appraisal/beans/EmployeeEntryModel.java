/*
 * Holds one appraisal period entry as Gson reads or writes it, with each field bound to the key in
 * its @SerializedName. Period dates, entry and rating flags, and the appraisal's UUID sit side by
 * side with no logic between them, so callers read and set the public fields directly.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class EmployeeEntryModel implements Serializable {
    /**
     * Static, so a default Gson instance neither writes nor reads it; it only labels the class in
     * code.
     */
    public final static String $TYPE = "ApiEntryModel";

    @SerializedName("AppraisalYear")
    public int AppraisalYear;
    @SerializedName("AppraisalPeriodId")
    public int AppraisalPeriodId;
    @SerializedName("EmployeeEntry")
    public boolean EmployeeEntry;
    @SerializedName("LivePeriod")
    public boolean LivePeriod;
    @SerializedName("PeriodName")
    public String PeriodName;
    /**
     * Boxed, so a missing or null Status stays null, while the primitive fields here fall back to
     * 0 or false.
     */
    @SerializedName("Status")
    public Integer Status;
    @SerializedName("StartDate")
    public Date StartDate;
    @SerializedName("EndDate")
    public Date EndDate;
    @SerializedName("AllowEntry")
    public boolean AllowEntry;
    @SerializedName("PeriodType")
    public String PeriodType;
    @SerializedName("AcceptanceRequired")
    public boolean AcceptanceRequired;
    @SerializedName("AcceptOrReject")
    public Integer AcceptOrReject;
    @SerializedName("ShowReviewerRating")
    public boolean ShowReviewerRating;
    @SerializedName("ClosingDate")
    public Date ClosingDate;

    @SerializedName("OpeningDate")
    public Date OpeningDate;
    @SerializedName("AssociateAppraisalId")
    public UUID AssociateAppraisalId;
    @SerializedName("AllowRating")
    public boolean AllowRating;

    @SerializedName("EmployeeClosingDate")
    public Date EmployeeClosingDate;
    @SerializedName("StatusName")
    public String StatusName;
}
