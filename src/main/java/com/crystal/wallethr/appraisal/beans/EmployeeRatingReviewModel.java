/*
 * Holds a manager's review of one associate's appraisal as Gson reads or writes it. It carries the
 * associate's identity, display and permission flags, and scoring ratios, along with the KRA tree,
 * competency, rating choice and convention lists that the review works over. The KRA list holds
 * KRAitemModel nodes, each of which may hold children of the same type, so one parse yields the
 * whole tree. RejectionRemarks is the only field with accessors; every other field is read and set
 * directly.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EmployeeRatingReviewModel implements Serializable {

    public final static String $TYPE = "ManagerAppraisalModel";

    /**
     * A UUID, which Gson parses from its string form; a malformed value throws and fails the whole
     * parse.
     */
    @SerializedName("id")
    public UUID id;
    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("AssociateAppraisalId")
    public UUID AssociateAppraisalId;

    @SerializedName("VisibleToHR")
    public boolean VisibleToHR;
    @SerializedName("Designation")
    public String Designation;
    @SerializedName("Department")
    public String Department;
    @SerializedName("Period")
    public String Period;

    /**
     * AssociateKPIId and KPITemplateID are Strings here, unlike the UUID ids, so their form is not
     * checked when parsed.
     */
    @SerializedName("AssociateKPIId")
    public String AssociateKPIId;
    @SerializedName("KPITemplateID")
    public String KPITemplateID;
    @SerializedName("AppraisalMonthYear")
    public String AppraisalMonthYear;
    @SerializedName("ShowApprove")
    public boolean ShowApprove;
    @SerializedName("ShowAssociateSelfRating")
    public boolean ShowAssociateSelfRating;
    @SerializedName("EditAllowed")
    public boolean EditAllowed;

    @SerializedName("AssociateAppraisalPeriodId")
    public int AssociateAppraisalPeriodId;

    @SerializedName("KRAs")
    public List<KRAitemModel> KRAs;
    @SerializedName("Competencys")
    public List<CompetenciesModel> Competencys;
    @SerializedName("RatingSelectList")
    public List<RatingSelectList> RatingSelectList;
    @SerializedName("RatingConventionDetails")
    public List<RatingConventionDetails> RatingConventionDetails;
    public TrainingRecommendation TrainingRecommendation;
    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("KPIBasedWeightage")
    public boolean KPIBasedWeightage;
    @SerializedName("IsAchievementEntryVisible")
    public boolean IsAchievementEntryVisible;

    @SerializedName("IsTargetEntryVisible")
    public boolean IsTargetEntryVisible;
    @SerializedName("IsKPIVisible")
    public boolean IsKPIVisible;
    @SerializedName("IsKPIBasedRating")
    public boolean IsKPIBasedRating;
    @SerializedName("IsCompetencyVisible")
    public boolean IsCompetencyVisible;
    @SerializedName("IsCompetencyCategoryVisible")
    public boolean IsCompetencyCategoryVisible;

    /**
     * Plain accessor pair over the public RejectionRemarks field; reading or writing the field
     * directly has the same effect.
     */
    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;
    @SerializedName("IsCompetencyDescriptionVisible")
    public boolean IsCompetencyDescriptionVisible;
    @SerializedName("RatingMethodList")
    public boolean RatingMethodList;
    @SerializedName("IsTargetNumeric")
    public boolean IsTargetNumeric;
    @SerializedName("ShowEmployeeReview")
    public boolean ShowEmployeeReview;

    /**
     * Matched to the key Command by its field name, since no annotation renames it.
     */
    public String Command;

    /**
     * A float, as in the details model, so a scale bound with a fractional part such as 4.5 reads.
     */
    @SerializedName("ScoreEnd")
    public float ScoreEnd;

    /**
     * CompRatio and KRARAtio are ints, so a fractional value in the JSON makes the parse fail
     * rather than round.
     */
    @SerializedName("CompRatio")
    public int CompRatio;
    @SerializedName("RatioMethod2")
    public boolean RatioMethod2;
    @SerializedName("ScaleMethod")
    public boolean ScaleMethod;
    @SerializedName("KRARAtio")
    public int KRARAtio;
    @SerializedName("ShowRecommendation")
    public boolean ShowRecommendation;
    @SerializedName("ShowAchievementColumn")
    public boolean ShowAchievementColumn;

    @SerializedName("ViewMode")
    public boolean ViewMode;
    @SerializedName("IsQuadrantVisible")
    public boolean IsQuadrantVisible;
    /**
     * Dob and Doj go through Gson's Date handling, so their JSON text must match the date format
     * the Gson instance accepts.
     */
    @SerializedName("Dob")
    public Date Dob;

    @SerializedName("Doj")
    public Date Doj;
}
