package com.crystal.wallethr.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.stubserver.Store;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Steps the tests of several parts share: tiles and list rows, texts, pickers, dialogs, picked
 * files, results of finished screens and what the server holds. A part's steps class extends it.
 */
public class Steps {

    protected Steps() {
    }

    /** From the dashboard, its tile, then (when given) a tile of the screen it opens. */
    public static void open(AppDriver app, String dashboardTile, String... tiles) {
        // Robolectric's device has no Play services; the dashboard says so in a dialog the user closes.
        if (app.dialog() != null) app.dialog().dismiss();
        tap(app, R.id.menuRecyclerView, dashboardTile);
        app.open(NavigationActivity.class);
        for (String tile : tiles) tap(app, R.id.menuRV, tile);
    }

    /** Back to the dashboard, closing the screens above it. */
    public static void home(AppDriver app) {
        while (!(app.activity() instanceof DashboardActivity)) app.activity().finish();
        app.idle(200);
    }

    /** Taps the row of the list that shows all the texts, once it is there; the row's view. */
    public static View tap(AppDriver app, int listId, String... texts) {
        View row = waitRow(app, listId, texts);
        RecyclerView list = app.view(listId);
        app.tap(list, list.getChildAdapterPosition(row));
        return row;
    }

    /** The row of the list that shows all the texts, once it is there. */
    public static View waitRow(AppDriver app, int listId, String... texts) {
        View[] row = new View[1];
        app.waitFor(() -> (row[0] = row(app, listId, texts)) != null);
        return row[0];
    }

