/*
 * Holds one mode-of-travel option that Gson can read from JSON, with a getter and setter for each
 * of its four fields.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiTravelModeSelectModel {
    /**
     * The constant's text differs from the class name, and nothing in this class reads it.
     */
    public static final String $TYPE =  "GetModeOfTravelDataForSelect";
    @SerializedName("")
    public UUID Id;
    /**
     * Id and ModeOfTravelId are two separate UUID fields with their own accessors, and nothing
     * here links them.
     */
    @SerializedName("")
    public UUID ModeOfTravelId;
    @SerializedName("")
    public String Name;
    @SerializedName("")
    public String TravelType;

    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTravelType() {
        return TravelType;
    }

    public void setTravelType(String travelType) {
        TravelType = travelType;
    }

    public UUID getModeOfTravelId() {
        return ModeOfTravelId;
    }

    public void setModeOfTravelId(UUID modeOfTravelId) {
        ModeOfTravelId = modeOfTravelId;
    }
}
