package com.crystal.wallethr.olms;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.MonthView;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Steps the leave tests share beside the common ones: the drawer, list views, the calendar, dialogs and what the server holds. */
final class LeaveSteps extends Steps {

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

    static String text(AppDriver app, int id) {
        return String.valueOf(((TextView) app.view(id)).getText());
    }

    /** Waits for a dialog that shows the message, and closes it with its positive button. */
    static void confirm(AppDriver app, String message) {
        see(app, message);
        press(app, DialogInterface.BUTTON_POSITIVE);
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

    /** The row the server added to the list last: the one with the largest id. */
    static JsonObject newest(AppDriver app, String list) {
        return newest(app, list, "Id");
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
