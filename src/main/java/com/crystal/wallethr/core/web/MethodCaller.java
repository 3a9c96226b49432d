/*
 * Runs one web request with session handling. run reads session info, starts auto-login for a
 * secure call without a session, and otherwise builds the request through the subclass's
 * createRequest, with the base URL prepended and itself as listener. onRequestCompleted
 * re-authenticates on a 401, and onLoginComplete then reruns; other results go to the caller's
 * listener and the instance is recycled into its class's pool. A retry counter caps the rounds at
 * five requests. MethodCallerController lets an outside holder abort through a weak reference.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ObjectPool;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.apache.http.Header;

/**
 * Defines a method call
 */
public abstract class MethodCaller implements Runnable, RequestCompletedListener,LoginListener {
    public static final String TAG = "MethodCaller";
    
    /**
     * Request code the caller gives its own requests, so onRequestCompleted can tell their results
     * from other codes.
     */
    private static final int METHOD_REQUEST = 1;
    /**
     * Each call makes at most five requests; a sixth run reports REQUEST_HTTP_ERROR instead.
     */
    private static final int MAX_RETRY = 5;


    private MethodCallerController controller;
    private boolean abort;
    private RequestBase post;
    private int retry;
    /**
     * Session info from the latest run; a 401 clears this same map before logging in again.
     */
    private Map<String, String> sessionInfo;

    private LoginService loginService;
    protected Context context;
    protected RequestCompletedListener listener;
    protected int RequestCode;
    protected IRequestContent object;
    protected boolean isSecure;
    protected String URL;
    private WebService service;
    
    protected abstract RequestBase createRequest(Context context,
                                             int requestCode, String URL, IRequestContent mObject, RequestCompletedListener listener);

    public MethodCaller(Context context, IRequestContent obj,
                        RequestCompletedListener strListener, int reqCode,
                        boolean isSecure, String url, LoginService loginService) {
        this.context = context;
        this.object = obj;
        this.listener = strListener;
        this.RequestCode = reqCode;
        this.isSecure = isSecure;
        this.URL = url;
        this.loginService = loginService;

        this.controller = null;
        this.retry = 0;
        this.abort = false;
        this.post = null;
        service = WebService.connect(context);
    }

    /**
     * Refills a pooled instance with the state the constructor sets, including reset retries and
     * abort flag and a fresh WebService.connect.
     */
    protected void reuse(Context context, IRequestContent obj,
                         RequestCompletedListener strListener, int reqCode,
                         boolean isSecure, String url, LoginService loginService) {
        this.context = context;
        this.object = obj;
        this.listener = strListener;
        this.RequestCode = reqCode;
        this.isSecure = isSecure;
        this.URL = url;
        this.loginService = loginService;

        this.controller = null;
        this.retry = 0;
        this.abort = false;
        this.post = null;
        service = WebService.connect(context);
    }

    /**
     * Drops every reference so a pooled instance holds no context, listener or request, and
     * detaches the controller from this instance.
     */
    protected void makeReusable() {
        this.context = null;
        this.object = null;
        this.listener = null;
        this.RequestCode = 0;
        this.isSecure = false;
        this.URL = null;
        this.loginService = null;
        this.retry = 0;
        this.abort = false;
        this.post = null;
        if (this.controller != null)
            this.controller.caller = null;
        this.controller = null;
    }

    /**
     * State is cleared before the instance goes to the pool, so it must not be used afterwards;
     * each final result path in run and the callbacks ends here.
     */
    public void recycle() {
        ObjectPool pool = ObjectPool.getPool(this.getClass());
        makeReusable();
        pool.recycle(this);
    }

