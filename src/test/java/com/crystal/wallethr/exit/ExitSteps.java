package com.crystal.wallethr.exit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

/** Steps the exit and appraisal tests share: tiles, list rows, results of finished screens. */
public final class ExitSteps {

    private ExitSteps() {
    }

    /** From the dashboard, a tile of the grid and then one of the screen it opens. */
    public static void open(AppDriver app, String dashboardTile, String tile) {
        tapRow(app, R.id.menuRecyclerView, dashboardTile);
        app.open(NavigationActivity.class);
        tapRow(app, R.id.menuRV, tile);
    }

    /** Taps the row of a list that shows the text, once it shows it, scrolling to it as a user does. */
    public static void tapRow(AppDriver app, int listId, String text) {
        app.waitFor(() -> row(app, listId, text) >= 0);
        app.tap(app.view(listId), row(app, listId, text));
    }

    private static int row(AppDriver app, int listId, String text) {
        RecyclerView list;
        try {
            list = app.view(listId);
        } catch (AssertionError notYet) {
            return -1;
        }
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            list.scrollToPosition(position);
            app.idle(10);
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), text)) return list.getChildAdapterPosition(list.getChildAt(i));
        }
        return -1;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Whether a view with the id is shown on the screen in front. */
    public static boolean shown(AppDriver app, int id) {
        View v = app.activity().findViewById(id);
        return v != null && v.isShown();
    }

    /** Waits for the text on the screen in front (or its dialog). */
    public static void see(AppDriver app, String text) {
        app.waitFor(() -> app.texts().contains(text));
    }

    /** Waits for a toast with the text (a later toast may have covered it). */
    public static void toast(AppDriver app, String text) {
        app.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the screen in front closes and hands its result to the screen below. */
    public static Activity back(AppDriver app, Activity finished) {
        app.waitFor(finished::isFinishing);
        Activity caller = app.activity();
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), result == null ? new Intent() : result);
        app.idle(100);
        return caller;
    }

    /** Picks a day in the date dialog that the date field opens, days from today. */
    public static Date pickDate(AppDriver app, int fieldId, int days) {
        app.click(fieldId);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) app.dialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
        return day.getTime();
    }

    /** A stored row of the stub server's list. */
    public static JsonObject row(AppDriver app, String list, String field, Object value) {
        JsonObject row = app.server.store().first(list, field, value);
        if (row == null) throw new AssertionError("No " + list + " row with " + field + " " + value);
        return row;
    }

    /** A field of an element of a stored array, e.g. the ManagerRating of the second KRA. */
    public static String field(JsonObject row, String array, int index, String field) {
        JsonElement e = row.getAsJsonArray(array).get(index).getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
