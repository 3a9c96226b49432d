/*
 * Shows four approval screens as tabs: a radio group is built in code, and each button's id equals
 * the index of its item in reportList, which holds the fragment to show. Choosing a button uses
 * the checked id as that index and replaces the child fragment in eventContainer. A pending
 * dashboard action in DashboardActivity._ACTION_THREE can pick the starting tab.
 */
package com.crystal.wallethr.travel.ui.fragments;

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
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;

public class TravelApprovalFragment extends BaseFragment {

    /**
     * Items in button order; position i holds the fragment for the button whose id is i.
     */
    protected ArrayList<Item> reportList;
    public RadioGroup radioGroup;

    /**
     * Returns an instance with an empty arguments bundle.
     */
    public static TravelApprovalFragment newInstance() {
        TravelApprovalFragment fragment = new TravelApprovalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Runs on every onViewCreated, rebuilding the buttons and the list with new fragment instances
     * each time.
     */
    public void init(View v) {
        reportList = new ArrayList<>();

        radioGroup = v.findViewById(R.id.radioGroup);
        // Clears earlier buttons so a rebuilt view does not hold duplicates.
        radioGroup.removeAllViews();

        RadioButton rbn = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        // One LayoutParams object is shared by all four buttons, so they all get the same 32 and
        // 10 pixel margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(32, 10, 0, 0);
        rbn.setLayoutParams(params);
        rbn.setText("Plan Approval");
        // Each button's id must equal its item's index in reportList, because the listener uses
        // the id as that index.
        rbn.setId(0);
        // Checked before the listener is attached, so no callback fires; showItem below shows this
        // first tab directly.
        rbn.setChecked(true);
        reportList.add(new ReportItem("Plan Approval", "", new PlanApproval()));
        radioGroup.addView(rbn);

        // Second radio button
        RadioButton rbn2 = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        params.setMargins(32, 10, 0, 0);
        rbn2.setLayoutParams(params);
        rbn2.setText("Expense Approval");
        rbn2.setId(1);
        radioGroup.addView(rbn2);
        reportList.add(new ReportItem("Expense Approval", "", new ExpenseApproval()));

        //general expense approval radio button
        RadioButton rbnGeneralExpApp = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        params.setMargins(32, 10, 0, 0);
        rbnGeneralExpApp.setLayoutParams(params);
        rbnGeneralExpApp.setText("General Expense Approval");
        rbnGeneralExpApp.setId(2);
        radioGroup.addView(rbnGeneralExpApp);
        reportList.add(new ReportItem("General Expense Approval", "", new GeneralExpenseApproval()));

        // Fourth radio button
        RadioButton rbn3 = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        params.setMargins(32, 10, 0, 0);
        rbn3.setLayoutParams(params);
        rbn3.setText("Settlement Approval");
        rbn3.setId(3);
        radioGroup.addView(rbn3);
        reportList.add(new ReportItem("Settlement Approval", "", new SettlementApproval()));


        // Shows Plan Approval at start, since checking the first button earlier triggered nothing.
        showItem(reportList.get(0));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Uses the checked id, equal to i here, as the list index; a button whose id did
                // not match its position would open the wrong screen or go out of range.
                int id = radioGroup.getCheckedRadioButtonId();
                showItem(reportList.get(id));
            }
        });

        // A pending dashboard action picks the starting tab and is then cleared, so coming back
        // later does not force that tab again. check() on a tab not yet checked fires the listener
        // above, which shows it; the Plan and Settlement branches also show theirs themselves.
        if ("com.crystal.wallethr.action.TRAVEL_PLAN".equals(DashboardActivity._ACTION_THREE)) {
            showItem(reportList.get(0));
            radioGroup.check(0);

            DashboardActivity._ACTION_THREE = "";
        } else if ("com.crystal.wallethr.action.TRAVEL_SETTLEMENT_APPROVAL".equals(DashboardActivity._ACTION_THREE)) {
            showItem(reportList.get(3));
            radioGroup.check(3);

            DashboardActivity._ACTION_THREE = "";
        } else if ("com.crystal.wallethr.action.TRAVEL_EXPENSE_APPROVAL".equals(DashboardActivity._ACTION_THREE)) {
            radioGroup.check(1);

            DashboardActivity._ACTION_THREE = "";
        } else if ("com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE".equals(DashboardActivity._ACTION_THREE)) {
            radioGroup.check(2);

            DashboardActivity._ACTION_THREE = "";
        }
    }

    /**
     * An empty title means no breadcrumb or action bar title is set, and true puts every switch on
     * the back stack.
     */
    protected void showItem(Item menuItem) {

            showFragment(menuItem.getFragment(), "", true);

    }

    @Override
    public void showFragment(Fragment frag, String bcTitle, boolean replace) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.eventContainer, frag);

            if (!StringUtil.isNullOrEmpty(bcTitle)) {
                ft.setBreadCrumbTitle(bcTitle);
                ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(bcTitle);
            }

            // The back stack entry is named after the fragment's class.
            if (replace)
                ft.addToBackStack("fragment_" + frag.getClass());

            // Lets the switch commit even after state has been saved, when a plain commit would
            // throw.
            ft.commitAllowingStateLoss();

        } catch (Exception e) {
            // Commit failures are logged, and the current screen stays in place.
            CrystalLog.e("TaskFrag", "Fragment Commit Failed", e);
        }
    }


    /**
     * Pairs a title and id with a fragment; only the fragment is read here, and every item is
     * built with an empty id.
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
            return this.fragment;
        }

    }

    /**
     * Adds nothing to Item; it is the type used for all four tabs.
     */
    public class ReportItem extends Item {
        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }
    }
}
