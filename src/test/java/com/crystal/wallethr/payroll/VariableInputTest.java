/*
 * Drives the Variable Input screens: the filter dialog, the new-entry screen with its apply-to-all
 * amount, the update screen's delete, and export. Most tests wait for the paygroup spinner to hold
 * two entries as the sign the screen has loaded, and every test clicks moreorless before the
 * action buttons. Saved entries are checked in the stub store's variableInputs through incentive.
 * Steps.hold and amend delay or alter chosen server replies, and the last test reads its export
 * back through ReconciliationTest.download.
 */
package com.crystal.wallethr.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.variableInput.New.variableInputNew;
import com.crystal.wallethr.payroll.variableInput.Update.variableInputUpdate;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

/**
 * Payroll, Variable Input: without a filter it says so; filtered to one branch, the new-entry
 * screen lists its two associates, one amount of Incentive saved for both; the update screen lists
 * them again and deletes one's entry. With every associate shown, the one whose pay is processed
 * is locked and left out of the save. Export tapped before the pay groups and years have come
 * says the request cannot be made. Editing a branch filter after starting one on the pay group
 * lists only branches and loads their next page; an export still running when the user leaves is
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class VariableInputTest {

    @Test
    public void filtersToABranchThenAddsAndDeletesEntries() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Variable Input");
            app.waitFor(() -> ((Spinner) app.view(R.id.paygroupSpinner)).getCount() == 2);
            app.click(R.id.moreorless);
            app.click(R.id.fabAdd);
            // Without any attribute filter, the add button refuses with this message.
            app.waitFor(() -> app.texts().contains("Please add at least one attribute"));
            app.dialog().dismiss();

            app.click(R.id.btn_add);
            AlertDialog filter = PayrollSteps.dialog(app, AlertDialog.class);
            // Choosing the branch value and pressing OK sets one branch filter, which limits the
            // new-entry screen to that branch's two associates.
            app.click(filter.findViewById(R.id.txt_add_attributevalue));
            app.click(PayrollSteps.row(app, R.id.recyclerView, "Chennai HO"));
            app.click(R.id.closeButton);
            filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.click(R.id.fabAdd);

            Activity entry = app.open(variableInputNew.class);
            app.waitFor(() -> "2 associate(s)".contentEquals(((TextView) app.view(R.id.countText)).getText()));
            ((Spinner) app.view(R.id.commonSpinner)).setSelection(1);
            app.type(R.id.commonValue, "1500");
            // Selecting the second component and typing an amount, then applying it to all, fills
            // every row; select-all then marks both rows for saving.
            app.click(R.id.applyAllBtn);
            app.click(R.id.selectAllCheckBox);
            app.click(R.id.saveBtn);
            app.waitFor(() -> PayrollSteps.dialogShows("2 record(s) saved successfully"));
            // Both associates, 101 and 100, get a 1500 entry for component 5 in the store.
            assertEquals(1500, incentive(app, 101).get("Amount").getAsInt());
            assertEquals(1500, incentive(app, 100).get("Amount").getAsInt());
            entry.finish();

            app.click(R.id.fabEdit);
            app.open(variableInputUpdate.class);
            // Only one row is ticked, so the delete removes that associate's entry and leaves the
            // other.
            app.click(((CheckBox) PayrollSteps.row(app, R.id.recyclerView, "Ravi Kumar").findViewById(R.id.rowCheckBox)));
            app.click(R.id.deleteBtn);
            // The delete confirmation is a framework AlertDialog, not the androidx one used for
            // the filter.
            PayrollSteps.dialog(app, android.app.AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.waitFor(() -> PayrollSteps.dialogShows("1 record(s) deleted successfully"));
            assertNull(incentive(app, 101));
            assertEquals(1500, incentive(app, 100).get("Amount").getAsInt());
        }
    }

    @Test
    public void leavesOutTheAssociatesWhosePayIsProcessed() {
        try (AppDriver app = AppDriver.start()) {
            // A payrollResults record keyed for associate 101 is stored before login, so that
            // associate counts as processed when the screen loads.
            JsonObject processed = new JsonObject();
            processed.addProperty("Key", "1/1/2025/101");
            app.server.store().add("payrollResults", processed);
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Variable Input");
            app.waitFor(() -> ((Spinner) app.view(R.id.paygroupSpinner)).getCount() == 2);
            // showAllSwitch lists all three associates instead of a filtered set.
            app.click(R.id.showAllSwitch);
            app.click(R.id.moreorless);
            app.click(R.id.fabAdd);

            app.open(variableInputNew.class);
            app.waitFor(() -> "3 associate(s)".contentEquals(((TextView) app.view(R.id.countText)).getText()));
            // The processed associate's check box is disabled, so select-all and save skip it: two
            // entries are saved and none for 101.
            assertEquals(false, PayrollSteps.row(app, R.id.recyclerView, "Ravi Kumar").findViewById(R.id.rowCheckBox).isEnabled());
            ((Spinner) app.view(R.id.commonSpinner)).setSelection(1);
            app.type(R.id.commonValue, "800");
            app.click(R.id.applyAllBtn);
            app.click(R.id.selectAllCheckBox);
            app.click(R.id.saveBtn);
            app.waitFor(() -> PayrollSteps.dialogShows("2 record(s) saved successfully"));
            assertEquals(800, incentive(app, 102).get("Amount").getAsInt());
            assertNull(incentive(app, 101));
        }
    }

    @Test
    public void exportBeforeTheYearsHaveComeSaysSo() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            // A slow network: the pay groups, months and years come after Export is tapped.
            CountDownLatch tapped = Steps.hold(app, "Modules/CoreHR/VariableInput/GetVariableInputAttributeData", true);
            PayrollSteps.open(app, "Payroll", "Variable Input");
            app.click(R.id.moreorless);
            app.click(R.id.fabExport);
            assertEquals("Error creating request data", app.toast());
            tapped.countDown();
            // Once the request is released, the spinner still fills, so the early tap did not stop
            // loading.
            app.waitFor(() -> ((Spinner) app.view(R.id.paygroupSpinner)).getCount() == 2);
        }
    }

    @Test
    public void editingAFilterLoadsTheNextPageOfItsOwnValues() {
        try (AppDriver app = AppDriver.start()) {
            // Twelve branches, ten a page, and a second attribute: the pay group.
            for (int i = 3; i <= 12; i++) {
                JsonObject branch = new JsonObject();
                branch.addProperty("Id", String.valueOf(20 + i));
                branch.addProperty("Name", "Branch " + i);
                app.server.store().add("payBranches", branch);
            }
            // A PayGroup attribute is appended to AttributeNames, so the filter dialog offers a
            // second attribute at spinner position 1.
            Steps.<JsonObject>amend(app, "Modules/CoreHR/VariableInput/GetVariableInputAttributeData", true, reply -> {
                JsonObject payGroup = new JsonObject();
                payGroup.addProperty("id", "PayGroup");
                payGroup.addProperty("text", "Pay Group");
                payGroup.addProperty("type", "PG");
                reply.getAsJsonObject("data").getAsJsonArray("AttributeNames").add(payGroup);
            });
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Variable Input");
            app.waitFor(() -> ((Spinner) app.view(R.id.paygroupSpinner)).getCount() == 2);
            app.click(R.id.moreorless);
            app.click(R.id.btn_add);
            AlertDialog filter = PayrollSteps.dialog(app, AlertDialog.class);
            app.click(filter.findViewById(R.id.txt_add_attributevalue));
            app.click(PayrollSteps.row(app, R.id.recyclerView, "Chennai HO"));
            app.click(R.id.closeButton);
            filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // A second filter begun on the pay group, then cancelled.
            Steps.shown(app, () -> app.click(R.id.btn_add), "AttributeFilter/GetAttributeValue");
            AlertDialog second = PayrollSteps.dialog(app, AlertDialog.class);
            Steps.shown(app, () -> ((Spinner) second.findViewById(R.id.attributeSpinner)).setSelection(1), "AttributeFilter/PayGroupSelect2");
            // Cancelling the pay-group filter must leave the branch filter's values as they were.
            second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

            // Clicking the branch filter's text reopens it for editing; its list must show the
            // first ten branches, and scrolling must load the other two.
            app.click("Chennai HO\n\n");
            RecyclerView values = app.view(R.id.recyclerView);
            app.waitFor(() -> values.getAdapter().getItemCount() == 10);
            values.scrollBy(0, 5000);
            app.waitFor(() -> values.getAdapter().getItemCount() == 12);
        }
    }

    @Test
    public void anExportStillRunningWhenTheUserLeavesIsSaved() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Variable Input");
            app.waitFor(() -> ((Spinner) app.view(R.id.paygroupSpinner)).getCount() == 2);
            app.click(R.id.showAllSwitch);
            app.click(R.id.moreorless);
            // The export's request is held while the user goes home and released afterwards, so
            // the reply arrives after the screen is left.
            CountDownLatch slow = Steps.hold(app, "Modules/CoreHR/VariableInput/Entry", true);
            app.click(R.id.fabExport);
            Steps.home(app);
            slow.countDown();
            // download throws AssertionError until the file exists, so it is polled and caught
            // here until the file has four lines.
            app.waitFor(() -> {
                try {
                    return ReconciliationTest.download(app, MediaStore.Files.getContentUri("external"), "VariableInput").size() == 4;
                } catch (AssertionError notYet) {
                    return false;
                }
            });
        }
    }

    /**
     * Returns the associate's stored variable input for component 5, or null when there is none;
     * when several match, the first in store order.
     */
    private static JsonObject incentive(AppDriver app, int associateId) {
        return app.server.store().where("variableInputs", v -> v.get("AssociateId").getAsInt() == associateId
                && v.get("ComponentId").getAsInt() == 5).stream().findFirst().orElse(null);
    }
}
