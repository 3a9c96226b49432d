/*
 * Gson-mapped expense type presented as IEntryData with its limit settings: getFromLocationName
 * returns text, getGeneralType returns ExpenseType, and every other getter returns null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiExpenseClassificationModel implements IEntryData {
    public static final String $TYPE = "ApiExpenseClassificationModel";
    @SerializedName("text")
    public String text;
    @SerializedName("id")
    public String id;
    /**
     * Boxed Booleans, so absent keys leave null, and callers must check before unboxing.
     */
    @SerializedName("CityTypeBasedLimit")
    public Boolean CityTypeBasedLimit;
    @SerializedName("OverAllLimit")
    public Boolean OverAllLimit;
    /**
     * Primitive int, so an absent key reads as 0.
     */
    @SerializedName("LimitAttribute1")
    public int LimitAttribute1;

    @Override
    public String getFromLocationName() {
        return text;
    }

    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public String getLocationName() {
        return null;
    }

    @Override
    public Date getTravelDate() {
        return null;
    }

    @Override
    public String getTravelPurpose() {
        return null;
    }

    @Override
    public String getTravelMode() {
        return null;
    }

    @Override
    public String getTicketBooking() {
        return null;
    }

    @Override
    public String getStayType() {
        return null;
    }

    @Override
    public String getRemarks() {
        return null;
    }
    /**
     * Returns null rather than id, so the id is reachable only through the field.
     */
    @Override
    public String getId() {
        return null;
    }
    @Override
    public String getGeneralType() {
        return "ExpenseType";
    }

    @Override
    public String getFromCountry() {
        return null;
    }

    @Override
    public String getToCountry() {
        return null;
    }




    @Override
    public String getFromLocation() {
        return null;
    }
}
