/*
 * Declares what a month-and-year picker view offers: month and year NumberPicker spinners, value
 * setters, short month labels, and a date-update callback keyed by PickerField.
 */
package com.crystal.wallethr.eip.fragments.profile.MonthyearPicker;

import android.widget.NumberPicker;

import java.util.Calendar;

public interface IPickerView {
    void setNumberOfMonth(int number);

    void setOnValueChanged(NumberPicker.OnValueChangeListener listener);

    void monthSetValue(int value);

    NumberPicker getMonthSpinner();

    NumberPicker getYearSpinner();

    void dateUpdate(PickerField field, int oldVal, int newVal, Calendar cal);

    void yearSetValue(int value);

    void setShortMonth(String[] array);
}
