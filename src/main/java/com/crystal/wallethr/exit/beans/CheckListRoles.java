/*
 * Groups one role's checklist for a resignation: role and manager ids and names, the clearance
 * mapping and resignation entry ids, and its CheckListItem entries. Gson fills all of these from
 * the annotated keys.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckListRoles {
    public  static final String $TYPE="CheckListRoles";

    @SerializedName("RoleId")
    public String RoleId;
    @SerializedName("ClearanceMappingId")
    public String ClearanceMappingId;
    @SerializedName("ManagerName")
    public String ManagerName;
    @SerializedName("ManagerId")
    public String ManagerId;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("RoleName")
    public String RoleName;
    @SerializedName("Checklist")
    public List<CheckListItem> Checklist;
}
