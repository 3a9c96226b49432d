/*
 * Activity that shows a single layout and defines intent extra keys for a form, entry, client
 * visit and conveyance. Up navigation behaves like back. Activity results are only passed on to
 * the base class, which sends them on to any fragments in the layout.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.R;

public class FormLoadActivity extends AppCompatActivity {

    public static final String FORM_ID = "FormId";
    public static final String ENTRY_ID = "EntryId";
    public static final String CLIENT_VISIT_ID = "ClientVisitId";
    public static final String CONVEYANCE_ID = "ConveyanceId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.form_load_activity_layout);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports that the up press was handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }
}
