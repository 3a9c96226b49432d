package com.crystal.wallethr.eip;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps the portal's tests share: reaching the navigation screen, reading lists, answering dialogs. */
final class PortalSteps {

    private PortalSteps() {
    }

    /** From the dashboard, a tile opens the navigation screen, whose drawer leads to the portal. */
    static NavigationActivity navigation(AppDriver app) {
        RecyclerView tiles = app.view(R.id.menuRecyclerView);
        app.waitFor(() -> tiles.getChildCount() > 0);
        app.tap(tiles, 0);
        return app.open(NavigationActivity.class);
    }

    /** The screen shown in the front activity's container. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(AppDriver app, int container) {
        return (T) ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(container);
    }

    /** The row of the list at the position, scrolled into view. */
    static View row(AppDriver app, ListView list, int position) {
        list.setSelection(position);
        app.idle(200);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of every row of a list, laid out or not. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts(list.getAdapter().getView(i, null, list), texts);
        return texts;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) v).getText()));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The one request the download manager holds (its ids run on across tests). */
    static android.app.DownloadManager.Request download(org.robolectric.shadows.ShadowDownloadManager downloads) {
        for (long id = 0; id < 100; id++)
            if (downloads.getRequest(id) != null) return downloads.getRequest(id);
        throw new AssertionError("Nothing was downloaded");
    }

    /** The first text field of the dialog in front. */
    static android.widget.EditText field(AppDriver app) {
        android.widget.EditText found = field(app.dialog().getWindow().getDecorView());
        if (found == null) throw new AssertionError("No field on " + app.texts());
        return found;
    }

    private static android.widget.EditText field(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText found = field(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Presses a button of the alert dialog in front. */
    static void press(AppDriver app, int which) {
        Dialog d = app.dialog();
        View button = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        app.click(button);
    }
}
