/*
 * Wraps a settlement response from JSON and exposes it through ISettlementData. Its fields, JSON
 * keys and getters match ApiGeneralExpenseSettlementDetailModel and differ only in the $TYPE
 * constant.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiSettlementDetailModel implements ISettlementData {

    public static final String $TYPE = "ApiSettlementDetail";

    /**
     * getSettlementDetail returns this list itself, so changes a caller makes to it change the
     * model.
     */
    @SerializedName("SettlementDetails")
    public List<SettlementDetailModel> SettlementDetails;

    @SerializedName("TravelType")
    public String TravelType;

    @SerializedName("Total")
    public Integer Total;

    @Override
    public List<SettlementDetailModel> getSettlementDetail() {
        return SettlementDetails;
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
