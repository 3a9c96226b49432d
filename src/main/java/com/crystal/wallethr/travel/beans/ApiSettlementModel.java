/*
 * Holds a full settlement record read from JSON: travel and expense ids, traveller and associate,
 * date range, total and status. It also holds lists of expense lines, settled lines, travel
 * advances, travel entries, travellers, approval managers and conveyance details. It has no
 * methods.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.models.ApiManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiSettlementModel {

    public static final String $TYPE = "SettlementModel";

    @SerializedName("TravelId")
    public int TravelId;

    @SerializedName("TravellerName")
    public String TravellerName;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateName")
    public String AssociateName;

    /**
     * FromDate and ToDate are raw strings here, unlike the Date fields of ApiPlanDataModel, so
     * they are not parsed or checked when the model is read.
     */
    @SerializedName("FromDate")
    public String FromDate;

    /**
     * The JSON keys mix casing, such as totalAmount and expenseDetails against TravelId and
     * Status. Each SerializedName must match the payload spelling exactly, or its field stays at
     * its default.
     */
    @SerializedName("totalAmount")
    public int totalAmount;

    @SerializedName("ToDate")
    public String ToDate;

    @SerializedName("Status")
    public int Status;

    @SerializedName("TravelPlanCustomId")
    public String TravelPlanCustomId;

    @SerializedName("FormattedExpenseId")
    public String FormattedExpenseId;

    /**
     * List fields are null, not empty, when their key is absent or null in the payload.
     */
    @SerializedName("expenseDetails")
    public List<ApiExpenseDetails> expenseDetails;

    @SerializedName("settledDetails")
    public List<SettlementDetailModel> settledDetails;

    @SerializedName("travelAdvance")
    public List<TravelAdvance> travelAdvance;

    @SerializedName("travelDetails")
    public List<ExpenseTravelEntryDetails> travelDetails;

    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;

    @SerializedName("ExpenseId")
    public int ExpenseId;

    @SerializedName("Photo")
    public String Photo;

    @SerializedName("travellerDetails")
    public List<TravelersDetails> travellerDetails;

    @SerializedName("expenseApprovalManager")
    public List<ApiManager> expenseApprovalManager;

    @SerializedName("Domestic")
    public boolean Domestic;

    @SerializedName("TravelType")
    public String TravelType;

    @SerializedName("ConveyanceDetails")
    public List<ApiLocalConveyance> ConveyanceDetails;

    @SerializedName("ExpenseApprovalId")
    public int  ExpenseApprovalId;
}
