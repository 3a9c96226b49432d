package com.crystal.wallethr.timeattendance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Steps the time attendance tests share: the start in that mode, tiles, rows, pickers, dialogs. */
final class TaSteps {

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

    /** From the dashboard, its tile, then (when given) a tile of the screen it opens. */
    static void open(AppDriver app, String dashboardTile, String... tiles) {
        // Robolectric's device has no Play services; the dashboard says so in a dialog the user closes.
        if (app.dialog() != null) app.dialog().dismiss();
        tap(app, R.id.menuRecyclerView, dashboardTile);
        app.open(NavigationActivity.class);
        for (String tile : tiles) tap(app, R.id.menuRV, tile);
    }

    /** Back to the dashboard, closing the screens above it. */
    static void home(AppDriver app) {
        while (!(app.activity() instanceof DashboardActivity)) app.activity().finish();
        app.idle(200);
    }

    /** Taps the row of the list that shows all the texts, once it is there; the row's view. */
    static View tap(AppDriver app, int listId, String... texts) {
        View[] row = new View[1];
        app.waitFor(() -> (row[0] = row(app, listId, texts)) != null);
        RecyclerView list = app.view(listId);
        app.tap(list, list.getChildAdapterPosition(row[0]));
        return row[0];
    }

    /** The row of the list that shows all the texts, once it is there. */
    static View waitRow(AppDriver app, int listId, String... texts) {
        View[] row = new View[1];
        app.waitFor(() -> (row[0] = row(app, listId, texts)) != null);
        return row[0];
    }

    /** The row of the list that shows all the texts, or null. */
    static View row(AppDriver app, int listId, String... texts) {
        RecyclerView list;
        try {
            list = app.view(listId);
        } catch (AssertionError notYet) {
            return null;
        }
        if (list.getAdapter() == null) return null;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            app.idle(20);
            View v = list.getLayoutManager().findViewByPosition(p);
            if (v != null && texts(v).containsAll(List.of(texts))) return v;
        }
        return null;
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

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The view inside the row that has the id. */
    static <T extends View> T in(View row, int id) {
        T v = row.findViewById(id);
        if (v == null) throw new AssertionError("No view " + id + " in row " + texts(row));
        return v;
    }

    /** Clicks the text once the screen (or its dialog) shows it. */
    static void pick(AppDriver app, String text) {
        see(app, text);
        app.click(text);
    }

    static void see(AppDriver app, String text) {
        app.waitFor(() -> app.texts().contains(text));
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

    static void toast(AppDriver app, String text) {
        app.waitFor(() -> text.equals(app.toast()));
    }

    /** Waits until the server has answered calls ending so and the app has had the replies. */
    static void answered(AppDriver app, String... paths) {
        app.waitFor(() -> {
            for (String path : paths)
                if (app.server.calls().stream().noneMatch(c -> c.endsWith(path))) return false;
            return true;
        });
        app.pause(500);
    }

    /** Picks the item of the spinner whose text is the given one. */
    static void choose(AppDriver app, int spinnerId, String text) {
        app.waitFor(() -> {
            Spinner spinner = app.view(spinnerId);
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++)
                if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                    spinner.setSelection(i);
                    return true;
                }
            return false;
        });
        app.idle(300);
    }

    /** Picks the day in the date dialog that the date field opens. */
    static void pickDate(AppDriver app, int fieldId, Date date) {
        app.click(fieldId);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        DatePickerDialog dialog = (DatePickerDialog) app.dialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(200);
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

    /** Today plus the days, at midnight. */
    static Date days(int days) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, days);
        return day.getTime();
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

    /** Presses a button of the alert dialog in front. */
    static void press(AppDriver app, int which) {
        Dialog dialog = app.dialog();
        if (!(dialog instanceof AlertDialog) && !(dialog instanceof androidx.appcompat.app.AlertDialog))
            throw new AssertionError("No alert dialog; on screen: " + app.texts());
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        app.idle(200);
    }

    /** Types the remarks into the remarks dialog in front and presses its positive button. */
    static void remarks(AppDriver app, String text) {
        app.waitFor(() -> app.dialog() != null && app.dialog().findViewById(R.id.editRejectReason) != null);
        ((TextView) app.dialog().findViewById(R.id.editRejectReason)).setText(text);
        press(app, DialogInterface.BUTTON_POSITIVE);
    }

    /** The stored row of the stub server's list. */
    static JsonObject stored(AppDriver app, String list, String field, Object value) {
        JsonObject row = app.server.store().first(list, field, value);
        if (row == null) throw new AssertionError("No " + list + " row with " + field + " " + value);
        return row;
    }

    /** The last row the server added to the list. */
    static JsonObject newest(AppDriver app, String list) {
        List<JsonObject> rows = app.server.store().list(list);
        return rows.get(rows.size() - 1);
    }
}
