/*
 * Read-only view of an excess-time approval record; ApiExcessTimeApproval implements it, and its
 * onBeforeSave uses this type for the stored row it looks up.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import java.util.UUID;

public interface IExcessTime {

    int get_id();

    String getExcessTimeApprovalId();

    int getAssociateId();

    int getRequestedMins();

    int getEntryBy();

    int getStatus();

    String getBlocks();

    boolean isSelfEntry();

    boolean isCanApprove();

    boolean isCanForward();

    UUID getApprovalLevelId();

    int getWorkflowType();

    String getStatusName();

    String getAssociate();

    int getNO_OverTime();

    boolean isRequestRemarksMandatory();

    int getEntryType();

    String getAssociateCode();

    String getAssociateName();

    String getPhoto();

    /**
     * ApiExcessTimeApproval returns null here.
     */
    String getRequestDataModel();
}
