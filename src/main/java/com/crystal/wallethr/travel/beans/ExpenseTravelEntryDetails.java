package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Travel entry read from JSON. Each Date field follows the Gson instance's date format and stays
 * null when absent.
 */
public class ExpenseTravelEntryDetails {
    public static final String $TYPE = "TravelDetails";
    @SerializedName("TravelDetailsId")
    public int TravelDetailsId;
    @SerializedName("TravelDate")
    public Date TravelDate;
    @SerializedName("FromLocationText")
    public String FromLocationText;
    @SerializedName("ToLocationText")
    public String ToLocationText;
    @SerializedName("CheckInDate")
    public Date CheckInDate;
    @SerializedName("CheckOutDate")
    public Date CheckOutDate;
    @SerializedName("TicketBooking")
    public String TicketBooking;
    @SerializedName("ArrivalDetails")
    public String ArrivalDetails;
    @SerializedName("FromLocationName")
    public String FromLocationName;
    @SerializedName("ToLocationName")
    public String ToLocationName;
    /**
     * The key is spelled "StayTodate" in the JSON. The field name must not be used to guess the
     * key.
     */
    @SerializedName("StayTodate")
    public Date StayTodate;
    @SerializedName("TravelMode")
    public String TravelMode;
    @SerializedName("DepartureDate")
    public Date DepartureDate;
    @SerializedName("FLCityType")
    public String FLCityType;
    @SerializedName("Remarks")
    public String Remarks;
    @SerializedName("ArrivalDate")
    public Date ArrivalDate;
    @SerializedName("Stay")
    public String Stay;
    @SerializedName("TravelPurpose")
    public String TravelPurpose;
    @SerializedName("TLCityType")
    public String TLCityType;
    @SerializedName("CheckOutDetails")
    public String CheckOutDetails;
    @SerializedName("TravelClass")
    public String TravelClass;
    @SerializedName("ToLocation")
    public String ToLocation;
    @SerializedName("FromLocation")
    public String FromLocation;
    @SerializedName("TravelAgent")
    public String TravelAgent;
    /**
     * The only primitive here, so it reads false when absent while the other fields read null.
     */
    @SerializedName("IsModeOfTravelDeviated")
    public boolean IsModeOfTravelDeviated;
}
