/*
 * Holds one ticket as read from a JSON payload, with most values in typed public fields and six
 * kept as raw JSON strings. The attachment text and the five MA blocks become objects only when
 * their getters are called, each through a new JsonParser. The MA getters cache a parsed result in
 * the matching m-prefixed field and reuse it, while getAttachmentsList parses again on every call.
 * Most other accessors just read or write a single field.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TicketAllTicketsModel {

    /**
     * This is static, so Gson skips it, and its value differs from the class name.
     */
    public static final String $TYPE = "ApiTicket";

    @IsID
    private int _id;

    @IsSubID
    @SerializedName("TicketId")
    public UUID TicketId;

    @SerializedName("TicketNumber")
    public String TicketNumber;

    /**
     * Holds the raw JSON text of the attachments. It stays private and is exposed only in parsed
     * form through getAttachmentsList.
     */
    @SerializedName("Attachments")
    private String Attachments;
    /**
     * Each getAttachmentsList call writes this field. It stays null until then unless the payload
     * had a key spelled mAttachmentsList, so read the getter rather than the field.
     */
    public List<Attachment> mAttachmentsList;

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

    @SerializedName("SubCategoryName")
    public String SubCategoryName;

    @SerializedName("SeverityId")
    public Integer SeverityId;

    @SerializedName("RequireBy")
    public Date RequireBy;

    /**
     * IsDelted is spelled as in the JSON key. Renaming the field alone keeps the mapping, but
     * changing the annotation string breaks it.
     */
    @SerializedName("IsDelted")
    public Boolean IsDelted;

    @SerializedName("ClosingTime")
    public String ClosingTime;

    @SerializedName("Notes")
    public String Notes;

    @SerializedName("TicketStatus")
    public Integer TicketStatus;

    @SerializedName("RequestDate")
    public Date RequestDate;

    @SerializedName("TeamMappingId")
    public UUID TeamMappingId;

    @SerializedName("SeverityName")
    public String SeverityName;

    @SerializedName("AssignedPersonName")
    public String AssignedPersonName;

    @SerializedName("AssignedPersonId")
    public Integer AssignedPersonId;

    @SerializedName("CategoryName")
    public String CategoryName;

    @SerializedName("AssignedDate")
    public Date AssignedDate;

    @SerializedName("ClosingMinutes")
    public Integer ClosingMinutes;

    @SerializedName("PendingFor")
    public Integer PendingFor;

    @SerializedName("ClosedDate")
    public Date ClosedDate;

    @SerializedName("CanReAssign")
    public Boolean CanReAssign;

    @SerializedName("CanComment")
    public Boolean CanComment;

    /**
     * Each MAn string holds the JSON text for one MasterAttributesModel, and the
     * mMasterAttributesN field paired with it caches the parsed form.
     */
    @SerializedName("MA1")
    private String MA1;
    public MasterAttributesModel mMasterAttributes1;

    @SerializedName("MA2")
    private String MA2;
    public MasterAttributesModel mMasterAttributes2;

    @SerializedName("MA3")
    private String MA3;
    public MasterAttributesModel mMasterAttributes3;

    @SerializedName("MA4")
    private String MA4;
    public MasterAttributesModel mMasterAttributes4;

    @SerializedName("MA5")
    private String MA5;
    public MasterAttributesModel mMasterAttributes5;

    /**
     * Parses MA1 on first use and keeps the result. Only IOException is caught: it is printed and
     * leaves the cache null, so the next call parses again. Any other exception, including a
     * failed cast, reaches the caller.
     */
    public MasterAttributesModel getMasterAttributes1() {
        if (mMasterAttributes1 == null) {
            try {
                mMasterAttributes1 = (MasterAttributesModel) new JsonParser().getObject(MA1);
            } catch (IOException e) {
                mMasterAttributes1 = null;
                e.printStackTrace();
            }
        }
        return mMasterAttributes1;
    }

    /**
     * Uses the same lazy parse and cache as getMasterAttributes1, applied to MA2.
     */
    public MasterAttributesModel getMasterAttributes2() {
        if (mMasterAttributes2 == null) {
            try {
                mMasterAttributes2 = (MasterAttributesModel) new JsonParser().getObject(MA2);
            } catch (IOException e) {
                mMasterAttributes2 = null;
                e.printStackTrace();
            }
        }
        return mMasterAttributes2;
    }

    /**
     * Uses the same pattern for MA3.
     */
    public MasterAttributesModel getMasterAttributes3() {
        if (mMasterAttributes3 == null) {
            try {
                mMasterAttributes3 = (MasterAttributesModel) new JsonParser().getObject(MA3);
            } catch (IOException e) {
                mMasterAttributes3 = null;
                e.printStackTrace();
            }
        }
        return mMasterAttributes3;
    }

    /**
     * Uses the same pattern for MA4.
     */
    public MasterAttributesModel getMasterAttributes4() {
        if (mMasterAttributes4 == null) {
            try {
                mMasterAttributes4 = (MasterAttributesModel) new JsonParser().getObject(MA4);
            } catch (IOException e) {
                mMasterAttributes4 = null;
                e.printStackTrace();
            }
        }
        return mMasterAttributes4;
    }

    /**
     * Uses the same pattern for MA5, the last of the five blocks.
     */
    public MasterAttributesModel getMasterAttributes5() {
        if (mMasterAttributes5 == null) {
            try {
                mMasterAttributes5 = (MasterAttributesModel) new JsonParser().getObject(MA5);
            } catch (IOException e) {
                mMasterAttributes5 = null;
                e.printStackTrace();
            }
        }
        return mMasterAttributes5;
    }


    /**
     * Parses Attachments again on every call and stores whatever the parse returns in
     * mAttachmentsList, replacing the earlier value. The cast checks only that the result is a
     * List; element types are erased, so a wrong element type fails later, where the elements are
     * used.
     */
    public List<Attachment> getAttachmentsList() {
        try {
            if (Attachments == null) {
                // The assignment inside return stores the empty list in the field as well as
                // returning it.
                return mAttachmentsList = new ArrayList<>();
            } else {
                mAttachmentsList = (List<Attachment>) new JsonParser().getObject(Attachments);
            }
        } catch (Exception e) {
            // Any exception is swallowed here without logging, not just IOException, unlike in the
            // MA getters, and the result falls back to an empty list.
            mAttachmentsList = new ArrayList<>();
        }
        return mAttachmentsList;
    }


    public UUID getTicketId() {
        return TicketId;
    }

    public void setTicketId(UUID ticketId) {
        TicketId = ticketId;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public Integer getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(Integer associateId) {
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public Integer getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public Integer getSeverityId() {
        return SeverityId;
    }

    public void setSeverityId(Integer severityId) {
        SeverityId = severityId;
    }

    public Date getRequireBy() {
        return RequireBy;
    }

    public void setRequireBy(Date requireBy) {
        RequireBy = requireBy;
    }

    /**
     * Returns the Boolean wrapper, which is null when the payload lacked the key, so unboxing it
     * in a condition throws.
     */
    public Boolean getIsDelted() {
        return IsDelted;
    }

    public void setIsDelted(Boolean isDelted) {
        IsDelted = isDelted;
    }

    public String getClosingTime() {
        return ClosingTime;
    }

    public void setClosingTime(String closingTime) {
        ClosingTime = closingTime;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    /**
     * TicketStatus is an Integer code whose values are not defined in this class.
     */
    public Integer getTicketStatus() {
        return TicketStatus;
    }

    public void setTicketStatus(Integer ticketStatus) {
        TicketStatus = ticketStatus;
    }

    public Date getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(Date requestDate) {
        RequestDate = requestDate;
    }

    public UUID getTeamMappingId() {
        return TeamMappingId;
    }

    public void setTeamMappingId(UUID teamMappingId) {
        TeamMappingId = teamMappingId;
    }

    public String getSeverityName() {
        return SeverityName;
    }

    public void setSeverityName(String severityName) {
        SeverityName = severityName;
    }

    public String getAssignedPersonName() {
        return AssignedPersonName;
    }

    public void setAssignedPersonName(String assignedPersonName) {
        AssignedPersonName = assignedPersonName;
    }

    public Integer getAssignedPersonId() {
        return AssignedPersonId;
    }

    public void setAssignedPersonId(Integer assignedPersonId) {
        AssignedPersonId = assignedPersonId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public Date getAssignedDate() {
        return AssignedDate;
    }

    public void setAssignedDate(Date assignedDate) {
        AssignedDate = assignedDate;
    }

    /**
     * ClosingMinutes and PendingFor are Integer wrappers and may be null, so arithmetic on them
     * needs a null check first.
     */
    public Integer getClosingMinutes() {
        return ClosingMinutes;
    }

    public void setClosingMinutes(Integer closingMinutes) {
        ClosingMinutes = closingMinutes;
    }

    public Integer getPendingFor() {
        return PendingFor;
    }

    public void setPendingFor(Integer pendingFor) {
        PendingFor = pendingFor;
    }

    public Date getClosedDate() {
        return ClosedDate;
    }

    public void setClosedDate(Date closedDate) {
        ClosedDate = closedDate;
    }

    /**
     * CanReAssign and CanComment may be null like the other wrapper fields, so handle null
     * explicitly before using them as flags.
     */
    public Boolean getCanReAssign() {
        return CanReAssign;
    }

    public void setCanReAssign(Boolean canReAssign) {
        CanReAssign = canReAssign;
    }

    public Boolean getCanComment() {
        return CanComment;
    }

    public void setCanComment(Boolean canComment) {
        CanComment = canComment;
    }

}
