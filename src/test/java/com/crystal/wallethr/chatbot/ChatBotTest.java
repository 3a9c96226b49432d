/*
 * Runs one full casual leave conversation for emp1 and checks that exactly one entry is stored.
 * The conversation goes through the leave type, the from and till dates with their halves, and the
 * reason, then confirms. Each step waits for the assistant's question before answering. day()
 * builds the relative dates that the chat tests type and expect.
 */
package com.crystal.wallethr.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chatbot job: from the dashboard's launcher shortcut, a date-wise leave request in a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatBotTest {

    @Test
    public void anEmployeeAppliesForLeaveThroughTheAssistant() {
        try (ChatSteps chat = ChatSteps.start("emp1").openChat()) {
            String from = day(10), to = day(11);
            chat.say("I want to apply casual leave");
            chat.see("From which date?");
            // Each message shows its time with AM/PM.
            assertTrue(chat.app.texts().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d [AP]M")));
            chat.say(from);
            chat.see("From which half of that day?");
            chat.app.click("Full Day");
            chat.see("Till which date?");
            chat.say(to);
            chat.see("Till which half of that day?");
            chat.app.click("Full Day");
            chat.see("What is the reason?");
            chat.say("Family trip");
            chat.see("Are you sure, you want to apply CL from " + from + "(Full Day) to " + to);
            chat.app.click("Yes Apply");
            chat.see("CL has been applied successfully.");

            List<JsonObject> entries = chat.app.server.store().where("taEventEntries", "Reason", "Family trip");
            assertEquals(1, entries.size());
        }
    }

    static String day(int days) {
        // day(0) is today and negative values go back in time. Calendar.add rolls the month and
        // year over, so day(10) on the 25th lands in the next month. The date is formatted with
        // the app's DATE_FORMAT, so it matches what the chat shows.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return DateTimeHelper.DATE_FORMAT.format(c.getTime());
    }
}
