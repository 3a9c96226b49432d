/*
 * Holds an Id and Text pair read from JSON by Gson, with no logic of its own.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class AttributeModel {
    public static final String $TYPE = "ApiAttributeDataModel";
    /**
     * Id^Text
     */
    @SerializedName("Id")
    public int Id;
    @SerializedName("Text")
    public String Text;
}
