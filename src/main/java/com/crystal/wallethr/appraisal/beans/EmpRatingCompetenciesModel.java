/*
 * Gson model for one competency an associate is rated on, with its template and associate ids,
 * names, weightage, ratings from each role, remarks and attachments. Annotated fields map to the
 * JSON keys named in SerializedName. SaveName, FileName, isEditable and attachmentStatus have no
 * annotation and map to their own field names. The accessors read and write the fields with no
 * checks.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class EmpRatingCompetenciesModel {

    /**
     * Static, so Gson leaves it out by default.
     */
    public static final String $TYPE = "CompetencyItem";

    @SerializedName("AssociateCompetencyId")
    public UUID AssociateCompetencyId;
    @SerializedName("CompetencyTemplateId")
    public UUID CompetencyTemplateId;
    @SerializedName("CategoryName")
    public String CategoryName;
    @SerializedName("CompetencyName")
    public String CompetencyName;
    @SerializedName("Weightage")
    public int Weightage;
    @SerializedName("VisibleToHR")
    public boolean VisibleToHR;
    @SerializedName("HRRating")
    public int HRRating;

    @SerializedName("AssociateRating")
    public int AssociateRating;

    //Manager & Reviewer Rating
    @SerializedName("ManagerRating")
    public int ManagerRating;
    /**
     * Nullable, unlike the int ratings, which read 0 when absent.
     */
    @SerializedName("ReviewerRating")
    public Integer ReviewerRating;

    /**
     * Null when the key is absent.
     */
    @SerializedName("RatingConventionDetails")
    public List<RatingConventionDetails> RatingConventionDetails;

    @SerializedName("ManagerRemarks")
    public String ManagerRemarks;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("Description")
    public String Description;

    /**
     * No annotation, so Gson reads and writes these under the keys SaveName and FileName.
     */
    public List<String> SaveName;
    public List<String> FileName;

    public boolean isEditable;

    //Competency Attachments

    @SerializedName("Attachments")
    public List<UploadedFiles> Attachments;
    public boolean attachmentStatus;

    public UUID getAssociateCompetencyId() {
        return AssociateCompetencyId;
    }

    public void setAssociateCompetencyId(UUID associateCompetencyId) {
        AssociateCompetencyId = associateCompetencyId;
    }
    public UUID getCompetencyTemplateId() {
        return CompetencyTemplateId;
    }

    public void setCompetencyTemplateId(UUID competencyTemplateId) {
        CompetencyTemplateId = competencyTemplateId;
    }

    public String getCompetencyName() {
        return CompetencyName;
    }

    public void setCompetencyName(String competencyName) {
        CompetencyName = competencyName;
    }

    public int getWeightage() {
        return Weightage;
    }

    public void setWeightage(int weightage) {
        Weightage = weightage;
    }

    public boolean isVisibleToHR() {
        return VisibleToHR;
    }

    public void setVisibleToHR(boolean visibleToHR) {
        VisibleToHR = visibleToHR;
    }

    /**
     * The int field is boxed on read; passing null to the setter throws NullPointerException on
     * unboxing.
     */
    public Integer getHRRating() {
        return HRRating;
    }

    public void setHRRating(Integer HRRating) {
        this.HRRating = HRRating;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public int getAssociateRating() {
        return AssociateRating;
    }

    public void setAssociateRating(int associateRating) {
        AssociateRating = associateRating;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<UploadedFiles> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<UploadedFiles> attachments) {
        Attachments = attachments;
    }

    /**
     * Boxed the same way as the HR rating, so setManagerRating(null) throws NullPointerException.
     */
    public Integer getManagerRating() {
        return ManagerRating;
    }

    public void setManagerRating(Integer managerRating) {
        ManagerRating = managerRating;
    }

    public Integer getReviewerRating() {
        return ReviewerRating;
    }

    public void setReviewerRating(Integer reviewerRating) {
        ReviewerRating = reviewerRating;
    }

    public List<String> getSaveName() {
        return SaveName;
    }

    public void setSaveName(List<String> saveName) {
        SaveName = saveName;
    }

    public List<String> getFileName() {
        return FileName;
    }

    public void setFileName(List<String> fileName) {
        FileName = fileName;
    }

    public boolean isAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(boolean attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }
}
