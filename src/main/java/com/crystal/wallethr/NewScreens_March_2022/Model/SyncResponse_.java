/*
 * Gson fills the private field from the "data" key, and getData is the only way to read it.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.crystal.wallethr.core.web.WebServiceArray;
import com.google.gson.annotations.SerializedName;

public class SyncResponse_ {

    @SerializedName("data")
    private WebServiceArray Data;

    public WebServiceArray getData() {
        return Data;
    }
}
