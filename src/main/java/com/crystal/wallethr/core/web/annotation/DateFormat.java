/*
 * Runtime-retained field marker carrying a date pattern, defaulting to day/month/four-digit year,
 * that reflective code can read.
 */
package com.crystal.wallethr.core.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DateFormat {

	String format() default "dd/MM/yyyy";
}
