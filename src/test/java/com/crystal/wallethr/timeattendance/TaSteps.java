package com.crystal.wallethr.timeattendance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Steps the time attendance tests share beside the common ones: the start in that mode, list views, the calendar, dialogs. */
final class TaSteps extends Steps {

    private TaSteps() {
    }

    /** The stub server in time attendance mode and the user's start up to the dashboard and first sync. */
    static AppDriver start(String user) {
        return start(user, app -> { });
    }

    /** As start(user), with the server's data first set as the test needs. */
    static AppDriver start(String user, java.util.function.Consumer<AppDriver> before) {
        AppDriver app = AppDriver.start();
        StartEndpoints.useTimeAttendance(app.server);
        before.accept(app);
        app.toDashboard(user);
        app.pause(2000);
        app.firstSync();
        return app;
    }

    /** The row of the list view that shows all the texts, scrolling to it, once it is there. */
    static View listRow(AppDriver app, int listId, String... texts) {
        View[] row = new View[1];
        app.waitFor(() -> {
            android.widget.AbsListView list = app.view(listId);
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
                list.setSelection(p);
                app.idle(20);
                View v = list.getChildAt(p - list.getFirstVisiblePosition());
                if (v != null && texts(v).containsAll(List.of(texts))) return (row[0] = v) != null;
            }
            return false;
        });
        return row[0];
    }

    /** The view inside the row that has the id. */
    static <T extends View> T in(View row, int id) {
        T v = row.findViewById(id);
        if (v == null) throw new AssertionError("No view " + id + " in row " + texts(row));
        return v;
    }

    /** Waits until some shown text contains the part. */
    static String seePart(AppDriver app, String part) {
        String[] found = new String[1];
        app.waitFor(() -> {
            for (String t : app.texts()) if (t.contains(part)) return (found[0] = t) != null;
            return false;
        });
        return found[0];
    }

    /** Taps the day's cell in the month page of the calendar view shown, as a finger does. */
    static void tapDay(AppDriver app, Date day) {
        com.crystal.wallethr.core.views.CalendarView calendar = app.view(R.id.calendarView);
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        Calendar shown = calendar.getMonthView(1).getCalendar();
        int months = (c.get(Calendar.YEAR) - shown.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - shown.get(Calendar.MONTH);
        if (months != 0) {
            // The day is in the month before or after: swipe a page that way, as a finger does.
            ((androidx.viewpager.widget.ViewPager) calendar.getChildAt(0)).setCurrentItem(months < 0 ? 0 : 2, true);
            app.pause(1500);
        }
        com.crystal.wallethr.core.views.MonthView month = calendar.getMonthView(1);
        Calendar first = (Calendar) month.getCalendar().clone();
        if (first.get(Calendar.MONTH) != c.get(Calendar.MONTH)) throw new AssertionError("Calendar not on the month of " + day);
        int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        int index = offset + c.get(Calendar.DAY_OF_MONTH) - 1;
        float top = 76 * app.app.getResources().getDisplayMetrics().density;
        float w = month.getWidth() / 7f, h = (month.getHeight() - top) / 6f;
        float x = (index % 7) * w + w / 2, y = top + (index / 7) * h + h / 2;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        month.dispatchTouchEvent(down);
        month.dispatchTouchEvent(up);
        app.idle(200);
    }

    /** The latest past day on which the stored attendance of the associate passes the test. */
    static Date pastDay(AppDriver app, int associateId, java.util.function.Predicate<JsonObject> test) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String best = null;
        for (JsonObject row : app.server.store().where("taAttendance", "AssociateId", associateId)) {
            String day = row.get("AttendanceDate").getAsString().substring(0, 10);
            if (day.compareTo(today) < 0 && test.test(row) && (best == null || day.compareTo(best) > 0)) best = day;
        }
        if (best == null) throw new AssertionError("No such day");
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(best);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static int mins(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsInt() : 0;
    }

    /** The view with the id in any dialog still showing (a sheet under later loading dialogs). */
    static <T extends View> T inDialogs(AppDriver app, int id) {
        Object[] found = new Object[1];
        app.waitFor(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) return (found[0] = d.findViewById(id)) != null;
            return false;
        });
        @SuppressWarnings("unchecked") T v = (T) found[0];
        return v;
    }

    /** Types the remarks into the remarks dialog in front and presses its positive button. */
    static void remarks(AppDriver app, String text) {
        app.waitFor(() -> app.dialog() != null && app.dialog().findViewById(R.id.editRejectReason) != null);
        ((TextView) app.dialog().findViewById(R.id.editRejectReason)).setText(text);
        press(app, DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses the button; the remarks dialog refuses blank remarks, takes the given ones, and the message shows. */
    static void withRemarks(AppDriver app, View button, String text, String message) {
        app.click(button);
        remarks(app, " ");
        toast(app, app.app.getString(R.string.enter_remark));
        remarks(app, text);
        toast(app, message);
    }

    /** The last row the server added to the list. */
    static JsonObject newest(AppDriver app, String list) {
        List<JsonObject> rows = app.server.store().list(list);
        return rows.get(rows.size() - 1);
    }
}
