/*
 * Gson-mapped expense payload for one travel plan. It nests the expense rows, travel entries,
 * travellers, approval levels and conveyance entries, with flags that govern editing, saving and
 * currency changes.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ApiExpenseDetailsMainModel {
    public static final String $TYPE = "ExpenseModel";
    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;
    @SerializedName("FormattedExpenseId")
    public String FormattedExpenseId;
    /**
     * ExpenseId is a String here while TravelID is an int, so an absent ExpenseId is null but an
     * absent TravelID is 0.
     */
    @SerializedName("ExpenseId")
    public String ExpenseId;
    @SerializedName("TravelStartDate")
    public Date TravelStartDate;
    @SerializedName("TravelEntryDetails")
    public List<ExpenseTravelEntryDetails> TravelEntryDetails;
    /**
     * Read from the lower-case key travellerDetails; Gson matches names by exact case.
     */
    @SerializedName("travellerDetails")
    public List<TravelersDetails> travellerDetails;
    @SerializedName("ExpenseApproval")
    public List<ExpenseApprovalLevelsModel> ExpenseApproval;
    @SerializedName("ConveyanceEntry")
    public List<AssociateConveyanceDetailsModel> ConveyanceEntry;
    @SerializedName("TravelID")
    public int TravelID;
    @SerializedName("Editable")
    public boolean Editable;
    @SerializedName("DomesticTravel")
    public boolean DomesticTravel;
    @SerializedName("AllowTOSave")
    public boolean AllowTOSave;
    @SerializedName("CurrencyEditable")
    public boolean CurrencyEditable;
    @SerializedName("TravelEndDate")
    public Date TravelEndDate;
    @SerializedName("TravelType")
    public String TravelType;
    /**
     * Holds the same ApiExpenseDetails rows as ApiExpenseApprovalDetailModel's ExpenseEntry; null
     * when absent.
     */
    @SerializedName("ExpenseEntry")
    public List<ApiExpenseDetails> ExpenseEntry;
    @SerializedName("IsLocationMandatory")
    public boolean IsLocationMandatory;
    @SerializedName("DomesticCurrencyCode")
    public String DomesticCurrencyCode;
    @SerializedName("DomesticCurrencyId")
    public int DomesticCurrencyId;
}
