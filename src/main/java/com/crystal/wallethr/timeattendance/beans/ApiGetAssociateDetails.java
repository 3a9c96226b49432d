/*
 * Holds one associate-details response: Gson fills Model from the "Model" key and AssetDetails
 * from the "AssetDetails" array, both as public fields.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.exit.beans.ExitAssetDetails;
import com.crystal.wallethr.exit.beans.HREntryModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGetAssociateDetails {
    public static final String $TYPE = "ApiGetAssociateDetails";

    @SerializedName("Model")
    public HREntryModel Model;

    @SerializedName("AssetDetails")
    public List<ExitAssetDetails> AssetDetails;

}
