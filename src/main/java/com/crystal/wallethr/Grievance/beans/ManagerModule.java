/*
 * Holds one grievance row as shown to a manager: the associate's code, name, photo and department,
 * the grievance id, date, nature and remarks, an anonymity flag, a numeric status and workflow
 * fields. All fields are private and reached only through getters and setters, which store and
 * return values unchanged.
 */
package com.crystal.wallethr.Grievance.beans;

public class ManagerModule {

    private String AssociateCode;
    private String AssociateName;
    private String GrievanceId;
    private String GrievanceDate;
    private String NatureOfGrievance;
    private String EmployeRemarks;
    /**
     * A boolean here, so an unset value reads false; GrievanceEntryModel keeps its Annonymous as a
     * String.
     */
    private boolean Annonymous;
    /**
     * Photo is a plain String; this class does not load or decode it.
     */
    private String Photo;
    private String Department;

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    /**
     * StatusId is an int that reads 0 when never set, while GrievanceEntryModel carries its Status
     * as a String.
     */
    private int StatusId;
    /**
     * IsEnableForward and CurrentWorkflowLevelID are both Strings, so any comparison with numbers
     * or booleans is left to the caller.
     */
    private String IsEnableForward;
    private String CurrentWorkflowLevelID;

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }



    public String getIsEnableForward() {
        return IsEnableForward;
    }

    public void setIsEnableForward(String isEnableForward) {
        IsEnableForward = isEnableForward;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public String getGrievanceId() {
        return GrievanceId;
    }

    public void setGrievanceId(String grievanceId) {
        GrievanceId = grievanceId;
    }

    public String getGrievanceDate() {
        return GrievanceDate;
    }

    public void setGrievanceDate(String grievanceDate) {
        GrievanceDate = grievanceDate;
    }

    public String getNatureOfGrievance() {
        return NatureOfGrievance;
    }

    public void setNatureOfGrievance(String natureOfGrievance) {
        NatureOfGrievance = natureOfGrievance;
    }

    public String getEmployeRemarks() {
        return EmployeRemarks;
    }

    public void setEmployeRemarks(String employeRemarks) {
        EmployeRemarks = employeRemarks;
    }

    public boolean isAnnonymous() {
        return Annonymous;
    }

    public void setAnnonymous(boolean annonymous) {
        Annonymous = annonymous;
    }

    public String getCurrentWorkflowLevelID() {
        return CurrentWorkflowLevelID;
    }

    public void setCurrentWorkflowLevelID(String currentWorkflowLevelID) {
        CurrentWorkflowLevelID = currentWorkflowLevelID;
    }


}
