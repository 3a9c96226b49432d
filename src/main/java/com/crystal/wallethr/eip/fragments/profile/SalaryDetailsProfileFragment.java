/*
 * Shows an associate's salary breakdown in three cards (earnings, deductions and reimbursements),
 * built from an ApiProfile that create puts into the argument bundle. onCreate reads the profile
 * back. onCreateView inflates the layout, and setUpView hides each card whose tab is not viewable
 * in the profile settings. onResume fills the cards once, after a permission check passes. A
 * salary element becomes a key-value row only if its short name is a key in the settings map; a
 * card with no rows is hidden, and a no-records row is added when all three are empty.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.SalaryElement;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;

import java.util.HashMap;
import java.util.List;

public class SalaryDetailsProfileFragment extends Fragment {

    public static final String TAG = "SalaryDetailsProfileFragment";
    /**
     * Bundle key that create writes and onCreate reads; the two must use the same key.
     */
    private static final String PROFILE = "AssociateProfile";

     /**
      * Stays null when the arguments lack the profile key; setUpView and loadSalaryDetails call
      * into it directly, so the fragment needs arguments built by create.
      */
     private ApiProfile mProfile = null;
    private View view;
    /**
     * Keeps rows from being added twice on repeated resumes; it is set only after
     * loadSalaryDetails has run.
     */
    private boolean salaryLoaded = false;

    LinearLayout salaryCardsContainer;
    CardView earningsCard, deductionsCard, reimbursementCard;
    LinearLayout earningsContainer, deductionsContainer, reimbursementContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null && getArguments().containsKey(PROFILE)){
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_salary, container, false);
        // A fresh view hierarchy has empty containers, so loading must run again for it.
        salaryLoaded = false;
        setUpView();
        return view;
    }

    private void setUpView(){
       // Cards hidden here by settings stay hidden; loadSalaryDetails can only hide more cards,
       // never show one again.
       HashMap<String, SettingsItem> settings = mProfile.getSettings();

        salaryCardsContainer = view.findViewById(R.id.salary_cards_container);

        earningsCard = view.findViewById(R.id.earnings_card);
        if(!HelperUtils.isViewableInSettings(settings, "Tab_Earning"))
            earningsCard.setVisibility(View.GONE);
        deductionsCard = view.findViewById(R.id.deductions_card);
        if(!HelperUtils.isViewableInSettings(settings, "Tab_Deductions"))
            deductionsCard.setVisibility(View.GONE);
        reimbursementCard = view.findViewById(R.id.reimbursements_card);
        if(!HelperUtils.isViewableInSettings(settings, "Tab_Reimbursement"))
            reimbursementCard.setVisibility(View.GONE);

        earningsContainer = view.findViewById(R.id.earnings_container);
        deductionsContainer = view.findViewById(R.id.deductions_container);
        reimbursementContainer = view.findViewById(R.id.reimbursements_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the permission check fails, salaryLoaded stays false, so the next resume tries again.
        if(!salaryLoaded && RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            loadSalaryDetails();
            salaryLoaded = true;
        }
    }

    private void loadSalaryDetails(){

        List<SalaryElement> earningsList = mProfile.getSalaryInfo().getEarnings();
        List<SalaryElement> deductionsList = mProfile.getSalaryInfo().getDeductions();
        List<SalaryElement> reimbursementList = mProfile.getSalaryInfo().getReimbursements();

        HashMap<String, SettingsItem> settings = mProfile.getSettings();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Record whether any row went into each card; they decide visibility after the loops.
        boolean isEarning = false, isDeduction = false, isReimb = false;

        for(int i = 0; i < earningsList.size(); i++){
            SalaryElement salaryElement = earningsList.get(i);
            // Only elements whose short name is a key in settings are shown, so an element whose
            // short name is absent from the map adds no row.
            if(settings.containsKey(salaryElement.getElementShortName())){
                isEarning = true;
                // attachToRoot is false so the row takes the container's layout params while
                // addView below attaches it. The value is printed with two decimals in the default
                // locale, so 1234.5 becomes 1234.50.
                View row = inflater.inflate(R.layout.profile_key_value, earningsContainer, false);
                // With a null or empty long name, the key text keeps whatever the layout defines.
                if(!StringUtil.isNullOrEmpty(salaryElement.getElementLongName()))
                    ((TextView)row.findViewById(R.id.profile_key)).setText(salaryElement.getElementLongName());
                ((TextView)row.findViewById(R.id.profile_value)).setText(String.format("%.2f",salaryElement.getValue()));

                earningsContainer.addView(row);
            }
        }

        for(int i = 0; i < deductionsList.size(); i++){
            SalaryElement salaryElement = deductionsList.get(i);
            // Deductions use the same settings filter and row format as earnings.
            if(settings.containsKey(salaryElement.getElementShortName())){
                isDeduction = true;
                View row = inflater.inflate(R.layout.profile_key_value, deductionsContainer, false);
                if(!StringUtil.isNullOrEmpty(salaryElement.getElementLongName()))
                    ((TextView)row.findViewById(R.id.profile_key)).setText(salaryElement.getElementLongName());
                ((TextView)row.findViewById(R.id.profile_value)).setText(String.format("%.2f",salaryElement.getValue()));
                deductionsContainer.addView(row);
            }
        }

        for(int i = 0; i < reimbursementList.size(); i++){
            SalaryElement salaryElement = reimbursementList.get(i);
            // Reimbursements use the same settings filter and row format as earnings.
            if(settings.containsKey(salaryElement.getElementShortName())){
                isReimb = true;
                View row = inflater.inflate(R.layout.profile_key_value, reimbursementContainer, false);
                if(!StringUtil.isNullOrEmpty(salaryElement.getElementLongName()))
                    ((TextView)row.findViewById(R.id.profile_key)).setText(salaryElement.getElementLongName());
                ((TextView)row.findViewById(R.id.profile_value)).setText(String.format("%.2f",salaryElement.getValue()));
                reimbursementContainer.addView(row);
            }
        }

        // A card with no rows is hidden even if setUpView left it visible.
        if(!isEarning)
            earningsCard.setVisibility(View.GONE);
        if(!isDeduction)
            deductionsCard.setVisibility(View.GONE);
        if(!isReimb)
            reimbursementCard.setVisibility(View.GONE);

        // When no list produced a row, a no-records row is appended to the outer container
        // instead.
        if ((!isEarning && !isDeduction && !isReimb)) {
            View row = inflater.inflate(R.layout.no_records_found, salaryCardsContainer, false);
            salaryCardsContainer.addView(row);
        }
    }

    /**
     * Stores the profile under PROFILE so onCreate can read it back, including when the system
     * recreates the fragment from its saved arguments.
     */
    public static SalaryDetailsProfileFragment create(ApiProfile mProfile) {
        SalaryDetailsProfileFragment mFragment = new SalaryDetailsProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROFILE, mProfile);
        mFragment.setArguments(args);
        return mFragment;
    }


}
