package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One geofence location of the /Api/getGeoAddress reply. LocationID is the server's
 * "LocationId", which a field punch appends to its SubLocality after "$$".
 */
public class GeofenceData {

    @SerializedName("LocationId")
    private String LocationID;

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }
}
