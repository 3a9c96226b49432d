/*
 * Shows a profile's custom fields as key/value rows inside a card, using the ApiProfile passed in
 * through create. The profile is serialized into the arguments, read back in onCreate, and the
 * rows are rebuilt from it on each onResume once checkPermission_33 passes. A field is listed only
 * when its short name is a key in the profile's settings map, and date values are reformatted
 * before display. When no field qualifies, the card is hidden and a no-records view is shown
 * instead.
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
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.NewFields;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class NewFieldsProfileFragment extends Fragment {

    public static final String TAG = "NewFieldsProfileFragment";
    private static final String PROFILE = "AssociateProfile";
    private ApiProfile mProfile = null;

    private View view;
    private View noRecordsView;
    LinearLayout newFieldsContainer;
    CardView newFieldsCard;
    LinearLayout newFieldsCardContainer;

    /**
     * The profile is stored as Serializable in the arguments, which the framework restores when it
     * recreates the fragment.
     */
    public static NewFieldsProfileFragment create(ApiProfile profile) {
        NewFieldsProfileFragment fragment = new NewFieldsProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROFILE, profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_new_fields, container, false);

        // setUpView reads from the view field, so it must run after the inflate.
        setUpView();

        return view;
    }

    private void setUpView() {
        newFieldsCard = view.findViewById(R.id.new_fields_card);
        newFieldsContainer = view.findViewById(R.id.new_fields_container);
        newFieldsCardContainer = view.findViewById(R.id.new_fields_card_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the check fails, the rows built earlier are left as they are.
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }
        loadNewFields();
    }

    /**
     * Rebuilds the rows on every call; it is called from onResume.
     */
    private void loadNewFields() {
        boolean filed = false;
        // Old rows and any earlier placeholder are removed so repeated resumes do not stack views.
        newFieldsContainer.removeAllViews();
        if (noRecordsView != null) {
            newFieldsCardContainer.removeView(noRecordsView);
            noRecordsView = null;
        }

        // Requires mProfile, its new-fields holder and that holder's list to be non-null.
        List<NewFields> newFields = mProfile.getNewFields().getNewFields();

        HashMap<String, SettingsItem> setting = mProfile.getSettings();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < newFields.size(); i++) {
            NewFields newField = newFields.get(i);
            // Only the presence of the short name as a settings key is checked; the SettingsItem
            // value itself is not read here.
            if (!setting.containsKey(newField.getElementShortName())) {
                continue;
            }
            View _v = inflater.inflate(R.layout.profile_key_value, newFieldsContainer, false);
            // Set as soon as any row is inflated, even if that row ends up without a value.
            filed = true;
            if (!StringUtil.isNullOrEmpty(newField.getElementLongName())) {
                ((TextView) _v.findViewById(R.id.profile_key)).setText(newField.getElementLongName());
            }
            if (newField.getValue() != null) {
                // A data type starting with "D" marks a date: the value is parsed with
                // ISO_FORMAT_TYPE_2 and shown as MMM_DD_YYYY, and a parse failure leaves the value
                // text as the layout defines it.
                if (newField.getElementDataType().startsWith("D")) {
                    //its date type
                    try {
                        ((TextView) _v.findViewById(R.id.profile_value)).setText(DateTimeHelper.MMM_DD_YYYY.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(newField.getValue())));
                    } catch (ParseException e) {
                        //continue
                    }
                } else {
                    if (!StringUtil.isNullOrEmpty(newField.getValue())) {
                        ((TextView) _v.findViewById(R.id.profile_value)).setText(newField.getValue());
                    }
                }
            }
            newFieldsContainer.addView(_v);
        }
        // With no rows, the card is hidden and a placeholder is added to the card container; the
        // placeholder is remembered so the next call removes it.
        if (!filed) {
            //hide the card
            newFieldsCard.setVisibility(View.GONE);
            View _v = inflater.inflate(R.layout.no_records_found, newFieldsCardContainer, false);
            newFieldsCardContainer.addView(_v);
            noRecordsView = _v;
        }

    }
}
