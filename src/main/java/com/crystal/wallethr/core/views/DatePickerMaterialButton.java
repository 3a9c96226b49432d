/*
 * A read-only text field that works as a date button: the constructor makes it clickable,
 * non-editable and adds a calendar icon, and a click opens a date picker through DateTimeHelper
 * bounded by MinDate and MaxDate. The picker callback hands the chosen date to the
 * OnDateChangedListener. setDate and setDateTime write the formatted date into the text and notify
 * the listener only when that text actually changes. getDate parses the text back with the same
 * DateTimeHelper.DateFormat.
 */
package com.crystal.wallethr.core.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.crystal.wallethr.core.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.Date;

public class DatePickerMaterialButton extends TextInputEditText {
    public interface OnDateChangedListener {
        public void onDateChanged(Date newDate);
    }

    private OnDateChangedListener onDateChangedListener;
    /**
     * Read when the field is clicked, not when it is set, so a bound changed later applies to the
     * next dialog; null is passed through unchanged.
     */
    Date MinDate = null;
    Date MaxDate = null;

    public DatePickerMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skips the interactive setup in the layout editor preview, where DateTimeHelper and click
        // handling are not needed.
        if (!isInEditMode()) {
            setClickable(true);
            setTextSize(14);

            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_drawable, 0);
            // Together with the null key listener below, this keeps the keyboard from opening and
            // leaves the text changeable only from code.
            setFocusableInTouchMode(false);
            setKeyListener(null);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateTimeHelper.showDatePicker(getContext(), DatePickerMaterialButton.this, MinDate, MaxDate, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // Starts from the current moment, so the chosen day keeps the current
                            // time of day; a pick made at 15:30 yields that day at 15:30, unlike
                            // setDate, which zeroes the time.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.YEAR, year);

                            if (onDateChangedListener != null) {
                                onDateChangedListener.onDateChanged(calendar.getTime());
                            }
                        }
                    });
                }
            });

        }
    }

    public void setMinDate(Date minDate) {
        MinDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        MaxDate = maxDate;
    }

    /**
     * Truncates to midnight before formatting, and compares with the current text so a second call
     * for the same day sets nothing and does not notify the listener again.
     */
    public void setDate(Date newDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        String dateStr = DateTimeHelper.DateFormat.format(date);
        if (!dateStr.equals(getText().toString())) {
            setText(dateStr);

            if (onDateChangedListener != null) {
                onDateChangedListener.onDateChanged(date);
            }
        }
    }

    /**
     * Keeps the time of day of newDate; whether it shows depends on DateFormat, and the change
     * test compares only the formatted text.
     */
    public void setDateTime(Date newDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        Date date = calendar.getTime();
        String dateStr = DateTimeHelper.DateFormat.format(date);
        if (!dateStr.equals(getText().toString())) {
            setText(dateStr);

            if (onDateChangedListener != null) {
                onDateChangedListener.onDateChanged(calendar.getTime());
            }
        }
    }

    /**
     * Any parse failure, including an empty field, returns null instead of throwing, so callers
     * must handle null.
     */
    public Date getDate() {
        try {
            return DateTimeHelper.DateFormat.parse(getText().toString());
        } catch (Exception e) {
            return null;
        }
    }

    public OnDateChangedListener getOnDateChangedListener() {
        return onDateChangedListener;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }
}
