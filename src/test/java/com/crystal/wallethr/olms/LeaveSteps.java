package com.crystal.wallethr.olms;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.MonthView;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Steps the leave tests share: the drawer, list rows, pickers, dialogs and what the server holds. */
final class LeaveSteps {

    private LeaveSteps() {
    }

    /** The start for the user up to the dashboard and the first sync, once the dashboard has settled. */
    static void login(AppDriver app, String user) {
        app.toDashboard(user);
        app.pause(2000);
        app.firstSync();
    }

    /** From the dashboard: its first tile opens the navigation screen, whose drawer item is picked. */
    static void drawer(AppDriver app, String item) {
        app.waitFor(() -> ((RecyclerView) app.view(R.id.menuRecyclerView)).getChildCount() > 0);
        app.tap(app.view(R.id.menuRecyclerView), 0);
        app.open(NavigationActivity.class);
        app.drawer(item);
    }

    /** From the dashboard: the tile of that name opens the navigation screen with its screen. */
    static void tile(AppDriver app, String name) {
        tap(app, R.id.menuRecyclerView, name);
        app.open(NavigationActivity.class);
    }

    /** Taps the row of the list that shows all the texts, once it is there; the row's view. */
    static View tap(AppDriver app, int listId, String... texts) {
        View[] row = new View[1];
        app.waitFor(() -> (row[0] = row(app, listId, texts)) != null);
        RecyclerView list = app.view(listId);
        app.tap(list, list.getChildAdapterPosition(row[0]));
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
            if (v != null && texts(v).containsAll(java.util.Arrays.asList(texts))) return v;
        }
        return null;
    }

    /** The row of a shown ListView that shows the text, scrolling to it; or null. */
    static View listRow(AppDriver app, String text) {
        List<ListView> lists = new ArrayList<>();
        collect(app.activity().getWindow().getDecorView(), ListView.class, lists);
        for (ListView list : lists)
            for (int p = 0; list.getAdapter() != null && p < list.getCount(); p++) {
                list.setSelection(p);
                app.idle(20);
                for (int i = 0; i < list.getChildCount(); i++)
                    if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        return null;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The first shown view of the type under the view. */
    static <T extends View> T find(View v, Class<T> type) {
        if (!v.isShown()) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the day's cell in the calendar of the screen in front, as a finger does. */
    static void tapDay(AppDriver app, Date day) {
        app.waitFor(() -> cell(app, day) != null);
        Object[] found = cell(app, day);
        MonthView month = (MonthView) found[0];
        Rect rect = (Rect) found[1];
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            month.dispatchTouchEvent(e);
            e.recycle();
        }
        app.idle(300);
    }

    /** The month view showing the day and the day's cell in it, or null. */
    private static Object[] cell(AppDriver app, Date day) {
        CalendarView calendar = find(app.activity().getWindow().getDecorView(), CalendarView.class);
        if (calendar == null) return null;
        try {
            java.lang.reflect.Field days = MonthView.class.getDeclaredField("days");
            java.lang.reflect.Method rect = MonthView.class.getDeclaredMethod("getCellRect", int.class, Rect.class);
            days.setAccessible(true);
            rect.setAccessible(true);
            for (int m = 0; m < 3; m++) {
                MonthView month = calendar.getMonthView(m);
                if (month == null || !month.isShown() || month.getWidth() == 0) continue;
                Date[] cells = (Date[]) days.get(month);
                for (int i = 0; i < cells.length; i++)
                    if (day.equals(cells[i])) {
                        Rect r = new Rect();
                        rect.invoke(month, i, r);
                        return new Object[]{month, r};
                    }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** Every text of the view and its children. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static String text(AppDriver app, int id) {
        return String.valueOf(((TextView) app.view(id)).getText());
    }

    /** Picks the item whose text is given, as a user does in the spinner's list. */
    static void select(AppDriver app, int spinnerId, String item) {
        app.waitFor(() -> {
            Spinner spinner = app.view(spinnerId);
            for (int i = 0; i < spinner.getCount(); i++)
                if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) {
                    spinner.setSelection(i);
                    return true;
                }
            return false;
        });
        app.idle(200);
    }

    /** Picks the day in the date dialog that the date field opens. */
    static void pickDate(AppDriver app, int fieldId, Date date) {
        app.click(fieldId);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        DatePickerDialog dialog = (DatePickerDialog) app.dialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
    }

    /** Sets the time in the time dialog that the time field opens. */
    static void pickTime(AppDriver app, int fieldId, int hour, int minute) {
        app.click(fieldId);
        TimePickerDialog dialog = (TimePickerDialog) app.dialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
    }

    /** Waits for a dialog that shows the message, and closes it with its positive button. */
    static void confirm(AppDriver app, String message) {
        see(app, message);
        Dialog d = app.dialog();
        View ok = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        app.idle(200);
    }

    /** Picks the item with that text in the list dialog in front. */
    static void confirmItem(AppDriver app, String item) {
        app.waitFor(() -> app.dialog() != null && find(app.dialog().getWindow().getDecorView(), ListView.class) != null);
        ListView list = find(app.dialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++)
            if (String.valueOf(list.getItemAtPosition(i)).equals(item)) {
                list.performItemClick(list.getChildAt(i), i, i);
                app.idle(300);
                return;
            }
        throw new AssertionError("No item " + item + " in the dialog");
    }

    /** Taps the app's notification whose screen is opened by that action, and brings the screen up. */
    static void openNotification(AppDriver app, String action) {
        NotificationManager notifications = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] open = new Intent[1];
        app.waitFor(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                Intent i = shadowOf(n.contentIntent).getSavedIntent();
                if (action.equals(i.getAction())) open[0] = i;
            }
            return open[0] != null;
        });
        // As the system does for the notification's implicit intent: the manifest's filters name the screen.
        ResolveInfo screen = app.app.getPackageManager().resolveActivity(open[0], 0);
        if (screen == null) throw new AssertionError("No activity of the manifest handles " + open[0]);
        app.app.startActivity(open[0].setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
        app.open(DashboardActivity.class);
    }

    static void see(AppDriver app, String text) {
        app.waitFor(() -> app.texts().contains(text));
    }

    static void toast(AppDriver app, String text) {
        app.waitFor(() -> text.equals(app.toast()));
    }

    /** Waits until the server has answered a call whose path ends so, and the app has had the reply. */
    static void answered(AppDriver app, String path) {
        app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith(path)));
        app.pause(500);
    }

    /** Today plus the days, at midnight. */
    static Date days(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /** The row the server added to the list last: the one with the largest id. */
    static JsonObject newest(AppDriver app, String list) {
        JsonObject newest = null;
        for (JsonObject row : app.server.store().list(list))
            if (newest == null || row.get("Id").getAsInt() > newest.get("Id").getAsInt()) newest = row;
        return newest;
    }

    /** Waits until the server holds the request of that list and id at that status. */
    static void stored(AppDriver app, String list, int id, String status) {
        stored(app, list + " " + id + " " + status, () -> app.server.store().first(list, "Id", id).get("Status").getAsString().equals(status));
    }

    /** Waits until the server's data meets the condition; fails with the calls it had. */
    static void stored(AppDriver app, String what, java.util.function.BooleanSupplier condition) {
        if (!app.waitFor(condition, 30000, false)) {
            List<String> calls = app.server.calls();
            throw new AssertionError("Server never held " + what + "; last calls " + calls.subList(Math.max(0, calls.size() - 15), calls.size()));
        }
    }
}
