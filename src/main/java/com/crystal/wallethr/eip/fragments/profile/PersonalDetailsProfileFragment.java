/*
 * Shows an associate's personal details from a serialized ApiProfile and lets the user edit the
 * fields that the profile's settings allow. For each field, a "Field_..." settings key decides
 * whether the row is shown, and a second check decides whether its pencil icon is shown. The
 * icon's visibility is also the only test a tap makes before opening an edit dialog. On OK, each
 * dialog writes the new value into the label and into the static
 * EditProfileDetails.Edit_PersonalDetails store, keyed by the same settings name. Save turns that
 * store plus company identity into a JSON packet and posts it; processFinish toasts the reply and
 * navigates back. Views are bound and wired in onCreateView, and values are filled in each
 * onResume.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.beans.profile.EditFieldsSubmit;
import com.crystal.wallethr.eip.beans.profile.EditProfileDetails;
import com.crystal.wallethr.eip.beans.profile.PersonalDetails;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements URLConnectionListener so that the post started by the save button reports its result
 * back through processFinish.
 */
public class PersonalDetailsProfileFragment extends Fragment implements URLConnectionListener {

    public static final String TAG = PersonalDetailsProfileFragment.class.getSimpleName();
    /**
     * Bundle key under which create stores the profile and onCreate reads it back.
     */
    private static final String PROFILE = "AssociateProfile";

    /**
     * Profile handed in through create. It stays null if the arguments lack the PROFILE key. The
     * dialogs never modify it, so it always holds the values as loaded.
     */
    private ApiProfile mProfile = null;

    LinearLayout layoutPresentAddr,layoutPermanentAddr;
    CardView permanentAddressCard , presentAddressCard;
    /**
     * Labels holding the current values. loadPersonalInfo sets each one only when its source value
     * is present, so an absent value leaves whatever text the layout gives it. A dialog's OK
     * overwrites the label directly.
     */
    TextView textBloodGroup, textMaritalStatus, textDateOfWedding, textChildren,
            textPhysicallyChallenged, textPhysicallyChallengedRemarks, textPassportNumber,
            textPassportExpiry, textDrivingLicenseNumber, textDrivingLicenseExpiry,
            textPresentAddr, textPresentCity, textPresentDistrict, textPresentState,
            textPerPhone, textPermamentAddr, textPermamentCity, textPermamentDistrict,
            textPermamentState, textPermamentPersonalPhone, textPermamentPersonalEmail;

    // For Editable Fields
    ImageView edit_textBloodGroup, edit_textMaritalStatus, edit_textDateOfWedding, edit_textChildren,
            edit_textPhysicallyChallenged, edit_textPhysicallyChallengedRemarks, edit_textPassportNumber,
            edit_textPassportExpiry, edit_textDrivingLicenseNumber, edit_textDrivingLicenseExpiry,
            edit_textPresentAddr, edit_textPresentCity, edit_textPresentDistrict, edit_textPresentState,
            edit_textPerPhone, edit_textPermamentAddr, edit_textPermamentCity, edit_textPermamentDistrict,
            edit_textPermamentState, edit_textPermamentPersonalPhone, edit_textPermamentPersonalEmail;

    // Linear Layout for Editable Fields
    LinearLayout llBloodGroup;
    LinearLayout llMaritalStatus;
    LinearLayout llDateOfWedding;
    LinearLayout llChildren;
    LinearLayout llPhysicallyChallenged;
    LinearLayout llPhyChallengedRemarks;
    LinearLayout llPassportNumber;
    LinearLayout llPassportExpiry;
    LinearLayout llDrivingLicenceNo;
    LinearLayout llDrivingLicenceExpiry;
    LinearLayout llPresentPhone;
    LinearLayout llPermanentPersonalPhone;
    LinearLayout llPermanentPersonalEmail;

    /**
     * checkIfAnyFieldIsEditable can only make these visible, never hide them, so otherwise they
     * keep the visibility from the layout.
     */
    MaterialButton buttonCancel, buttonSave;
    /**
     * Cleared on cancel and on a successful save reply. The save handler builds its packet from a
     * local list of the same name rather than from this field.
     */
    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();

    private View view;

