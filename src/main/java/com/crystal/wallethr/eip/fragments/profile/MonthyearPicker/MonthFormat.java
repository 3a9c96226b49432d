/*
 * Lists the two month-name styles: short and long.
 */
package com.crystal.wallethr.eip.fragments.profile.MonthyearPicker;

public enum MonthFormat {
    SHORT,
    LONG
}
