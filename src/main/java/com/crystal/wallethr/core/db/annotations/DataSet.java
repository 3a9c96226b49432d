package com.crystal.wallethr.core.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that describes one SQLite file: its file name and schema version. The class lists
 * its table classes in a static Class<?>[] TABLES field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataSet {
    String name();

    int version();
}
