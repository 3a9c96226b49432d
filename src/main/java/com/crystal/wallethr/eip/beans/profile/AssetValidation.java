/*
 * Carries five boxed flags read from JSON: RequiredSerialNo, RequiredMake, RequiredModel,
 * RequiredColour and RequiredIncharge. There are no setters, so each getter returns exactly what
 * deserialization left, which is null when its key was absent. Callers must decide how to treat
 * null before unboxing.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssetValidation implements Serializable {

    public static final String $TYPE = "AssetValidation";

    @SerializedName("RequiredSerialNo")
    private Boolean RequiredSerialNo;

    @SerializedName("RequiredMake")
    private Boolean RequiredMake;

    @SerializedName("RequiredModel")
    private Boolean RequiredModel;

    @SerializedName("RequiredColour")
    private Boolean RequiredColour;

    @SerializedName("RequiredIncharge")
    private Boolean RequiredIncharge;

    public Boolean getRequiredSerialNo() {
        return RequiredSerialNo;
    }

    public Boolean getRequiredMake() {
        return RequiredMake;
    }

    public Boolean getRequiredModel() {
        return RequiredModel;
    }

    public Boolean getRequiredColour() {
        return RequiredColour;
    }

    public Boolean getRequiredIncharge() {
        return RequiredIncharge;
    }
}
