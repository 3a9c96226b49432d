/*
 * Wraps the approval response: a list of period choices and a list of associate rows, each filled
 * by Gson from its keyed array.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagerApprovalEntryMainModel {
    public final static String $TYPE = "ApiEntryForApprovalModel";

    @SerializedName("ApprovalPeriods") public List<ManagerApprovalEntryPeriods> ApprovalPeriods;
    @SerializedName("ApiManagerApprovalDetails") public List<ManagerApprovalEntryList> ApiManagerApprovalDetails;
}
