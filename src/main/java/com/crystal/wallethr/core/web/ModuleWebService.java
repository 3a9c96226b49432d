/*
 * Builds module-scoped paths of the form Modules/<module>/<service>/<method> and hands each one to
 * an HttpPostMethodCaller. Each call links that worker to a controller, which is returned to the
 * caller. Subclasses supply the module name, and the service name comes from the base class.
 */
package com.crystal.wallethr.core.web;

import android.content.Context;

public abstract class ModuleWebService extends BaseWebService {


    public ModuleWebService(Context context, BeanFactory beanFactory, LoginService loginService) {
        super(context,beanFactory,loginService);
    }

    public ModuleWebService(Context context, LoginService loginService) {
        super(context,loginService);
    }


    public abstract String getModuleName();


    @Override
    public MethodCaller.MethodCallerController callMethod(String MethodName, int timeOut, IRequestContent requestContent, boolean isConnectionRequired,
                                             RequestCompletedListener requestCompletedListener) {
        // With module Leave, service LeaveService and method Apply, the path is
        // Modules/Leave/LeaveService/Apply. Nothing is escaped, so a slash inside any name adds an
        // extra path segment.
        String ServiceUrl = "Modules/" + getModuleName() + "/" + getServiceName() + "/" + MethodName;
        HttpPostMethodCaller worker = HttpPostMethodCaller.create(getContext(), requestContent, requestCompletedListener, timeOut, isConnectionRequired, ServiceUrl, getLoginService());
        MethodCaller.MethodCallerController controller = new MethodCaller.MethodCallerController(worker);
        // The controller is attached before run() so the worker can already reach it while it
        // executes.
        worker.setController(controller);
        // run() is called directly, so it executes on the caller's thread rather than a new one.
        worker.run();
        return controller;
    }


    /**
     * Same flow as the override above, but the module and service names are passed in, so one
     * instance can reach a different module's service.
     */
    public MethodCaller.MethodCallerController callMethod(String moduleName, String serviceName, String methodName, int timeOut, IRequestContent requestContent, boolean isConnectionRequired,
                                             RequestCompletedListener requestCompletedListener) {
        String ServiceUrl = "Modules/" + moduleName + "/" + serviceName + "/" + methodName;
        HttpPostMethodCaller worker = HttpPostMethodCaller.create(getContext(), requestContent, requestCompletedListener, timeOut, isConnectionRequired, ServiceUrl, getLoginService());
        MethodCaller.MethodCallerController controller = new MethodCaller.MethodCallerController(worker);
        worker.setController(controller);
        worker.run();
        return controller;
    }



}
