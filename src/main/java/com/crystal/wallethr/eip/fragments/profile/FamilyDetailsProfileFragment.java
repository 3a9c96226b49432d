/*
 * Shows one card per family member of a serialized profile passed in the fragment arguments, and
 * lets the user change single fields through dialogs when the profile settings allow it. Each
 * dialog writes its result to two places: the card's text view and the shared static
 * EditProfileDetails.Edit_FamilyDetails store. Save later turns that store's field map into an
 * EditFieldsSubmit body, serializes it with Gson and posts it. processFinish then handles the
 * server reply. Cards are built in onResume, so create, or arguments holding the PROFILE key, must
 * supply the profile before the fragment resumes.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.crystal.wallethr.eip.beans.profile.FamilyMember;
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

public class FamilyDetailsProfileFragment extends Fragment implements URLConnectionListener{
	public static final String TAG = FamilyDetailsProfileFragment.class.getSimpleName();
	/**
	 * Bundle key under which create stores the profile and onCreate reads it back.
	 */
	private static final String PROFILE = "AssociateProfile";

	private View view;

	/**
	 * Profile taken from the arguments; it stays null when the arguments lack the PROFILE key.
	 */
	private ApiProfile mProfile = null;

	LinearLayout familyCardsContainer;
	MaterialButton buttonCancel, buttonSave;
	/**
	 * These card views are reassigned for each card in loadFamilyDetails, so after the loop they
	 * point at the last card built.
	 */
	ImageView edit_family_dob_value, edit_family_relationship_value, edit_family_phoneno_value,
			edit_family_passport_value, edit_family_passport_issue_value, edit_family_passport_expiry_value,
			edit_family_nomination_rmk_value;

	TextView family_dob_value, family_relationship_value, family_phoneno_value, family_passport_value,
			family_passport_issue_value, family_passport_expiry_value, family_nomination_rmk_value;

	/**
	 * Cleared when the user cancels and after a successful save reply.
	 */
	List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null
				&& getArguments().containsKey(PROFILE))
			mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.profile_family, container, false);

		setUpView();
		return view;
	}

	private void setUpView(){
		familyCardsContainer = (LinearLayout) view.findViewById(R.id.family_cards_container);
		buttonCancel = view.findViewById(R.id.buttonCancel);
		buttonSave = view.findViewById(R.id.buttonSave);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Cards are rebuilt on every resume, and only when this permission check passes; otherwise
		// the container keeps whatever it already held.
		if(RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)){
			loadFamilyDetails();
		}
	}

	private void loadFamilyDetails(){
		// Clearing first keeps a second resume from stacking duplicate cards.
		familyCardsContainer.removeAllViews();
		List<FamilyMember> familyMembers = mProfile.getFamilyDetails().getFamilyMembers();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Stays false for an empty member list, which selects the no-records view after the loop.
		boolean isMemberFound = false;
		for(int i=0; i<familyMembers.size(); i++){
			isMemberFound = true;

			FamilyMember member = familyMembers.get(i);
			final View view = inflater.inflate(R.layout.profile_family_entry, familyCardsContainer, false);

			// Joins first and last name with a space, e.g. "Ann" and "Lee" give "Ann Lee", while a
			// missing first name leaves a leading space, " Lee".
			String name = "";
			if(!StringUtil.isNullOrEmpty(member.getFirstName()))
				name = member.getFirstName();
			if(!StringUtil.isNullOrEmpty(member.getLastName()))
				name += " "+member.getLastName();
			((TextView)view.findViewById(R.id.family_person_name)).setText(name);

			// A null date or an empty string leaves the layout's default text in place.
			if(member.getDOB()!=null)
				((TextView)view.findViewById(R.id.family_dob_value)).setText(DateTimeHelper.MMM_DD_YYYY.format(member.getDOB()));

			if(!StringUtil.isNullOrEmpty(member.getRelationship()))
				((TextView)view.findViewById(R.id.family_relationship_value)).setText(member.getRelationship());

			if(!StringUtil.isNullOrEmpty(member.getPhoneNumber()))
				((TextView)view.findViewById(R.id.family_phoneno_value)).setText(member.getPhoneNumber());

			if(!StringUtil.isNullOrEmpty(member.getPassportNumber()))
				((TextView)view.findViewById(R.id.family_passport_value)).setText(member.getPassportNumber());

			if(member.getPassportIssue()!=null)
				((TextView)view.findViewById(R.id.family_passport_issue_value)).setText(DateTimeHelper.MMM_DD_YYYY.format(member.getPassportIssue()));

			if(member.getPassportExpiry()!=null)
				((TextView)view.findViewById(R.id.family_passport_expiry_value)).setText(DateTimeHelper.MMM_DD_YYYY.format(member.getPassportExpiry()));

			if(!StringUtil.isNullOrEmpty(member.getNominationRemarks()))
				((TextView)view.findViewById(R.id.family_nomination_rmk_value)).setText(member.getNominationRemarks());


			familyCardsContainer.addView(view);
			// Editable fields are looked up in this card's view, per the edit settings
			ApiProfile mProfile = this.mProfile;
			if (mProfile != null) {
				HashMap<String, SettingsItem> settingsItemHashMap = mProfile.getSettings();
				// Runs once per card; at most it switches the Cancel and Save buttons to visible.
				checkIfAnyFieldIsEditable(settingsItemHashMap, getContext());
				// Each card-local final copy is what that card's dialog writes to, so an edit
				// lands on the right card even after the shared field has moved on to a later
				// card.
				final TextView cardDobValue = family_dob_value = view.findViewById(R.id.family_dob_value);
				edit_family_dob_value = view.findViewById(R.id.edit_family_dob_value);

				// An edit icon is hidden when its settings key is not editable; the key string
				// must match the settings entry exactly.
				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Date Of Birth")) {
					edit_family_dob_value.setVisibility(View.GONE);
				}

				final TextView cardRelationshipValue = family_relationship_value = view.findViewById(R.id.family_relationship_value);
				edit_family_relationship_value = view.findViewById(R.id.edit_family_relationship_value);

				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Relationship")) {
					edit_family_relationship_value.setVisibility(View.GONE);
				}

				final TextView cardPhoneValue = family_phoneno_value = view.findViewById(R.id.family_phoneno_value);
				edit_family_phoneno_value = view.findViewById(R.id.edit_family_phoneno_value);

				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Phone Number")) {
					edit_family_phoneno_value.setVisibility(View.GONE);
				}

				final TextView cardPassportValue = family_passport_value = view.findViewById(R.id.family_passport_value);
				edit_family_passport_value = view.findViewById(R.id.edit_family_passport_value);

				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Passport Number")) {
					edit_family_passport_value.setVisibility(View.GONE);
				}

				final TextView cardPassportIssueValue = family_passport_issue_value = view.findViewById(R.id.family_passport_issue_value);
				edit_family_passport_issue_value = view.findViewById(R.id.edit_family_passport_issue_value);

				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Passport Issue")) {
					edit_family_passport_issue_value.setVisibility(View.GONE);
				}

				final TextView cardPassportExpiryValue = family_passport_expiry_value = view.findViewById(R.id.family_passport_expiry_value);
				edit_family_passport_expiry_value = view.findViewById(R.id.edit_family_passport_expiry_value);

				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Passport Expiry")) {
					edit_family_passport_expiry_value.setVisibility(View.GONE);
				}

				final TextView cardNominationValue = family_nomination_rmk_value = view.findViewById(R.id.family_nomination_rmk_value);
				edit_family_nomination_rmk_value = view.findViewById(R.id.edit_family_nomination_rmk_value);

				if (!HelperUtils.isEditableInSettings(settingsItemHashMap, "Nomination Remark")) {
					edit_family_nomination_rmk_value.setVisibility(View.GONE);
				}
              /* Edit */
				edit_family_dob_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (edit_family_dob_value.getVisibility() == View.VISIBLE) {
							showDatePickerAlertDialog(cardDobValue, "Date Of Birth", "Date Of Birth");
						}
					}

				});
				edit_family_relationship_value.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (edit_family_relationship_value.getVisibility() == View.VISIBLE) {
							showEditTextAlertDialog(cardRelationshipValue, "Relationship", "Relationship");
						}
					}
				});

				edit_family_phoneno_value.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (edit_family_phoneno_value.getVisibility() == View.VISIBLE) {
							showEditTextAlertDialog(cardPhoneValue, "Phone Number", "Phone Number");
						}
					}
				});
				edit_family_passport_value.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (edit_family_passport_value.getVisibility() == View.VISIBLE) {
							showEditTextAlertDialog(cardPassportValue, "Passport Number", "Passport Number");
						}
					}
				});
				edit_family_passport_issue_value.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (edit_family_passport_issue_value.getVisibility() == View.VISIBLE) {
							showDatePickerAlertDialog(cardPassportIssueValue, "Passport Issue", "Passport Issue");
						}
					}
				});
				edit_family_passport_expiry_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (edit_family_passport_expiry_value.getVisibility() == View.VISIBLE) {
							showDatePickerAlertDialog(cardPassportExpiryValue, "Passport Expiry", "Passport Expiry");
						}
					}
				});

				edit_family_nomination_rmk_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (edit_family_nomination_rmk_value.getVisibility() == View.VISIBLE) {
							showEditTextAlertDialog(cardNominationValue, "Nomination Remark", "Nomination Remark");
						}
					}
				});

				// Cancel and Save listeners are set again for every card, and the assignment made
				// last stays in effect; Cancel drops pending list entries and leaves the screen.
				buttonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						editFieldsModelList.clear();
						getActivity().onBackPressed();
					}
				});

				/* Submits the edited fields */
				buttonSave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						CompanyDetails companyInfo = mProfile.getCompanyInfo();
						ApiMyInfo employeeInfo = getEmployeeInfo();
						// Employee info only gates the save; the request itself is filled from the
						// profile's company details.
						if (employeeInfo == null) {
							Toast.makeText(getContext(), "Unable to load associate details", Toast.LENGTH_SHORT).show();
							return;
						}
						final String associateCode = companyInfo.getAssociateCode();
						String AssociateName = companyInfo.getAssociateName();
						int PayGroupId = companyInfo.getPayGroupId();
						final Date DOJ = companyInfo.getDOJ();
						// Manager and rejoin flags are always sent as false from this screen.
						Boolean IsManager = false;
						Boolean AssociateRejoinScreen = false;

						EditFieldsSubmit editFieldsSubmit = new EditFieldsSubmit();
						editFieldsSubmit.setAssociateCode(associateCode);
						editFieldsSubmit.setAssociateName(AssociateName);
						editFieldsSubmit.setPayGroupId(PayGroupId);
						editFieldsSubmit.setDOJ(DOJ);
						editFieldsSubmit.setManager(IsManager);
						editFieldsSubmit.setAssociateRejoinScreen(AssociateRejoinScreen);

						// Holds whatever the dialogs recorded with Edit_FamilyDetails.set; each
						// entry becomes one field-name and value pair in the request.
						Map<String, String> fieldEditedmap = EditProfileDetails.Edit_FamilyDetails.getAllFields();

						if (fieldEditedmap != null && !fieldEditedmap.isEmpty()) {
							List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();

							for (Map.Entry<String, String> entry : fieldEditedmap.entrySet()) {
								EditFieldsSubmit.EditFieldsModel editFieldsModel = new EditFieldsSubmit.EditFieldsModel();
								String key = entry.getKey();
								String value = entry.getValue();
								editFieldsModel.setFieldName(key);
								editFieldsModel.setValue(value);
								editFieldsModelList.add(editFieldsModel);

							}

							editFieldsSubmit.setEditFieldsModel(editFieldsModelList);

							Gson gson = new Gson();
							String requestbodyJSON = gson.toJson(editFieldsSubmit);
							// The reply comes back to processFinish, with this fragment passed as
							// the URLConnectionListener.
							Common.postConnectionDirectDataFrag(FamilyDetailsProfileFragment.this, "/Modules/CoreHR/AssociateMaster/SaveEdit?",
									requestbodyJSON, true);
							editFieldsModelList.clear();
						} else {
							// Nothing is posted when no dialog has recorded a value.
							Toast.makeText(getContext(), "Edit field is empty", Toast.LENGTH_SHORT).show();

						}

					}

				});
			}
		}

		if(!isMemberFound) {
			final View view = inflater.inflate(R.layout.no_records_found, familyCardsContainer, false);
			familyCardsContainer.addView(view);
		}
	}

	/**
	 * Reads the first ApiMyInfo row from the local database, or returns null when the table is
	 * empty or the read throws; the helper is closed in every case.
	 */
	private ApiMyInfo getEmployeeInfo() {
		ApiMyInfo empInfo = null;
		DataSetHelper<WalletDatabase> dbHelper = null;
		try {
			dbHelper = WalletDatabase.getHelper(getContext());
			List<ApiMyInfo> list = dbHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
			if(list != null && list.size() >= 1)
				empInfo = list.get(0);
		}catch(Exception e){
			CrystalLog.e(TAG, "Error fetching MyInfo from db: "+e);
		}finally {
			if(dbHelper != null)
				dbHelper.close();
		}
		return empInfo;
	}

	/**
	 * The picker opens on its own default date, not on the date shown in the card.
	 */
	private void showDatePickerAlertDialog(TextView textView, String itemName, String paramFields) {
		final DatePicker datePicker = new DatePicker(getActivity());
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(itemName);
		alertDialogBuilder.setView(datePicker);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {


				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();

				EditProfileDetails.FamilyDetailsEdited = true;

				Calendar calendar = Calendar.getInstance();
				// Only year, month and day are set, so hour, minute and second come from the
				// moment of the tap; picking 5 March 2020 at 3:07:09 PM gives endDate "05/03/2020
				// 03:07:09 PM", with the AM/PM marker in the device locale.
				calendar.set(year, month, day);
				Date date = calendar.getTime();

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
				String endDate = simpleDateFormat.format(date);

				// The displayed value uses year-month-day order and adds one to the zero-based
				// month, so the same pick shows "2020-03-05"; the card and the stored string
				// differ in format.
				String DOB = String.format("%04d-%02d-%02d",datePicker.getYear(),datePicker.getMonth() + 1,datePicker.getDayOfMonth());
				textView.setText(DOB);

				// Titles not listed here skip the typed setter but still pass through the generic
				// set below.
				switch(itemName){
					case "Date Of Birth":
						EditProfileDetails.Edit_FamilyDetails.setDOB(date);
						EditProfileDetails.setFieldName(paramFields);
						break;
					case "Passport Issue":
						EditProfileDetails.Edit_FamilyDetails.setPassportIssue(date);
						EditProfileDetails.setFieldName(paramFields);
						break;
					case "Passport Expiry":
						EditProfileDetails.Edit_FamilyDetails.setPassportExpiry(date);
						EditProfileDetails.setFieldName(paramFields);
						break;
				}

				// The stored string is the dd/MM/yyyy form, not the one shown on the card.
				if (!paramFields.isEmpty()) {
					EditProfileDetails.Edit_FamilyDetails.set(paramFields, String.valueOf(endDate));
					EditProfileDetails.setFieldName(paramFields);

				}

			}
		});

		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Prefills the input with the card's current text.
	 */
	private void showEditTextAlertDialog(TextView textView, String itemName, String paramFields) {
		String paramValue = textView.getText().toString();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(itemName);
		final EditText inputField = new EditText(getActivity());
		inputField.setText(paramValue);
		alertDialogBuilder.setView(inputField);

		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {


				EditProfileDetails.FamilyDetailsEdited = true;
				// Trimming means "  abc  " is both shown and stored as "abc".
				String editedValue = inputField.getText().toString().trim();
				textView.setText(editedValue);

				switch(itemName){
					case "Relationship":
						EditProfileDetails.Edit_FamilyDetails.setRelationship(editedValue);
						EditProfileDetails.setFieldName(paramFields);
						break;
					case "Phone Number":
						EditProfileDetails.Edit_FamilyDetails.setPhoneNumber(editedValue);
						EditProfileDetails.setFieldName(paramFields);
						break;
					case "Passport Number":
						EditProfileDetails.Edit_FamilyDetails.setPassportNumber(editedValue);
						EditProfileDetails.setFieldName(paramFields);
						break;
					case "Nomination Remark":
						EditProfileDetails.Edit_FamilyDetails.setNominationRemarks(editedValue);
						EditProfileDetails.setFieldName(paramFields);
						break;
				}

				if (!paramFields.isEmpty()) {
					EditProfileDetails.Edit_FamilyDetails.set(paramFields, String.valueOf(editedValue));
					EditProfileDetails.setFieldName(paramFields);

				}


			}
		});

		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	//Settings fetching Field - EDIT Buttons
	private void checkIfAnyFieldIsEditable(HashMap <String,SettingsItem> mySettings ,final Context mContext){
		// The buttons are shown only when the family tab is both viewable and editable; otherwise
		// their visibility stays as the layout set it.
		if(HelperUtils.isViewableInSettings(mySettings,"Tab_FamilyDetails")){
			if(HelperUtils.isEditableInSettings(mySettings,"Tab_FamilyDetails")){
				buttonCancel.setVisibility(View.VISIBLE);
				buttonSave.setVisibility(View.VISIBLE);
				return;
			}
		}
	}

	@Override
	public void processFinish(String response, int statusCode, String mGetUrl) {

		Log.d(TAG , "processFinish ->"+response+" -> "+statusCode +" -> "+mGetUrl);
		// Non-200 replies are only logged.
		if(statusCode == 200) {

			try {
				JSONObject responseData = new JSONObject(response);
				// getString throws JSONException when returnMsg is absent, so the toast and back
				// navigation are skipped and the stack trace is printed.
				String msg = responseData.getString("returnMsg");
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				editFieldsModelList.clear();
				// getActivity() returns null once the fragment is detached; the exception that
				// follows lands in the Throwable catch.
				getActivity().onBackPressed();


			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Packs the profile into the fragment arguments, which Android keeps across fragment
	 * recreation, so onCreate can read it back.
	 */
	public static FamilyDetailsProfileFragment create(ApiProfile profile) {
		FamilyDetailsProfileFragment fragment= new FamilyDetailsProfileFragment();
		Bundle bundle= new Bundle();
		bundle.putSerializable(PROFILE, profile);
		fragment.setArguments(bundle);
		return fragment;
	}

}
