/*
 * Holds one approval level read by Gson and exposes it through IApprovalData, each getter
 * returning its matching field unchanged. Unlike ExpenseApprovalLevels it keeps LevelNumber and
 * ClaimWorkFlowDetailsId as strings and lists ApiManager objects, though both classes carry the
 * same $TYPE value.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.models.ApiManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpenseApprovalLevelsModel implements IApprovalData {

    public static final String $TYPE = "ApprovalLevels";

    @SerializedName("LevelNumber")
    public String LevelNumber;
    @SerializedName("LevelName")
    public String LevelName;
    @SerializedName("IsDeviated")
    public boolean IsDeviated;
    @SerializedName("IsSettlement")
    public boolean IsSettlement;
    @SerializedName("ClaimWorkFlowDetailsId")
    public String ClaimWorkFlowDetailsId;
    @SerializedName("Managers")
    public List<ApiManager> Managers;

    @Override
    public String getLevelNumber() {
        return LevelNumber;
    }

    @Override
    public boolean IsDeviated() {
        return IsDeviated;
    }

    @Override
    public String getLevelName() {
        return LevelName;
    }

    @Override
    public String getClaimWorkFlowDetailsId() {
        return ClaimWorkFlowDetailsId;
    }

    @Override
    public boolean IsSettlement() {
        return IsSettlement;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    @Override
    public List<ApiManager> getManagers() {
        return Managers;
    }
}
