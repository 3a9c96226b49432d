/*
 * Read-only view of one permission or on-duty entry for an employee, with a time window, hours,
 * reasons, status, and cancel and special flags.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface IPermissionOnDuty {

    Integer getId();

    Integer getOLMSPODUPId();

    Integer getEmployeeId();

    String getEmployeeCode();

    String getEmployeeName();

    /**
     * Hours is text, not a number.
     */
    String getHours();

    String getReason();

    String getRejectReason();

    RequestStatusEnum getRequestStatus();

    String getType();

    String getStatus();

    Boolean isLastManager();

    Boolean getCancelled();

    Boolean getRequestedCancel();

    Boolean getSpecial();

    Integer getPODUPId();

    Date getFromTime();

    Date getToTime();

    Date getEntryDate();
}
