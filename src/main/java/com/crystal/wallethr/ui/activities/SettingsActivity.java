package com.crystal.wallethr.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.ui.fragments.SettingsFragment;

/**
 * Hosts SettingsFragment, the preference screen built from R.xml.settings_fragment. It is opened
 * from the dashboard's options menu, the navigation drawer and the more menu.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // SettingsFragment is a framework PreferenceFragment, so it goes through the framework
        // fragment manager. On recreation that manager restores it itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
