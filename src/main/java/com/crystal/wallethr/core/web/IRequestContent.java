/*
 * Request content exposed both as an Apache HttpEntity and as an OkHttp RequestBody, plus headers
 * as name/value pairs.
 */
package com.crystal.wallethr.core.web;

import java.util.List;

import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public interface IRequestContent {
    HttpEntity getEntity();
    RequestBody getRequestBody();
    List<NameValuePair> getHeaders();
}
