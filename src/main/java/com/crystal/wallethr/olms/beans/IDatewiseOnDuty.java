/*
 * Read-only view of one on-duty request covering a from and to date, with start and end day types,
 * the day count, reasons, approval status and cancel flags.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface IDatewiseOnDuty {

    Integer getId();

    Integer getEmployeeId();

    String getEmployeeCode();

    String getEmployeeName();

    Double getODDays();

    Date getFromDate();

    Date getToDate();

    String getFromDayType();

    String getToDayType();

    String getReason();

    String getRejectReason();

    RequestStatusEnum getRequestStatus();

    String getType();

    String getStatus();

    Boolean isLastManager();

    Boolean getRequestedCancel();

    Boolean getCancelled();

}
