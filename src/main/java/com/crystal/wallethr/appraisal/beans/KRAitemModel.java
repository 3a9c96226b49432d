/*
 * Models one node of a KRA tree as exchanged with Gson: a KRA or KPI with its weight, targets,
 * achievements, ratings, remarks and attachments. Nodes nest through children, a list of the same
 * type, and through KPIchildren, a list of KRAChildrenModel, so one parse builds the whole tree.
 * Most fields are public and also wrapped by getters and setters. A few view flags have no
 * @SerializedName and are keyed by their field names.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class KRAitemModel implements Serializable {

    public final static String $TYPE = "KRATreeItem";
    @SerializedName("id")
    public UUID id;
    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("Weightage")
    public int Weightage;
    /**
     * Kept as a raw int with no check here; callers decide what each value means.
     */
    @SerializedName("elementType")
    public int elementType;
    @SerializedName("KRAName")
    public String KRAName;
    @SerializedName("KRATemplateId")
    public UUID KRATemplateId;
    @SerializedName("VisibleToHR")
    public boolean VisibleToHR;
    @SerializedName("VisibleToHRHidden")
    public boolean VisibleToHRHidden;
    /**
     * Recursive: each child is another KRAitemModel with its own children, and the depth is
     * whatever the JSON nests. A leaf holds null when the key is absent, or an empty list when the
     * key holds an empty array.
     */
    @SerializedName("children")
    public List<KRAitemModel> children;
    @SerializedName("ManagerRatedDetails")
    public List<ManagerRatedDetails> ManagerRatedDetails;
    public boolean isWeightageVisible;
    @SerializedName("KPIName")
    public String KPIName;
    @SerializedName("KPITemplateId")
    public UUID KPITemplateId;
    @SerializedName("KRARemarks") public String KRARemarks;
    @SerializedName("UniqueManagerRatingId")
    public UUID UniqueManagerRatingId;
    /**
     * Holds KRAChildrenModel rows, a different type from children, whose IKRAModel methods answer
     * with blanks for ratings.
     */
    @SerializedName("KPIchildren") public List<KRAChildrenModel> KPIchildren;

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    @SerializedName("EmployeeTargetNumeric") public String EmployeeTargetNumeric;
    @SerializedName("EmployeeTargetText") public String EmployeeTargetText;

    public String getQuadrantName() {
        return QuadrantName;
    }

    public void setQuadrantName(String quadrantName) {
        QuadrantName = quadrantName;
    }

    @SerializedName("QuadrantName") public String QuadrantName;

    public String getKRAName() {
        return KRAName;
    }

    public void setKRAName(String KRAName) {
        this.KRAName = KRAName;
    }



    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public int getWeightage() {
        return Weightage;
    }

    public void setWeightage(int weightage) {
        Weightage = weightage;
    }

    public UUID getKRATemplateId() {
        return KRATemplateId;
    }

    public void setKRATemplateId(UUID KRATemplateId) {
        this.KRATemplateId = KRATemplateId;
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

    /**
     * Because the isEditable field has no annotation, it stays false after a parse unless the JSON
     * carries the key isEditable.
     */
    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isEditable;

    public String getKPIName() {
        return KPIName;
    }

    public void setKPIName(String KPIName) {
        this.KPIName = KPIName;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getManagerRemarks() {
        return ManagerRemarks;
    }

    public void setManagerRemarks(String managerRemarks) {
        ManagerRemarks = managerRemarks;
    }

    public UUID getUniqueManagerRatingId() {
        return UniqueManagerRatingId;
    }

    public void setUniqueManagerRatingId(UUID uniqueManagerRatingId) {
        UniqueManagerRatingId = uniqueManagerRatingId;
    }

    @SerializedName("ManagerRemarks") public String ManagerRemarks;

    public List<ManagerRatedDetails> getManagerRatedDetails() {
        return ManagerRatedDetails;
    }

    public void setManagerRatedDetails(List<ManagerRatedDetails> managerRatedDetails) {
        ManagerRatedDetails = managerRatedDetails;
    }




    public List<UploadedFiles> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<UploadedFiles> attachments) {
        Attachments = attachments;
    }

    @SerializedName("Attachments")
    public List<UploadedFiles> Attachments;



    /**
     * A primitive float, so it is 0.0, never null, when the JSON omits it.
     */
    @SerializedName("AssociateRating")
    public float AssociateRating;
    @SerializedName("ManagerRating")
    public int ManagerRating;
    @SerializedName("HRRating")
    public int HRRating;
    @SerializedName("AchievementNumeric")

    public String AchievementNumeric;
    @SerializedName("AchievementText")
    public String AchievementText;
    @SerializedName("TargetNumeric")
    public String TargetNumeric;
    @SerializedName("TargetText")
    public String TargetText;
    @SerializedName("AssociateKPIId")
    public UUID AssociateKPIId;
    @SerializedName("EmployeeAchievementNumeric")
    public String EmployeeAchievementNumeric;
    @SerializedName("EmployeeAchievementText")
    public String EmployeeAchievementText;

    /**
     * Boxes the primitive float, so the result is never null.
     */
    public Float getAssociateRating() {
        return AssociateRating;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException before the field changes.
     */
    public void setAssociateRating(Float associateRating) {
        AssociateRating = associateRating;
    }

    /**
     * Reads ManagerRating as an int, so a missing rating and a rating of 0 look the same.
     */
    public int getManagerRating() {
        return ManagerRating;
    }

    public void setManagerRating(int managerRating) {
        ManagerRating = managerRating;
    }

    public int getHRRating() {
        return HRRating;
    }

    public void setHRRating(int HRRating) {
        this.HRRating = HRRating;
    }

    public List<KRAitemModel> getChildren() {
        return children;
    }

    public void setChildren(List<KRAitemModel> children) {
        this.children = children;
    }

    /**
     * Reads and writes the KPITemplateId field, which Gson binds to the key KPITemplateId, even
     * though the accessor names end in ID.
     */
    public UUID getKPITemplateID() {
        return KPITemplateId;
    }

    public void setKPITemplateID(UUID KPITemplateID) {
        this.KPITemplateId = KPITemplateID;
    }

    /**
     * Rating is separate from AssociateRating, ManagerRating and HRRating, so setting one leaves
     * the others unchanged.
     */
    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        Rating = rating;
    }

    public int Rating;

    public boolean isWeightageVisible() {
        return isWeightageVisible;
    }

    public void setWeightageVisible(boolean weightageVisible) {
        isWeightageVisible = weightageVisible;
    }

    /**
     * Returns the field setVisibleKPI, which setVisibleKPI(boolean) writes; the field and the
     * setter share a name, but Java keeps them apart.
     */
    public boolean isVisibleKPI() {
        return setVisibleKPI;
    }

    public void setVisibleKPI(boolean visibleKPI) {
        this.setVisibleKPI = visibleKPI;
    }

    public boolean setVisibleKPI;
}
