/*
 * Drives the app under Robolectric from its launcher screen through connecting to a server address
 * and then logging in, and checks each step against the AppDriver's server and the local database.
 * Each test opens its own AppDriver in try-with-resources, so it is closed when the test ends.
 * Both tests dismiss each error dialog before the next attempt on the same screen.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server screen and the login screen, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class ConnectAndLoginTest {

    @Test
    public void anAddressGivesTheCompanyListWhichIsSaved() {
        try (AppDriver app = AppDriver.start()) {
            // An empty address is expected to bring up the empty-URL string in a dialog.
            app.launch().connect("");
            assertTrue(app.texts().contains(app.app.getString(R.string.url_cant_be_empty)));
            app.dialog().dismiss();

            // The driver's own server address must give a spinner of two entries, the second being
            // the named company. It must also leave two CompanyItemModel rows saved locally.
            app.connect(app.server.baseUrl());
            Spinner companies = app.view(R.id.spn_company_names);
            assertEquals(2, companies.getCount());
            assertEquals("Crystal Labs Pvt Ltd", String.valueOf(companies.getItemAtPosition(1)));
            assertEquals(2, WalletDatabase.getHelper(app.app).getTableHelper(CompanyItemModel.class).getList(null, null, null, null).size());
        }
    }

    @Test
    public void loginShowsTheServersMessageAndRegistersTheDevice() {
        try (AppDriver app = AppDriver.start()) {
            // Login is tried three times on one screen: with empty fields, with a wrong password,
            // then with the driver's password. Each message is awaited with waitFor rather than
            // read at once.
            app.launch().connect(app.server.baseUrl()).login(AppDriver.COMPANY, "", "");
            String empty = "Please enter the username and password";
            app.waitFor(() -> app.texts().contains(empty));
            app.dialog().dismiss();

            app.login(AppDriver.COMPANY, "emp1", "wrong");
            app.waitFor(() -> app.texts().contains("Invalid username or password"));
            app.dialog().dismiss();

            // Only the good login reaches PasscodeActivity. The registrations are counted from the
            // server store's gcmRegistrations records for emp1.
            app.login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD).open(PasscodeActivity.class);
            // The token goes to the server twice, for the app and for the task manager.
            assertEquals(2, app.server.store().where("gcmRegistrations", "UserName", "emp1").size());
        }
    }
}
