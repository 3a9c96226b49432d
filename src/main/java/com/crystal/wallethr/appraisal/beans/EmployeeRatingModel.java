/*
 * Describes one associate appraisal period as a flat row of JSON fields bound by Gson through the
 * @SerializedName keys: identity, period dates, scores, status and permission flags.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class EmployeeRatingModel implements Serializable {
    public final static String $TYPE = "AssociateAppraisalModel";
    @SerializedName("AssociateAppraisalId")
    public UUID AssociateAppraisalId;

    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AppraisalYear")
    public int AppraisalYear;
    @SerializedName("AppraisalPeriodId")
    public int AppraisalPeriodId;
    @SerializedName("PeriodName")
    public String PeriodName;
    /**
     * KRAScore, CompetencyScore and Score are boxed Floats, so a score the JSON omits or sends as
     * null stays null, and unboxing it into a float throws NullPointerException.
     */
    @SerializedName("KRAScore")
    public Float KRAScore;
    @SerializedName("CompetencyScore")
    public Float CompetencyScore;
    @SerializedName("Attribute")
    public String Attribute;
    @SerializedName("Score")
    public Float Score;

    @SerializedName("Status")
    public Integer Status;


    @SerializedName("StartDate")
    public Date StartDate;
    @SerializedName("EndDate")
    public Date EndDate;

    @SerializedName("OpeningDate")
    public Date OpeningDate;
    @SerializedName("ClosingDate")
    public Date ClosingDate;
    @SerializedName("PeriodType")
    public String PeriodType;
    /**
     * These primitive flags read false when the key is missing, which cannot be told apart from an
     * explicit false.
     */
    @SerializedName("AcceptanceRequired")
    public boolean AcceptanceRequired;
    @SerializedName("AllowRating")
    public boolean AllowRating;
    @SerializedName("ShowReviewerRating")
    public boolean ShowReviewerRating;
    @SerializedName("StatusName")
    public String StatusName;

    @SerializedName("AllowView")
    public boolean AllowView;
    @SerializedName("SelfRatingEnabled")
    public boolean SelfRatingEnabled;

}
