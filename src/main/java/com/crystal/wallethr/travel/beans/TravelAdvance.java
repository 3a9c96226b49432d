/*
 * Gson-mapped travel advance in one currency: advance and spent amounts, a refund, the currency id
 * and name, the advance type, and values for another currency with its total and exchange rate.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class TravelAdvance {
    final public static String $TYPE="TravelAdvance";
    @SerializedName("AdvanceAmount")
    public int AdvanceAmount;

    @SerializedName("SpentAmount")
    public int SpentAmount;

    /**
     * Refund and the other-currency fields arrive as Strings, while AdvanceAmount and SpentAmount
     * are ints, so arithmetic across them needs parsing first.
     */
    @SerializedName("Refund")
    public String Refund;

    @SerializedName("CurrencyId")
    public int CurrencyId;

    @SerializedName("TravelAdvanceId")
    public int TravelAdvanceId;

    @SerializedName("CurrencyName")
    public String CurrencyName;

    @SerializedName("AdvanceType")
    public String AdvanceType;

    @SerializedName("OtherCurrencyId")
    public String OtherCurrencyId;

    @SerializedName("OtherCurrencyToTalAmount")
    public String OtherCurrencyToTalAmount;

    @SerializedName("OtherCurrencyExchangeRate")
    public String OtherCurrencyExchangeRate;
}
