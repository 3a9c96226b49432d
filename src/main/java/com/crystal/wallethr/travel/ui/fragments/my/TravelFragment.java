/*
 * Builds a travel screen from a row of five radio buttons, each paired with a child fragment in
 * reportList, and swaps the selected fragment into eventContainer. After the view exists, init
 * creates the buttons and list items in the same order, shows the first entry, then attaches the
 * change listener. A pending dashboard action in DashboardActivity._ACTION_THREE can preselect the
 * first or last entry, and the field is cleared after use. Item and ReportItem pair a title with
 * the fragment instance to show.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.travel.ui.fragments.TravelHotelBooking;
import com.crystal.wallethr.travel.ui.fragments.TravelPlan;
import com.crystal.wallethr.travel.ui.fragments.TravelTicketBooking;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;

public class TravelFragment extends BaseFragment {

    private String mParam1;
    private String mParam2;
    /**
     * Static, so every instance shares it; init fills it from preferences and sets -1 when no
     * "UserId" is stored.
     */
    public static int USER_ID;
    public RadioGroup radioGroup;
    /**
     * Positions 0 to 4 must line up with the radio button ids, because the listener uses the
     * checked id as the list index.
     */
    protected ArrayList<Item> reportList;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stores userId in the arguments bundle under ARG_PARAM1.
     */
    public static TravelFragment newInstance(int userId) {
        TravelFragment fragment = new TravelFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment_task layout must contain radioGroup and eventContainer, because init and
        // showFragment look up those ids.
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the inflated view, so it runs here rather than in onCreate.
        init(view);

    }

    public void init(View view) {

        USER_ID = PreferenceHelper.getPreferenceInt(getActivity(), "UserId", -1);
        reportList = new ArrayList<>();
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // Clears any buttons already in the group so it holds only the five added below.
        radioGroup.removeAllViews();

        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        // Height is a fixed 100 pixels, and the margins are 32 on the left and 10 on top. This one
        // params object is reused for every button.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
        param.setMargins(32, 10, 0, 0);
        radioButton.setLayoutParams(param);
        radioButton.setText("Travel Plan");
        radioButton.setId(0);
        radioButton.setChecked(true);
        Item travelPlan = new ReportItem("Travel Plan", "", new TravelPlan());
        reportList.add(travelPlan);
        radioGroup.addView(radioButton);

        radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        param.setMargins(32, 10, 0, 0);
        radioButton.setLayoutParams(param);
        radioButton.setText("Ticket Booking");
        radioButton.setId(1);
        radioGroup.addView(radioButton);
        Item ticketBooking = new ReportItem("Ticket Booking", "", new TravelTicketBooking());
        reportList.add(ticketBooking);

        radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        param.setMargins(32, 10, 0, 0);
        radioButton.setLayoutParams(param);
        radioButton.setText("Hotel Booking");
        radioButton.setId(2);
        radioGroup.addView(radioButton);
        Item hotelBooking = new ReportItem("Hotel Booking", "", new TravelHotelBooking());
        reportList.add(hotelBooking);

        radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        param.setMargins(32, 10, 0, 0);
        radioButton.setLayoutParams(param);
        radioButton.setText("Expense Claim");
        radioButton.setId(3);
        radioGroup.addView(radioButton);
        Item expenseClaim = new ReportItem("Expense Claim", "", new ExpenseClaim());
        reportList.add(expenseClaim);

        radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
        param.setMargins(32, 10, 0, 0);
        radioButton.setLayoutParams(param);
        radioButton.setText("General Expense Claim");
        radioButton.setId(4);
        radioGroup.addView(radioButton);
        Item generalExpenseClaim = new ReportItem("General Expense Claim", "", new GeneralExpenseClaim());
        reportList.add(generalExpenseClaim);
        showItem(reportList.get(0));
        // Button ids match their index in reportList
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int radiocheck = group.getCheckedRadioButtonId();
                // For example, tapping "Hotel Booking" gives id 2, and reportList.get(2) is the
                // TravelHotelBooking item. An id outside 0 to 4 would throw
                // IndexOutOfBoundsException.
                Item item = reportList.get(radiocheck);
                showItem(item);
            }
        });

        if ("com.crystal.wallethr.action.TRAVEL_PLAN".equals(DashboardActivity._ACTION_THREE)) {

            showItem(reportList.get(0));
            radioGroup.check(0);

            // Clearing the shared field means a later visit to this screen does not repeat the
            // jump.
            DashboardActivity._ACTION_THREE = "";

        } else if ("com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE_CLAIM".equals(DashboardActivity._ACTION_THREE)) {
            showItem(reportList.get(4));
            radioGroup.check(4);

            DashboardActivity._ACTION_THREE = "";
        }

    }

    /**
     * Each Item keeps the single fragment instance created in init, so selecting an entry again
     * reuses that same object.
     */
    protected void showItem(Item item) {

        Fragment fragment = item.getFragment();
        showFragment(fragment, "", true);

    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {

        try {
            // The child manager keeps these fragments nested inside this fragment's container
            // rather than the activity's.
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();

            trans.replace(R.id.eventContainer, fragment);
            // showItem passes "", so this branch is skipped and the action bar title stays
            // unchanged.
            if (!StringUtil.isNullOrEmpty(title)) {
                trans.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
            if (addToBackStack) {
                // The name becomes, for example, "fragment_class
                // com.crystal.wallethr.travel.ui.fragments.TravelPlan", since it joins the text
                // with Class.toString().
                trans.addToBackStack("fragment_" + fragment.getClass());
            }
            // Unlike commit(), this does not throw if called after the state has been saved, but
            // the change can be lost if the state is restored.
            trans.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure is logged and not rethrown, so the container keeps whatever fragment it
            // showed before.
            CrystalLog.e("TaskFrag", "Fragment Commit Failed", e);
        }
    }


    /**
     * An inner class, so each instance holds a reference to its TravelFragment. In init the id is
     * always "".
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
     * Adds nothing to Item. Its constructor is package-private.
     */
    public class ReportItem extends TravelFragment.Item {

        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }
    }

}
