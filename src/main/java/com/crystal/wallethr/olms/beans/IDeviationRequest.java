/*
 * Read-only view of one attendance deviation request for a single date: start and end times,
 * deviation and day status, leave details, who requested and approved it, and its status.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface IDeviationRequest {

    public int getDeviationRequestId();

    public int getEmployeeId();

    public Date getDeviationDate();

    public Date getStartTime();

    public Date getEndTime();

    public String getReason();

    public String getRemarks();

    public String getDeviationType();

    public String getDayStatusCode();

    public String getDayStatusName();

    public LeaveDayTypeEnum getLeaveDayType();

    public String getLeaveStatus();

    public String getRequestStatus();

    public RequestStatusEnum getDeviationStatus();

    public String getApproveBy();

    public String getRequestBy();
}
