/*
 * Holds one row of pending clearance data parsed by Gson, and has no methods.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ExitPendingClearanceGridModel {
    public static final String $TYPE = "ApiPendingClearenceGridModel";
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("AssociateId")
    public String AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("Photo")
    public String Photo;
    /**
     * Status and ManagerId are ints, so Gson needs numbers for them. A missing key gives 0, and a
     * value that can't be read as an int makes parsing throw.
     */
    @SerializedName("Status")
    public int Status;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("ResignationDate")
    public Date ResignationDate;
    @SerializedName("HRRelievingDate")
    public Date HRRelievingDate;
    @SerializedName("ManagerName")
    public String ManagerName;
    @SerializedName("ManagerId")
    public int ManagerId;
    @SerializedName("RoleId")
    public String RoleId;
    @SerializedName("RoleName")
    public String RoleName;
}
