/*
 * Drives the first step of a password reset. onCreate fills a company spinner from the local
 * database and wires the Next button to sendOtp. sendOtp validates the chosen company and the
 * typed code, stores them in fields and sends the OTP request. processFinish, called back with the
 * server reply, opens the OTP screen only on a 200 answer to that request, passing the stored
 * values along.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * First step of "forgot password", opened from the login screen. The user picks the company and
 * enters the associate code; the server sends an OTP, and ResetOtpScreenActivity takes the same
 * company and code ("Company", "EmpId") to verify it.
 */
public class ResetPasswordActivity extends AppCompatActivity implements URLConnectionListener {
    public static final String TAG = "ResetPasswordActivity";

    /**
     * CompanyId_ and EmpId_ hold the values of the last request sent, so processFinish can forward
     * them.
     */
    Spinner spn_company;
    EditText et_associate_code;
    int CompanyId_ = 0;
    String EmpId_ = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        spn_company = findViewById(R.id.spn_company_names);
        et_associate_code = findViewById(R.id.et_username);

        // ArrayAdapter labels each row with CompanyItemModel's toString().
        ArrayAdapter<CompanyItemModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, loadCompanies());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_company.setAdapter(adapter);

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
    }

    /**
     * The companies saved when the server address was entered. An empty or unreadable table gives
     * an empty list.
     */
    private List<CompanyItemModel> loadCompanies() {
        List<CompanyItemModel> companies = new ArrayList<>();
        // Closed in finally, so the database helper is released even when the read throws.
        DataSetHelper<WalletDatabase> helper = null;
        try {
            helper = WalletDatabase.getHelper(this);
            List<CompanyItemModel> list = helper.getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if (list != null) {
                companies.addAll(list);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "LoadCompany", e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return companies;
    }

    private void sendOtp() {
        // Null when the spinner is empty, for example when loadCompanies returned no rows.
        CompanyItemModel company = (CompanyItemModel) spn_company.getSelectedItem();
        // Trimmed, so a code of only spaces counts as empty.
        String code = et_associate_code.getText().toString().trim();
        if (company == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.select_company), Toast.LENGTH_SHORT).show();
        } else if (code.isEmpty()) {
            et_associate_code.setError("This field is required");
            et_associate_code.requestFocus();
        } else {
            // Stored only after validation, so the fields always match the request about to be
            // sent.
            CompanyId_ = company.getCompanyId();
            EmpId_ = code;
            Common.hideSoftKeyboard(this);
            // The associate code is URL-encoded; the company id is an int and needs none.
            Common.getConnection(this, "/Account/GenerateMobileOTPForgotPassword?CompanyId=" + CompanyId_
                    + "&AssociateCode=" + encodeQueryValue(EmpId_), true);
        }
    }

    private static String encodeQueryValue(String value) {
        try {
            // Example: "AB 12&X" becomes "AB+12%26X"; spaces become '+', as URLEncoder uses form
            // encoding.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value; the UTF-8 charset is always present on Java platforms,
            // so in practice this never runs.
            return value;
        }
    }

    @Override
    public void processFinish(String url_name, int status, String response) {
        Log.d(TAG, "processFinish ->" + url_name + " -> " + status + " -> " + response);
        // contains() ignores the query string; any other status or URL does nothing here.
        if (status == 200 && url_name.contains("/Account/GenerateMobileOTPForgotPassword")) {
            Intent intent = new Intent(this, ResetOtpScreenActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("Company", CompanyId_);
            mBundle.putString("EmpId", EmpId_);
            intent.putExtras(mBundle);
            // This activity is not finished, so Back from the OTP screen returns here with the
            // same selection.
            startActivity(intent);
        }
    }
}
