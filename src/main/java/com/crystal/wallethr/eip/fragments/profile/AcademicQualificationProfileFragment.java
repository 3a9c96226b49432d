/*
 * Builds one card for each academic qualification in the profile that arrives through the fragment
 * arguments, and stacks the cards in a single container. create() stores the profile in the
 * arguments, onCreate() reads it back, and onCreateView() finds the container. onResume() clears
 * and refills the cards, so the list is rebuilt on every resume that passes the permission check.
 * Each card's edit icon is shown or hidden from the profile's settings map. Tapping the icon packs
 * that entry's values into a Bundle and uses showFragment() to swap an AssetDetailsEditFragment
 * into the activity's event container.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.AcademicQualification;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;

import java.util.HashMap;
import java.util.List;

public class AcademicQualificationProfileFragment extends Fragment {

    /**
     * Log tag used when showFragment() fails to commit a transaction.
     */
    public static final String TAG = AcademicQualificationProfileFragment.class.getSimpleName();
    /**
     * Argument key shared by create() and onCreate(); both must use the same string or mProfile
     * stays null.
     */
    private static final String PROFILE = "AssociateProfile";
    private View view;
    /**
     * Set only in onCreate() from the arguments, so it stays null when the fragment was built
     * without create().
     */
    private ApiProfile mProfile = null;
    LinearLayout academicContainer;
    /**
     * Holds the edit icon of the card built most recently. checkIfAnyFieldIsEditable() acts on
     * whatever this holds, so it must be reassigned to each new card's icon before that call.
     */
    ImageView edit_academic_yop_value;

    /**
     * Android recreates fragments through a public no-argument constructor, so the profile travels
     * in the arguments rather than as a constructor parameter.
     */
    public AcademicQualificationProfileFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves mProfile null when there are no arguments or no profile under the key, instead of
        // reading from a missing Bundle.
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field so setUpView() can find the container after inflation;
        // attachToRoot is false because the fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.profile_academic, container, false);
        setUpView();
        return view;
    }

    private void setUpView() {
        academicContainer = view.findViewById(R.id.academic_qual_card_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)){
            // onResume() runs each time the fragment returns to the foreground, so the old cards
            // are removed first; without this every resume would append another copy of each card.
            // When the permission check fails, the existing cards stay as they are.
            academicContainer.removeAllViews();
            loadAcademicQauliInfo();

        }
    }

    private void loadAcademicQauliInfo() {
        // The list comes from the profile read in onCreate(), and each element becomes one card,
        // added in list order.
        List<AcademicQualification> academicQList = mProfile.getAcademicQualifications().getAcademicQualificationList();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // becomes true once at least one entry has been added
        boolean listEmpty = false;

        for (int index = 0; index < academicQList.size(); index++) {
            final AcademicQualification academicEntry = academicQList.get(index);
            // The container is passed only so the layout parameters resolve; the card is attached
            // later by addView().
            View child = inflater.inflate(R.layout.profile_academic_entry, academicContainer, false);
            // Each text field is filled only when its value is non-null and non-empty; otherwise
            // the view keeps the layout's own text.
            if(!StringUtil.isNullOrEmpty(academicEntry.getDegree())) {
                TextView degree_value = child.findViewById(R.id.academic_degree_value);
                degree_value.setText(academicEntry.getDegree());
            }


            if(!StringUtil.isNullOrEmpty(academicEntry.getYearOfPassing())) {
                TextView yop_Value = child.findViewById(R.id.academic_yop_value);
                yop_Value.setText(academicEntry.getYearOfPassing());
            }


            if(!StringUtil.isNullOrEmpty(academicEntry.getDiscipline())) {
                TextView discipline_Value = child.findViewById(R.id.academic_discipline_value);
                discipline_Value.setText(academicEntry.getDiscipline());
            }


            if(!StringUtil.isNullOrEmpty(academicEntry.getUniversity())) {
                TextView university_Value = child.findViewById(R.id.academic_university_value);
                university_Value.setText(academicEntry.getUniversity());
            }


            if(!StringUtil.isNullOrEmpty(academicEntry.getGrade())) {
                TextView grade_Value = child.findViewById(R.id.academic_grade_value);
                grade_Value.setText(academicEntry.getGrade());
            }


            // Percentage is numeric, so zero or a negative value counts as missing.
            // Double.toString shows 72.5 as "72.5" and 80 as "80.0".
            if(academicEntry.getPercentage()>0) {
                TextView percentage_Value = child.findViewById(R.id.academic_percentage_value);
                percentage_Value.setText(Double.toString(academicEntry.getPercentage()));
            }


            if(!StringUtil.isNullOrEmpty(academicEntry.getNameOfInstitude())) {
                TextView nameOfInstitude_Value = child.findViewById(R.id.academic_institute_value);
                nameOfInstitude_Value.setText(academicEntry.getNameOfInstitude());
            }


            if(!StringUtil.isNullOrEmpty(academicEntry.getRemarks())) {
                TextView remarks_Value = child.findViewById(R.id.academic_remarks_value);
                remarks_Value.setText(academicEntry.getRemarks());
            }
            // The card is attached before its edit icon is set up, and the icon is looked up
            // inside this card rather than in the container.
            academicContainer.addView(child);
            if (mProfile != null) {
                edit_academic_yop_value = child.findViewById(R.id.edit_academic_yop_value);
                HashMap<String, SettingsItem> hashMap = mProfile.getSettings();
                // Example: if the tab is viewable and editable, this call sets VISIBLE and the
                // next check leaves it. If the tab is editable but not viewable, neither step
                // applies and the icon keeps its layout visibility.
                checkIfAnyFieldIsEditable(hashMap, getContext());
                // Runs after the tab check, so when the tab is not editable the icon ends up
                // hidden.
                if (!HelperUtils.isEditableInSettings(hashMap, "Tab_AcademicQualification")) {
                    edit_academic_yop_value.setVisibility(View.GONE);
                }
                // The listener captures this iteration's final entry, so each card's icon opens
                // the editor with that card's own values.
                edit_academic_yop_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("assetName",academicEntry.getDegree());
                        args.putString("serialNumber",academicEntry.getYearOfPassing());
                        args.putString("make",academicEntry.getDiscipline());
                        args.putString("model",academicEntry.getUniversity());
                        args.putString("colour",academicEntry.getGrade());
                        args.putString("inchargeName",String.valueOf(academicEntry.getPercentage()));
                        args.putString("assetRemarks",academicEntry.getNameOfInstitude());
                        args.putBoolean("released",Boolean.parseBoolean(academicEntry.getRemarks()));
                        AssetDetailsEditFragment fragment = new AssetDetailsEditFragment();
                        fragment.setArguments(args);
                        // The cards are cleared before the swap. lock is false, so this
                        // transaction is not added to the back stack.
                        academicContainer.removeAllViews();
                        showFragment(fragment, "AssetDetailsEdit", false);
                    }
                });

            }
            listEmpty = true;
        }
        // Still false only when the loop body never ran, that is, for an empty list; in that case
        // a single no-records view stands in for the cards.
        if (listEmpty == false) {
            View child = inflater.inflate(R.layout.no_records_found, academicContainer, false);
            academicContainer.addView(child);
        }
    }

    /**
     * Replaces the contents of R.id.eventContainer in the hosting activity with the given
     * fragment. A non-empty label becomes both the breadcrumb title and the action bar title, and
     * lock adds the transaction to the back stack under "fragment_" plus the class. Any exception
     * is logged and the transaction is dropped, for example a NullPointerException when
     * getActivity() returns null after detachment.
     */
    public void showFragment(Fragment fragment, String breadCrumbLabel, boolean lock) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.eventContainer, fragment);

            if (!(StringUtil.isNullOrEmpty(breadCrumbLabel))) {
                fragmentTransaction.setBreadCrumbTitle(breadCrumbLabel);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(breadCrumbLabel);
            }
            if (lock) {
                fragmentTransaction.addToBackStack("fragment_" + String.valueOf(fragment.getClass()));
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

    /**
     * Only ever makes the icon VISIBLE, and only when the academic tab is both viewable and
     * editable in the settings map; it never hides the icon.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> hashMap, Context context) {
        if (HelperUtils.isViewableInSettings(hashMap, "Tab_AcademicQualification")) {
            if (HelperUtils.isEditableInSettings(hashMap, "Tab_AcademicQualification")) {
                edit_academic_yop_value.setVisibility(View.VISIBLE);

            }
        }
    }
    /**
     * Factory that puts the profile in the arguments under PROFILE so onCreate() can read it back,
     * including after the system recreates the fragment.
     */
    public static com.crystal.wallethr.eip.fragments.profile.AcademicQualificationProfileFragment create(@NonNull ApiProfile data) {
        final com.crystal.wallethr.eip.fragments.profile.AcademicQualificationProfileFragment aboutMeFragment = new com.crystal.wallethr.eip.fragments.profile.AcademicQualificationProfileFragment();
        final Bundle args = new Bundle();
        args.putSerializable(com.crystal.wallethr.eip.fragments.profile.AcademicQualificationProfileFragment.PROFILE, data);
        aboutMeFragment.setArguments(args);
        return aboutMeFragment;
    }

}
