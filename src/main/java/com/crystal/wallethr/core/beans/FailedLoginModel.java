package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a login or password change with wrong credentials: {"$type": "FailedLoginModel",
 * "error": "..."}.
 */
public class FailedLoginModel {
    public static final String $TYPE = "FailedLoginModel";

    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
