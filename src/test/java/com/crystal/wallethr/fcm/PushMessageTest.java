/*
 * Runs with a shadowed Firebase Messaging whose token is whatever the test set last, so token
 * lookups never leave the test. Token tests call the listener service's onNewToken and then run
 * the registration job by hand, as the job scheduler would. They then read the server's
 * gcmRegistrations rows and the default preferences. Message tests build RemoteMessage data
 * through the push endpoints and deliver it to a new listener service on its own thread. They then
 * read posted notifications by title, the server's call log, or the activity a tapped notification
 * opens.
 */
package com.crystal.wallethr.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.PushEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** Push messages from Firebase and the registration of the device's token with the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushMessageTest.ShadowFirebaseMessaging.class)
public class PushMessageTest {

    @Test
    public void newTokenFromFirebaseIsStoredAndRegisteredWithTheServer() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            newToken(app, "fcm-emp1-b");
            // Registration runs off the test thread, so the row keyed by the new token is awaited
            // before its fields are read.
            app.waitFor(() -> registration(app, "fcm-emp1-b") != null);
            JsonObject row = registration(app, "fcm-emp1-b");
            assertEquals("emp1", row.get("UserName").getAsString());
            assertEquals("FCM", row.get("ProviderType").getAsString());
            assertEquals("WalletHR", row.get("AppKey").getAsString());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.app);
            assertEquals("fcm-emp1-b", prefs.getString(DashboardActivity.PROPERTY_GCM_REG_ID, ""));
            // The flag saying the token reached the server may be set after the row appears, so it
            // is awaited too.
            app.waitFor(() -> prefs.getBoolean(DashboardActivity.PROPERTY_GCM_UPDATE_NEWTOKEN, false));
        }
    }

    @Test
    public void tokenThatCouldNotBeSentIsSentByTheNextSync() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            ConnectivityManager cm = app.app.getSystemService(ConnectivityManager.class);
            // The current network info is kept so it can be restored; clearing it makes the device
            // look offline when the token arrives.
            NetworkInfo online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            newToken(app, "fcm-emp1-c");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.app);
            // Even offline, the new token is saved in preferences, and that is awaited first.
            app.waitFor(() -> "fcm-emp1-c".equals(prefs.getString(DashboardActivity.PROPERTY_GCM_REG_ID, "")));
            app.idle(2000);
            assertNull(registration(app, "fcm-emp1-c"));
            // After two seconds there is still no server row, and the sent flag must read false
            // with true as the default, so a missing key also fails.
            assertFalse(prefs.getBoolean(DashboardActivity.PROPERTY_GCM_UPDATE_NEWTOKEN, true));

            shadowOf(cm).setActiveNetworkInfo(online);
            app.firstSync();
            // With the network back, the next first sync must send the pending token and set the
            // flag.
            assertTrue(registration(app, "fcm-emp1-c") != null);
            assertTrue(prefs.getBoolean(DashboardActivity.PROPERTY_GCM_UPDATE_NEWTOKEN, false));
        }
    }

    @Test
    public void pushesShowTheirNotificationAndSyncWhatChanged() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // Ravi keeps leave notifications on in Settings.
            PreferenceManager.getDefaultSharedPreferences(app.app).edit()
                    .putBoolean(SettingsFragment.KEY_EMP_SHOW_NOTIFICATION, true)
                    .putBoolean(SettingsFragment.KEY_EMP_SHOW_LEAVE_NOTIFICATION, true).apply();

            // Meera approves his pending leave on the web; the server tells his phone.
            assertEquals("{\"$type\":\"SuccessJsonModel\",\"msg\":\"Request updated\"}",
                    webPost(app, "mgr1", "Modules/OLMS/Leave/Approval", "{\"LeaveId\":5001,\"Status\":\"A\"}"));
            // The call log size is taken before delivery, so only calls made after this push are
            // searched.
            int calls = app.server.calls().size();
            // The data text joins the push type and its detail with a #; this one addresses the
            // leave module.
            deliver(app, PushEndpoints.message(app.server, "emp1", "olms.myleave#Leave approved", null, null));
            app.waitFor(() -> notification(app, "Your Leave status ") != null);
            // The leave notification is found by its exact title, and its text must end with the
            // approved status.
            assertTrue(text(notification(app, "Your Leave status ")).endsWith(" is Approved"));
            assertTrue(app.server.calls().subList(calls, app.server.calls().size()).contains("Modules/OLMS/ApiLeave/SyncMyLeaves"));

            // A time attendance push is shown at once and its handler syncs the event requests.
            int before = app.server.calls().size();
            deliver(app, PushEndpoints.message(app.server, "emp1", "TimeAttendance.EventEntryOrUpdation#Your CL request is approved", null, null));
            // Read at once without waiting: the time attendance notification must already be
            // posted when delivery returns, and its text keeps the leading #.
            assertEquals("#Your CL request is approved", text(notification(app, "Events")));
            // The sync this push starts may still be running, so its call is awaited among the
            // calls made since the push.
            app.waitFor(() -> app.server.calls().subList(before, app.server.calls().size())
                    .contains("Modules/TimeAttendance/ApiEventEntry/SyncMyEventEntries"));

            // A type without its "#detail" is not one the app knows: nothing is shown or synced.
            int shown = notifications(app).size();
            calls = app.server.calls().size();
            deliver(app, PushEndpoints.message(app.server, "emp1", "olms.mypermission", null, null));
            // Two idle seconds give any handling of the unknown type time to post or call before
            // the counts are compared.
            app.idle(2000);
            assertEquals(shown, notifications(app).size());
            // (Calls still trailing from the syncs above may come; the permission sync does not.)
            assertFalse(app.server.calls().subList(calls, app.server.calls().size()).contains("Modules/OLMS/ApiPermission/SyncMyPermissions"));
        }
    }

    @Test
    public void exitApprovalAndTaskNotificationsOpenTheApp() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            deliver(app, PushEndpoints.message(app.server, "mgr1", "MgrExitApproval#An exit waits for your approval", null, null));
            // Opening the notification by its action must lead to the navigation activity, which
            // is awaited before the next push.
            Steps.openNotification(app, DashboardActivity.ACTION_EXIT_APPROVAL_NOTIFY);
            app.open(NavigationActivity.class);
            deliver(app, PushEndpoints.message(app.server, "mgr1", "TaskDetailsToManager#A task for your team", null, null));
            Steps.openNotification(app, DashboardActivity.ASSIGN_TO_OTHERS);
            // The task tab opens on the tasks mgr1 gave others.
            app.open(NavigationActivity.class);
            // The task row must show the task code and the assignee label in exactly this form.
            Steps.waitRow(app, R.id.rv_assigntaskView, "TSK-1001", "Ravi Kumar( E101 )");
            // His one task is listed once.
            app.pause(500);
            // After a short pause the list must still hold one item, so a second load of the same
            // task would show up as a count of 2.
            assertEquals(1, ((RecyclerView) app.view(R.id.rv_assigntaskView)).getAdapter().getItemCount());
            deliver(app, PushEndpoints.message(app.server, "mgr1", "TaskDetailsToCC#You are copied on a task", null, null));
            Steps.openNotification(app, DashboardActivity.ASSIGN_NOTIFY_TO);
        }
    }

    @Test
    public void anHrExitNotificationOpensTheResignationsWithHr() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            deliver(app, PushEndpoints.message(app.server, "mgr1", "HRExitApproval#A resignation waits for HR", null, null));
            Steps.openNotification(app, DashboardActivity.ACTION_EXIT_NOTIFY);
            app.open(NavigationActivity.class);
            // The HR queue is recognised by an associate who is listed there in the HR approval
            // tests.
            Steps.see(app, "Suresh Babu");
        }
    }

    @Test
    public void aTimesheetNotificationOpensTheTimesheetApprovals() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            deliver(app, PushEndpoints.message(app.server, "mgr1", "UserTSStatus#A timesheet waits for your approval", null, null));
            Steps.openNotification(app, DashboardActivity.ACTION_TIMESHEET_NOTIFY);
            app.open(NavigationActivity.class);
            // The TimeSheet tile opens, though the Field Punch tile stands before it.
            Steps.waitRow(app, R.id.approvalsView, "Anita Sharma (E102)");
        }
    }

    /** The Firebase host hands the message to the app's messaging service on its own thread. */
    private static void deliver(AppDriver app, Map<String, String> data) {
        // A new service instance is built and created for each message.
        WalletFcmListenerService service = Robolectric.buildService(WalletFcmListenerService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("wallethr@fcm.googleapis.com").setData(data).build();
        Thread host = new Thread(() -> service.onMessageReceived(message), "Firebase-Messaging-Intent-Handle");
        host.start();
        // The test thread polls until the host thread has ended, so the handler itself has
        // returned when deliver does; work it hands elsewhere may still be pending.
        app.waitFor(() -> !host.isAlive());
    }

    private static List<Notification> notifications(AppDriver app) {
        return shadowOf(app.app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Notification notification(AppDriver app, String title) {
        // Compares the title's string form exactly and returns the first match, or null when no
        // posted notification has that title, which the waits above poll for.
        for (Notification n : notifications(app))
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        return null;
    }

    private static String text(Notification n) {
        // String.valueOf gives the text null when the notification has no text extra.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** A user working in the server's web pages: a JSON post in their own session. */
    private static String webPost(AppDriver app, String user, String path, String json) throws Exception {
        // Posts straight to the stub server's base URL, outside the app, as the named user would
        // from the web.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Only the first name=value pair of the session string, the part before the first
        // semicolon, is sent as the cookie.
        c.setRequestProperty("Cookie", app.server.openSession(user).split(";")[0]);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The response body is read as UTF-8 text and returned for the caller to compare.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Firebase hands the app a new token; the job it enqueues then runs as the job scheduler runs it. */
    private static void newToken(AppDriver app, String token) {
        // The shadow's token is set first, so any getToken call made while handling the new token
        // returns the same value.
        ShadowFirebaseMessaging.token = token;
        Robolectric.buildService(WalletFcmListenerService.class).create().get().onNewToken(token);
        WalletFcmServerRegistrationService job = Robolectric.buildService(WalletFcmServerRegistrationService.class).create().get();
        // The registration job is run directly with an intent that names only the job service, in
        // place of the job scheduler.
        job.onHandleWork(new Intent(app.app, WalletFcmServerRegistrationService.class));
    }

    private static JsonObject registration(AppDriver app, String token) {
        return app.server.store().first("gcmRegistrations", "RegistrationId", token);
    }

    /** Firebase Cloud Messaging as the device's Play services answer it: the current token. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        /**
         * Static, so every shadowed instance shares it; each newToken call overwrites it, and it
         * is null until the first one.
         */
        static String token;

        @Implementation
        protected static FirebaseMessaging getInstance() {
            // Each call returns a new FirebaseMessaging instance made through Robolectric, whose
            // getToken is the shadow below.
            return Shadow.newInstanceOf(FirebaseMessaging.class);
        }

        @Implementation
        protected Task<String> getToken() {
            // Tasks.forResult returns an already completed task, so listeners receive the current
            // token at once.
            return Tasks.forResult(token);
        }
    }
}
