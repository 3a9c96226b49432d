/*
 * Holds one manager entry in an expense approval as Gson reads it from JSON, with no logic of its
 * own.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ExpenseApprovalManager {

    public static final String $TYPE = "Manager";

    @SerializedName("ExpenseApprovalId")
    public int ExpenseApprovalId;
    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("Photo")
    public String Photo;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("LevelName")
    public String LevelName;
    @SerializedName("Select")
    public boolean Select;
    /**
     * Bound to the lowercase key editable, unlike the capitalised keys around it, so JSON sending
     * Editable leaves this false.
     */
    @SerializedName("editable")
    public boolean editable;
    @SerializedName("Remarks")
    public String Remarks;
}
