/*
 * Gson-mapped approver entry for a travel plan, carrying the associate's id, code and name, the
 * plan approval id, a status code, and editable and Select flags.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class Manager {
    final public static String TAG="Manager";
    @SerializedName("AssociateId")
    public int AssociateId;

    @SerializedName("TravelPlanApprovalID")
    public int TravelPlanApprovalID;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateName")
    public String AssociateName;

    /**
     * The int and boolean fields default to 0 or false when their key is absent from the JSON.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("editable")
    public boolean editable;

    @SerializedName("Select")
    public boolean Select;
}
