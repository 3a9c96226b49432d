package com.crystal.wallethr.core.beans;

import com.crystal.wallethr.timeattendance.beans.ApiHolidayList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the holiday list table query: {"$type": "Response", "data": [holidays]}.
 */
public class HolidayResponse {
    public static final String $TYPE = "Response";

    @SerializedName("data")
    private List<ApiHolidayList> data;

    public List<ApiHolidayList> getData() {
        return data;
    }
}
