/*
 * Represents one city option from JSON, with type, country, UUID id and a city-required flag, and
 * adapts it to IEntryData. getFromLocationName and toString both give Text, and getId gives the
 * UUID as a string. getGeneralType gives an empty string, and the other getters give null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiTRNCityTypeModel implements IEntryData {

    public static final String $TYPE = "ApiTRNCityTypeModel";

    @SerializedName("Type")
    public Integer Type;

    @SerializedName("CountryId")
    public Integer CountryId;

    @SerializedName("Id")
    public UUID Id;

    @SerializedName("IsCityRequired")
    public Boolean IsCityRequired;

    @SerializedName("Text")
    public String Text;

    /**
     * Text.toString() returns Text itself, so default rendering of the object shows the city text,
     * and a null Text throws NullPointerException here.
     */
    @Override
    public String toString() {
        return Text.toString();
    }



    @Override
    public String getFromLocationName() {

        return Text;
    }

    /**
     * String.valueOf on a null Id yields the text "null" rather than throwing, so a missing id
     * reaches callers as that four-letter string.
     */
    @Override
    public String getId() {
        return String.valueOf(Id);
    }

    @Override
    public String getGeneralType() {
        return "";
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
