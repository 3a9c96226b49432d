/*
 * Drives the app through AppDriver and its server's store, logging in and working the portal
 * screens. The first test scrolls through the announcement cards gathering every text, then opens
 * a policy and two magazines in PdfViewerActivity, one of them removed from the store beforehand.
 * The second test checks that one policy row starts a DownloadManager request whose URL serves the
 * document. Each driver is closed by try-with-resources.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Announcements from the dashboard's tile; policies and magazines open as PDF documents. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Test
    public void announcementsShowAndPoliciesAndMagazinesOpenAsDocuments() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // The dashboard's first tile is Announcement: every card category, today's thought too.
            PortalSteps.navigation(app);
            // A RecyclerView binds only rows on screen, so each of the 17 positions is scrolled to
            // and idled before its texts are collected.
            RecyclerView announcements = app.view(R.id.menuRV);
            app.waitFor(() -> announcements.getAdapter().getItemCount() == 17);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < 17; i++) {
                announcements.scrollToPosition(i);
                app.idle(50);
                shown.addAll(app.texts());
            }
            // An announcement and today's thought must both be among the collected texts. The
            // message prints everything shown when they are not.
            assertTrue(shown.toString(), shown.contains("Quarterly town hall on Friday at 4 PM") && shown.contains("Quality is never an accident"));

            app.drawer(app.app.getString(R.string.start_nav_policy));
            // shown gives the fragment placed in mainContainer, whose root view is the list.
            ListView policies = (ListView) PortalSteps.shown(app, R.id.mainContainer).getView();
            app.waitFor(() -> policies.getAdapter().getCount() == 3);
            assertEquals(Arrays.asList("Leave Policy", "Travel Policy", "Code of Conduct"), PortalSteps.rows(policies));
            app.click(PortalSteps.row(app, policies, 0));
            app.open(PdfViewerActivity.class);
            TextView document = app.view(R.id.pdfView);
            // The viewer fills its text after loading, so the test waits for it. The text gives
            // the type, the page count and the size.
            app.waitFor(() -> document.getText().toString().startsWith("PDF document"));
            assertEquals("PDF document\n4 pages\n1 KB", document.getText().toString());
            // Back returns to the list before the drawer is used again.
            app.activity().onBackPressed();

            // A magazine the server no longer holds: the viewer says so and closes.
            app.server.store().remove("magazines", "Id", 2);
            app.drawer(app.app.getString(R.string.start_nav_magazine));
            ListView magazines = (ListView) PortalSteps.shown(app, R.id.mainContainer).getView();
            app.waitFor(() -> magazines.getAdapter().getCount() == 2);
            app.click(PortalSteps.row(app, magazines, 1));
            PdfViewerActivity viewer = app.open(PdfViewerActivity.class);
            app.waitFor(() -> "File Not Found".equals(app.toast()));
            // After the toast, the viewer is finishing.
            assertTrue(viewer.isFinishing());

            // Row 0 still opens, so only the removed document fails.
            app.click(PortalSteps.row(app, magazines, 0));
            app.open(PdfViewerActivity.class);
            TextView magazine = app.view(R.id.pdfView);
            app.waitFor(() -> magazine.getText().toString().startsWith("PDF document"));
            assertEquals("PDF document\n6 pages\n1 KB", magazine.getText().toString());
        }
    }

    @Test
    public void aPolicyMarkedDownloadedIsFetchedByTheDownloadManager() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            PortalSteps.navigation(app);
            app.drawer(app.app.getString(R.string.start_nav_policy));
            ListView policies = (ListView) PortalSteps.shown(app, R.id.mainContainer).getView();
            app.waitFor(() -> policies.getAdapter().getCount() == 3);
            // Row 2, Code of Conduct in the order the first test asserts, starts a download and
            // shows a toast instead of opening the viewer.
            app.click(PortalSteps.row(app, policies, 2));
            assertEquals("Downloading...", app.toast());
            // PortalSteps.download takes the queued request from the shadow download manager.
            DownloadManager.Request request = PortalSteps.download(shadowOf((DownloadManager) app.app.getSystemService(Context.DOWNLOAD_SERVICE)));
            // The system's download service fetches the file the request names, without the app's session.
            try (InputStream in = new URL(String.valueOf(shadowOf(request).getUri())).openStream()) {
                // ISO_8859_1 maps each byte to one char, so binary PDF bytes can be searched for
                // the title's string.
                assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("(Code of Conduct)"));
            }
        }
    }
}
