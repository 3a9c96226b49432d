/*
 * Holds one asset record, with its id, name and serial number plus an associate id, name and code,
 * as parsed by Gson. Each IAssetIncharge getter returns its field unchanged. It has the same keys
 * and getters as ExitAssetDetails and differs only in its $TYPE text, so either can stand where an
 * IAssetIncharge is expected.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public class AssetInchargeDetails implements IAssetIncharge {
    public static final  String $TYPE="AssetInChargeDetails";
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
