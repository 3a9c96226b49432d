package com.crystal.wallethr.ticketing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowActivity;

/** Steps the ticket and grievance tests share: tiles, list rows, drop-downs, picked files. */
final class TicketSteps {

    private TicketSteps() {
    }

    /** From the dashboard, a tile of the grid and then one of the screen it opens. */
    static void open(AppDriver app, String dashboardTile, String tile) {
        app.tap(app.view(R.id.menuRecyclerView), position(app, R.id.menuRecyclerView, dashboardTile));
        app.open(NavigationActivity.class);
        app.tap(app.view(R.id.menuRV), position(app, R.id.menuRV, tile));
    }

    /** The row of a list that shows the text, once it shows it, scrolled into view. */
    static View row(AppDriver app, int listId, String text) {
        int at = position(app, listId, text);
        RecyclerView list = app.view(listId);
        return list.getLayoutManager().findViewByPosition(at);
    }

    private static int position(AppDriver app, int listId, String text) {
        int[] at = {-1};
        app.waitFor(() -> (at[0] = find(app, listId, text)) >= 0);
        return at[0];
    }

    private static int find(AppDriver app, int listId, String text) {
        RecyclerView list;
        try {
            list = app.view(listId);
        } catch (AssertionError notYet) {
            return -1;
        }
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                list.scrollToPosition(i);
                app.idle(20);
                row = list.getLayoutManager().findViewByPosition(i);
            }
            if (row != null && shows(row, text)) return i;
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

    static void see(AppDriver app, String text) {
        app.waitFor(() -> app.texts().contains(text));
    }

    static void toast(AppDriver app, String text) {
        app.waitFor(() -> text.equals(app.toast()));
    }

    /** Opens the field's drop-down and picks the entry that reads so, as a finger does. */
    static void pick(AppDriver app, AutoCompleteTextView field, String entry) {
        int[] at = {-1};
        app.waitFor(() -> (at[0] = indexOf(field.getAdapter(), entry)) >= 0);
        field.showDropDown();
        app.idle(50);
        field.setListSelection(at[0]);
        field.performCompletion();
        app.idle(100);
    }

    private static int indexOf(ListAdapter adapter, String entry) {
        if (adapter != null)
            for (int i = 0; i < adapter.getCount(); i++)
                if (entry.equals(String.valueOf(adapter.getItem(i)))) return i;
        return -1;
    }

    /** Lets the screens read picked files, as the user does in the permission dialog. */
    static void allowFiles(AppDriver app) {
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the device, as the document picker hands it over. */
    static Uri file(AppDriver app, String name, String content) {
        File file = new File(app.app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }

    /** Answers the document picker that the screen has just opened with the files. */
    static void pickFiles(AppDriver app, Uri... files) {
        Activity activity = app.activity();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        if (picker == null || !Intent.ACTION_CHOOSER.equals(picker.intent.getAction()))
            throw new AssertionError("No file picker was opened");
        Intent data = new Intent();
        if (files.length == 1) {
            data.setData(files[0]);
        } else {
            ClipData clip = ClipData.newRawUri("files", files[0]);
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(files[i]));
            data.setClipData(clip);
        }
        shadowOf(activity).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, data);
        app.idle(100);
    }

    /** Waits until the screen in front closes and hands its result to the screen below. */
    static void back(AppDriver app, Activity finished) {
        app.waitFor(finished::isFinishing);
        Activity caller = app.activity();
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), result == null ? new Intent() : result);
        app.idle(100);
    }

    static JsonObject stored(AppDriver app, String list, String field, Object value) {
        JsonObject row = app.server.store().first(list, field, value);
        if (row == null) throw new AssertionError("No " + list + " row with " + field + " " + value);
        return row;
    }
}
