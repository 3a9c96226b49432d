/*
 * Holds one hourly on-duty request that Gson fills from JSON, with each field bound to the key
 * named in its @SerializedName annotation. The values are exposed through the IPermissionOnDuty
 * getters and are never changed afterwards, since the class has no setters. getRequestStatus turns
 * the raw Status text into a RequestStatusEnum on every call, while getSpecial and isLastManager
 * always return null here.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiHourlyOD implements IPermissionOnDuty {

    /**
     * Type tag string, equal to the simple class name.
     */
    public static final String $TYPE = "ApiHourlyOD";

    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    @SerializedName("EmployeeName")
    private String EmployeeName;

    @SerializedName("Id")
    private Integer Id;

    @SerializedName("PODUPId")
    private Integer PODUPId;

    @SerializedName("OLMSPODUPId")
    private Integer OLMSPODUPId;

    @SerializedName("EntryDate")
    private Date EntryDate;

    @SerializedName("FromTime")
    private Date FromTime;

    @SerializedName("ToTime")
    private Date ToTime;

    /**
     * Hours is kept as the raw string from the JSON; it is not parsed into a number here.
     */
    @SerializedName("Hours")
    private String Hours;

    @SerializedName("Status")
    private String Status;

    @SerializedName("RejectReason")
    private String RejectReason;

    @SerializedName("Type")
    private String Type;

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
        return EntryDate;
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
     * Maps Status afresh on each call with no caching, unlike ApiLeave.getLeaveStatus, which
     * stores its result.
     */
    @Override
    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    /**
     * Returns null, not false, so callers must treat a null result as a possible value.
     */
    @Override
    public Boolean getSpecial() {
        return null;
    }

    @Override
    public Boolean isLastManager() {
        return null;
    }
}
