/*
 * Describes one approval level of a resignation workflow, with its number, name, flags and the
 * managers at that level. Gson parses it, and it is exposed through the travel package's
 * IApprovalData interface.
 */
package com.crystal.wallethr.exit.beans;

import com.crystal.wallethr.models.ApiManager;
import com.crystal.wallethr.travel.beans.IApprovalData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExitResignationApprovalDetails implements IApprovalData{
    public static final String $TYPE="ApprovalLevels";
    @SerializedName("ClaimWorkFlowDetailsId")
    public String ClaimWorkFlowDetailsId;
    /**
     * ResignationWorkFlowDetailsId and IsHR have no accessor in this class, so code that holds
     * only the IApprovalData view can't reach them.
     */
    @SerializedName("ResignationWorkFlowDetailsId")
    public String ResignationWorkFlowDetailsId;
    @SerializedName("IsDeviated")
    public boolean IsDeviated;
    @SerializedName("IsHR")
    public boolean IsHR;
    @SerializedName("IsSettlement")
    public boolean IsSettlement;
    @SerializedName("LevelName")
    public String LevelName;
    /**
     * LevelNumber is kept as a String, so sorting by it compares text: "10" sorts before "2"
     * unless the caller converts it first.
     */
    @SerializedName("LevelNumber")
    public String LevelNumber;
    @SerializedName("Managers")
    public List<ApiManager> Managers;

    @Override
    public String getLevelNumber() { return LevelNumber; }

    @Override
    public boolean IsDeviated() { return IsDeviated; }

    @Override
    public String getLevelName() { return LevelName; }

    @Override
    public String getClaimWorkFlowDetailsId() { return ClaimWorkFlowDetailsId; }

    @Override
    public boolean IsSettlement() { return IsSettlement; }

    @Override
    public List<ApiManager> getManagers() { return Managers; }
}
