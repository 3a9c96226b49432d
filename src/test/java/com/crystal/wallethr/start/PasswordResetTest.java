/*
 * Covers two password changes against the AppDriver's server: the forgot-password flow of
 * username, OTP and new password, and the forced change of an expired password at login. Results
 * are checked in the server's associates records through the associate helper. The expired test
 * also edits that record before login.
 */
package com.crystal.wallethr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.crystal.wallethr.NewScreens_March_2022.NewPasswordActivity;
import com.crystal.wallethr.NewScreens_March_2022.ResetOtpScreenActivity;
import com.crystal.wallethr.NewScreens_March_2022.ResetPasswordActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.LoginActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password (OTP, new password) and the change of an expired password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Test
    public void aForgottenPasswordIsResetWithTheMailedOtp() {
        try (AppDriver app = AppDriver.start()) {
            app.launch().connect(app.server.baseUrl()).click(R.id.forgotpass);
            app.open(ResetPasswordActivity.class);
            // Next with an empty username sets a field error on et_username instead of moving on.
            app.click(R.id.btn_next);
            assertEquals("This field is required", String.valueOf(((EditText) app.view(R.id.et_username)).getError()));
            app.type(R.id.et_username, "E101").click(R.id.btn_next);

            app.open(ResetOtpScreenActivity.class);
            // A two-digit code is refused with a toast. The real code is then read from the
            // server's otps store for E101.
            app.type(R.id.et_otp, "12").click(R.id.btn_verify);
            assertEquals("OTP is required", app.toast());
            String otp = app.server.store().first("otps", "AssociateCode", "E101").get("UserOTP").getAsString();
            app.type(R.id.et_otp, otp).click(R.id.btn_verify);

            app.open(NewPasswordActivity.class);
            // The new password goes in the body, not in the address that logs keep.
            List<String> inAddress = new ArrayList<>();
            // Collects the query keys of each reset call, so the new password can be checked
            // against the request address.
            StubServer.Handler[] reset = new StubServer.Handler[1];
            reset[0] = app.server.on("Account/MobileResetPassword", false, call -> {
                inAddress.addAll(call.query.keySet());
                return reset[0].handle(call);
            });
            // Passwords that do not match set an error on the confirm field and keep this screen.
            app.type(R.id.et_new_passoword, "Welcome@123").type(R.id.et_confirm_password, "Welcome@124").click(R.id.btn_next);
            assertEquals("Your password and confirmation password do not match",
                    String.valueOf(((EditText) app.view(R.id.et_confirm_password)).getError()));
            app.type(R.id.et_confirm_password, "Welcome@123").click(R.id.btn_next);

            // Success returns to login with a toast, and the server's record holds the new
            // password.
            app.open(LoginActivity.class);
            assertEquals(app.app.getString(R.string.password_change_successful), app.toast());
            assertEquals("Welcome@123", associate(app, "emp1").get("Password").getAsString());
            // No query parameter may be named NewPassword.
            assertFalse(inAddress.toString(), inAddress.contains("NewPassword"));
        }
    }

    @Test
    public void anExpiredPasswordIsChangedBeforeLogin() {
        try (AppDriver app = AppDriver.start()) {
            // Marking the record expired in the server's store makes login lead to the
            // change-password form.
            associate(app, "emp1").addProperty("PasswordExpired", true);
            app.launch().connect(app.server.baseUrl()).login(AppDriver.COMPANY, "emp1", AppDriver.PASSWORD);
            // The form is awaited through its old password field.
            app.waitFor(() -> app.activity().findViewById(R.id.et_old_password) != null);

            app.type(R.id.et_old_password, AppDriver.PASSWORD).type(R.id.et_new_passoword, "Secret@12")
                    .type(R.id.et_confirm_password, "Secret@13").click(R.id.btn_reset);
            // A mismatch here gives a toast, not a field error as in the forgot flow.
            assertEquals(app.app.getString(R.string.password_mismatch), app.toast());

            // All three fields are typed again before the second try.
            app.type(R.id.et_old_password, AppDriver.PASSWORD).type(R.id.et_new_passoword, "Secret@12")
                    .type(R.id.et_confirm_password, "Secret@12").click(R.id.btn_reset);
            app.waitFor(() -> "Password changed successfully".equals(app.toast()));
            assertEquals("Secret@12", associate(app, "emp1").get("Password").getAsString());
            // Besides storing the new password, the server must clear the expired flag.
            assertFalse(associate(app, "emp1").get("PasswordExpired").getAsBoolean());
        }
    }

    private static JsonObject associate(AppDriver app, String user) {
        // Returns the first associates record whose UserName matches.
        return app.server.store().first("associates", "UserName", user);
    }
}
