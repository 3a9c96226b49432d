/*
 * A read-only text field that shows a day and opens a date picker when tapped. A tap goes through
 * DateTimeHelper.showTillDatePicker, and the chosen day is only handed to the
 * OnDateChangedListener. The text itself changes only through setDate, which formats the day with
 * DateTimeHelper.DateFormat and notifies the listener when the text really changes. getDate reads
 * the day back by parsing that same text, so the text is the only stored value.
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

public class TillDatePickerButton extends EditText {

    public TillDatePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, where the click, drawable and text setup are not
        // applied.
        if (!isInEditMode()) {
            setClickable(true);
            setTextSize(14);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_drawable, 0);
            // With no key listener and no touch focus, the keyboard cannot edit the text, so a tap
            // reaches the click listener instead.
            setFocusableInTouchMode(false);
            setKeyListener(null);
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DateTimeHelper.showTillDatePicker(getContext(), TillDatePickerButton.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Starts from Calendar.getInstance() passed through
                            // DateTimeHelper.getDatePart, then overwrites day, month and year with
                            // the picked values; monthOfYear is zero-based, matching
                            // Calendar.MONTH.
                            Calendar cal = Calendar.getInstance();
                            DateTimeHelper.getDatePart(cal);
                            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            cal.set(Calendar.MONTH, monthOfYear);
                            cal.set(Calendar.YEAR, year);
                            // The text is not updated here; a listener that wants the field to
                            // show the pick has to call setDate.
                            if (onDateChangedListener != null) {
                                onDateChangedListener.onDateChanged(cal.getTime());
                            }
                        }
                    });
                }
            });
        }
    }

    public void setDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Clearing the time of day means two instants on the same day format to the same text and
        // compare equal below.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        date = c.getTime();
        String formatedTime = DateTimeHelper.DateFormat.format(date);
        // Unchanged text means no setText and no callback, so a listener that calls setDate back
        // with the same day stops after one round.
        if (!formatedTime.equals(getText().toString())) {
            setText(formatedTime);
            if (onDateChangedListener != null) {
                onDateChangedListener.onDateChanged(date);
            }
        }
    }

    public Date getDate() {
        try {
            // Any exception from parsing, for example on text the format cannot read, is swallowed
            // and null is returned.
            return DateTimeHelper.DateFormat.parse(getText().toString());
        } catch (Exception e) {

        }
        return null;
    }

    private OnDateChangedListener onDateChangedListener;

    public OnDateChangedListener getOnDateChangedListener() {
        return onDateChangedListener;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(Date date);
    }
}
