package com.crystal.wallethr.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.fcm.WalletFcmListenerService;
import com.crystal.wallethr.stubserver.PushEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;

/** Steps the travel tests share: tiles and list rows, dates, pickers, results of finished screens. */
final class TravelSteps {

    private TravelSteps() {
    }

    /** From the dashboard, a tile of its grid and then one of the screen it opens. */
    static void open(AppDriver app, String dashboardTile, String tile) {
        tap(app, R.id.menuRecyclerView, dashboardTile);
        app.open(NavigationActivity.class);
        tap(app, R.id.menuRV, tile);
    }

    /** Back to the dashboard, closing the screens above it. */
    static void home(AppDriver app) {
        while (!(app.activity() instanceof DashboardActivity)) app.activity().finish();
        app.idle(200);
    }

    /** Taps the row of a list that shows all the texts, scrolling to it; the row's view. */
    static View tap(AppDriver app, int listId, String... texts) {
        View row = find(app, listId, texts);
        RecyclerView list = app.view(listId);
        app.tap(list, list.getChildAdapterPosition(row));
        return row;
    }

    /** The row of the list that shows all the texts, once the list shows it. */
    static View find(AppDriver app, int listId, String... texts) {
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
            if (v != null && shows(v, texts)) return v;
        }
        return null;
    }

    private static boolean shows(View v, String... texts) {
        List<String> shown = new ArrayList<>();
        collect(v, shown);
        for (String text : texts) if (!shown.contains(text)) return false;
        return true;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Clicks the text once the screen (or its dialog) shows it. */
    static void pick(AppDriver app, String text) {
        see(app, text);
        app.click(text);
    }

    /** Waits until the server has answered the calls (paths ending so) and the app has had the replies. */
    static void answered(AppDriver app, String... paths) {
        app.waitFor(() -> {
            for (String path : paths)
                if (app.server.calls().stream().noneMatch(c -> c.endsWith(path))) return false;
            return true;
        });
        long until = System.currentTimeMillis() + 500;
        app.waitFor(() -> System.currentTimeMillis() > until);
    }

    static void see(AppDriver app, String text) {
        app.waitFor(() -> app.texts().contains(text));
    }

    static void toast(AppDriver app, String text) {
        app.waitFor(() -> text.equals(app.toast()));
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

    /** Today plus the days, at midnight. */
    static Date days(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTime();
    }

    static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTime();
    }

    /** Waits until the screen in front closes and hands its result to the screen below. */
    static Activity back(AppDriver app, Activity finished) {
        app.waitFor(finished::isFinishing);
        Activity caller = app.activity();
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), result == null ? new Intent() : result);
        app.idle(200);
        return caller;
    }

    /** The server's push to the user's device, handed to the app's messaging service as the Firebase host does. */
    static void push(AppDriver app, String user, String gcmType) {
        WalletFcmListenerService service = Robolectric.buildService(WalletFcmListenerService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("wallethr@fcm.googleapis.com")
                .setData(PushEndpoints.message(app.server, user, gcmType, null, null)).build();
        Thread host = new Thread(() -> service.onMessageReceived(message), "Firebase-Messaging-Intent-Handle");
        host.start();
        app.waitFor(() -> !host.isAlive());
    }

    /** Taps the notification of the action: the screen the manifest names for it, then the one that opens. */
    static void tapNotification(AppDriver app, String action) {
        Intent[] open = new Intent[1];
        app.waitFor(() -> {
            for (Notification n : shadowOf(app.app.getSystemService(NotificationManager.class)).getAllNotifications())
                if (action.equals(shadowOf(n.contentIntent).getSavedIntent().getAction())) open[0] = shadowOf(n.contentIntent).getSavedIntent();
            return open[0] != null;
        });
        ResolveInfo screen = app.app.getPackageManager().resolveActivity(open[0], 0);
        if (screen == null) throw new AssertionError("No activity of the manifest handles " + open[0]);
        app.app.startActivity(open[0].setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
        app.open(DashboardActivity.class);
        app.open(NavigationActivity.class);
    }

    /** The stored row of the stub server's list. */
    static JsonObject stored(AppDriver app, String list, String field, Object value) {
        JsonObject row = app.server.store().first(list, field, value);
        if (row == null) throw new AssertionError("No " + list + " row with " + field + " " + value);
        return row;
    }

    static String field(JsonObject row, String array, int index, String field) {
        JsonElement e = row.getAsJsonArray(array).get(index).getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The row the server added to the list during the test: the one with the largest id. */
    static JsonObject newest(AppDriver app, String list, String idField) {
        JsonObject newest = null;
        for (JsonObject row : app.server.store().list(list))
            if (newest == null || row.get(idField).getAsInt() > newest.get(idField).getAsInt()) newest = row;
        return newest;
    }
}
