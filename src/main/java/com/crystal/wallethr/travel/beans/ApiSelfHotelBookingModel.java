/*
 * Holds one booking entry read from JSON: its UUID id, date, plan id and type, status codes, both
 * the original and the New route names, the mode of travel, and flags for modification,
 * cancellation, refund and claim.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiSelfHotelBookingModel {

    public static final String $TYPE = "ApiSelfHotelBookingModel";

    /**
     * Every field besides the strings and the UUID is boxed, so absent keys leave null, and each
     * must be null-checked before unboxing.
     */
    @SerializedName("HotelBookingId")
    public UUID HotelBookingId;

    @SerializedName("TravelDate")
    public Date TravelDate;

    @SerializedName("PlanId")
    public Integer PlanId;

    @SerializedName("PlanType")
    public String PlanType;

    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;

    @SerializedName("IsTicketBooked")
    public Boolean IsTicketBooked;

    @SerializedName("Status")
    public Integer Status;

    @SerializedName("BookingStatus")
    public Integer BookingStatus;

    @SerializedName("FromLocationName")
    public String FromLocationName;

    @SerializedName("ToLocationName")
    public String ToLocationName;

    @SerializedName("IsModified")
    public Boolean IsModified;

    /**
     * The New route names sit beside FromLocationName and ToLocationName, and nothing here fills
     * one pair from the other.
     */
    @SerializedName("NewFromLocationName")
    public String NewFromLocationName;

    @SerializedName("NewToLocationName")
    public String NewToLocationName;

    @SerializedName("IsCancelled")
    public Boolean IsCancelled;

    @SerializedName("IsRefunded")
    public Boolean IsRefunded;

    @SerializedName("IsClaimed")
    public Boolean IsClaimed;

    @SerializedName("ModeOfTravelName")
    public String ModeOfTravelName;




}
