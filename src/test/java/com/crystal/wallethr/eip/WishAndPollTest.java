/*
 * Drives the app, logged in as an employee, through the announcements portal and checks what the
 * stub server stores when a birthday wish and a poll vote are sent from cards. The test waits for
 * the card list to fill before it searches. The card helper then walks each adapter row and tests
 * it with the recursive text matcher. Sent data is read back from the server store's lists, and
 * the poll's final state is read from the local database table.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the portal's cards, a birthday wish and a vote reach the server. */
@RunWith(RobolectricTestRunner.class)
public class WishAndPollTest {

    @Test
    public void aWishAndAVoteAreSentFromTheCards() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            app.drawer(app.app.getString(R.string.start_nav_announcements));
            ListView cards = (ListView) PortalSteps.shown(app, R.id.mainContainer).getView();
            // Waits until the adapter holds exactly 16 cards, so the text searches below never run
            // against a partly loaded list; with any other seeded count this wait never succeeds.
            app.waitFor(() -> cards.getAdapter().getCount() == 16);

            // Birthday card of Anita Sharma: its mail button asks for the message.
            View birthday = card(app, cards, "Birthday today");
            // The first tap opens the message dialog; its positive button with no message typed
            // must be refused by toast, and the store's wishes list must still be empty.
            app.click(birthday.findViewById(R.id.mailBtn));
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Please fill all the values", app.toast());
            assertTrue(app.server.store().list("wishes").isEmpty());

            app.click(birthday.findViewById(R.id.mailBtn));
            ((EditText) app.view(R.id.editTextMessage)).setText("Many happy returns, Anita!");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            // Sending is asynchronous, so the success toast is awaited rather than read once, and
            // only then is the first stored wish read.
            app.waitFor(() -> "Message sent".equals(app.toast()));
            JsonObject wish = app.server.store().list("wishes").get(0);
            // The recipient id is 102 and the sender id is 101, which is the logged-in employee
            // (the same id the exit tests store for emp1).
            assertEquals(102, wish.get("ToAssociateId").getAsInt());
            assertEquals(101, wish.get("FromAssociateId").getAsInt());
            assertEquals("B", wish.get("Action").getAsString());
            assertEquals("Birthday Wish", wish.get("Subject").getAsString());
            assertEquals("Many happy returns, Anita!", wish.get("Message").getAsString());

            // Yes/no poll: sending before choosing is refused, then the choice is counted.
            View poll = card(app, cards, "Should the town hall move to Thursdays?");
            app.click(poll.findViewById(R.id.mailBtn));
            // With neither option chosen, the send tap answers with a toast at once, so it is read
            // directly and not awaited.
            assertEquals("Select option", app.toast());
            app.click(poll.findViewById(R.id.btn_yes));
            app.click(poll.findViewById(R.id.mailBtn));
            app.waitFor(() -> "Vote Sent".equals(app.toast()));
            // The vote may reach the store after the toast, so the test waits for a row filtered
            // by user name before reading it.
            app.waitFor(() -> !app.server.store().where("pollVotes", "UserName", "emp1").isEmpty());
            JsonObject vote = app.server.store().where("pollVotes", "UserName", "emp1").get(0);
            assertEquals("b0000000-0000-0000-0000-000000000001", vote.get("PollId").getAsString());
            // Option 1 matches the yes button tapped above.
            assertEquals(1, vote.get("Option").getAsInt());
            // Polls the local table until the poll row, found by its description, records this
            // user's choice as 1 and a count of 1 for the first option, so the app has written the
            // result back after voting.
            app.waitFor(() -> {
                List<ApiPolling> polls = WalletDatabase.getHelper(app.app).getTableHelper(ApiPolling.class)
                        .getList("Description = ?", new String[]{"Should the town hall move to Thursdays?"}, null, null);
                return polls.get(0).getMySelection() == 1 && polls.get(0).getOption1Count() == 1;
            });
        }
    }

    /** The card on screen that shows the text. */
    private static View card(AppDriver app, ListView cards, String text) {
        // Builds each row through the portal helper in index order and returns the first row whose
        // view tree contains the exact text; later rows are not looked at.
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            View row = PortalSteps.row(app, cards, i);
            if (contains(row, text)) return row;
        }
        // A missing card fails the test with the searched text in the message.
        throw new AssertionError("No card shows " + text);
    }

    private static boolean contains(View v, String text) {
        // Depth-first: a text view matches only when its whole text equals the string, not a
        // substring; a group recurses into its children and stops at the first hit; any other view
        // gives false.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
