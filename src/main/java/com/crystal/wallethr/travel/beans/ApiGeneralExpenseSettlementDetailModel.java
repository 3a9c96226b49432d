/*
 * Wraps a settlement response from JSON and exposes its detail list, total and travel type through
 * ISettlementData, each getter returning its field unchanged.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGeneralExpenseSettlementDetailModel implements ISettlementData {

    public static final String $TYPE = "ApiGeneralExpenseSettlementDetail";

    @SerializedName("SettlementDetails")
    public List<SettlementDetailModel> SettlementDetails;

    @SerializedName("TravelType")
     public String TravelType;

    /**
     * Total is a boxed Integer, so it is null when the key is absent, and unboxing it then throws.
     */
    @SerializedName("Total")
    public Integer  Total;

    @Override
    public List<SettlementDetailModel> getSettlementDetail() {
        return  SettlementDetails;
    }

    @Override
    public Integer getTotal() {
        return Total;
    }


    @Override
    public String getTravelType() {
        return TravelType;
    }
}
