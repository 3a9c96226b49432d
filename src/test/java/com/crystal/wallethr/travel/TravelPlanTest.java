/*
 * Enters travel plans under My Requests, Travel and checks the plans the server stores. The leg
 * helpers fill one leg on its own entry screen, with Company as the default stay. Each caller must
 * first press the plan's add control and then let the helper go back. Four cases are covered: an
 * employee plan with two legs that is then found in the list, an HR entry for another associate,
 * an advance within its limit, and a guest house stay. Dates are given as days from today, and
 * each leg's day matches the plan's from or to date.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.activities.AssociatePickerActivity;
import com.crystal.wallethr.travel.ui.activities.TravelEntryDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.TravelLocationPickerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Travel plan entry (My Requests, Travel) with two legs, then the plan in the list (Request Status, Travel). */
@RunWith(RobolectricTestRunner.class)
public class TravelPlanTest {

    @Test
    public void anEmployeeEntersAPlanWithALegAndFindsItInTheList() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            // Both requests named here are awaited before the form is used, so the approver and
            // the plan data are in place.
            TravelSteps.answered(app, "TravelPlan/GetTravelPlanDetailsData", "ApiGetApprovalManagersBasedOnPlanType");
            TravelSteps.see(app, "Meera Menon");

            app.click(R.id.lay_travel_add_more);
            // Adding a leg before the plan dates are set is refused with a toast, so the dates are
            // picked and add is pressed again.
            TravelSteps.toast(app, "Please select From date");
            TravelSteps.pickDate(app, R.id.dp_from_date, TravelSteps.days(10));
            TravelSteps.pickDate(app, R.id.dp_to_date, TravelSteps.days(12));
            app.click(R.id.lay_travel_add_more);

            leg(app, 10, "Chennai", "Mumbai", "Train", "Training");
            TravelSteps.see(app, "Training");
            app.click(R.id.lay_travel_add_more);
            // The second leg falls on day 12, the plan's to date, and goes back from Mumbai to
            // Chennai.
            leg(app, 12, "Mumbai", "Chennai", "Flight", "Client visit");
            TravelSteps.see(app, "Client visit");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Travel plan submitted for approval");

            JsonObject plan = TravelSteps.newest(app, "travelPlans", "TravelPlanID");
            assertEquals(101, plan.get("AssociateId").getAsInt());
            assertEquals(300, plan.get("Status").getAsInt());
            assertEquals("Chennai", TravelSteps.field(plan, "details", 0, "FromLocationName"));
            assertEquals("Mumbai", TravelSteps.field(plan, "details", 0, "ToLocationName"));
            assertEquals("Train", TravelSteps.field(plan, "details", 0, "TravelModeName"));
            // Picking "Self" for ticket booking in the leg helper is stored as "S".
            assertEquals("S", TravelSteps.field(plan, "details", 0, "TicketBooking"));
            assertEquals("Flight", TravelSteps.field(plan, "details", 1, "TravelModeName"));
            assertEquals("Chennai", TravelSteps.field(plan, "details", 1, "ToLocationName"));

