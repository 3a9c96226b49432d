/*
 * Opens the employee directory from the dashboard menu and filters it through the toolbar search.
 * It then opens one associate and checks the detail fields, the settings call to the server, and
 * the intents for calling and mailing.
 */
package com.crystal.wallethr.newscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.EmployeeDirectory;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard menu's directory: search, the list, an associate's details, and the call and mail intents. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeDirectoryTest {

    @Test
    public void searchShowsAnAssociateWhoseDetailsCanBeCalledAndMailed() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // Granted up front so the call button can start ACTION_CALL directly.
            shadowOf(app.app).grantPermissions(Manifest.permission.CALL_PHONE);
            shadowOf(app.activity()).clickMenuItem(R.id.employee_directory);
            EmployeeDirectory screen = app.open(EmployeeDirectory.class);
            RecyclerView list = app.view(R.id.dropdownview);
            // The stub server lists three associates.
            app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

            MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
            search.expandActionView();
            SearchView field = (SearchView) search.getActionView();
            // A query that matches nobody is answered with a toast.
            field.setQuery("nobody", false);
            assertEquals("Data Not Found..", app.toast());
            field.setQuery("anita", false);
            // The idle lets the filtered list settle before it is counted.
            app.idle(200);
            assertEquals(1, list.getAdapter().getItemCount());
            app.click(list.getChildAt(0));

            android.widget.TextView firstName = screen.findViewById(R.id.textFirstName);
            app.waitFor(() -> "Anita".equals(firstName.getText().toString()));
            // Opening the company details section puts the company fields on screen for the next
            // check.
            app.click(R.id.lay_company_details_parent);
            assertTrue(app.texts().toString(), app.texts().contains("Anita") && app.texts().contains("Analyst"));
            assertEquals("9840000102", ((android.widget.TextView) screen.findViewById(R.id.emp_mobilenumber)).getText().toString());
            assertEquals("Apr 12, 2018", ((android.widget.TextView) screen.findViewById(R.id.textDateofProbationary)).getText().toString());
            // The detail screen fetches its display settings from the server.
            assertTrue(app.server.calls().toString(), app.server.calls().stream().anyMatch(c -> c.contains("EmployeeDirectorySettingData")));

            app.click(R.id.btn_direct_phone);
            Intent call = shadowOf(app.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:9840000102", call.getDataString());
            app.click(R.id.Btn_direct_Email);
            // The mail intent is wrapped in a chooser, so the send intent is read from its
            // EXTRA_INTENT.
            Intent mail = shadowOf(app.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("emp2@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
    }
}
