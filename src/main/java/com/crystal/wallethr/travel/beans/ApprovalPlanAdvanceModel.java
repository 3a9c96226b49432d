/*
 * Holds one advance row of a travel plan under approval, as read from JSON. The amounts and limits
 * are ints and the flags are booleans, so a missing key leaves 0 or false.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApprovalPlanAdvanceModel {
    public static final String $TYPE =  "TravelPlanAdvanceModel";

    /**
     * An int id, while ApiTravelPlanAdvanceDetailsModel holds TravelAdvanceID as a String.
     */
    @SerializedName("TravelAdvanceID")
    public int TravelAdvanceID;

    @SerializedName("AdvanceType")
    public String AdvanceType;

    @SerializedName("PaymentType")
    public String PaymentType;

    /**
     * DayBasedLimit and Limit come from separate keys, and nothing here combines them.
     */
    @SerializedName("DayBasedLimit")
    public int DayBasedLimit;

    @SerializedName("Amount")
    public int Amount;

    @SerializedName("TravelAdvanceAmount")
    public int TravelAdvanceAmount;

    @SerializedName("approvedAmount")
    public int approvedAmount;

    /**
     * refundAmount exists only in this advance model, not in ApiTravelPlanAdvanceDetailsModel.
     */
    @SerializedName("refundAmount")
    public int refundAmount;

    @SerializedName("currencyID")
    public int currencyID;

    @SerializedName("currencyName")
    public String currencyName;

    @SerializedName("Limit")
    public int Limit;

    @SerializedName("IsNoLimit")
    public boolean IsNoLimit;

    @SerializedName("editable")
    public boolean editable;

    @SerializedName("ShowDelete")
    public boolean ShowDelete;

    @SerializedName("AdvanceValidation")
    public boolean AdvanceValidation;

    @SerializedName("IsPlanCancelled")
    public boolean IsPlanCancelled;

    @SerializedName("IsMiscellaneousAmountEditable")
    public boolean IsMiscellaneousAmountEditable;

    /**
     * Deviation is split into separate employee and manager flags here, where
     * ApiTravelPlanAdvanceDetailsModel has a single IsDeviated.
     */
    @SerializedName("IsEmployeeDeviated")
    public boolean IsEmployeeDeviated;

    @SerializedName("IsManagerDeviated")
    public boolean IsManagerDeviated;
}
