/*
 * Settings record exposed through the ISettings getters, which return SettingsId, CompanyId and
 * EntryType exactly as Gson set them. ApiTSSettings has the same fields and JSON keys and differs
 * only in its $TYPE string.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiSettings implements ISettings {
    public static final String $TYPE = "TS_SettingsProxy";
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
