/*
 * Holds one ticket record that Gson fills through @SerializedName keys and the local store maps
 * through @FieldName, @IsID and @IsSubID. Several values arrive as raw strings and are turned into
 * richer types only when read. The five MA strings become MasterAttributesModel objects cached in
 * the mMasterAttributes fields, Attachments becomes a list of Attachment, and NotifyToIds and
 * NotifyToNames become lists. Some getters substitute defaults for null (today's date, -1), so a
 * value read back can differ from the one stored.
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

public class ApiMyTicketModel implements Serializable {

    /**
     * Static, so Gson's default rules leave it out of serialized JSON.
     */
    public static final String $TYPE = "ApiMyTicket";
    @IsID
    private int _id;

    @FieldName("TicketId")
    @SerializedName("TicketId")
    @IsSubID
    public java.util.UUID TicketId;

    @FieldName("TicketNumber")
    @SerializedName("TicketNumber")
    public String TicketNumber;


    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    public String AssociateName;

    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    public String AssociateCode;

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


    @FieldName("RequireBy")
    @SerializedName("RequireBy")
    public Date RequireBy;

    @FieldName("RequestDate")
    @SerializedName("RequestDate")
    public Date RequestDate;

    @FieldName("NotifyToIds")
    @SerializedName("NotifyToIds")
    public String NotifyToIds;


    @FieldName("NotifyToNames")
    @SerializedName("NotifyToNames")
    public String NotifyToNames;

    /**
     * The key is spelled IsDelted in both annotations; the string must match the incoming JSON
     * exactly, so correcting the spelling would stop the value from being filled.
     */
    @FieldName("IsDelted")
    @SerializedName("IsDelted")
    public Boolean IsDelted;

    /**
     * Kept as a String, not a Date, so Gson does no date parsing on it.
     */
    @FieldName("ClosingTime")
    @SerializedName("ClosingTime")
    public String ClosingTime;


    @FieldName("Notes")
    @SerializedName("Notes")
    public String Notes;


    @FieldName("TicketStatus")
    @SerializedName("TicketStatus")
    public Integer TicketStatus;

    @FieldName("PendingFor")
    @SerializedName("PendingFor")
    public Integer PendingFor;


    @FieldName("ClosingMinutes")
    @SerializedName("ClosingMinutes")
    public Integer ClosingMinutes;

    @FieldName("ClosedDate")
    @SerializedName("ClosedDate")
    public Date ClosedDate;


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


    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    public Integer AssociateId;

    /**
     * Raw JSON text of the attachments; it is private and read only through getAttachmentsList,
     * which parses it again on every call.
     */
    @FieldName("Attachments")
    @SerializedName("Attachments")
    private String Attachments;

    @FieldName("RejectionRemarks")
    @SerializedName("RejectionRemarks")
    public String RejectionRemarks;

    /**
     * MA1 to MA5 hold raw JSON strings, each parsed on demand by the matching getMasterAttributes
     * method.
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
     * Caches for the parsed MA strings; null means not parsed yet, and because they are public a
     * value assigned directly is returned without parsing.
     */
    public MasterAttributesModel mMasterAttributes1;
    public MasterAttributesModel mMasterAttributes2;
    public MasterAttributesModel mMasterAttributes3;
    public MasterAttributesModel mMasterAttributes4;
    public MasterAttributesModel mMasterAttributes5;

    /**
     * Replaced on every getAttachmentsList call, so it holds only the result of the latest call.
     */
    public List<Attachment> mAttachmentsList;

    /**
     * Parses MA1 on the first call and caches the result. On IOException the cache stays null and
     * the stack trace is printed, so the next call tries again. A parse that returns null is also
     * retried on every call. A result of another type fails the cast with a ClassCastException,
     * which this catch does not handle.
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
     * Same lazy parse and cache as getMasterAttributes1, over MA2.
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
     * Same lazy parse and cache as getMasterAttributes1, over MA3.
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
     * Same lazy parse and cache as getMasterAttributes1, over MA4.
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
     * Same lazy parse and cache as getMasterAttributes1, over MA5.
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
     * Not cached: each call parses Attachments again and overwrites mAttachmentsList. Null text or
     * any exception during parsing yields a new empty list.
     */
    public List<Attachment> getAttachmentsList() {
        try {
            if (this.Attachments == null) {
                // Assigning inside the return keeps the field equal to what the caller receives.
                return mAttachmentsList = new ArrayList<>();
            }
            // The cast is unchecked because of erasure, so wrong element types are not caught
            // here; they fail later, where an element is used as an Attachment.
            mAttachmentsList = (List<Attachment>) new JsonParser().getObject(this.Attachments);
        } catch (Exception e) {
            mAttachmentsList = new ArrayList<>();
        }
        return mAttachmentsList;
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


    /**
     * A null RequireBy is replaced by today's date only in the value returned. The field stays
     * null, so each call computes the date again and a later setter still sees null.
     */
    public Date getRequireBy() {
        if (RequireBy == null) {
            return DateTimeHelper.getTodayDate();
        }
        return RequireBy;
    }

    public void setRequireBy(Date RequireBy) {
        this.RequireBy = RequireBy;
    }


    public Boolean getIsDelted() {
        return IsDelted;
    }

    public void setIsDelted(Boolean IsDelted) {
        this.IsDelted = IsDelted;
    }


    public String getClosingTime() {
        return ClosingTime;
    }

    public void setClosingTime(String ClosingTime) {
        this.ClosingTime = ClosingTime;
    }


    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public Integer getTicketStatus() {
        return TicketStatus;
    }

    public void setTicketStatus(Integer TicketStatus) {
        this.TicketStatus = TicketStatus;
    }

    public Date getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(Date RequestDate) {
        this.RequestDate = RequestDate;
    }

    public UUID getTeamMappingId() {
        return TeamMappingId;
    }

    public void setTeamMappingId(UUID TeamMappingId) {
        this.TeamMappingId = TeamMappingId;
    }

    public String getSeverityName() {
        return SeverityName;
    }

    public void setSeverityName(String SeverityName) {
        this.SeverityName = SeverityName;
    }

    public String getAssignedPersonName() {
        return AssignedPersonName;
    }

    public void setAssignedPersonName(String AssignedPersonName) {
        this.AssignedPersonName = AssignedPersonName;
    }

    public Integer getAssignedPersonId() {
        // A null id is reported as -1, so callers cannot tell an unassigned person from a stored
        // -1.
        return AssignedPersonId == null ? -1 : AssignedPersonId;
    }

    public void setAssignedPersonId(Integer AssignedPersonId) {
        this.AssignedPersonId = AssignedPersonId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public Date getAssignedDate() {
        return AssignedDate;
    }

    public void setAssignedDate(Date AssignedDate) {
        this.AssignedDate = AssignedDate;
    }

    public Integer getClosingMinutes() {
        return ClosingMinutes;
    }

    public void setClosingMinutes(Integer ClosingMinutes) {
        this.ClosingMinutes = ClosingMinutes;
    }

    public Integer getPendingFor() {
        return PendingFor;
    }

    public void setPendingFor(Integer PendingFor) {
        this.PendingFor = PendingFor;
    }

    public Date getClosedDate() {
        return ClosedDate;
    }

    public void setClosedDate(Date ClosedDate) {
        this.ClosedDate = ClosedDate;
    }

    public Integer getAssociateId() {
        // Same -1 substitution for a null AssociateId as getAssignedPersonId.
        return AssociateId == null ? -1 : AssociateId;
    }

    public void setAssociateId(Integer AssociateId) {
        this.AssociateId = AssociateId;
    }

    /**
     * Builds a new list on every call. Null or empty text gives an empty list, and tokens that
     * fail to parse are skipped silently. For example, "12  7 x 30" yields [12, 7, 30].
     */
    public List<Integer> getNotifyToIds() {
        if (StringUtil.isNullOrEmpty(NotifyToIds)) {
            return new ArrayList<>();
        }
        List<Integer> mintNotifyToIds = null;
        // Splits on runs of whitespace. Leading whitespace produces an empty first token, which
        // fails parseInt and is skipped below.
        String[] strArray = NotifyToIds.split("\\s+");
        mintNotifyToIds = new ArrayList<>();
        for (int i = 0; i < strArray.length; i++) {
            try {
                mintNotifyToIds.add(Integer.parseInt(strArray[i].trim()));
            } catch (Exception ex) {

            }
        }
        return mintNotifyToIds;
    }

    public void setNotifyToIds(String NotifyToIds) {
        this.NotifyToIds = NotifyToIds;
    }

    /**
     * Splits on whitespace like getNotifyToIds, so a name containing a space becomes separate
     * entries: "alpha beta gamma" yields three items. Returns a new list on each call.
     */
    public List<String> getNotifyToNames() {
        if (StringUtil.isNullOrEmpty(NotifyToNames)) {
            return new ArrayList<>();
        }
        List<String> mStrNotifyToNames = null;
        String[] strArray = NotifyToNames.split("\\s+");
        mStrNotifyToNames = new ArrayList<>();
        for (int i = 0; i < strArray.length; i++) {
            String notifyTo = strArray[i].trim();
            // Drops the empty token that split produces when the text starts with whitespace.
            if (StringUtil.isNullOrEmpty(notifyTo)) {
                continue;
            }
            mStrNotifyToNames.add(notifyTo);
        }
        return mStrNotifyToNames;
    }

    public void setNotifyToNames(String NotifyToNames) {
        this.NotifyToNames = NotifyToNames;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String RejectionRemarks) {
        this.RejectionRemarks = RejectionRemarks;
    }
}
