/*
 * Fills in the ticket and hotel bookings of the first leg of plan 1002 (Chennai to Mumbai) under
 * Request Status, Travel, then checks what was stored on that leg. The first test saves both
 * bookings, each with an attached PDF. The second test feeds a hotel invoice through a content Uri
 * that has no file path and checks the uploaded bytes. Both attach helpers go through the screen's
 * file list: they tap its last row, pick the file and wait until the list holds two rows.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.fragments.my.HotelBookingDetailsActivity;
import com.crystal.wallethr.travel.ui.fragments.my.TravelTicketDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The traveller books the ticket and the hotel of an approved plan's leg (Request Status, Travel). */
@RunWith(RobolectricTestRunner.class)
public class TravelBookingTest {

    @Test
    public void theTravellerEntersTheTicketAndTheHotelOfALeg() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "Request Status", "Travel");

            app.click("Ticket Booking");
            // The leg is found by its from and to names; the details screen it opens shows the
            // plan's purpose.
            TravelSteps.tap(app, R.id.rv_travel_booking, "Chennai", "Mumbai");
            Activity ticket = app.open(TravelTicketDetailsActivity.class);
            TravelSteps.see(app, "Training");
            // Saving with no departure date is refused with a toast before any dates are picked.
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Select departure date");
            TravelSteps.pickDate(app, R.id.dp_departure_date, TravelSteps.date(2026, 12, 28));
            TravelSteps.pickDate(app, R.id.dp_arrival_date, TravelSteps.date(2026, 12, 28));
            app.type(R.id.et_arrival_details, "AI 571, seat 12A");
            // This is called once, before the first attachment; the hotel attachment later in the
            // same run does not call it again.
            TravelSteps.allowFiles(app);
            attach(app, "ticket.pdf");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Ticket booking details saved");
            TravelSteps.back(app, ticket);

            app.click("Hotel Booking");
            TravelSteps.tap(app, R.id.rv_travel_hotel_booking, "Chennai", "Mumbai");
            Activity hotel = app.open(HotelBookingDetailsActivity.class);
            TravelSteps.see(app, "Training");
            TravelSteps.pickDate(app, R.id.dp_check_in_date, TravelSteps.date(2026, 12, 28));
            TravelSteps.pickDate(app, R.id.dp_check_out_date, TravelSteps.date(2026, 12, 30));
            app.type(R.id.et_checkout_details, "Sea View Hotel, room 210");
            attach(app, "invoice.pdf");
            app.click(R.id.btn_save);
            TravelSteps.toast(app, "Hotel booking details saved");
            TravelSteps.back(app, hotel);

            JsonObject plan = TravelSteps.stored(app, "travelPlans", "TravelPlanID", 1002);
            // Both bookings land on details[0], the same leg that was tapped on both lists.
            assertTrue(plan.getAsJsonArray("details").get(0).getAsJsonObject().get("IsTicketBooked").getAsBoolean());
            assertEquals("AI 571, seat 12A", TravelSteps.field(plan, "details", 0, "ArrivalDetails"));
            assertTrue(TravelSteps.field(plan, "details", 0, "DepartureDate").startsWith("2026-12-28"));
            JsonArray tickets = plan.getAsJsonArray("details").get(0).getAsJsonObject().getAsJsonArray("TicketAttachments");
            assertEquals(1, tickets.size());
            // The stored attachment name ends with the picked file name after an underscore, so
            // only the suffix is checked.
            assertTrue(tickets.get(0).getAsString().endsWith("_ticket.pdf"));
            assertTrue(plan.getAsJsonArray("details").get(0).getAsJsonObject().get("IsHotelBooked").getAsBoolean());
            assertEquals("Sea View Hotel, room 210", TravelSteps.field(plan, "details", 0, "CheckOutDetails"));
            assertTrue(TravelSteps.field(plan, "details", 0, "CheckOutDate").startsWith("2026-12-30"));
        }
    }

    @Test
    public void aHotelInvoiceFromAProviderWithoutAPathIsUploaded() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "Request Status", "Travel");
            app.click("Hotel Booking");
            TravelSteps.tap(app, R.id.rv_travel_hotel_booking, "Chennai", "Mumbai");
            app.open(HotelBookingDetailsActivity.class);
            TravelSteps.see(app, "Training");
            // As most providers hand a file over: a content address with a name and a size, but no DATA path. Its
            // bytes come as a plain stream, as Robolectric cannot close a provider's file descriptor on this JDK.
            File invoice = new File(TravelSteps.file(app, "invoice.pdf", "%PDF-1.4 invoice").getPath());
            // The authority string has to match the app's file provider for getUriForFile to
            // resolve the file.
            Uri content = FileProvider.getUriForFile(app.app, "com.crystal.wallethr.fileprovider", invoice);
            shadowOf(app.app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("%PDF-1.4 invoice".getBytes()));
            attach(app, content);
            // The stored Content is Base64, so decoding it must give back exactly the bytes of the
            // registered stream.
            assertEquals("%PDF-1.4 invoice", new String(Base64.getDecoder().decode(
                    TravelSteps.stored(app, "travelFiles", "FileName", "invoice.pdf").get("Content").getAsString())));
        }
    }

    private static void attach(AppDriver app, String name) {
        // Each file gets content of "%PDF-1.4 " plus its own name, so "ticket.pdf" holds "%PDF-1.4
        // ticket.pdf".
        attach(app, TravelSteps.file(app, name, "%PDF-1.4 " + name));
    }

    /** Uploads a file of the device through the booking's attachment field; the field then lists it above its add row. */
    private static void attach(AppDriver app, Uri file) {
        ListView files = app.view(R.id.files_list_field);
        // The add row is the list's last item, so with count n the click goes to position n - 1.
        files.performItemClick(null, files.getAdapter().getCount() - 1, 0);
        TravelSteps.pickFiles(app, file);
        TravelSteps.toast(app, app.app.getString(R.string.progress_bar_file_uploaded));
        // A count of 2 means one file row plus the add row; this assumes the list held only the
        // add row before the attach.
        app.waitFor(() -> files.getAdapter().getCount() == 2);
    }
}
