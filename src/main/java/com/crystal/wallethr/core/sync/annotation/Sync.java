package com.crystal.wallethr.core.sync.annotation;

import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.web.BaseWebService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a stored bean is pulled from the server: the service and method to call, the id that keys
 * its preferences, the interval between runs in ms and the helper class that runs it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Sync {
    String methodName();

    String syncID();

    long syncEvery();

    boolean isSecure();

    Class<? extends SyncHelper> syncHelper();

    Class<? extends BaseWebService> webService();
}
