/*
 * Checks two rules of the employee's resignation screen. The first picks a relieving date five
 * days in the past, expects the toast and an empty date field, then picks ten days ahead and
 * expects the notice period to show 10. The second logs in as an employee with a pending
 * resignation, taps its letter and checks that a PDF viewer intent is started and that the file
 * saved under Attachments begins with the PDF header.
 */
package com.crystal.wallethr.exit;

import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The resignation screen's rules: relieving dates after the resignation, letters opened from the server. */
@RunWith(RobolectricTestRunner.class)
public class ExitRulesTest {

    @Test
    public void aRelievingDateBeforeTheResignationIsRefused() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            ExitSteps.open(app, "My Requests", "Resignation");
            app.waitFor(() -> ExitSteps.shown(app, R.id.lay_main));
            ExitSteps.pickDate(app, R.id.dp_requested_releving_date, ExitSteps.days(-5));
            // A relieving date before the resignation date is refused and the field is left empty,
            // not kept at the wrong date.
            toast(app, "Relieving date should be greater than Resignation date");
            assertEquals("", text(app, R.id.dp_requested_releving_date));

            ExitSteps.pickDate(app, R.id.dp_requested_releving_date, ExitSteps.days(10));
            // The notice period is derived from the picked date: ten days ahead gives the text 10.
            assertEquals("10", text(app, R.id.et_requested_notice_period));
        }
    }

    @Test
    public void aPendingResignationShowsItsLetterWhichOpensFromTheServer() throws Exception {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp2")) {
            ExitSteps.open(app, "My Requests", "Resignation");
            // Waiting for the revoke button shows that the screen opened on an existing pending
            // resignation instead of an empty form.
            app.waitFor(() -> ExitSteps.shown(app, R.id.btn_revoke));
            assertEquals("Pending", text(app, R.id.tv_status_name));
            see(app, "resignation-letter.pdf");
            app.click("resignation-letter.pdf");
            // The viewer starts only after the letter is downloaded, so the next started activity
            // is awaited before it is taken.
            app.waitFor(() -> shadowOf(app.app).peekNextStartedActivity() != null);
            Intent view = shadowOf(app.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            File letter = FileTypeHelper.getFileInRoot(app.app, "Attachments/f1000000-0000-0000-0000-000000000001.pdf");
            // The bytes are decoded as ISO-8859-1 so each byte maps to one character, and the
            // check is only that the file begins with %PDF.
            assertTrue(new String(Files.readAllBytes(letter.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }

    private static String text(AppDriver app, int id) {
        // String.valueOf turns the view's CharSequence into a plain string for assertEquals.
        return String.valueOf(((TextView) app.view(id)).getText());
    }
}
