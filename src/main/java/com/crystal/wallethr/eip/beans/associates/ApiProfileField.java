/*
 * Holds one labelled profile value with its data type, filled by Gson from the JSON keys named in
 * each SerializedName.
 */
package com.crystal.wallethr.eip.beans.associates;

import com.google.gson.annotations.SerializedName;

public class ApiProfileField {
    public static final String $TYPE = "ApiProfileField";

    @SerializedName("DataType")
    public String DataType;

    @SerializedName("LongName")
    public String LongName;

    @SerializedName("ShortName")
    public String ShortName;

    @SerializedName("Value")
    public String Value;

    public String getShortName() {
        // Only ShortName is null-safe: null becomes an empty string for display or comparison,
        // while the other getters may return null.
        if (ShortName == null) {
            return "";
        }
        return ShortName;
    }

    public String getLongName() {
        return LongName;
    }

    public String getDataType() {
        return DataType;
    }

    public String getValue() {
        return Value;
    }
}
