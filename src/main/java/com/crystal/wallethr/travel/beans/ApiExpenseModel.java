/*
 * Gson-mapped expense list item with ids, status, dates, permission flags and one nested expense
 * or conveyance detail. Every field is boxed, so a key missing from the JSON stays null rather
 * than 0 or false. Unboxing such a value throws NullPointerException, so callers must check each
 * one first.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiExpenseModel {
    public static final String $TYPE = "ApiExpenseModel";
    @SerializedName("ExpenseId")
    public Integer ExpenseId;
    @SerializedName("EditApprovalManagerCheckbox")
    public Boolean EditApprovalManagerCheckbox;
    @SerializedName("ClaimDeviation")
    public Boolean ClaimDeviation;
    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;
    /**
     * Declared Boolean, so Gson expects a JSON true or false under travellersCount.
     */
    @SerializedName("travellersCount")
    public Boolean travellersCount;
    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;
    @SerializedName("SettlementDone")
    public Integer SettlementDone;
    @SerializedName("ToDate")
    public Date ToDate;
    /**
     * Read from the lower-case key deleteOption.
     */
    @SerializedName("deleteOption")
    public Boolean deleteOption;
    @SerializedName("Editable")
    public Boolean Editable;
    @SerializedName("AllowTOSave")
    public Boolean AllowTOSave;
    @SerializedName("StatusName")
    public String StatusName;
    @SerializedName("FormattedExpenseId")
    public String FormattedExpenseId;
    @SerializedName("NoOfPlanWithoutSettlement")
    public Boolean NoOfPlanWithoutSettlement;
    @SerializedName("TravelID")
    public Integer TravelID;
    @SerializedName("ShowEditDelete")
    public Boolean ShowEditDelete;
    @SerializedName("LevelNumber")
    public Integer LevelNumber;
    @SerializedName("ShowDraft")
    public Boolean ShowDraft;
    /**
     * Parsed with the ApiExpenseDetails mapping, so changes to that class change how this item
     * parses; ConveyanceExpenseDetail works the same way with its own class.
     */
    @SerializedName("ExpenseDetail")
    public ApiExpenseDetails ExpenseDetail;
    @SerializedName("CanDelete")
    public Boolean CanDelete;
    @SerializedName("FromDate")
    public Date FromDate;
    @SerializedName("Status")
    public Integer Status;
    @SerializedName("CurrencyEditable")
    public Boolean CurrencyEditable;
    @SerializedName("DomesticTravel")
    public Boolean DomesticTravel;
    @SerializedName("ConveyanceExpenseDetail")
    public AssociateConveyanceDetailsModel ConveyanceExpenseDetail;
    @SerializedName("CanEdit")
    public Boolean CanEdit;
    @SerializedName("IsMultiEntryDateApplicable")
    public Boolean IsMultiEntryDateApplicable;
    @SerializedName("IsLocationMandatory")
    public Boolean IsLocationMandatory;
    @SerializedName("LevelName")
    public String LevelName;

}
