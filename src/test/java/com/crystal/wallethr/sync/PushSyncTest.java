/*
 * Runs the app's background sync paths against the test server and then reads the results back
 * from the device. The first test runs a sync requested from the dashboard through the bound sync
 * adapter. The second queues an approval made offline as a background post, which the alarm-driven
 * periodic sync sends. The third expects rows and menus deleted on the server to go from the
 * device at the next sync. The helpers read local tables (subordinate ids, announcement ids,
 * queued posts) or scan the approvals list by position. deletesDue lets the first sync settle and
 * makes the delete syncs due again.
 */
package com.crystal.wallethr.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DatabaseHelper;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.SyncTimerAlarmReceiver;
import com.crystal.wallethr.core.sync.SynchronizerService;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.stubserver.PushEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.crystal.wallethr.ui.HelperUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/** Background and periodic sync, two-way posting and sync deletes. */
@RunWith(RobolectricTestRunner.class)
public class PushSyncTest {

    /**
     * Id of a seeded announcement that is deleted on the server and must then be missing from the
     * device.
     */
    private static final String TOWN_HALL = "a1000000-0000-0000-0000-000000000001";

    /**
     * Id of a company-wide menu that is removed from the server store and sent as a delete record,
     * then expected missing from the device's menu model.
     */
    private static final String MAGAZINE = "b4b11063-7dea-4f39-8e87-94b00d4a039f";

