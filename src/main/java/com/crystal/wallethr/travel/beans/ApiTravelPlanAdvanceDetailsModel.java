/*
 * Holds one travel-advance row from JSON and exposes it through the IAdvanceCurrency interface,
 * mostly as plain getters over the annotated fields. Some fields have no annotation and carry
 * currency and view data on the object; currencyList nests further rows of the same type. Three
 * interface methods return fixed values instead of field data, and toString yields DropDownName.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiTravelPlanAdvanceDetailsModel implements IAdvanceCurrency {
    public static final String $TYPE =  "TravelAdvanceModel";
    @SerializedName("TravelAdvanceID")
    public String TravelAdvanceID;
    @SerializedName("AdvanceType")
    public String AdvanceType;
    @SerializedName("PaymentType")
    public String PaymentType;
    /**
     * All amounts and limits are primitive ints, so a key missing from the JSON leaves 0. A plain
     * 0 cannot tell an absent limit from a real zero limit; IsNoLimit is a separate flag.
     */
    @SerializedName("Amount")
    public int Amount;
    @SerializedName("currencyID")
    public int currencyID;
    @SerializedName("Limit")
    public int Limit;
    @SerializedName("TravelAdvanceLimit")
    public int TravelAdvanceLimit;
    @SerializedName("approvedAmount")
    public int approvedAmount;
    @SerializedName("TravelAdvanceAmount")
    public int TravelAdvanceAmount;
    @SerializedName("IsNoLimit")
    public boolean IsNoLimit;
    @SerializedName("editable")
    public boolean editable;
    @SerializedName("IsAutoCalculateAmount")
    public boolean IsAutoCalculateAmount;
    @SerializedName("IsManagerChangedAmount")
    public boolean IsManagerChangedAmount;
    @SerializedName("IsDeviated")
    public boolean IsDeviated;
    @SerializedName("IsEmployeeGotAdvance")
    public boolean IsEmployeeGotAdvance;
    @SerializedName("ShowDelete")
    public boolean ShowDelete;
    @SerializedName("TravelPLanAdvanceCustomId")
    public String TravelPLanAdvanceCustomId;
    public int advanceCurrencyAmount;
    public int C_Id;
    public String CurrencyName;
    public String CurrencyText;
    public String CurrencyLimit;
    public String ViewType;
    public String DropDownName;
    /**
     * Each element is the same class, so a list can nest further rows with currency lists of their
     * own. The field is null until something assigns it.
     */
    public List<ApiTravelPlanAdvanceDetailsModel> currencyList;


    /**
     * getId returns 0 whatever this object holds, and getTextName and getCurrencyName below return
     * empty strings. Code that reaches this class through IAdvanceCurrency gets no id or names
     * from those calls, even when the C_Id or CurrencyName fields are set.
     */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getTextName() {
        return "";
    }

    @Override
    public String getCurrencyName() {
        return "";
    }

    @Override
    public String getPaymentType() {
        return PaymentType;
    }



    @Override
    public String getTravelPLanAdvanceCustomId() {
        return TravelPLanAdvanceCustomId;
    }

    @Override
    public boolean getIsAutoCalculateAmount() {
        return IsAutoCalculateAmount;
    }

    @Override
    public boolean getIsManagerChangedAmount() {
        return IsManagerChangedAmount;
    }


    @Override
    public boolean getIsDeviated() {
        return IsDeviated;
    }

    @Override
    public boolean getIsEmployeeGotAdvance() {
        return IsEmployeeGotAdvance;
    }

    @Override
    public boolean getShowDelete() {
        return ShowDelete;
    }



    /**
     * The lowercase "get" prefix and the field casing follow the interface's method names.
     * Renaming these methods would stop them from implementing IAdvanceCurrency.
     */
    @Override
    public int getapprovedAmount() {
        return approvedAmount;
    }


    @Override
    public int getTravelAdvanceAmount() {
        return TravelAdvanceAmount;
    }

    @Override
    public int getTravelAdvanceLimit() {
        return TravelAdvanceLimit;
    }

    @Override
    public boolean geteditable() {
        return editable;
    }




    @Override
    public int getLimit() {
        return Limit;
    }

    @Override
    public int getAmount() {
        return Amount;
    }

    @Override
    public String getAdvanceType() {
        return AdvanceType;
    }

    @Override
    public int getcurrencyID() {
        return currencyID;
    }

    @Override
    public String getTravelAdvanceID() {
        return TravelAdvanceID;
    }

    /**
     * Any code that shows these rows through toString shows DropDownName. That text is null unless
     * DropDownName has been set after parsing.
     */
    public String toString(){
        return DropDownName;
    }

    @Override
    public boolean getIsNoLimit() {
        return IsNoLimit;
    }
}
