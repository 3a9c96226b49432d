/*
 * Web service base whose calls go to paths under "Extensions/". It joins an extension name, a
 * service name and a method name, then starts an HttpPostMethodCaller the same way BaseWebService
 * does.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

public abstract class ExtensionWebService extends BaseWebService {
    public ExtensionWebService(Context context, BeanFactory factory, final LoginService loginService) {
        super(context, factory, loginService);
    }

    public ExtensionWebService(Context context, final LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public MethodCaller.MethodCallerController callMethod(String methodName, int method, IRequestContent requestContent, boolean showLoading, RequestCompletedListener listener) {
        // For extension "Leave", service "Requests" and method "Apply" the path is
        // "Extensions/Leave/Requests/Apply"; the inherited four-argument callMethod also lands
        // here through overriding, so it gets the same prefix.
        methodName = "Extensions/" + getExtensionName() + "/" + getServiceName() + "/" + methodName;
        HttpPostMethodCaller mc = HttpPostMethodCaller.create(getContext(), requestContent, listener, method, showLoading, methodName, getLoginService());
        MethodCaller.MethodCallerController controller = new MethodCaller.MethodCallerController(mc);
        mc.setController(controller);
        mc.run();
        return controller;
    }

    public MethodCaller.MethodCallerController callMethod(String extensionName, String serviceName, String methodName, int method, IRequestContent requestContent, boolean showLoading, RequestCompletedListener listener) {
        // Uses the given extension and service names instead of getExtensionName and
        // getServiceName, so any extension's service can be called.
        methodName = "Extensions/" + extensionName + "/" + serviceName + "/" + methodName;
        HttpPostMethodCaller mc = HttpPostMethodCaller.create(getContext(), requestContent, listener, method, showLoading, methodName, getLoginService());
        MethodCaller.MethodCallerController controller = new MethodCaller.MethodCallerController(mc);
        mc.setController(controller);
        mc.run();
        return controller;
    }

    public abstract String getExtensionName();
}
