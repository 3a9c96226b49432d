/*
 * Opens Settings from the dashboard drawer for emp1 and works three of its preferences in one run:
 * manual sync, remembering the password, and logout. Their effects are checked outside the screen.
 * The sync request is read through Robolectric's ShadowContentResolver, and after logout the
 * stored pin and the local menu table are read.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.LocalStorage;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.sync.SyncUtil;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.LoginActivity;
import com.crystal.wallethr.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Settings: sync now, the password question at the next start, and logout back to the server screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsSyncNowAskForThePasswordAndLogOut() {
        try (AppDriver app = AppDriver.start()) {
            app.toDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_settings));
            app.open(SettingsActivity.class);

            app.click(app.app.getString(R.string.start_pref_manual_sync));
            // Exactly one sync request must be recorded for the app's sync account and authority.
            assertEquals(1, ShadowContentResolver.getStatus(SyncUtil.GetSyncAccount(app.app), SyncUtil.AUTHORITY).syncRequests);

            // Without a remembered password the next start asks for it, for the same user.
            app.click(app.app.getString(R.string.start_pref_remember_password));
            // Launching again without logging out gives a login screen whose username field is
            // filled and locked.
            app.launch();
            EditText user = app.view(R.id.et_username);
            assertEquals("emp1", user.getText().toString());
            assertFalse(user.isEnabled());
            // The login screen opened by the launch is finished, so Settings is in front again for
            // logout.
            app.activity().finish();

            app.click(app.app.getString(R.string.start_pref_logout));
            // Logout leads to login, where the server URL field must be shown, the stored pin
            // empty and no menu rows left.
            app.open(LoginActivity.class);
            assertTrue(app.activity().findViewById(R.id.et_server_url).isShown());
            assertEquals("", new LocalStorage(app.app).getPinFromSharedPreferences());
            assertTrue(WalletDatabase.getHelper(app.app).getTableHelper(ApiMenuModel.class).getList(null, null, null, null).isEmpty());
        }
    }
}
