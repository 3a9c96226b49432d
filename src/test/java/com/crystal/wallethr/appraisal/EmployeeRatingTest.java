/*
 * Drives the employee self-rating screens under Robolectric. Each test logs in as emp1, opens My
 * Requests then Employee Rating, and works on either the open period row or the closed one. A save
 * that succeeds is checked by reading the appraisal record back from the server's store. A refused
 * save is checked by its toast and by the server's call log. The static helpers rate and rowOf
 * only see the rows a RecyclerView has laid out, so every test first waits for the expected rows
 * before touching them; ManagerRatingTest reuses rate.
 */
package com.crystal.wallethr.appraisal;

import static com.crystal.wallethr.exit.ExitSteps.field;
import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.stored;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.EmployeeRatingDetailsActivity;
import com.crystal.wallethr.exit.ExitSteps;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An employee rates himself for the open period (My Requests, Employee Rating) and views a closed one. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeRatingTest {

    /**
     * Period labels as the list shows them, with the half in brackets. rowOf needs the whole label
     * to match exactly, while the period picker in the third test is clicked by the label without
     * the bracketed half.
     */
    private static final String OPEN = "Oct 2024 - Mar 2025[H2]", CLOSED = "Apr - Sep 2024[H1]";

    @Test
    public void theEmployeeRatesKrasAndCompetenciesAndDropsAnAttachment() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            ExitSteps.open(app, "My Requests", "Employee Rating");
            // Waiting for the closed period shows the list has loaded. rowOf does not wait, and it
            // fails at once if the row is not yet there.
            see(app, CLOSED);
            rowOf(app, R.id.rv_emp_rating, OPEN).findViewById(R.id.iv_edit).performClick();
            Activity details = app.open(EmployeeRatingDetailsActivity.class);
            // rate indexes children 0 and 1 directly, so both KRA rows must be laid out before it
            // is called.
            app.waitFor(() -> ((RecyclerView) app.view(R.id.rv_employee_entry)).getChildCount() == 2);
            see(app, "release-notes.pdf");
            // With no ratings typed, the save is refused with the validation toast and nothing is
            // sent.
            app.click(R.id.btn_save);
            toast(app, app.app.getString(R.string.validation_rating));

            RecyclerView kras = app.view(R.id.rv_employee_entry);
            // Cancelling the first KRA's attachment here is what makes its stored Attachments
            // array empty in the check below.
            kras.getChildAt(0).findViewById(R.id.iv_cancel_attachment).performClick();
            rate(kras, "4", "3");
            // The competency tab fills its own list, hence a second wait for two rows before
            // rating it.
            app.click(R.id.rb_competency);
            app.waitFor(() -> ((RecyclerView) app.view(R.id.rv_competency_entry)).getChildCount() == 2);
            rate(app.view(R.id.rv_competency_entry), "4", "5");
            app.click(R.id.btn_save);
            ExitSteps.back(app, details);

            // Looks the saved appraisal up in the server store by its AssociateAppraisalId.
            JsonObject appraisal = stored(app, "appraisals", "AssociateAppraisalId", "b1000000-0000-0000-0000-000000000201");
            assertTrue(appraisal.get("SelfRated").getAsBoolean());
            assertEquals("3", field(appraisal, "KRAs", 1, "AssociateRating"));
            assertEquals("5", field(appraisal, "Competencys", 1, "AssociateRating"));
            // The first KRA's attachment was cancelled before the save, so it is stored with an
            // empty Attachments array.
            assertEquals(0, appraisal.getAsJsonArray("KRAs").get(0).getAsJsonObject().getAsJsonArray("Attachments").size());
            // Back on the list, the saved period now awaits the manager.
            see(app, "Manager Rating Pending");
        }
    }

    @Test
    public void aSelfRatingAboveTheScaleIsNotSent() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            ExitSteps.open(app, "My Requests", "Employee Rating");
            see(app, CLOSED);
            rowOf(app, R.id.rv_emp_rating, OPEN).findViewById(R.id.iv_edit).performClick();
            app.open(EmployeeRatingDetailsActivity.class);
            app.waitFor(() -> ((RecyclerView) app.view(R.id.rv_employee_entry)).getChildCount() == 2);
            // 8 in the first KRA is above the scale, so the save is refused with the KRA error.
            rate(app.view(R.id.rv_employee_entry), "8", "3");
            app.click(R.id.btn_save);
            toast(app, app.app.getString(R.string.error_rating_kra));
            // Only row 0 is retyped as 4, and row 1 keeps its 3, so the KRAs pass and the
            // competency check is reached.
            rate(app.view(R.id.rv_employee_entry), "4");
            app.click(R.id.rb_competency);
            app.waitFor(() -> ((RecyclerView) app.view(R.id.rv_competency_entry)).getChildCount() == 2);
            // 8 in the second competency is above the scale, so the save is refused with the
            // competency error.
            rate(app.view(R.id.rv_competency_entry), "4", "8");
            app.click(R.id.btn_save);
            toast(app, app.app.getString(R.string.error_rating_competency));
            // No request path ends in /AssociateRating, so neither refused save reached the
            // server.
            assertFalse(app.server.calls().stream().anyMatch(c -> c.endsWith("/AssociateRating")));
        }
    }

    @Test
    public void aRatedPeriodIsViewedAndAnotherPickedFromThePeriods() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            ExitSteps.open(app, "My Requests", "Employee Rating");
            see(app, CLOSED);
            // Tapping the closed period's label, not its edit icon, opens that rated period; its
            // Q2 row appears below.
            app.click(CLOSED);
            app.open(EmployeeRatingDetailsActivity.class);
            see(app, CLOSED);
            see(app, "Q2");
            // The picker lists labels without the bracketed half. Choosing the open period swaps
            // the header and drops the closed period's Q2 row.
            app.click(R.id.appraisal_period_type);
            app.click("Oct 2024 - Mar 2025");
            see(app, OPEN);
            app.waitFor(() -> !app.texts().contains("Q2"));
        }
    }

    @Test
    public void aRatedPeriodOpensWhenThePeriodsComeAfterTheScreen() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            ExitSteps.open(app, "My Requests", "Employee Rating");
            see(app, CLOSED);
            // A slow network: the periods come after the details screen is first laid out.
            CountDownLatch laidOut = new CountDownLatch(1);
            // The one-slot array lets the lambda reach what server.on returns, and the lambda
            // hands the call on to it after the wait.
            StubServer.Handler[] periods = new StubServer.Handler[1];
            periods[0] = app.server.on("Modules/Appraisal/ApiAssociateRating/ApiGetAppraisalPeriod", call -> {
                // Holds the periods reply for up to 10 seconds. The await result is ignored, so a
                // missed countDown only delays the reply.
                laidOut.await(10, TimeUnit.SECONDS);
                return periods[0].handle(call);
            });
            app.click(CLOSED);
            app.open(EmployeeRatingDetailsActivity.class);
            // Released only once the details screen is open, so the periods arrive after its first
            // layout, and Q2 must still appear.
            laidOut.countDown();
            see(app, "Q2");
        }
    }

    /** Types the ratings into the rows of a rating list, in order. */
    static void rate(RecyclerView list, String... ratings) {
        // Row i gets ratings[i]. With fewer ratings than rows, the later rows keep their text.
        // With more ratings, getChildAt returns null past the laid-out rows and the call throws.
        for (int i = 0; i < ratings.length; i++)
            ((TextView) list.getChildAt(i).findViewById(R.id.et_rating)).setText(ratings[i]);
    }

    /**
     * Returns the first laid-out row whose tv_period text equals text exactly. Rows without a
     * tv_period view are skipped, and rows scrolled off screen are never searched.
     */
    static View rowOf(AppDriver app, int listId, String text) {
        RecyclerView list = app.view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_period) != null && text.contentEquals(((TextView) row.findViewById(R.id.tv_period)).getText()))
                return row;
        }
        // Fails the test when no laid-out row matches.
        throw new AssertionError("No row " + text);
    }
}
