/*
 * Checks that the dashboard's tiles follow the menu records in the stub store. It then checks two
 * failure paths reached through the drawer: a pay sync answered with HTTP 500, and a wrong
 * password at the salary prompt.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPPFFragment;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's portal tiles follow the menus; error paths of the pay screens: a pay sync that fails, and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {

    @Test
    public void aFailedPaySyncIsReportedAndAWrongPasswordIsRefused() {
        try (AppDriver app = AppDriver.start()) {
            // The company's menus hold Policy but no longer Magazine.
            app.server.store().remove("menus", "Id", "b4b11063-7dea-4f39-8e87-94b00d4a039f");
            app.loginToDashboard("emp2");
            RecyclerView grid = app.view(R.id.menuRecyclerView);
            app.waitFor(() -> grid.getChildCount() > 0);
            List<String> tiles = new ArrayList<>();
            // RecyclerView binds only the rows on screen, so each position is scrolled to and
            // given 50 ms before the visible texts are gathered; texts seen more than once simply
            // repeat in the list.
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                grid.scrollToPosition(i);
                app.idle(50);
                tiles.addAll(app.texts());
            }
            assertTrue(tiles.toString(), tiles.contains("Policy"));
            assertFalse(tiles.toString(), tiles.contains("Magazine"));

            PortalSteps.navigation(app);
            // The handler is set before the drawer opens the PF screen, so that screen's first
            // sync already fails.
            app.server.on("Modules/EIP/PayApi/SyncDetails", call -> StubServer.Reply.json(500, StubServer.error("Payroll is being processed")));
            app.drawer(app.app.getString(R.string.start_nav_pf_details));
            app.waitFor(() -> app.app.getString(R.string.unable_to_refresh).equals(app.toast()));
            EIPPFFragment pf = PortalSteps.shown(app, R.id.mainContainer);
            // After the failed sync, the PF list has no rows.
            assertEquals(0, ((android.widget.ListView) pf.getView().findViewById(R.id.list)).getAdapter().getCount());

            app.drawer(app.app.getString(R.string.start_nav_salary_details));
            app.waitFor(() -> app.dialog() != null);
            EditText password = app.view(R.id.pf_password);
            // The test treats this value as wrong for emp2: the error must sit on the field and
            // the prompt must stay open.
            password.setText("pass2");
            app.click(R.id.pw_submit);
            assertEquals("InCorrect Password", String.valueOf(password.getError()));
            assertTrue("the prompt stays", app.dialog() != null && app.dialog().isShowing());
        }
    }
}
