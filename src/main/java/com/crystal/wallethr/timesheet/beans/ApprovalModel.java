/*
 * Approval data assembled through setters: the timesheet ids to act on, an approval type, a Status
 * code and rejection remarks. The fields have no @SerializedName, so Gson uses the field names
 * themselves as keys under its default naming policy, for example timesheetId and ApprovalType.
 */
package com.crystal.wallethr.timesheet.beans;

import java.util.List;

public class ApprovalModel {
    public List<String> timesheetId;
    public String ApprovalType;
    public int Status;
    public String RejectionRemarks;


    public List<String> getTimesheetId() {
        return timesheetId;
    }

    public void setTimesheetId(List<String> timesheetId) {
        this.timesheetId = timesheetId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    public String getApprovalType() {
        return ApprovalType;
    }

    public void setApprovalType(String approvalType) {
        ApprovalType = approvalType;
    }
}
