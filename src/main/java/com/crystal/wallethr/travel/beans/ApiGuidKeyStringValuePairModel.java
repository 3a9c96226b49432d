/*
 * Pairs a UUID key with a string value, filled by Gson from the JSON keys Key and Value, with
 * getters and setters over the same public fields.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiGuidKeyStringValuePairModel {

    public static final String $TYPE = "GuidKeyStringValuePair";

    @SerializedName("Key")
    public UUID Key;

    @SerializedName("Value")
    public String Value;

    public UUID getKey() {
        return Key;
    }

    public void setKey(UUID key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
