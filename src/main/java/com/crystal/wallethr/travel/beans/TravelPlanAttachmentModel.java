/*
 * Holds one travel-plan attachment: its Gson-mapped file name, type, original name and size, plus
 * a local Uri that has no JSON key of its own.
 */
package com.crystal.wallethr.travel.beans;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class TravelPlanAttachmentModel {
    public static final String $TYPE = "TravelPlanAttachmentModel";

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("Type")
    public String Type;

    @SerializedName("actualfileName")
    public String actualfileName;

    @SerializedName("Size")
    public long Size;

    public Uri uriImg;
}
