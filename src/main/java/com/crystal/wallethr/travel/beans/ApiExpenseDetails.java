/*
 * Gson-mapped expense row that carries the amounts, limits, location, currency and GST details of
 * one claim line, with attached files listed in expenseAttachment. It implements Serializable so
 * whole rows can be written through Java serialization.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and copies written before the change then fail to load.
 */
public class ApiExpenseDetails implements Serializable {
    public static final String $TYPE = "ExpenseDetails";
    @SerializedName("WithOutBillLimit")
    public int WithOutBillLimit;
    @SerializedName("TravelId")
    public int TravelId;
    @SerializedName("BillBasedLimit")
    public boolean BillBasedLimit;
    @SerializedName("expenseAttachment")
    public List<ExpenseAttachment> expenseAttachment;
    /**
     * Amount, ClassificationLimit and LimitAmount are Strings, while ClaimAmount, ReimburseAmount
     * and the limits are ints. Gson fills an int only from a whole number, so a value such as 12.5
     * under an int key makes parsing throw.
     */
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("CountryId")
    public int CountryId;
    @SerializedName("CityTypeName")
    public String CityTypeName;
    @SerializedName("ExpenseDetailId")
    public String ExpenseDetailId;
    @SerializedName("ExpenseTypeId")
    public String ExpenseTypeId;
    @SerializedName("AttachBill")
    public boolean AttachBill;
    @SerializedName("WithBillLimit")
    public int WithBillLimit;
    @SerializedName("OverallLimitIsThere")
    public boolean OverallLimitIsThere;
    @SerializedName("CityText")
    public String CityText;
    @SerializedName("Reason")
    public String Reason;
    @SerializedName("ClassificationLimit")
    public String ClassificationLimit;
    @SerializedName("LimitDisplay")
    public int LimitDisplay;
    @SerializedName("ClaimAmount")
    public int ClaimAmount;
    /**
     * ExpenseToDate and ExpenseDate are parsed with the Gson instance's date handling and stay
     * null when absent.
     */
    @SerializedName("ExpenseToDate")
    public Date ExpenseToDate;
    @SerializedName("CityType")
    public String CityType;
    /**
     * Gson builds CityTypeId and CityId from UUID strings; text that is not in UUID form makes
     * parsing throw.
     */
    @SerializedName("CityTypeId")
    public UUID CityTypeId;
    @SerializedName("PaymentType")
    public String PaymentType;
    @SerializedName("ClaimCurrencyCode")
    public String ClaimCurrencyCode;
    @SerializedName("CurrencyId")
    public int CurrencyId;
    @SerializedName("ExchangeRate")
    public int ExchangeRate;
    @SerializedName("GSTType")
    public String GSTType;
    @SerializedName("LocationName")
    public String LocationName;
    @SerializedName("ClaimCurrencyID")
    public int ClaimCurrencyID;
    @SerializedName("ExpenseType")
    public String ExpenseType;
    @SerializedName("ReimburseAmount")
    public int ReimburseAmount;
    @SerializedName("ClassificationName")
    public String ClassificationName;
    @SerializedName("PaymentDesc")
    public String PaymentDesc;
    @SerializedName("ExpenseLocationName")
    public String ExpenseLocationName;
    /**
     * Primitive flags such as Deviated, NoLimit and Editable read false when their keys are
     * missing.
     */
    @SerializedName("Deviated")
    public boolean Deviated;
    @SerializedName("CityId")
    public UUID CityId;
    @SerializedName("NoOverAllLimit")
    public boolean NoOverAllLimit;
    @SerializedName("ExpenseClassificationId")
    public String ExpenseClassificationId;
    @SerializedName("NoLimit")
    public boolean NoLimit;
    @SerializedName("Editable")
    public boolean Editable;
    @SerializedName("ExpenseDate")
    public Date ExpenseDate;
    @SerializedName("IsMultiEntryDateApplicable")
    public boolean IsMultiEntryDateApplicable;
    @SerializedName("CurrencyName")
    public String CurrencyName;
    @SerializedName("LimitCurrency")
    public String LimitCurrency;
    @SerializedName("LimitAmount")
    public String LimitAmount;
    @SerializedName("NormalLimit")
    public int NormalLimit;

}
