/*
 * Holds one approve-or-reject decision for the event change approval screen, built from a listed
 * request and the manager's remark, then serialized with Gson as the body of the submit request.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import java.util.UUID;

public class EventChangeApprovalDataModel {
    /**
     * Gson writes each field under its own name by default, so the capitalised Id and the
     * isDateWise field reach the server as exactly those keys; renaming a field changes the
     * request body.
     */
    private UUID Id;
    private String statusName;
    private String entryBy;
    /**
     * Numeric decision code set by the screen: 1000 for approve and 999 for reject, sent together
     * with the matching statusName text.
     */
    private int status;
    private boolean canApprove;
    private boolean isDateWise;
    private int fromDayType;
    private int toDayType;
    private String remarks;
    private UUID entryVia;

    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        Id = id;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getEntryBy() {
        return entryBy;
    }

    public void setEntryBy(String entryBy) {
        this.entryBy = entryBy;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCanApprove() {
        return canApprove;
    }

    public void setCanApprove(boolean canApprove) {
        this.canApprove = canApprove;
    }

    public boolean isDateWise() {
        return isDateWise;
    }

    public void setDateWise(boolean dateWise) {
        isDateWise = dateWise;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public UUID getEntryVia() {
        return entryVia;
    }

    public void setEntryVia(UUID entryVia) {
        this.entryVia = entryVia;
    }

    public int getFromDayType() {
        return fromDayType;
    }

    public void setFromDayType(int fromDayType) {
        this.fromDayType = fromDayType;
    }

    public int getToDayType() {
        return toDayType;
    }

    public void setToDayType(int toDayType) {
        this.toDayType = toDayType;
    }
}
