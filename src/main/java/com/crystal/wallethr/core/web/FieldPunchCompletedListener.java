/*
 * Callback interface whose single method receives a method name, two int values, a result code, a
 * result object and Apache HTTP headers.
 */
package com.crystal.wallethr.core.web;

import org.apache.http.Header;

public interface FieldPunchCompletedListener {
    public void onRequestCompleted(String method, int method2, int resultCode, Object result, Header[] headers);

}
