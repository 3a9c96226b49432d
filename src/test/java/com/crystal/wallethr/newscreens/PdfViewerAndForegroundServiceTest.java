/*
 * Holds two independent tests. The first logs in, sets the viewer's static isPdf and pdfUrl fields
 * and launches PdfViewerActivity twice. Policy id 2 must render into the pdfView text, and id 99
 * must make the viewer finish with a "File Not Found" toast. The second builds MyForegroundService
 * without the app driver, starting it with flags 0 and start id 1. It then checks the title of the
 * notification the service put in the foreground.
 */
package com.crystal.wallethr.newscreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.NewScreens_March_2022.MyForegroundService;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The viewer shows a served PDF with the session's cookies and closes on a missing file; the geofence service runs in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerAndForegroundServiceTest {

    @Test
    public void theViewerShowsAServedPdfAndClosesOnAMissingOne() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // As the policy list opens a policy: the address and kind in the viewer's fields.
            PdfViewerActivity.isPdf = true;
            // The viewer reads these static fields when it starts, so they must be set before
            // startActivity. They stay set, so the second launch changes only pdfUrl and isPdf is
            // still true.
            PdfViewerActivity.pdfUrl = app.server.baseUrl() + "/Modules/EIP/Policy/PolicyNewView?id=2";
            app.activity().startActivity(new Intent(app.activity(), PdfViewerActivity.class));
            PdfViewerActivity viewer = app.open(PdfViewerActivity.class);
            TextView pdf = viewer.findViewById(R.id.pdfView);
            // The served document must come out as text beginning "PDF document"; the wait covers
            // the asynchronous load.
            app.waitFor(() -> pdf.getText().toString().startsWith("PDF document"));

            PdfViewerActivity.pdfUrl = app.server.baseUrl() + "/Modules/EIP/Policy/PolicyNewView?id=99";
            app.activity().startActivity(new Intent(app.activity(), PdfViewerActivity.class));
            PdfViewerActivity missing = app.open(PdfViewerActivity.class);
            // Waits for the viewer to finish, and only then reads the toast, so the toast is
            // already shown by the time the activity closes.
            app.waitFor(missing::isFinishing);
            assertEquals("File Not Found", app.toast());
        }
    }

    @Test
    public void theGeofenceServiceRunsInTheForeground() {
        MyForegroundService service = Robolectric.buildService(MyForegroundService.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Geofence service enabled for finding precise location", shadowOf(shown).getContentTitle());
    }
}
