/*
 * Gender choices, each with a one-letter key and a display label.
 */
package com.crystal.wallethr.olms.beans;

public enum ProfileGenderTypeEnum {
    MALE("M", "Male"),
    FEMALE("F", "Female");
    private String key;
    private String toString;

    ProfileGenderTypeEnum(String key, String toString) {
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
     * Matches the key ignoring case but without trimming; "f" gives FEMALE, while null, " F" or
     * unknown text gives MALE.
     */
    public static ProfileGenderTypeEnum getGenderType(String strGenderType) {
        for (ProfileGenderTypeEnum genderType : values()) {
            if (genderType.key.equalsIgnoreCase(strGenderType)) {
                return genderType;
            }
        }
        return MALE;
    }
}
