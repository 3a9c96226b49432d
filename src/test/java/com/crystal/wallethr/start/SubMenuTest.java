package com.crystal.wallethr.start;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A grouping screen (the announcements) lists its entries in the sub menu strip; an entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuTest {

    @Test
    public void theSubMenuListsItsEntriesAndOpensOne() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            RecyclerView strip = app.view(R.id.menuRecyclerView);
            app.waitFor(() -> strip.getVisibility() == View.VISIBLE && strip.getChildCount() > 1);
            app.tap(strip, 0);
            View container = app.view(R.id.fragmentContainer);
            assertTrue(app.waitFor(() -> container instanceof android.view.ViewGroup && ((android.view.ViewGroup) container).getChildCount() > 0));
        }
    }
}
