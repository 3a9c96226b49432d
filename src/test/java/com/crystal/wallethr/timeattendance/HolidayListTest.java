/*
 * Starts the employee's time attendance session and opens Home, where the holiday card must show
 * the Pongal holiday and the date ten days ahead, and must not show either later holiday from the
 * synced list.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertFalse;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The holiday list, synced at the dashboard's start: its card shows the next holiday only. */
@RunWith(RobolectricTestRunner.class)
public class HolidayListTest {

    @Test
    public void theDashboardShowsTheNextHolidayOnly() {
        try (AppDriver app = TaSteps.start("emp1")) {
            app.drawer(app.app.getString(R.string.start_nav_home));
            TaSteps.see(app, "Pongal");
            TaSteps.see(app, DateTimeHelper.DATE_FORMAT.format(TaSteps.days(10)));
            // Both later holidays are checked, so the test fails if the card shows any holiday
            // after the next one.
            assertFalse(app.texts().contains("Republic Day") || app.texts().contains("Founders Day"));
        }
    }
}