            TravelSteps.home(app);
            TravelSteps.open(app, "Request Status", "Travel");
            String id = plan.get("TravelPlanID").getAsString();
            // Waiting for the known plan 1002 ensures the list has loaded before the new plan's
            // row is tapped.
            TravelSteps.waitRow(app, R.id.rv_travel_plan, "1002");
            TravelSteps.tap(app, R.id.rv_travel_plan, id);
            TravelSteps.see(app, "Training");
            assertTrue(app.texts().contains("Mumbai"));
            assertTrue(app.texts().contains("Client visit"));
        }
    }

    @Test
    public void hrEntersAPlanForAnotherAssociate() {
        try (AppDriver app = AppDriver.start()) {
            // The second company has no TravelManagement module, so its travel screen offers HR Entry.
            app.toDashboard("Crystal Labs Pvt Ltd", "hr2").firstSync();
            TravelSteps.open(app, "My Requests", "Travel");
            TravelSteps.pick(app, "HR Entry");
            app.click(R.id.et_associate);
            Activity picker = app.open(AssociatePickerActivity.class);
            TravelSteps.pick(app, "Suresh Babu");
            TravelSteps.back(app, picker);
            // Only the managers request is awaited here, after an associate has been picked.
            TravelSteps.answered(app, "ApiGetApprovalManagersBasedOnPlanType");
            TravelSteps.pickDate(app, R.id.dp_from_date, TravelSteps.days(3));
            TravelSteps.pickDate(app, R.id.dp_to_date, TravelSteps.days(3));
            app.click(R.id.lay_travel_add_more);
            leg(app, 3, "Chennai", "Mumbai", "Train", "Training");
            TravelSteps.see(app, "Training");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Travel plan submitted for approval");
            // The stored plan's AssociateId is 201, not the 101 that emp1's own plans carry.
            assertEquals(201, TravelSteps.newest(app, "travelPlans", "TravelPlanID").get("AssociateId").getAsInt());
        }
    }

    @Test
    public void anAdvanceWithinItsLimitIsSubmitted() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            TravelSteps.answered(app, "TravelPlan/GetTravelPlanDetailsData", "ApiGetApprovalManagersBasedOnPlanType");
            TravelSteps.pickDate(app, R.id.dp_from_date, TravelSteps.days(10));
            TravelSteps.pickDate(app, R.id.dp_to_date, TravelSteps.days(10));
            app.click(R.id.lay_travel_add_more);
            leg(app, 10, "Chennai", "Mumbai", "Train", "Training");
            app.click(R.id.lay_travel_advance_add_more);
            // The advance screen shows a limit of 2500, with two spaces after the colon, and the
            // 2000 typed below is within it.
            TravelSteps.see(app, "Advance limit:  2500");
            app.type(R.id.et_amount, "2000");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Travel plan submitted for approval");
            assertEquals("2000", TravelSteps.field(TravelSteps.newest(app, "travelPlans", "TravelPlanID"), "advance", 0, "Amount"));
        }
    }

    @Test
    public void aGuestHouseStayIsKept() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            TravelSteps.answered(app, "TravelPlan/GetTravelPlanDetailsData", "ApiGetApprovalManagersBasedOnPlanType");
            TravelSteps.pickDate(app, R.id.dp_from_date, TravelSteps.days(10));
            TravelSteps.pickDate(app, R.id.dp_to_date, TravelSteps.days(10));
            app.click(R.id.lay_travel_add_more);
            leg(app, 10, "Chennai", "Mumbai", "Train", "Training", "Guest House");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Travel plan submitted for approval");
            // Picking "Guest House" as the stay is stored as "G".
            assertEquals("G", TravelSteps.field(TravelSteps.newest(app, "travelPlans", "TravelPlanID"), "details", 0, "Stay"));
        }
    }

    private static void leg(AppDriver app, int day, String from, String to, String mode, String purpose) {
        // Shorthand for a leg with the stay set to Company.
        leg(app, day, from, to, mode, purpose, "Company");
    }

    /** One leg of the plan, entered on the screen that the plan's "add" opens. */
    private static void leg(AppDriver app, int day, String from, String to, String mode, String purpose, String stay) {
        // The caller must already have pressed the plan's add control, because this only waits for
        // the leg screen it opened.
        Activity leg = app.open(TravelEntryDetailsActivity.class);
        TravelSteps.pickDate(app, R.id.dp_travel_date, TravelSteps.days(day));
        app.click(R.id.et_from_location);
        // A later leg's from field already shows the last leg's to: the pick waits for the sheet's row.
        app.click(TravelSteps.waitRow(app, R.id.rv_from_location, from));
        app.click(R.id.et_to_location);
        TravelSteps.pick(app, to);
        app.click(R.id.et_mode_of_travel);
        // The travel mode is picked on a separate picker activity, which must be left before the
        // purpose field is reached.
        Activity modes = app.open(TravelLocationPickerActivity.class);
        TravelSteps.pick(app, mode);
        TravelSteps.back(app, modes);
        app.click(R.id.et_purpose_of_travel);
        TravelSteps.pick(app, purpose);
        app.click(R.id.et_ticket_booking);
        TravelSteps.pick(app, "Self");
        app.click(R.id.et_stay);
        TravelSteps.pick(app, stay);
        app.click(R.id.btn_save);
        // Going back from the leg screen returns to the plan, where the new leg shows by its
        // purpose.
        TravelSteps.back(app, leg);
    }
}
