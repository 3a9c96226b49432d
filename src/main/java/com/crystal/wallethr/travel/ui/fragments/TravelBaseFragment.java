/*
 * Hosts a row of radio tabs that swap a child fragment into a container: one tab each for travel
 * plan, expense claim and general expense claim entry, plus an HR entry tab added only when a
 * fixed module id is absent from the locally stored module table. init builds the buttons and the
 * parallel reportList together, giving each button an id equal to its list position so the
 * checked-change listener can index the list directly. showItem hands the chosen fragment to
 * showFragment, which replaces the container content through the child fragment manager and logs
 * instead of throwing if the commit fails.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.travel.ui.activities.TravelGeneralExpenseClaimEntry;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class TravelBaseFragment extends BaseFragment {
    public RadioGroup radioGroup;
    /**
     * Tab entries in display order; position i holds the fragment for the radio button whose id is
     * i, so buttons and entries must be added in the same order.
     */
    protected ArrayList<Item> reportList;

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static TravelBaseFragment newInstance() {
        TravelBaseFragment travelBaseFragment = new TravelBaseFragment();
        Bundle args = new Bundle();
        travelBaseFragment.setArguments(args);
        return travelBaseFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The inflated layout must contain radioGroup and eventContainer, which init and showFragment
     * look up by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_task, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation because init needs the view to find the radio group.
        init(view);
    }

    public void init(View view) {
        reportList = new ArrayList();
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // Clears buttons from an earlier pass so rebuilding the view does not duplicate tabs,
        // whose ids would then no longer line up with reportList positions.
        radioGroup.removeAllViews();
        RadioButton myPlans = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        // One LayoutParams object is shared by every button (wrap-content width, height 100
        // pixels, same margins), so a later change to it affects all tabs.
        LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        rprms.setMargins(32, 10, 0, 0);
        myPlans.setLayoutParams(rprms);
        myPlans.setText("Travel Plan");
        // Id 0 equals this entry's index in reportList.
        myPlans.setId(0);
        // Checked before the listener is attached, so this does not call showItem; the explicit
        // showItem call further down displays the first tab instead.
        myPlans.setChecked(true);
        // Each fragment is created once here and reused every time its tab is chosen.
        reportList.add(new ReportItem("Travel Plan", "", new TravelPlanEntry()));
        radioGroup.addView(myPlans);

        RadioButton expenseClaim = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        rprms.setMargins(32, 10, 0, 0);
        expenseClaim.setLayoutParams(rprms);
        expenseClaim.setText("Expense Claim");
        expenseClaim.setId(1);
        radioGroup.addView(expenseClaim);
        reportList.add(new ReportItem("Expense Claim", "", new TravelExpenseClaimEntry()));

        RadioButton generalExpenseClaim = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        rprms.setMargins(32, 10, 0, 0);
        generalExpenseClaim.setLayoutParams(rprms);
        generalExpenseClaim.setText("General Expense Claim");
        generalExpenseClaim.setId(2);
        radioGroup.addView(generalExpenseClaim);
        reportList.add(new ReportItem("General Expense Claim", "", new TravelGeneralExpenseClaimEntry()));

        // The HR entry tab is shown only when this module is not among the stored API modules
        if (!(getModulesMap().containsKey(UUID.fromString("1f95e5d3-9571-469c-a6e4-70271dc84523")))) {

            RadioButton colleaguePlans = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
            rprms.setMargins(32, 10, 0, 0);
            colleaguePlans.setLayoutParams(rprms);
            colleaguePlans.setText("HR Entry");
            colleaguePlans.setId(3);
            radioGroup.addView(colleaguePlans);
            // Same screen class as the first tab, but built through TravelPlanEntry.create(true)
            // instead of the plain constructor.
            reportList.add(new ReportItem("HR Entry", "", TravelPlanEntry.create(true)));

        }

        // Shows the Travel Plan entry at start, matching the button checked above.
        showItem(reportList.get(0));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Uses the checked id as the list index, which holds only while ids 0 to 3 follow
                // the order entries were added; when the HR tab is skipped the list has three
                // entries and the ids stop at 2.
                int radioButtonID = radioGroup.getCheckedRadioButtonId();
                showItem(reportList.get(radioButtonID));
            }
        });
    }

    protected void showItem(Item item) {
        // Passes an empty title, so showFragment leaves the action bar title alone, and adds every
        // tab switch to the back stack.
        showFragment(item.getFragment(), "", true);

    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {
            // The child manager keeps tab content and its back stack inside this fragment rather
            // than the activity.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.eventContainer, fragment);
            // Only a non-empty title updates the breadcrumb and the action bar; the host must then
            // be an AppCompatActivity with a support action bar for the cast and call to succeed.
            if (!StringUtil.isNullOrEmpty(title)) {
                ft.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }
            if (addToBackStack)
                ft.addToBackStack("fragment_" + fragment.getClass());
            // Permits committing after state has been saved, at the cost that the change can be
            // lost if the state is restored.
            ft.commitAllowingStateLoss();
        }
        catch (final Exception ex) {

            // Any exception while building or committing the transaction is logged and swallowed,
            // so a failed switch does not crash the screen.
            CrystalLog.e("TaskFrag", "Fragment Commit Failed", ex);
        }
    }

    public HashMap<UUID, String> getModulesMap() {
        List<ApiModuleModel> list;
        // Reads every stored ApiModuleModel row with no filter, on the calling thread.
        list = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiModuleModel.class).getList(null
                , null, null, null);

        HashMap<UUID, String> map = new HashMap<>();
        for (ApiModuleModel model : list) {
            // If two rows share an id, the later row's name replaces the earlier one.
            map.put(model.getId(), model.getName());
        }
        return map;
    }

    /**
     * Pairs a tab title and id with the fragment it shows; every entry built in init passes an
     * empty id.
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
     * Adds nothing to Item; it is the concrete type init stores in reportList.
     */
    public class ReportItem extends Item {

        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }
    }
}
