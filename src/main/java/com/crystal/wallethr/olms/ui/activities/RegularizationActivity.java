/*
 * Hosts a single regularization screen, and its toolbar's navigation icon acts as the back button.
 */
package com.crystal.wallethr.olms.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.R;
import com.crystal.wallethr.olms.ui.fragments.request.RegularizationFragment;

/**
 * Reads the "date" and "EmployeeId" extras and places them in a RegularizationFragment's arguments
 * bundle, then shows that fragment below the toolbar.
 */
public class RegularizationActivity extends AppCompatActivity {
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regularization_activity);
        toolbar = (Toolbar) findViewById(R.id.reg_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegularizationActivity.this.onBackPressed();
            }
        });
        Intent intent = getIntent();
        // getStringExtra gives null when the caller leaves out the date extra.
        String date = intent.getStringExtra("date");
        // Falls back to -1 when the extra is absent; the fragment receives that value unchanged.
        int employeeId = intent.getIntExtra("EmployeeId",-1);
        RegularizationFragment regularizationFragment = new RegularizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date",date);
        bundle.putInt("EmployeeId",employeeId);
        regularizationFragment.setArguments(bundle);
        // replace runs on every onCreate, so after the activity is recreated a new fragment built
        // from the same intent extras takes the container's place.
        getSupportFragmentManager().beginTransaction().replace(R.id.reg_container, regularizationFragment).commit();
    }
}
