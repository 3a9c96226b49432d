/*
 * Groups one pending clearance entry: an entry id, an int checklist status, a mapping id, an
 * untyped asset value and a list of checklist rows. These are set either all at once through the
 * five-argument constructor or one by one through setters.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import java.util.List;

public class PendingClearanceDetails {
    String PendingResignationEntryId;
    int PendingClearanceCheckListStatus;
    String ClearanceMappingId;

    /**
     * Leaves every reference null and the status 0 until the setters run.
     */
    public PendingClearanceDetails() {
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getChecklist.
     */
    public PendingClearanceDetails(String pendingResignationEntryId, int pendingClearanceCheckListStatus, String clearanceMappingId, Object assetdata, List<checklist> checklist) {
        PendingResignationEntryId = pendingResignationEntryId;
        PendingClearanceCheckListStatus = pendingClearanceCheckListStatus;
        ClearanceMappingId = clearanceMappingId;
        this.assetdata = assetdata;
        this.checklist = checklist;
    }

    /**
     * Typed as Object, so whatever a caller sets comes back unchanged and must be cast by whoever
     * reads it.
     */
    Object assetdata;

    List<com.crystal.wallethr.NewScreens_March_2022.Model.checklist> checklist;

    public String getPendingResignationEntryId() {
        return PendingResignationEntryId;
    }

    public void setPendingResignationEntryId(String pendingResignationEntryId) {
        PendingResignationEntryId = pendingResignationEntryId;
    }

    public int getPendingClearanceCheckListStatus() {
        return PendingClearanceCheckListStatus;
    }

    public void setPendingClearanceCheckListStatus(int pendingClearanceCheckListStatus) {
        PendingClearanceCheckListStatus = pendingClearanceCheckListStatus;
    }

    public String getClearanceMappingId() {
        return ClearanceMappingId;
    }

    public void setClearanceMappingId(String clearanceMappingId) {
        ClearanceMappingId = clearanceMappingId;
    }

    public List<checklist> getChecklist() {
        return checklist;
    }

    public void setChecklist(List<checklist> checklist) {
        this.checklist = checklist;
    }

    public Object getAssetdata() {
        return assetdata;
    }

    public void setAssetdata(Object assetdata) {
        this.assetdata = assetdata;
    }
}
