package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a request it refused: {"$type": "ErrorJsonModel", "error": "..."}.
 */
public class ErrorJsonModel {
    public static final String $TYPE = "ErrorJsonModel";

    @SerializedName("error")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
