/*
 * Wraps the manager rating response: the associates' rating rows plus one BellAttributeName shared
 * by the whole list.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagerApprovalRatingMainModel {
    public final static String $TYPE = "ApiAssociatesRatingDataForManager";

    @SerializedName("RatingAssociates")
    public List<ManagerApprovalRatingModel> RatingAssociates;

    @SerializedName("BellAttributeName")
    public String BellAttributeName;

}
