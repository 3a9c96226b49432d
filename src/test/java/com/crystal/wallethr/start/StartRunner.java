package com.crystal.wallethr.start;

import com.crystal.wallethr.NewScreens_March_2022.LoadingActivity;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README, "Start"): starts the stub server and runs the app under Robolectric
 * from the launcher activity, printing the texts shown on each screen it reaches. Settings, as
 * system properties: start.server (address typed into the server screen; the stub server started
 * here when not given), start.company, start.user, start.password and start.pin. Its name keeps it
 * out of the normal test run; it runs when named with -Dtest=StartRunner.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void run() {
        try (AppDriver app = AppDriver.start()) {
            String server = System.getProperty("start.server", app.server.baseUrl());
            String pin = System.getProperty("start.pin", AppDriver.PIN);
            System.out.println("Stub server at " + app.server.baseUrl());
            app.launch();
            print(app);
            app.connect(server);
            print(app);
            app.login(System.getProperty("start.company", AppDriver.COMPANY),
                    System.getProperty("start.user", "emp1"), System.getProperty("start.password", AppDriver.PASSWORD));
            app.open(PasscodeActivity.class);
            print(app);
            app.passcode(pin).passcode(pin);
            app.open(LoadingActivity.class);
            print(app);
            app.open(DashboardActivity.class);
            print(app);
            app.firstSync();
            print(app);
            System.out.println("Drawer: " + app.drawerItems());
        }
    }

    private static void print(AppDriver app) {
        System.out.println("== " + app.activity().getClass().getSimpleName() + ": " + app.texts());
    }
}
