/*
 * Drives the portal home through AppDriver against the stub server. Each test starts a fresh app,
 * logs in as an employee and opens the home from the drawer. The card list is the fragment's root
 * ListView, and the category strip in R.id.menuRecyclerView filters that list by tap position.
 * Cards arrive asynchronously after the home is shown, so the tests poll either the adapter count
 * or the server's recorded call paths. Removal is checked through the long-press dialog and
 * through a synthetic swipe, and the last test switches the stub into maintenance mode before the
 * home is left.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ListView;

import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPHomeFragment;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal home lists the cards of every enabled category, by category too; a removed card stays removed. */
@RunWith(RobolectricTestRunner.class)
public class PortalHomeTest {

    @Test
    public void homeShowsTheCurrentCardsOfEachCategory() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            // shown casts whatever fragment sits in the container to the type on the left, so a
            // different fragment here fails with a ClassCastException rather than an assertion.
            EIPHomeFragment home = PortalSteps.shown(app, R.id.mainContainer);
            ListView cards = (ListView) home.getView();
            // Two of each: announcements, events, polls, birthdays, new joinees, promotions,
            // service and wedding anniversaries; thoughts are switched off in the card settings.
            app.waitFor(() -> cards.getAdapter().getCount() == 16);
            // rows builds every row afresh from the adapter, so rows scrolled out of sight are
            // read too; the texts of all 16 rows go into one flat list, which is why one
            // membership check can mix titles, names and designations.
            List<String> shown = PortalSteps.rows(cards);
            assertTrue(shown.toString(), shown.contains("Quarterly town hall on Friday at 4 PM") && shown.contains("Karthik Raja")
                    && shown.contains("Which cafeteria menu do you prefer?") && shown.contains("Senior Analyst"));
            // These negatives matter because the count of 16 must come from current cards only;
            // the assertion messages say why each text has to be absent.
            assertFalse("an announcement whose days are over", shown.contains("Annual day photos are online"));
            assertFalse("a promotion older than 30 days", shown.contains("Software Engineer"));

            // The categories the module settings enable are offered above the cards: All, Announcement,
            // Event, Polling, Promotion, Thoughts, New Joiner's, Birthday, ...
            app.tap(app.view(R.id.menuRecyclerView), 7);
            // Counting the strip from All at position 0, position 7 is Birthday, so the list
            // narrows to the two birthday cards.
            assertEquals(2, cards.getAdapter().getCount());
            assertTrue(PortalSteps.rows(cards).containsAll(Arrays.asList("Anita Sharma", "Meera Menon", "Birthday today")));
            // Position 0 is All, which restores all 16 cards.
            app.tap(app.view(R.id.menuRecyclerView), 0);
            assertEquals(16, cards.getAdapter().getCount());

            // A long press asks before a card goes; Cancel keeps it.
            cards.getOnItemLongClickListener().onItemLongClick(cards, PortalSteps.row(app, cards, 0), 0, 0);
            // The long-press listener is called directly with the view returned by row, which
            // scrolls position 0 into place first; the confirmation text is then looked up among
            // the texts on screen.
            assertTrue(app.texts().contains(app.app.getString(R.string.delete_card)));
            PortalSteps.press(app, DialogInterface.BUTTON_NEGATIVE);
            assertEquals(16, cards.getAdapter().getCount());

            // The same long press, this time confirmed with the positive button: the count drops
            // from 16 to 15, and the town hall announcement, which was row 0, is the card that
            // goes.
            cards.getOnItemLongClickListener().onItemLongClick(cards, PortalSteps.row(app, cards, 0), 0, 0);
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals(15, cards.getAdapter().getCount());
            assertFalse(PortalSteps.rows(cards).contains("Quarterly town hall on Friday at 4 PM"));

