/*
 * Renders a profile's other details as stacked views: certification cards, known-language cards
 * and one joining-documents card with a yes or no row per document. As in the sibling tabs, the
 * ApiProfile arrives through create's arguments and the views are rebuilt on each onResume after
 * checkPermission_33 passes. Each section appears only if its settings key passes
 * isViewableInSettings. A no-records view is added when no section contributes anything.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.Certification;
import com.crystal.wallethr.eip.beans.profile.JoiningDocument;
import com.crystal.wallethr.eip.beans.profile.KnownLanguage;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;

import java.util.HashMap;
import java.util.List;

public class OtherDetailsProfileFragment extends Fragment {

    public static final String TAG = "OtherDetailsProfileFragment";
    private static final String PROFILE = "AssociateProfile";
    private ApiProfile mProfile = null;

    LinearLayout cardsContainer;

    private View view;

    /**
     * The profile is stored as Serializable under PROFILE and read back in onCreate.
     */
    public static OtherDetailsProfileFragment create(ApiProfile profile) {
        OtherDetailsProfileFragment fragment = new OtherDetailsProfileFragment();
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
        view = inflater.inflate(R.layout.profile_other, container, false);

        setUpView();

        return view;
    }

    private void setUpView() {
        // One container holds every section's title and cards.
        cardsContainer = view.findViewById(R.id.oth_details_cards_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the check fails, the views built earlier stay in place.
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }
        loadOtherDetailsInfo();
    }

    /**
     * Replaces the container's views on every call; it is called from onResume. Sections appear in the order
     * certifications, languages, joining documents.
     */
    private void loadOtherDetailsInfo() {

        // Cleared first so that a repeated resume does not duplicate sections.
        cardsContainer.removeAllViews();
        HashMap<String, SettingsItem> _item = mProfile.getSettings();
        // Requires mProfile, its other-details holder and all three lists to be non-null.
        List<Certification> certifications = mProfile.getOtherDetails().getCertifications();
        List<KnownLanguage> knownLanguages = mProfile.getOtherDetails().getKnownLanguages();
        List<JoiningDocument> joiningDocuments = mProfile.getOtherDetails().getJoiningDocuments();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Records whether any section added a view, so the placeholder is added only when none
        // did.
        boolean filed = false;

        if (HelperUtils.isViewableInSettings(_item, "Tab_Certifications")) {
            // The title appears only for a non-empty list, so a viewable but empty section adds
            // nothing.
            if (certifications.size() > 0) {
                View _tv = inflater.inflate(R.layout.title_view, cardsContainer, false);
                ((TextView) _tv.findViewById(R.id.title)).setText("Certifications");
                cardsContainer.addView(_tv);
                filed = true;
            }
            for (int i = 0; i < certifications.size(); i++) {
                Certification certification = certifications.get(i);

                // Text fields are set only when non-empty, otherwise the layout's own text stays;
                // years of experience is always written through Double.toString, so a value of 3
                // shows as "3.0" and 1.5 as "1.5".
                View _v = inflater.inflate(R.layout.profile_other_certificate, cardsContainer, false);
                if (!StringUtil.isNullOrEmpty(certification.getSkillSet())) {
                    ((TextView) _v.findViewById(R.id.cert_skillset_value)).setText(certification.getSkillSet());
                }
                ((TextView) _v.findViewById(R.id.cert_experience_value)).setText(Double.toString(certification.getYearOfExperience()));

                if (!StringUtil.isNullOrEmpty(certification.getCertifiedBy())) {
                    ((TextView) _v.findViewById(R.id.cert_certifiedby_value)).setText(certification.getCertifiedBy());
                }
                if (!StringUtil.isNullOrEmpty(certification.getRemarks())) {
                    ((TextView) _v.findViewById(R.id.cert_remarks_value)).setText(certification.getRemarks());
                }
                cardsContainer.addView(_v);
                filed = true;

            }
        }
        if (HelperUtils.isViewableInSettings(_item, "Tab_KnownLanguages")) {
            if (knownLanguages.size() > 0) {
                View _tv = inflater.inflate(R.layout.title_view, cardsContainer, false);
                ((TextView) _tv.findViewById(R.id.title)).setText("Known Languages");
                cardsContainer.addView(_tv);
                filed = true;
            }
            for (int i = 0; i < knownLanguages.size(); i++) {
                KnownLanguage knownLanguage = knownLanguages.get(i);
                // Each of the four language fields is set only when non-empty.
                View _v = inflater.inflate(R.layout.profile_other_languages, cardsContainer, false);

                if (!StringUtil.isNullOrEmpty(knownLanguage.getLanguage())) {
                    ((TextView) _v.findViewById(R.id.language_name_value)).setText(knownLanguage.getLanguage());
                }
                if (!StringUtil.isNullOrEmpty(knownLanguage.getSpeak())) {
                    ((TextView) _v.findViewById(R.id.language_speak_value)).setText(knownLanguage.getSpeak());
                }
                if (!StringUtil.isNullOrEmpty(knownLanguage.getRead())) {
                    ((TextView) _v.findViewById(R.id.language_read_value)).setText(knownLanguage.getRead());
                }
                if (!StringUtil.isNullOrEmpty(knownLanguage.getWrite())) {
                    ((TextView) _v.findViewById(R.id.language_write_value)).setText(knownLanguage.getWrite());
                }
                cardsContainer.addView(_v);
                filed = true;
            }
        }

        if (HelperUtils.isViewableInSettings(_item, "Tab_JoiningDocuments")) {
            // The card is added and filed is set whenever this tab is viewable, even if the
            // document list is empty, so the placeholder never appears in that case.
            View _v = inflater.inflate(R.layout.profile_join_doc, cardsContainer, false);
            LinearLayout docContainer = _v.findViewById(R.id.others_jd_container);
            for (int i = 0; i < joiningDocuments.size(); i++) {
                JoiningDocument joiningDocument = joiningDocuments.get(i);
                // Each document's row goes into the card's own inner container, not into
                // cardsContainer.
                View _v_doc = inflater.inflate(R.layout.profile_key_value, docContainer, false);
                if (!StringUtil.isNullOrEmpty(joiningDocument.getDocumentName())) {
                    ((TextView) _v_doc.findViewById(R.id.profile_key)).setText(joiningDocument.getDocumentName());
                }
                // Example: a document with getGiven() true shows the yes string, and one with
                // false shows the no string.
                if (joiningDocument.getGiven()) {
                    ((TextView) _v_doc.findViewById(R.id.profile_value)).setText(getString(R.string.yes));
                } else {
                    ((TextView) _v_doc.findViewById(R.id.profile_value)).setText(getString(R.string.no));
                }

                docContainer.addView(_v_doc);
            }
            cardsContainer.addView(_v);
            filed = true;
        }

        //filed is false, show not record found
            if (!filed) {
                // Added when nothing else was, for example when all three tabs are hidden, or when
                // certifications and languages are viewable but empty and joining documents are
                // hidden.
                View _v = inflater.inflate(R.layout.no_records_found, cardsContainer, false);
                cardsContainer.addView(_v);
            }
        }

}
