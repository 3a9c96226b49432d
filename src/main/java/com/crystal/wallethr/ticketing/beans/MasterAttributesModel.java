/*
 * Holds one master attribute as an id, a long name and a value; ApiMyTicketModel builds these from
 * its MA1 to MA5 strings. It has Gson keys but no local-store annotations.
 */
package com.crystal.wallethr.ticketing.beans;

import com.google.gson.annotations.SerializedName;

public class MasterAttributesModel {

    public static final String $TYPE = "MasterAttributes";

    @SerializedName("AttributeId")
    private Integer AttributeId;

    @SerializedName("LongName")
    private String LongName;

    /**
     * Kept as a String whatever the attribute holds; any conversion is left to the caller.
     */
    @SerializedName("Value")
    private String Value;

    public Integer getAttributeId() {
        return AttributeId;
    }

    public void setAttributeId(Integer attributeId) {
        AttributeId = attributeId;
    }

    public String getLongName() {
        return LongName;
    }

    public void setLongName(String longName) {
        LongName = longName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
