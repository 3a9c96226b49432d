/*
 * Holds one client record that Gson reads from the keys ClientShortName, ClientId and ClientName.
 * The static $TYPE constant is not serialized.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiClients {
    public static final String $TYPE = "ApiClients";
    @SerializedName("ClientShortName")
    public String ClientShortName;
    @SerializedName("ClientId")
    public String ClientId;
    @SerializedName("ClientName")
    public String ClientName;
}
