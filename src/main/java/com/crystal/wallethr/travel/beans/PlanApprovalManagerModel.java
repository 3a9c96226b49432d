/*
 * Gson-mapped record of one approver at one approval level, with photo, code, name, level name and
 * the remarks given.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class PlanApprovalManagerModel{
    final public static String $TYPE="PlanApprovalManager";
    @SerializedName("Photo")
    public String Photo;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("LevelName")
    public String LevelName;

    /**
     * Primitive int, so a missing level reads as 0.
     */
    @SerializedName("ApprovalLevel")
    public int ApprovalLevel;

    @SerializedName("ApprovalRemarks")
    public String ApprovalRemarks;

    @SerializedName("AssociateName")
    public String AssociateName;
}
