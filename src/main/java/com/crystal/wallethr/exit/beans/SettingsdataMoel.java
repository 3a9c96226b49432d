/*
 * Holds clearance setting flags parsed by Gson; PendingClearenceDetailsModel carries it under
 * settingsdata.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public class SettingsdataMoel {
    public static final String $TYPE = "SettingsData";
    /**
     * Every flag is a primitive boolean, so any missing key reads as false.
     */
    @SerializedName("ClearanceIsApplicable")
    public boolean ClearanceIsApplicable;
    @SerializedName("CheckListRequired")
    public boolean CheckListRequired;
    @SerializedName("CheckListRemarksMandatoryIfUnchecked")
    public boolean CheckListRemarksMandatoryIfUnchecked;
    @SerializedName("CheckListRemarksMandatoryIfChecked")
    public boolean CheckListRemarksMandatoryIfChecked;
    @SerializedName("AssetIsRequired")
    public boolean AssetIsRequired;
}
