/*
 * Whole-day and half-day choices, each with a short code, a display label and a longer label.
 */
package com.crystal.wallethr.olms.beans;

public enum LeaveDayTypeEnum {
    FULL_DAY("F", "Full Day", "Full Day"),
    FIRST_HALF("FH", "First Half", "First Half Day"),
    SECOND_HALF("SH", "Second Half", "Second Half Day");

    private String key;
    private String toString;
    private String key2;

    LeaveDayTypeEnum(String key, String toString, String key2) {
        this.key = key;
        this.toString = toString;
        this.key2 = key2;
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
     * Trims the input and matches it to the short code or the longer label, ignoring case; " fh "
     * gives FIRST_HALF, unknown text gives FULL_DAY, and null throws from trim.
     */
    public static LeaveDayTypeEnum getLeaveDayType(String value) {
        for (LeaveDayTypeEnum ids : values()) {
            if (ids.key.equalsIgnoreCase(value.trim())
                    || ids.key2.equalsIgnoreCase(value.trim())) {
                return ids;
            }
        }
        return FULL_DAY;
    }
}
