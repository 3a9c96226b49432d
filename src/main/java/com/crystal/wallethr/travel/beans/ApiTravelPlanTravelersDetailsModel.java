/*
 * Holds one traveller on a plan as read from JSON, with insurance attachments. toString gives the
 * traveller's name, or an empty string when there is no name.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiTravelPlanTravelersDetailsModel {
    public static final String $TYPE =  "TravellersModel";

    @SerializedName("TravellersDetailId")
    public String TravellersDetailId;

    @SerializedName("AssociateId")
    public int AssociateId;

    @SerializedName("IsLead")
    public boolean IsLead;

    @SerializedName("TravellerName")
    public String TravellerName;

    @SerializedName("ShowDelete")
    public boolean ShowDelete;

    /**
     * The field is named Editable but reads the lowercase "editable" key.
     */
    @SerializedName("editable")
    public boolean Editable;

    @SerializedName("InsuranceApplicable")
    public boolean InsuranceApplicable;

    @SerializedName("InsuranceAttachment")
    public List<lstInsuranceAttachment> InsuranceAttachment;

    public String ViewType;

    /**
     * Never returns null. A missing TravellerName yields "".
     */
    public String toString(){
        if(TravellerName != null){
            return TravellerName.toString();
        }
      return "";
    }
}
