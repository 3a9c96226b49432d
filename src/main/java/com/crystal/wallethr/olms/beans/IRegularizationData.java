/*
 * Read and write contract for one attendance regularization record: date, day status, deviation
 * type, start and end times, requester, approver, reason, status, employee and taken-as value.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface IRegularizationData {

    /**
     * id is a primitive int, so unlike the boxed employeeId it can never be null.
     */
    int getId();

    Date getDate();

    String getDayStatusName();

    String getDayStatusCode();

    String getDeviationType();

    Date getStartTime();

    Date getEndTime();

    String getRequestBy();

    String getReason();

    Integer getEmployeeId();

    String getEmployeeName();

    String getStatus();

    String getRejectReason();

    String getApproveBy();

    String getTakenAs();

    /**
     * Setters cover every value read above; the multi-manager flag, the last-manager flag and the
     * manager id have getters only.
     */
    void setId(int id);

    void setDate(Date date);

    void setDayStatusName(String dayStatusName);

    void setDayStatusCode(String dayStatusCode);

    void setDeviationType(String deviationType);

    void setStartTime(Date startTime);

    void setEndTime(Date endTime);

    void setRequestBy(String requestBy);

    void setReason(String reason);

    void setRejectReason(String rejectReason);

    void setApproveBy(String approveBy);

    void setStatus(String status);

    void setEmployeeName(String employeeName);

    void setEmployeeId(Integer employeeId);

    void setTakenAs(String takenAs);

    Boolean RegularisationMultiManager();

    Boolean getIsLastManager();

    Integer getManagerId();
}
