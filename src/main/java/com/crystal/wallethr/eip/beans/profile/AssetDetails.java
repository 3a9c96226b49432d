/*
 * Groups the asset tab that ApiProfile.getAssetDetails parses: the AssetValidation flags, a list
 * of AssetEntry records and a list of Asset records, each under its own key. With no setters, each
 * getter returns what deserialization left, which is null for an absent key.
 */
package com.crystal.wallethr.eip.beans.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssetDetails implements Serializable {

    public static final String $TYPE = "AssetDetails";

    @SerializedName("AssetValidation")
    private AssetValidation AssetValidation;

    @SerializedName("AssetEntries")
    private List<AssetEntry> AssetEntries;

    @SerializedName("Assets")
    private List<Asset> Assets;

    public List<AssetEntry> getAssetEntries() {
        return AssetEntries;
    }

    public List<Asset> getAssets() {
        return Assets;
    }

    public AssetValidation getAssetValidation() {
        return AssetValidation;
    }
}
