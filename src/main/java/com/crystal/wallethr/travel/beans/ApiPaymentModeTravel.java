/*
 * Represents one payment mode option from JSON and adapts it to IEntryData. getFromLocationName
 * returns its Text and getGeneralType the fixed tag PaymentMode; every other getter returns null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiPaymentModeTravel implements IEntryData{

    public static final String $TYPE = "ApiPaymentModeforTravel";

    @SerializedName("Id")
    public String Id;

    @SerializedName("Text")
    public String Text;

    /**
     * This returns null rather than the Id field, so the option's id is reachable only through the
     * public field.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getStayType() {
        return null;
    }

    @Override
    public Date getTravelDate() {
        return null;
    }

    @Override
    public String getLocationName() {
        return null;
    }

    /**
     * The display text goes out through getFromLocationName, the same slot that
     * ApiLocalConveyanceExpenseModel and ApiTRNCityTypeModel use for their text.
     */
    @Override
    public String getFromLocationName() {
        return Text;
    }

    @Override
    public String getTicketBooking() {
        return null;
    }

    @Override
    public String getTravelPurpose() {
        return null;
    }

    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public String getTravelMode() {
        return null;
    }

    @Override
    public String getGeneralType() {
        return "PaymentMode";
    }

    @Override
    public String getRemarks() {
        return null;
    }

    @Override
    public String getFromLocation() {
        return null;
    }

    @Override
    public String getToCountry() {
        return null;
    }

    @Override
    public String getFromCountry() {
        return null;
    }
}
