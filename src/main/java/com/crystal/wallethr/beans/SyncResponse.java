/*
 * A generic sync reply in which data stays an untyped Object, while SyncDate and HasMore come from
 * JSON keys of those exact names.
 */
package com.crystal.wallethr.beans;

import com.google.gson.annotations.SerializedName;

public class SyncResponse {
    public final static String $TYPE = "SyncResponse";
    public Object data;
    @SerializedName("SyncDate")
    public String SyncDate;
    public boolean HasMore;

    public String getSyncDate() {
        return SyncDate;
    }

    public boolean isHasMore() {
        return HasMore;
    }

    public Object getData() {
        return data;
    }
}
