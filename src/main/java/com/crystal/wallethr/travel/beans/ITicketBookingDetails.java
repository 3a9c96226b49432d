/*
 * Common read-only view of a travel booking: plan, route, dates, notes, status, booking id and
 * travellers. Both the ticket and self hotel booking models implement it, so either can be read
 * through this one type.
 */
package com.crystal.wallethr.travel.beans;

import java.util.Date;
import java.util.List;

public interface ITicketBookingDetails {

    public String getPlanId();
    public Date getTravelDate();
    public String getModeOfTravelName();
    /**
     * Both shown implementations answer this from their Status field, not from BookingStatus.
     */
    public int getStatus();
    public String getPlanType();
    public String getFromLocation();
    public String getToLocation();
    public String getTravelPurpose();
    public String getDeskNotes();
    public Date getFromDate();
    public Date getTodate();
    public Date getDepartureDate();
    public Date getArrivalDate();
    public String getArrivalDetails();
    public String getTravelBookingId();
    public List<TravelersDetails> getTravellersList();
}
