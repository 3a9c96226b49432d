/*
 * Signs in as an employee and opens the resignation form from My Requests. The first test fills
 * the form step by step and checks each refusal toast. It attaches a camera photo by answering the
 * capture intent with a small bitmap, submits, then reopens the request and revokes it with an
 * advisor from the associate picker, checking stored values along the way. The second test grants
 * file access, chooses a PDF document instead and checks that the upload reached the server's file
 * store.
 */
package com.crystal.wallethr.exit;

import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.stored;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.crystal.wallethr.R;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An employee resigns from My Requests, with a photo of the letter, and then revokes it. */
@RunWith(RobolectricTestRunner.class)
public class ResignationEntryTest {

    @Test
    public void resignWithAnAttachmentThenRevoke() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            ExitSteps.open(app, "My Requests", "Resignation");
            app.waitFor(() -> ExitSteps.shown(app, R.id.lay_main));
            // Opening the approval section shows the approver, and the notice period field already
            // reads 30 before anything is typed.
            app.click(R.id.lay_resignation_approval);
            see(app, "Meera Menon [E100 ]");
            assertEquals("30", text(app, R.id.et_notice_period));

            app.type(R.id.et_requested_notice_period, "20");
            // Lets 2.1 seconds of app time pass after typing the requested notice period and
            // before the first submit.
            app.idle(2100);
            app.click(R.id.btn_submit);
            toast(app, "Reason for leaving is required");

            app.type(R.id.et_reason_for_leaving, "Moving abroad");
            app.type(R.id.et_notes, "Handover to Anita");
            app.click(app.app.getString(R.string.new_upload_label));
            // Take Photo makes the screen start an image-capture activity; the test takes that
            // intent from the activity's shadow, and no camera runs.
            ExitSteps.pick(app, "Take Photo");
            Activity screen = app.activity();
            Intent capture = shadowOf(screen).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // The result carries an 8 by 8 bitmap under the data extra; the screen uploads it, and
            // the upload toast is awaited next.
            shadowOf(screen).receiveResult(capture, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            toast(app, app.app.getString(R.string.progress_bar_file_uploaded));
            app.click(R.id.btn_submit);
            toast(app, "Resignation submitted successfully");

            JsonObject resignation = stored(app, "resignations", "AssociateId", 101);
            assertEquals(2, resignation.get("Status").getAsInt());
            assertEquals("Moving abroad", resignation.get("ReasonForLeaving").getAsString());
            assertEquals("20", resignation.get("RequestedNoticePeriod").getAsString());
            // Only the ending of the stored file name is checked; whatever comes before Exit.png
            // is not fixed by this test.
            assertTrue(ExitSteps.field(resignation, "Attachments", 0, "FileName").endsWith("Exit.png"));
            // Saving goes back to My Requests; opened again, the resignation shows as pending.
            ExitSteps.tap(app, R.id.menuRV, "Resignation");
            // Both the revoke button and the Pending status must be shown before revoking starts.
            app.waitFor(() -> ExitSteps.shown(app, R.id.btn_revoke) && "Pending".equals(text(app, R.id.tv_status_name)));

            // Revoke is tapped twice before any advisor is chosen, and the advisor-required toast
            // must follow.
            app.click(R.id.btn_revoke);
            app.click(R.id.btn_revoke);
            toast(app, "The revoke advisor is required");
            app.click(R.id.et_revoke_advisor);
            Activity picker = app.open(AssociatePickerActivity.class);
            see(app, "Meera Menon");
            app.click("Meera Menon");
            ExitSteps.back(app, picker);
            // The picked advisor's name must be in the advisor field once the picker closes.
            assertEquals("Meera Menon", text(app, R.id.et_revoke_advisor));
            app.type(R.id.et_revoke_remarks, "Family decided to stay");
            app.click(R.id.btn_revoke);
            toast(app, "Resignation revoked successfully");

            assertEquals(-1, resignation.get("Status").getAsInt());
            // The advisor is stored by id, 100, which matches the E100 code shown in the approval
            // section earlier.
            assertEquals(100, resignation.get("RevokeAdvisor").getAsInt());
        }
    }

    @Test
    public void aDocumentIsChosenAsTheAttachment() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            // File access is granted before the form opens and before anything asks for it.
            ExitSteps.allowFiles(app);
            ExitSteps.open(app, "My Requests", "Resignation");
            app.waitFor(() -> ExitSteps.shown(app, R.id.lay_main));
            app.click(app.app.getString(R.string.new_upload_label));
            ExitSteps.pick(app, "Choose from Gallery");
            // A file named letter.pdf whose content begins with %PDF is created and handed back as
            // the picked file.
            ExitSteps.pickFiles(app, ExitSteps.file(app, "letter.pdf", "%PDF-1.4 resignation letter"));
            toast(app, app.app.getString(R.string.progress_bar_file_uploaded));
            // Finding the upload by name in the server's exitFiles is the check here; the returned
            // row is not used.
            stored(app, "exitFiles", "FileName", "letter.pdf");
        }
    }

    private static String text(AppDriver app, int id) {
        return String.valueOf(((android.widget.TextView) app.view(id)).getText());
    }
}
