package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPHomeFragment;
import com.crystal.wallethr.testing.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal home lists the cards of every enabled category; a removed card stays removed. */
@RunWith(RobolectricTestRunner.class)
public class PortalHomeTest {

    @Test
    public void homeShowsTheCurrentCardsAndARemovedCardStaysAway() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            EIPHomeFragment home = PortalSteps.shown(app, R.id.mainContainer);
            ListView cards = (ListView) home.getView();
            // Two of each: announcements, events, polls, birthdays, new joinees, promotions,
            // service and wedding anniversaries; thoughts are switched off in the card settings.
            app.waitFor(() -> cards.getAdapter().getCount() == 16);
            List<String> shown = PortalSteps.rows(cards);
            assertTrue(shown.toString(), shown.contains("Quarterly town hall on Friday at 4 PM") && shown.contains("Karthik Raja")
                    && shown.contains("Which cafeteria menu do you prefer?") && shown.contains("Senior Analyst"));
            assertFalse("an announcement whose days are over", shown.contains("Annual day photos are online"));
            assertFalse("a promotion older than 30 days", shown.contains("Software Engineer"));

            // A long press asks before a card goes; Cancel keeps it.
            cards.getOnItemLongClickListener().onItemLongClick(cards, PortalSteps.row(app, cards, 0), 0, 0);
            assertTrue(app.texts().contains(app.app.getString(R.string.delete_card)));
            PortalSteps.press(app, DialogInterface.BUTTON_NEGATIVE);
            assertEquals(16, cards.getAdapter().getCount());

            cards.getOnItemLongClickListener().onItemLongClick(cards, PortalSteps.row(app, cards, 0), 0, 0);
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals(15, cards.getAdapter().getCount());
            // Refreshing syncs the cards again; the removed one stays away.
            shadowOf(app.activity()).clickMenuItem(R.id.action_refresh);
            app.waitFor(() -> app.server.calls().stream().filter(c -> c.endsWith("SyncAnnouncement")).count() >= 3);
            app.pause(1000);
            assertEquals(15, cards.getAdapter().getCount());
            assertFalse(PortalSteps.rows(cards).contains("Quarterly town hall on Friday at 4 PM"));
        }
    }
}
