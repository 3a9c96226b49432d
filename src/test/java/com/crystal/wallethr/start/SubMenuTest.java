/*
 * Opens the announcements section from the dashboard through the drawer and checks the activity's
 * sub menu strip. The first row must read the all-cards entry, and tapping the second row must
 * leave the announcements home fragment in the main container.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPHomeFragment;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A grouping screen (the announcements) lists its entries in the activity's sub menu strip; a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuTest {

    @Test
    public void theSubMenuStripListsTheEntriesOfItsScreen() {
        try (AppDriver app = AppDriver.start()) {
            app.toDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            RecyclerView strip = app.view(R.id.menuRecyclerView);
            // The wait needs more than one child, so position 1 exists for the tap below.
            app.waitFor(() -> strip.isShown() && strip.getChildCount() > 1);
            assertEquals(EIPHomeFragment.CARD_ALL, String.valueOf(((TextView) strip.getChildAt(0).findViewById(R.id.text1)).getText()));
            app.tap(strip, 1);
            assertTrue(((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof EIPHomeFragment);
        }
    }
}
