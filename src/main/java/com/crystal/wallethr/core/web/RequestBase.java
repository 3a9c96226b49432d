package com.crystal.wallethr.core.web;

import android.content.Context;

import java.util.Map;

/**
 * One HTTP exchange, run once on its own thread (or inline on the sync thread). It reports to its
 * listener exactly once, with the request code it was created with.
 */
public abstract class RequestBase implements Runnable {
    protected final Context context;
    protected final int requestCode;
    protected final String url;
    protected final IRequestContent content;
    protected final RequestCompletedListener listener;
    protected Map<String, String> cookies;
    protected volatile boolean cancelled;

    protected RequestBase(Context context, int requestCode, String url, IRequestContent content,
                          RequestCompletedListener listener) {
        this.context = context;
        this.requestCode = requestCode;
        this.url = url;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Session cookies sent with the request, name to value.
     */
    public void setCookie(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    /**
     * Stops the exchange; the listener then receives WebService.REQUEST_CANCELLED.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
