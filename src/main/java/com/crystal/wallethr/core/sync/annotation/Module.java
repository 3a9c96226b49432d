package com.crystal.wallethr.core.sync.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The app module a synced bean belongs to. A defaultSync bean is synced whatever modules the user
 * has; otherwise only when moduleId is among them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    String moduleId();

    boolean defaultSync();
}
