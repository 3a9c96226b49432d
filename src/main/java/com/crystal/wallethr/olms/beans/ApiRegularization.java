/*
 * Holds one attendance regularisation request, annotated both for a local table (FieldName, IsID)
 * and for Gson (SerializedName), and implements IRegularizationData through plain getters and
 * setters. The fields are public, so code can also read and write them directly. Reading a field
 * directly skips the defaults that three getters apply: a null IsLastManager reads as true, a null
 * RegularisationMultiManager as false and a null ManagerId as -1.
 */
package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiRegularization implements IRegularizationData {
    public static final String $type = "ApiRegularization";
    /**
     * Unlike the other fields it has no FieldName or SerializedName, so its column and JSON key
     * come from whatever the mappers do with the name id by default. As a primitive int it reads 0
     * until set.
     */
    @IsID
    public int id;
    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    public Integer EmployeeId;
    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    public String EmployeeName;
    /**
     * The field named Date does not hide the type: in declarations such as getDate's return type,
     * Date still resolves to java.util.Date, because Java looks up type names there.
     */
    @FieldName("Date")
    @SerializedName("Date")
    public Date Date;
    @FieldName("DeviationType")
    @SerializedName("DeviationType")
    public String DeviationType;
    @FieldName("DayStatusCode")
    @SerializedName("DayStatusCode")
    public String DayStatusCode;
    @FieldName("DayStatusName")
    @SerializedName("DayStatusName")
    public String DayStatusName;
    @FieldName("TakenAs")
    @SerializedName("TakenAs")
    public String TakenAs;
    @FieldName("StartTime")
    @SerializedName("StartTime")
    public Date StartTime;
    @FieldName("EndTime")
    @SerializedName("EndTime")
    public Date EndTime;
    @FieldName("ApproveBy")
    @SerializedName("ApproveBy")
    public String ApproveBy;
    @FieldName("RequestBy")
    @SerializedName("RequestBy")
    public String RequestBy;
    @FieldName("Status")
    @SerializedName("Status")
    public String Status;
    @FieldName("Reason")
    @SerializedName("Reason")
    public String Reason;
    @FieldName("RejectReason")
    @SerializedName("RejectReason")
    public String RejectReason;
    @FieldName("RegularisationMultiManager")
    @SerializedName("RegularisationMultiManager")
    public Boolean RegularisationMultiManager;
    @FieldName("IsLastManager")
    @SerializedName("IsLastManager")
    public Boolean IsLastManager;
    @FieldName("ManagerId")
    @SerializedName("ManagerId")
    public Integer ManagerId;

    /**
     * Null becomes true, so only an explicit false from the data yields false.
     */
    @Override
    public Boolean getIsLastManager() {
        if (this.IsLastManager == null) {
            return true;
        }
        return IsLastManager;
    }

    /**
     * Named like the field rather than as a getter; null becomes false, so only an explicit true
     * reports multi-manager handling.
     */
    @Override
    public Boolean RegularisationMultiManager() {

        if (this.RegularisationMultiManager == null) {
            return false;
        }
        return RegularisationMultiManager;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public void setEmployeeId(Integer employeeId) {
        this.EmployeeId = employeeId;
    }

    @Override
    public String getEmployeeName() {
        return EmployeeName;
    }

    @Override
    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    @Override
    public Date getDate() {
        return Date;
    }

    @Override
    public void setDate(Date date) {
        Date = date;
    }

    @Override
    public String getDeviationType() {
        return DeviationType;
    }

    @Override
    public void setDeviationType(String deviationType) {
        DeviationType = deviationType;
    }

    @Override
    public String getDayStatusCode() {
        return DayStatusCode;
    }

    @Override
    public void setDayStatusCode(String dayStatusCode) {
        DayStatusCode = dayStatusCode;
    }

    @Override
    public String getDayStatusName() {
        return DayStatusName;
    }

    @Override
    public void setDayStatusName(String dayStatusName) {
        DayStatusName = dayStatusName;
    }

    @Override
    public String getTakenAs() {
        return TakenAs;
    }

    @Override
    public void setTakenAs(String takenAs) {
        TakenAs = takenAs;
    }

    @Override
    public Date getStartTime() {
        return StartTime;
    }

    @Override
    public void setStartTime(Date startTime) {
        StartTime = startTime;
    }

    @Override
    public Date getEndTime() {
        return EndTime;
    }

    @Override
    public void setEndTime(Date endTime) {
        EndTime = endTime;
    }

    @Override
    public String getApproveBy() {
        return ApproveBy;
    }

    @Override
    public void setApproveBy(String approveBy) {
        ApproveBy = approveBy;
    }

    @Override
    public String getRequestBy() {
        return RequestBy;
    }

    @Override
    public void setRequestBy(String requestBy) {
        RequestBy = requestBy;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String getReason() {
        return Reason;
    }

    @Override
    public void setReason(String reason) {
        Reason = reason;
    }

    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    @Override
    public void setRejectReason(String rejectReason) {
        RejectReason = rejectReason;
    }


    /**
     * Returns -1 when ManagerId is null, so callers test for -1 rather than null.
     */
    @Override
    public Integer getManagerId() {
        if (this.ManagerId == null) {
            return -1;
        }
        return ManagerId;
    }
}
