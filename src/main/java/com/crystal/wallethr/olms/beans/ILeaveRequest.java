/*
 * Read-only view of one leave request: its leave type, date range with day types, day count,
 * reasons, status, and links to leave definition and details records.
 */
package com.crystal.wallethr.olms.beans;

import android.content.Context;

import java.util.Date;

public interface ILeaveRequest {

    Integer getId();

    Integer getLeaveDefinitionId();

    String getCompOffGroupId();

    ApiLeaveType getLeaveType();

    ApiLeaveType getLeaveType(Context context);

    Date getFromDate();

    Date getToDate();

    String getFromDayType();

    String getToDayType();

    Double getLeaveDays();

    String getReason();

    String getRejectReason();

    RequestStatusEnum getLeaveStatus();

    String getType();

    String getStatus();

    Boolean isLastManager();

    Integer getLeaveDetailsId();
}
