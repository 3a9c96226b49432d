package com.crystal.wallethr.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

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
            app.waitFor(() -> registration(app, "fcm-emp1-b") != null);
            JsonObject row = registration(app, "fcm-emp1-b");
            assertEquals("emp1", row.get("UserName").getAsString());
            assertEquals("FCM", row.get("ProviderType").getAsString());
            assertEquals("WalletHR", row.get("AppKey").getAsString());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.app);
            assertEquals("fcm-emp1-b", prefs.getString(DashboardActivity.PROPERTY_GCM_REG_ID, ""));
            app.waitFor(() -> prefs.getBoolean(DashboardActivity.PROPERTY_GCM_UPDATE_NEWTOKEN, false));
        }
    }

    @Test
    public void tokenThatCouldNotBeSentIsSentByTheNextSync() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            ConnectivityManager cm = app.app.getSystemService(ConnectivityManager.class);
            NetworkInfo online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            newToken(app, "fcm-emp1-c");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.app);
            app.waitFor(() -> "fcm-emp1-c".equals(prefs.getString(DashboardActivity.PROPERTY_GCM_REG_ID, "")));
            app.idle(2000);
            assertNull(registration(app, "fcm-emp1-c"));
            assertFalse(prefs.getBoolean(DashboardActivity.PROPERTY_GCM_UPDATE_NEWTOKEN, true));

            shadowOf(cm).setActiveNetworkInfo(online);
            app.firstSync();
            assertTrue(registration(app, "fcm-emp1-c") != null);
            assertTrue(prefs.getBoolean(DashboardActivity.PROPERTY_GCM_UPDATE_NEWTOKEN, false));
        }
    }

    /** Firebase hands the app a new token; the job it enqueues then runs as the job scheduler runs it. */
    private static void newToken(AppDriver app, String token) {
        ShadowFirebaseMessaging.token = token;
        Robolectric.buildService(WalletFcmListenerService.class).create().get().onNewToken(token);
        WalletFcmServerRegistrationService job = Robolectric.buildService(WalletFcmServerRegistrationService.class).create().get();
        job.onHandleWork(new Intent(app.app, WalletFcmServerRegistrationService.class));
    }

    private static JsonObject registration(AppDriver app, String token) {
        return app.server.store().first("gcmRegistrations", "RegistrationId", token);
    }

    /** Firebase Cloud Messaging as the device's Play services answer it: the current token. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        static String token;

        @Implementation
        protected static FirebaseMessaging getInstance() {
            return Shadow.newInstanceOf(FirebaseMessaging.class);
        }

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(token);
        }
    }
}
