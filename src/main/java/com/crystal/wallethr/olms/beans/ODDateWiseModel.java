/*
 * Holds one date-wise on-duty entry as delivered in JSON, each private field filled through its
 * Gson SerializedName key. With no constructor or setters, values arrive only by reflection, and
 * every field has a plain getter. Fields are boxed, so any key missing from the JSON leaves its
 * field null.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ODDateWiseModel {
    /**
     * Type name constant, the same text as the class name.
     */
    public static final String $TYPE = "ODDateWiseModel";
    @SerializedName("ODDetailsId")
    private Integer ODDetailsId;
    @SerializedName("CompanyId")
    private Integer CompanyId;
    @SerializedName("EmployeeId")
    private Integer EmployeeId;
    @SerializedName("FromDate")
    private Date FromDate;
    /**
     * Day type and its name arrive as two separate fields; the to-date pair below works the same
     * way.
     */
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
    @SerializedName("StatusName")
    private String StatusName;
    @SerializedName("ValidationCompleted")
    private Boolean ValidationCompleted;
    /**
     * Day count as a boxed Double; check for null before unboxing.
     */
    @SerializedName("ODDays")
    private Double ODDays;
    /**
     * ODStatus and StatusName are separate fields; nothing here derives one from the other.
     */
    @SerializedName("ODStatus")
    private String ODStatus;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("RejectReason")
    private String RejectReason;
    /**
     * The cancel request and the cancelled state are kept as two flags.
     */
    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;
    @SerializedName("Cancelled")
    private Boolean Cancelled;
    /**
     * Group id is text, unlike the Integer ids above.
     */
    @SerializedName("LeaveODGroupId")
    private String LeaveODGroupId;
    /**
     * Include flags are boxed; treat null as its own case rather than as false.
     */
    @SerializedName("IncludeWeekOff")
    private Boolean IncludeWeekOff;
    @SerializedName("IncludeHoliday")
    private Boolean IncludeHoliday;

    public Integer getODDetailsId() {
        return ODDetailsId;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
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

    public Double getODDays() {
        return ODDays;
    }

    public String getODStatus() {
        return ODStatus;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getRejectReason() {
        return RejectReason;
    }

    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    public Boolean getCancelled() {
        return Cancelled;
    }

    public String getLeaveODGroupId() {
        return LeaveODGroupId;
    }

    public Boolean getIncludeWeekOff() {
        return IncludeWeekOff;
    }

    public Boolean getIncludeHoliday() {
        return IncludeHoliday;
    }

    public String getFromDayTypeName() {
        return FromDayTypeName;
    }

    public String getToDayTypeName() {
        return ToDayTypeName;
    }

    public String getStatusName() {
        return StatusName;
    }

    public Boolean getValidationCompleted() {
        return ValidationCompleted;
    }
}
