/*
 * Tests the payroll Data Wizard export as a manager. Each test waits until the template spinner
 * holds two entries and one pay group is selected. It then switches to the second template, which
 * selects two pay groups. Export is first tried with a month missing and must show a prompt, then
 * tried again with the months picked. The CSV saved under Downloads is read back through the
 * MediaStore files URI and compared line by line.
 */
package com.crystal.wallethr.payroll;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Payroll, Data Wizard: without a month it says so; the Variable Pay template brings its
 * components and pay groups, and the export for January 2025 is the sheet of every associate's
 * incentive and advance, saved to Downloads. Yearly, it needs a To month too and gives a row for
 * each associate and month of the range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DataWizardTest {

    @Test
    public void exportsTheTemplatesComponentsForTheMonth() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Data Wizard");
            Spinner templates = app.view(R.id.templateSpinner);
            // Both conditions must hold: the two templates have loaded and the default selection
            // shows one pay group.
            app.waitFor(() -> templates.getCount() == 2 && "Selected (1)".contentEquals(((TextView) app.view(R.id.btn_selectPayGroup)).getText()));

            app.click(R.id.fabExport);
            app.waitFor(() -> app.texts().contains("Please select from month-year"));
            app.dialog().dismiss();

            templates.setSelection(1);
            // Selecting the second template must raise the pay group selection to two before a
            // month is picked.
            app.waitFor(() -> "Selected (2)".contentEquals(((TextView) app.view(R.id.btn_selectPayGroup)).getText()));
            // Month 1 of 2025 is January, so each row's Month column reads 01-2025.
            ReconciliationTest.pickMonth(app, R.id.monthYearSelection, 1, 2025);
            app.click(R.id.fabExport);
            app.waitFor(() -> app.texts().contains("Download completed. Check your internal download folder"));
            List<String> lines = ReconciliationTest.download(app, MediaStore.Files.getContentUri("external"), "DataWizard");
            // A header comes first, then one row per associate from E100 to E102, with the INCENT
            // and ADV amounts written as doubles.
            assertEquals(Arrays.asList("Code,Name,Month,INCENT,ADV", "E100,Meera Menon,01-2025,5000.0,0.0",
                    "E101,Ravi Kumar,01-2025,0.0,2000.0", "E102,Anita Sharma,01-2025,0.0,0.0"), lines);
        }
    }

    @Test
    public void exportsEveryMonthOfAYearlyRange() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Payroll", "Data Wizard");
            Spinner templates = app.view(R.id.templateSpinner);
            app.waitFor(() -> templates.getCount() == 2 && "Selected (1)".contentEquals(((TextView) app.view(R.id.btn_selectPayGroup)).getText()));
            templates.setSelection(1);
            app.waitFor(() -> "Selected (2)".contentEquals(((TextView) app.view(R.id.btn_selectPayGroup)).getText()));
            // The yearly switch brings in a To month, and exporting without one is refused with
            // its own prompt.
            app.click(R.id.YearlySwitch);
            ReconciliationTest.pickMonth(app, R.id.monthYearSelection, 12, 2024);
            app.click(R.id.fabExport);
            app.waitFor(() -> app.texts().contains("Please select to month-year"));
            app.dialog().dismiss();

            ReconciliationTest.pickMonth(app, R.id.toMonthYearSelection, 1, 2025);
            app.click(R.id.fabExport);
            app.waitFor(() -> app.texts().contains("Download completed. Check your internal download folder"));
            List<String> lines = ReconciliationTest.download(app, MediaStore.Files.getContentUri("external"), "DataWizard");
            // December 2024 to January 2025 is two months of three associates each, six rows
            // grouped by month in range order.
            assertEquals(Arrays.asList("Code,Name,Month,INCENT,ADV", "E100,Meera Menon,12-2024,0.0,0.0",
                    "E101,Ravi Kumar,12-2024,0.0,0.0", "E102,Anita Sharma,12-2024,0.0,0.0", "E100,Meera Menon,01-2025,5000.0,0.0",
                    "E101,Ravi Kumar,01-2025,0.0,2000.0", "E102,Anita Sharma,01-2025,0.0,0.0"), lines);
        }
    }
}
