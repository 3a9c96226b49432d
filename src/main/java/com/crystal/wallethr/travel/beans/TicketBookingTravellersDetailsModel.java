/*
 * Gson-mapped traveller entry on a ticket booking, with detail id, associate name and code,
 * traveller name and a lead flag.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class TicketBookingTravellersDetailsModel {
    public static final String $TYPE="TravellerDetails";
    @SerializedName("TravellersDetailId")
    public String TravellersDetailId;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("TravellerName")
    public String TravellerName;

    /**
     * Boxed Boolean, so it is null when absent, and unboxing it in a condition would then throw
     * NullPointerException.
     */
    @SerializedName("IsLead")
    public Boolean IsLead;
}
