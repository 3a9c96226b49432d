/*
 * Hosts EventChangeFragment under a toolbar titled "Event Change" that has an up arrow. onCreate
 * reads the event's type id, entry id, name, authorization flag, entry date and from/to dates out
 * of the starting intent. It copies them into the fragment's arguments under the same keys, so the
 * fragment reads the names the caller wrote. The fragment is added only on a fresh start, and
 * pressing up closes the activity.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class EventChangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event_change_activity);

        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setTitle("Event Change");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        UUID eventTypeId = (UUID) getIntent().getSerializableExtra("FromEventTypeId");
        UUID entryId = (UUID) getIntent().getSerializableExtra("FromEventEntryId");
        String eventName = (String) getIntent().getSerializableExtra("FromEventName");
        // The cast unboxes to a primitive, so the starting intent must carry FromIsAuthorized;
        // without it this line throws NullPointerException.
        boolean isAuthorized = (Boolean) getIntent().getSerializableExtra("FromIsAuthorized");
        // Kept as a plain Serializable, so the entry date is forwarded with whatever type the
        // caller used.
        Serializable entryDate = getIntent().getSerializableExtra("EntryDate");
        Date fromDate =  (Date) getIntent().getSerializableExtra("EventFromDate");
        Date toDate =  (Date) getIntent().getSerializableExtra("EventToDate");


        EventChangeFragment eventChangeFragment = new EventChangeFragment();
        Bundle args = new Bundle();

        args.putSerializable("FromEventTypeId",eventTypeId);
        args.putSerializable("FromEventEntryId",entryId);
        args.putSerializable("FromEventName",eventName);
        args.putSerializable("FromIsAuthorized",isAuthorized);

        args.putSerializable("EntryDate",entryDate);

        args.putSerializable("EventFromDate",fromDate);
        args.putSerializable("EventToDate",toDate);

        eventChangeFragment.setArguments(args);

        // Runs only on the first onCreate, so after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            showfragment(eventChangeFragment);
        }
    }

    /**
     * Replaces whatever is in fragContainer2 with the given fragment; any exception from the
     * transaction is caught and discarded.
     */
    private void showfragment(Fragment fragment) {
        try {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(R.id.fragContainer2, fragment);
            ft.commit();

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this activity rather than popping a fragment back stack.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
