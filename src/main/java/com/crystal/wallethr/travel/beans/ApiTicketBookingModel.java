/*
 * Holds one ticket-booking record as Gson reads it from JSON, with each field bound to its JSON
 * key by @SerializedName. The status flags and numbers use boxed Boolean and Integer types, so a
 * key missing from the JSON leaves null rather than false or 0.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiTicketBookingModel {
    public static final String $TYPE =  "ApiTicketBookingModel";
    @SerializedName("TravelBookingId")
    public String TravelBookingId;
    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;
    @SerializedName("TravelDate")
    public Date TravelDate;
    /**
     * Unboxing any of these Boolean or Integer fields while it is null throws a
     * NullPointerException, so callers should check for null first.
     */
    @SerializedName("IsCancelled")
    public Boolean IsCancelled;
    @SerializedName("IsRefunded")
    public Boolean IsRefunded;
    @SerializedName("IsModified")
    public Boolean IsModified;
    @SerializedName("IsClaimed")
    public Boolean IsClaimed;
    @SerializedName("BookingStatus")
    public Integer BookingStatus;
    @SerializedName("IsTicketBooked")
    public Boolean IsTicketBooked;
    @SerializedName("Status")
    public Integer Status;
    @SerializedName("PlanId")
    public Integer PlanId;
    @SerializedName("PlanType")
    public String PlanType;
    @SerializedName("FromLocationName")
    public String FromLocationName;
    @SerializedName("ToLocationName")
    public String ToLocationName;
    @SerializedName("ModeOfTravelName")
    public String ModeOfTravelName;
    /**
     * These fields sit beside FromLocationName and ToLocationName and are filled from their own
     * JSON keys; nothing in this class relates them.
     */
    @SerializedName("NewFromLocationName")
    public String NewFromLocationName;
    @SerializedName("NewToLocationName")
    public String NewToLocationName;
}
