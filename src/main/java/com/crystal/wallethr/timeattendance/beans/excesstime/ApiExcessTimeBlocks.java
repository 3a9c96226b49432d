/*
 * Holds one block of an excess-time request whose excess-time entries and conversions arrive as
 * JSON strings, and turns each string into a list only when it is first asked for.
 * getExcessTimeData and getConversionaData each parse their own string with JsonParser, cache the
 * result in a non-stored field and return that same list on every later call.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiExcessTimeBlocks {

    public static final String $TYPE = "Block";

    @SerializedName("ExcessTimes")
    private String ExcessTimes;

    @SerializedName("Conversions")
    private String Conversions;

    @NonDatabaseField
    private List<ApiBlockExcessTime> _BlockExcessTime;

    @NonDatabaseField
    private List<ApiBlockConversion> _BlockConversions;

    public String getExcessTimes() {
        return ExcessTimes;
    }

    public void setExcessTimes(String excessTimes) {
        this.ExcessTimes = excessTimes;
    }

    public List<ApiBlockExcessTime> getExcessTimeData() {
        if (_BlockExcessTime == null) {
            try {
                // If parsing throws, an empty list is cached instead, and a later setExcessTimes
                // or setConversions call does not clear either cache.
                _BlockExcessTime = (List<ApiBlockExcessTime>) new JsonParser().getObject(ExcessTimes);
            } catch (Exception e) {
                _BlockExcessTime = new ArrayList<>();
            }
        }
        return _BlockExcessTime;
    }
    public List<ApiBlockConversion> getConversionaData() {
        if (_BlockConversions == null) {
            try {
                _BlockConversions = (List<ApiBlockConversion>) new JsonParser().getObject(Conversions);
            } catch (Exception e) {
                _BlockConversions = new ArrayList<>();
            }
        }
        return _BlockConversions;
    }

    public String getConversions() {
        return Conversions;
    }

    public void setConversions(String conversions) {
        this.Conversions = conversions;
    }
}
