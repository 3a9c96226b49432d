/*
 * Logs in after granting storage write permission, opens a new travel plan with dates, adds a
 * second traveller row and opens the associate picker from that row's name field. In the picker, a
 * name that matches nobody must give the No Data toast. Searching part of a name must then let
 * that associate be picked, and the name must show back on the plan.
 */
package com.crystal.wallethr.travel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.activities.AssociatePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A second traveller of a new plan is picked from the company's associates by name. */
@RunWith(RobolectricTestRunner.class)
public class AssociatePickerTest {

    @Test
    public void aTravellerIsSearchedAndPicked() {
        try (AppDriver app = AppDriver.start()) {
            shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "My Requests", "Travel");
            TravelSteps.answered(app, "TravelPlan/GetTravelPlanDetailsData", "ApiGetApprovalManagersBasedOnPlanType");
            TravelSteps.see(app, "Ravi Kumar");
            TravelSteps.pickDate(app, R.id.dp_from_date, TravelSteps.days(5));
            TravelSteps.pickDate(app, R.id.dp_to_date, TravelSteps.days(6));
            app.click(R.id.lay_add_more);
            RecyclerView travellers = app.view(R.id.rv_travellers_item);
            // After one add the list must hold two rows, and only then is the second row's name
            // field clicked.
            app.waitFor(() -> travellers.getChildCount() == 2);
            app.click(travellers.getChildAt(1).findViewById(R.id.et_employee_name));

            Activity picker = app.open(AssociatePickerActivity.class);
            TravelSteps.see(app, "Meera Menon");
            SearchView search = app.view(R.id.searchView);
            search.setQuery("Zed", false);
            TravelSteps.toast(app, "No Data");
            search.setQuery("Anita", false);
            TravelSteps.pick(app, "Anita Sharma");
            TravelSteps.back(app, picker);

            TravelSteps.see(app, "Anita Sharma");
        }
    }
}
