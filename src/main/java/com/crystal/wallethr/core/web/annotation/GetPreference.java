/*
 * Runtime-retained type marker naming a preference key and the class of its value, which defaults
 * to String when omitted.
 */
package com.crystal.wallethr.core.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GetPreference {

	String key();

	Class<?> type() default String.class;
}
