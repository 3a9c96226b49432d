/*
 * Describes one ticket booking tied to a travel plan, as Gson reads it, with the same plan, route,
 * flag and status keys as the self hotel booking model.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TravelTicketBookingModel {
    public static final String $TYPE = "ApiTicketBookingModel";

    /**
     * The booking id stays a String, so any id text is accepted with no format check.
     */
    @SerializedName("TravelBookingId")
    public String TravelBookingId;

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

    /**
     * These flags are boxed, so a missing key leaves null, which differs from false and throws
     * when unboxed.
     */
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
