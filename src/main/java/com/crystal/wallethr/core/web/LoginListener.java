/*
 * Callback pair reporting whether an automatic login succeeded or failed.
 */
package com.crystal.wallethr.core.web;

public interface LoginListener {
    void onLoginComplete(String userCode, String baseUrl);

    void onLoginFailed(String message, int code);

}
