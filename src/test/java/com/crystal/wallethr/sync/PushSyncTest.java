package com.crystal.wallethr.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.stubserver.PushEndpoints;
import com.crystal.wallethr.testing.AppDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Background and periodic sync, two-way posting and sync deletes. */
@RunWith(RobolectricTestRunner.class)
public class PushSyncTest {

    private static final String TOWN_HALL = "a1000000-0000-0000-0000-000000000001";

    @Test
    public void syncRequestedByTheDashboardRunsThroughTheSyncAdapter() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            assertEquals(List.of(101, 102), subordinates(app));
            Account account = SyncUtil.GetSyncAccount(app.app);
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, SyncUtil.AUTHORITY);
            assertTrue(status.syncRequests > 0);
            assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));

            // HR moves Anita to another team; the sync framework then runs the app's sync adapter.
            PushEndpoints.unassignSubordinate(app.server, 102);
            WalletSyncService host = Robolectric.buildService(WalletSyncService.class).create().get();
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(host.onBind(new Intent("android.content.SyncAdapter")));
            AtomicReference<SyncResult> finished = new AtomicReference<>();
            adapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                    finished.set(result);
                }
            }, SyncUtil.AUTHORITY, account, status.syncExtras);
            app.waitFor(() -> finished.get() != null, 60000);
            assertFalse(finished.get().hasError());
            assertEquals(List.of(101), subordinates(app));
        }
    }

    @Test
    public void rowsDeletedOnTheServerAreDeletedOnTheDeviceAtTheNextSync() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            assertEquals(3, announcements(app).size());
            List<String> before = app.server.calls();

            PushEndpoints.deleteRow(app.server, "announcements", TOWN_HALL, "Wallet.CardApiAnnouncement");
            app.firstSync();
            List<String> left = announcements(app);
            assertEquals(2, left.size());
            assertFalse(left.contains(TOWN_HALL));
            // Both delete calls ran once the first sync was done; the seed's record with a
            // three-part table name was skipped without failing the sync.
            List<String> calls = app.server.calls().subList(before.size(), app.server.calls().size());
            assertTrue(calls.contains("Api/WalletSyncDelete"));
            assertTrue(calls.contains("Api/TimeOfficeSyncDelete"));
        }
    }

    private static List<Integer> subordinates(AppDriver app) {
        List<Integer> ids = new ArrayList<>();
        for (ApiMySubordinate s : WalletDatabase.getHelper(app.app).getTableHelper(ApiMySubordinate.class).getList(null, null, "AssociateId", null))
            ids.add(s.getAssociateId());
        return ids;
    }

    private static List<String> announcements(AppDriver app) {
        List<String> ids = new ArrayList<>();
        for (ApiAnnouncement a : WalletDatabase.getHelper(app.app).getTableHelper(ApiAnnouncement.class).getList(null, null, null, null))
            ids.add(a.getId().toString());
        return ids;
    }
}
