/*
 * Holds one ticket as a flat set of public fields, each carrying the same key in FieldName and
 * SerializedName, with getters and setters around them. Several string fields hold JSON text:
 * Attachments and MA1 to MA5 are turned into objects by JsonParser only when their getters are
 * called, and the results are kept in the m-prefixed fields. Some getters return a substitute
 * instead of null, such as today's date for RequireBy and -1 for AssociateId and AssignedPersonId.
 * NotifyToIds and NotifyToNames stay single whitespace-separated strings and are split into lists
 * on every read.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class TicketMyTicketModel implements Serializable {

    public static final String $TYPE = "ApiMyTicket";
    /**
     * Marked IsSubID, while the int _id at the end of the class carries IsID.
     */
    @FieldName("TicketId")
    @SerializedName("TicketId")
    @IsSubID
    public UUID TicketId;

    @FieldName("TicketNumber")
    @SerializedName("TicketNumber")
    public String TicketNumber;
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    public Integer AssociateId;
    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    public String AssociateName;
    @FieldName("CategoryId")
    @SerializedName("CategoryId")
    public Integer CategoryId;
    @FieldName("SubCategoryId")
    @SerializedName("SubCategoryId")
    public Integer SubCategoryId;
    @FieldName("SubCategoryName")
    @SerializedName("SubCategoryName")
    public String SubCategoryName;
    @FieldName("SeverityId")
    @SerializedName("SeverityId")
    public Integer SeverityId;
    /**
     * Stored as given, but getRequireBy never returns null, so callers cannot tell an unset date
     * from today through the getter.
     */
    @FieldName("RequireBy")
    @SerializedName("RequireBy")
    public Date RequireBy;
    /**
     * The key strings use the same spelling as the field, so correcting the field name alone keeps
     * the mapped key unchanged.
     */
    @FieldName("IsDelted")
    @SerializedName("IsDelted")
    public Boolean IsDelted;
    @FieldName("ClosingTime")
    @SerializedName("ClosingTime")
    public String ClosingTime;
    @FieldName("Notes")
    @SerializedName("Notes")
    public String Notes;
    @FieldName("TicketStatus")
    @SerializedName("TicketStatus")
    public Integer TicketStatus;
    @FieldName("RequestDate")
    @SerializedName("RequestDate")
    public Date RequestDate;
    @FieldName("TeamMappingId")
    @SerializedName("TeamMappingId")
    public UUID TeamMappingId;
    @FieldName("SeverityName")
    @SerializedName("SeverityName")
    public String SeverityName;
    @FieldName("AssignedPersonName")
    @SerializedName("AssignedPersonName")
    public String AssignedPersonName;
    @FieldName("AssignedPersonId")
    @SerializedName("AssignedPersonId")
    public Integer AssignedPersonId;
    @FieldName("CategoryName")
    @SerializedName("CategoryName")
    public String CategoryName;
    @FieldName("AssignedDate")
    @SerializedName("AssignedDate")
    public Date AssignedDate;
    @FieldName("ClosingMinutes")
    @SerializedName("ClosingMinutes")
    public Integer ClosingMinutes;
    @FieldName("PendingFor")
    @SerializedName("PendingFor")
    public Integer PendingFor;
    @FieldName("ClosedDate")
    @SerializedName("ClosedDate")
    public Date ClosedDate;
    /**
     * Kept as raw text; the setter takes a string but getNotifyToIds returns a parsed List of
     * Integer, so the getter and setter types differ.
     */
    @FieldName("NotifyToIds")
    @SerializedName("NotifyToIds")
    public String NotifyToIds;
    @FieldName("NotifyToNames")
    @SerializedName("NotifyToNames")
    public String NotifyToNames;
    /**
     * Raw JSON text for the attachments; getAttachmentsList parses it, and setAttachments replaces
     * the text without touching mAttachmentsList.
     */
    @FieldName("Attachments")
    @SerializedName("Attachments")
    private String Attachments;
    /**
     * Has no mapping annotation and is overwritten by each call to getAttachmentsList, so it
     * reflects the last parse rather than a separate source.
     */
    public List<Attachment> mAttachmentsList;
    /**
     * MA1 to MA5 hold raw JSON and are private with no setters here; they are read only by the
     * matching getMasterAttributes methods.
     */
    @FieldName("MA1")
    @SerializedName("MA1")
    private String MA1;
    @FieldName("MA2")
    @SerializedName("MA2")
    private String MA2;
    @FieldName("MA3")
    @SerializedName("MA3")
    private String MA3;
    @FieldName("MA4")
    @SerializedName("MA4")
    private String MA4;
    @FieldName("MA5")
    @SerializedName("MA5")
    private String MA5;
    /**
     * Lazy caches for MA1 to MA5; once one holds a non-null value its getter returns it without
     * parsing again.
     */
    public MasterAttributesModel mMasterAttributes1;
    public MasterAttributesModel mMasterAttributes2;
    public MasterAttributesModel mMasterAttributes3;
    public MasterAttributesModel mMasterAttributes4;
    public MasterAttributesModel mMasterAttributes5;

    public String getAttachments() {
        return Attachments;
    }

    public void setAttachments(String attachments) {
        Attachments = attachments;
    }

    /**
     * Parses MA1 on the first call and caches it; an IOException is printed and the cache stays
     * null, as does a null parse result, so every later call tries the parse again.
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
     * Same lazy parse and cache as getMasterAttributes1, applied to MA2.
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
     * Same lazy parse and cache pattern, applied to MA3.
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
     * Same lazy parse and cache pattern, applied to MA4.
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
     * Same lazy parse and cache pattern, applied to MA5.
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
     * Unlike the master attribute getters, parses Attachments again on every call and stores the
     * result in mAttachmentsList. Any exception yields a fresh empty list, and changes made to the
     * returned list are not written back into Attachments.
     */
    public List<Attachment> getAttachmentsList() {
        try {
            // Only null skips the parser; an empty string is still handed to JsonParser, and if
            // that throws, the catch below supplies the empty list.
            if (Attachments == null)
                return mAttachmentsList = new ArrayList<>();
            // The cast is unchecked, so the element types are only checked when the caller reads
            // each element.
            mAttachmentsList = (List<Attachment>) new JsonParser().getObject(Attachments);
        } catch (Exception ex) {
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
        // The fallback is computed per call and never stored, so the field stays null and a later
        // setRequireBy is still the only way to fix a date.
        return RequireBy == null ? DateTimeHelper.getTodayDate() : RequireBy;
    }

    public void setRequireBy(Date requireBy) {
        RequireBy = requireBy;
    }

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
        // Maps a missing assignee to -1, so callers test against -1 rather than null.
        return AssignedPersonId == null ? -1 : AssignedPersonId;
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

    public Integer getAssociateId() {
        // Same -1 substitution as getAssignedPersonId, applied to the associate.
        return AssociateId == null ? -1 : AssociateId;
    }

    public void setAssociateId(Integer associateId) {
        AssociateId = associateId;
    }

    /**
     * Splits on runs of whitespace and keeps each token that parses as an int. For example, "12 7
     * x 30" gives [12, 7, 30] with "x" silently dropped, and a comma-separated "1,2" is one token
     * that fails, giving an empty list.
     */
    public List<Integer> getNotifyToIds() {
        if (StringUtil.isNullOrEmpty(NotifyToIds))
            return new ArrayList<>();
        // A leading space yields an empty first token; parseInt rejects it and the catch below
        // skips it.
        String[] strings = NotifyToIds.split("\\s+");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            try {
                ids.add(Integer.parseInt(strings[i].trim()));
            } catch (Exception ex) {

            }
        }
        return ids;
    }

    public void setNotifyToIds(String notifyToIds) {
        NotifyToIds = notifyToIds;
    }

    /**
     * Splits on whitespace, so a name that contains a space becomes separate entries: "  a b"
     * gives ["a", "b"]. The empty token that leading spaces produce is filtered out by the
     * isNullOrEmpty check.
     */
    public List<String> getNotifyToNames() {
        if (StringUtil.isNullOrEmpty(NotifyToNames))
            return new ArrayList<>();
        String[] strings = NotifyToNames.split("\\s+");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            String tmp = strings[i].trim();
            if (!StringUtil.isNullOrEmpty(tmp))
                ids.add(tmp);
        }
        return ids;
    }

    public void setNotifyToNames(String notifyToNames) {
        NotifyToNames = notifyToNames;
    }
    /**
     * Mapped in the same way as the fields above, even though it is declared after the methods.
     */
    @FieldName("RejectionRemarks")
    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    /**
     * Private with no accessor in this class, and an int, so it reads as 0 until something else
     * sets it.
     */
    @IsID
    private int _id;

}
