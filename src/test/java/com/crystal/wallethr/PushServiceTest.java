/*
 * Robolectric tests that drive the whole app through AppDriver against a stub server, each one
 * starting by logging in to the dashboard as emp1. They check what the server received, both the
 * records in its store and its log of called paths, and the toasts, dialogs and activities the app
 * produced. The two update tests swap in ShadowAppUpdateManagerFactory so the app receives a
 * FakeAppUpdateManager they control. storeListings consumes the queue of started activities, so
 * each call counts only the listings opened since the previous call.
 */
package com.crystal.wallethr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.core.WalletHRServiceClient;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.SettingsActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The bound WalletHRService, the audit log and log upload, and the in-app update check. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void boundServiceSharesTheLoginAndLogsInAgainWithTheStoredPassword() throws Exception {
        // try-with-resources closes the driver at the end of each test, even when an assertion
        // fails.
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            WalletHRServiceClient client = WalletHRServiceClient.getInstance(app.app);
            assertTrue(client.isLoggedIn(0));
            assertEquals("emp1", client.getUserCode());
            assertTrue(client.getBaseURL(0).startsWith(app.server.baseUrl()));
            assertNotNull(client.getSessionInfo(0).get(StubServer.SESSION_COOKIE));

            // The login count is taken beforehand so the test can assert that autoLogin made
            // exactly one more call.
            int logins = count(app.server.calls(), "Account/Login");
            List<String> results = new ArrayList<>();
            // A true result only means a login was started; the outcome arrives later through the
            // listener, hence the waitFor on the results list.
            assertTrue(client.autoLogin(0, listener(results)));
            app.waitFor(() -> results.size() == 1);
            assertEquals("complete emp1", results.get(0));
            assertEquals(logins + 1, count(app.server.calls(), "Account/Login"));

            // HR sets a new password: the stored one fails once, and is not tried again after that.
            app.server.store().first("associates", "UserName", "emp1").addProperty("Password", "reset99");
            assertTrue(client.autoLogin(0, listener(results)));
            app.waitFor(() -> results.size() == 2);
            assertEquals("failed Invalid username or password", results.get(1));
            assertFalse(client.autoLogin(0, listener(results)));
        }
    }

    @Test
    public void settingsPostTheAuditLogAndSendTheErrorLogsWithTheDeviceInfo() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_settings));
            app.open(SettingsActivity.class);
            // The audit record is posted asynchronously once settings open, so the test polls the
            // store before reading it.
            app.waitFor(() -> app.server.store().list("auditLog").stream()
                    .anyMatch(r -> "SettingsFragment".equals(r.get("CurrentPage").getAsString())));
            JsonObject audit = app.server.store().first("auditLog", "CurrentPage", "SettingsFragment");
            assertEquals("emp1", audit.get("AssociateId").getAsString());
            assertEquals(AppDriver.COMPANY, audit.get("Company").getAsString());

            app.click(app.app.getString(R.string.start_pref_send_logs));
            AlertDialog dialog = (AlertDialog) app.dialog();
            // Confirming with an empty message must only show the enter_message toast and leave
            // the dialog open; the next asserts check both.
            app.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(app.app.getString(R.string.enter_message), app.toast());
            assertTrue(dialog.isShowing());

            app.type(R.id.edSendLogMessage, "Punch screen froze");
            app.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            // The upload runs asynchronously, so the test waits for its success toast before
            // reading logDumps.
            app.waitFor(() -> "Send Successfully!..".equals(app.toast()));
            JsonObject dump = app.server.store().list("logDumps").get(0);
            assertEquals("emp1", dump.get("AssociateCode").getAsString());
            assertEquals(1, dump.get("CompanyId").getAsInt());
            JsonObject device = dump.getAsJsonObject("mobileDeviceInfo");
            // The app prefixes the typed text with a newline and a "Description:" label.
            assertEquals("\n Description: Punch screen froze", device.get("Description").getAsString());
            assertEquals(app.app.getPackageName(), device.get("Package").getAsString());
            // The error the dashboard logged without Play services is among the last errors sent.
            boolean found = false;
            // Every dumped entry must be at ERROR level, and found turns true if any one of them
            // is the Play services message.
            for (JsonElement e : dump.getAsJsonArray("mobileDump")) {
                JsonObject log = e.getAsJsonObject();
                assertEquals("ERROR", log.get("Level").getAsString());
                found |= log.get("Message").getAsString().startsWith("Google Play Services not available");
            }
            assertTrue(found);
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void inAppUpdateCheckStartsNothingWhenPlayHasNoUpdate() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            FakeAppUpdateManager fake = new FakeAppUpdateManager(app.app);
            // Set before navigating so the shadowed create call returns this manager instead of a
            // fresh one.
            ShadowAppUpdateManagerFactory.fake = fake;
            // Drains activities started during login so the later count covers only the update
            // check.
            storeListings(app);
            // Taking the creation count now lets the wait detect the new update check triggered by
            // going home.
            int checks = ShadowAppUpdateManagerFactory.created;
            app.drawer(app.app.getString(R.string.start_nav_home));
            app.waitFor(() -> ShadowAppUpdateManagerFactory.created > checks);
            // Idles the driver for a while so that any flow the check would start has time to
            // appear before the negative asserts.
            app.idle(1000);
            assertFalse(fake.isImmediateFlowVisible());
            assertEquals(0, storeListings(app));
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void newerVersionOnPlayStartsTheImmediateUpdateAndOpensTheStoreListing() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            FakeAppUpdateManager fake = new FakeAppUpdateManager(app.app);
            // The fake reports an available update with version code 60, which should make the app
            // start the immediate flow.
            fake.setUpdateAvailable(60);
            ShadowAppUpdateManagerFactory.fake = fake;
            storeListings(app);
            app.drawer(app.app.getString(R.string.start_nav_home));
            app.waitFor(fake::isImmediateFlowVisible);
            assertEquals(1, storeListings(app));
        }
    }

    /** How many store listings of this app were opened since the last look. */
    private static int storeListings(AppDriver app) {
        int n = 0;
        // getNextStartedActivity removes each intent as it returns it, so the loop empties the
        // queue; only the market URI for this app's own package is counted.
        for (Intent i; (i = shadowOf(app.app).getNextStartedActivity()) != null; )
            if (("market://details?id=" + app.app.getPackageName()).equals(i.getDataString())) n++;
        return n;
    }

    /** Play's update service as the fake manager of the app-update library answers it. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static, so the test sets it from outside and it lasts for the run; created counts each
         * create call, and with no fake set each call gets a fresh fake that offers no update.
         */
        static FakeAppUpdateManager fake;
        static int created;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            created++;
            return fake != null ? fake : new FakeAppUpdateManager(context);
        }
    }

    private static LoginListener listener(List<String> results) {
        return new LoginListener() {
            @Override
            public void onLoginComplete(String message, String user) {
                // The "complete " and "failed " prefixes give the strings that the assertions
                // compare against.
                results.add("complete " + user);
            }

            @Override
            public void onLoginFailed(String error, int code) {
                results.add("failed " + error);
            }
        };
    }

    private static int count(List<String> calls, String path) {
        int n = 0;
        // Matching on the path suffix ignores the stub server's base URL and host.
        for (String c : calls) if (c.endsWith(path)) n++;
        return n;
    }
}
