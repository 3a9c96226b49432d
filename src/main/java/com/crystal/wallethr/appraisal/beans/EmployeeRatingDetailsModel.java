/*
 * Carries one associate's rating screen data as Gson maps it: header facts, many visibility and
 * entry flags, the score scale, and nested lists of KRA items, competencies, rating choices and
 * rating conventions. Each list holds its own bean type, which Gson fills element by element, so
 * one parse builds the whole structure with no code here. Readers then consult the flags to decide
 * which parts apply.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EmployeeRatingDetailsModel implements Serializable {
    public final static String $TYPE = "AssociateRatingModel";

    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("Designation")
    public String Designation;
    @SerializedName("DOJ")
    public Date DOJ;
    @SerializedName("PreviousPeriod")
    public int PreviousPeriod;
    @SerializedName("PeriodType")
    public String PeriodType;
    @SerializedName("PreviousPeriodType")
    public String PreviousPeriodType;
    @SerializedName("AppraisalPeriodId")
    public int AppraisalPeriodId;
    @SerializedName("PreviousPeriodId")
    public int PreviousPeriodId;
    public UUID AssociateApparisalId;
    @SerializedName("IsAchievementEntryVisible")
    public boolean IsAchievementEntryVisible;
    @SerializedName("IsTargetEntryVisible")
    public boolean IsTargetEntryVisible;
    @SerializedName("IsKPIVisible")
    public boolean IsKPIVisible;
    @SerializedName("IsCompetencyVisible")
    public boolean IsCompetencyVisible;
    @SerializedName("IsCompetencyCategoryVisible")
    public boolean IsCompetencyCategoryVisible;
    @SerializedName("IsCompetencyDescriptionVisible")
    public boolean IsCompetencyDescriptionVisible;
    @SerializedName("IsTargetEntryBy")
    public boolean IsTargetEntryBy;
    @SerializedName("IsAchievementEntryBy")
    public boolean IsAchievementEntryBy;
    @SerializedName("IsTargetNumeric")
    public boolean IsTargetNumeric;
    @SerializedName("IsTargetEntryNonEditable")
    public boolean IsTargetEntryNonEditable;
    @SerializedName("IsAttributeBased")
    public boolean IsAttributeBased;
    @SerializedName("IsQuadrantVisible")
    public boolean IsQuadrantVisible;
    @SerializedName("IsKPIBasedRating")
    public boolean IsKPIBasedRating;
    @SerializedName("ShowReviewerRating")
    public boolean ShowReviewerRating;
    @SerializedName("AppraisalMonthYear")
    public String AppraisalMonthYear;
    @SerializedName("ScaleMethod")
    public boolean ScaleMethod;
    /**
     * A primitive float, so an absent key leaves 0.0 rather than null.
     */
    @SerializedName("ScoreEnd")
    public float ScoreEnd;
    @SerializedName("RatingMethodList")
    public boolean RatingMethodList;
    /**
     * Stays null, not empty, when the JSON has no such key, so readers check for null before
     * iterating.
     */
    @SerializedName("KRAs")
    public List<EmpRatingKRAitemModel> KRAs;
    @SerializedName("Competencys")
    public List<EmpRatingCompetenciesModel> Competencys;
    @SerializedName("RatingSelectList")
    public List<RatingSelectList> RatingSelectList;

    @SerializedName("RatingConventionDetails")
    public List<RatingConventionDetails> RatingConventionDetails;

    @SerializedName("KPIBasedWeightage")
    public boolean KPIBasedWeightage;
}
