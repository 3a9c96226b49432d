/*
 * Gson-mapped currency option that implements IAdvanceCurrency, so it can sit in the same lists as
 * advance rows. Only getId, getTextName, getCurrencyName and toString return its own fields. Every
 * other method returns 0, false or an empty string, whatever the JSON held.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiCurrencyDataModel implements IAdvanceCurrency {
    public static final String $TYPE = "ApiCurrencyDataModel";
    @SerializedName("CurrencyName")
    public String CurrencyName;
    @SerializedName("Text")
    public String Text;
    /**
     * Primitive, so a missing Id key reads as 0 rather than null.
     */
    @SerializedName("Id")
    public int Id;

    @Override
    public int getId() {
        return Id;
    }

    /**
     * Returns 0 rather than Id; use getId for this currency's identifier.
     */
    @Override
    public int getcurrencyID() {
        return 0;
    }

    @Override
    public String getTextName() {
        return Text;
    }

    @Override
    public String getPaymentType() {
        return "";
    }

    @Override
    public String getTravelPLanAdvanceCustomId() {
        return "";
    }

    @Override
    public String getTravelAdvanceID() {
        return "";
    }

    @Override
    public int getLimit() {
        return 0;
    }

    @Override
    public String getAdvanceType() {
        return "";
    }

    @Override
    public int getapprovedAmount() {
        return 0;
    }

    @Override
    public boolean getShowDelete() {
        return false;
    }

    @Override
    public boolean getIsEmployeeGotAdvance() {
        return false;
    }

    @Override
    public int getTravelAdvanceLimit() {
        return 0;
    }

    @Override
    public int getTravelAdvanceAmount() {
        return 0;
    }

    @Override
    public boolean geteditable() {
        return false;
    }

    @Override
    public boolean getIsAutoCalculateAmount() {
        return false;
    }

    @Override
    public boolean getIsDeviated() {
        return false;
    }

    @Override
    public boolean getIsManagerChangedAmount() {
        return false;
    }

    @Override
    public boolean getIsNoLimit() {
        return false;
    }

    @Override
    public String getCurrencyName() {
        return CurrencyName;
    }

    /**
     * Returns CurrencyName, so anything that renders this object through toString shows the
     * currency name.
     */
    @Override
    public String toString() {
        return CurrencyName;
    }

    @Override
    public int getAmount() {
        return 0;
    }
}
