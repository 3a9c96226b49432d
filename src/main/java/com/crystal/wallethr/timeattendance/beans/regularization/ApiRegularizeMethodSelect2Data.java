package com.crystal.wallethr.timeattendance.beans.regularization;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one regularization method option from the RegularizationMethodSelect2Data JSON.
 */
public class ApiRegularizeMethodSelect2Data {
    public static final String $TYPE = "Select2Item`1";
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
