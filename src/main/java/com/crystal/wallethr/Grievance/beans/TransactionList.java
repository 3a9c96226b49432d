/*
 * Holds one step in a grievance's history: grievance id, numeric status with its display name,
 * date and time, who assigned it to whom, remarks and an anonymity flag. GrievanceEntryModel keeps
 * a list of these records.
 */
package com.crystal.wallethr.Grievance.beans;

public class TransactionList {

    /**
     * GrievanceId and Status are ints here, reading 0 when never set, whereas GrievanceEntryModel
     * stores its id and status as Strings.
     */
    private int GrievanceId;
    private int Status;

    public int getGrievanceId() {
        return GrievanceId;
    }

    public void setGrievanceId(int grievanceId) {
        GrievanceId = grievanceId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Date and time are kept as two separate Strings; nothing here joins or parses them.
     */
    private String GrievanceDate;

    public String getGrievanceDate() {
        return GrievanceDate;
    }

    public void setGrievanceDate(String grievanceDate) {
        GrievanceDate = grievanceDate;
    }

    public String getGrievanceTime() {
        return GrievanceTime;
    }

    public void setGrievanceTime(String grievanceTime) {
        GrievanceTime = grievanceTime;
    }

    public String getAssignBy() {
        return AssignBy;
    }

    public void setAssignBy(String assignBy) {
        AssignBy = assignBy;
    }

    public String getAssignTo() {
        return AssignTo;
    }

    public void setAssignTo(String assignTo) {
        AssignTo = assignTo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public boolean isAnnonymous() {
        return Annonymous;
    }

    public void setAnnonymous(boolean annonymous) {
        Annonymous = annonymous;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    private String GrievanceTime;
    private String AssignBy;
    private String AssignTo;
    private String Remarks;
    /**
     * Primitive boolean, so a record never given a value reads false.
     */
    private boolean Annonymous;
    private String StatusName;


}
