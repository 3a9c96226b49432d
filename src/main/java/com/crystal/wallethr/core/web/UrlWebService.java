/*
 * Web service variant where the caller passes a complete URL in place of a method name, so no
 * module or service path is built. The service name is empty. Each call creates a worker, links
 * its controller and runs it.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

public class UrlWebService extends BaseWebService {

    public UrlWebService(Context context, BeanFactory beanFactory, LoginService loginService) {
        super(context, beanFactory, loginService);
    }

    public UrlWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {
        return "";
    }


    @Override
    public MethodCaller.MethodCallerController callMethod(String URL, int timeOut, IRequestContent requestContent, boolean isConnectionRequired,
                                             RequestCompletedListener requestCompletedListener) {
        HttpPostMethodCaller worker = HttpPostMethodCaller.create(getContext(), requestContent, requestCompletedListener,
                timeOut, isConnectionRequired,
                URL, getLoginService());
        MethodCaller.MethodCallerController controller = new MethodCaller.MethodCallerController(worker);
        worker.setController(controller);
        // run() is invoked directly on the calling thread, and the controller is returned only
        // after it returns.
        worker.run();
        return controller;
    }
}
