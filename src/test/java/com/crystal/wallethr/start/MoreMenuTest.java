/*
 * Opens the dashboard drawer's More and Company Info entries for emp1 and checks what they list
 * and open. Started activities are caught through Robolectric's application shadow. That shadow is
 * cleared right before the tap, so only that tap's start is read. Menu rights are shaped by
 * removing a record from the server's store before login.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPPayslipTaxFragment;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard drawer's more menu and company info screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Test
    public void theMoreMenuListsItsEntriesAndSettingsOpensItsActivity() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_more));
            RecyclerView rows = app.view(R.id.recyclerView);
            // The rows are filled asynchronously. Waiting for two known texts makes the adapter
            // count used below final.
            app.waitFor(() -> app.texts().contains("Payslip") && app.texts().contains("Ravi Kumar"));
            shadowOf(app.app).clearNextStartedActivities();
            // The last row is expected to open SettingsActivity as an activity rather than as a
            // fragment.
            app.tap(rows, rows.getAdapter().getItemCount() - 1);
            // getNextStartedActivity returns null when nothing started, and the next line then
            // throws instead of asserting.
            Intent started = shadowOf(app.app).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void anEntryMissingFromTheMenusIsNeitherShownNorOpened() {
        try (AppDriver app = AppDriver.start()) {
            // The removed menu record is meant to hide one More entry. Its row stays in the list
            // at position 3 but must not be shown.
            app.server.store().remove("menus", "Id", "cbac74b8-70ec-4117-a117-3a55333e054e");
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_more));
            RecyclerView rows = app.view(R.id.recyclerView);
            // PF Details appearing shows the list is filled before position 3 is looked up.
            app.waitFor(() -> app.texts().contains("PF Details"));
            // Profile, Approvals, Events, then Payslip.
            assertFalse(rows.getLayoutManager().findViewByPosition(3).isShown());
            // Tapping the hidden row must not put the payslip fragment into the content area.
            app.tap(rows, 3);
            assertFalse(((AppCompatActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof EIPPayslipTaxFragment);
        }
    }

    @Test
    public void companyInfoShowsItsScreen() {
        try (AppDriver app = AppDriver.start()) {
            app.toDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_company_info));
            // The idle lets the company info screen lay out before its texts are read.
            app.idle(500);
            assertTrue(app.texts().toString(), app.texts().contains(app.app.getString(R.string.start_company_info_address)));
        }
    }
}
