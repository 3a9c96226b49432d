/*
 * Drives the manager side of the appraisal: mgr1 opens My Approvals then Appraisal, picks Anita
 * Sharma, and rates her quadrants and competencies on the details screen. The tests check several
 * things: the field errors and score texts the screen works out while ratings are typed, the
 * stored appraisal after a save, and the band-list rating mode. That mode is switched on by
 * amending the server's rating-data reply. Rows are filled with EmployeeRatingTest.rate, so each
 * test waits for its rows before rating.
 */
package com.crystal.wallethr.appraisal;

import static com.crystal.wallethr.appraisal.EmployeeRatingTest.rate;
import static com.crystal.wallethr.exit.ExitSteps.answered;
import static com.crystal.wallethr.exit.ExitSteps.field;
import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.stored;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingDetailsActivity;
import com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingKRAKPIActivity;
import com.crystal.wallethr.exit.ExitSteps;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A manager rates a team member by quadrant and competency (My Approvals, Appraisal). */
@RunWith(RobolectricTestRunner.class)
public class ManagerRatingTest {

    @Test
    public void theManagerRatesTheQuadrantsAndCompetencies() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.open(app, "My Approvals", "Appraisal");
            // Waiting for a status text shows the list has loaded before the associate's name is
            // clicked.
            see(app, "Manager Rating Completed");
            app.click("Anita Sharma");
            Activity details = app.open(ManagerRatingDetailsActivity.class);
            see(app, "Q2");
            RecyclerView quadrants = app.view(R.id.rv_employee_entry);
            EditText q1 = quadrants.getChildAt(0).findViewById(R.id.et_rating);
            // 7 is above the scale, so the field shows the KRA error as soon as it is typed,
            // before any save.
            q1.setText("7");
            assertEquals(app.app.getString(R.string.error_rating_kra), String.valueOf(q1.getError()));
            rate(quadrants, "4", "3");
            // Both quadrants count: weightages 40 and 30 give 0.4 * 4 + 0.3 * 3.
            assertEquals(2.5, Float.parseFloat(((TextView) details.findViewById(R.id.tv_kra)).getText().toString()), 0.001);

            // Tapping the first quadrant's card opens its KRA and KPI screen. Its items are
            // checked, then the screen is finished to get back to the details.
            quadrants.getChildAt(0).findViewById(R.id.card_fullview).performClick();
            Activity kras = app.open(ManagerRatingKRAKPIActivity.class);
            see(app, "Turnaround time");
            see(app, "No rework this half");
            kras.finish();
            app.activity();

            app.click(R.id.rb_competency);
            app.waitFor(() -> ((RecyclerView) app.view(R.id.rv_competency_entry)).getChildCount() == 2);
            rate(app.view(R.id.rv_competency_entry), "4", "5");
            // 4.5 is the average of the two competency ratings, 4 and 5.
            assertEquals("4.5", ((TextView) details.findViewById(R.id.tv_competency)).getText().toString());
            // remarks returns the screen-level field, not the et_remarks inside a quadrant row.
            remarks(details).setText("Strong half year");
            app.click(R.id.btn_save);
            toast(app, "Rating saved successfully");
            ExitSteps.back(app, details);

