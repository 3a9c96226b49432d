/*
 * Base for web service clients that turns a method name into the path "service/method" and starts
 * an HttpPostMethodCaller for it. A subclass supplies getServiceName, and callMethod returns a
 * MethodCallerController wired to the caller it has just run.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

public abstract class BaseWebService {
    private Context context;
    private BeanFactory beanFactory;
    private LoginService loginService;

    public BaseWebService(final Context context, final BeanFactory factory, final LoginService loginService) {
        this.loginService = loginService;
        this.context = context;
        this.beanFactory = factory;
    }

    public BaseWebService(Context context, final LoginService loginService) {
        this(context, BeanFactory.getInstance(), loginService);
    }

    public MethodCaller.MethodCallerController callMethod(String methodName, int method, IRequestContent requestContent, RequestCompletedListener listener) {
        // Defaults to no loading indicator.
        return callMethod(methodName, method, requestContent, false, listener);
    }

    public MethodCaller.MethodCallerController callMethod(String methodName, int method, IRequestContent requestContent, boolean showLoading, RequestCompletedListener listener) {
        // For example service "Tasks" and method "List" give "Tasks/List".
        methodName = getServiceName() + "/" + methodName;
        HttpPostMethodCaller mc = HttpPostMethodCaller.create(getContext(), requestContent, listener, method, showLoading, methodName, loginService);
        MethodCaller.MethodCallerController controller = new MethodCaller.MethodCallerController(mc);
        // The controller is attached before run, so the caller already holds it when the request
        // starts.
        mc.setController(controller);
        mc.run();
        return controller;
    }

    public abstract String getServiceName();

    public Context getContext() {
        return context;
    }

    public LoginService getLoginService() {
        return loginService;
    }
}
