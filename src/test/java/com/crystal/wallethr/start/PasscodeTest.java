/*
 * Walks the passcode screen through two logins of emp1: the first sets the code by typing it
 * twice, and the second must unlock with it. Titles and the attempts line are compared with the
 * app's string resources through the text helper. The forgotten-code path goes back through the
 * login screen, after which the passcode screen starts over at its set title.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.crystal.wallethr.NewScreens_March_2022.LoadingActivity;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The passcode is set twice on the first login and unlocks the next one; a wrong code is refused,
 * and a forgotten one is set again only after the password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    @Test
    public void thePasscodeIsSetThenUnlocks() {
        try (AppDriver app = AppDriver.start()) {
            app.launch().connect(app.server.baseUrl()).login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD);
            app.open(PasscodeActivity.class);
            // With no code set yet the title asks to set one, and after one entry it asks for the
            // second.
            assertEquals(app.app.getString(R.string.pinlock_settitle), text(app, R.id.title));
            app.passcode(AppDriver.PIN);
            assertEquals(app.app.getString(R.string.pinlock_secondPin), text(app, R.id.title));
            app.passcode(AppDriver.PIN);
            // Two matching entries move on to LoadingActivity.
            app.open(LoadingActivity.class);

            // The second launch goes straight to login without a connect step.
            app.launch().login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD);
            app.open(PasscodeActivity.class);
            // A code other than the one set shows the wrong-pin text in the attempts view and
            // keeps the screen open.
            app.passcode("9999");
            assertEquals(app.app.getString(R.string.pinlock_wrongpin), text(app, R.id.attempts));
            assertFalse(app.activity().isFinishing());
            app.passcode(AppDriver.PIN);
            app.open(LoadingActivity.class);
        }
    }

    @Test
    public void aForgottenPasscodeIsSetAgainAfterThePassword() {
        try (AppDriver app = AppDriver.start()) {
            app.launch().connect(app.server.baseUrl()).login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD);
            app.open(PasscodeActivity.class);
            app.passcode(AppDriver.PIN).passcode(AppDriver.PIN);
            app.open(LoadingActivity.class);

            app.launch().login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD);
            Activity locked = app.open(PasscodeActivity.class);
            // ResetPin after a wrong code finishes the locked screen and leads to the login
            // screen.
            app.passcode("9999").click(R.id.ResetPin);
            assertTrue(locked.isFinishing());
            app.open(LoginActivity.class);
            // The password field can appear later, so it is awaited before logging in again.
            app.waitFor(() -> app.activity().findViewById(R.id.et_password) != null);
            app.login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD);
            app.open(PasscodeActivity.class);
            // After the reset the passcode screen asks for a new code to be set, as on a first
            // login.
            assertEquals(app.app.getString(R.string.pinlock_settitle), text(app, R.id.title));
        }
    }

    private static String text(AppDriver app, int id) {
        // Reads a TextView's text by id as a String. String.valueOf turns a null text into "null"
        // instead of throwing.
        return String.valueOf(((TextView) app.view(id)).getText());
    }
}
