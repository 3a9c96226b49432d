/*
 * Holds one leg of a travel plan as Gson reads it from JSON, each public field bound to the key
 * named in its SerializedName annotation. The class has no logic; values arrive by reflection and
 * readers use the fields directly. Keys absent from the JSON leave int fields at 0, booleans false
 * and references null.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApprovalTravelDetail {
    /**
     * Static, so Gson skips it when reading or writing; it is a constant on the class, not part of
     * an instance's JSON.
     */
    public static final String $TYPE = "TravelPlanDetail";

    @SerializedName("TravelDetailsId")
    public int TravelDetailsId;
    @SerializedName("FromLocationText")
    public String FromLocationText;
    @SerializedName("ToLocationText")
    public String ToLocationText;
    @SerializedName("FromLocation")
    public String FromLocation;
    @SerializedName("FromLocationName")
    public String FromLocationName;
    @SerializedName("ToLocation")
    public String ToLocation;
    @SerializedName("ToLocationName")
    public String ToLocationName;
    @SerializedName("FromDate")
    public Date FromDate;
    @SerializedName("TicketBooking")
    public String TicketBooking;
    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("CheckOutDetails")
    public String CheckOutDetails;
    @SerializedName("ModeOfTravelText")
    public String ModeOfTravelText;
    @SerializedName("TravelMode")
    public String TravelMode;
    @SerializedName("FromLocationId")
    public String FromLocationId;
    @SerializedName("ToLocationId")
    public String ToLocationId;
    @SerializedName("TravelClass")
    public String TravelClass;
    @SerializedName("BookingPreferredDetails")
    public String BookingPreferredDetails;
    @SerializedName("ModeOfTravelId")
    public String ModeOfTravelId;
    /**
     * Typed boolean, so the JSON value here must be true or false; a text value makes parsing
     * fail.
     */
    @SerializedName("HotelBookingAgentName")
    public boolean HotelBookingAgentName;
    @SerializedName("TicketBookingAgentName")
    public boolean TicketBookingAgentName;
    @SerializedName("TravelPurposeText")
    public String TravelPurposeText;
    @SerializedName("IsExtensionApplicable")
    public boolean IsExtensionApplicable;
    @SerializedName("IsTravelCancelled")
    public boolean IsTravelCancelled;
    @SerializedName("IsModeOfTravelDeviated")
    public boolean IsModeOfTravelDeviated;
    @SerializedName("IsTravelModeNameEmpty")
    public boolean IsTravelModeNameEmpty;
    @SerializedName("ShowDelete")
    public boolean ShowDelete;
    /**
     * A separate field from IsModeOfTravelDeviated, bound to a different key, so each is filled
     * only from its own key and nothing keeps the two equal.
     */
    @SerializedName("ModeofTravelDeviated")
    public boolean ModeofTravelDeviated;
}
