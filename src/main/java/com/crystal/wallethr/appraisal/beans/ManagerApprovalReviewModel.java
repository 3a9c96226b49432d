/*
 * Holds one associate row on the manager review list, with each field read by Gson from its
 * @SerializedName key.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

public class ManagerApprovalReviewModel {
    public final static String $TYPE = "ApiManagerReviewModel";

    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("Photo")
    public String Photo;
    /**
     * A String, so Gson accepts any text here without checking it as a UUID.
     */
    @SerializedName("AssociateAppraisalId")
    public String AssociateAppraisalId;
    @SerializedName("AppraisalPeriodID")
    public int AppraisalPeriodID;
    @SerializedName("Period")
    public String Period;
}
