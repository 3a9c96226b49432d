/*
 * Carries one grievance entry as the employee sees it: ids, date, nature, remarks, status,
 * resolution details and flags, plus the list of TransactionList records attached to it. Every
 * value is held as given, with no parsing or checks. Most fields are public, so they can be read
 * directly or through the matching getter and setter.
 */
package com.crystal.wallethr.Grievance.beans;

import java.util.List;

public class GrievanceEntryModel {

    public String GrievanceEntryid;
    public String GrievanceDate;
    public String GrievanceNature;
    public String NatureofGrievanceid;
    public String EmployeRemarks;
    public String Status;
    public String RelatedToManager;
    /**
     * Annonymous is kept as a String here, while ManagerModule and TransactionList hold a
     * same-named value as a boolean.
     */
    public String Annonymous;
    public String ResolvedBy;

    public String ReslovedDate;
    /**
     * CanAppeal is a primitive boolean, so an entry never given a value reads false; its getter is
     * named getCanAppeal, not isCanAppeal.
     */
    public boolean CanAppeal;

    public String ShowAgree;

    /**
     * Editable is private, unlike most fields, so it is reached only through isEditable and
     * setEditable.
     */
    private boolean Editable;

    public boolean isEditable() {
        return Editable;
    }

    public void setEditable(boolean editable) {
        Editable = editable;
    }

    /**
     * Returns the stored list object itself, so a caller that adds or removes items changes this
     * model; the list is null until setTransactionList runs.
     */
    public List<TransactionList> getTransactionList() {
        return TransactionList;
    }

    public void setTransactionList(List<TransactionList> transactionList) {
        TransactionList = transactionList;
    }

    public String getStringStatus() {
        return StringStatus;
    }

    public void setStringStatus(String stringStatus) {
        StringStatus = stringStatus;
    }

    /**
     * StringStatus is a second status field next to Status; the two are set independently and
     * nothing here keeps them in step.
     */
    public String StringStatus;
    private List<TransactionList> TransactionList;

    public String getGrievanceEntryid() {
        return GrievanceEntryid;
    }

    public void setGrievanceEntryid(String grievanceEntryid) {
        GrievanceEntryid = grievanceEntryid;
    }

    public String getGrievanceDate() {
        return GrievanceDate;
    }

    public void setGrievanceDate(String grievanceDate) {
        GrievanceDate = grievanceDate;
    }

    public String getGrievanceNature() {
        return GrievanceNature;
    }

    public void setGrievanceNature(String grievanceNature) {
        GrievanceNature = grievanceNature;
    }

    public String getNatureofGrievanceid() {
        return NatureofGrievanceid;
    }

    public void setNatureofGrievanceid(String natureofGrievanceid) {
        NatureofGrievanceid = natureofGrievanceid;
    }

    public String getEmployeRemarks() {
        return EmployeRemarks;
    }

    public void setEmployeRemarks(String employeRemarks) {
        EmployeRemarks = employeRemarks;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRelatedToManager() {
        return RelatedToManager;
    }

    public void setRelatedToManager(String relatedToManager) {
        RelatedToManager = relatedToManager;
    }

    public String getAnnonymous() {
        return Annonymous;
    }

    public void setAnnonymous(String annonymous) {
        Annonymous = annonymous;
    }

    public String getResolvedBy() {
        return ResolvedBy;
    }

    public void setResolvedBy(String resolvedBy) {
        ResolvedBy = resolvedBy;
    }

    public String getReslovedDate() {
        return ReslovedDate;
    }

    public void setReslovedDate(String reslovedDate) {
        ReslovedDate = reslovedDate;
    }

    public boolean getCanAppeal() {
        return CanAppeal;
    }

    public void setCanAppeal(boolean canAppeal) {
        CanAppeal = canAppeal;
    }

    public String getShowAgree() {
        return ShowAgree;
    }

    public void setShowAgree(String showAgree) {
        ShowAgree = showAgree;
    }
}
