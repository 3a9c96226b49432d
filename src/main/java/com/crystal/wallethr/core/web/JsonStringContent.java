/*
 * Same request-content contract as JsonRequestContent, but it sends an already-built JSON string
 * unchanged, so there is no serialization step that can fail. Both body forms carry the UTF-8
 * application/json type and log the text first.
 */
package com.crystal.wallethr.core.web;

import com.crystal.wallethr.core.log.CrystalLog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;

public class JsonStringContent implements IRequestContent{
    private final String data;

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public JsonStringContent(String data) {
        this.data = data;
    }

    @Override
    public HttpEntity getEntity() {
        String json = data;

        CrystalLog.v("HttpPost", "Request Json");
        CrystalLog.v("HttpPost", json);

        StringEntity se = new StringEntity(json, "UTF-8");
        se.setContentType("application/json; charset=utf-8");
        return se;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        // Returns null because no headers are added.
        return null;
    }

    @Override
    public RequestBody getRequestBody() {
        CrystalLog.v("HttpPost", "Request Json");
        CrystalLog.v("HttpPost", data);

        return RequestBody.create(MEDIA_TYPE_JSON, data);
    }
}
