/*
 * Gson-mapped city type offered through IEntryData: its display text comes back from both
 * getFromLocation and getFromLocationName, and the other getters return fixed empty strings or
 * null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiExpeneCityTypeModel  implements IEntryData {
    public static final String $TYPE = "ApiCityTypelist";
    @SerializedName("CityType")
    public String CityType;
    @SerializedName("CityTypeId")
    public String CityTypeId;
    @SerializedName("text")
    public String text;
    /**
     * Gson parses this from the id key as a UUID, yet getId below returns an empty string instead
     * of it.
     */
    @SerializedName("id")
    public UUID id;
    @SerializedName("CountryId")
    public int CountryId;

    @Override
    public String getFromLocation() {
        return text;
    }
    /**
     * Returns null here, while getLocationName returns an empty string, so callers must handle
     * both.
     */
    @Override
    public String getLocation() {
        return null;
    }
    @Override
    public String getFromLocationName() {
        return text;
    }

    @Override
    public String getLocationName() {
        return "";
    }

    /**
     * Builds a new Date on each call, so it gives the current time and two calls can differ.
     */
    @Override
    public Date getTravelDate() {
         return new Date();
    }

    @Override
    public String getTravelPurpose() {
        return "";
    }

    @Override
    public String getTravelMode() {
        return "";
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
    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getGeneralType() {
        return "";
    }

    @Override
    public String getFromCountry() {
        return null;
    }

    @Override
    public String getToCountry() {
        return null;
    }

}