            // Opening the home again refreshes every card source; the removed card stays away.
            int refreshes = Collections.frequency(app.server.calls(), "Modules/EIP/CardApi/SyncAnnouncement");
            // The count of announcement syncs is taken before the home is reopened, so the wait
            // below needs a strictly later call and is not satisfied by the first load.
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            EIPHomeFragment again = PortalSteps.shown(app, R.id.mainContainer);
            // The wait ends as soon as at least one more announcement sync has reached the stub
            // server.
            app.waitFor(() -> Collections.frequency(app.server.calls(), "Modules/EIP/CardApi/SyncAnnouncement") > refreshes);
            // Seeing the request does not mean its reply has been applied to the list, so a fixed
            // pause gives the rebuilt list time before it is counted.
            app.pause(1000);
            ListView refreshed = (ListView) again.getView();
            // The count is 15, not 16: the removed card must not come back from the refreshed
            // sources.
            assertEquals(15, refreshed.getAdapter().getCount());
            // The categories above the cards now pick for the new home.
            app.tap(app.view(R.id.menuRecyclerView), 7);
            // Two rows again, so the birthday filter applies to the reopened list.
            assertEquals(2, refreshed.getAdapter().getCount());
        }
    }

    @Test
    public void anAnnouncementWithoutItsPictureInlineAsksTheServerForItsPoster() {
        try (AppDriver app = AppDriver.start()) {
            // The town hall comes with its poster's saved name only; the server serves the poster.
            String poster = app.server.store().first("announcements", "SaveName", "a1-townhall.png").remove("image").getAsString();
            // The stub answers the ViewNew path for that saved name with those decoded bytes as a
            // PNG file, so this request is the card's only way to get its picture.
            app.server.on("Modules/EIP/Announcement/ViewNew/a1-townhall.png",
                    call -> StubServer.Reply.file("townhall.png", "image/png", Base64.getDecoder().decode(poster)));
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            ListView cards = (ListView) PortalSteps.<EIPHomeFragment>shown(app, R.id.mainContainer).getView();
            app.waitFor(() -> cards.getAdapter().getCount() == 16);
            // The announcements alone, whose cards ask the server for the town hall's poster.
            app.tap(app.view(R.id.menuRecyclerView), 1);
            // Position 1 of the strip is Announcement. The test passes once a card has requested
            // the poster; it does not check what is drawn.
            app.waitFor(() -> app.server.calls().contains("Modules/EIP/Announcement/ViewNew/a1-townhall.png"));
        }
    }

    @Test
    public void aRefreshKeepsTheChosenCategory() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            ListView cards = (ListView) PortalSteps.<EIPHomeFragment>shown(app, R.id.mainContainer).getView();
            app.waitFor(() -> cards.getAdapter().getCount() == 16);
            // Birthday, at position 7, narrows the list to two rows before the refresh.
            app.tap(app.view(R.id.menuRecyclerView), 7);
            assertEquals(2, cards.getAdapter().getCount());
            int refreshes = Collections.frequency(app.server.calls(), "Modules/EIP/CardApi/SyncAnnouncement");
            // The toolbar's refresh item is clicked through Robolectric's activity shadow, which
            // runs the menu handler as a real click would.
            shadowOf(app.activity()).clickMenuItem(R.id.action_refresh);
            // As on reopening, a strictly later announcement sync shows that the refresh reached
            // the server.
            app.waitFor(() -> Collections.frequency(app.server.calls(), "Modules/EIP/CardApi/SyncAnnouncement") > refreshes);
            app.pause(1000);
            // Still two rows: the refreshed cards are filtered by the category already chosen and
            // are not reset to All.
            assertEquals(2, cards.getAdapter().getCount());
        }
    }

    @Test
    public void aFingerSwipeRemovesACard() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            ListView cards = (ListView) PortalSteps.<EIPHomeFragment>shown(app, R.id.mainContainer).getView();
            app.waitFor(() -> cards.getAdapter().getCount() == 16);
            // A finger moves across the first card, on the screen, from left to right.
            int[] at = new int[2];
            // getLocationOnScreen fills at with the row's left x and top y on screen, which is
            // where the swipe starts.
            PortalSteps.row(app, cards, 0).getLocationOnScreen(at);
            long t = SystemClock.uptimeMillis();
            // Eleven events, for i from 0 to 10: DOWN at 0, UP at 10 and MOVE for the nine in
            // between.
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // x runs from 10% to 90% of the list width in 8% steps (i of 5 gives 0.5, the
                // middle), and y stays 20 px below the row's top. Event times advance 20 ms per
                // step, so the whole swipe takes 200 ms.
                MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, at[0] + (0.1f + i * 0.08f) * cards.getWidth(), at[1] + 20, 0);
                // Dispatching to the decor view sends each event down through the window's whole
                // view tree, as a finger would, rather than to the list alone.
                app.activity().getWindow().getDecorView().dispatchTouchEvent(e);
                // obtain takes events from a shared pool, so each one is recycled after it is
                // dispatched.
                e.recycle();
            }
            // idle lets the swipe's animation and the removal run before the count is checked.
            app.idle(1000);
            assertEquals(15, cards.getAdapter().getCount());
        }
    }

    @Test
    public void aServerUnderMaintenanceStillShowsItsScreenAfterTheAnnouncementsAreLeft() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // navigation taps the first dashboard tile and reaches the navigation screen whose
            // drawer is used below.
            PortalSteps.navigation(app);
            // Maintenance is switched on only after login, so every request made later meets it.
            StartEndpoints.maintenance(app.server, true);
            // The announcements are left for the PF details before their cards are answered.
            Menu drawer = ((NavigationView) app.view(R.id.nav_view)).getMenu();
            // performIdentifierAction runs a drawer item's handler directly. Firing events and
            // then pfDetails back to back leaves the portal home while its requests are still
            // pending.
            drawer.performIdentifierAction(R.id.events, 0);
            drawer.performIdentifierAction(R.id.pfDetails, 0);
            // The test depends on the maintenance screen being opened even though the screen that
            // made the request is already gone.
            app.open(ServerUnderMaintenanceActivity.class);
        }
    }
}
