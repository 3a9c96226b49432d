/*
 * Verifies a six-character one-time code in the forgot-password flow. The company id and employee
 * code come from the launching intent and are reused in both server calls. The resend link
 * requests a new code, and the verify button posts the entered code. processFinish tells the
 * replies apart by URL. A successful verification forwards the company id, associate code and
 * confirmation code from the reply to NewPasswordActivity, while a resend shows a toast.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PinEntryEditText;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;

import org.json.JSONObject;

public class ResetOtpScreenActivity extends AppCompatActivity implements URLConnectionListener {

    public final static String TAG = "ResetOtpScreenActivity";
    TextView txt_not_received, txt_sub_title;
    PinEntryEditText txtPinEntry;
    Button btn_verify;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * These come from the launch extras Company and EmpId and keep these defaults when none are
     * passed.
     */
    int CompanyId_ = 0;
    String EmpId_ = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_otp_screen);

        initialize();
        setupWidgets();
    }

    private void initialize() {
        txt_not_received = findViewById(R.id.txt_not_received);
        txt_sub_title = findViewById(R.id.txt_sub_title);
        txtPinEntry = findViewById(R.id.et_otp);
        btn_verify = findViewById(R.id.btn_verify);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                CompanyId_ = extras.getInt("Company");
                EmpId_ = extras.getString("EmpId");
            }
        } catch (Exception ex) {
            CrystalLog.d(TAG, ex.getMessage() + "");
        }
    }

    private void setupWidgets() {

        try {
            sign_up_text_color_change();
            not_received_event();
            pin_text_changed();
            btn_verify_event();
        } catch (Exception e) {

        }
    }

    private void not_received_event() {
        try {
            txt_not_received.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A GET request with both identifiers in the query. processFinish only
                    // acknowledges its reply with a toast.
                    Common.getConnection(ResetOtpScreenActivity.this, "/Account/GenerateMobileOTPForgotPassword?" +
                            "CompanyId=" + CompanyId_ + "&AssociateCode=" + EmpId_, true);
                }
            });
        } catch (Exception ex) {
            CrystalLog.e(TAG, "not_received_event Error", ex);
        }
    }

    private void pin_text_changed() {
        try {
            txtPinEntry.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
        } catch (Exception e) {

        }
    }

    private void sign_up_text_color_change() {

        try {
            // Builds two colour runs, grey for the prompt and black for the resend word.
            // Html.fromHtml turns the font tags into styled text for the TextView.
            String htmlString = "<font color='#ACA8A8'>" + getResources().getString(R.string.otp_not_received) + " </font> <font color='#000'> " + getResources().getString(R.string.otp_resend) + " <font>";
            txt_not_received.setText(Html.fromHtml(htmlString));

            // The subtitle uses the same styling, with grey, black and grey pieces taken from
            // three string resources.
            String htmlString_sub = "<font color='#ACA8A8'>" + getResources().getString(R.string.otp_sub_title_1) + "</font> <font color='#000'>" + getResources().getString(R.string.otp_sub_title_2) + "</font> <font color='#ACA8A8'> " + getResources().getString(R.string.otp_sub_title_3) + " <font>";
            txt_sub_title.setText(Html.fromHtml(htmlString_sub));
        } catch (Exception e) {

        }
    }

    private void btn_verify_event() {
        try {
            btn_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String OTP = txtPinEntry.getText().toString().trim();

                        // Exactly six characters are required after trimming, so five or seven
                        // both show the toast and nothing is sent. The check does not test whether
                        // the characters are digits.
                        if (OTP.length() != 6)
                        {
                            Toast.makeText(getApplicationContext(),"OTP is required",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Common.hideSoftKeyboard(ResetOtpScreenActivity.this);
                            // The entered code goes in the query string and the body is empty. The
                            // reply is handled in processFinish.
                            Common.postConnection(ResetOtpScreenActivity.this,
                                    "/Account/UpdateMobileOTPForgotPassword?" + "CompanyId=" + CompanyId_ +
                                    "&AssociateCode=" + EmpId_ + "&UserOTP=" + OTP,"",true);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
            CrystalLog.e(TAG, "btn_verify_event Error", ex);
        }
    }

    @Override
    public void processFinish(String url_name, int status, String response) {

        Log.d(TAG, "processFinish ->" + url_name + " -> " + status + " -> " + response);

        // Replies with any status other than 200 are only logged above; no message is shown to the
        // user.
        if (status == 200)
        {
            if (url_name.contains("/Account/UpdateMobileOTPForgotPassword"))
            {

                try 
                {
                    // optInt and optString give 0 and an empty string for missing fields. In that
                    // case the next screen still opens and builds its reset URL from those
                    // defaults.
                    JSONObject jsonObject = new JSONObject(response);
                    int CompanyId = jsonObject.optInt("CompanyId");
                    String AssociateCode = jsonObject.optString("AssociateCode");
                    String UserOTP = jsonObject.optString("UserOTP");
                    String ConfirmationCode = jsonObject.optString("ConfirmationCode");

                    Intent intent = new Intent(ResetOtpScreenActivity.this,NewPasswordActivity.class);
                    Bundle mBundle = new Bundle();
                    // These keys are the ones NewPasswordActivity reads from its extras, so
                    // renaming a key on only one side breaks the hand-off.
                    mBundle.putInt("Company", CompanyId);
                    mBundle.putString("EmpId", AssociateCode);
                    mBundle.putString("ConfirmationCode", ConfirmationCode);
                    intent.putExtras(mBundle);
                    // This screen is not finished, so pressing back on the password screen returns
                    // here.
                    startActivity(intent);
                } catch (Exception ex) {
                }

            }
            else if(url_name.contains("/Account/GenerateMobileOTPForgotPassword"))
            {
                Toast.makeText(getApplicationContext(),"Otp Resend successfully",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
