package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Success reply that also carries a payload: {"$type": "SuccessJsonDataModel", "msg": "...",
 * "data": ...}. The payload is whatever the parser built for it: a typed bean, a list or a
 * primitive.
 */
public class SuccessJsonDataModel extends SuccessJsonModel {
    public static final String $TYPE = "SuccessJsonDataModel";

    @SerializedName("data")
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
