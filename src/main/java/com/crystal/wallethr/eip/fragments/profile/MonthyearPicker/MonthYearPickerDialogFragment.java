/*
 * Packs the picker's settings into a Bundle in getInstance and unpacks them in onCreateDialog,
 * which replaces each missing bound with its default before building a MonthYearPickerDialog with
 * short month names. The dialog gets a wrapper listener rather than the fragment's own, so the
 * result goes to whatever listener the fragment holds when OK is pressed.
 */
package com.crystal.wallethr.eip.fragments.profile.MonthyearPicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows a MonthYearPickerDialog. The starting month and year, the range and the title travel in
 * the arguments, so they survive recreation; the listener does not and must be set again.
 * Without a range, the picker offers January 1900 to December fifty years ahead.
 */
public class MonthYearPickerDialogFragment extends DialogFragment {

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_MIN_DATE = "min_date";
    private static final String ARG_MAX_DATE = "max_date";
    private static final String ARG_TITLE = "title";
    /**
     * Marks a bound that was not given, and doubles as the default when the key is absent, so a
     * real bound of Long.MIN_VALUE is also treated as missing.
     */
    private static final long NO_DATE = Long.MIN_VALUE;

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public static MonthYearPickerDialogFragment getInstance(int monthIndex, int yearIndex, String title) {
        // Both bounds are left unset, so onCreateDialog fills in the default range.
        return getInstance(monthIndex, yearIndex, NO_DATE, NO_DATE, title);
    }

    public static MonthYearPickerDialogFragment getInstance(int monthIndex, int yearIndex, long minDate, long maxDate,
                                                            String title) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        // Month and year are stored as given; the dialog itself clamps the month to 0..11 and
        // handles a year outside the range.
        args.putInt(ARG_MONTH, monthIndex);
        args.putInt(ARG_YEAR, yearIndex);
        args.putLong(ARG_MIN_DATE, minDate);
        args.putLong(ARG_MAX_DATE, maxDate);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        long minDate = args.getLong(ARG_MIN_DATE, NO_DATE);
        long maxDate = args.getLong(ARG_MAX_DATE, NO_DATE);
        Calendar cal = Calendar.getInstance();
        if (minDate == NO_DATE) {
            // Clearing first sets every time field to zero, so the lower bound falls at midnight
            // instead of carrying the current time of day.
            cal.clear();
            cal.set(1900, Calendar.JANUARY, 1);
            minDate = cal.getTimeInMillis();
        }
        if (maxDate == NO_DATE) {
            // Taken when the dialog is built, so the upper bound is always the current year plus
            // 50, recomputed on each creation.
            int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 50;
            // Clears again because cal still holds the lower bound or the current time; the 31st
            // at midnight keeps December as the last month offered.
            cal.clear();
            cal.set(lastYear, Calendar.DECEMBER, 31);
            maxDate = cal.getTimeInMillis();
        }
        // getInt returns 0 for a missing key, and the dialog treats year 0 as outside the range.
        return new MonthYearPickerDialog(requireContext(), args.getInt(ARG_YEAR), args.getInt(ARG_MONTH), minDate, maxDate,
                args.getString(ARG_TITLE), MonthFormat.SHORT, new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                // Reads the field at click time, so a listener set after the dialog was created
                // still receives the result; with none set, the result is dropped.
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(year, monthOfYear);
                }
            }
        });
    }
}
