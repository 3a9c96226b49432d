/*
 * Describes one local conveyance expense as read from JSON: route, date, payment details, amount
 * with its currency and exchange rate, the linked travel id and its attachments.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiLocalConveyance {

    public static final String $TYPE = "LocalConveyance";

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("ConveyanceName")
    public String ConveyanceName;

    @SerializedName("PaymentType")
    public String PaymentType;

    @SerializedName("PaymentMode")
    public String PaymentMode;

    /**
     * ExpenseDate stays as the raw string from the payload, so it is not parsed or checked here.
     */
    @SerializedName("ExpenseDate")
    public String ExpenseDate;

    @SerializedName("FromLocation")
    public String FromLocation;

    @SerializedName("LocalConveyanceId")
    public String LocalConveyanceId;

    @SerializedName("ToLocation")
    public String ToLocation;

    /**
     * Amount and CurrencyId are int, so the payload must send whole numbers. A fractional amount
     * fails parsing rather than being rounded.
     */
    @SerializedName("Amount")
    public int Amount;

    @SerializedName("ConveyanceAttachment")
    public List<ApiLocalConveyanceAttachment> ConveyanceAttachment;

    @SerializedName("TravelId")
    public int  TravelId;

    @SerializedName("CurrencyCode")
    public String CurrencyCode;

    @SerializedName("CurrencyId")
    public int CurrencyId;

    /**
     * ExchangeRate is a double, so unlike Amount it accepts fractional values; a missing key
     * leaves 0.0.
     */
    @SerializedName("ExchangeRate")
    public double  ExchangeRate;
}
