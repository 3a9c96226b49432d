/*
 * One test opens Event Balance as emp1 and finds rows by their texts: Sick Leave 6, 1, 5 and
 * Casual Leave 12, 1, 11, the third number being the first less the second. Tapping Casual Leave
 * must leave only its 12, 1, 11 row and no Sick Leave row.
 */
package com.crystal.wallethr.timeattendance;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Event balance (dashboard Event Balance): balances less the live requests, and a type's periods. */
@RunWith(RobolectricTestRunner.class)
public class EventBalanceTest {

    @Test
    public void anEmployeeSeesBalancesLessTheirRequestsAndATypesPeriods() {
        try (AppDriver app = TaSteps.start("emp1")) {
            TaSteps.open(app, "Event Balance");
            TaSteps.waitRow(app, R.id.eventRecyclerView, "Sick Leave", "6", "1", "5");
            TaSteps.tap(app, R.id.eventRecyclerView, "Casual Leave", "12", "1", "11");
            TaSteps.see(app, "Casual Leave");
            app.waitFor(() -> TaSteps.row(app, R.id.eventRecyclerView, "12", "1", "11") != null
                    && TaSteps.row(app, R.id.eventRecyclerView, "Sick Leave") == null);
        }
    }
}
