/*
 * Gson model for one KRA an associate is rated on, carrying template and associate ids, KRA and
 * KPI names, target and achievement values, weightage, ratings from each role, remarks and
 * attachments. It implements IKRAModel, whose getters here return the KRA name, the KPI name, the
 * manager and associate ratings, the manager remarks, and KRARemarks as the remarks. Annotated
 * fields map to the JSON keys in SerializedName, and the rest map to their field names. Nested
 * KRAChildrenModel entries are held in children.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class EmpRatingKRAitemModel implements IKRAModel
{
    /**
     * Static, so Gson skips it by default.
     */
    public static final String $TYPE = "KRAItem";

    @SerializedName("AssociateKRAId")
    public UUID AssociateKRAId;
    @SerializedName("KRATemplateId")
    public UUID KRATemplateId;
    @SerializedName("KRAName")
    public String KRAName;
    /**
     * TargetText and AchievementText come from their own keys, separate from KRATargetText and
     * KRAAchievementText.
     */
    @SerializedName("TargetText")
    public String TargetText;
    @SerializedName("AchievementText")
    public String AchievementText;
    @SerializedName("KPIName")
    public String KPIName;
    @SerializedName("Weightage")
    public int Weightage;

    @SerializedName("children")
    public List<KRAChildrenModel> children;

    @SerializedName("VisibleToHR")
    public boolean VisibleToHR;

    @SerializedName("HRRating")
    public int HRRating;

    @SerializedName("AssociateRating")
    public int AssociateRating;

    /**
     * Manager and reviewer ratings are Integer and may be null; the HR and associate ratings are
     * int and read 0 when absent.
     */
    @SerializedName("ManagerRating")
    public Integer ManagerRating;

    @SerializedName("ReviewerRating")
    public Integer ReviewerRating;

    @SerializedName("ManagerRemarks")
    public String ManagerRemarks;
    @SerializedName("KRARemarks")
    public String KRARemarks;

    /**
     * No annotation, so it is serialized under the key isEditable.
     */
    public boolean isEditable;

    @SerializedName("quadrantName")
    public String quadrantName;

    //kra target text
    @SerializedName("KRATargetText")
    public String KRATargetText;

    //kra target numeric
    @SerializedName("KRATargetNumeric")
    public String KRATargetNumeric;

    //kra achievement text
    @SerializedName("KRAAchievementText")
    public String KRAAchievementText;

    /**
     * Held as a String like KRATargetNumeric, so any number arrives as text.
     */
    @SerializedName("KRAAchievementNumeric")
    public String KRAAchievementNumeric;

    /**
     * Stored as a String, unlike the UUID ids above.
     */
    @SerializedName("AssociateKPIId")
    public String AssociateKPIId;

    /**
     * No annotation, so these map to the keys SaveName and FileName.
     */
    public List<String> SaveName;
    public List<String> FileName;

    @SerializedName("Attachments")
    public List<UploadedFiles> Attachments;

    public boolean attachmentStatus;

    public UUID getAssociateKRAId() {
        return AssociateKRAId;
    }

    public void setAssociateKRAId(UUID associateKRAId) {
        AssociateKRAId = associateKRAId;
    }

    public UUID getKRATemplateId() {
                return KRATemplateId;
    }

    public void setKRATemplateId(UUID KRATemplateId) {
        this.KRATemplateId = KRATemplateId;
    }

    @Override
    public String getKRAName() {
        return KRAName;
    }

    /**
     * The interface's remarks come from KRARemarks, the same value that getKRARemarks returns.
     */
    @Override
    public String getRemarks() {
        return KRARemarks;
    }

    @Override
    public String getKPIName() {
        return KPIName;
    }

    public void setKRAName(String KRAName) {
        this.KRAName = KRAName;
    }

    public int getWeightage() {
        return Weightage;
    }

    public void setWeightage(int weightage) {
        Weightage = weightage;
    }

    /**
     * Returns the stored list, which is null when the key was absent.
     */
    public List<KRAChildrenModel> getChildren() {
        return children;
    }

    public void setChildren(List<KRAChildrenModel> children) {
        this.children = children;
    }

    public boolean isVisibleToHR() {
        return VisibleToHR;
    }

    public void setVisibleToHR(boolean visibleToHR) {
        VisibleToHR = visibleToHR;
    }

    public int getHRRating() {
        return HRRating;
    }

    public void setHRRating(int HRRating) {
        this.HRRating = HRRating;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public String getQuadrantName() {
        return quadrantName;
    }

    public void setQuadrantName(String quadrantName) {
        this.quadrantName = quadrantName;
    }

    public String getKRARemarks() {
        return KRARemarks;
    }

    public void setKRARemarks(String KRARemarks) {
        this.KRARemarks = KRARemarks;
    }

    /**
     * May return null, since the field is an Integer.
     */
    @Override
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

    @Override
    public int getAssociateRating() {
        return AssociateRating;
    }

    public void setAssociateRating(int associateRating) {
        AssociateRating = associateRating;
    }

    @Override
    public String getManagerRemarks() {
        return ManagerRemarks;
    }

    public void setManagerRemarks(String managerRemarks) {
        ManagerRemarks = managerRemarks;
    }

    public List<UploadedFiles> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<UploadedFiles> attachments) {
        Attachments = attachments;
    }

    public String getTargetText()
    {
        return TargetText;
    }

    public void setTargetText(String targetText)
    {
        TargetText = targetText;
    }

    public String getAchievementText()
    {
        return AchievementText;
    }

    public void setAchievementText(String achievementText)
    {
        AchievementText = achievementText;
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
