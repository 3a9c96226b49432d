/*
 * Runs the first full sync from the navigation drawer's Sync Now and then checks the local
 * database against the AppDriver's server data. ManualSync.firstSyncDone is read before and after
 * the run to bound it. Row counts come from the rows helper.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiGeofenceModel;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sync Now on the navigation screen runs the first sync of every module into the local database. */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {

    @Test
    public void theFirstSyncFillsTheLocalDatabaseWhileItsProgressShows() {
        try (AppDriver app = AppDriver.start()) {
            // After toDashboard the first sync has not yet run, which the next assertion checks
            // before anything is started.
            app.toDashboard("mgr1");
            assertFalse(ManualSync.firstSyncDone(app.app));
            RecyclerView tiles = app.view(R.id.menuRecyclerView);
            // Tiles are filled asynchronously, and tapping before a child exists would find no
            // tile at position 0.
            app.waitFor(() -> tiles.getChildCount() > 0);
            app.tap(tiles, 0);
            NavigationActivity navigation = app.open(NavigationActivity.class);

            app.drawer(app.app.getString(R.string.start_nav_sync_now));
            // While the sync runs, the content area holds FirstTimeSetupFragment and the action
            // bar title reads Please wait.
            assertTrue(navigation.getSupportFragmentManager().findFragmentById(R.id.mainContainer)
                    instanceof NavigationActivity.FirstTimeSetupFragment);
            assertEquals("Please wait", String.valueOf(navigation.getSupportActionBar().getTitle()));

            // The end of the sync is taken to be the navigation activity finishing, with up to
            // 120000 ms, two minutes, allowed for it.
            app.waitFor(navigation::isFinishing, 120000);
            assertTrue(ManualSync.firstSyncDone(app.app));
            assertEquals(2, rows(app, ApiMySubordinate.class));
            assertEquals(2, rows(app, ApiGeofenceModel.class));
            // The card settings count must match the size of the server's list rather than a fixed
            // number.
            assertEquals(app.server.store().list("cardSettings").size(), rows(app, CardSettingModel.class));
            assertTrue(app.server.calls().contains("Api/SyncTerminology"));
        }
    }

    private static int rows(AppDriver app, Class<?> table) {
        // Counts the rows that getList returns when each of its four arguments is null.
        return WalletDatabase.getHelper(app.app).getTableHelper(table).getList(null, null, null, null).size();
    }
}
