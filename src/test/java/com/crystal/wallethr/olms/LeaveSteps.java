package com.crystal.wallethr.olms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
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

    /** From the dashboard: its first tile opens the navigation screen, whose drawer item is picked. */
    static void drawer(AppDriver app, String item) {
        RecyclerView tiles = app.view(R.id.menuRecyclerView);
        app.waitFor(() -> tiles.getChildCount() > 0);
        app.tap(tiles, 0);
        app.open(NavigationActivity.class);
        app.drawer(item);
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

    static String status(AppDriver app, String list, int id) {
        return app.server.store().first(list, "Id", id).get("Status").getAsString();
    }
}
