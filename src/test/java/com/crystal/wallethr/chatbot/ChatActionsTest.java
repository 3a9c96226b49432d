/*
 * Exercises the chat assistant's actions through ChatSteps, one conversation per test. The user
 * types or clicks answers, and each step waits for the assistant's reply text before going on.
 * Results are checked in the server store, in the server's call log, or in the text of the reply
 * itself. Dates come from ChatBotTest.day relative to today. Two tests change the store or rely on
 * a profile's data to drive another branch, such as an empty balance or no documents.
 */
package com.crystal.wallethr.chatbot;

import static com.crystal.wallethr.chatbot.ChatBotTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assistant's actions: their rules, what they read and their messages, grouped by what they answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    @Test
    public void anHourlyRequestIsAppliedAndAServerRuleIsShownAsItIs() {
        try (ChatSteps chat = ChatSteps.start("emp1").openChat()) {
            // An hourly type goes to the hourly questions.
            String on = day(2);
            chat.say("I want to apply permission");
            chat.see("On which date?");
            chat.say(on);
            chat.see("From what time?");
            chat.say("10:00");
            chat.see("Till what time?");
            chat.say("11:30");
            chat.see("What is the reason?");
            chat.say("Bank work");
            // The confirmation echoes the date and both times exactly as typed.
            chat.see("Are you sure, you want to apply PR on " + on + " from 10:00 to 11:30");
            chat.app.click("Yes Apply");
            chat.see("PR has been applied successfully.");
            // Exactly one entry with this reason is stored, and it is marked hourly.
            List<JsonObject> entries = chat.app.server.store().where("taEventEntries", "Reason", "Bank work");
            assertEquals(1, entries.size());
            assertTrue(entries.get(0).get("IsEventHourly").getAsBoolean());

            // Sick leave needs its form: the server says so, and the chat shows its message.
            chat.say("Apply sick leave");
            chat.see("From which date?");
            chat.say(day(3));
            chat.see("From which half of that day?");
            chat.app.click("First Half");
            chat.see("Till which date?");
            chat.say(day(3));
            chat.see("Till which half of that day?");
            // The half is typed here rather than clicked, so typed answers work as well as the
            // buttons.
            chat.say("second half");
            chat.see("What is the reason?");
            chat.say("Checkup");
            chat.see("Are you sure, you want to apply SL");
            chat.say("Yes apply");
            chat.see("Please fill the Sick Leave form");
            // No entry with reason Checkup is stored, because the server refused the request.
            assertTrue(chat.app.server.store().where("taEventEntries", "Reason", "Checkup").isEmpty());
        }
    }

    @Test
    public void requestsAttendanceAndTeamAreAnswered() {
        try (ChatSteps chat = ChatSteps.start("emp1").openChat()) {
            // The window from 30 days back to 10 days ahead covers the leave 20 days back and the
            // permission 8 days back.
            chat.say("Show my approved requests from " + day(-30) + " to " + day(10));
            String approved = chat.see("Status: Approved");
            // The whole message is passed as the assertion text, so a failure shows what the chat
            // answered.
            assertTrue(approved, approved.contains("Casual Leave\nFrom: " + day(-20) + "(Full Day)"));
            assertTrue(approved, approved.contains("Permission\nDate: " + day(-8)));
            assertFalse(approved, approved.contains("Pending"));

            chat.say("Show my rejected requests from " + day(-30) + " to " + day(10));
            chat.see("No entries available for requested event");

            // A day's punches or its attendance, read from the synced attendance.
            chat.say("Show my punches on " + day(3));
            // Three days ahead there are no punches yet in the synced attendance.
            chat.see("No punches available on selected date.");
            chat.say("Show my attendance on " + day(-3));
            chat.see("Attendance on: " + day(-3));
            chat.say("Show my attendance on " + day(-20));
            String leave = chat.see("You have applied Casual Leave on " + day(-20));
            // The newline right after the date checks that the sentence ends there.
            assertTrue(leave, leave.contains("You have applied Casual Leave on " + day(-20) + "\n"));
            chat.say("Show my team");
            // emp1 has nobody reporting to him.
            chat.see("No employees to show.");
        }
    }

    @Test
    public void anApprovalsRequestOpensTheEventApprovalsWithTheServersPendingRequests() {
        try (ChatSteps chat = ChatSteps.start("mgr1").openChat()) {
            chat.say("Show my leave approvals");
            chat.see("Showing approvals as per request.");
            // The approvals action opens the dashboard and then the navigation screen. The wait
            // checks that the events list shows the server's pending casual and sick leave for
            // Anita Sharma.
            chat.app.open(DashboardActivity.class);
            chat.app.open(NavigationActivity.class);
            chat.app.waitFor(() -> chat.app.texts().containsAll(Arrays.asList("Events", "Casual Leave", "Sick Leave", "Anita Sharma (E102)")));
        }
    }

    @Test
    public void aBalanceIsReadFromTheServerAndAnEmptyBalanceStopsARequest() {
        try (ChatSteps chat = ChatSteps.start("emp1").openChat()) {
            chat.say("What is my casual leave balance?");
            String balance = chat.see("Your CL balance as per request.");
            // The opening casual leave balance is 12.
            assertTrue(balance, balance.contains("Opening : 12"));
            // With no comp off left, the request stops before its questions.
            chat.app.server.store().remove("taEventBalances", "EventBalanceId", "7b000000-0000-4000-8000-000000000007");
            chat.say("I want to apply comp off");
            chat.see("You don't have enough balance to apply event.");
        }
    }

    @Test
    public void documentsOfAProfileWithoutAnyAreAnsweredAsNone() {
        // emp2's profile has no documents; the reply is matched by its first words only.
        try (ChatSteps chat = ChatSteps.start("emp2").openChat()) {
            chat.say("Show my documents");
            chat.see("No documents has been");
        }
    }

    @Test
    public void payAnswersComeFromTheSyncedPayAndTheServersFiles() {
        try (ChatSteps chat = ChatSteps.start("emp1").openChat()) {
            chat.say("PF for March 2024");
            // The PF answer is read from the synced pay for March 2024; July 2024 has no pay
            // record.
            chat.see("PF for March,2024 is: 1800.0");
            chat.say("Net pay for July 2024");
            chat.see("No data available for provided month");
            // A payslip is downloaded once, then shown from the device.
            chat.say("Send my payslip for March 2024");
            chat.see("PaySlip-101-March-2024.pdf");
            // Counts the calls whose path contains Payslip after the first download. The count
            // must not change on the repeat, because the second reply uses the file already on the
            // device under another name.
            long downloads = chat.app.server.calls().stream().filter(c -> c.contains("Payslip")).count();
            chat.say("Payslip of March 2024 again");
            chat.see("PaySlip-March2024.pdf");
            assertEquals(downloads, chat.app.server.calls().stream().filter(c -> c.contains("Payslip")).count());
            // Each earning of the profile adds a line to the one message.
            chat.say("What are my total earnings?");
            String earnings = chat.see("Conveyance: 1600.00");
            // Only one message holds the Basic line, so all the earnings share one message.
            assertEquals(1, chat.app.texts().stream().filter(t -> t.contains("Basic: 25000.00")).count());
            assertTrue(earnings, earnings.contains("Basic: 25000.00\nHouse Rent Allowance: 12500.00\n"));
            chat.say("Show my documents");
            chat.see("offer-letter-E101.pdf");
            chat.see("photo-E101.png");
            chat.say("Where is the cafeteria?");
            // A question no action handles gets the fallback reply.
            chat.see("Unknown request!");
        }
    }
}
