/*
 * Gson-mapped single expense line: expense type and classification, claim currency and amount,
 * exchange rate, expense dates and location, limit settings, city details, GST type, and flags for
 * deviation, bill attachment, multi-date entry and editing. It implements Serializable, and
 * TravelExpenseModel embeds one as its ExpenseDetail.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Every field type here (int, boolean, String, Date, UUID) is Serializable, which Java
 * serialization requires. No serialVersionUID is declared, so Java computes one from the class's
 * shape, and adding or removing a field makes earlier serialized instances unreadable.
 */
public class TravelExpenseDetails implements Serializable {
    final public static String $TYPE="ExpenseDetails";

    @SerializedName("ReimburseAmount")
    public int ReimburseAmount;

    @SerializedName("ExpenseTypeId")
    public String ExpenseTypeId;

    @SerializedName("ExpenseType")
    public String ExpenseType;

    /**
     * ClaimCurrencyID and CurrencyId are distinct int fields under distinct keys, and each reads 0
     * when missing.
     */
    @SerializedName("ClaimCurrencyID")
    public int ClaimCurrencyID;

    @SerializedName("ClaimCurrencyCode")
    public String ClaimCurrencyCode;


    @SerializedName("ClassificationName")
    public String ClassificationName;

    @SerializedName("ExpenseClassificationId")
    public String ExpenseClassificationId;

    @SerializedName("PaymentType")
    public String PaymentType;

    @SerializedName("Deviated")
    public boolean Deviated;

    @SerializedName("ExchangeRate")
    public int ExchangeRate;

    @SerializedName("ClaimAmount")
    public int ClaimAmount;

    @SerializedName("ExpenseDate")
    public Date ExpenseDate;

    @SerializedName("ExpenseToDate")
    public Date ExpenseToDate;

    @SerializedName("ExpenseLocationName")
    public String ExpenseLocationName;

    /**
     * NormalLimit, WithBillLimit, WithOutBillLimit and LimitDisplay are ints that default to 0.
     * NoLimit, NoOverAllLimit, OverallLimitIsThere and BillBasedLimit are booleans that default to
     * false.
     */
    @SerializedName("NormalLimit")
    public int NormalLimit;

    @SerializedName("NoLimit")
    public boolean NoLimit;

    @SerializedName("WithBillLimit")
    public int WithBillLimit;

    @SerializedName("WithOutBillLimit")
    public int WithOutBillLimit;

    @SerializedName("NoOverAllLimit")
    public boolean NoOverAllLimit;

    @SerializedName("OverallLimitIsThere")
    public boolean OverallLimitIsThere;

    @SerializedName("Reason")
    public String Reason;

    @SerializedName("CurrencyId")
    public int CurrencyId;

    @SerializedName("BillBasedLimit")
    public boolean BillBasedLimit;

    @SerializedName("ExpenseDetailId")
    public String ExpenseDetailId;

    @SerializedName("LimitCurrency")
    public String LimitCurrency;

    @SerializedName("LimitDisplay")
    public int LimitDisplay;

    /**
     * Gson's built-in UUID adapter reads the JSON string form; null stays null.
     */
    @SerializedName("CityId")
    public UUID CityId;

    @SerializedName("CityTypeId")
    public UUID CityTypeId;

    @SerializedName("CityType")
    public String CityType;

    @SerializedName("CityText")
    public String CityText;

    @SerializedName("GSTType")
    public String GSTType;

    @SerializedName("CountryId")
    public int CountryId;

    @SerializedName("AttachBill")
    public boolean AttachBill;

    /**
     * Same key as TravelExpenseModel.IsMultiEntryDateApplicable, but here a primitive that reads
     * false when missing.
     */
    @SerializedName("IsMultiEntryDateApplicable")
    public boolean IsMultiEntryDateApplicable;

    @SerializedName("Editable")
    public boolean Editable;
}
