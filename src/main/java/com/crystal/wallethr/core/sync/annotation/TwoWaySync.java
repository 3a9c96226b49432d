package com.crystal.wallethr.core.sync.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A synced bean whose local changes are also uploaded. toSyncColumn names the column that is 1
 * while a row waits to be sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TwoWaySync {
    String toSyncColumn();

    /**
     * Whether rows sent to the server are marked synced once it answers.
     */
    boolean resetSyncStatus() default true;
}
