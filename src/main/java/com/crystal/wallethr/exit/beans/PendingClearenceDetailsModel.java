/*
 * Groups associate data, the SettingsdataMoel clearance settings, a list of checklist roles, a
 * checklist status code and two resignation entry ids, all parsed by Gson.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingClearenceDetailsModel {
    public static final String $TYPE = "PendingClearenceModel";
    @SerializedName("associatedata")
    public AssociateDataModel associatedata;
    @SerializedName("settingsdata")
    public SettingsdataMoel settingsdata;
    @SerializedName("checklistdata")
    public List<CheckListRoles> checklistdata;
    /**
     * Primitive int, so a missing key reads as 0.
     */
    @SerializedName("PendingClearanceCheckListStatus")
    public int PendingClearanceCheckListStatus;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    /**
     * Unannotated, so Gson reads it under its own field name.
     */
    public String ReasonforNotClearing;
    @SerializedName("PendingResignationEntryId")
    public String PendingResignationEntryId;
}
