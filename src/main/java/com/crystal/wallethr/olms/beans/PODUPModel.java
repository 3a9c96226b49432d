/*
 * Holds one PODUP entry as delivered in JSON, each private field filled through its Gson
 * SerializedName key, with a plain getter for every field. It has no constructor or setters, so
 * values arrive only by reflection. Fields are boxed, so keys missing from the JSON leave them
 * null.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PODUPModel {

    /**
     * Type name constant, the same text as the class name.
     */
    public static final String $TYPE = "PODUPModel";
    /**
     * Three ids sit side by side: Id, PODUPId and, further down, OLMSPODUPId; nothing here links
     * them.
     */
    @SerializedName("Id")
    private Integer Id;
    @SerializedName("PODUPId")
    private Integer PODUPId;
    @SerializedName("CompanyId")
    private Integer CompanyId;
    @SerializedName("EmployeeId")
    private Integer EmployeeId;
    /**
     * Unlike MyOverTime, no Date field here carries a DateFormat annotation, so date parsing
     * depends only on how the Gson instance is set up.
     */
    @SerializedName("EntryDate")
    private Date EntryDate;
    /**
     * Start and end are each split into a date field and a time field, separate from EntryDate and
     * from FromDate and ToDate at the end.
     */
    @SerializedName("StartingDate")
    private Date StartingDate;
    @SerializedName("StartingTime")
    private Date StartingTime;
    @SerializedName("EndingDate")
    private Date EndingDate;
    @SerializedName("EndingTime")
    private Date EndingTime;
    /**
     * Entry type arrives both as text and as a numeric id.
     */
    @SerializedName("EntryType")
    private String EntryType;
    @SerializedName("EntryTypeId")
    private Integer EntryTypeId;
    @SerializedName("ShiftId")
    private Integer ShiftId;
    @SerializedName("DayStatus")
    private String DayStatus;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("ValidationCompleted")
    private Boolean ValidationCompleted;
    /**
     * Hours is text, matching IPermissionOnDuty.getHours, not a Date as in MyOverTime.
     */
    @SerializedName("Hours")
    private String Hours;
    @SerializedName("EntryMethod")
    private String EntryMethod;
    @SerializedName("ViaValidation")
    private String ViaValidation;
    @SerializedName("AuditRemarks")
    private String AuditRemarks;
    @SerializedName("OLMSPODUPId")
    private Integer OLMSPODUPId;
    @SerializedName("Status")
    private String Status;
    @SerializedName("StatusName")
    private String StatusName;
    @SerializedName("RejectReason")
    private String RejectReason;
    /**
     * Special, RequestedCancel and Cancelled are boxed flags, so each can be null as well as true
     * or false.
     */
    @SerializedName("Special")
    private Boolean Special;
    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;
    @SerializedName("Cancelled")
    private Boolean Cancelled;
    /**
     * FromDate and ToDate sit apart from StartingDate and EndingDate; the class does not relate
     * them.
     */
    @SerializedName("FromDate")
    private Date FromDate;
    @SerializedName("ToDate")
    private Date ToDate;

    public Integer getId() {
        return Id;
    }

    public Integer getPODUPId() {
        return PODUPId;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public Date getStartingDate() {
        return StartingDate;
    }

    public Date getStartingTime() {
        return StartingTime;
    }

    public Date getEndingDate() {
        return EndingDate;
    }

    public Date getEndingTime() {
        return EndingTime;
    }

    public Integer getEntryTypeId() {
        return EntryTypeId;
    }

    public Integer getShiftId() {
        return ShiftId;
    }

    public String getDayStatus() {
        return DayStatus;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getHours() {
        return Hours;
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

    public Integer getOLMSPODUPId() {
        return OLMSPODUPId;
    }

    public String getStatus() {
        return Status;
    }

    public String getRejectReason() {
        return RejectReason;
    }

    public Boolean getSpecial() {
        return Special;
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

    public String getStatusName() {
        return StatusName;
    }

    public String getEntryType() {
        return EntryType;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public Date getToDate() {
        return ToDate;
    }
}