    @Override
    public void run() {
        // Read on each run, so a rerun after login picks up the new session.
        sessionInfo = loginService.getSessionInfo();

        if (isSecure) {
            // A secure call with no session logs in and returns; the request is made from
            // onLoginComplete, which reruns this method. Only an immediate false from autoLogin is
            // reported here as REQUEST_HTTP_LOGIN_FAILED.
            if (sessionInfo == null || (sessionInfo.size() == 0)) {
                if (!authenticate()) {
                    listener.onRequestCompleted(this.RequestCode,
                            WebService.REQUEST_HTTP_LOGIN_FAILED, null, null);
                    recycle();
                }

                return;
            }
        }
        if (retry < MAX_RETRY) {
            retry++;
            // The relative URL is joined to the current base URL on each attempt, so a base URL
            // moved by a Redirect header applies to later attempts.
            String fullURL = loginService.getBaseURL() + "/" + this.URL;
            this.post = createRequest(context,
                    METHOD_REQUEST, fullURL, object, this);
            // A non-secure call sends cookies only when a session exists.
            if (sessionInfo != null)
                post.setCookie(sessionInfo);
            // On the synchronization thread the request runs inline; on any other thread it gets
            // its own thread.
            if (SynchronizationThread.isCurrentThread())
                post.run();
            else
                new Thread(post).start();


        } else {
            listener.onRequestCompleted(this.RequestCode,
                    WebService.REQUEST_HTTP_ERROR, null, null);
            recycle();
        }
    }

    public boolean authenticate() {
        return loginService.autoLogin(this);
    }

    public void onLoginComplete(String usercode, String baseurl) {
        // The rerun counts as another attempt toward MAX_RETRY.
        run();
    }

    public void onLoginFailed(String error, int reason) {
        listener.onRequestCompleted(this.RequestCode, WebService.REQUEST_HTTP_LOGIN_FAILED, null, null);
        recycle();
    }

    public void onRequestCompleted(int RequestCode, int errorCode,
                                   Object content, Header[] headers) {

        // Headers are checked before the request code, so a Redirect header can move the base URL
        // on any completion.
        checkRedirectURL(this.URL, headers);


        // Only results of this caller's own requests are handled; other codes are ignored and the
        // instance is not recycled.
        if (RequestCode == METHOD_REQUEST) {
            // Since onLoginComplete reruns the request, repeated 401s end after MAX_RETRY requests
            // with REQUEST_HTTP_ERROR.
            if (errorCode == 401) {
                // try to re-authenticate
                if (sessionInfo != null)
                    sessionInfo.clear();
                if (!authenticate()) {
                    listener.onRequestCompleted(this.RequestCode,
                            WebService.REQUEST_HTTP_LOGIN_FAILED, null, null);
                    recycle();
                }

                return;
            }

            listener.onRequestCompleted(this.RequestCode, errorCode, content,
                    headers);
            recycle();
        }
    }

    /**
     * If the Redirect value contains "/" plus the relative URL, everything before its last
     * occurrence becomes the new base URL. Example: relative "api/list" and Redirect
     * "srv/v2/api/list" set the base URL to "srv/v2".
     */
    private void checkRedirectURL(String relative, Header[] headers) {
        String redirectUrl = getHeaderValue(headers, "Redirect");

        if (relative == null || redirectUrl == null)
            return;

        String baseURL = findBaseUrl(relative, redirectUrl);
        if (baseURL != null && baseURL.length() > 0) {
            CrystalLog.v(TAG, "Base Url is updated to :" + baseURL);
            loginService.setBaseUrl(baseURL);
            this.URL = relative;
        }

    }
    private String findBaseUrl(String restOfUrl, String fullUrl) {
        String find = "/" + restOfUrl;
        int idx = fullUrl.lastIndexOf(find);

        if (idx >= 0)
            return fullUrl.substring(0, idx);

        return null;
    }

    /**
     * Returns the value of the first header whose name matches exactly, case included, or null for
     * null or empty input, no match, or any exception.
     */
    public static String getHeaderValue(Header[] headers, String headerName) {
        try {
            if ((headers == null) || (headerName == null)
                    || (headers.length == 0))
                return null;

            for (int i = 0; i < headers.length; i++) {
                if (headers[i].getName().equals(headerName))
                    return headers[i].getValue();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Cancels the in-flight request only if one has been created.
     */
    public void abort() {
        this.abort = true;
        if (this.post != null)
            this.post.cancel();
    }

    public void setController(MethodCallerController controller) {
        this.controller = controller;
    }

    public MethodCallerController getController() {
        return this.controller;
    }

    /**
     * Handle that can abort a caller without keeping it alive; once the caller has been collected,
     * abort does nothing.
     */
    public static class MethodCallerController {
        private WeakReference<MethodCaller> caller;

        public MethodCallerController(MethodCaller caller) {
            this.caller = new WeakReference<MethodCaller>(caller);
        }

        public void abort() {
            MethodCaller mc = caller.get();
            if (mc != null)
                mc.abort();
        }
    }

}
