/*
 * Holds one conveyance expense as Gson reads it from JSON, including its attachment list. It
 * implements Serializable so an instance can go whole through Java serialization, which also needs
 * the runtime list and its elements to be serializable.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AssociateConveyanceDetailsModel implements Serializable {
    public static final String $TYPE = "AssociateConveyanceDetails";

    @SerializedName("ConveyanceDetailId")
    public String ConveyanceDetailId;
    @SerializedName("CompanyConveyanceModesId")
    public String CompanyConveyanceModesId;
    @SerializedName("ExpenseDate")
    public Date ExpenseDate;
    @SerializedName("ConveyanceName")
    public String ConveyanceName;
    @SerializedName("CurrencyID")
    public int CurrencyID;
    @SerializedName("CurrencyCode")
    public String CurrencyCode;
    /**
     * Amounts are int. A fractional JSON value such as 12.5 fails to parse into them.
     */
    @SerializedName("ReimburseAmount")
    public int ReimburseAmount;
    @SerializedName("PaymentMode")
    public String PaymentMode;
    @SerializedName("FromLocation")
    public String FromLocation;
    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("ToLocation")
    public String ToLocation;
    @SerializedName("Amount")
    public int Amount;
    @SerializedName("ConveyanceAttachment")
    public List<LocalConveyanceAttachmentModel> ConveyanceAttachment;
    @SerializedName("Editable")
    public boolean Editable;
    /**
     * A double, unlike the int amount fields, so a fractional rate parses.
     */
    @SerializedName("ExchangeRate")
    public double ExchangeRate;

    /**
     * Has no SerializedName, so Gson maps it under its own field name, position; when the JSON
     * lacks that key it stays 0.
     */
    public int position;
}
