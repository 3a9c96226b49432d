package com.crystal.wallethr.core.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared date formats and date arithmetic.
 * <p>
 * The server exchanges local date-times as "yyyy-MM-dd'T'HH:mm:ss" (ISO_FORMAT_TYPE_2); dates the
 * app sends without a field-level pattern go out in ISO_FORMAT, the same form with milliseconds.
 * Screens show dates as dd/MM/yyyy (DATE_FORMAT, DateFormat) and times as hh:mm a (TimeFormat).
 * <p>
 * A SimpleDateFormat keeps the default time zone it was built with, so Init() rebuilds every format
 * and is run again when the device time zone changes. The formats are shared by all threads, so
 * each one serialises its own format and parse calls.
 */
public class DateTimeHelper {

    public static final String TAG = "DateTimeHelper";

    /** Outgoing server dates: local date-time with milliseconds, no zone. */
    public static SimpleDateFormat ISO_FORMAT;
    /** Chatbot (Dialogflow) parameters: date-time with a zone offset, e.g. 2024-03-05T12:00:00+05:30. */
    public static SimpleDateFormat ISO_FORMAT1;
    /** Server date-time text, e.g. 2024-03-05T09:30:00. */
    public static SimpleDateFormat ISO_FORMAT_TYPE_2;
    /** Date only, e.g. 2024-03-05. */
    public static SimpleDateFormat ISO_FORMAT_TYPE_3;

    public static SimpleDateFormat DATE_FORMAT;
    public static SimpleDateFormat DateFormat;
    public static SimpleDateFormat TimeFormat;
    public static SimpleDateFormat HH_MM_12_HOURS;
    public static SimpleDateFormat HH_MM_24_HOURS;
    public static SimpleDateFormat MMM_DD_YYYY;
    public static SimpleDateFormat MMM_DD_YYYY_HH_MM_12_HOURS;
    public static SimpleDateFormat DD_MM_YYYY_HH_MM_12_HOURS;
    public static SimpleDateFormat DAY_MM_DD_YYYY_HH_MM_12_HOURS;
    public static SimpleDateFormat MMM_YYYY;
    public static SimpleDateFormat MMMM;
    public static SimpleDateFormat YYYY;

    /** "/Date(1709612345000)/" or "/Date(1709612345000+0530)/", as older ASP.NET services write dates. */
    private static final Pattern MS_JSON_DATE = Pattern.compile("^\\\\?/Date\\((-?\\d+)([+-]\\d{4})?\\)\\\\?/$");
    /** ISO 8601 date, optionally with time, fraction of a second and zone. */
    private static final Pattern ISO_DATE = Pattern.compile(
            "^(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,9}))?)?)?(Z|[+-]\\d{2}(?::?\\d{2})?)?$");

    static {
        Init();
    }

    /**
     * Builds every format for the current default time zone and locale.
     */
    public static synchronized void Init() {
        ISO_FORMAT = newFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        ISO_FORMAT1 = newFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        ISO_FORMAT_TYPE_2 = newFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        ISO_FORMAT_TYPE_3 = newFormat("yyyy-MM-dd", Locale.US);

        Locale locale = Locale.getDefault();
        DATE_FORMAT = newFormat("dd/MM/yyyy", locale);
        DateFormat = newFormat("dd/MM/yyyy", locale);
        TimeFormat = newFormat("hh:mm a", locale);
        HH_MM_12_HOURS = newFormat("hh:mm a", locale);
        HH_MM_24_HOURS = newFormat("HH:mm", locale);
        MMM_DD_YYYY = newFormat("MMM dd, yyyy", locale);
        MMM_DD_YYYY_HH_MM_12_HOURS = newFormat("MMM dd, yyyy hh:mm a", locale);
        DD_MM_YYYY_HH_MM_12_HOURS = newFormat("dd/MM/yyyy hh:mm a", locale);
        DAY_MM_DD_YYYY_HH_MM_12_HOURS = newFormat("EEE, MMM dd, yyyy hh:mm a", locale);
        MMM_YYYY = newFormat("MMM yyyy", locale);
        MMMM = newFormat("MMMM", locale);
        YYYY = newFormat("yyyy", locale);
    }

