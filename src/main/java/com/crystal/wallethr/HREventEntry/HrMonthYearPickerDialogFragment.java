/*
 * Shows a dialog with a month picker and a year picker and reports the choice to a listener.
 * getInstance stores the starting month, year and title in the fragment arguments, so they survive
 * the fragment being recreated, and onCreateDialog reads them back to build the dialog. The
 * listener is set separately and is not stored in the arguments, so after recreation it is null
 * until set again, and OK then reports nothing.
 */
package com.crystal.wallethr.HREventEntry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

public class HrMonthYearPickerDialogFragment  extends DialogFragment {

    /**
     * May be null; the OK handler checks it before calling.
     */
    private HrMonthYearPickerDialogFragment.OnMonthYearSelectedListener listener;

    public void setOnMonthYearSelectedListener(HrMonthYearPickerDialogFragment.OnMonthYearSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Create the dialog through this factory, because onCreateDialog reads getArguments() without
     * a null check, and getArguments() is null when no Bundle was set.
     */
    public static HrMonthYearPickerDialogFragment getInstance(int month, int year, String title) {
        HrMonthYearPickerDialogFragment fragment = new HrMonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get arguments
            int month = getArguments().getInt("month");
            int year = getArguments().getInt("year");
            String title = getArguments().getString("title");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title); // Set title

            // Create and configure month picker
            final NumberPicker monthPicker = new NumberPicker(getActivity());
            // The picker runs 1 to 12 while callers pass months from 0, so a starting month of 0
            // shows as 1 and 11 shows as 12.
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(month + 1); // Month argument is 0-based, picker shows 1-12
            // A width of 0 with weight 1 on both pickers splits the row evenly between them.
            monthPicker.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

            // Create and configure year picker
            final NumberPicker yearPicker = new NumberPicker(getActivity());
            // The starting year is expected to fall in this range.
            yearPicker.setMinValue(2000);
            yearPicker.setMaxValue(2100);
            yearPicker.setValue(year);
            yearPicker.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

            // Create layout to hold pickers
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // The padding is given in pixels, not dp, so its visible size changes with screen
            // density.
            layout.setPadding(50, 50, 50, 50);
            layout.addView(monthPicker);
            layout.addView(yearPicker);

            builder.setView(layout); // Set layout to dialog

            // Set positive button click event
            builder.setPositiveButton("OK", (dialog, which) -> {
                if (listener != null) {
                    int month1 = monthPicker.getValue() - 1; // Back to a 0-based month
                    int year1 = yearPicker.getValue();
                    // If the picker shows 3, the listener receives 2.
                    listener.onMonthYearSelected(month1, year1);
                }
            });

            // Set negative button click event (Cancel)
            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

            return builder.create(); // Return the dialog instance
        }

    /**
     * Receives a month counted from 0 and a full year, the same form getInstance takes.
     */
    public interface OnMonthYearSelectedListener {
        void onMonthYearSelected(int month, int year);
    }
}
