/*
 * Names which spinner a date update concerns, year or month.
 */
package com.crystal.wallethr.eip.fragments.profile.MonthyearPicker;

public enum PickerField {
    YEAR,
    MONTH
}
