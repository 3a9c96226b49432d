/*
 * Holds one regularization request as delivered in JSON, each private field filled through its
 * Gson SerializedName key, with a plain getter for every field. Without a constructor or setters,
 * values arrive only by reflection, and keys missing from the JSON leave fields null.
 */
package com.crystal.wallethr.olms.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RegularizationModel {
    /**
     * Type name constant, the same text as the class name.
     */
    public static final String $TYPE = "RegularizationModel";
    @SerializedName("DeviationRequestId")
    private Integer DeviationRequestId;
    @SerializedName("EmployeeId")
    private Integer EmployeeId;
    @SerializedName("CompanyId")
    private Integer CompanyId;
    /**
     * In expressions inside this class a bare Date refers to this field, not the java.util.Date
     * class; declarations such as the ones below still read Date as the type.
     */
    @SerializedName("Date")
    private Date Date;
    @SerializedName("DeviationType")
    private String DeviationType;
    @SerializedName("DayStatusCode")
    private String DayStatusCode;
    @SerializedName("DayStatusName")
    private String DayStatusName;
    /**
     * TakenAs has a separate TakenAsName field, as Status has StatusName.
     */
    @SerializedName("TakenAs")
    private String TakenAs;
    @SerializedName("StartTime")
    private Date StartTime;
    @SerializedName("EndTime")
    private Date EndTime;
    @SerializedName("RequestBy")
    private String RequestBy;
    @SerializedName("Status")
    private String Status;
    @SerializedName("Reason")
    private String Reason;
    @SerializedName("StatusName")
    private String StatusName;
    @SerializedName("TakenAsName")
    private String TakenAsName;

    public Integer getDeviationRequestId() {
        return DeviationRequestId;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public Date getDate() {
        return Date;
    }

    public String getDeviationType() {
        return DeviationType;
    }

    public String getDayStatusCode() {
        return DayStatusCode;
    }

    public String getDayStatusName() {
        return DayStatusName;
    }

    public String getTakenAs() {
        return TakenAs;
    }

    public Date getStartTime() {
        return StartTime;
    }

    public Date getEndTime() {
        return EndTime;
    }

    public String getRequestBy() {
        return RequestBy;
    }

    public String getStatus() {
        return Status;
    }

    public String getReason() {
        return Reason;
    }

    public String getStatusName() {
        return StatusName;
    }

    public String getTakenAsName() {
        return TakenAsName;
    }
}
