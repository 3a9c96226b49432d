/*
 * Lets the user choose a new password at the end of the forgot-password flow. It reads the company
 * id, employee code and confirmation code from the launching intent. When the button is tapped it
 * checks the two password fields and posts the new password to the reset endpoint. The reply comes
 * back through processFinish, which on HTTP 200 shows a success toast and opens the login screen.
 * Pressing back twice within two seconds finishes this activity and the ones below it that share
 * its affinity.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.ui.activities.LoginActivity;
import com.google.android.material.button.MaterialButton;

import org.json.JSONObject;

import java.util.Collections;

public class NewPasswordActivity extends AppCompatActivity implements URLConnectionListener {
    public static final String TAG = "NewPasswordActivity";
    EditText et_new_password,et_confirmPassword;
    MaterialButton btn_next;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * These hold the values from the launch extras; when the intent carries no extras they keep
     * these defaults and go into the reset URL as they are.
     */
    int CompanyId_ = 0;
    String EmpId_ = "";
    String ConfirmationCode= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        initialize();
        setupWidgets();
    }

    private void initialize() {
        try{
            et_new_password = findViewById(R.id.et_new_passoword);
            et_confirmPassword = findViewById(R.id.et_confirm_password);
            btn_next = findViewById(R.id.btn_next);

            try {
                // The keys Company, EmpId and ConfirmationCode must match the ones
                // ResetOtpScreenActivity puts in its bundle before starting this screen.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    CompanyId_ = extras.getInt("Company");
                    EmpId_ = extras.getString("EmpId");
                    ConfirmationCode = extras.getString("ConfirmationCode");
                }
            }
            catch (Exception ex)
            {
                CrystalLog.d(TAG,ex.getMessage() + "");
            }
        }
        catch (Exception ex)
        {
            CrystalLog.d(TAG,ex.getMessage() + "");
        }

    }

    private void setupWidgets() {
        btn_submit_event();
    }

    private void btn_submit_event() {
        try{
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = et_confirmPassword.getText().toString();
                    String new_password = et_new_password.getText().toString();
                    // Checks run in a fixed order and stop at the first failure, so only one field
                    // shows an error. With both fields empty, the new-password field is flagged.
                    // With abcd1234 and abcd123, the confirm field gets the mismatch error. With
                    // abc in both, the length rule flags the new-password field.
                    if (new_password.equals("") ||  new_password.length() == 0 ||
                            TextUtils.isEmpty(new_password)) {
                        et_new_password.setError("This field is required");
                        et_new_password.requestFocus();
                    }
                    else if (password.equals("") ||  password.length() == 0 ||
                            TextUtils.isEmpty(password)) {
                        et_confirmPassword.setError("This field is required");
                        et_confirmPassword.requestFocus();
                    }
                    else if (!new_password.equals(password))
                    {
                        et_confirmPassword.setError("Your password and confirmation password do not match");
                        et_confirmPassword.requestFocus();
                    }
                    else if (new_password.toString().length() < 8) {
                        et_new_password.setError("Min 8 alphanumeric characters ");
                        et_new_password.requestFocus();
                    }
                    else {
                        Common.hideSoftKeyboard(NewPasswordActivity.this);
                        // The identifiers travel in the query string, while the password goes in a
                        // JSON body holding a single NewPassword key. The reply is handled in
                        // processFinish.
                        Common.postConnection(NewPasswordActivity.this,
                                "/Account/MobileResetPassword?CompanyId=" + CompanyId_ +
                                        "&AssociateCode=" + EmpId_ + "&id=" + ConfirmationCode, new JSONObject(Collections.singletonMap("NewPassword", new_password)).toString(), true);
                    }
                }
            });
        }
        catch (Exception e)
        {
            CrystalLog.d(TAG,e.getMessage() + "");
        }
    }

    @Override
    public void processFinish(String url_name, int status, String response) {
        // Replies with any status other than 200, and any other URL, are ignored, so the user
        // stays on this screen with no message.
        if (status == 200)
        {
            if(url_name.contains("/Account/MobileResetPassword")){

                try{
                    // The reply must parse as a JSON object. Otherwise the exception is logged and
                    // neither the toast nor the navigation happens.
                    JSONObject jsonObject = new JSONObject(response);
                    int CompanyId = jsonObject.optInt("CompanyId");
                    String AssociateCode = jsonObject.optString("AssociateCode");
                    String ConfirmationCode = jsonObject.optString("ConfirmationCode");

                    Util.showToast(this, getString(R.string.password_change_successful), Toast.LENGTH_LONG);
                    Intent i = new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                catch (Exception ex){
                    CrystalLog.d(TAG,"error api return ->" + ex.getMessage());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The first press arms the flag and shows a hint. A second press before the 2000 ms reset
        // runs calls the default back handling and then finishAffinity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            ActivityCompat.finishAffinity(this);
            return;

        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getApplicationContext(), "Tap again to Exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }
}
