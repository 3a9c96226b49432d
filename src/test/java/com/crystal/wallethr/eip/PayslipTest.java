/*
 * Drives the salary details screen through AppDriver. A password dialog guards it, the years list
 * shows each year's net pay total, a year opens its months, and a month's payslip button queues a
 * DownloadManager request whose URL serves the PDF. The second test edits the server's store
 * before login to drop one payslip's NetPay, then checks the year total counts only the months
 * that still have one.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPPayslipTaxFragment;
import com.crystal.wallethr.testing.AppDriver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** Salary details open behind the password; a month's payslip is downloaded as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class PayslipTest {

    @Test
    public void thePasswordOpensTheYearsAndAPayslipIsDownloaded() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            PortalSteps.navigation(app);
            app.drawer(app.app.getString(R.string.start_nav_salary_details));
            // The password dialog appears after the drawer click, so the test waits for it.
            app.waitFor(() -> app.dialog() != null);
            EditText password = app.view(R.id.pf_password);
            // Submitting empty sets an error on the field instead of opening the screen.
            app.click(R.id.pw_submit);
            assertEquals("Enter Password", String.valueOf(password.getError()));
            password.setText("pass1");
            app.click(R.id.pw_submit);

            EIPPayslipTaxFragment salary = PortalSteps.shown(app, R.id.mainContainer);
            ListView years = salary.getView().findViewById(R.id.list);
            app.waitFor(() -> years.getAdapter().getCount() == 2);
            // April 2024 is not released (ShowPayslip false), so 2024 adds up January to March.
            assertEquals(Arrays.asList("2023", "NetPay: ₹83,000.00", "2024", "NetPay: ₹131,200.00"), PortalSteps.rows(years));
            // Any text other than the not-synced string means a sync date was recorded.
            assertNotEquals(app.app.getString(R.string.not_yet_synced),
                    ((android.widget.TextView) salary.getView().findViewById(R.id.textLastSync)).getText().toString());

            app.click(PortalSteps.row(app, years, 1));
            app.waitFor(() -> app.activity().findViewById(R.id.year_value) != null);
            // The months list is found through year_value's parent, the year screen that opened.
            ListView months = ((View) app.view(R.id.year_value).getParent()).findViewById(R.id.list);
            app.waitFor(() -> months.isShown() && months.getAdapter() != null && months.getAdapter().getCount() == 3);
            // Each month row yields four texts, so January, February and March sit at 0, 4 and 8.
            assertEquals(Arrays.asList("January", "February", "March"), Arrays.asList(
                    PortalSteps.rows(months).get(0), PortalSteps.rows(months).get(4), PortalSteps.rows(months).get(8)));
            View march = PortalSteps.row(app, months, 2);
            assertEquals(View.GONE, march.findViewById(R.id.btn_view_tax_sheet).getVisibility());

            app.click(PortalSteps.row(app, months, 0).findViewById(R.id.btn_view_payslip));
            assertEquals("Downloading...", app.toast());
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.app.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, downloads.getRequestCount());
            DownloadManager.Request request = PortalSteps.download(downloads);
            String uri = String.valueOf(shadowOf(request).getUri());
            // Only the start and the fixed tail are pinned. The id joins month and year, as in
            // "January2024".
            assertTrue(uri, uri.startsWith(app.server.baseUrl() + "/Modules/EIP/Pay/PayslipNew?") && uri.endsWith("&CompanyId=1&id=January2024"));
            assertEquals("WalletHr_Payslip.pdf", String.valueOf(shadowOf(request).getTitle()));
            // The system's download service fetches the file the request names.
            try (InputStream in = new URL(uri).openStream()) {
                String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                // ISO_8859_1 keeps one char per byte, so the PDF's text strings can be matched,
                // including January's net pay of 43,200.
                assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Payslip January 2024)") && pdf.contains("(Net pay 43200.0)"));
            }
        }
    }

    @Test
    public void aPayslipWithoutNetPayKeepsTheYearsTotal() {
        try (AppDriver app = AppDriver.start()) {
            // Ravi's February 2024 payslip comes without its net pay.
            app.server.store().where("payDetails", p -> p.get("AssociateId").getAsInt() == 101
                    && "February".equals(p.get("Month").getAsString())).get(0).remove("NetPay");
            app.loginToDashboard("emp1");
            PortalSteps.navigation(app);
            app.drawer(app.app.getString(R.string.start_nav_salary_details));
            app.waitFor(() -> app.dialog() != null);
            ((EditText) app.view(R.id.pf_password)).setText("pass1");
            app.click(R.id.pw_submit);

            EIPPayslipTaxFragment salary = PortalSteps.shown(app, R.id.mainContainer);
            ListView years = salary.getView().findViewById(R.id.list);
            app.waitFor(() -> years.getAdapter().getCount() == 2);
            // January and March 2024 still add up.
            assertEquals(Arrays.asList("2023", "NetPay: ₹83,000.00", "2024", "NetPay: ₹88,000.00"), PortalSteps.rows(years));
        }
    }
}
