/*
 * Holds a postal address with its administrative parts and a bounding box given by north-east and
 * south-west corner coordinates, filled by Gson from the JSON keys in the @SerializedName
 * annotations. The fields are public and each getter only returns its field, so reading a field
 * directly and calling its getter give the same value; nothing is validated or computed.
 */
package com.crystal.wallethr.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Address {

    // region Public Members

    public static final String $TYPE = "AddressModel";

    /**
     * The field shares the class's name, which Java allows; qualify it as this.Address inside the
     * class if a local variable ever shadows it.
     */
    @SerializedName("Address")
    public String Address;
    @SerializedName("AdminArea")
    public String AdminArea;
    /**
     * A primitive int, so it reads 0 when the JSON omits the key rather than null.
     */
    @SerializedName("CompanyId")
    public int CompanyId;
    @SerializedName("Locality")
    public String Locality;
    /**
     * Parsed by Gson from the UUID's string form; stays null when the key is absent.
     */
    @SerializedName("LocationId")
    public UUID LocationId;
    /**
     * The two corners together define the box; as primitive doubles, any corner missing from the
     * JSON reads 0.0, not null.
     */
    @SerializedName("NorthEastLatitude")
    public double NorthEastLatitude;
    @SerializedName("NorthEastLongitude")
    public double NorthEastLongitude;
    @SerializedName("PostalCode")
    public String PostalCode;
    @SerializedName("Route")
    public String Route;
    @SerializedName("SouthWestLatitude")
    public double SouthWestLatitude;
    @SerializedName("SouthWestLongitude")
    public double SouthWestLongitude;
    @SerializedName("SubAdminArea")
    public String SubAdminArea;
    @SerializedName("SubLocality")
    public String SubLocality;

    // endregion

    // region Getters

    public UUID getLocationId() {
        return LocationId;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public double getNorthEastLatitude() {
        return NorthEastLatitude;
    }

    public double getNorthEastLongitude() {
        return NorthEastLongitude;
    }

    public double getSouthWestLatitude() {
        return SouthWestLatitude;
    }

    public double getSouthWestLongitude() {
        return SouthWestLongitude;
    }

    public String getAddress() {
        return Address;
    }

    public String getSubLocality() {
        return SubLocality;
    }

    public String getLocality() {
        return Locality;
    }

    public String getSubAdminArea() {
        return SubAdminArea;
    }

    public String getAdminArea() {
        return AdminArea;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getRoute() {
        return Route;
    }

    //endregion
}
