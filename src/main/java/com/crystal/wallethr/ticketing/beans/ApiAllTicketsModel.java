/*
 * Holds one ticket record read from JSON through Gson, where each @SerializedName key fills the
 * field of the same name. Most fields are plain values with matching getters and setters. The five
 * MA strings and the Attachments string hold nested JSON text that is turned into objects only
 * when asked for. The getMasterAttributes methods parse their string on the first call and keep
 * the result in a public cache field, while getAttachmentsList parses its string again on every
 * call. All parsing goes through JsonParser.getObject, and its result is cast to the expected
 * type.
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

public class ApiAllTicketsModel {
    @SerializedName("AssignedDate")
    public Date AssignedDate;
    @SerializedName("AssignedPersonId")
    public Integer AssignedPersonId;
    @SerializedName("AssignedPersonName")
    public String AssignedPersonName;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateId")
    public Integer AssociateId;
    @SerializedName("AssociateName")
    public String AssociateName;
    /**
     * Raw JSON text for the attachment list. It is private and has no getter of its own, so
     * callers reach it only through getAttachmentsList; a null value stands for no attachments.
     */
    @SerializedName("Attachments")
    private String Attachments;
    @SerializedName("CanComment")
    public Boolean CanComment;
    @SerializedName("CanReAssign")
    public Boolean CanReAssign;
    @SerializedName("CategoryId")
    public Integer CategoryId;
    @SerializedName("CategoryName")
    public String CategoryName;
    @SerializedName("ClosedDate")
    public Date ClosedDate;
    @SerializedName("ClosingMinutes")
    public Integer ClosingMinutes;
    @SerializedName("ClosingTime")
    public String ClosingTime;
    /**
     * The key and the field are both spelled IsDelted, so the JSON must use exactly that key for
     * Gson to fill this field.
     */
    @SerializedName("IsDelted")
    public Boolean IsDelted;
    /**
     * MA1 to MA5 are private JSON strings, each holding one MasterAttributesModel. Each is read
     * only by the getMasterAttributes method with the same number.
     */
    @SerializedName("MA1")
    private String MA1;
    @SerializedName("MA2")
    private String MA2;
    @SerializedName("MA3")
    private String MA3;
    @SerializedName("MA4")
    private String MA4;
    @SerializedName("MA5")
    private String MA5;
    @SerializedName("Notes")
    public String Notes;
    @SerializedName("PendingFor")
    public Integer PendingFor;
    @SerializedName("RequestDate")
    public Date RequestDate;
    @SerializedName("RequireBy")
    public Date RequireBy;
    @SerializedName("SeverityId")
    public Integer SeverityId;
    @SerializedName("SeverityName")
    public String SeverityName;
    @SerializedName("SubCategoryId")
    public Integer SubCategoryId;
    @SerializedName("SubCategoryName")
    public String SubCategoryName;
    @SerializedName("TeamMappingId")
    public UUID TeamMappingId;
    @IsSubID
    @SerializedName("TicketId")
    public UUID TicketId;
    @SerializedName("TicketNumber")
    public String TicketNumber;
    @SerializedName("TicketStatus")
    public Integer TicketStatus;
    @IsID
    private int _id;
    /**
     * Being static, $TYPE is skipped by Gson and belongs to the class, not to each ticket.
     */
    public static final String $TYPE = "ApiTicket";
    /**
     * Cache for getMasterAttributes1 and its siblings below. These fields are public, so an object
     * written here directly is returned as it is, and the matching MA string is then never parsed.
     */
    public MasterAttributesModel mMasterAttributes1;
    public MasterAttributesModel mMasterAttributes2;
    public MasterAttributesModel mMasterAttributes3;
    public MasterAttributesModel mMasterAttributes4;
    public MasterAttributesModel mMasterAttributes5;
    /**
     * Holds the last list built by getAttachmentsList; each call to that method overwrites it.
     */
    public List<Attachment> mAttachmentsList;

    /**
     * Parses MA1 on the first call and caches the object, so later calls skip parsing. On
     * IOException the stack trace is printed and null is returned. The cache stays null, so the
     * next call tries again. A null result from the parser is not cached either.
     */
    public MasterAttributesModel getMasterAttributes1() {
        if (mMasterAttributes1 == null) {
            try {
                // A ClassCastException, raised when the parsed object is not a
                // MasterAttributesModel, is not caught by the IOException handler and reaches the
                // caller.
                mMasterAttributes1 = (MasterAttributesModel) new JsonParser().getObject(MA1);
            } catch (IOException e) {
                mMasterAttributes1 = null;
                e.printStackTrace();
            }
        }
        return mMasterAttributes1;
    }

    /**
     * Same lazy parse and cache as getMasterAttributes1, applied to MA2 and mMasterAttributes2.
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
     * Same lazy parse and cache as getMasterAttributes1, applied to MA3 and mMasterAttributes3.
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
     * Same lazy parse and cache as getMasterAttributes1, applied to MA4 and mMasterAttributes4.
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
     * Same lazy parse and cache as getMasterAttributes1, applied to MA5 and mMasterAttributes5.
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
     * Unlike the master attribute getters, this one checks no cache. Every call parses Attachments
     * again and replaces mAttachmentsList, so a list that other code stored in that field is
     * overwritten.
     */
    public List<Attachment> getAttachmentsList() {
        try {
            // A null string yields a new empty list with no parse attempt, so this case never
            // returns null.
            if (Attachments == null) {
                mAttachmentsList = new ArrayList<Attachment>();
                return mAttachmentsList;
            }
            // The element type of the cast is unchecked. A result that is not a List throws
            // ClassCastException, which the catch below turns into an empty list; a null result is
            // stored and returned as null.
            mAttachmentsList = (List<Attachment>) new JsonParser().getObject(Attachments);
        } catch (Exception e) {
            // Any exception ends in a new empty list instead of an error, and nothing is logged
            // here, unlike the master attribute getters.
            mAttachmentsList = new ArrayList<Attachment>();
        }
        return mAttachmentsList;
    }

    /**
     * TicketId is also public, so it can be read or written directly as well as through these
     * accessors.
     */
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

    // Leaves AssociateId unchanged.
    public void setAssociateId(Integer associateId) {
    }

    /**
     * The value comes only from Gson or from direct writes to the public field, since
     * setAssociateId stores nothing.
     */
    public Integer getAssociateId() {
        return AssociateId;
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
     * The accessor names keep the IsDelted spelling of the field.
     */
    public Boolean getIsDelted() {
        return IsDelted;
    }

    public void setIsDelted(Boolean isDelted) {
        IsDelted = isDelted;
    }

    /**
     * ClosingTime is a String while ClosingMinutes is an Integer, and nothing in this class
     * converts one into the other.
     */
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

    public Integer getClosingMinutes() {
        return ClosingMinutes;
    }

    public void setClosingMinutes(Integer closingMinutes) {
        ClosingMinutes = closingMinutes;
    }

    /**
     * PendingFor is stored as given; no value in this class is worked out from the date fields.
     */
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
     * CanReAssign and CanComment are boxed Boolean values that stay null when the JSON leaves them
     * out, so unboxing a getter result directly can throw NullPointerException; the same holds for
     * the Integer getters.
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
