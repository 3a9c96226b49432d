/*
 * Holder giving a raw JSON string the WebServiceObject type.
 */
package com.crystal.wallethr.core.web;

public class JsonString implements WebServiceObject {
    public String JSON;

    public JsonString(String json) {
        this.JSON = json;
    }
}
