/*
 * Read-only contract for a regularization record, exposing its status, dates, the associate it
 * concerns, approval flags and amount fields, so callers can read any implementing class the same
 * way.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import java.util.Date;

public interface IRegularization {
    /**
     * get_id returns an int and getId returns a String; they are two separate accessors.
     */
    int get_id();

    int getStatus();

    String getStatusName();

    Date getEntryDate();

    Date getAppliedDate();

    String getEntryBy();

    String getApprovalLevelId();

    boolean isRejected();

    int getAssociateId();

    String getId();

    String getError();

    String getAssociate();

    String getPhoto();

    String getRegularizationMethod();

    String getRegularizationName();

    /**
     * Boxed return types let an implementation return null for days or minutes, so callers must
     * check before unboxing.
     */
    Double getDays();

    Integer getMins();

    String getRemarks();

    String getEventTypeName();

    String getEventTypeId();

    boolean isCanForward();

    boolean isCanApprove();

    String getDayTypeName();

    String getValidationGroupName();

    String getValidationGroupId();

    String getShiftName();
}
