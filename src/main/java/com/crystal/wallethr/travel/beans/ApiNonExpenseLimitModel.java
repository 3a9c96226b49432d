/*
 * Holds a spending limit from JSON: the amount, plus a flag read from the key IsNoLimit into the
 * field NoLimit.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiNonExpenseLimitModel {

    @SerializedName("IsNoLimit")
    public boolean NoLimit;

    @SerializedName("Amount")
    public int Amount;

    public int getAmount() {
        return Amount;
    }

    public boolean getNoLimit() {
        return NoLimit;
    }
}
