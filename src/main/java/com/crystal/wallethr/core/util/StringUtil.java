package com.crystal.wallethr.core.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * True for null, empty, or text made only of whitespace.
     */
    public static boolean isNullOrWhitespace(String value) {
        return value == null || value.trim().length() == 0;
    }
}
