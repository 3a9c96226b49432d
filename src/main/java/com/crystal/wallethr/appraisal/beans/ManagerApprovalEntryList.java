/*
 * Holds one associate row awaiting manager approval as read by Gson; unlike the Serializable
 * appraisal beans, it does not implement Serializable.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

public class ManagerApprovalEntryList {
    public final static String $TYPE = "ApiEntryForApprovalModel";

    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateName")
    public String AssociateName;
    /**
     * The appraisal id is a String here, not a UUID, so Gson does not check its form.
     */
    @SerializedName("AssociateAppraisalId")
    public String AssociateAppraisalId;
    @SerializedName("AppraisalPeriodID")
    public int AppraisalPeriodID;
    @SerializedName("Period")
    public String Period;
    @SerializedName("Photo")
    public String Photo;
}
