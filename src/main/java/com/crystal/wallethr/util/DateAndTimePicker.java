/*
 * Wraps the material date and time picker dialogs. Each show method stores the caller's listener
 * in a field and opens the dialog with this object as its callback, and onDateSet or onTimeSet
 * then forwards the picked values to that listener. A show call must therefore come before its
 * callback fires, and a later show of the same kind replaces the stored listener. Two helpers turn
 * the picked fields into a Date.
 */
package com.crystal.wallethr.util;

import androidx.appcompat.app.AppCompatActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Calendar;
import java.util.Date;

public class DateAndTimePicker implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public OnDateSetListener onDateSetListener;
    public OnTimeSetListener onTimeSetListener;

    public void showDatePicker(Date datePickerSelectedDate, AppCompatActivity context, OnDateSetListener datePickerDialog) {
        onDateSetListener = datePickerDialog;
        DatePickerDialog datePicker;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The dialog opens at today's date. A given date only sets the earliest day that can be
        // picked, not the initial selection.
        datePicker = DatePickerDialog.newInstance(this, year, month, dayOfMonth);
        if (datePickerSelectedDate != null) {
            calendar.setTime(datePickerSelectedDate);
            datePicker.setMinDate(calendar);
        }
        datePicker.show(context.getSupportFragmentManager(), "date");

    }

    public void showTimePicker(int minHour, int minMin, int minSec, AppCompatActivity context, OnTimeSetListener timePickerDialog) {
        onTimeSetListener = timePickerDialog;
        TimePickerDialog timePicker;
        Calendar calender = Calendar.getInstance();
        // Opens at the current hour and minute in 12-hour mode; false means not 24-hour.
        timePicker = TimePickerDialog.newInstance(this, calender.get(Calendar.HOUR_OF_DAY),
                calender.get(Calendar.MINUTE), false);

        // A minimum applies only if one of the three values is positive, so 0, 0, 0 means no
        // limit. The minimum always uses zero seconds, so 9, 30, 45 allows any time from 09:30:00.
        if (minHour > 0 || minMin > 0 || minSec > 0) {
            timePicker.setMinTime(new Timepoint(minHour, minMin, 0));
        }

        timePicker.show(context.getSupportFragmentManager(), "time");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        onDateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        onTimeSetListener.onTimeSet(view, hourOfDay, minute, second);
    }

    /**
     * Starts from the current moment, so hour, minute, second and millisecond keep the current
     * time of day and only the date fields change. The month is zero-based, as the picker reports
     * it, so 0 is January.
     */
    public Date getSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar.getTime();
    }

    public Date getSelectedDateAndTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, 0);
        // Sets again the same date fields as above. The time fields keep the values set before it.
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar.getTime();
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int month, int day);
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }
}