    @Test
    public void syncRequestedByTheDashboardRunsThroughTheSyncAdapter() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            // The seed gives the manager two subordinates, 101 and 102, read back in AssociateId
            // order.
            assertEquals(List.of(101, 102), subordinates(app));
            Account account = SyncUtil.GetSyncAccount(app.app);
            // Robolectric's content resolver records requested syncs. A count above zero with the
            // manual extra set shows the dashboard asked for an immediate sync for this account
            // and authority.
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, SyncUtil.AUTHORITY);
            assertTrue(status.syncRequests > 0);
            assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));

            // Lets the first sync and the delete syncs finish before the server changes, so the
            // adapter run below starts from a settled state.
            deletesDue(app);

            // HR moves Anita to another team; the sync framework then runs the app's sync adapter.
            PushEndpoints.unassignSubordinate(app.server, 102);
            // Binding with the sync adapter action returns the adapter's binder, which is wrapped
            // in the framework's ISyncAdapter interface so it can be driven as the sync manager
            // would.
            WalletSyncService host = Robolectric.buildService(WalletSyncService.class).create().get();
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(host.onBind(new Intent("android.content.SyncAdapter")));
            // onFinished stores the result here, and the wait below polls it for up to 60 seconds.
            AtomicReference<SyncResult> finished = new AtomicReference<>();
            // The caller is the system sync manager, as the adapter checks.
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            adapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                    finished.set(result);
                }
            }, SyncUtil.AUTHORITY, account, status.syncExtras);
            // The calling uid is static shadow state, so it is reset right after startSync and
            // later binder calls in the test do not appear to come from the system.
            ShadowBinder.reset();
            app.waitFor(() -> finished.get() != null, 60000);
            assertFalse(finished.get().hasError());
            // Only 101 left shows the sync pulled the server's unassignment into the local table.
            assertEquals(List.of(101), subordinates(app));
        }
    }

    @Test
    public void approvalMadeOfflineIsPostedByThePeriodicSync() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            app.tap(app.view(R.id.menuRecyclerView), 0);
            app.open(NavigationActivity.class);
            app.drawer("My Approvals");
            // position scans the approvals list for the Leave row, and its index is tapped.
            app.tap(app.view(R.id.menuRV), position(app, "Leave"));

            // Meera approves Anita's leave with no network: the decision waits on the phone.
            app.waitFor(() -> position(app, "Travel home") >= 0);
            ConnectivityManager cm = app.app.getSystemService(ConnectivityManager.class);
            // The current network info is kept so it can be restored. Clearing it makes the device
            // look offline, so the approval is queued on the phone.
            NetworkInfo online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            RecyclerView list = app.view(R.id.menuRV);
            app.click(list.getLayoutManager().findViewByPosition(position(app, "Travel home")).findViewById(R.id.buttonApprove));
            app.idle(2000);
            // One queued post and the server row still at status P show that nothing reached the
            // server.
            assertEquals(1, posts(app));
            assertEquals("P", app.server.store().first("leaves", "Id", 5005).get("Status").getAsString());

            // Online again, the sync alarm that SynchronizerService set goes off and its sync posts it.
            shadowOf(cm).setActiveNetworkInfo(online);
            AlarmManager alarms = app.app.getSystemService(AlarmManager.class);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
            // The next scheduled alarm must be the repeating sync alarm, recognised by its
            // interval equal to the receiver's repeat constant.
            assertEquals(SyncTimerAlarmReceiver.REPEAT_IN, alarm.getIntervalMs());
            shadowOf(alarms).fireAlarm(alarm);
            app.idle(100);
            // Firing the alarm records service starts. The loop drains that queue until it reaches
            // the start-sync intent, skipping other starts, and ends at null if the queue runs
            // out.
            Intent start;
            do start = shadowOf(app.app).getNextStartedService();
            while (start != null && !SynchronizerService.START_SYNC.equals(start.getAction()));
            assertTrue(start.getBooleanExtra(SyncTimerAlarmReceiver.IS_FROM_TIMER, false));
            // Robolectric only records started services, so this one is built with the intent and
            // its start command is invoked directly. The class built is the one in the app's root
            // package, named in full.
            Robolectric.buildService(com.crystal.wallethr.SynchronizerService.class, start).create().startCommand(0, 1);
            // Status A on the server and an empty post queue together show the queued approval was
            // sent and then removed locally.
            app.waitFor(() -> "A".equals(app.server.store().first("leaves", "Id", 5005).get("Status").getAsString()), 60000);
            app.waitFor(() -> posts(app) == 0);
        }
    }

    /**
     * Returns the index of the first menuRV row whose view tree holds a TextView with exactly the
     * given text, or -1. Each position is scrolled to and given 20 ms, so the layout manager binds
     * a view for it. Positions that still have no view are skipped, and with no adapter set the
     * search returns -1.
     */
    private static int position(AppDriver app, String text) {
        RecyclerView list = app.view(R.id.menuRV);
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            app.idle(20);
            View v = list.getLayoutManager().findViewByPosition(p);
            if (v != null && contains(v, text)) return p;
        }
        return -1;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string; a
     * partial match does not count.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Sync Now, once the first sync is done, runs the delete syncs first; when it is over and
     * their minute has passed, they are due again.
     */
    private static void deletesDue(AppDriver app) {
        app.firstSync();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.app);
        String[] deletes = {"SyncDelete_WalletSyncDelete", "SyncDelete_TimeOfficeSyncDelete"};
        // Both timestamps above zero show that each delete sync has run at least once; the wait is
        // limited to 60 seconds.
        app.waitFor(() -> prefs.getLong(deletes[0], 0) > 0 && prefs.getLong(deletes[1], 0) > 0, 60000);
        // Measures the server's call log every two seconds until two counts in a row are equal,
        // and takes that as the end of the sync. Starting at -1 forces at least two measurements.
        for (int calls = -1; calls != app.server.calls().size(); app.pause(2000)) calls = app.server.calls().size();
        // commit writes synchronously, so the next sync already sees the timestamps gone.
        prefs.edit().remove(deletes[0]).remove(deletes[1]).commit();
    }

    /**
     * Counts the rows queued in the background post table. The helper is closed even if the query
     * throws.
     */
    private static int posts(AppDriver app) {
        DatabaseHelper<BackgroundPost> db = BackgroundPost.getDatabaseHelper(app.app);
        try {
            return db.getList(null, null, null, null).size();
        } finally {
            db.close();
        }
    }

    @Test
    public void rowsDeletedOnTheServerAreDeletedOnTheDeviceAtTheNextSync() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // The seeded employee starts with three announcements, including the one deleted
            // below.
            assertEquals(3, announcements(app).size());
            // The size of the call log so far marks where the calls of the next sync begin.
            List<String> before = app.server.calls();

            PushEndpoints.deleteRow(app.server, "announcements", TOWN_HALL, "Wallet.CardApiAnnouncement");
            // A record for the whole company (no associate): HR took the Magazine menu away.
            app.server.store().remove("menus", "Id", MAGAZINE);
            PushEndpoints.recordDelete(app.server, "Wallet.Menus", 1, null, null, MAGAZINE);
            // The delete syncs wait a minute between runs; that minute has passed.
            PreferenceManager.getDefaultSharedPreferences(app.app).edit()
                    .remove("SyncDelete_WalletSyncDelete").remove("SyncDelete_TimeOfficeSyncDelete").commit();
            // This sync runs the delete syncs again, because their timestamps were just cleared.
            app.firstSync();
            List<String> left = announcements(app);
            assertEquals(2, left.size());
            assertFalse(left.contains(TOWN_HALL));
            // The menu model is keyed by UUID, so the string id is parsed before the lookup.
            assertFalse(HelperUtils.getMenuModel(app.app).containsKey(UUID.fromString(MAGAZINE)));
            // Both delete calls ran once the first sync was done; the seed's record with a
            // three-part table name was skipped without failing the sync.
            List<String> calls = app.server.calls().subList(before.size(), app.server.calls().size());
            assertTrue(calls.contains("Api/WalletSyncDelete"));
            assertTrue(calls.contains("Api/TimeOfficeSyncDelete"));
        }
    }

    /**
     * Reads subordinate ids sorted by AssociateId, so the lists compared in the tests have a fixed
     * order.
     */
    private static List<Integer> subordinates(AppDriver app) {
        List<Integer> ids = new ArrayList<>();
        for (ApiMySubordinate s : WalletDatabase.getHelper(app.app).getTableHelper(ApiMySubordinate.class).getList(null, null, "AssociateId", null))
            ids.add(s.getAssociateId());
        return ids;
    }

    /**
     * Ids of all local announcements as strings in no set order; the tests check only size and
     * membership.
     */
    private static List<String> announcements(AppDriver app) {
        List<String> ids = new ArrayList<>();
        for (ApiAnnouncement a : WalletDatabase.getHelper(app.app).getTableHelper(ApiAnnouncement.class).getList(null, null, null, null))
            ids.add(a.getId().toString());
        return ids;
    }
}
