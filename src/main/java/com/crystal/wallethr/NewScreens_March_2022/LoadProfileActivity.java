package com.crystal.wallethr.NewScreens_March_2022;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.fragments.profile.LoadProfileFragment;

/**
 * The user's own profile, opened from the dashboard's options menu. It hosts LoadProfileFragment
 * without arguments, which loads the signed-in user's profile and sets the action bar title.
 */
public class LoadProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.loadProfileContainer, LoadProfileFragment.create())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
