// Stand-in for whiteelephant's MonthPickerDialog (not served by any registry): a dialog with a month wheel and a year wheel.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /** Month 0-11 as in Calendar.MONTH, and the year. */
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    private MonthPickerDialog(final Builder builder) {
        super(builder.context);
        if (builder.title != null)
            setTitle(builder.title);

        // The month is chosen on a NumberPicker wheel here; the library's own dialog shows a grid
        // of month names with a separate list of years.
        monthPicker = new NumberPicker(builder.context);
        monthPicker.setMinValue(builder.minMonth);
        monthPicker.setMaxValue(builder.maxMonth);
        String[] names = DateFormatSymbols.getInstance().getShortMonths();
        String[] shown = new String[builder.maxMonth - builder.minMonth + 1];
        for (int month = builder.minMonth; month <= builder.maxMonth; month++)
            shown[month - builder.minMonth] = names[month];
        monthPicker.setDisplayedValues(shown);
        monthPicker.setValue(clamp(builder.month, builder.minMonth, builder.maxMonth));
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        yearPicker = new NumberPicker(builder.context);
        yearPicker.setMinValue(builder.minYear);
        yearPicker.setMaxValue(builder.maxYear);
        yearPicker.setValue(clamp(builder.year, builder.minYear, builder.maxYear));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        if (builder.monthChangedListener != null)
            monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    builder.monthChangedListener.onMonthChanged(newVal);
                }
            });
        if (builder.yearChangedListener != null)
            yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    builder.yearChangedListener.onYearChanged(newVal);
                }
            });

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int gap = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        params.setMargins(gap, 0, gap, 0);
        wheels.addView(monthPicker, params);
        wheels.addView(yearPicker, params);
        setView(wheels);

        setButton(BUTTON_POSITIVE, builder.context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (builder.dateSetListener != null)
                    builder.dateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, builder.context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener dateSetListener;
        private final int year;
        private final int month;
        private int minYear;
        private int maxYear;
        private int minMonth = Calendar.JANUARY;
        private int maxMonth = Calendar.DECEMBER;
        private String title;
        private OnMonthChangedListener monthChangedListener;
        private OnYearChangedListener yearChangedListener;

        /** Opens on the given year and month (0-11); both are kept inside the ranges set below. */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.dateSetListener = listener;
            this.year = year;
            this.month = month;
            this.minYear = year - 50;
            this.maxYear = year + 50;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        /** Only months from minMonth to maxMonth (0-11, both included) can be picked. */
        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            this.monthChangedListener = listener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            this.yearChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
