/*
 * Callback pair reporting a typed result, or an error message with an int code.
 */
package com.crystal.wallethr.core;

/**
 * Server Event Routines
 *
 */
public interface RequestListener<T> {
    void onSuccess(String message, T data);

    void onError(String message, int code);
}