            // The saved appraisal is read back from the server store by its AssociateAppraisalId.
            JsonObject appraisal = stored(app, "appraisals", "AssociateAppraisalId", "b1000000-0000-0000-0000-000000000202");
            assertEquals("4", field(appraisal, "KRAs", 1, "ManagerRating"));
            assertEquals("3", field(appraisal, "KRAs", 2, "ManagerRating"));
            assertEquals("5", field(appraisal, "Competencys", 1, "ManagerRating"));
            assertEquals("Strong half year", appraisal.get("ManagerRemarks").getAsString());
            assertEquals(3.94, appraisal.get("Score").getAsDouble(), 0.001);
            // The list is not reloaded on return; opened again, it shows the new status.
            app.activity().onBackPressed();
            // Reopening Appraisal from the menu loads the list again, so it shows the status the
            // save produced.
            ExitSteps.tap(app, R.id.menuRV, "Appraisal");
            see(app, "Anita Sharma");
            app.waitFor(() -> !app.texts().contains("Manager Rating Pending"));
        }
    }

    @Test
    public void aScaleWithAFractionalTopTakesARatingBelowIt() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            // Sets the company's ScoreEnd to 4.5 in the store before the details screen fetches
            // it. A rating of 4 lies below that top and must not be flagged.
            app.server.store().first("appraisalSettings", "CompanyId", 1).addProperty("ScoreEnd", 4.5);
            ExitSteps.open(app, "My Approvals", "Appraisal");
            see(app, "Manager Rating Completed");
            app.click("Anita Sharma");
            app.open(ManagerRatingDetailsActivity.class);
            see(app, "Q2");
            EditText q1 = ((RecyclerView) app.view(R.id.rv_employee_entry)).getChildAt(0).findViewById(R.id.et_rating);
            q1.setText("4");
            // A null error means 4 was accepted against the fractional top.
            assertEquals(null, q1.getError());
        }
    }

    @Test
    public void aQuadrantRatingPickedFromTheListAndClearedIsNotSent() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            // The ratings are picked from the band list instead of typed.
            Steps.<JsonObject>amend(app, "Modules/Appraisal/ApiManagerAppraisal/ApiGetAppraisalDataForRating", true,
                    reply -> reply.getAsJsonObject("data").addProperty("RatingMethodList", true));
            ExitSteps.open(app, "My Approvals", "Appraisal");
            see(app, "Manager Rating Completed");
            app.click("Anita Sharma");
            app.open(ManagerRatingDetailsActivity.class);
            see(app, "Q2");
            RecyclerView quadrants = app.view(R.id.rv_employee_entry);
            // For each of the two quadrants, clicking its spinner opens a popup, and item 0 of the
            // popup's ListView is clicked to pick the first band.
            for (int i = 0; i < 2; i++) {
                app.click(quadrants.getChildAt(i).findViewById(R.id.spinner_rating));
                ((ListView) Shadows.shadowOf(app.app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
            }
            // Clearing Q1's spinner undoes its pick, which leaves Q1 unrated while Q2 keeps its
            // band.
            app.click(quadrants.getChildAt(0).findViewById(R.id.lay_clear_spinner));
            app.click(R.id.btn_save);
            // Q1's cleared rating is not sent, so the server asks for it.
            toast(app, "Rate every quadrant between 1 and 5");
        }
    }

    @Test
    public void theRatingListShowsEachAssociateOnce() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.open(app, "My Approvals", "Appraisal");
            // Waits until the ApiGetDataForManagerRating request is answered before looking for
            // the rows it fills.
            answered(app, "ApiGetDataForManagerRating");
            // His two associates, each listed once.
            ExitSteps.waitRow(app, R.id.rv_emp_rating, "Anita Sharma");
            ExitSteps.waitRow(app, R.id.rv_emp_rating, "Kiran Rao");
            // The adapter's count covers all items, not only the visible ones, so 2 proves that
            // neither associate is repeated.
            assertEquals(2, ((RecyclerView) app.view(R.id.rv_emp_rating)).getAdapter().getItemCount());
        }
    }

    /** The overall remarks field, below the list (whose rows have remarks fields of their own). */
    private static EditText remarks(Activity details) {
        // The parent of swipeToRefresh is the screen's layout. Only its direct children are
        // scanned, so et_remarks fields nested in list rows never match.
        ViewGroup screen = (ViewGroup) details.findViewById(R.id.swipeToRefresh).getParent();
        for (int i = 0; i < screen.getChildCount(); i++)
            if (screen.getChildAt(i).getId() == R.id.et_remarks) return (EditText) screen.getChildAt(i);
        // Fails the test when the screen has no direct et_remarks child.
        throw new AssertionError("No remarks field");
    }
}
