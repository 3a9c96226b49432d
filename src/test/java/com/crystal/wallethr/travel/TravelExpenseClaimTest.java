/*
 * Drives a full travel expense claim on plan 1002 as emp1 and checks the validations on the way.
 * An entry over its limit, a ride with no payment type and an amount too large for an int are each
 * refused. The stored claim is then checked, including its bill's link to the uploaded file, and
 * the claim's details and travel screens are opened from the Request Status list. Last, a seeded
 * draft, EXP-2006, is submitted from its edit icon. The steps must run in this order, because the
 * list checks rely on the claim stored earlier in the run.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.activities.ExpenseEntryActivity;
import com.crystal.wallethr.travel.ui.fragments.my.ExpenseClaimDetailsEntryActivity;
import com.crystal.wallethr.travel.ui.fragments.my.ExpenseClaimTravelDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A travel expense claim on an approved plan (My Requests, Travel, Expense Claim): one line with a
 * photographed bill, first over its type's limit, then within it, and a local conveyance ride, first
 * without its payment mode; then the claim and its travel in the list of claims (Request Status,
 * Travel, Expense Claim), and a draft claim submitted from there.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelExpenseClaimTest {

    @Test
    public void anEmployeeClaimsAnExpenseWithABillWithinItsLimit() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            app.click("Expense Claim");
            // The spinner is opened only after it holds more than two entries, which ensures the
            // plan ids have loaded before 1002 is picked.
            app.waitFor(() -> ((android.widget.Spinner) app.view(R.id.spinner_travelid)).getCount() > 2);
            app.click(R.id.spinner_travelid);
            TravelSteps.pick(app, "1002");
            TravelSteps.see(app, "Meera Menon");

            app.click(R.id.lay_expense_add_more);
            Activity entry = app.open(ExpenseEntryActivity.class);
            TravelSteps.pickDate(app, R.id.dp_from_date, TravelSteps.date(2026, 12, 28));
            TravelSteps.pickDate(app, R.id.dp_to_date, TravelSteps.date(2026, 12, 29));
            app.click(R.id.et_location);
            TravelSteps.pick(app, "Mumbai");
            app.click(R.id.et_classification);
            TravelSteps.pick(app, "Food");
            app.click(R.id.et_expense_type);
            TravelSteps.pick(app, "Meals");
            app.click(R.id.et_payment_type);
            TravelSteps.pick(app, "Cash");
            app.type(R.id.et_amount, "950");

            // Tapping the upload label must fire the camera intent, and that intent is answered
            // with a 4×4 bitmap as the photo.
            app.click(app.app.getString(R.string.new_upload_label));
            Intent camera = shadowOf(app.app).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shadowOf(entry).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            TravelSteps.toast(app, app.app.getString(R.string.progress_bar_file_uploaded));

            app.click(R.id.btn_save);
            // A Meals amount of 950 is over the limit of 800 shown in the error, so the save is
            // blocked until it drops to 750, which is within the limit.
            TravelSteps.see(app, app.app.getString(R.string.error_expense_limit_amt_greater) + " 800");
            app.click("OK");
            app.type(R.id.et_amount, "750");
            app.click(R.id.btn_save);
            TravelSteps.back(app, entry);

            TravelSteps.see(app, "Meals");

            // A conveyance ride opens the same entry activity class, but with from and to fields
            // instead of a location.
            app.click(R.id.lay_conveyance_add_more);
            Activity ride = app.open(ExpenseEntryActivity.class);
            TravelSteps.pickDate(app, R.id.dp_expense_date, TravelSteps.date(2026, 12, 29));
            app.type(R.id.et_from_location, "Hotel");
            app.type(R.id.et_to_location, "Client site");
            app.click(R.id.et_expense_type);
            TravelSteps.pick(app, "Taxi");
            app.type(R.id.et_amount, "340");
            app.click(R.id.btn_save);
            // The first save of the ride is refused with a toast because no payment type has been
            // picked.
            TravelSteps.toast(app, "Please select Payment Type");
            app.click(R.id.et_payment_type);
            TravelSteps.pick(app, "Cash");
            // An amount past the whole-number range is refused with a message, not a crash.
            app.type(R.id.et_amount, "3400000000");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Please enter a valid amount ");
            app.type(R.id.et_amount, "340");
            app.click(R.id.btn_save);
            // The ride is saved with 340 once a payment type is set and the amount is back in
            // range.
            TravelSteps.back(app, ride);
            TravelSteps.see(app, "Client site");

            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Expense claim submitted for approval");

            JsonObject claim = TravelSteps.newest(app, "expenseClaims", "ExpenseId");
            assertEquals(1002, claim.get("TravelId").getAsInt());
            assertEquals(300, claim.get("Status").getAsInt());
            assertEquals("24", TravelSteps.field(claim, "entries", 0, "ExpenseTypeId"));
            assertEquals("750", TravelSteps.field(claim, "entries", 0, "ClaimAmount"));
            JsonObject bill = claim.getAsJsonArray("entries").get(0).getAsJsonObject()
                    .getAsJsonArray("expenseAttachment").get(0).getAsJsonObject();
            // The bill's fileName must match the SaveName of a stored file, which links the entry
            // to the upload made above.
            assertTrue(app.server.store().first("travelFiles", "SaveName", bill.get("fileName").getAsString()) != null);
            assertEquals("Taxi", TravelSteps.field(claim, "conveyances", 0, "ConveyanceName"));
            assertEquals("340", TravelSteps.field(claim, "conveyances", 0, "Amount"));

            TravelSteps.home(app);
            TravelSteps.open(app, "Request Status", "Travel");
            app.click("Expense Claim");
            // Rows on the list are labelled "EXP-" plus the stored ExpenseId.
            String id = "EXP-" + claim.get("ExpenseId").getAsString();
            TravelSteps.tap(app, R.id.rv_plan_approval, id);
            app.open(ExpenseClaimDetailsEntryActivity.class);
            TravelSteps.see(app, "Meals");
            TravelSteps.see(app, bill.get("fileName").getAsString());
            TravelSteps.see(app, "Client site");
            // Finishing the details screen returns to the list, where the same row's travel icon
            // is tapped next.
            app.activity().finish();
            app.click(TravelSteps.waitRow(app, R.id.rv_plan_approval, id).findViewById(R.id.iv_travel_details));
            app.open(ExpenseClaimTravelDetailsActivity.class);
            TravelSteps.see(app, "Mumbai");

            // A draft claim, submitted as it is, keeps its ride's fractional exchange rate.
            app.activity().finish();
            // EXP-2006 is a draft that already exists; its edit icon opens the same details screen
            // as the new claim did.
            app.click(TravelSteps.waitRow(app, R.id.rv_plan_approval, "EXP-2006").findViewById(R.id.iv_edit));
            app.open(ExpenseClaimDetailsEntryActivity.class);
            TravelSteps.see(app, "Station");
            app.click(R.id.btn_save);
            // The submit has no toast to wait for, so the test polls the stored status until it
            // reaches 300, the status the new claim had.
            app.waitFor(() -> TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2006).get("Status").getAsInt() == 300);
            // The rate is compared as the string "83.25", so a rounded value such as 83 fails the
            // check.
            assertEquals("83.25", TravelSteps.field(TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2006), "conveyances", 0, "ExchangeRate"));
        }
    }
}
