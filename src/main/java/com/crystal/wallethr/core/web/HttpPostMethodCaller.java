/*
 * A MethodCaller whose requests are HttpPostRequest instances. Instances come from create, which
 * takes a recycled caller from ObjectPool when one is available. BaseWebService and
 * ExtensionWebService create one per call, attach a controller and run it.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

import com.crystal.wallethr.core.util.ObjectPool;

public class HttpPostMethodCaller extends MethodCaller {

    public HttpPostMethodCaller(Context context, IRequestContent requestContent,
                                RequestCompletedListener completedListener, int method,
                                boolean showLoading, String methodName, LoginService loginService) {
        super(context, requestContent, completedListener, method, showLoading, methodName, loginService);
    }

    @Override
    protected RequestBase createRequest(Context context, final int method,
                                        final String methodName, final IRequestContent requestContent,
                                        final RequestCompletedListener completedListener) {
        // Overrides the MethodCaller factory hook so each request is an HttpPostRequest built from
        // the arguments passed in.
        return new HttpPostRequest(context, method, methodName, requestContent, completedListener);
    }

    public static HttpPostMethodCaller create(Context context, IRequestContent requestContent,
                                              RequestCompletedListener completedListener,
                                              int method, boolean showLoading,
                                              String methodName, LoginService loginService) {
        // Reuse a pooled caller when one is available
        HttpPostMethodCaller instance = (HttpPostMethodCaller) ObjectPool.getPool(HttpPostMethodCaller.class).get();
        if (instance == null) {
            instance = new HttpPostMethodCaller(context, requestContent, completedListener, method, showLoading, methodName, loginService);
        } else {
            // A pooled instance gets every argument of this call through reuse, the same set a new
            // instance would receive from the constructor.
            instance.reuse(context, requestContent, completedListener, method, showLoading, methodName, loginService);
        }
        return instance;
    }

}
