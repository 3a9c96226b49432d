package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a request that succeeded, carrying only its message: {"$type": "SuccessJsonModel",
 * "msg": "..."}.
 */
public class SuccessJsonModel {
    public static final String $TYPE = "SuccessJsonModel";

    @SerializedName("msg")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
