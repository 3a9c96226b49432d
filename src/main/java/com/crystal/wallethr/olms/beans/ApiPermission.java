/*
 * Carries one permission or on-duty request as read from JSON, with keys bound by Gson's
 * SerializedName, and exposes it only through the IPermissionOnDuty getters. Nothing here sets a
 * field, so values arrive only through deserialization. The status text is turned into an enum on
 * demand.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiPermission implements IPermissionOnDuty {
    public static final String $TYPE = "ApiPermission";
    @SerializedName("Id")
    private Integer Id;

    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    @SerializedName("EmployeeName")
    private String EmployeeName;

    @SerializedName("PODUPId")
    private Integer PODUPId;

    @SerializedName("OLMSPODUPId")
    private Integer OLMSPODUPId;

    /**
     * EntryDate, FromTime and ToTime are parsed by Gson as Date, so the accepted format depends on
     * the Gson instance used.
     */
    @SerializedName("EntryDate")
    private Date EntryDate;

    @SerializedName("FromTime")
    private Date FromTime;

    @SerializedName("ToTime")
    private Date ToTime;

    @SerializedName("Hours")
    private String Hours;

    @SerializedName("Status")
    private String Status;

    @SerializedName("RejectReason")
    private String RejectReason;

    @SerializedName("Type")
    private String Type;

    @SerializedName("Special")
    private Boolean Special;

    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;

    @SerializedName("Cancelled")
    private Boolean Cancelled;

    @SerializedName("Reason")
    private String Reason;

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public String getEmployeeCode() {
        return EmployeeCode;
    }

    @Override
    public String getEmployeeName() {
        return EmployeeName;
    }

    @Override
    public Integer getId() {
        return Id;
    }

    @Override
    public Integer getPODUPId() {
        return PODUPId;
    }

    @Override
    public Integer getOLMSPODUPId() {
        return OLMSPODUPId;
    }

    @Override
    public Date getEntryDate() {
        return this.EntryDate;
    }

    @Override
    public Date getFromTime() {
        return FromTime;
    }

    @Override
    public Date getToTime() {
        return ToTime;
    }

    @Override
    public String getHours() {
        return Hours;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    @Override
    public String getType() {
        return Type;
    }

    @Override
    public Boolean getSpecial() {
        return Special;
    }

    @Override
    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    @Override
    public Boolean getCancelled() {
        return Cancelled;
    }

    @Override
    public String getReason() {
        return Reason;
    }

    /**
     * Converts the raw Status text on each call through RequestStatusEnum.getLeaveStatus, the same
     * mapping used for leave; a null Status is passed to it unchanged.
     */
    @Override
    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(this.getStatus());
    }

    /**
     * Always returns null here, unlike ApiRegularization, which defaults its flag to true; callers
     * must handle null.
     */
    @Override
    public Boolean isLastManager() {
        return null;
    }
}
