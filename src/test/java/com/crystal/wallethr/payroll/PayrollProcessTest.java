/*
 * Drives the Payroll Process screen through AppDriver against the stub server. The process button
 * is refused until branches are picked. With both branches chosen, the run reports a negative net
 * pay, and the test opens one associate's pay details and another's worksheet PDF. Each step waits
 * on visible text, the server's store or its call log, so a click only runs once the screen it
 * needs has appeared.
 */
package com.crystal.wallethr.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Payroll, Payroll Process: without a branch it says so; with both branches the server processes
 * the three associates, one of them below zero (shown first), then each one's pay details and
 * worksheet PDF open from the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PayrollProcessTest {

    @Test
    public void processesTheChosenBranchesAndShowsPayDetailsAndWorksheet() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Payroll Process");
            // The paygroupSpinner reaching two entries is the sign that loading has finished;
            // clicking before that would act on an empty screen.
            app.waitFor(() -> ((Spinner) app.view(R.id.paygroupSpinner)).getCount() == 2);
            assertEquals("January", ((Spinner) app.view(R.id.monthSpinner)).getSelectedItem());

            app.click(R.id.processBtn);
            // With no branch selected, the process button must show this message instead of
            // running.
            app.waitFor(() -> app.texts().contains("Please select at least one Branch"));
            app.dialog().dismiss();

            app.click(R.id.btn_selectAttribute);
            ((CheckBox) app.view(R.id.selectAll_check_box)).setChecked(true);
            app.click(R.id.closeButton);
            assertEquals("2 Selected", ((android.widget.TextView) app.view(R.id.btn_selectAttribute)).getText().toString());

            app.click(R.id.processBtn);
            // Processing can take a while, so the wait is raised to 60000 ms; the negative-pay
            // dialog must appear before the results list can be used.
            app.waitFor(() -> app.texts().contains("Negative Net Pay"), 60000);
            assertTrue(app.texts().toString(), app.texts().contains("Anita Sharma"));
            ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            app.click(PayrollSteps.row(app, R.id.recyclerView, "Ravi Kumar ( E101 )").findViewById(R.id.view_Button));
            app.waitFor(() -> app.texts().contains("Ravi Kumar ( E101 )") && app.texts().contains("Net Pay"));
            assertTrue(app.texts().toString(), app.texts().contains("Salary Advance") && app.texts().contains("36400.00"));
            app.dialog().dismiss();
            // The stored result under key 1/1/2025/101 must hold the same net pay the dialog
            // showed, tying the screen to the server's record.
            JsonObject stored = app.server.store().first("payrollResults", "Key", "1/1/2025/101");
            assertEquals(36400, stored.get("NetPay").getAsInt());

            // Switching to the worksheet list makes a row's view button open a PDF, shown in
            // pdfImageView, instead of pay details.
            app.click(R.id.btnWorksheet);
            app.click(PayrollSteps.row(app, R.id.recyclerView, "Meera Menon ( E100 )").findViewById(R.id.view_Button));
            app.waitFor(() -> app.dialog() != null && app.dialog().findViewById(R.id.pdfImageView) != null);
            // The server's call log proves the PDF came from the ExportWorksheetDataToPDF request.
            assertTrue(app.server.calls().toString(), app.server.calls().stream().anyMatch(c -> c.contains("ExportWorksheetDataToPDF")));
        }
    }
}
