/*
 * Chart value formatter that prints one decimal place with grouping and a trailing percent sign.
 */
package com.crystal.wallethr.ui.activities;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

class MyValueFormatter extends ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        // For 1234.56f this gives "1,234.6 %", with separators that depend on the locale.
        return mFormat.format(value) + " %";
    }
}
