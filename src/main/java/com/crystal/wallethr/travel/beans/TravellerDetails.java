/*
 * Holds one traveller entry mapped by Gson, with getters and setters over the same public fields,
 * so direct access and accessor calls change one shared value.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class TravellerDetails {

    /**
     * Shares the $TYPE string TravellerDetails with the TravelersDetails class, so that value
     * alone does not tell the two apart.
     */
    public static final String $TYPE = "TravellerDetails";
    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("IsLead")
    public boolean IsLead;
    @SerializedName("ShowDelete")
    public boolean ShowDelete;
    @SerializedName("editable")
    public boolean editable;
    @SerializedName("TravellerName")
    public String TravellerName;
    /**
     * The detail id is an int here but a String in TravelersDetails, so a JSON id that is not a
     * number fails to parse into this class.
     */
    @SerializedName("TravellersDetailId")
    public int TravellersDetailId;

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        this.AssociateId = associateId;
    }

    public String getTravellerName() {
        return TravellerName;
    }

    public void setTravellerName(String travellerName) {
        this.TravellerName = travellerName;
    }

    public int getTravellersDetailId() {
        return TravellersDetailId;
    }

    public void setTravellersDetailId(int travellersDetailId) {
        this.TravellersDetailId = travellersDetailId;
    }

    public boolean isLead() {
        return IsLead;
    }

    public void setLead(boolean lead) {
        IsLead = lead;
    }

    public boolean isShowDelete() {
        return ShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.ShowDelete = showDelete;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
