/*
 * Holds one asset as read from JSON by Gson names such as AssetId, Make, Model and SerialNumber,
 * with the in-charge person given by id, name and code. There are no setters, so values come only
 * from deserialization, and any key missing from the JSON leaves its field null. AssetEntry
 * repeats these same keys and adds entry dates, release state and remarks.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Asset implements Serializable {

    public static final String $TYPE = "Asset";

    @SerializedName("AssetId")
    private Integer AssetId;

    @SerializedName("UniqueNumber")
    private String UniqueNumber;

    @SerializedName("AssetName")
    private String AssetName;

    @SerializedName("Make")
    private String Make;

    @SerializedName("Model")
    private String Model;

    @SerializedName("Colour")
    private String Colour;

    /**
     * The in-charge person appears three ways, as InchargeAssociateId, InchargeName and
     * InchargeCode, and each is filled separately from its own key.
     */
    @SerializedName("InchargeAssociateId")
    private Integer InchargeAssociateId;

    @SerializedName("SerialNumber")
    private String SerialNumber;

    @SerializedName("InchargeName")
    private String InchargeName;

    @SerializedName("InchargeCode")
    private String InchargeCode;

    @SerializedName("AssetRemarks")
    private String AssetRemarks;

    public Integer getAssetId() {
        return AssetId;
    }

    public String getUniqueNumber() {
        return UniqueNumber;
    }

    public String getAssetName() {
        return AssetName;
    }

    public String getMake() {
        return Make;
    }

    public String getModel() {
        return Model;
    }

    public String getColour() {
        return Colour;
    }

    public Integer getInchargeAssociateId() {
        return InchargeAssociateId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getInchargeName() {
        return InchargeName;
    }

    public String getInchargeCode() {
        return InchargeCode;
    }

    public String getAssetRemarks() {
        return AssetRemarks;
    }
}
