/*
 * Represents one mode of travel option from JSON and adapts it to ILocationAndEmp. getViewType
 * returns the fixed tag ModeOfTravel, and getid and getText return the JSON Id and Text. The
 * associate and location getters return empty strings or 0.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiModeOfTravelDataModel implements ILocationAndEmp {

    public static final String $TYPE = "ApiModeOfTravelDataModel";

    @SerializedName("Id")
    public String Id;

    @SerializedName("Text")
    public String Text;

    /**
     * IsDeviated, ModeOfTravelId and TravelType are read from JSON, but no interface method
     * returns them, so callers must read the fields.
     */
    @SerializedName("IsDeviated")
    public Boolean IsDeviated;

    @SerializedName("ModeOfTravelId")
    public String ModeOfTravelId;

    @SerializedName("TravelType")
    public String TravelType;

    @Override
    public String getViewType() {
        return "ModeOfTravel";
    }

    /**
     * The two id getters differ: getid returns the string Id from JSON, while getId returns 0 for
     * every instance.
     */
    @Override
    public String getid() {
        return Id;
    }

    @Override
    public Integer getAssociateID() {
        return 0;
    }

    @Override
    public String getText() {
        return Text;
    }

    @Override
    public String getAssociateCode() {
        return "";
    }

    @Override
    public String getAssociateName() {
        return "";
    }

    @Override
    public String getPhoto() {
        return "";
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getDepartment() {
        return "";
    }

    @Override
    public String getDesignation() {
        return "";
    }

    @Override
    public Integer getId() {
        return 0;
    }
}
