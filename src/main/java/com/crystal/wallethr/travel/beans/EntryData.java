/*
 * Holds one travel entry's values as plain public fields, with no SerializedName annotations, and
 * implements Serializable so an instance can pass whole through Java serialization.
 */
package com.crystal.wallethr.travel.beans;

import java.io.Serializable;
import java.util.Date;

public class EntryData implements Serializable {
    public String travelType;
    public String fromLocation;
    public String toLocation;
    public String viewType;
    public Date travelDate;
    /**
     * Kept as long values while travelDate is a Date, so code reading both must convert between
     * the two.
     */
    public long fromDate;
    public long toDate;
    public String stayType;
    public String remarks;
    public String travelPurpose;
    public String travelPurposeId;
    public String modeOfTravelId;
    public String fromLocationId;
    public String toLocatioinId;
    public String travelMode;
    public String ticketBooking;
    public String checkOutDetails;
    public String fromLocationName;
    public String toLocationName;
    /**
     * The int fields start at 0, so an unset one reads the same as a stored 0.
     */
    public int selectedModeOfPostion;
    public int selectedStayPostion;
    public int selectedTicketBookingPostion;
    public int selectedPurposePostion;
    public String fromCountry;
    public int fromCountryId;
    public String toCountry;
    public int toCountryId;
    public int fromSelectedPostion;
    public int toSelectedPostion;
    public int fromManualCountryId;
    public int toManualCountryId;
}