    /**
     * Puts the profile into the arguments bundle as a Serializable rather than into a field. The
     * framework keeps the arguments when it recreates the fragment, so onCreate can read the
     * profile back after recreation.
     */
    public static PersonalDetailsProfileFragment create(ApiProfile profile) {
        PersonalDetailsProfileFragment fragment = new PersonalDetailsProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROFILE, profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Settings map captured in onCreate and handed to loadPersonalInfo on every resume. It is
     * keyed by names such as "Field_BloodGroup" or "Tab_PersonalDetails".
     */
    HashMap<String, SettingsItem> currentSettings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks are needed: a fragment built without create has no arguments, and one built
        // with other arguments lacks the key. In either case mProfile stays null.
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
        // Dereferences mProfile without a check, so this fragment relies on being built through
        // create with a non-null profile.
        currentSettings = mProfile.getSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.profile_personal, container, false);
        // setUpView reads every widget through the view field, so it must run after the assignment
        // above.
        setUpView();
        return view;
    }

    /**
     * Binds the labels and the address pencil icons unconditionally. The personal-field rows,
     * their icons and all click listeners are bound only when a profile is present. Cancel and
     * save listeners are also attached only in that branch.
     */
    private void setUpView() {
        textBloodGroup = view.findViewById(R.id.textBloodGroup);
        textMaritalStatus = view.findViewById(R.id.textMaritalStatus);
        textDateOfWedding = view.findViewById(R.id.textDateOfWedding);
        textChildren = view.findViewById(R.id.textChildren);
        textPhysicallyChallenged = view.findViewById(R.id.textPhysicallyChallenged);
        textPhysicallyChallengedRemarks = view.findViewById(R.id.textPhysicallyChallengedRemarks);
        textPassportNumber = view.findViewById(R.id.textPassportNumber);
        textPassportExpiry = view.findViewById(R.id.textPassportExpiry);
        textDrivingLicenseNumber = view.findViewById(R.id.textDrivingLicenseNumber);
        textDrivingLicenseExpiry = view.findViewById(R.id.textDrivingLicenseExpiry);
        textPresentAddr = view.findViewById(R.id.textPresentAddr);
        textPresentCity = view.findViewById(R.id.textPresentCity);
        textPresentDistrict = view.findViewById(R.id.textPresentDistrict);
        textPresentState = view.findViewById(R.id.textPresentState);
        textPerPhone = view.findViewById(R.id.textPerPhone);
        textPermamentAddr = view.findViewById(R.id.textPermamentAddr);
        textPermamentCity = view.findViewById(R.id.textPermamentCity);
        textPermamentDistrict = view.findViewById(R.id.textPermamentDistrict);
        textPermamentState = view.findViewById(R.id.textPermamentState);
        textPermamentPersonalPhone = view.findViewById(R.id.textPermamentPersonalPhone);
        textPermamentPersonalEmail = view.findViewById(R.id.textPermamentPersonalEmail);
        layoutPresentAddr = view.findViewById(R.id.layoutPresentAddr);
        layoutPermanentAddr = view.findViewById(R.id.layoutPermanentAddr);

        // Editable Fields
        edit_textPresentAddr = view.findViewById(R.id.edit_textPresentAddr);
        edit_textPresentCity = view.findViewById(R.id.edit_textPresentCity);
        edit_textPresentDistrict = view.findViewById(R.id.edit_textPresentDistrict);
        edit_textPresentState = view.findViewById(R.id.edit_textPresentState);
        edit_textPerPhone = view.findViewById(R.id.edit_textPerPhone);
        edit_textPermamentAddr = view.findViewById(R.id.edit_textPermamentAddr);
        edit_textPermamentCity = view.findViewById(R.id.edit_textPermamentCity);
        edit_textPermamentDistrict = view.findViewById(R.id.edit_textPermamentDistrict);
        edit_textPermamentState = view.findViewById(R.id.edit_textPermamentState);
        edit_textPermamentPersonalPhone = view.findViewById(R.id.edit_textPermamentPersonalPhone);
        edit_textPermamentPersonalEmail = view.findViewById(R.id.edit_textPermamentPersonalEmail);

        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSave = view.findViewById(R.id.buttonSave);

        if (mProfile != null) {
            HashMap<String, SettingsItem> lSettings = mProfile.getSettings();

            // Must run after buttonCancel and buttonSave are looked up just above, because it
            // changes their visibility.
            checkIfAnyFieldIsEditable(lSettings, getContext());

            llBloodGroup = view.findViewById(R.id.layoutBloodGroup);
            edit_textBloodGroup = view.findViewById(R.id.edit_textBloodGroup);
            // Each field repeats the same two-step rule. A failed viewable check hides the whole
            // row. A failed editable check hides only the pencil icon, and the row's click
            // listener tests that icon, so this is what turns editing off. For example, viewable
            // but not editable leaves the row shown, and a tap does nothing.
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_BloodGroup")) {
                llBloodGroup.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_BloodGroup")) {
                edit_textBloodGroup.setVisibility(View.GONE);
            }
            llMaritalStatus = view.findViewById(R.id.layoutMaritalStatus);
            edit_textMaritalStatus = view.findViewById(R.id.edit_textMaritalStatus);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_MaritalStatus")) {
                llMaritalStatus.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_MaritalStatus")) {
                edit_textMaritalStatus.setVisibility(View.GONE);
            }
            llDateOfWedding = view.findViewById(R.id.layoutDateOfWedding);
            edit_textDateOfWedding = view.findViewById(R.id.edit_textDateOfWedding);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_DateOfWedding")) {
                llDateOfWedding.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_DateOfWedding")) {
                edit_textDateOfWedding.setVisibility(View.GONE);
            }
            llChildren = view.findViewById(R.id.layoutChildren);
            edit_textChildren = view.findViewById(R.id.edit_textChildren);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_Children")) {
                llChildren.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_Children")) {
                edit_textChildren.setVisibility(View.GONE);
            }
            llPhysicallyChallenged = view.findViewById(R.id.layoutPhysicallyChallenged);
            edit_textPhysicallyChallenged = view.findViewById(R.id.edit_textPhysicallyChallenged);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_PhysicallyChallenged")) {
                llPhysicallyChallenged.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_PhysicallyChallenged")) {
                edit_textPhysicallyChallenged.setVisibility(View.GONE);
            }
            llPhyChallengedRemarks = view.findViewById(R.id.layoutPhysicallyChallengedRemarks);
            edit_textPhysicallyChallengedRemarks = view.findViewById(R.id.edit_textPhysicallyChallengedRemarks);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_PhysicallyChallengedRemarks")) {
                llPhyChallengedRemarks.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_PhysicallyChallengedRemarks")) {
                edit_textPhysicallyChallengedRemarks.setVisibility(View.GONE);
            }
            llPassportNumber = view.findViewById(R.id.layoutPassportNumber);
            edit_textPassportNumber = view.findViewById(R.id.edit_textPassportNumber);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_PassportNumber")) {
                llPassportNumber.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_PassportNumber")) {
                edit_textPassportNumber.setVisibility(View.GONE);
            }
            llPassportExpiry = view.findViewById(R.id.layoutPassportExpiry);
            edit_textPassportExpiry = view.findViewById(R.id.edit_textPassportExpiry);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_PassportExpiry")) {
                llPassportExpiry.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_PassportExpiry")) {
                edit_textPassportExpiry.setVisibility(View.GONE);
            }
            llDrivingLicenceNo = view.findViewById(R.id.layoutDrivingLicenseNumber);
            edit_textDrivingLicenseNumber = view.findViewById(R.id.edit_textDrivingLicenseNumber);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_DrivingLicenseNumber")) {
                llDrivingLicenceNo.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_DrivingLicenseNumber")) {
                edit_textDrivingLicenseNumber.setVisibility(View.GONE);
            }
            llDrivingLicenceExpiry = view.findViewById(R.id.layoutDrivingLicenseExpiry);
            edit_textDrivingLicenseExpiry = view.findViewById(R.id.edit_textDrivingLicenseExpiry);
            if (!HelperUtils.isViewableInSettings(lSettings, "Field_DrivingLicenseExpiry")) {
                llDrivingLicenceExpiry.setVisibility(View.GONE);
            }
            if (!HelperUtils.isEditableInSettings(lSettings, "Field_DrivingLicenseExpiry")) {
                edit_textDrivingLicenseExpiry.setVisibility(View.GONE);
            }
            llPermanentPersonalPhone = view.findViewById(R.id.layoutPermamentPersonalPhone);
            llPermanentPersonalEmail = view.findViewById(R.id.layoutPermamentPersonalEmail);
            permanentAddressCard = view.findViewById(R.id.company_personal_permt_addr_card);
            // Both address cards are forced visible here. loadPersonalInfo hides each one later if
            // none of its rows ends up shown or its tab is not viewable.
            permanentAddressCard.setVisibility(View.VISIBLE);
            presentAddressCard = view.findViewById(R.id.company_personal_present_addr_card);
            presentAddressCard.setVisibility(View.VISIBLE);

            // Listeners check the icon's visibility at tap time, not at wiring time, so they
            // follow whatever visibility the settings checks above left.
            llBloodGroup.setOnClickListener(v -> {
                if (edit_textBloodGroup.getVisibility() == View.VISIBLE) {
                    showEditTextAlertDialog(textBloodGroup, "Blood Group", "Field_BloodGroup");
                }
            });
            llMaritalStatus.setOnClickListener(v -> {
                if (edit_textMaritalStatus.getVisibility() == View.VISIBLE) {
                    // Spinner options. The dialog stores "Married" as "M" and any other choice as
                    // "S".
                    String[] mMaritalStatusItems = new String[]{"Married", "Single"};
                    showMaritalStatusAlertDialog(textMaritalStatus, "Marital Status", mMaritalStatusItems, "Field_MaritalStatus");
                }
            });
            llDateOfWedding.setOnClickListener(v -> {
                if (edit_textDateOfWedding.getVisibility() == View.VISIBLE) {
                    showDatePickerAlertDialog(textDateOfWedding, "Date of Wedding", "Field_DateOfWedding");
                }
            });
            llChildren.setOnClickListener(v -> {
                if (edit_textChildren.getVisibility() == View.VISIBLE) {
                    showEditTextAlertDialog(textChildren, "Children", "Field_Children");
                }
            });
            llPhysicallyChallenged.setOnClickListener(v -> {
                if (edit_textPhysicallyChallenged.getVisibility() == View.VISIBLE) {
                    showCheckboxAlertDialog(textPhysicallyChallenged, "Physically Challenged", "Field_PhysicallyChallenged");
                }
            });
            llPhyChallengedRemarks.setOnClickListener(v -> {
                if (edit_textPhysicallyChallengedRemarks.getVisibility() == View.VISIBLE) {
                    showEditTextAlertDialog(textPhysicallyChallengedRemarks, "Physically Challenged Remarks", "Field_PhysicallyChallengedRemarks");
                }
            });
            llPassportNumber.setOnClickListener(v -> {
                if (edit_textPassportNumber.getVisibility() == View.VISIBLE) {
                    showEditTextAlertDialog(textPassportNumber, "Passport Number", "Field_PassportNumber");
                }
            });
            llPassportExpiry.setOnClickListener(v -> {
                if (edit_textPassportExpiry.getVisibility() == View.VISIBLE) {
                    showDatePickerAlertDialog(textPassportExpiry, "Passport Expiry", "Field_PassportExpiry");
                }
            });
            llDrivingLicenceNo.setOnClickListener(v -> {
                if (edit_textDrivingLicenseNumber.getVisibility() == View.VISIBLE) {
                    showEditTextAlertDialog(textDrivingLicenseNumber, "Driving License Number", "Field_DrivingLicenseNumber");
                }
            });
            llDrivingLicenceExpiry.setOnClickListener(v -> {
                if (edit_textDrivingLicenseExpiry.getVisibility() == View.VISIBLE) {
                    showDatePickerAlertDialog(textDrivingLicenseExpiry, "Driving License Expiry", "Field_DrivingLicenseExpiry");
                }
            });

            // Clears only this fragment's list before leaving. Values the dialogs already wrote
            // into the EditProfileDetails store are not touched here.
            buttonCancel.setOnClickListener(v -> {
                editFieldsModelList.clear();
                getActivity().onBackPressed();
            });

            // The request header comes from the profile's company info, once the cached MyInfo row is found.
            // The edited fields come from EditProfileDetails, not from this fragment's list.
            buttonSave.setOnClickListener(v -> {
                CompanyDetails companyDetails = mProfile.getCompanyInfo();
                // The returned row is used only as a presence check; none of its fields are read.
                // If the local table has no row, the save stops with a toast before anything is
                // built.
                ApiMyInfo myInfo = getEmployeeInfo();
                if (myInfo == null) {
                    Toast.makeText(getContext(), "Employee info not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                String eCode = companyDetails.getAssociateCode();
                String aName = companyDetails.getAssociateName();
                int pGroupId = companyDetails.getPayGroupId();
                Date companyDOJ = companyDetails.getDOJ();
                // Both flags are fixed to false for edits made from this screen.
                Boolean isManager = false;
                Boolean isReJoinRequest = false;

                EditFieldsSubmit editFieldsSubmit = new EditFieldsSubmit();
                editFieldsSubmit.setAssociateCode(eCode);
                editFieldsSubmit.setAssociateName(aName);
                editFieldsSubmit.setPayGroupId(pGroupId);
                editFieldsSubmit.setDOJ(companyDOJ);
                editFieldsSubmit.setManager(isManager);
                editFieldsSubmit.setAssociateRejoinScreen(isReJoinRequest);

                // Each entry of this map becomes one name/value model. The dialogs feed the store
                // through set(fieldName, value). For example, choosing Married writes the entry
                // "Field_MaritalStatus" with value "M".
                Map<String, String> fieldMap = EditProfileDetails.Edit_PersonalDetails.getAllFields();
                if (fieldMap != null && !fieldMap.isEmpty()) {
                    // This local list shadows the field, so the packet is built only from the map
                    // entries collected below.
                    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();
                    for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
                        EditFieldsSubmit.EditFieldsModel editFieldsModel = new EditFieldsSubmit.EditFieldsModel();
                        editFieldsModel.setFieldName(entry.getKey());
                        editFieldsModel.setValue(entry.getValue());
                        editFieldsModelList.add(editFieldsModel);
                    }
                    editFieldsSubmit.setEditFieldsModel(editFieldsModelList);

                    // Gson serializes the whole submit object, including the model list attached
                    // just above, into the request body.
                    Gson gson = new Gson();
                    String packet = gson.toJson(editFieldsSubmit);

                    // The fragment itself is the listener, so the reply comes back to
                    // processFinish with this same path in its URL.
                    Common.postConnectionDirectDataFrag(
                            PersonalDetailsProfileFragment.this,
                            "/Modules/CoreHR/AssociateMaster/SaveEdit?", packet, true);

                    // Safe to clear once the call returns, because the body was already serialized
                    // into packet.
                    editFieldsModelList.clear();
                } else {
                    // Reached when nothing has been recorded in the store, for example when Save
                    // is pressed before any dialog's OK.
                    Toast.makeText(getContext(), "Edit field is empty", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens the database helper and reads the whole ApiMyInfo table with no filters. It returns
     * the first row, or null when the table is empty or the read throws; a thrown error is logged
     * rather than passed on. The finally block closes the helper on every path once it was opened.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> db = null;
        ApiMyInfo myInfo = null;
        try {
            db = WalletDatabase.getHelper(getContext());
            List<ApiMyInfo> result = db.getTableHelper(ApiMyInfo.class)
                    .getList(null, null, null, null);
            // A null or empty result leaves myInfo null, which the save handler treats as "not
            // available".
            if (result != null && result.size() >= 1) {
                myInfo = ( result.get(0) );
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return myInfo;
    }

    /**
     * Opens a dialog holding a single on/off switch for a yes/no field. The initial state comes
     * from the label text, and only the exact text "YES" starts it checked. For example, a label
     * reading "NO", "Yes" or empty starts unchecked.
     */
    private void showCheckboxAlertDialog(TextView inputText, String name, String fieldName) {
        String nameValue = inputText.getText().toString();

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);

        Switch inputField = new Switch(getActivity());
        if (nameValue.equals("YES")) {
            inputField.setChecked(true);
        } else {
            inputField.setChecked(false);
        }
        // The switch caption is the old label text and does not follow the toggle while the dialog
        // is open.
        inputField.setText(nameValue);
        layout.addView(inputField);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(name);
        builder.setView(layout);

        builder.setPositiveButton("OK", (dialog, which) -> {
            // Marks the personal section as edited as soon as OK is pressed, before any value is
            // written.
            EditProfileDetails.PersonalDetailsEdited = true;
            boolean isChecked = inputField.isChecked();
            if (isChecked) {
                inputText.setText("YES");
            } else {
                inputText.setText("NO");
            }
            // One choice is written in three forms. For example, a checked switch sets the label
            // to "YES", passes "true" to setPhysicallyChallenged, and stores "Y" under the field
            // name. An unchecked switch gives "NO", "false" and "N".
            switch (name) {
                case "Physically Challenged":
                    EditProfileDetails.Edit_PersonalDetails.setPhysicallyChallenged(String.valueOf(isChecked));
                    EditProfileDetails.setFieldName(fieldName);
                    break;
            }
            // Record the switch state as Y/N under its settings field name
            if (!fieldName.isEmpty()) {
                if (isChecked) {
                    EditProfileDetails.Edit_PersonalDetails.set(fieldName, "Y");
                    EditProfileDetails.setFieldName(fieldName);
                } else {
                    EditProfileDetails.Edit_PersonalDetails.set(fieldName, "N");
                    EditProfileDetails.setFieldName(fieldName);
                }
            }

        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The picker starts at the device's current date and is not preset from the label. On OK, the
     * chosen date is written to the typed setter as a Date, shown in the label as yyyy-MM-dd, and
     * stored under the field name in a second text format.
     */
    private void showDatePickerAlertDialog(TextView inputText, String name, String fieldName) {
        DatePicker datePicker = new DatePicker(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(name);
        builder.setView(datePicker);

        builder.setPositiveButton("OK", (dialog, which) -> {
            int day = datePicker.getDayOfMonth();
            // DatePicker.getMonth is zero-based, and Calendar.set takes a zero-based month, so it
            // is passed unchanged here. Only the label string adds 1; for example, picking the
            // third month gives 2 here and "03" in the label.
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            EditProfileDetails.PersonalDetailsEdited = true;
            // Calendar.getInstance starts at the current moment, and set(year, month, day) leaves
            // the hour, minute and second as they were. The resulting Date therefore carries the
            // time of day when OK was tapped.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            Date dateObject = calendar.getTime();
            // The stored text uses a 12-hour clock with an AM/PM marker in the default locale, for
            // example "05/03/..." followed by the tap time. The label instead shows yyyy-MM-dd.
            // Both differ from the MMM_DD_YYYY format that loadPersonalInfo uses, so an edited
            // label looks different from a loaded one.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
            String formattedDate = dateFormat.format(dateObject);
            String formattedSearchDate = String.format("%04d-%02d-%02d", datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            inputText.setText(formattedSearchDate);
            // The typed setters receive the Date object, while the generic store below receives
            // only the formatted string.
            switch (name) {
                case "Passport Expiry":
                    EditProfileDetails.Edit_PersonalDetails.setPassportExpiry(dateObject);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
                case "Driving License Expiry":
                    EditProfileDetails.Edit_PersonalDetails.setDrivingLicenseExpiry(dateObject);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
                case "Date of Wedding":
                    EditProfileDetails.Edit_PersonalDetails.setDateOfWedding(dateObject);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
            }
            // for passportExpiry, drivingLicenceExpiry and dateOfWedding
            if (!fieldName.isEmpty()) {
                EditProfileDetails.Edit_PersonalDetails.set(fieldName, formattedDate);
                EditProfileDetails.setFieldName(fieldName);
            }

        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Lets the user pick a marital status from a spinner of the given items. A Spinner starts at
     * position 0, so the dialog opens on the first item whatever the label currently shows.
     */
    private void showMaritalStatusAlertDialog(TextView inputText, String name, String[] items, String fieldName) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);

        Spinner maritalStatusSpinner = new Spinner(getActivity());
        layout.addView(maritalStatusSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maritalStatusSpinner.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(name);
        builder.setView(layout);

        builder.setPositiveButton("OK", (dialog, which) -> {
            EditProfileDetails.PersonalDetailsEdited = true;
            // Items are always non-empty here, so a selection exists and getSelectedItem is not
            // null.
            String maritalStatus = maritalStatusSpinner.getSelectedItem().toString();
            inputText.setText(maritalStatus);
            switch (name) {
                case "Marital Status":
                    EditProfileDetails.Edit_PersonalDetails.setMaritalStatus(maritalStatus);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
            }
            // for MaritalStatus
            if (!fieldName.isEmpty()) {
                // Only the exact text "Married" maps to "M", and every other choice maps to "S".
                // The label keeps the full word, while the store keeps the letter.
                if (maritalStatus.equals("Married")) {
                    EditProfileDetails.Edit_PersonalDetails.set(fieldName, "M");
                    EditProfileDetails.setFieldName(fieldName);
                } else {
                    EditProfileDetails.Edit_PersonalDetails.set(fieldName, "S");
                    EditProfileDetails.setFieldName(fieldName);
                }
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Handles every free-text field, including the address fields. The box is prefilled with the
     * label's current text, and the result is trimmed; for example, "  B+ " is stored and shown as
     * "B+". A state label loaded with a pincode suffix ("state - pincode") is prefilled with that
     * whole text, so it is saved that way unless the user removes the suffix.
     */
    private void showEditTextAlertDialog(TextView inputText, String name, String fieldName) {
        String nameValue = inputText.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(name);
        EditText inputField = new EditText(getActivity());
        inputField.setText(nameValue);
        builder.setView(inputField);

        builder.setPositiveButton("OK", (dialog, which) -> {
            EditProfileDetails.PersonalDetailsEdited = true;
            String value = inputField.getText().toString().trim();
            inputText.setText(value);
            // The switch covers only the personal fields with typed setters. The address, phone
            // and email names match no case and reach the store only through the generic set
            // below.
            switch (name) {
                case "Blood Group":
                    EditProfileDetails.Edit_PersonalDetails.setBloodGroup(value);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
                case "Children":
                    // The trimmed text must be a plain decimal integer. Empty or non-numeric text
                    // is refused with a toast, and the label keeps its previous text.
                    try {
                        EditProfileDetails.Edit_PersonalDetails.setChildren(Integer.valueOf(value));
                    } catch (NumberFormatException e) {
                        inputText.setText(nameValue);
                        Toast.makeText(getContext(), "Enter a valid number", Toast.LENGTH_SHORT).show();
                        // Returning here also skips the generic set below, so a rejected children
                        // value is recorded nowhere. Values such as "3" or "-1" parse and
                        // continue.
                        return;
                    }
                    EditProfileDetails.setFieldName(fieldName);
                    break;
                case "Passport Number":
                    EditProfileDetails.Edit_PersonalDetails.setPassportNumber(value);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
                case "Driving License Number":
                    EditProfileDetails.Edit_PersonalDetails.setDrivingLicenseNumber(value);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
                case "Physically Challenged Remarks":
                    EditProfileDetails.Edit_PersonalDetails.setPhysicallyChallengedRemarks(value);
                    EditProfileDetails.setFieldName(fieldName);
                    break;
            }
            // Record the edited value under its settings field name
            if (!fieldName.isEmpty()) {
                EditProfileDetails.Edit_PersonalDetails.set(fieldName, value);
                EditProfileDetails.setFieldName(fieldName);
            }

        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows Cancel and Save only when the personal-details tab is both viewable and editable. When
     * either check fails, the buttons are left as the layout defines them. The context argument is
     * not read.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> lSettings, Context context) {
        if(HelperUtils.isViewableInSettings(lSettings, "Tab_PersonalDetails") &&
                HelperUtils.isEditableInSettings(lSettings, "Tab_PersonalDetails")) {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on a 200 status whose URL contains the save path; any other status or URL returns
     * silently. On success it toasts the server's "returnMsg", clears the field list and navigates
     * back. A body that is not JSON or lacks "returnMsg" is caught and printed, and the screen
     * stays open with no message.
     */
    @Override
    public void processFinish(String url, int statusCode, String response) {
        Log.d(TAG, "processFinish ->" + url + " -> " + statusCode +" -> " + response);
        String msg;
        if (statusCode == 200) {
            if (url.contains("/Modules/CoreHR/AssociateMaster/SaveEdit?")) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    msg = resObj.getString("returnMsg");
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    editFieldsModelList.clear();
                    // Navigation happens only after the message is read, so a failed parse keeps
                    // the user on the screen.
                    getActivity().onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loading in onResume re-runs it on every return to the fragment. The values come from
     * mProfile, which the dialogs never change, so a resume after edits shows the profile's values
     * again. The EditProfileDetails store still holds the edits.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Without this permission the method returns before loading, so the labels keep their
        // layout text.
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }

        loadPersonalInfo(currentSettings);
    }

    /**
     * Fills each personal label from the profile when the value is present, then builds the two
     * address cards. An address row appears only if its field is viewable and non-empty. A card
     * stays only if at least one of its rows was shown and its tab is viewable. Click listeners
     * for address rows are attached here rather than in setUpView.
     */
    private void loadPersonalInfo(HashMap<String, SettingsItem> lSettings) {
        PersonalDetails details = mProfile.getPersonalDetails();

        if (!StringUtil.isNullOrEmpty(details.getBloodGroup())) {
            textBloodGroup.setText(details.getBloodGroup());
        }

        if (!StringUtil.isNullOrEmpty(details.getMaritalStatus())) {
            String maritalStatus = details.getMaritalStatus();
            // A case-insensitive "m" shows the married string. Any other non-empty code, for
            // example "S", shows the unmarried string.
            if (maritalStatus.toLowerCase().equals("m")) {
                textMaritalStatus.setText(getString(R.string.married));
            } else {
                textMaritalStatus.setText(getString(R.string.unmarried));
            }
        }

        Date dateOfWedding = details.getDateOfWedding();
        if (dateOfWedding != null) {
            String timeVal = DateTimeHelper.MMM_DD_YYYY.format(dateOfWedding);
            textDateOfWedding.setText(timeVal);
        }

        // Zero is shown as "0". Only a negative count leaves the label untouched.
        if (details.getChildren() >= 0) {
            textChildren.setText(Integer.toString(details.getChildren()));
        }

        if (!StringUtil.isNullOrEmpty(details.getPhysicallyChallenged())) {
            String physicallyChallenge = details.getPhysicallyChallenged();
            // Only a value starting with "n", case-insensitively, shows no. For example, "N" or
            // "No" gives no, while "Y" or "true" gives yes.
            if (physicallyChallenge.toLowerCase().startsWith("n")) {
                textPhysicallyChallenged.setText(getString(R.string.no));
            } else {
                textPhysicallyChallenged.setText(getString(R.string.yes));
            }
        }

        // The remarks label is filled from getEmployeeRemarks.
        if (!StringUtil.isNullOrEmpty(details.getEmployeeRemarks())) {
            textPhysicallyChallengedRemarks.setText(details.getEmployeeRemarks());
        }

        if (!StringUtil.isNullOrEmpty(details.getPassportNumber())) {
            textPassportNumber.setText(details.getPassportNumber());
        }

        Date passportExpDate = details.getPassportExpiry();
        if (passportExpDate != null) {
            String pasExpire = DateTimeHelper.MMM_DD_YYYY.format(passportExpDate);
            textPassportExpiry.setText(pasExpire);
        }

        if (!StringUtil.isNullOrEmpty(details.getDrivingLicenseNumber())) {
            textDrivingLicenseNumber.setText(details.getDrivingLicenseNumber());
        }

        Date drivingLicense = details.getDrivingLicenseExpiry();
        if (drivingLicense != null) {
            String lc = DateTimeHelper.MMM_DD_YYYY.format(drivingLicense);
            textDrivingLicenseExpiry.setText(lc);
        }

        // Set when any present-address row is shown. It decides below whether the present-address
        // card survives.
        boolean isValid = false;

        // The pincode counts here, but it has no row of its own. If only the pincode is set, every
        // row below is hidden, isValid stays false and the card is hidden.
        if (!StringUtil.isNullOrEmpty(details.getPresentAddress()) ||
                !StringUtil.isNullOrEmpty(details.getPresentCity()) ||
                !StringUtil.isNullOrEmpty(details.getPresentDistrict()) ||
                !StringUtil.isNullOrEmpty(details.getPresentState()) ||
                !StringUtil.isNullOrEmpty(details.getPresentPhoneNumber())||
                !StringUtil.isNullOrEmpty(details.getPresentPincode())
             ) {

            // PresentAddress
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PresentAddress_Address") &&
                    !StringUtil.isNullOrEmpty(details.getPresentAddress())) {
                isValid = true;
                textPresentAddr.setVisibility(View.VISIBLE);
                textPresentAddr.setText(details.getPresentAddress());
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PresentAddress_Address")) {
                    edit_textPresentAddr.setVisibility(View.GONE);
                }
                // setOnClickListener replaces any previous listener, so repeated resumes do not
                // stack handlers.
                textPresentAddr.setOnClickListener(v -> {
                    if (edit_textPresentAddr.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPresentAddr, "Address", "Field_PresentAddress_Address");
                    }
                });
            } else {
                textPresentAddr.setVisibility(View.GONE);
            }

            // PresentCity
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PresentAddress_City") &&
                    !StringUtil.isNullOrEmpty(details.getPresentCity())) {
                isValid = true;
                textPresentCity.setVisibility(View.VISIBLE);
                textPresentCity.setText(details.getPresentCity());
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PresentAddress_City")) {
                    edit_textPresentCity.setVisibility(View.GONE);
                }
                textPresentCity.setOnClickListener(v -> {
                    if (edit_textPresentCity.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPresentCity, "City", "Field_PresentAddress_City");
                    }
                });
            } else {
                textPresentCity.setVisibility(View.GONE);
            }

            // PresentDistrict
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PresentAddress_District") &&
                    !StringUtil.isNullOrEmpty(details.getPresentDistrict())) {
                isValid = true;
                textPresentDistrict.setVisibility(View.VISIBLE);
                textPresentDistrict.setText(details.getPresentDistrict());
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PresentAddress_District")) {
                    edit_textPresentDistrict.setVisibility(View.GONE);
                }
                textPresentDistrict.setOnClickListener(v -> {
                    if (edit_textPresentDistrict.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPresentDistrict, "District", "Field_PresentAddress_District");
                    }
                });
            } else {
                textPresentDistrict.setVisibility(View.GONE);
            }

            // PresentState
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PresentAddress_State") &&
                    !StringUtil.isNullOrEmpty(details.getPresentState())) {
                isValid = true;
                textPresentState.setVisibility(View.VISIBLE);
                // The pincode is appended only when it is viewable and non-empty. For example,
                // state S with pincode P shows "S - P"; otherwise just "S".
                String pst = details.getPresentState() + (HelperUtils.isViewableInSettings(lSettings, "Field_PresentAddress_Pincode") && !StringUtil.isNullOrEmpty(details.getPresentPincode()) ? " - " + details.getPresentPincode() : "");

                textPresentState.setText(pst);
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PresentAddress_State")) {
                    edit_textPresentState.setVisibility(View.GONE);
                }
                textPresentState.setOnClickListener(v -> {
                    if (edit_textPresentState.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPresentState, "State", "Field_PresentAddress_State");
                    }
                });
            } else {
                textPresentState.setVisibility(View.GONE);
            }

            // PresentPhone
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PresentAddress_PhoneNumber")) {
                if (!StringUtil.isNullOrEmpty(details.getPresentPhoneNumber())) {
                    isValid = true;
                    textPerPhone.setText(details.getPresentPhoneNumber());
                    if (!HelperUtils.isEditableInSettings(lSettings, "Field_PresentAddress_PhoneNumber")) {
                        edit_textPerPhone.setVisibility(View.GONE);
                    }
                    textPerPhone.setOnClickListener(v -> {
                        if (edit_textPerPhone.getVisibility() == View.VISIBLE) {
                            showEditTextAlertDialog(textPerPhone, "Phone", "Field_PresentAddress_PhoneNumber");
                        }
                    });
                }
            } else {
                textPerPhone.setVisibility(View.GONE);
            }
        }

        // A card with data can still be hidden by its tab setting; the tab check overrides any
        // rows shown above.
        if (!isValid || !HelperUtils.isViewableInSettings(lSettings, "Tab_PresentAddress")) {
            presentAddressCard.setVisibility(View.GONE);
        }

        // Reset so that the permanent card is judged only by its own rows.
        isValid = false;

        // For Permanent Address
        if (!StringUtil.isNullOrEmpty(details.getPermanentAddress()) ||
                !StringUtil.isNullOrEmpty(details.getPermanentCity()) ||
                !StringUtil.isNullOrEmpty(details.getPermanentDistrict()) ||
                !StringUtil.isNullOrEmpty(details.getPermanentState()) ||
                !StringUtil.isNullOrEmpty(details.getPermanentPhoneNumber()) ||
                !StringUtil.isNullOrEmpty(details.getPersonalEmail())) {


            // PermanentAddress
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_Address") &&
                    !StringUtil.isNullOrEmpty(details.getPermanentAddress())) {
                isValid = true;
                textPermamentAddr.setVisibility(View.VISIBLE);
                textPermamentAddr.setText(details.getPermanentAddress());
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PermanentAddress_Address")) {
                    edit_textPermamentAddr.setVisibility(View.GONE);
                }
                textPermamentAddr.setOnClickListener(v -> {
                    if (edit_textPermamentAddr.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPermamentAddr, "Address", "Field_PermanentAddress_Address");
                    }
                });
            } else {
                textPermamentAddr.setVisibility(View.GONE);
            }

            // PermanentCity
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_City") &&
                    !StringUtil.isNullOrEmpty(details.getPermanentCity())) {
                isValid = true;
                textPermamentCity.setVisibility(View.VISIBLE);
                textPermamentCity.setText(details.getPermanentCity());
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PermanentAddress_City")) {
                    edit_textPermamentCity.setVisibility(View.GONE);
                }
                textPermamentCity.setOnClickListener(v -> {
                    if (edit_textPermamentCity.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPermamentCity, "City", "Field_PermanentAddress_City");
                    }
                });
            } else {
                textPermamentCity.setVisibility(View.GONE);
            }

            // PermanentDistrict
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_District") &&
                    !StringUtil.isNullOrEmpty(details.getPermanentDistrict())) {
                isValid = true;
                textPermamentDistrict.setVisibility(View.VISIBLE);
                textPermamentDistrict.setText(details.getPermanentDistrict());
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PermanentAddress_District")) {
                    edit_textPermamentDistrict.setVisibility(View.GONE);
                }
                textPermamentDistrict.setOnClickListener(v -> {
                    if (edit_textPermamentDistrict.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPermamentDistrict, "District", "Field_PermanentAddress_District");
                    }
                });
            } else {
                textPermamentDistrict.setVisibility(View.GONE);
            }

            // PermanentState
            if(HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_State") &&
                    !StringUtil.isNullOrEmpty(details.getPermanentState())) {
                isValid = true;
                textPermamentState.setVisibility(View.VISIBLE);
                String vPerState = details.getPermanentState() + (HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_Pincode") && !StringUtil.isNullOrEmpty(details.getPermanentPincode()) ? " - " + details.getPermanentPincode() : "");
                textPermamentState.setText(vPerState);
                if (!HelperUtils.isEditableInSettings(lSettings, "Field_PermanentAddress_State")) {
                    edit_textPermamentState.setVisibility(View.GONE);
                }
                textPermamentState.setOnClickListener(v -> {
                    if (edit_textPermamentState.getVisibility() == View.VISIBLE) {
                        showEditTextAlertDialog(textPermamentState, "State", "Field_PermanentAddress_State");
                    }
                });
            } else {
                textPermamentState.setVisibility(View.GONE);
            }

            // PermanentPhone
            if(!HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_PhoneNumber")) {
                llPermanentPersonalPhone.setVisibility(View.GONE);
            } else {
                if (!StringUtil.isNullOrEmpty(details.getPermanentPhoneNumber())) {
                    isValid = true;
                    textPermamentPersonalPhone.setText(details.getPermanentPhoneNumber());
                    if (!HelperUtils.isEditableInSettings(lSettings, "Field_PermanentAddress_PhoneNumber")) {
                        edit_textPermamentPersonalPhone.setVisibility(View.GONE);
                    }
                    textPermamentPersonalPhone.setOnClickListener(v -> {
                        if (edit_textPermamentPersonalPhone.getVisibility() == View.VISIBLE) {
                            showEditTextAlertDialog(textPermamentPersonalPhone, "Phone", "Field_PermanentAddress_PhoneNumber");
                        }
                    });
                }
            }

            // PermanentEmail
            if(!HelperUtils.isViewableInSettings(lSettings, "Field_PermanentAddress_Email")) {
                llPermanentPersonalEmail.setVisibility(View.GONE);
            } else {
                if (!StringUtil.isNullOrEmpty(details.getPersonalEmail())) {
                    isValid = true;
                    textPermamentPersonalEmail.setText(details.getPersonalEmail());
                    if (!HelperUtils.isEditableInSettings(lSettings, "Field_PermanentAddress_Email")) {
                        edit_textPermamentPersonalEmail.setVisibility(View.GONE);
                    }
                    textPermamentPersonalEmail.setOnClickListener(v -> {
                        if (edit_textPermamentPersonalEmail.getVisibility() == View.VISIBLE) {
                            showEditTextAlertDialog(textPermamentPersonalEmail, "Personal Email", "Field_PermanentAddress_Email");
                        }
                    });
                }
            }
        }

        // Same rule as the present card: hidden when no row was shown or when
        // "Tab_PermanentAddress" is not viewable.
        if (!isValid || !HelperUtils.isViewableInSettings(lSettings, "Tab_PermanentAddress")) {
            permanentAddressCard.setVisibility(View.GONE);
        }
    }
}
