/*
 * Opens the navigation drawer and the dashboard drawer after login, and checks which items they
 * list and that each item leads somewhere. After each click one of three signs is expected: a
 * different fragment in mainContainer, an activity recorded by Robolectric's application shadow,
 * or a dialog. The shadow's queue is cleared before each click, so an activity started by an
 * earlier item is not counted. The screen helper returns the current content fragment, so a change
 * is detected by reference.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The navigation and dashboard drawers show the items the synced menus allow and their screens handle, and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theDrawerShowsItemsByMenuRightsAndEachOpensItsScreen() {
        try (AppDriver app = AppDriver.start()) {
            // One menu record is taken out of the server's store before login, so the drawer is
            // built from menus that lack it.
            app.server.store().remove("menus", "Id", "3370e6e9-6962-4299-89b0-43944238050e");
            app.loginToDashboard("mgr1");
            RecyclerView tiles = app.view(R.id.menuRecyclerView);
            // Tapping the first dashboard tile opens NavigationActivity, whose drawer is the one
            // checked here.
            app.tap(tiles, 0);
            NavigationActivity navigation = app.open(NavigationActivity.class);

            List<String> items = app.drawerItems();
            assertTrue(items.toString(), items.contains("Magazine") && items.contains("Field Punch"));
            assertFalse(items.contains("PF Details"));

            String syncNow = app.app.getString(R.string.start_nav_sync_now);
            for (String item : items) {
                // Sync Now and My Team are skipped, and every other item must open something.
                if (item.equals(syncNow) || item.equals(app.app.getString(R.string.start_nav_my_team))) continue;
                shadowOf(app.app).clearNextStartedActivities();
                // Captured before the click, so a replaced fragment shows up as a different
                // reference.
                Fragment before = screen(navigation);
                app.drawer(item);
                // A screen in the content area, an activity, or the password question before pay details.
                assertTrue(item, app.waitFor(() -> screen(navigation) != before
                        || shadowOf(app.app).peekNextStartedActivity() != null || app.dialog() != null, 10000, false));
                // The pause lets the opened screen settle. Any dialog is dismissed, so the next
                // item starts with none showing.
                app.pause(1000);
                if (app.dialog() != null) app.dialog().dismiss();
            }
        }
    }

    @Test
    public void anEmployeeWithoutATeamHasNoTeamOrApprovalItems() {
        try (AppDriver app = AppDriver.start()) {
            // For emp1 the team and approvals items must both be missing, while an item such as
            // Magazine stays.
            app.loginToDashboard("emp1");
            app.tap(app.view(R.id.menuRecyclerView), 0);
            app.open(NavigationActivity.class);
            List<String> items = app.drawerItems();
            assertTrue(items.toString(), items.contains("Magazine"));
            assertFalse(items.toString(), items.contains(app.app.getString(R.string.start_nav_my_team))
                    || items.contains(app.app.getString(R.string.start_nav_my_approvals)));
        }
    }

    @Test
    public void eachItemOfTheDashboardsDrawerOpensAScreen() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // The front activity after loginToDashboard is expected to be the DashboardActivity,
            // and its container is what the fragment check reads.
            DashboardActivity dashboard = (DashboardActivity) app.activity();
            // Unlike the navigation drawer loop, this loop skips no item.
            for (String item : app.drawerItems()) {
                shadowOf(app.app).clearNextStartedActivities();
                Fragment before = screen(dashboard);
                app.drawer(item);
                assertTrue(item, app.waitFor(() -> screen(dashboard) != before || shadowOf(app.app).peekNextStartedActivity() != null, 10000, false));
                app.pause(1000);
            }
        }
    }

    private static Fragment screen(FragmentActivity navigation) {
        // Returns null while the container holds no fragment. A null captured before a click still
        // differs from a fragment that appears afterwards.
        return navigation.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }
}
