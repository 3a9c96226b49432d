/*
 * Holds one ticket in a subordinate ticket list, read through Gson's @SerializedName keys. Unlike
 * ApiMyTicketModel, it has no @FieldName mappings, takes attachments as an already parsed list,
 * and its getters return fields unchanged, with no default values. RequestDate has a getter but no
 * setter, so it is filled only through the public field or by Gson.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ApiSubordinateTicketModel {

    public static final String $TYPE = "ApiSubordinateTicket";
    @IsID
    private int _id;

    @SerializedName("TicketId")
    @IsSubID
    public UUID TicketId;

    @SerializedName("TicketNumber")
    public String TicketNumber;

    /**
     * Unlike ApiMyTicketModel.getAssociateId, the getter here returns null rather than -1 when
     * this is unset.
     */
    @SerializedName("AssociateId")
    public Integer AssociateId;

    @SerializedName("AssociateName")
    public String AssociateName;


    @SerializedName("AssociateCode")
    public String AssociateCode;


    @SerializedName("CategoryId")
    public Integer CategoryId;

    @SerializedName("SubCategoryId")
    public Integer SubCategoryId;


    @SerializedName("CategoryName")
    public String CategoryName;


    @SerializedName("SubCategoryName")
    public String SubCategoryName;


    @SerializedName("SeverityId")
    public Integer SeverityId;

    @SerializedName("SeverityName")
    public String SeverityName;


    /**
     * Returned as is, so a null RequireBy stays null, unlike ApiMyTicketModel, which substitutes
     * today's date.
     */
    @SerializedName("RequireBy")
    public Date RequireBy;

    /**
     * No setter exists for this field.
     */
    @SerializedName("RequestDate")
    public Date RequestDate;


    /**
     * Key spelled IsDelted, matching the JSON; changing the string would leave the field unfilled.
     */
    @SerializedName("IsDelted")
    public Boolean IsDelted;

    @SerializedName("Notes")
    public String Notes;


    /**
     * Gson fills this directly as a list of Attachment, so no separate parsing step is needed.
     */
    @SerializedName("Attachments")
    private List<Attachment> Attachments;

    /**
     * Returns the stored list itself, so changes made by the caller change this model.
     */
    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<Attachment> Attachments) {
        this.Attachments = Attachments;
    }

    public java.util.UUID getTicketId() {
        return TicketId;
    }

    public void setTicketId(java.util.UUID TicketId) {
        this.TicketId = TicketId;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(String TicketNumber) {
        this.TicketNumber = TicketNumber;
    }

    /**
     * Explicit no-argument constructor, which Gson uses when it builds instances.
     */
    public ApiSubordinateTicketModel() {

    }


    public Integer getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(Integer AssociateId) {
        this.AssociateId = AssociateId;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String AssociateName) {
        this.AssociateName = AssociateName;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String AssociateCode) {
        this.AssociateCode = AssociateCode;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer CategoryId) {
        this.CategoryId = CategoryId;
    }

    public Integer getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(Integer SubCategoryId) {
        this.SubCategoryId = SubCategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String SubCategoryName) {
        this.SubCategoryName = SubCategoryName;
    }

    public Integer getSeverityId() {
        return SeverityId;
    }

    public void setSeverityId(Integer SeverityId) {
        this.SeverityId = SeverityId;
    }

    public String getSeverityName() {
        return SeverityName;
    }

    public void setSeverityName(String SeverityName) {
        this.SeverityName = SeverityName;
    }

    public Date getRequireBy() {
        return RequireBy;
    }

    public Date getRequestDate() {
        return RequestDate;
    }

    public void setRequireBy(Date RequireBy) {
        this.RequireBy = RequireBy;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public Boolean getIsDelted() {
        return IsDelted;
    }

    public void setIsDelted(Boolean IsDelted) {
        this.IsDelted = IsDelted;
    }
}
