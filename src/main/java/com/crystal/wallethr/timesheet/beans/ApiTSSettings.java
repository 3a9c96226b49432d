/*
 * Second ISettings implementation, with the same three JSON keys as ApiSettings. Its getters
 * return the fields unchanged, so null means the key was absent.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public  class ApiTSSettings implements ISettings{
    public static final String $TYPE = "TS_Settings";
    @SerializedName("SettingsId")
    public String SettingsId;

    @SerializedName("CompanyId")
    public String CompanyId;

    @SerializedName("EntryType")
    public String EntryType;

    @Override
    public String getSettingsId() {
        return SettingsId;
    }

    @Override
    public String getCompanyId() {
        return CompanyId;
    }

    @Override
    public String getEntryType() {
        return EntryType;
    }
}
