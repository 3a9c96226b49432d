/*
 * As the manager, enters a casual leave for a team member. It is refused until a leave type is
 * chosen, and is then stored against associate 102 with entry mode Team Entry. The test also reads
 * the team report for a past late day of associate 102, checks the member's row, and opens that
 * member's calendar and time log for the same day.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager's team: an event entered for a subordinate (Team Entry) and the team's reports (Team Reports). */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Test
    public void aManagerEntersALeaveForATeamMember() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "Team Entry");
            TaSteps.tap(app, R.id.employeeList, "Anita Sharma");
            TaSteps.answered(app, "TeamEntry/GetEventTypes");
            app.click(R.id.buttonApply);
            // Applying with no leave type chosen must only raise the select-leave-type toast.
            TaSteps.toast(app, app.app.getString(R.string.select_leave_type));

            TaSteps.choose(app, R.id.typeSpinner, "Casual Leave");
            TaSteps.pickDate(app, R.id.editStartDate, TaSteps.days(21));
            TaSteps.pickDate(app, R.id.editEndDate, TaSteps.days(21));
            app.type(R.id.editReason, "Entered on her behalf");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Leave request submitted successfully");
            JsonObject entry = TaSteps.newest(app, "taEventEntries");
            assertEquals(102, entry.get("AssociateId").getAsInt());
            assertEquals(1000, entry.get("Status").getAsInt());
            assertEquals("Team Entry", entry.get("EntryMode").getAsString());
        }
    }

    @Test
    public void aManagerReadsTheTeamsDayAndAMembersTimeLog() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            // The latest past day with positive LateMins for associate 102, so the member's row
            // for that day must read as late.
            Date late = TaSteps.pastDay(app, 102, row -> TaSteps.mins(row, "LateMins") > 0);
            TaSteps.open(app, "Team Reports");
            TaSteps.answered(app, "ApiCalendar/SyncSubordinateAttendance");
            TaSteps.pickDate(app, R.id.editDate, late);
            TaSteps.listRow(app, R.id.teamList, "Ravi Kumar");
            android.view.View anita = TaSteps.listRow(app, R.id.teamList, "Anita Sharma");
            // One of the row's texts must start with Present, then a line break, then Late.
            assertTrue(TaSteps.texts(anita).stream().anyMatch(t -> t.startsWith("Present\nLate")));

            app.click(anita);
            TaSteps.see(app, app.app.getString(R.string.early_coming));
            // Opening the member's calendar must call the subordinate attendance sync again before
            // the day can be tapped.
            TaSteps.answered(app, "ApiCalendar/SyncSubordinateAttendance");
            TaSteps.tapDay(app, late);
            TaSteps.pick(app, app.app.getString(R.string.time_log));
            TaSteps.see(app, "09:25 AM");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
