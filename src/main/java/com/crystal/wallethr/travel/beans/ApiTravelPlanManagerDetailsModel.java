/*
 * Holds one approval level of a travel plan, with its number, name, deviation flag and list of
 * managers, and exposes it through IApprovalData. Four interface methods return fields.
 * IsSettlement and getClaimWorkFlowDetailsId return fixed values.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.models.ApiManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class ApiTravelPlanManagerDetailsModel implements IApprovalData {
    public static final String $TYPE = "PlanManagerModel";

    @SerializedName("LevelNumber")
    public String LevelNumber;

    @SerializedName("listManagers")
    public List<ApiManager> listManagers;

    @SerializedName("IsDeviated")
    public boolean IsDeviated;

    @SerializedName("LevelName")
    public String LevelName;

    @SerializedName("PlanWorkFlowDetailsId")
    public UUID PlanWorkFlowDetailsId;

    @SerializedName("ClaimWorkFlowDetailsId")
    public String ClaimWorkFlowDetailsId;

    @SerializedName("IsFinance")
    public boolean IsFinance;

    @SerializedName("IsSettlement")
    public boolean IsSettlement;

    @Override
    public String getLevelNumber() {
        return LevelNumber;
    }

    /**
     * The method and the field share the name IsDeviated, which Java allows because one is called
     * and the other is read.
     */
    @Override
    public boolean IsDeviated() {
        return IsDeviated;
    }

    @Override
    public String getLevelName() {
        return LevelName;
    }

    @Override
    public List<ApiManager> getManagers() {
        return listManagers;
    }

    /**
     * Returns false even when the IsSettlement field was parsed as true. Read the field directly
     * to get the parsed value.
     */
    @Override
    public boolean IsSettlement() {
        return false;
    }

    /**
     * Returns null regardless of the parsed ClaimWorkFlowDetailsId field.
     */
    @Override
    public String getClaimWorkFlowDetailsId() {
        return null;
    }
}
