/*
 * Declares read access to one travel entry's type, date, id, locations, countries, stay, remarks,
 * purpose, mode and ticket booking; every result is a reference type, so any of them may be null.
 */
package com.crystal.wallethr.travel.beans;

import java.util.Date;

public interface IEntryData {

    String getGeneralType();

    Date getTravelDate();

    String getId();

    String getLocation();

    String getLocationName();

    String getFromLocation();

    String getStayType();

    String getRemarks();

    String getTravelPurpose();

    String getTravelMode();

    String getTicketBooking();

    String getFromLocationName();

    String getFromCountry();

    String getToCountry();


}
