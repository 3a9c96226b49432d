/*
 * Adapts an id-and-text pair from JSON to IEntryData as a purpose-of-travel entry. Only getId,
 * getGeneralType, getTravelPurpose and getTravelMode return data. The rest return empty strings,
 * or null for the date.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiTravelPurposeDataModel implements IEntryData {
    public static final String $TYPE =  "ApiTravelPurposeDataModel";

    @SerializedName("Id")
    public String Id;

    @SerializedName("Text")
    public String Text;

    @Override
    public String getFromLocation() {
        return "";
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getFromCountry() {
        return "";
    }

    @Override
    public String getToCountry() {
        return "";
    }

    @Override
    public String getId() {
        return Id;
    }

    /**
     * Returns the same constant tag for every instance, which marks the entry as a purpose of
     * travel.
     */
    @Override
    public String getGeneralType() {
        return "purposeOfTravel";
    }

    @Override
    public String getFromLocationName() {
        return "";
    }

    @Override
    public String getLocationName() {
        return "";
    }

    /**
     * getTravelPurpose and getTravelMode both return Text, so either call gives the same label.
     */
    @Override
    public String getTravelPurpose() {
        return Text;
    }

    @Override
    public String getTravelMode() {
        return Text;
    }

    @Override
    public String getTicketBooking() {
        return "";
    }

    @Override
    public String getStayType() {
        return "";
    }

    @Override
    public String getRemarks() {
        return "";
    }

    /**
     * There is no date for a purpose entry, so this returns null.
     */
    @Override
    public Date getTravelDate() {
        return null;
    }
}