    /**
     * A format that can be shared between threads.
     */
    static SimpleDateFormat newFormat(String pattern, Locale locale) {
        return new SharedDateFormat(pattern, locale);
    }

    private static class SharedDateFormat extends SimpleDateFormat {
        SharedDateFormat(String pattern, Locale locale) {
            super(pattern, locale);
        }

        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    }

    /**
     * Reads a date the server sent: ISO 8601 ("2024-03-05", "2024-03-05T09:30:00", with optional
     * fraction of a second and zone) or "/Date(ms)/". Text without a zone is local time. Empty
     * text gives null.
     */
    public static Date getISODate(String value) throws ParseException {
        if (value == null)
            return null;
        String text = value.trim();
        if (text.isEmpty())
            return null;

        Matcher ms = MS_JSON_DATE.matcher(text);
        if (ms.matches())
            return new Date(Long.parseLong(ms.group(1)));

        Matcher m = ISO_DATE.matcher(text);
        if (!m.matches())
            throw new ParseException("Unparseable date: \"" + value + "\"", 0);

        Calendar calendar = Calendar.getInstance();
        String zone = m.group(8);
        if (zone != null)
            calendar.setTimeZone(TimeZone.getTimeZone(zone.equals("Z") ? "UTC" : "GMT" + zone));
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        if (m.group(7) != null) {
            String fraction = (m.group(7) + "00").substring(0, 3);
            calendar.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
        }
        try {
            return calendar.getTime();
        } catch (IllegalArgumentException e) {
            throw new ParseException("Invalid date: \"" + value + "\"", 0);
        }
    }

    /**
     * Today at midnight.
     */
    public static Date getTodayDate() {
        return getTodayDate(0);
    }

