/*
 * Pairs an int key with a string value from JSON; the accessors wrap the same public fields.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiIntKeyStringValuePairModel {

    public static final String $TYPE = "IntKeyStringValuePair";

    /**
     * A missing Key leaves 0, indistinguishable from a sent 0.
     */
    @SerializedName("Key")
    public int Key;

    @SerializedName("Value")
    public String Value;

    public int getKey() {
        return Key;
    }

    public void setKey(int key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
