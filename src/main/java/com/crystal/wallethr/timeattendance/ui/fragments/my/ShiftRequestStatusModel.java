/*
 * Plain bean for one shift request: its id, display texts, raw dates, decision flags and numeric
 * status, read and written only through its getters and setters.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import java.util.UUID;

/**
 * One row of the shift request status list, filled from the GetApiShiftRequestGrid reply. Dates
 * are kept as the server sends them (yyyy-MM-ddTHH:mm:ss); status uses the event request codes.
 */
public class ShiftRequestStatusModel {
    /**
     * Null on a new instance until setShiftId runs; the other object fields start null the same
     * way.
     */
    private UUID shiftId;
    private String shiftName;
    private String statusName;
    /**
     * fromDate, toDate and appliedDate stay raw strings, so any sorting or date display must parse
     * them first.
     */
    private String fromDate;
    private String toDate;
    private String remarks;
    private String appliedDate;
    private String approvalRemarks;
    /**
     * accepted and cancelledOrRejected are independent flags with no check between them here, and
     * both start false.
     */
    private boolean accepted;
    private boolean cancelledOrRejected;
    /**
     * allowEventCancel and allowEventDelete start false, so a row counts as not cancellable and
     * not deletable unless a setter marks it otherwise.
     */
    private boolean allowEventCancel;
    private boolean allowEventDelete;
    /**
     * Numeric request code, 0 on a fresh instance until setStatus runs; statusName carries its
     * display text separately, and nothing here keeps the two in step.
     */
    private int status;
    /** Requester's name; only the approver's list fills it. */
    private String associateName;

    public UUID getShiftId() {
        return shiftId;
    }

    public void setShiftId(UUID shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isCancelledOrRejected() {
        return cancelledOrRejected;
    }

    public void setCancelledOrRejected(boolean cancelledOrRejected) {
        this.cancelledOrRejected = cancelledOrRejected;
    }

    public boolean isAllowEventCancel() {
        return allowEventCancel;
    }

    public void setAllowEventCancel(boolean allowEventCancel) {
        this.allowEventCancel = allowEventCancel;
    }

    public boolean isAllowEventDelete() {
        return allowEventDelete;
    }

    public void setAllowEventDelete(boolean allowEventDelete) {
        this.allowEventDelete = allowEventDelete;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAssociateName() {
        return associateName;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }
}
