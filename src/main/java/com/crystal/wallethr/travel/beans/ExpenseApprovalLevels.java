/*
 * Holds one approval level read by Gson from JSON, with its managers as a list.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class ExpenseApprovalLevels {

    public static final String $TYPE = "ApprovalLevels";

    @SerializedName("LevelNumber")
    public int LevelNumber;
    @SerializedName("IsDeviated")
    public boolean IsDeviated;
    /**
     * Typed UUID, so Gson must parse the JSON string as a UUID; a malformed value fails the read.
     */
    @SerializedName("ClaimWorkFlowDetailsId")
    public UUID ClaimWorkFlowDetailsId;
    @SerializedName("Managers")
    public List<ApiTravelPlanListManagerDetailsModel> Managers;
}
