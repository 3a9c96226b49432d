/*
 * Holds one insurance attachment. Its key actualFileName has a capital F, unlike actualfileName in
 * the other attachment classes, so one JSON shape cannot fill both.
 */
package com.crystal.wallethr.travel.beans;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class lstInsuranceAttachment {
    public static final String $TYPE = "lstInsuranceAttachment";
    @SerializedName("actualFileName")
    public String actualFileName;
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("Type")
    public String Type;
    @SerializedName("Size")
    public long Size;
    public Uri uriImg;
    public File data;
}
