/*
 * Puts the AppDriver's server into maintenance mode and checks how the server screen reacts,
 * including when the answer arrives after the screen has been recreated. Maintenance is switched
 * on and off through StartEndpoints around the steps that must see it.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertTrue;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server that answers 503 opens the maintenance screen; Retry goes back to try again. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @Test
    public void aServerUnderMaintenanceShowsItsScreen() {
        try (AppDriver app = AppDriver.start()) {
            StartEndpoints.maintenance(app.server, true);
            app.launch().connect(app.server.baseUrl());
            ServerUnderMaintenanceActivity maintenance = app.open(ServerUnderMaintenanceActivity.class);
            assertTrue(app.texts().toString(), app.texts().contains(app.app.getString(R.string.start_maintenance_title)));
            // Retry is expected to finish the maintenance activity, which is checked at once.
            app.click(R.id.retryBtn);
            assertTrue(maintenance.isFinishing());

            StartEndpoints.maintenance(app.server, false);
            // Brings the previous activity back to the front, where a dialog is expected and
            // dismissed. The company spinner's lookup after connecting again confirms the connect
            // worked.
            app.activity();
            app.dialog().dismiss();
            app.connect(app.server.baseUrl()).view(R.id.spn_company_names);
        }
    }

    @Test
    public void aMaintenanceAnswerAfterTheServerScreenIsRebuiltClosesTheLoading() {
        try (AppDriver app = AppDriver.start()) {
            StartEndpoints.maintenance(app.server, true);
            // The answer comes only once the phone has been turned and the screen built anew.
            CountDownLatch turned = Steps.hold(app, "Account/GetCompanies", false);
            app.launch().type(R.id.et_server_url, app.server.baseUrl()).click(R.id.btn_connect);
            app.activity().recreate();
            turned.countDown();
            // Passes only once the shared static load dialog is cleared, and the server URL field
            // must still be found afterwards.
            app.waitFor(() -> Common.loadDialog == null);
            app.view(R.id.et_server_url);
        }
    }
}
