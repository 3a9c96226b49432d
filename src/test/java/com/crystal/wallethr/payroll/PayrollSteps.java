package com.crystal.wallethr.payroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;

/** Steps the payroll tests share: tiles and list rows. */
final class PayrollSteps {

    private PayrollSteps() {
    }

    /** From the dashboard, a tile of its grid and then, when given, one of the screen it opens. */
    static void open(AppDriver app, String dashboardTile, String tile) {
        tap(app, R.id.menuRecyclerView, dashboardTile);
        app.open(NavigationActivity.class);
        if (tile != null) tap(app, R.id.menuRV, tile);
    }

    /** Taps the row of a list that shows the text; the row's view. */
    static View tap(AppDriver app, int listId, String text) {
        View row = row(app, listId, text);
        RecyclerView list = app.view(listId);
        app.tap(list, list.getChildAdapterPosition(row));
        return row;
    }

    /** The row of the list that shows the text, once the list shows it. */
    static View row(AppDriver app, int listId, String text) {
        View[] row = new View[1];
        app.waitFor(() -> {
            RecyclerView list;
            try {
                list = app.view(listId);
            } catch (AssertionError notYet) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), text)) return (row[0] = list.getChildAt(i)) != null;
            return false;
        });
        return row[0];
    }

    /** The last shown dialog of that type that is still showing. */
    static <T extends android.app.Dialog> T dialog(AppDriver app, Class<T> type) {
        app.idle(100);
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        throw new AssertionError("No " + type.getSimpleName() + " showing among " + shown + "; on screen: " + app.texts());
    }

    /** Whether a showing dialog, the front one or one under it, shows the text. */
    static boolean dialogShows(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return true;
        return false;
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
