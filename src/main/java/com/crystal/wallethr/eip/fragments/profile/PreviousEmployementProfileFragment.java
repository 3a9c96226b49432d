/*
 * Shows a profile's previous-employment records as one inflated card per record, lets the user
 * edit single fields through dialogs, and posts the staged edits to a SaveEdit endpoint. create()
 * stores the ApiProfile in the arguments, onCreate reads it back, and onCreateView inflates the
 * layout and finds the card container and the Save/Cancel buttons. onResume rebuilds the cards
 * when the permission check passes. The edit dialogs write into the static EditProfileDetails
 * state, which the Save handler reads back through getAllFields(), serializes with Gson and posts.
 * The server reply arrives in processFinish, which shows the returned message and leaves the
 * screen on HTTP 200.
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
import com.crystal.wallethr.eip.beans.profile.PreviousEmployment;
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

public class PreviousEmployementProfileFragment extends Fragment implements URLConnectionListener {
    /**
     * Log tag used by getEmployeeInfo and processFinish.
     */
    public static final String TAG = "PreviousEmployementProfileFragment";

    /**
     * Bundle key under which create() stores the profile and onCreate reads it back.
     */
    private static final String PROFILE = "AssociateProfile";
    /**
     * Set only in onCreate from the arguments. loadPreviousEmployment dereferences it before any
     * null check, so the fragment must be built through create().
     */
    private ApiProfile mProfile = null;
    private View view;
    /**
     * Cleared on Cancel and after a 200 response. The Save handler builds its own local list
     * rather than filling this one.
     */
    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList=new ArrayList<>();
    LinearLayout prevEmpContainer;

    /**
     * These fields are reassigned for every card in the loading loop, so afterwards they point at
     * the last card's views. The click listeners look views up through each card's own captured
     * view instead.
     */
    TextView prevEmp_org_value, prevEmp_fromDate_value, prevEmp_toDate_value, prevEmp_experience_value, prevEmp_remarks_value;
    ImageView edit_prevEmp_org_value, edit_prevEmp_fromDate_value, edit_prevEmp_toDate_value, edit_prevEmp_experience_value, edit_prevEmp_remarks_value;
    MaterialButton buttonCancel,buttonSave;

    /**
     * Factory that passes the profile as a Serializable argument, so it survives the fragment
     * being recreated from its arguments.
     */
    public static PreviousEmployementProfileFragment create(ApiProfile profileResp){
        PreviousEmployementProfileFragment frag =
                new PreviousEmployementProfileFragment ();
        Bundle args = new Bundle();
        args.putSerializable(PROFILE, profileResp);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without create() has no arguments and keeps mProfile null.
        if (getArguments()!=null && getArguments().containsKey(PROFILE)){
            mProfile =(ApiProfile)getArguments().getSerializable(PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.profile_prev_employ, container, false);
        // Must run before onResume, because loadPreviousEmployment uses prevEmpContainer and both
        // buttons found here.
        setUpView();
        return view;
    }

    private void setUpView() {
        prevEmpContainer = (LinearLayout) view.findViewById(R.id.experience_cards_container);

        buttonCancel=view.findViewById(R.id.buttonCancel);
        buttonSave=view.findViewById(R.id.buttonSave);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cards are rebuilt on every resume only when the permission check passes. Otherwise the
        // container keeps its previous contents, which are empty on first display.
        if(RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)){
            loadPreviousEmployment();
        }
    }
    private void loadPreviousEmployment(){
        // Clears old cards first, since onResume can run many times and would otherwise add
        // duplicates.
        prevEmpContainer.removeAllViews();
        List<PreviousEmployment> mPrevEmployment = mProfile.getPreviousEmployments().getPreviousEmployments();
        // Stays false for an empty list, which selects the no-records view at the end.
        boolean hasPrevEmployments = false;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i=0; i< mPrevEmployment.size(); i++){
            PreviousEmployment prevEmpDet = mPrevEmployment.get(i);
            hasPrevEmployments = true;

            View v = inflater.inflate(R.layout.profile_prev_employment_entry,
                    prevEmpContainer, false);
            // Each optional value is written only when present, so a missing value leaves the
            // layout's default text in place.
            if(!StringUtil.isNullOrEmpty(prevEmpDet.getDesignation())){
                ((TextView) v.findViewById(R.id.prevEmp_designation_value)).setText(prevEmpDet.getDesignation());
            }
            if(!StringUtil.isNullOrEmpty(prevEmpDet.getOrganization())){
                ((TextView) v.findViewById(R.id.prevEmp_org_value)).setText(prevEmpDet.getOrganization());
            }
            if(prevEmpDet.getFromDate()!=null){
                ((TextView) v.findViewById(R.id.prevEmp_fromDate_value)).setText(DateTimeHelper.MMM_DD_YYYY.format(prevEmpDet.getFromDate()));
            }
            if(prevEmpDet.getToDate()!=null){
                ((TextView) v.findViewById(R.id.prevEmp_toDate_value)).setText(DateTimeHelper.MMM_DD_YYYY.format(prevEmpDet.getToDate()));
            }
            // Only positive experience is shown, with " years" appended. Zero or negative leaves
            // the field at its layout default.
            if(prevEmpDet.getYearOfExperience()>0){
                ((TextView) v.findViewById(R.id.prevEmp_experience_value)).setText(prevEmpDet.getYearOfExperience()+" years");
            }
            if(!StringUtil.isNullOrEmpty(prevEmpDet.getRemarks())){
                ((TextView) v.findViewById(R.id.prevEmp_remarks_value)).setText(prevEmpDet.getRemarks());
            }
            prevEmpContainer.addView(v);
            if (mProfile != null) {
                HashMap<String, SettingsItem> mSettings = mProfile.getSettings();
                // Runs once per card even though it depends only on the settings. It can only make
                // the buttons visible, never hide them.
                checkIfAnyFieldIsEditable(mSettings, getContext());
                prevEmp_org_value = (TextView) v.findViewById(R.id.prevEmp_org_value);
                edit_prevEmp_org_value = (ImageView) v.findViewById(R.id.edit_prevEmp_org_value);
                // Each edit icon is hidden unless its settings key is editable. Each key matches
                // the hint and field name later passed to that field's dialog.
                if (!HelperUtils.isEditableInSettings(mSettings, "Organization")) {
                    edit_prevEmp_org_value.setVisibility(View.GONE);
                }
                prevEmp_fromDate_value = (TextView) v.findViewById(R.id.prevEmp_fromDate_value);
                edit_prevEmp_fromDate_value = (ImageView) v.findViewById(R.id.edit_prevEmp_fromDate_value);
                if (!HelperUtils.isEditableInSettings(mSettings, "From Date")) {
                    edit_prevEmp_fromDate_value.setVisibility(View.GONE);
                }
                prevEmp_toDate_value = (TextView) v.findViewById(R.id.prevEmp_toDate_value);
                edit_prevEmp_toDate_value = (ImageView) v.findViewById(R.id.edit_prevEmp_toDate_value);
                if (!HelperUtils.isEditableInSettings(mSettings, "To Date")) {
                    edit_prevEmp_toDate_value.setVisibility(View.GONE);
                }
                prevEmp_experience_value = (TextView) v.findViewById(R.id.prevEmp_experience_value);
                edit_prevEmp_experience_value = (ImageView) v.findViewById(R.id.edit_prevEmp_experience_value);
                if (!HelperUtils.isEditableInSettings(mSettings, "YearOfExperience")) {
                    edit_prevEmp_experience_value.setVisibility(View.GONE);
                }
                prevEmp_remarks_value = (TextView) v.findViewById(R.id.prevEmp_remarks_value);
                edit_prevEmp_remarks_value = (ImageView) v.findViewById(R.id.edit_prevEmp_remarks_value);
                if (!HelperUtils.isEditableInSettings(mSettings, "Remarks")) {
                    edit_prevEmp_remarks_value.setVisibility(View.GONE);
                }

                // The listener captures this card's view v, so the dialog edits this card's
                // TextView and not the shared field, which by then holds the last card's view.
                edit_prevEmp_org_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getVisibility() == View.VISIBLE) {
                            // Hint and field name are the same string: the hint picks the switch
                            // case in the dialog, and the field name becomes the key in the
                            // staged-edits map.
                            showEditTextAlertDialog((TextView) v.findViewById(R.id.prevEmp_org_value), "Organization", "Organization");
                        }
                    }
                });
                edit_prevEmp_fromDate_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getVisibility() == View.VISIBLE) {
                            showDatePickerAlertDialog((TextView) v.findViewById(R.id.prevEmp_fromDate_value), "From Date", "From Date");
                        }
                    }
                });
                edit_prevEmp_toDate_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getVisibility() == View.VISIBLE) {
                            showDatePickerAlertDialog((TextView) v.findViewById(R.id.prevEmp_toDate_value), "To Date", "To Date");
                        }
                    }
                });
                edit_prevEmp_experience_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getVisibility() == View.VISIBLE) {
                            showEditTextAlertDialog((TextView) v.findViewById(R.id.prevEmp_experience_value), "YearOfExperience", "YearOfExperience");
                        }
                    }
                });
                edit_prevEmp_remarks_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getVisibility() == View.VISIBLE) {
                            showEditTextAlertDialog((TextView) v.findViewById(R.id.prevEmp_remarks_value), "Remarks", "Remarks");
                        }
                    }
                });

                // There is only one Cancel and one Save button, so each card iteration replaces
                // the previous listener. With no records, neither button gets a listener.
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editFieldsModelList.clear();
                        getActivity().onBackPressed();
                    }
                });
                // Builds the SaveEdit request. Manager and rejoin flags are always sent as false.
                // The edited values come from the EditProfileDetails.Edit_PreviousEmployementDetails map.
                buttonSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CompanyDetails myCompanyDetails=mProfile.getCompanyInfo();
                        ApiMyInfo employeeInfo = getEmployeeInfo();
                        // Save is refused when the local database has no ApiMyInfo row. The
                        // request itself is filled from the profile's company details.
                        if (employeeInfo == null) {
                            Toast.makeText(getContext(), "Unable to load associate details", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String associateCode=myCompanyDetails.getAssociateCode();
                        String associateName = myCompanyDetails.getAssociateName();
                        int payGroupId = myCompanyDetails.getPayGroupId();
                        Date doj = myCompanyDetails.getDOJ();
                        Boolean isManager = false;
                        Boolean isAssociateRejoinScreen = false;

                        EditFieldsSubmit editFields=new EditFieldsSubmit();
                        editFields.setAssociateCode(associateCode);
                        editFields.setAssociateName(associateName);
                        editFields.setPayGroupId(payGroupId);
                        editFields.setDOJ(doj);
                        editFields.setManager(isManager);
                        editFields.setAssociateRejoinScreen(isAssociateRejoinScreen);
                        // Each staged entry becomes one field-name/value model. For example, after
                        // editing From Date and Remarks, two entries produce two models, in the
                        // map's iteration order.
                        Map<String, String> map=EditProfileDetails.Edit_PreviousEmployementDetails.getAllFields();
                        // A null or empty map sends nothing and only shows a toast.
                        if(map!=null && !map.isEmpty()) {
                            List<EditFieldsSubmit.EditFieldsModel> modelList = new ArrayList<>();
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                EditFieldsSubmit.EditFieldsModel editFieldsModel = new EditFieldsSubmit.EditFieldsModel();
                                editFieldsModel.setFieldName(entry.getKey());
                                editFieldsModel.setValue(entry.getValue());
                                modelList.add(editFieldsModel);
                            }
                            editFields.setEditFieldsModel(modelList);
                            Gson gson = new Gson();
                            String userAsJson =gson.toJson(editFields);
                            // The reply is delivered to processFinish through the
                            // URLConnectionListener interface this fragment implements.
                            Common.postConnectionDirectDataFrag(PreviousEmployementProfileFragment.this,"/Modules/CoreHR/AssociateMaster/SaveEdit?",userAsJson,true);
                            // Safe to clear here: editFields was already turned into the JSON
                            // string at the Gson step, so the sent body does not change.
                            modelList.clear();
                        }
                        else{
                            Toast.makeText(getContext(), "Edit field is empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Shown only when the profile's employment list is empty.
        if(!hasPrevEmployments){
            View v = inflater.inflate(R.layout.no_records_found,
                    prevEmpContainer, false);
            prevEmpContainer.addView(v);
        }
    }
    /**
     * On OK, stores the picked date twice: as a Date through the From/To setters chosen by the
     * hint, and as a formatted string in the field map under fieldName. The card shows a third,
     * ISO-like form.
     */
    private void showDatePickerAlertDialog(TextView input, String hint,String fieldName) {
        // show a DatePicker inside an AlertDialog
        DatePicker datePicker = new DatePicker(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(hint);
        builder.setView(datePicker);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // Set before any parsing, so the edited flag is raised even for a date that is the
                // same as the old one.
                EditProfileDetails.PreviousEmployementDetailsEdited=true;

                // Get the selected date as a Date object
                Calendar calendar = Calendar.getInstance();
                // getInstance starts from the current time, and set changes only year, month and
                // day, so the Date and dateString carry the current time of day.
                calendar.set(year, month, day);
                Date selectedDate = calendar.getTime();
                // Pattern is day/month/year with a 12-hour clock and AM/PM marker, for example
                // "05/03/2021 02:30:00 PM". This string is what goes into the map and so into the
                // request.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                String dateString = dateFormat.format(selectedDate);
                // DatePicker months are zero-based, hence the +1. Picking 5 March 2021 gives month
                // 2 and the text "2021-03-05". %4d pads the year with spaces, not zeros.
                String outputDate = String.format("%4d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                input.setText(outputDate);
                // Hints other than the two listed set no typed field, but still reach the map
                // update below.
                switch (hint) {
                    case "From Date":
                        EditProfileDetails.Edit_PreviousEmployementDetails.setFromDate(selectedDate);
                        EditProfileDetails.setFieldName(fieldName);
                        break;

                    case "To Date":
                        EditProfileDetails.Edit_PreviousEmployementDetails.setToDate(selectedDate);
                        EditProfileDetails.setFieldName(fieldName);
                        break;
                }
                // Every caller in this fragment passes a non-empty field name, so the map entry is
                // always written.
                if (!fieldName.isEmpty()) {
                    EditProfileDetails.Edit_PreviousEmployementDetails.set(fieldName, dateString);
                    EditProfileDetails.setFieldName(fieldName);
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel changes no state: neither the card text nor EditProfileDetails.
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    private void showEditTextAlertDialog(TextView textView, String hint, String fieldName) {
        // Keeps the original text so it can be restored if a number fails to parse.
        String inputValue = textView.getText().toString();
        final EditText inputText;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(hint);
        inputText = new EditText(getActivity());
        inputText.setText(inputValue);
        builder.setView(inputText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Raised before validation, so it stays true even when the experience input is
                // then rejected.
                EditProfileDetails.PreviousEmployementDetailsEdited=true;
                // Trimmed before both display and storage, so surrounding spaces never reach the
                // request.
                String input = inputText.getText().toString().trim();
                textView.setText(input);
                switch (hint) {
                    case "Organization":
                        EditProfileDetails.Edit_PreviousEmployementDetails.setOrganization(input);
                        EditProfileDetails.setFieldName(fieldName);
                        break;

                    case "YearOfExperience":
                        // Double.valueOf accepts values such as "2.5" but throws on an empty
                        // string or on the prefilled card text with its " years" suffix. The user
                        // must enter a bare number.
                        try {
                            EditProfileDetails.Edit_PreviousEmployementDetails.setYearOfExperience(Double.valueOf(input));
                        } catch (NumberFormatException e) {
                            // Restores the card text and returns before the map update, so a
                            // rejected value is never staged.
                            textView.setText(inputValue);
                            Toast.makeText(getContext(), "Invalid number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        EditProfileDetails.setFieldName(fieldName);
                        break;

                    case "Remarks":
                        EditProfileDetails.Edit_PreviousEmployementDetails.setRemarks(input);
                        EditProfileDetails.setFieldName(fieldName);
                        break;
                }
                // The map stores the raw trimmed string. For YearOfExperience that is the text the
                // user typed, not the parsed Double.
                if (!fieldName.isEmpty()) {
                    EditProfileDetails.Edit_PreviousEmployementDetails.set(fieldName, input);
                    EditProfileDetails.setFieldName(fieldName);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Reads every ApiMyInfo row with no filter and returns the first one. It returns null when the
     * table is empty or any exception occurs; the exception is logged.
     */
    private ApiMyInfo getEmployeeInfo(){
        ApiMyInfo myInfo=null;
        DataSetHelper<WalletDatabase> helper = null;
        try{
            helper = WalletDatabase.getHelper(getContext());
            List<ApiMyInfo> infos = helper.getTableHelper(
                    ApiMyInfo.class).getList(null, null, null, null);
            if(infos!=null && infos.size()>=1){
                myInfo = infos.get(0);
            }
        } catch (Exception e){
            CrystalLog.e(TAG, "Error fetching MyInfo from db: "+e);
        } finally {
            // Closes the helper in finally so the database handle is released on both the success
            // and the error path.
            if (helper != null) {
                helper.close();
            }
        }
        return myInfo;
    }

    /**
     * Only ever sets the buttons to visible, so their hidden or shown state otherwise comes from
     * the layout.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> settingsHashSet, Context context) {
        boolean isViewable = HelperUtils.isViewableInSettings(settingsHashSet, "Tab_PreviousEmployment");
        boolean isEditable = HelperUtils.isEditableInSettings(settingsHashSet, "Tab_PreviousEmployment");
        if (isViewable && isEditable) {
            // If Tab_PreviousEmployment is both viewable and editable, show both "Cancel" and "Save" button
            buttonCancel.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void processFinish(String urlType, int HttpStatus, String data) {
        // Logs the whole response body along with the URL type and status.
        Log.d(TAG, "processFinish ->"+urlType+" -> "+HttpStatus+" -> "+data);
        // Only status 200 is handled. Any other status changes nothing in the UI beyond the log
        // line.
        if (HttpStatus == 200) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when returnMsg is absent. That case is caught
                // below, so there is no toast and no navigation.
                String message = jsonObject.getString("returnMsg");
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                editFieldsModelList.clear();
                // Closes this screen after a successful save.
                getActivity().onBackPressed();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
