package com.crystal.wallethr.core.web;

import com.crystal.wallethr.core.log.CrystalLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * Request content that transmits json data.
 */
public class JsonRequestContent implements IRequestContent{
    private final Object data;

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public JsonRequestContent(Object data) {
        this.data = data;
    }

    @Override
    public HttpEntity getEntity() {
        String json = "{}";
        try {
            json = WebService.serializeWebServiceObject(this.data);
        } catch (JSONException e) {
            CrystalLog.e("HttpPost", "Serialize Error: ", e);
        }

        CrystalLog.v("HttpPost", "Request Json");
        CrystalLog.v("HttpPost", json);

        StringEntity se;
        try {
            se = new StringEntity(json);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        se.setContentType("application/json");
        return se;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        return null;
    }

    @Override
    public RequestBody getRequestBody() {
        String json = "{}";
        try {
            json = WebService.serializeWebServiceObject(this.data);
        } catch (JSONException e) {
            CrystalLog.e("HttpPost", "Serialize Error: ", e);
        }

        CrystalLog.v("HttpPost", "Request Json");
        CrystalLog.v("HttpPost", json);

        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }
}
