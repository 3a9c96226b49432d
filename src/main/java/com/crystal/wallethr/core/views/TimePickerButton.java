/*
 * A read-only text field holding a time of day that opens a time picker when tapped. A pick from
 * DateTimeHelper.showTimePicker is only handed to the OnTimeChangedListener as a Date carrying the
 * hour and minute. setTime writes the text with DateTimeHelper.TimeFormat and fires the listener
 * only on a real change, and getTime parses the text back.
 */
package com.crystal.wallethr.core.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.crystal.wallethr.core.R;
import com.crystal.wallethr.core.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

public class TimePickerButton extends EditText {

    public TimePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setClickable(true);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock, 0);
            setTextSize(14);
            setFocusableInTouchMode(false);
            // No key listener and no touch focus keep the keyboard away, so taps go to the click
            // listener.
            setKeyListener(null);
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DateTimeHelper.showTimePicker(getContext(), TimePickerButton.this, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            Calendar calendar = Calendar.getInstance();
                            // Basing the result on the epoch instant instead of now keeps the
                            // date, seconds and milliseconds fixed, so only hourOfDay and minute
                            // vary.
                            calendar.setTime(new Date(0));
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);
                            if (onTimeChangedListener != null) {
                                onTimeChangedListener.onTimeChanged(calendar.getTime());
                            }
                        }
                    });
                }
            });
        }
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Pins the date to 1 January 1970 and clears seconds and milliseconds, so for example
        // 14:30:45 on any day becomes 14:30:00 on that fixed day before formatting.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.YEAR, 1970);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        date = c.getTime();
        String formatedTime = DateTimeHelper.TimeFormat.format(date);
        // The listener fires only when the formatted text differs, which ends the loop if a
        // listener feeds the time back into setTime.
        if (!formatedTime.equals(getText().toString())) {
            setText(formatedTime);
            if (onTimeChangedListener != null) {
                onTimeChangedListener.onTimeChanged(date);
            }
        }
    }

    public Date getTime() {
        try {
            // Returns null whenever the text cannot be parsed, since every exception is caught
            // here.
            return DateTimeHelper.TimeFormat.parse(getText().toString());
        } catch (Exception e) {

        }
        return null;
    }

    private OnTimeChangedListener onTimeChangedListener;

    public OnTimeChangedListener getOnTimeChangedListener() {
        return onTimeChangedListener;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(Date time);
    }

}
