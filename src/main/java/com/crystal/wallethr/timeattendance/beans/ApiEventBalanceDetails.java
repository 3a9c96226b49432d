/*
 * Groups the balance entries for one event type as Gson reads them; the list is null, not empty,
 * when the JSON has no EventBalance key.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiEventBalanceDetails {
    public final static String $TYPE = "ApiEventBalanceDetails";
    @SerializedName("EventBalance")
    List<ApiEventBalanceInfo> EventBalance;
    @SerializedName("EventTypeId")
    String EventTypeId;

    public String getEventTypeId() {
        return EventTypeId;
    }

    public List<ApiEventBalanceInfo> getEventBalance() {
        return EventBalance;
    }
}
