/*
 * Opens PF details through AppDriver, checks each year's total, then opens 2024 to check March's
 * values and the Total PF each month shows.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.EIPPFFragment;
import com.crystal.wallethr.testing.AppDriver;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PF details: a total a year, then the year's months with their running totals. */
@RunWith(RobolectricTestRunner.class)
public class PfDetailsTest {

    @Test
    public void yearsAddUpTheirMonthsAndAYearShowsItsRunningTotals() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            PortalSteps.navigation(app);
            app.drawer(app.app.getString(R.string.start_nav_pf_details));
            EIPPFFragment pf = PortalSteps.shown(app, R.id.mainContainer);
            ListView years = pf.getView().findViewById(R.id.list);
            app.waitFor(() -> years.getAdapter().getCount() == 2);
            // PF, EPF and FPF of each month (1800 + 1350 + 450); April 2024 is not shown (ShowPF false).
            assertEquals(Arrays.asList("2023", "₹7,200.00", "2024", "₹10,800.00"), PortalSteps.rows(years));

            // The click goes to the row's outer view, not the row itself.
            app.click(PortalSteps.row(app, years, 1).findViewById(R.id.outer));
            app.waitFor(() -> app.activity().findViewById(R.id.year_value) != null);
            ListView months = ((View) app.view(R.id.year_value).getParent()).findViewById(R.id.list);
            app.waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 3);
            View march = PortalSteps.row(app, months, 2);
            List<String> shown = PortalSteps.rows(months);
            assertEquals("March", ((android.widget.TextView) march.findViewById(R.id.textTitleMonth)).getText().toString());
            // 5,400 equals three months of the 1,800 PF part, January to March.
            assertEquals("₹5,400.00", ((android.widget.TextView) march.findViewById(R.id.cumulative_value)).getText().toString());
            assertEquals("₹1,350.00", ((android.widget.TextView) march.findViewById(R.id.epf_value)).getText().toString());
            // Each of the three months shows Total PF 3,600 (1,800 + 1,350 + 450), so the text
            // appears exactly three times.
            assertEquals(shown.toString(), 3, shown.stream().filter(t -> t.equals("Total PF: ₹3,600.00")).count());
        }
    }
}
