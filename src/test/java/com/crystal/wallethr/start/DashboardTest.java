/*
 * Checks the dashboard that is built from data synced from the AppDriver's server: its menu tiles,
 * its cards and its regularization pop-ups. The tests read the app's static lists directly,
 * BaseFragment.menuItems, CardDashboardFragment.cardsToShowList and mMyApprovalsListToShow, so
 * they rely on those fields being filled once the dashboard has loaded. Card checks go through
 * RecyclerView positions, so layout is settled with idle before a position's view is looked up.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.LoadingActivity;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's tiles follow the synced menus; its cards come from synced data, each shown once in its slot, and an approved one leaves; its regularization pop-ups show at the start. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void tilesFollowTheMenusAndAnApprovedCardLeavesTheDashboard() {
        try (AppDriver app = AppDriver.start()) {
            // One menu record is removed from the server's store before login, so the menus synced
            // at login no longer hold it.
            app.server.store().remove("menus", "Id", "7fe3af91-ad07-4923-b929-43f08efe593e");
            app.loginToDashboard("mgr1");
            List<String> tiles = new ArrayList<>();
            // Tile names come from the static menu list the dashboard filled, not from its views.
            for (_MenuItem item : BaseFragment.menuItems) tiles.add(item.name);
            assertTrue(tiles.toString(), tiles.contains("My Approvals") && tiles.contains("Magazine"));
            assertFalse(tiles.contains("Payroll"));

            app.drawer(app.app.getString(R.string.start_nav_home));
            // Cards load asynchronously, and four rows are expected on the home screen before the
            // approvals list is read.
            app.waitFor(() -> CardDashboardFragment.cardsToShowList != null && CardDashboardFragment.cardsToShowList.size() == 4);
            List<AbstractDashboardCard> approvals = CardDashboardFragment.mMyApprovalsListToShow;
            assertFalse("the team's pending requests are cards", approvals.isEmpty());
            // Kept so the approve click can be shown to remove exactly one card from the shared
            // list.
            int before = approvals.size();

            RecyclerView rows = app.view(R.id.recyclerView);
            // Scrolling to row 3, the approvals row, and idling lays its view out. Without this,
            // findViewByPosition(3) could return null.
            rows.scrollToPosition(3);
            app.idle(200);
            // The approvals row scrolled sideways and back: each slot shows its one card.
            RecyclerView cards = rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.horizontalView);
            // Scrolling far to the right and back makes the first slot's view bind again before
            // its texts are counted, and the name must appear exactly once.
            cards.scrollBy(100000, 0);
            app.idle(200);
            cards.scrollBy(-100000, 0);
            app.idle(200);
            List<String> first = Steps.texts(cards.getLayoutManager().findViewByPosition(0));
            assertEquals(first.toString(), 1, Collections.frequency(first, "Ravi Kumar (E101)"));
            View approve = rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.buttonApprove);
            // Approving the first card is expected to shrink the static approvals list at once,
            // before any idle.
            app.click(approve);
            assertEquals(before - 1, approvals.size());
            // The idle lets the row rebind, so isShown and the first slot reflect the list after
            // the removal.
            app.idle(500);
            assertFalse("the approved card left the screen", approve.isShown());
            // The next card takes the first slot, alone.
            List<String> next = Steps.texts(cards.getLayoutManager().findViewByPosition(0));
            assertEquals(next.toString(), 1, Collections.frequency(next, "Anita Sharma (E102)"));
            assertFalse(next.toString(), next.contains("Ravi Kumar (E101)"));
        }
    }

    @Test
    public void theUsersAndThenTheTeamsRegularizationPopUpsShowAtTheStart() {
        try (AppDriver app = AppDriver.start()) {
            // Switches the server to time-attendance data, so the regularization pop-ups have
            // something to show.
            StartEndpoints.useTimeAttendance(app.server);
            // The start as toDashboard goes, leaving the dashboard's dialogs up.
            app.launch().connect(app.server.baseUrl()).login(AppDriver.COMPANY, "mgr1", AppDriver.PASSWORD);
            app.open(PasscodeActivity.class);
            // The first entry sets the passcode and the second confirms it.
            app.passcode(AppDriver.PIN).passcode(AppDriver.PIN);
            app.open(LoadingActivity.class);
            app.open(DashboardActivity.class);
            // The user's own pop-up must come first, and only after Close is the team's pop-up
            // expected.
            Steps.see(app, "My Regularization");
            app.click("Close");
            Steps.see(app, "Team Regularization");
        }
    }
}
