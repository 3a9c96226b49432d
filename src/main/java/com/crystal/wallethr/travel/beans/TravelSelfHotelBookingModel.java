/*
 * Describes one self-booked hotel entry tied to a travel plan, as Gson reads it: the plan
 * reference and travel date, the route and mode names, the old and new locations, the modified,
 * refunded, cancelled, claimed and booked flags, and two status codes.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class TravelSelfHotelBookingModel {
    public static final String $TYPE = "ApiSelfHotelBookingModel";

    /**
     * The booking id is a UUID here and is parsed with UUID.fromString, while the ticket booking
     * model keeps its id as a plain String.
     */
    @SerializedName("HotelBookingId")
    public java.util.UUID HotelBookingId;

    @SerializedName("PlanType")
    public String PlanType;

    @SerializedName("PlanId")
    public Integer PlanId;

    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;

    @SerializedName("TravelDate")
    public Date TravelDate;

    @SerializedName("ModeOfTravelName")
    public String ModeOfTravelName;

    @SerializedName("FromLocationName")
    public String FromLocationName;

    @SerializedName("ToLocationName")
    public String ToLocationName;

    @SerializedName("IsModified")
    public Boolean IsModified;

    @SerializedName("IsRefunded")
    public Boolean IsRefunded;

    @SerializedName("IsCancelled")
    public Boolean IsCancelled;

    @SerializedName("IsClaimed")
    public Boolean IsClaimed;

    @SerializedName("IsTicketBooked")
    public Boolean IsTicketBooked;

    @SerializedName("NewToLocationName")
    public String NewToLocationName;

    @SerializedName("NewFromLocationName")
    public String NewFromLocationName;

    @SerializedName("Status")
    public Integer Status;

    @SerializedName("BookingStatus")
    public Integer BookingStatus;
}
