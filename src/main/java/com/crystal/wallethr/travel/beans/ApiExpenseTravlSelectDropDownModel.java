/*
 * Holds one travel entry for a selection list, read from JSON by Gson, with associate, travel id
 * and date range as public fields.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiExpenseTravlSelectDropDownModel {

    public static final String $TYPE = "ApiTravelSelectDropDownModel";

    @SerializedName("id")
    public int id;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("TravelId")
    public int TravelId;

    /**
     * The JSON key text maps to an int, so the payload must carry a number there.
     */
    @SerializedName("text")
    public int text;

    @SerializedName("FromDate")
    public Date FromDate;

    @SerializedName("ToDate")
    public Date ToDate;
}
