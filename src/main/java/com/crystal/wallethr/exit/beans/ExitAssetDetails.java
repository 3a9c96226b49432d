/*
 * Holds one asset record with an associate id, code and name, as parsed by Gson, and implements
 * IAssetIncharge by returning each field unchanged, so a missing key comes back as null. Its keys
 * and getters match AssetInchargeDetails field for field, and the two differ only in their $TYPE
 * text.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public class ExitAssetDetails implements IAssetIncharge {
    public static final  String $TYPE="AssetDetails";
    @SerializedName("AssetId")
    public String AssetId;
    @SerializedName("AssetName")
    public String AssetName;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateId")
    public String AssociateId;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("SerialNumber")
    public String SerialNumber;

    @Override
    public String getAssetId() { return AssetId; }

    @Override
    public String getAssetName() { return AssetName; }

    @Override
    public String getAssociateCode() { return AssociateCode; }

    @Override
    public String getAssociateId() { return AssociateId; }

    @Override
    public String getAssociateName() { return AssociateName; }

    @Override
    public String getSerialNumber() { return SerialNumber; }
}
