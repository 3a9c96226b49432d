/*
 * Plain holder for one revert row: associate identity, attendance date, related dates and
 * validation log entries, plus two flags RevertAdapter reads. isSelected is the checkbox state the
 * adapter keeps in step with its selection map, and isPostToPayroll locks a row out of select-all
 * and disables its checkbox.
 */
package com.crystal.wallethr.validationProcess.Revert;

import java.util.List;

class RevertDataModel {
    private boolean isChecked;
    private String associateId;
    private String associateCode;
    private String associateName;
    private String attendanceDate;
    private List<String> dependentDate;
    private List<ValidationLog> validationLog;
    /**
     * Defaults to false, leaving a row selectable unless set.
     */
    private boolean isPostToPayroll;
    /**
     * Starts false; RevertAdapter.updateList overwrites it from the selection map, so a model's
     * own value matters only before that.
     */
    private boolean isSelected=false;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getAssociateId() {
        return associateId;
    }

    public void setAssociateId(String associateId) {
        this.associateId = associateId;
    }

    public String getAssociateCode() {
        return associateCode;
    }

    public void setAssociateCode(String associateCode) {
        this.associateCode = associateCode;
    }

    public String getAssociateName() {
        return associateName;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public boolean isPostToPayroll() {
        return isPostToPayroll;
    }

    public void setPostToPayroll(boolean postToPayroll) {
        isPostToPayroll = postToPayroll;
    }

    public List<ValidationLog> getValidationLog() {
        return validationLog;
    }

    public void setValidationLog(List<ValidationLog> validationLog) {
        this.validationLog = validationLog;
    }

    public List<String> getDependentDate() {
        return dependentDate;
    }

    public void setDependentDate(List<String> dependentDate) {
        this.dependentDate = dependentDate;
    }
}
