/*
 * Shows one of three ticket lists inside a child container, picked by radio buttons built in code.
 * init adds buttons with ids 0, 1 and 2 and adds items to reportList in the same order, so a
 * checked button's id doubles as its index in reportList. The first item is shown at once, and
 * each later selection replaces the container's fragment through showFragment. Each Item holds one
 * fragment instance created in init, so switching back to a list reuses that instance.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TicketFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TicketFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public RadioGroup radioGroup;
    /**
     * Position i must hold the item for the button whose id is i.
     */
    protected ArrayList<Item> reportList;
    private String mParam1;
    private String mParam2;

    public TicketFragment() {
        // Required empty public constructor
    }


    public static TicketFragment newInstance(int param1) {
        TicketFragment fragment = new TicketFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        init(v);
    }


    public void init(View v) {

        reportList = new ArrayList<Item>();
        radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);

        // Clears any earlier buttons so running init again does not add duplicates.
        radioGroup.removeAllViews();

        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        // Sizes are pixels: 100 tall, left margin 32, top margin 10.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        params.setMargins(32, 10, 0, 0);
        radioButton.setLayoutParams(params);
        radioButton.setText("My Ticket");
        // The id equals this item's index in reportList.
        radioButton.setId(0);
        // Checked before the listener is attached, so no change callback fires and the first list
        // is shown explicitly below.
        radioButton.setChecked(true);
        reportList.add(new ReportItem("My Ticket", "", new TicketMyTicketFragment()));
        radioGroup.addView(radioButton);

        RadioButton radioButton1 = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        params1.setMargins(32, 10, 0, 0);
        radioButton1.setLayoutParams(params);
        radioButton1.setText("Assign To Me");
        radioButton1.setId(1);
        reportList.add(new ReportItem("Assign To Me", "", new TicketAssignToMeFragment()));

        radioGroup.addView(radioButton1);

        RadioButton radioButton2 = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        params2.setMargins(32, 10, 0, 0);
        radioButton2.setLayoutParams(params);
        radioButton2.setText("All Tickets");
        radioButton2.setId(2);
        radioGroup.addView(radioButton2);
        reportList.add(new ReportItem("All Tickets", "", new TicketAllTicketsFragment()));


        showItem(reportList.get(0));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checked) {

                // The checked id is used directly as the index: tapping All Tickets gives id 2 and
                // shows TicketAllTicketsFragment.
                int pos = group.getCheckedRadioButtonId();

                showItem(reportList.get(pos));
            }
        });

    }

    /**
     * Passes an empty title, so the action bar title is left alone, and always adds the change to
     * the back stack.
     */
    protected void showItem(Item item) {
        showFragment(item.getFragment(), "", true);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.eventContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                t.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
            if (addToBackStack)
                t.addToBackStack("fragment_" + fragment.getClass());
            t.commitAllowingStateLoss();
        } catch (Exception ex) {
            CrystalLog.e("TaskFrag", "Fragment Commit Failed", ex);
        }
    }


    /**
     * Pairs a label and id with the fragment it shows.
     */
    public class Item {
        public String title;
        public String id;
        public Fragment fragment;

        public Item(String title, String id, Fragment fragment) {
            this.title = title;
            this.id = id;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * Adds nothing to Item beyond its constructor.
     */
    public class ReportItem extends Item {
        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }

    }

}
