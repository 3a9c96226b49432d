/*
 * Holds one selectable location read from JSON: its name, a numeric type, the country id, an
 * optional city UUID and whether a city is required. Each getter and setter reads or writes the
 * same public field.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiLocationSelectModel {

    public static final String $TYPE = "LocationSelect";

    @SerializedName("Name")
     public String Name;

    @SerializedName("Type")
    public int Type;

    @SerializedName("CountryId")
    public int CountryId;

    /**
     * CityId is a UUID, so a payload value not in UUID form fails parsing, and a missing key
     * leaves it null.
     */
    @SerializedName("CityId")
    public UUID CityId;

    @SerializedName("IsCityRequired")
    public boolean IsCityRequired;

    public UUID getCityId()
    {
        return CityId;
    }

    public void setCityId(UUID cityId)
    {
        CityId = cityId;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public int getType()
    {
        return Type;
    }

    public void setType(int type)
    {
        Type = type;
    }

    public int getCountryId()
    {
        return CountryId;
    }

    public void setCountryId(int countryId)
    {
        CountryId = countryId;
    }

    /**
     * The boolean accessors are named isCityRequired and setCityRequired, dropping the Is prefix
     * that the field and its JSON key carry.
     */
    public boolean isCityRequired()
    {
        return IsCityRequired;
    }

    public void setCityRequired(boolean cityRequired)
    {
        IsCityRequired = cityRequired;
    }

}
