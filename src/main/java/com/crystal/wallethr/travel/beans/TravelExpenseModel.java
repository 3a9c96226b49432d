/*
 * Gson-mapped expense claim as a whole: travel and expense ids, permission flags for saving,
 * editing, currency and deleting, status, dates, approval level, settlement state and display ids.
 * It also holds one TravelExpenseDetails line and an associate conveyance detail model. Every
 * field is a boxed or reference type, so anything the JSON omits reads as null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TravelExpenseModel {
    final public static String $TYPE="ApiExpenseModel";
    /**
     * Integer ids, held apart from the display strings FormattedTravelId and FormattedExpenseId.
     */
    @SerializedName("TravelID")
    public Integer TravelID;

    @SerializedName("ExpenseId")
    public Integer ExpenseId;

    /**
     * Every flag below is a boxed Boolean, so check for null before using one in a condition, or
     * unboxing will throw.
     */
    @SerializedName("AllowTOSave")
    public Boolean AllowTOSave;

    @SerializedName("DomesticTravel")
    public Boolean DomesticTravel;

    @SerializedName("CanEdit")
    public Boolean CanEdit;

    @SerializedName("Editable")
    public Boolean Editable;

    @SerializedName("CurrencyEditable")
    public Boolean CurrencyEditable;

    @SerializedName("CanDelete")
    public Boolean CanDelete;

    /**
     * Numeric status with a separate StatusName string; nothing in this class keeps the two in
     * step.
     */
    @SerializedName("Status")
    public Integer Status;

    @SerializedName("StatusName")
    public String StatusName;

    @SerializedName("ToDate")
    public Date ToDate;

    @SerializedName("FromDate")
    public Date FromDate;

    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;

    @SerializedName("travellersCount")
    public Boolean travellersCount;

    @SerializedName("deleteOption")
    public Boolean deleteOption;

    @SerializedName("EditApprovalManagerCheckbox")
    public Boolean EditApprovalManagerCheckbox;

    /**
     * One expense line, not a list; null when the key is absent.
     */
    @SerializedName("ExpenseDetail")
    public TravelExpenseDetails ExpenseDetail;

    @SerializedName("ClaimDeviation")
    public Boolean ClaimDeviation;

    /**
     * LevelNumber and LevelName arrive as separate keys and are not linked in code.
     */
    @SerializedName("LevelNumber")
    public Integer LevelNumber;

    @SerializedName("LevelName")
    public String LevelName;

    @SerializedName("NoOfPlanWithoutSettlement")
    public Boolean NoOfPlanWithoutSettlement;

    @SerializedName("IsMultiEntryDateApplicable")
    public Boolean IsMultiEntryDateApplicable;

    @SerializedName("IsLocationMandatory")
    public Boolean IsLocationMandatory;

    /**
     * Integer rather than Boolean, unlike the flags around it.
     */
    @SerializedName("SettlementDone")
    public Integer SettlementDone;

    @SerializedName("ShowDraft")
    public Boolean ShowDraft;

    @SerializedName("ShowEditDelete")
    public Boolean ShowEditDelete;

    /**
     * Conveyance detail kept beside ExpenseDetail; either may be null on its own.
     */
    @SerializedName("ConveyanceExpenseDetail")
    public AssociateConveyanceDetailsModel ConveyanceExpenseDetail;

    @SerializedName("FormattedExpenseId")
    public String FormattedExpenseId;

    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;
}
