/*
 * Holds a single ClientId read by Gson. TimeSheetDailyModel keeps a list of these under
 * InvoicedClient.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

public class ApiInvoicedClient {
    public static final String $TYPE = "ApiInvoicedClient";
    @SerializedName("ClientId")
    public String ClientId;
}
