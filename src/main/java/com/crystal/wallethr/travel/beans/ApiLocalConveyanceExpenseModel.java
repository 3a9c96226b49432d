/*
 * Represents one local conveyance type option read from JSON and adapts it to IEntryData. Only
 * getFromLocationName returns data, the text field, and getGeneralType returns the fixed tag
 * LocalConveyance. Every other getter returns null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiLocalConveyanceExpenseModel implements IEntryData {

    public static final String $TYPE = "ApiLocalConveyanceExpenseType";

    @SerializedName("id")
    public String id;

    @SerializedName("ConveyanceModeId")
    public String ConveyanceModeId;

    @SerializedName("text")
    public String text;

    /**
     * This does not return the id field; it yields null, so the option id is reachable only
     * through the public field.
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

    @Override
    public String getFromLocationName() {
        return text;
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

    /**
     * The constant tag sets this type apart from other IEntryData implementers in a mixed list,
     * such as ApiPaymentModeTravel with its PaymentMode tag.
     */
    @Override
    public String getGeneralType() {
        return "LocalConveyance";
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
