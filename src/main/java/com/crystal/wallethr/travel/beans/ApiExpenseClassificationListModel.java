/*
 * Gson-mapped expense classification option presented as IEntryData: getFromLocationName returns
 * its text, getGeneralType returns the fixed tag Classification, and every other getter returns
 * null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiExpenseClassificationListModel implements IEntryData {
    public static final String $TYPE = "ApiExpenseClassificationList";
    @SerializedName("text")
    public String text;
    /**
     * Parsed from the key id, but getId returns null, so callers reach it only through this field.
     */
    @SerializedName("id")
    public String id;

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
    @Override
    public String getId() {
        return null;
    }
    /**
     * Fixed tag that sets these entries apart from ApiExpenseClassificationModel, which reports
     * ExpenseType.
     */
    @Override
    public String getGeneralType() {
        return "Classification";
    }

    @Override
    public String getFromCountry() {
        return null;
    }

    @Override
    public String getToCountry() {
        return null;
    }




    /**
     * Returns null, unlike the city-type model, whose getFromLocation returns its text.
     */
    @Override
    public String getFromLocation() {
        return null;
    }
}
