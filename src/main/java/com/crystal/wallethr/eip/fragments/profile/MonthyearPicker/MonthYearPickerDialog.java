package com.crystal.wallethr.eip.fragments.profile.MonthyearPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * A dialog with a month spinner and a year spinner, limited to the months between minDate and
 * maxDate. The month is zero-based, as in Calendar. OK hands the picked year and month to the
 * listener; Cancel reports nothing.
 */
public class MonthYearPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, IPickerView,
        NumberPicker.OnValueChangeListener {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    private final NumberPicker mMonthSpinner;
    private final NumberPicker mYearSpinner;
    private final Calendar mMinDate = Calendar.getInstance();
    private final Calendar mMaxDate = Calendar.getInstance();
    private final Calendar mCurrentDate = Calendar.getInstance();
    private String[] mMonthNames;
    private final OnDateSetListener mListener;

    /**
     * A year outside the range (0 when nothing was picked yet) opens on the current month, moved
     * into the range.
     */
    public MonthYearPickerDialog(Context context, int year, int monthOfYear, long minDate, long maxDate,
                                 String title, MonthFormat monthFormat, OnDateSetListener listener) {
        super(context);
        mListener = listener;

        mMonthSpinner = new NumberPicker(context);
        mYearSpinner = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mMonthSpinner);
        layout.addView(mYearSpinner);
        setView(layout);

        if (title != null && !title.trim().isEmpty()) {
            setTitle(title);
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);

        mMinDate.setTimeInMillis(minDate);
        mMaxDate.setTimeInMillis(maxDate);
        mYearSpinner.setMinValue(mMinDate.get(Calendar.YEAR));
        mYearSpinner.setMaxValue(mMaxDate.get(Calendar.YEAR));
        mYearSpinner.setWrapSelectorWheel(false);
        mMonthSpinner.setWrapSelectorWheel(false);

        // getMonths and getShortMonths carry a thirteenth, empty name for lunar calendars.
        DateFormatSymbols symbols = new DateFormatSymbols();
        setShortMonth(Arrays.copyOf(monthFormat == MonthFormat.LONG ? symbols.getMonths() : symbols.getShortMonths(), 12));
        setOnValueChanged(this);

        mCurrentDate.clear();
        if (year >= mMinDate.get(Calendar.YEAR) && year <= mMaxDate.get(Calendar.YEAR)) {
            mCurrentDate.set(year, Math.max(0, Math.min(11, monthOfYear)), 1);
        } else {
            Calendar now = Calendar.getInstance();
            mCurrentDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        }
        clampToRange(mCurrentDate);
        updateSpinners();
    }

    private void clampToRange(Calendar cal) {
        if (cal.before(mMinDate)) {
            cal.set(mMinDate.get(Calendar.YEAR), mMinDate.get(Calendar.MONTH), 1);
        } else if (cal.after(mMaxDate)) {
            cal.set(mMaxDate.get(Calendar.YEAR), mMaxDate.get(Calendar.MONTH), 1);
        }
    }

    /**
     * In the first and the last year of the range, the month spinner offers only the months
     * inside it.
     */
    private void updateSpinners() {
        int year = mCurrentDate.get(Calendar.YEAR);
        int minMonth = year == mMinDate.get(Calendar.YEAR) ? mMinDate.get(Calendar.MONTH) : 0;
        int maxMonth = year == mMaxDate.get(Calendar.YEAR) ? mMaxDate.get(Calendar.MONTH) : 11;
        // Displayed values must be cleared before the range changes, or NumberPicker rejects it.
        mMonthSpinner.setDisplayedValues(null);
        mMonthSpinner.setMinValue(minMonth);
        setNumberOfMonth(maxMonth + 1);
        mMonthSpinner.setDisplayedValues(Arrays.copyOfRange(mMonthNames, minMonth, maxMonth + 1));
        monthSetValue(mCurrentDate.get(Calendar.MONTH));
        yearSetValue(year);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dateUpdate(picker == mMonthSpinner ? PickerField.MONTH : PickerField.YEAR, oldVal, newVal, mCurrentDate);
        updateSpinners();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mListener != null) {
            // Clearing focus commits a value typed into a spinner.
            mMonthSpinner.clearFocus();
            mYearSpinner.clearFocus();
            mListener.onDateSet(mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH));
        }
    }

    @Override
    public void setNumberOfMonth(int number) {
        mMonthSpinner.setMaxValue(number - 1);
    }

    @Override
    public void setOnValueChanged(NumberPicker.OnValueChangeListener listener) {
        mMonthSpinner.setOnValueChangedListener(listener);
        mYearSpinner.setOnValueChangedListener(listener);
    }

    @Override
    public void monthSetValue(int value) {
        mMonthSpinner.setValue(value);
    }

    @Override
    public NumberPicker getMonthSpinner() {
        return mMonthSpinner;
    }

    @Override
    public NumberPicker getYearSpinner() {
        return mYearSpinner;
    }

    /**
     * Moves cal to the new month or year; a month change keeps the year, a year change keeps the
     * month. The result is held within the range.
     */
    @Override
    public void dateUpdate(PickerField field, int oldVal, int newVal, Calendar cal) {
        if (field == PickerField.MONTH) {
            cal.set(Calendar.MONTH, newVal);
        } else {
            cal.set(Calendar.YEAR, newVal);
        }
        clampToRange(cal);
    }

    @Override
    public void yearSetValue(int value) {
        mYearSpinner.setValue(value);
    }

    @Override
    public void setShortMonth(String[] array) {
        mMonthNames = array;
    }
}
