/*
 * Drives the app through a Robolectric run to enter a general expense claim of one or two lines,
 * then checks what the in-process server stored and reopens the claim from the Request Status
 * list. Both tests log in as emp1, fill the claim through the private line helpers and submit it.
 * They then read the newest stored claim to find its ExpenseId, which becomes the "GEN-" row they
 * tap. Each line helper must start from the claim screen, because it presses that screen's add
 * control and returns to it when done.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.activities.ExpenseEntryActivity;
import com.crystal.wallethr.travel.ui.fragments.my.GeneralExpenseClaimDetailsEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A general (non-travel) expense claim of two lines: entered under My Requests, Travel, then found
 * and opened under Request Status, Travel.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralExpenseClaimTest {

    @Test
    public void anEmployeeClaimsAGeneralExpenseAndOpensItFromTheList() {
        // The driver is closed by try-with-resources, so each test runs on a fresh start of the
        // app.
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            app.click("General Expense Claim");
            TravelSteps.see(app, "Meera Menon");
            // Saving before any line is added is refused with a toast, so the later saves only
            // succeed once a line exists.
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Please enter atleast one expense details ");

            // The first line is dated three days ago and the second two days ago, so the stored
            // entries come back in the order they were entered.
            line(app, 3, "Internet", "Broadband", "600");
            TravelSteps.see(app, "Broadband");
            line(app, 2, "Mobile", "Mobile bill", "400");
            TravelSteps.see(app, "Mobile bill");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Expense claim submitted for approval");

            // The claim just stored is found by its highest ExpenseId, and that id feeds the row
            // label tapped further down.
            JsonObject claim = TravelSteps.newest(app, "generalExpenses", "ExpenseId");
            assertEquals(101, claim.get("AssociateId").getAsInt());
            assertEquals(300, claim.get("Status").getAsInt());
            assertEquals("28", TravelSteps.field(claim, "entries", 0, "ExpenseTypeId"));
            assertEquals("600", TravelSteps.field(claim, "entries", 0, "ClaimAmount"));
            assertEquals("400", TravelSteps.field(claim, "entries", 1, "ClaimAmount"));

            TravelSteps.home(app);
            TravelSteps.open(app, "Request Status", "Travel");
            app.click("General Expense Claim");
            // Waiting for a row that is already on the list ensures the list has loaded before the
            // new claim's row is looked up and tapped.
            TravelSteps.waitRow(app, R.id.rv_plan_approval, "GEN-3001");
            TravelSteps.tap(app, R.id.rv_plan_approval, "GEN-" + claim.get("ExpenseId").getAsString());
            // The details screen must be the one opened by the tap for the line names below to be
            // read from it.
            app.open(GeneralExpenseClaimDetailsEntryActivity.class);
            TravelSteps.see(app, "Broadband");
            TravelSteps.see(app, "Mobile bill");
        }
    }

    @Test
    public void aLineWithTwoBillsOpensItsBill() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            app.click("General Expense Claim");
            TravelSteps.see(app, "Meera Menon");
            // Passing 2 makes the helper photograph two bills for this one line.
            line(app, 3, "Internet", "Broadband", "600", 2);
            TravelSteps.see(app, "Broadband");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Expense claim submitted for approval");
            JsonObject claim = TravelSteps.newest(app, "generalExpenses", "ExpenseId");
            TravelSteps.home(app);
            TravelSteps.open(app, "Request Status", "Travel");
            app.click("General Expense Claim");
            TravelSteps.waitRow(app, R.id.rv_plan_approval, "GEN-3001");
            TravelSteps.tap(app, R.id.rv_plan_approval, "GEN-" + claim.get("ExpenseId").getAsString());
            app.open(GeneralExpenseClaimDetailsEntryActivity.class);
            TravelSteps.see(app, "Broadband");
            // Tapping the line's name opens its bill in the PDF viewer, and the test passes once
            // that viewer's image has a drawable.
            app.click(R.id.item_name);
            ImageView bill = app.open(PdfViewerActivity.class).findViewById(R.id.imageView);
            app.waitFor(() -> bill.getDrawable() != null);
        }
    }

    /**
     * Shorthand for a line with no bills; the upload loop in the full helper then runs zero times.
     */
    private static void line(AppDriver app, int daysAgo, String classification, String type, String amount) {
        line(app, daysAgo, classification, type, amount, 0);
    }

    /** One expense line, entered on the screen that the claim's "add" opens, dated days ago, with bills photographed. */
    private static void line(AppDriver app, int daysAgo, String classification, String type, String amount, int bills) {
        // The add control on the claim screen opens the entry screen that the rest of the helper
        // fills in.
        app.click(R.id.lay_expense_add_more);
        Activity entry = app.open(ExpenseEntryActivity.class);
        // The number of days ago is negated for days(), so daysAgo 3 becomes days(-3), a date in
        // the past.
        TravelSteps.pickDate(app, R.id.dp_expense_date, TravelSteps.days(-daysAgo));
        app.click(R.id.et_classification);
        TravelSteps.pick(app, classification);
        app.click(R.id.et_expense_type);
        TravelSteps.pick(app, type);
        app.click(R.id.et_payment_type);
        TravelSteps.pick(app, "Cash");
        app.type(R.id.et_amount, amount);
        app.type(R.id.et_currency, "INR");
        // Counting the stored files before uploading lets each upload be checked against a known
        // total.
        int files = app.server.store().list("travelFiles").size();
        for (int i = 1; i <= bills; i++) {
            app.click(app.app.getString(R.string.new_upload_label));
            // The upload label starts an activity, and its result is answered as RESULT_OK with a
            // 4×4 bitmap under the "data" extra as the photo.
            shadowOf(entry).receiveResult(shadowOf(app.app).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            // Each pass waits for one more stored file; with 5 files before and two bills, it
            // waits for 6 and then for 7.
            int uploaded = files + i;
            app.waitFor(() -> app.server.store().list("travelFiles").size() == uploaded);
        }
        app.click(R.id.btn_save);
        // Leaving the entry screen returns to the claim screen, where the next line or the save
        // happens.
        TravelSteps.back(app, entry);
    }
}
