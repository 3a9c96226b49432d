/*
 * Maps a string key to one of three request-type constants and falls back to NO for anything it
 * does not recognise.
 */
package com.crystal.wallethr.olms.beans;

public enum DRequestTypeEnum {
    EMPLOYEE("Employee", "Employee"),
    MANAGER("Manager", "Manager"),

    NO("No", "No");

    private String key;
    private String toString;

    DRequestTypeEnum(String key, String toString) {
        this.key = key;
        this.toString = toString;
    }

    public String getKey() {
        return key;
    }

    public String getToString() {
        return toString;
    }

    @Override
    public String toString() {
        return toString;
    }

    /**
     * Scans values() in declaration order with a case-insensitive match: "manager" returns
     * MANAGER, while "xyz" or null returns NO, because equalsIgnoreCase(null) is false.
     */
    public static DRequestTypeEnum getDeviationRequest(String key) {
        for (DRequestTypeEnum drte : values()) {
            if (drte.key.equalsIgnoreCase(key))
                return drte;
        }
        return NO;
    }
}