    /**
     * Midnight of today plus the given number of days (negative goes back).
     */
    public static Date getTodayDate(int days) {
        Calendar calendar = Calendar.getInstance();
        getDatePart(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The current time; without seconds it is cut to the start of the minute.
     */
    public static Date getNow(boolean withSeconds) {
        Calendar calendar = Calendar.getInstance();
        if (!withSeconds)
            calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Midnight of the given date's day. A null date gives null.
     */
    public static Date getDatePart(Date date) {
        if (date == null)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        getDatePart(calendar);
        return calendar.getTime();
    }

    /**
     * Clears the time of day of the calendar in place.
     */
    public static void getDatePart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The last millisecond (23:59:59.999) of the given date's day.
     */
    public static Date getDayEndTime(Date date) {
        if (date == null)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Milliseconds of midnight of the given date's day.
     */
    public static long dateStartOfDay(Date date) {
        return getDatePart(date).getTime();
    }

    /**
     * Minutes as hours and minutes, e.g. 90 gives "01:30" and -45 gives "-00:45".
     */
    public static String formatHoursAndMinutes(int minutes) {
        String sign = minutes < 0 ? "-" : "";
        int abs = Math.abs(minutes);
        return String.format(Locale.US, "%s%02d:%02d", sign, abs / 60, abs % 60);
    }

    /**
     * A duration in milliseconds as text, e.g. 5,400,000 gives "1 Hr 30 Mins".
     */
    public static String getDurationString(long millis) {
        long totalMinutes = Math.abs(millis) / 60000;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        StringBuilder sb = new StringBuilder(millis < 0 ? "-" : "");
        if (hours > 0)
            sb.append(hours).append(hours == 1 ? " Hr" : " Hrs");
        if (minutes > 0 || hours == 0) {
            if (hours > 0)
                sb.append(' ');
            sb.append(minutes).append(minutes == 1 ? " Min" : " Mins");
        }
        return sb.toString();
    }

    /**
     * Whole minutes from start to end, as text, e.g. "15".
     */
    public static String getTimeDifference(Date start, Date end) {
        long minutes = (end.getTime() - start.getTime()) / 60000;
        return String.valueOf(minutes);
    }

    /**
     * True when both dates are the same instant.
     */
    public static boolean compareDatesByCompareTo(Date first, Date second) {
        return first.compareTo(second) == 0;
    }

    /**
     * The items in their first-seen order, each kept once (by equals).
     */
    public static <T> List<T> removeDuplicates(List<T> items) {
        if (items == null)
            return new ArrayList<>();
        return new ArrayList<>(new LinkedHashSet<>(items));
    }

    /**
     * Opens a date picker on the date shown in the field (DateFormat) or on today. The picked date
     * is written into the field before the listener runs, so the field already holds it.
     */
    public static void showDatePicker(Context context, final EditText editText, Date minDate, Date maxDate,
                                      final DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        Date shown = parseOrNull(DateFormat, editText);
        if (shown != null)
            calendar.setTime(shown);
        if (minDate != null && calendar.getTime().before(minDate))
            calendar.setTime(minDate);
        if (maxDate != null && calendar.getTime().after(maxDate))
            calendar.setTime(maxDate);

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                getDatePart(picked);
                picked.set(year, month, day);
                editText.setText(DateFormat.format(picked.getTime()));
                if (listener != null)
                    listener.onDateSet(view, year, month, day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null)
            dialog.getDatePicker().setMinDate(getDatePart(minDate).getTime());
        if (maxDate != null)
            dialog.getDatePicker().setMaxDate(getDayEndTime(maxDate).getTime());
        dialog.show();
    }

    /**
     * A date picker that allows dates up to today.
     */
    public static void showTillDatePicker(Context context, EditText editText, DatePickerDialog.OnDateSetListener listener) {
        showDatePicker(context, editText, null, getTodayDate(), listener);
    }

    /**
     * Opens a time picker on the time shown in the field (TimeFormat) or on the current time. The
     * picked time is written into the field before the listener runs.
     */
    public static void showTimePicker(Context context, final EditText editText, final TimePickerDialog.OnTimeSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        Date shown = parseOrNull(TimeFormat, editText);
        if (shown != null)
            calendar.setTime(shown);

        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar picked = Calendar.getInstance();
                picked.setTime(new Date(0));
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                editText.setText(TimeFormat.format(picked.getTime()));
                if (listener != null)
                    listener.onTimeSet(view, hourOfDay, minute);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /**
     * Opens a month and year picker on the month shown in the field (MMM_YYYY) or on the current
     * month. The picked month is written into the field, then the listener gets the year, the
     * zero-based month and day 1; its DatePicker argument is null.
     */
    public static void showMonthYearPickerDialog(Context context, final EditText editText,
                                                 final DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        Date shown = parseOrNull(MMM_YYYY, editText);
        if (shown != null)
            calendar.setTime(shown);

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // getShortMonths has a thirteenth, empty entry for lunar calendars.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.getDefault()).getShortMonths(), 12));
        monthPicker.setValue(calendar.get(Calendar.MONTH));

        final NumberPicker yearPicker = new NumberPicker(context);
        int year = calendar.get(Calendar.YEAR);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(Math.max(year, Calendar.getInstance().get(Calendar.YEAR)) + 50);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        getDatePart(picked);
                        picked.set(yearPicker.getValue(), monthPicker.getValue(), 1);
                        editText.setText(MMM_YYYY.format(picked.getTime()));
                        if (listener != null)
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static Date parseOrNull(SimpleDateFormat format, EditText editText) {
        if (editText == null || editText.getText() == null)
            return null;
        String text = editText.getText().toString();
        if (StringUtil.isNullOrWhitespace(text))
            return null;
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
