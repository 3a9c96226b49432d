/*
 * Gson-mapped settlement line for one currency: advance, spent, refunded and final amounts, an
 * exchange rate and a preformatted amount.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class SettlementDetailModel {
    final public static String $TYPE="SettlementDetail";
    /**
     * Keys keep their spelling, as in SettlentCurrency and AdvaceAmount, because each annotation
     * value must match the JSON key for Gson to fill the field.
     */
    @SerializedName("SettlentCurrency")
    public String SettlentCurrency;

    @SerializedName("CurrencyId")
    public Integer CurrencyId;

    @SerializedName("CurrencyCode")
    public String CurrencyCode;

    /**
     * All amounts are boxed Integers and read null when the key is missing.
     */
    @SerializedName("AdvaceAmount")
    public Integer AdvaceAmount;

    @SerializedName("SpentAmount")
    public Integer SpentAmount;

    @SerializedName("Refunded")
    public Integer Refunded;

    @SerializedName("FinalAmount")
    public Integer FinalAmount;

    @SerializedName("Exchangerate")
    public Integer Exchangerate;

    @SerializedName("formattedamount")
    public String formattedamount;
}
