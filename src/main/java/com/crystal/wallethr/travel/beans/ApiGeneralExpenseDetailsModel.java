/*
 * Holds a non-travel expense as read from JSON by Gson: its ids, status, permission and GST flags,
 * currency, a single detail record, the list of entries and the approval levels. It has no
 * methods; callers read the public fields directly.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGeneralExpenseDetailsModel {

    public static final String $TYPE = "NonTravelExpenseModel";

    /**
     * ExpenseId is a String here, while ApiGeneralExpenseApprovalModel keeps it as an int, so
     * passing ids between them needs a conversion.
     */
    @SerializedName("ExpenseId")
    public String ExpenseId;

    @SerializedName("FormattedExpenseId")
    public String FormattedExpenseId;

    @SerializedName("CurrencyEditable")
    public boolean CurrencyEditable;

    @SerializedName("deleteOption")
    public boolean deleteOption;

    @SerializedName("GSTApplicable")
    public boolean GSTApplicable;

    @SerializedName("Editable")
    public boolean Editable;

    @SerializedName("EditApprovalManagerCheckbox")
    public boolean EditApprovalManagerCheckbox;


    @SerializedName("ShowDraft")
    public boolean ShowDraft;


    @SerializedName("StatusName")
    public String StatusName;

    @SerializedName("Status")
    public int Status;

    @SerializedName("SettlementDone")
    public int SettlementDone;

    @SerializedName("GSTCalculateTaxAmountRequired")
    public boolean GSTCalculateTaxAmountRequired;

    @SerializedName("DomesticCurrencyCode")
    public String DomesticCurrencyCode;

    @SerializedName("DomesticTravel")
    public boolean DomesticTravel;

    /**
     * This is read as a boolean, so the payload must send true or false under that key, and a
     * numeric value fails parsing.
     */
    @SerializedName("NoOfPlanWithoutSettlement")
    public boolean NoOfPlanWithoutSettlement;

    @SerializedName("ClaimDeviation")
    public boolean ClaimDeviation;


    @SerializedName("ExpenseDetail")
    public ApiExpenseDetails ExpenseDetail;

    @SerializedName("ExpenseEntry")
    public List<ApiExpenseDetails> ExpenseEntry;

    @SerializedName("ExpenseApproval")
    public List<ExpenseApprovalLevelsModel> ExpenseApproval;
}
