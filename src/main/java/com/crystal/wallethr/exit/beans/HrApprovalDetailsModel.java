/*
 * Wraps an HRApprovalModel under the hrapproval key together with a top-level CheckList, separate
 * from the one inside that model.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HrApprovalDetailsModel {
    public static final String $TYPE = "ApiHRApprovalModel";
    @SerializedName("hrapproval")
    public HRApprovalModel hrapproval;
    @SerializedName("CheckList")
    public List<CheckListRoleManagerSelectionModel> CheckList;
}
