/*
 * Drives the Reconciliation screen. Exporting without a month shows the server's error. After
 * January 2025 is picked and one component is skipped, the export writes a file to Downloads,
 * which the test reads back through the MediaStore. pickMonth and download are static helpers.
 * VariableInputTest polls download and relies on it throwing AssertionError while no matching file
 * exists yet.
 */
package com.crystal.wallethr.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Payroll, Reconciliation: without a month the server's error shows; January 2025 against
 * December 2024, Salary Advance left out, gives the sheet of the one other change (Meera's
 * incentive), saved to Downloads; the difference dialog opens over its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ReconciliationTest {

    @Test
    public void exportsTheMonthsChangesLeavingOutTheSkippedComponents() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Reconciliation");
            // The Show to all text marks the screen as loaded.
            app.waitFor(() -> app.texts().contains("Show to all"));

            app.click(R.id.fabExport);
            app.waitFor(() -> app.texts().contains("Error: Please select the month to reconcile"));
            app.dialog().dismiss();

            // Month 1 and year 2025 must appear in the field as 01-2025.
            pickMonth(app, R.id.month_EditText, 1, 2025);
            assertEquals("01-2025", ((TextView) app.view(R.id.month_EditText)).getText().toString());
            app.click(R.id.componentsToskip_EditText);
            // Ticking the check box inside the Salary Advance row adds that component to the skip
            // list, which the field then counts as 1.
            app.click(PayrollSteps.row(app, R.id.recyclerView, "Salary Advance").findViewById(R.id.check_box));
            app.click(R.id.closeButton);
            assertEquals("Selected: 1 Components", ((TextView) app.view(R.id.componentsToskip_EditText)).getText().toString());

            app.click(R.id.fabExport);
            app.waitFor(() -> app.texts().contains("Download completed. Check your internal download folder"));
            // The export is found in the Downloads collection by name prefix, so only the newest
            // worksheet file is read.
            List<String> lines = download(app, MediaStore.Downloads.EXTERNAL_CONTENT_URI, "worksheet");
            // Two lines means a first line plus one change row; the skipped component adds no row.
            assertEquals(lines.toString(), 2, lines.size());
            // The change row compares 0.0 with 5000.0, a difference of 5000.0.
            assertEquals("E100,Meera Menon,INCENT,0.0,5000.0,5000.0", lines.get(1));
            app.dialog().dismiss();

            // fabExport1 opens the difference dialog, whose list holds the single change.
            app.click(R.id.fabExport1);
            assertEquals(1, ((ListView) app.view(R.id.listView)).getAdapter().getCount());
        }
    }

    /** Opens the month-year picker of the field and picks the month (1-12) and year. */
    static void pickMonth(AppDriver app, int field, int month, int year) {
        app.click(field);
        // The picker is taken as the newest showing AlertDialog, so the field's click must already
        // have opened it.
        android.app.AlertDialog picker = PayrollSteps.dialog(app, android.app.AlertDialog.class);
        List<NumberPicker> wheels = new ArrayList<>();
        // NumberPickers are collected depth first in layout order, so the month wheel must come
        // first and the year second.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(month);
        wheels.get(1).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the positive button's listener write the month into the field before
        // the caller reads it.
        app.idle(100);
    }

    private static void collect(android.view.View v, List<NumberPicker> out) {
        // Recursion stops at a NumberPicker, so views nested inside one are never searched.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The lines of the file the app saved last to the collection under a name that starts so. */
    static List<String> download(AppDriver app, Uri collection, String name) {
        List<String> lines = new ArrayList<>();
        // The query keeps rows whose DISPLAY_NAME starts with the name, ordered by _ID, so the
        // last row is the newest insert; DATA gives its file path.
        try (Cursor c = app.activity().getContentResolver().query(collection, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", new String[]{name + "%"}, MediaStore.MediaColumns._ID)) {
            // A null or empty result fails with an AssertionError, which polling callers catch to
            // mean not yet.
            assertTrue("no " + name + " in " + collection, c != null && c.moveToLast());
            // Lines are split on CRLF and blank lines are dropped, so a trailing line break adds
            // nothing; a file with bare LF endings would come back as a single line.
            for (String line : new String(Files.readAllBytes(Paths.get(c.getString(0))), StandardCharsets.UTF_8).split("\r\n"))
                if (!line.isEmpty()) lines.add(line);
        } catch (IOException e) {
            // An IOException is rethrown as an AssertionError, so callers that poll treat an
            // unreadable file the same as an absent one.
            throw new AssertionError(e);
        }
        return lines;
    }
}
