/*
 * Holds a date as text in DateTimeHelper.DateFormat inside an EditText that cannot be typed into,
 * so a tap opens a date picker bounded by optional minimum and maximum dates. setDate and
 * setDateTime write the text and notify the listener only when the text actually changes. getDate
 * parses the text back. The picker callback here only notifies the listener and does not write the
 * text itself.
 */
package com.crystal.wallethr.core.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.crystal.wallethr.core.R;
import com.crystal.wallethr.core.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

public class DatePickerButton extends EditText {
    /**
     * Null means no bound; read on each click, so a change applies from the next time the picker
     * opens.
     */
    Date MinDate = null, MaxDate = null;

    public void setMinDate(Date minDate) {
        MinDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        MaxDate = maxDate;
    }

    private OnDateChangedListener onDateChangedListener;

    /**
     * Time is zeroed first, so two times on one day format the same; setting an unchanged value
     * again does not notify.
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        date = calendar.getTime();

        String newValue = DateTimeHelper.DateFormat.format(date);
        if (!newValue.equals(getText().toString())) {
            setText(newValue);
            if (onDateChangedListener != null)
                onDateChangedListener.onDateChanged(date);
        }
    }

    /**
     * Keeps the time of day; the listener gets the unrounded date.
     */
    public void setDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        date = calendar.getTime();

        String newValue = DateTimeHelper.DateFormat.format(date);
        if (!newValue.equals(getText().toString())) {
            setText(newValue);
            if (onDateChangedListener != null)
                onDateChangedListener.onDateChanged(calendar.getTime());
        }
    }

    /**
     * Returns null whenever parsing throws, e.g. on text not in the expected format.
     */
    public Date getDate() {
        Date date = null;
        try {
            date = DateTimeHelper.DateFormat.parse(getText().toString());
        } catch (Exception e) {
        }
        return date;
    }

    public DatePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skips setup in the layout editor.
        if (isInEditMode())
            return;

        setClickable(true);
        setTextSize(14);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_drawable, 0);

        // With no key listener and no focus on touch, no keyboard appears and taps go to the click
        // listener.
        setFocusableInTouchMode(false);
        setKeyListener(null);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeHelper.showDatePicker(getContext(), DatePickerButton.this, MinDate, MaxDate, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Starts from now, so the time of day is kept; month is zero-based as
                        // DatePicker gives it.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.DATE, day);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.YEAR, year);
                        if (onDateChangedListener != null)
                            onDateChangedListener.onDateChanged(c.getTime());
                    }
                });
            }
        });
    }

    public OnDateChangedListener getOnDateChangedListener() {
        return onDateChangedListener;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(Date value);
    }
}
