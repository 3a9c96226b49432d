/*
 * Gson model for one node of a competency tree, holding a competency's texts, weightage,
 * visibility flags and the ratings given by the associate, manager, reviewer and HR. Nodes nest
 * through children, so one node can hold further nodes below it. Annotated fields map to the JSON
 * keys named in SerializedName, and the accessors read and write the public fields directly with
 * no checks.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class CompetenciesModel {

    /**
     * Static, so Gson leaves it out of the JSON by default.
     */
    public static final String $TYPE = "CompetencyTreeItem";

    @SerializedName("Competency")
    public String Competency;
    @SerializedName("Description")
    public String Description;
    @SerializedName("CompetencyCategory")
    public String CompetencyCategory;
    @SerializedName("Weightage")
    public int Weightage;
    @SerializedName("elementType")
    public int elementType;
    @SerializedName("CompetencyTemplateId")
    public UUID CompetencyTemplateId;
    @SerializedName("id")
    public UUID id;
    @SerializedName("VisibleToHR")
    public boolean VisibleToHR;
    @SerializedName("VisibleToHRHidden")
    public boolean VisibleToHRHidden;
    @SerializedName("Remarks")
    public String Remarks;
    /**
     * Without an annotation Gson uses the field name, so this field maps to a key named
     * isEditable.
     */
    public boolean isEditable;

    @SerializedName("CompetencyRemarks")
    public String CompetencyRemarks;

    // hr rating
    @SerializedName("HRRating")
    public int HRRating;

    /**
     * A missing key leaves this null, not an empty list.
     */
    @SerializedName("children")
    public List<CompetenciesModel> children;

    // associate rating
    @SerializedName("AssociateRating")
    public int AssociateRating;

    //Competency Attachments

    @SerializedName("Attachments")
    public List<UploadedFiles> Attachments;


    //Manager Rating
    @SerializedName("ManagerRating")
    public int ManagerRating;

    //Reviewer Rating
    @SerializedName("ReviewerRating")
    public Integer ReviewerRating;

    //rating to display
    public int Rating;

    //manager remarks
    @SerializedName("ManagerRemarks")
    public String ManagerRemarks;

    @SerializedName("ManagerRatedDetails")
    public List<ManagerRatedDetails> ManagerRatedDetails;

    public String getCompetency() {
        return Competency;
    }

    public void setCompetency(String competency) {
        Competency = competency;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCompetencyCategory() {
        return CompetencyCategory;
    }

    public void setCompetencyCategory(String competencyCategory) {
        CompetencyCategory = competencyCategory;
    }

    public int getWeightage() {
        return Weightage;
    }

    public void setWeightage(int weightage) {
        Weightage = weightage;
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public UUID getCompetencyTemplateId() {
        return CompetencyTemplateId;
    }

    public void setCompetencyTemplateId(UUID competencyTemplateId) {
        CompetencyTemplateId = competencyTemplateId;
    }

    public boolean isVisibleToHR() {
        return VisibleToHR;
    }

    public void setVisibleToHR(boolean visibleToHR) {
        VisibleToHR = visibleToHR;
    }

    public boolean isVisibleToHRHidden() {
        return VisibleToHRHidden;
    }

    public void setVisibleToHRHidden(boolean visibleToHRHidden) {
        VisibleToHRHidden = visibleToHRHidden;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public int getHRRating() {
        return HRRating;
    }

    public void setHRRating(int HRRating) {
        this.HRRating = HRRating;
    }

    public int getAssociateRating() {
        return AssociateRating;
    }

    public void setAssociateRating(int associateRating) {
        AssociateRating = associateRating;
    }

    public int getManagerRating() {
        return ManagerRating;
    }

    public void setManagerRating(int managerRating) {
        ManagerRating = managerRating;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
     */
    public Integer getReviewerRating() {
        return ReviewerRating;
    }

    public void setReviewerRating(Integer reviewerRating) {
        ReviewerRating = reviewerRating;
    }

    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        Rating = rating;
    }

    /**
     * Returns the stored list itself, so changes made through it change this node.
     */
    public List<CompetenciesModel> getChildren() {
        return children;
    }

    public void setChildren(List<CompetenciesModel> children) {
        this.children = children;
    }
}