    /** The row of the list that shows all the texts, scrolled into view; or null. */
    public static View row(AppDriver app, int listId, String... texts) {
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

    /** Every text of the view and its children. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static void see(AppDriver app, String text) {
        app.waitFor(() -> app.texts().contains(text));
    }

    public static void toast(AppDriver app, String text) {
        app.waitFor(() -> text.equals(app.toast()));
    }

    /** Clicks the text once the screen (or its dialog) shows it. */
    public static void pick(AppDriver app, String text) {
        see(app, text);
        app.click(text);
    }

    /** Opens the field's drop-down and picks the entry that reads so, as a finger does. */
    public static void pick(AppDriver app, AutoCompleteTextView field, String entry) {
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

    /** Picks the item of the spinner whose text is the given one. */
    public static void choose(AppDriver app, int spinnerId, String text) {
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
    public static void pickDate(AppDriver app, int fieldId, Date date) {
        app.click(fieldId);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        DatePickerDialog dialog = (DatePickerDialog) app.dialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(200);
    }

    /** Sets the time in the time dialog that the time field opens. */
    public static void pickTime(AppDriver app, int fieldId, int hour, int minute) {
        app.click(fieldId);
        TimePickerDialog dialog = (TimePickerDialog) app.dialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
    }

    /** Today plus the days, at midnight. */
    public static Date days(int days) {
        return Store.plusDays(Store.today(), days);
    }

    /** The scheduled alarms whose intent goes to the receiver. */
    public static List<ShadowAlarmManager.ScheduledAlarm> alarmsTo(ShadowAlarmManager alarms, Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if (a.operation != null && intentOf(a).getComponent() != null && intentOf(a).getComponent().getClassName().equals(receiver.getName()))
                found.add(a);
        return found;
    }

    /** The intent the alarm sends when it rings. */
    public static Intent intentOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** Presses a button of the alert dialog in front. */
    public static void press(AppDriver app, int which) {
        Dialog dialog = app.dialog();
        if (!(dialog instanceof AlertDialog) && !(dialog instanceof androidx.appcompat.app.AlertDialog))
            throw new AssertionError("No alert dialog; on screen: " + app.texts());
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        app.idle(200);
    }

    /** Waits until the server has answered calls ending so and the app has had the replies. */
    public static void answered(AppDriver app, String... paths) {
        app.waitFor(() -> {
            for (String path : paths)
                if (app.server.calls().stream().noneMatch(c -> c.endsWith(path))) return false;
            return true;
        });
        app.pause(500);
    }

    /**
     * Holds the server's answers to the path (secure or not, as it is served) until the returned
     * latch is counted down, 10 s at most, as on a slow network.
     */
    public static CountDownLatch hold(AppDriver app, String path, boolean isSecure) {
        CountDownLatch released = new CountDownLatch(1);
        StubServer.Handler[] served = new StubServer.Handler[1];
        served[0] = app.server.on(path, isSecure, call -> {
            released.await(10, TimeUnit.SECONDS);
            return served[0].handle(call);
        });
        return released;
    }

    /**
     * Serves the path (secure or not, as it is served) with what it answered before, changed by
     * the step first, as a server with other data would answer.
     */
    @SuppressWarnings("unchecked")
    public static <T> void amend(AppDriver app, String path, boolean isSecure, Consumer<T> change) {
        StubServer.Handler[] served = new StubServer.Handler[1];
        served[0] = app.server.on(path, isSecure, call -> {
            T reply = (T) served[0].handle(call);
            change.accept(reply);
            return reply;
        });
    }

    /** Does the step and waits until the server has answered a call ending so once more (what the step shows is loaded). */
    public static void shown(AppDriver app, Runnable step, String load) {
        long loads = app.server.calls().stream().filter(c -> c.endsWith(load)).count();
        step.run();
        app.waitFor(() -> app.server.calls().stream().filter(c -> c.endsWith(load)).count() > loads);
        app.pause(300);
    }

    /** Waits until the screen in front closes and hands its result to the screen below; that screen. */
    public static Activity back(AppDriver app, Activity finished) {
        app.waitFor(finished::isFinishing);
        Activity caller = app.activity();
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), result == null ? new Intent() : result);
        app.idle(200);
        return caller;
    }

    /** Lets the screens read picked files, as the user does in the permission dialog. */
    public static void allowFiles(AppDriver app) {
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the device, as the document picker hands it over. */
    public static Uri file(AppDriver app, String name, String content) {
        File file = new File(app.app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }

    /** Answers the document picker that the screen has just opened with the files. */
    public static void pickFiles(AppDriver app, Uri... files) {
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

    /** Taps the app's notification whose screen is opened by that action, and brings the dashboard it starts up. */
    public static void openNotification(AppDriver app, String action) {
        Intent[] open = new Intent[1];
        app.waitFor(() -> {
            for (Notification n : shadowOf(app.app.getSystemService(NotificationManager.class)).getAllNotifications())
                if (action.equals(shadowOf(n.contentIntent).getSavedIntent().getAction())) open[0] = shadowOf(n.contentIntent).getSavedIntent();
            return open[0] != null;
        });
        // As the system does for the notification's implicit intent: the manifest's filters name the screen.
        ResolveInfo screen = app.app.getPackageManager().resolveActivity(open[0], 0);
        if (screen == null) throw new AssertionError("No activity of the manifest handles " + open[0]);
        app.app.startActivity(open[0].setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
        app.open(DashboardActivity.class);
    }

    /** The row the server added to the list during the test: the one with the largest id. */
    public static JsonObject newest(AppDriver app, String list, String idField) {
        JsonObject newest = null;
        for (JsonObject row : app.server.store().list(list))
            if (newest == null || row.get(idField).getAsInt() > newest.get(idField).getAsInt()) newest = row;
        return newest;
    }

    /** The stored row of the stub server's list. */
    public static JsonObject stored(AppDriver app, String list, String field, Object value) {
        JsonObject row = app.server.store().first(list, field, value);
        if (row == null) throw new AssertionError("No " + list + " row with " + field + " " + value);
        return row;
    }

    /** A field of an element of a stored row's array, e.g. the ManagerRating of the second KRA. */
    public static String field(JsonObject row, String array, int index, String field) {
        JsonElement e = row.getAsJsonArray(array).get(index).getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** In the HR event entry: picks the associate, then the leave category, which lists the events. */
    public static void hrEvents(AppDriver app, String associate, int events) {
        app.click(R.id.select_associate);
        see(app, associate);
        app.click(associate);
        Spinner categories = app.view(R.id.eventTypeSpinner);
        app.waitFor(() -> categories.getCount() == 3);
        categories.setSelection(1);
        RecyclerView grid = app.view(R.id.recyclerView);
        app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == events);
    }

    /**
     * In the HR event entry of an associate (HR Event Entry or the validation's): a new event of the
     * first type from tomorrow, first to today (refused: the dates are the wrong way round), then to
     * the day after tomorrow; the reason, and the entry saved.
     */
    public static void enterHrEvent(AppDriver app, String reason) {
        enterHrEvent(app, reason, 0, 0);
    }

    /** As above, with the day types of its first and last day (0 Full Day, 1 First Half, 2 Second Half). */
    public static void enterHrEvent(AppDriver app, String reason, int fromDayType, int toDayType) {
        app.click(R.id.applyNew);
        Dialog entry = app.dialog();
        ((Spinner) entry.findViewById(R.id.typeSpinner)).setSelection(1);
        app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ReadEventBalance")) && (app.dialog() == null || app.dialog() == entry));
        long day = 86400000L;
        DatePickerButton from = entry.findViewById(R.id.editStartDate), to = entry.findViewById(R.id.editEndDate);
        from.setDate(new Date(System.currentTimeMillis() + day));
        to.setDate(new Date());
        ((EditText) entry.findViewById(R.id.editReason)).setText(reason);
        app.click(entry.findViewById(R.id.form_buttonApply));
        see(app, app.app.getString(R.string.from_date_less_to_date));
        app.dialog().dismiss();

        to.setDate(new Date(System.currentTimeMillis() + 2 * day));
        ((Spinner) entry.findViewById(R.id.spinnerStartDateType)).setSelection(fromDayType);
        ((Spinner) entry.findViewById(R.id.spinnerEndDateType)).setSelection(toDayType);
        app.click(entry.findViewById(R.id.form_buttonApply));
        see(app, "Event entry saved successfully");
    }
}
