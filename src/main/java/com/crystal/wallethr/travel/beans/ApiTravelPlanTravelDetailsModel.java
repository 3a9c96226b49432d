/*
 * Holds one leg of a travel plan as read from JSON: locations, dates, booking agents, statuses and
 * flags. It is marked Serializable and implements IEntryData. Some fields have no annotation, such
 * as the int country ids, the long dates and the manual country values; they live on the object
 * beside the parsed data. The IEntryData getters do not all read the field their name suggests.
 * Some return a related field, some return null or an empty string, as noted at each.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ApiTravelPlanTravelDetailsModel implements Serializable ,IEntryData {
    public static final String $TYPE =  "PlanDetails";

    @SerializedName("TravelDetailsId")
    public String TravelDetailsId;

    @SerializedName("FromLocationName")
    public String FromLocationName;

    @SerializedName("ToLocationName")
    public String ToLocationName;

    @SerializedName("FromLocationId")
    public String FromLocationId;

    @SerializedName("ToLocationId")
    public String ToLocationId;

    @SerializedName("TravelPurposeId")
    public String TravelPurposeId;

    @SerializedName("TravelModeName")
    public String TravelModeName;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("UniqueID")
    public String UniqueID;

    @SerializedName("NewFromLocationName")
    public String NewFromLocationName;

    @SerializedName("NewToLocationName")
    public String NewToLocationName;

    @SerializedName("Stay")
    public String Stay;

    @SerializedName("HotelBookingType")
    public String HotelBookingType;

    @SerializedName("PurposeName")
    public String PurposeName;

    @SerializedName("BookingPreferredDetails")
    public String BookingPreferredDetails;

    @SerializedName("TicketBookingType")
    public String TicketBookingType;

    @SerializedName("TicketBooking")
    public String TicketBooking;

    @SerializedName("ModifiedRemarks")
    public String ModifiedRemarks;

    @SerializedName("CancellationRemarks")
    public String CancellationRemarks;

    @SerializedName("TravelAttributeId")
    public String TravelAttributeId;

    @SerializedName("TravelAttributeName")
    public String TravelAttributeName;

    /**
     * The booked, modified and cancelled flags are primitive booleans, so a missing key leaves
     * false.
     */
    @SerializedName("IsHotelBooked")
    public boolean IsHotelBooked;

    @SerializedName("IsTicketBooked")
    public boolean IsTicketBooked;

    @SerializedName("HotelBookingAgentId")
    public String HotelBookingAgentId;

    @SerializedName("TicketBookingAgentId")
    public String TicketBookingAgentId;

    @SerializedName("HotelBookingAgentName")
    public String HotelBookingAgentName;

    @SerializedName("TicketBookingAgentName")
    public String TicketBookingAgentName;

    @SerializedName("ModeOfTravelId")
    public String ModeOfTravelId;

    @SerializedName("PreferredTime")
    public Date PreferredTime;

    @SerializedName("IsModeOfTravelDeviated")
    public boolean IsModeOfTravelDeviated;

    @SerializedName("IsModified")
    public boolean IsModified;

    @SerializedName("IsTravelCancelled")
    public boolean IsTravelCancelled;

    @SerializedName("TravelDetailCustomId")
    public String TravelDetailCustomId;

    @SerializedName("TravelDate")
    public Date TravelDate;

    @SerializedName("DepartureDate")
    public Date DepartureDate;

    @SerializedName("ArrivalDate")
    public Date ArrivalDate;

    @SerializedName("CheckInDate")
    public Date CheckInDate;

    @SerializedName("CheckOutDate")
    public Date CheckOutDate;

    @SerializedName("ArrivalDetails")
    public String ArrivalDetails;

    @SerializedName("CheckOutDetails")
    public String CheckOutDetails;

    @SerializedName("HotelBookingAttachments")
    public String HotelBookingAttachments;

    @SerializedName("TicketBookingAttachments")
    public String TicketBookingAttachments;

    @SerializedName("TicketBookingStatus")
    public String TicketBookingStatus;

    @SerializedName("HotelStatus")
    public String HotelStatus;

    @SerializedName("BookingDetailsRequired")
    public boolean BookingDetailsRequired;

    /**
     * The parsed country ids are Strings. The int fields toCountryId and fromCountryId below are
     * separate and not filled by these keys.
     */
    @SerializedName("ToLocationCountryId")
    public String ToLocationCountryId;

    @SerializedName("FromLocationCountryId")
    public String FromLocationCountryId;

    public int toCountryId;
    public int fromCountryId;
    public String viewType;

    public long fromDate;
    public long toDate;

    @SerializedName("ShowCancelButton")
    public boolean ShowCancelButton;

    @SerializedName("ShowDepartureArrivalDetails")
    public boolean ShowDepartureArrivalDetails;
    public String FromCountryName;
    public String ToCountryName;
    /**
     * These are ints, so they stay 0 unless something sets them.
     */
    public int ToManualCountryId;
    public int FromManualCountryId;

    /**
     * This is the getter that actually returns FromLocationName. getFromLocationName further down
     * returns null.
     */
    @Override
    public String getFromLocation() {

        return FromLocationName;
    }

    /**
     * getId and getGeneralType both return null here, even though TravelDetailsId exists.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getGeneralType() {
        return null;
    }

    /**
     * Returns an empty string rather than ToLocationName, and getLocationName below does the same.
     */
    @Override
    public String getLocation() {
        return "";
    }

    /**
     * Reads the FromCountry and ToCountry fields declared at the end of the class. Those fields
     * have no annotation.
     */
    @Override
    public String getFromCountry() {
        return FromCountry;
    }

    @Override
    public String getToCountry() {
        return ToCountry;
    }

    /**
     * Returns null on every call. Use getFromLocation for the from-location name.
     */
    @Override
    public String getFromLocationName() {
        return null;
    }

    @Override
    public String getLocationName() {
        return "";
    }

    /**
     * Returns the purpose id, not the readable PurposeName.
     */
    @Override
    public String getTravelPurpose() {
        return TravelPurposeId;
    }

    @Override
    public String getTravelMode() {
        return TravelModeName;
    }

    @Override
    public String getTicketBooking() {
        return TicketBooking;
    }

    /**
     * Returns the Stay field.
     */
    @Override
    public String getStayType() {
        return Stay;
    }

    @Override
    public String getRemarks() {
        return Remarks;
    }

    @Override
    public Date getTravelDate() {
        return TravelDate;
    }
    /**
     * These fields are declared after the methods but are ordinary instance fields like the rest.
     */
    public String FromCountry;
    public String ToCountry;
}
