/*
 * Holds one leave entry as delivered in JSON, mapped field by field through Gson SerializedName
 * keys. Every field is read through a getter, apart from the public Attachments string. Splits and
 * Attachments arrive as JSON text; getSplits and getAttachments parse that text on their first
 * call with JsonParser and keep the resulting lists in fields marked NonDatabaseField, so later
 * calls reuse them.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaveModel {
    /**
     * Type name constant, the same text as the class name.
     */
    public static final String $TYPE = "LeaveModel";
    @SerializedName("Id")
    private Integer Id;
    @SerializedName("LeaveEntryId")
    private Integer LeaveEntryId;
    @SerializedName("CompanyId")
    private Integer CompanyId;
    @SerializedName("EmployeeId")
    private Integer EmployeeId;
    @SerializedName("LeaveDefinitionId")
    private Integer LeaveDefinitionId;
    @SerializedName("LeaveShortName")
    private String LeaveShortName;
    @SerializedName("LeaveLongName")
    private String LeaveLongName;
    @SerializedName("Reason")
    private String Reason;
    @SerializedName("FromDate")
    private Date FromDate;
    @SerializedName("FromDayType")
    private String FromDayType;
    @SerializedName("FromDayTypeName")
    private String FromDayTypeName;
    @SerializedName("ToDate")
    private Date ToDate;
    @SerializedName("ToDayType")
    private String ToDayType;
    @SerializedName("ToDayTypeName")
    private String ToDayTypeName;
    @SerializedName("EntryMethod")
    private String EntryMethod;
    @SerializedName("Status")
    private String Status;
    @SerializedName("StatusName")
    private String StatusName;
    @SerializedName("RejectReason")
    private String RejectReason;
    /**
     * Boxed, so a missing LeaveDays key leaves it null and unboxing would throw.
     */
    @SerializedName("LeaveDays")
    private Double LeaveDays;
    @SerializedName("LTA")
    private String LTA;
    @SerializedName("ViaValidation")
    private String ViaValidation;
    @SerializedName("AuditRemarks")
    private String AuditRemarks;
    @SerializedName("LeaveDetailsId")
    private Integer LeaveDetailsId;
    @SerializedName("CompOffEntryId")
    private Integer CompOffEntryId;
    /**
     * Raw JSON text for the splits, returned unparsed by getStrSplits.
     */
    @SerializedName("Splits")
    private String Splits;
    /**
     * Public, so code can reassign it directly; a reassignment after getAttachments has run is not
     * seen, since the parsed list stays cached.
     */
    @SerializedName("Attachments")
    public String Attachments;
    @SerializedName("ValidationCompleted")
    private Boolean ValidationCompleted;
    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;
    @SerializedName("Cancelled")
    private Boolean Cancelled;
    /**
     * Parsed caches; null means not parsed yet.
     */
    @NonDatabaseField
    private List<ApiLeaveSplit> _Splits;
    @NonDatabaseField
    private List<ApiLeaveAttachments> _Attachments;

    public String getStrSplits() {
        return Splits;
    }

    public Integer getId() {
        return Id;
    }

    public Integer getLeaveEntryId() {
        return LeaveEntryId;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public Integer getLeaveDefinitionId() {
        return LeaveDefinitionId;
    }

    public String getLeaveShortName() {
        return LeaveShortName;
    }

    public String getLeaveLongName() {
        return LeaveLongName;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public String getFromDayType() {
        return FromDayType;
    }

    public Date getToDate() {
        return ToDate;
    }

    public String getToDayType() {
        return ToDayType;
    }

    public Double getLeaveDays() {
        return LeaveDays;
    }

    public String getReason() {
        return Reason;
    }

    public String getRejectReason() {
        return RejectReason;
    }

    public String getEntryMethod() {
        return EntryMethod;
    }

    public String getViaValidation() {
        return ViaValidation;
    }

    public String getAuditRemarks() {
        return AuditRemarks;
    }

    public Integer getLeaveDetailsId() {
        return LeaveDetailsId;
    }

    public String getLTA() {
        return LTA;
    }

    public String getStatus() {
        return Status;
    }

    public Integer getCompOffEntryId() {
        return CompOffEntryId;
    }

    public String getStatusName() {
        return StatusName;
    }

    public String getFromDayTypeName() {
        return FromDayTypeName;
    }

    public String getToDayTypeName() {
        return ToDayTypeName;
    }

    public Boolean getValidationCompleted() {
        return ValidationCompleted;
    }

    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    public Boolean getCancelled() {
        return Cancelled;
    }


    /**
     * Parses Splits once; the cast is unchecked, so only a result that is not a List fails here,
     * while wrong element types surface later when elements are used.
     */
    public List<ApiLeaveSplit> getSplits() {
        if (_Splits == null) {
            try {
                _Splits = (List<ApiLeaveSplit>) new JsonParser().getObject(Splits);
            } catch (Exception e) {
                // Any parse or cast failure caches an empty list, so the bad text is not parsed
                // again and callers get an empty list rather than an exception.
                _Splits = new ArrayList<ApiLeaveSplit>();
            }
        }
        // If getObject returns null without throwing, null is returned and the next call tries
        // again.
        return _Splits;
    }

    public List<ApiLeaveAttachments> getAttachments() {
        if (_Attachments == null) {
            try {
                // Same lazy parse and empty-list fallback as getSplits, applied to the Attachments
                // text.
                _Attachments = (List<ApiLeaveAttachments>) new JsonParser().getObject(Attachments);
            } catch (Exception e) {
                _Attachments = new ArrayList<ApiLeaveAttachments>();
            }
        }
        return _Attachments;
    }
}
