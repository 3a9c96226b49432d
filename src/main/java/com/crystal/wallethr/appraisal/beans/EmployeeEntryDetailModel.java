/*
 * Gson model for an employee's appraisal entry. It holds boolean flags such as CanRating and
 * IsKPIVisible, a status code, the template id, and the lists of KRAs and competencies.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class EmployeeEntryDetailModel
{
    /**
     * Static, so not serialized by default.
     */
    public static final String $TYPE = "EmployeeEntryModel";

    @SerializedName("IsAttributeBased")
    public boolean IsAttributeBased;
    @SerializedName("CanRating")
    public boolean CanRating;
    @SerializedName("CanReview")
    public boolean CanReview;
    @SerializedName("CanApprove")
    public boolean CanApprove;
    @SerializedName("IsKPIVisible")
    public boolean IsKPIVisible;
    @SerializedName("IsQuadrantVisible")
    public boolean IsQuadrantVisible;
    @SerializedName("IsCompetencyVisible")
    public boolean IsCompetencyVisible;
    @SerializedName("IsCompetencyCategoryVisible")
    public boolean IsCompetencyCategoryVisible;
    @SerializedName("IsCompetencyDescriptionVisible")
    public boolean IsCompetencyDescriptionVisible;

    @SerializedName("IsTargetEntryVisible")
    public boolean IsTargetEntryVisible;
    @SerializedName("IsTargetNumeric")
    public boolean IsTargetNumeric;
    @SerializedName("VisibleToHR")
    public boolean VisibleToHR;

    @SerializedName("Status")
    public int Status;
    /**
     * Both lists are null when their keys are absent.
     */
    @SerializedName("KRAs")
    public List<KRAitemModel> KRAs;
    @SerializedName("Competencies")
    public List<CompetenciesModel> Competencies;
    @SerializedName("KPIBasedWeightage")
    public boolean KPIBasedWeightage;
    @SerializedName("TemplateId")
    public UUID TemplateId;


    /**
     * No annotation, so Gson maps these ids to keys of the same names, and they read 0 when
     * missing.
     */
    public int AppraisalPeriodId;
    public int AssociateAppraisalId;

}
