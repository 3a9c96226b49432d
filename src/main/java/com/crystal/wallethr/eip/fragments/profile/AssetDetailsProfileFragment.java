/*
 * Lists the profile's asset entries as cards, one per entry. create() stores the profile in the
 * arguments, onCreate() reads it back, and onCreateView() finds the card container and buttons.
 * onResume() clears and rebuilds the cards when the permission check passes. Each card shows the
 * entry's text fields and a Yes or No released value. Its edit icon opens
 * AssetDetailsEditFragment, filled from that entry, through showFragment(). The icon's visibility
 * depends on both the Tab_Assets settings and a separate AssetName setting.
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
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.AssetEntry;
import com.crystal.wallethr.eip.beans.profile.EditFieldsSubmit;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetDetailsProfileFragment extends Fragment {

    /**
     * Log tag for failed fragment commits in showFragment().
     */
    public static final String TAG = AssetDetailsProfileFragment.class.getSimpleName();
    /**
     * Key under which create() stores the profile and onCreate() looks it up; the two must match.
     */
    private static final String PROFILE = "AssociateProfile";
    private View view;
    /**
     * Filled only by onCreate() from the arguments; loadAssetDetails() reads the entries and
     * settings from it.
     */
    private ApiProfile mProfile = null;
    LinearLayout assetsCardsContainer;
    /**
     * Reassigned to the current card's icon inside the loop before checkIfAnyFieldIsEditable()
     * runs, because that method works only on this field.
     */
    ImageView edit_assets_name_value;
    MaterialButton buttonCancel, buttonSave;

    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();

    /**
     * Public no-argument constructor required for Android to recreate the fragment; the profile
     * comes back through the arguments.
     */
    public AssetDetailsProfileFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both conditions guard the read, so a fragment without arguments, or without the profile
        // key, keeps mProfile null.
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is stored so setUpView() can find the child views inside it.
        view = inflater.inflate(R.layout.profile_assets, container, false);
        setUpView();

        return view;
    }

    private void setUpView() {
        assetsCardsContainer = view.findViewById(R.id.assets_cards_container);
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSave = view.findViewById(R.id.buttonSave);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)){
            // Old cards are removed before the reload, because otherwise each resume would add a
            // second set. If the permission check fails, nothing is rebuilt and the previous cards
            // remain.
            assetsCardsContainer.removeAllViews();
            loadAssetDetails();

        }

    }

    private void loadAssetDetails() {
        // Entries come from the asset details of the profile read in onCreate(), and each one
        // produces one card in list order.
        List<AssetEntry> assetList = mProfile.getAssetDetails().getAssetEntries();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // becomes true once at least one entry has been added
        boolean listEmpty = false;

        for (int index = 0; index < assetList.size(); index++) {
            final AssetEntry assetEntry = assetList.get(index);

            // Passing the container gives the card correct layout parameters without attaching it;
            // addView() attaches it further down.
            View child = inflater.inflate(R.layout.profile_assets_entry, assetsCardsContainer, false);
            // A text value is shown only when it is non-null and non-empty; a missing value leaves
            // the layout's default text in place.
            if(!StringUtil.isNullOrEmpty(assetEntry.getAssetName())) {
                TextView asset_name_value = child.findViewById(R.id.assets_name_value);
                asset_name_value.setText(assetEntry.getAssetName());
            }


            if(!StringUtil.isNullOrEmpty(assetEntry.getSerialNumber())) {
                TextView assets_serialno_value = child.findViewById(R.id.assets_serialno_value);
                assets_serialno_value.setText(assetEntry.getSerialNumber());
            }


            if(!StringUtil.isNullOrEmpty(assetEntry.getMake())) {
                TextView assets_make_value = child.findViewById(R.id.assets_make_value);
                assets_make_value.setText(assetEntry.getMake());
            }


            if(!StringUtil.isNullOrEmpty(assetEntry.getModel())) {
                TextView assets_model_value = child.findViewById(R.id.assets_model_value);
                assets_model_value.setText(assetEntry.getModel());
            }


            if(!StringUtil.isNullOrEmpty(assetEntry.getColour())) {
                TextView assets_color_value = child.findViewById(R.id.assets_color_value);
                assets_color_value.setText(assetEntry.getColour());
            }


            if(!StringUtil.isNullOrEmpty(assetEntry.getInchargeName())) {
                TextView assets_incharge_name_value = child.findViewById(R.id.assets_incharge_name_value);
                assets_incharge_name_value.setText(assetEntry.getInchargeName());
            }


            if(!StringUtil.isNullOrEmpty(assetEntry.getAssetRemarks())) {
                TextView assets_remark_value = child.findViewById(R.id.assets_remark_value);
                assets_remark_value.setText(assetEntry.getAssetRemarks());
            }


            // Released is always written, unlike the text fields: true shows "Yes" and false shows
            // "No", so this view never keeps the layout's text.
            if(assetEntry.getReleased()){
                TextView assets_released_value = child.findViewById(R.id.assets_released_value);
                assets_released_value.setText("Yes");
            }else {
                TextView assets_released_value = child.findViewById(R.id.assets_released_value);
                assets_released_value.setText("No");
            }
            assetsCardsContainer.addView(child);
            if (mProfile != null) {
                edit_assets_name_value = child.findViewById(R.id.edit_assets_name_value);
                HashMap<String, SettingsItem> hashMap = mProfile.getSettings();
                // Two settings keys decide the icon. Tab_Assets being viewable and editable sets
                // VISIBLE, and then AssetName not being editable sets GONE. Example: with
                // Tab_Assets editable but AssetName not, the icon ends up GONE. With AssetName
                // editable but Tab_Assets not viewable, the icon keeps its layout visibility.
                checkIfAnyFieldIsEditable(hashMap, getContext());
                if (!HelperUtils.isEditableInSettings(hashMap, "AssetName")) {
                    edit_assets_name_value.setVisibility(View.GONE);
                }
                edit_assets_name_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each of the entry's values, including the released flag, goes into the
                        // Bundle; the editor reads the keys it displays in onCreateView().
                        Bundle args = new Bundle();
                        args.putString("assetName",assetEntry.getAssetName());
                        args.putString("serialNumber",assetEntry.getSerialNumber());
                        args.putString("make",assetEntry.getMake());
                        args.putString("model",assetEntry.getModel());
                        args.putString("colour",assetEntry.getColour());
                        args.putString("inchargeName",assetEntry.getInchargeName());
                        args.putString("assetRemarks",assetEntry.getAssetRemarks());
                        args.putBoolean("released",assetEntry.getReleased());
                        AssetDetailsEditFragment fragment = new AssetDetailsEditFragment();
                        fragment.setArguments(args);
                        // The cards are removed before the editor replaces this fragment. lock is
                        // false, so the swap is not recorded on the back stack.
                        assetsCardsContainer.removeAllViews();
                        showFragment(fragment, "AssetDetailsEdit", false);
                    }
                });

            }
            listEmpty = true;
        }
        // Still false only if the loop never ran on an empty list; a single no-records view then
        // takes the cards' place.
        if (listEmpty == false) {
            View child = inflater.inflate(R.layout.no_records_found, assetsCardsContainer, false);
            assetsCardsContainer.addView(child);
        }
    }

    /**
     * Swaps the given fragment into R.id.eventContainer. A non-empty label sets both the
     * breadcrumb title and the action bar title, and lock pushes the transaction onto the back
     * stack under "fragment_" plus the class. commitAllowingStateLoss lets the commit proceed
     * after the activity has saved its state. Any exception thrown on the way is logged and the
     * transaction is abandoned.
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
     * Can only switch the icon to VISIBLE, and does so when Tab_Assets is both viewable and
     * editable; hiding is left to the AssetName check that runs after it.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> hashMap, Context context) {

        if (HelperUtils.isViewableInSettings(hashMap, "Tab_Assets")) {
            if (HelperUtils.isEditableInSettings(hashMap, "Tab_Assets")) {
                edit_assets_name_value.setVisibility(View.VISIBLE);

            }
        }
    }
    /**
     * Builds the fragment with the profile stored under PROFILE in its arguments, where onCreate()
     * finds it again.
     */
    public static com.crystal.wallethr.eip.fragments.profile.AssetDetailsProfileFragment create(@NonNull ApiProfile data) {
        final com.crystal.wallethr.eip.fragments.profile.AssetDetailsProfileFragment aboutMeFragment = new com.crystal.wallethr.eip.fragments.profile.AssetDetailsProfileFragment();

        final Bundle args = new Bundle();
        args.putSerializable(com.crystal.wallethr.eip.fragments.profile.AssetDetailsProfileFragment.PROFILE, data);
        aboutMeFragment.setArguments(args);

        return aboutMeFragment;
    }

}
