/*
 * Holds the data for a revoke: remarks, an int RevokeAdvisor and three form or entry ids. It has
 * no annotations, so Gson would use the field names exactly as keys. Each getter and setter reads
 * or replaces its public field with no checks, and RevokeAdvisor stays 0 until set.
 */
package com.crystal.wallethr.exit.beans;

public class ExitRevokemodel {
    public String RevokeRemarks;
    public int RevokeAdvisor;
    public String ResignationFormId;
    public String ResignationFormEntryId;
    public String UpdateResignationEntryId;

    public int getRevokeAdvisor() {
        return RevokeAdvisor;
    }

    public void setRevokeAdvisor(int revokeAdvisor) {
        RevokeAdvisor = revokeAdvisor;
    }

    public String getRevokeRemarks() {
        return RevokeRemarks;
    }

    public void setRevokeRemarks(String revokeRemarks) {
        RevokeRemarks = revokeRemarks;
    }

    public String getResignationFormId() {
        return ResignationFormId;
    }

    public void setResignationFormId(String resignationFormId) {
        ResignationFormId = resignationFormId;
    }

    public String getResignationFormEntryId() {
        return ResignationFormEntryId;
    }

    public void setResignationFormEntryId(String resignationFormEntryId) {
        ResignationFormEntryId = resignationFormEntryId;
    }

    public String getUpdateResignationEntryId() {
        return UpdateResignationEntryId;
    }

    public void setUpdateResignationEntryId(String updateResignationEntryId) {
        UpdateResignationEntryId = updateResignationEntryId;
    }
}
