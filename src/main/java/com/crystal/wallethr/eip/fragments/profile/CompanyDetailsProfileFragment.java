/*
 * Shows one associate's company profile and lets permitted fields be edited in dialogs and posted
 * back to the server. The ApiProfile passed in the arguments supplies both the values shown and a
 * settings map. setUpView uses that map to hide rows and edit icons and to wire row clicks, and
 * onResume fills the text views from the profile. Each dialog writes its result into the static
 * EditProfileDetails.Edit_companyDetails and raises CompanyDetailsEdited, so pending edits outlive
 * this view and are laid over the stored values on every later load. Save turns the pending
 * field/value pairs into one JSON body, and processFinish handles both the photo reply and the
 * save reply by matching the request path.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own URLConnectionListener: the photo request and the save request both pass this
 * fragment, and their replies arrive in processFinish.
 */
public class CompanyDetailsProfileFragment extends Fragment implements URLConnectionListener {
    public static final String TAG = "CompanyDetailsProfileFragment";
    /**
     * Bundle key under which create stores the profile and onCreate reads it back; both must use
     * the same key or mProfile stays null.
     */
    private static final String PROFILE = "AssociateProfile";
    /**
     * Cleared by Cancel and after a save reply; the save click builds and sends its own local list
     * of the same name, so this field is not the list that goes into the request.
     */
    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<EditFieldsSubmit.EditFieldsModel>();

     /**
      * Row containers; hiding one of these removes the whole field from the screen when the
      * settings mark it as not viewable.
      */
     LinearLayout llPayGroup
            ,llAssociateCode,  llFirstName, llLastName, llGender, llFatherName, llDOB,
    llDOJ, llOfficialEmail, llOfficialMobile, llDepartment,
    llDesignation, llLocation, llGrade, llCostCenter,
    llPlaceTaxDeduction, llManagerCode, llJobResponsibility ,llProfilePic,llManagerName;

     /**
      * Edit icons, one per editable field. Their visibility doubles as the edit permission: each
      * row's click handler opens its dialog only while the matching icon is VISIBLE.
      */
     ImageView
            text_edit_FirstName, text_edit_LastName, text_edit_Gender,
            text_edit_FatherName, text_edit_DateOfBirth,
            text_edit_DateOfJoining,text_edit_OfficialEMail, text_edit_OfficialMobile, text_edit_JobResponsibility;

    /**
     * Value views for rows that setUpView only shows or hides, plus textJobResponsibility, which
     * its dialog also edits.
     */
    TextView  textDepartment, textDesignation,
            textLocation, textGrade, textCostCentre,  textPlaceOfTaxDeduction,
            textManagerCode, textManagerName, textJobResponsibility;

    MaterialButton buttonCancel, buttonSave;

    private View view ;
    /**
     * Value views that loadCompanyInfo fills and the dialogs overwrite with the user's input;
     * associateName and associateCode are the header's name and code.
     */
    TextView
            textPayGroup,
            textAssociateCode, textFirstName, textLastName, textGender,
            textFatherName,
            textDateOfBirth,
            associateName, associateCode
            ,textDateOfJoining, textOfficialEMail,
            textOfficialMobile;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private String[] profileArray;

    /**
     * Set only from the arguments in onCreate. While it is null, setUpView skips every setting
     * check and all row wiring, and onResume loads nothing.
     */
    private ApiProfile mProfile = null;
    private List<Fragment> fragmentList = new ArrayList<>();
    CardView cProfileCard;
    /**
     * Receives the decoded bitmap from the photo reply in processFinish.
     */
    CircularImageView profile_image;

    /**
     * Runs before onCreateView, so mProfile is already set when setUpView reads its settings.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
    }


    /**
     * Shows Cancel and Save only when the Tab_CompanyInfo setting is both viewable and editable;
     * otherwise the buttons keep whatever visibility the layout gives them.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> settings, Context ctx){

        boolean editable= (HelperUtils.isViewableInSettings(settings, "Tab_CompanyInfo")&& HelperUtils.isEditableInSettings(settings, "Tab_CompanyInfo"));
        if(editable){
            buttonCancel.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setUpView needs the view field assigned first, since every lookup it makes goes through it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view  = inflater.inflate(R.layout.profile_company,container,false);
        setUpView();
        return view;
    }

    /**
     * Opens a text dialog seeded with the row's current text. On OK the trimmed input goes
     * straight into the TextView and into the shared edit object in up to two ways: through the
     * typed setter picked by the dialog title, and through the generic set keyed by fields. The
     * title must equal one of the case labels exactly; a title that matches none still reaches the
     * generic set.
     */
    private void showEditTextAlertDialog(TextView textView, String title, final String fields) {
        String textViewText = textView.getText().toString();

        // Built on getActivity(), so the fragment must be attached when a row is clicked.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        final EditText inputField = new EditText(getActivity());
        inputField.setText(textViewText);
        builder.setView(inputField);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Raised before any check, so the flag stays set even when the email branch below
                // returns early, and the next load then lays the edit object over the profile
                // values.
                EditProfileDetails.CompanyDetailsEdited = true;
                String userInput = inputField.getText().toString().trim();
                // The row shows the typed text before the email check runs; a rejected email
                // changes only the row, not the edit object.
                textView.setText(userInput);

                switch (title) {
                    case "Last Name":
                        EditProfileDetails.Edit_companyDetails.setLastName(userInput);
                        EditProfileDetails.setFieldName(fields);
                        break;
                    case "Father Name":
                        EditProfileDetails.Edit_companyDetails.setFatherName(userInput);
                        EditProfileDetails.setFieldName(fields);
                        break;
                    case "First Name":
                        EditProfileDetails.Edit_companyDetails.setFirstName(userInput);
                        EditProfileDetails.setFieldName(fields);
                        break;
                    case "Official Mobile":
                        EditProfileDetails.Edit_companyDetails.setOfficalMobile(userInput);
                        EditProfileDetails.setFieldName(fields);
                        break;
                    case "Job Responsibility":
                        EditProfileDetails.Edit_companyDetails.setJobResponsibility(userInput);
                        EditProfileDetails.setFieldName(fields);
                        break;

                    case "Official Email":

                    // Only addresses at gmail.com pass; anything else returns from onClick before
                    // the generic set below, so no value is stored for this field.
                    if (isValidGmail(userInput)){
                        // Valid Gmail address entered
                        EditProfileDetails.Edit_companyDetails.setOfficialEmail(userInput);
                        EditProfileDetails.setFieldName(fields);
                    }
                    else{
                        // Invalid Gmail address entered, show a message and stop
                        Toast.makeText(getContext(), "Invalid Gmail address.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                }
                // Set the new value of the field
                if (!fields.isEmpty()) {
                    // Stores the value under the settings key passed in, e.g. Field_FirstName;
                    // with an empty key the typed setter above is the only store.
                    EditProfileDetails.Edit_companyDetails.set(fields, userInput);
                    EditProfileDetails.setFieldName(fields);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private boolean isValidGmail(String email) {
        String gmailPattern = "^[a-zA-Z0-9._%+-]+@gmail\\.com$";
        Pattern pattern = Pattern.compile(gmailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Opens a DatePicker that starts on the current date, not on the row's value. On OK it stores
     * the chosen day in two forms: as a Date through the setter picked by the title, and as a
     * formatted string through the generic set.
     */
    private void showDatePickerAlertDialog(TextView textView, String title , final String fields) {

        DatePicker datePicker = new DatePicker(getActivity());

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setView(datePicker);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                EditProfileDetails.CompanyDetailsEdited = true;
                // Format the selected date as a string and display it in the TextView
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                Date selectedDate = calendar.getTime();
                // hh is the 12-hour clock and a is the AM/PM marker, so the string is
                // day/month/year followed by a time such as 03:15:07 PM.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                String dateString = sdf.format(selectedDate);
                // DatePicker months run from 0 to 11, hence the +1: a month index of 2 is shown as
                // 03. The row shows this yyyy-MM-dd form until the next load reformats it with
                // MMM_DD_YYYY.
                String selectedDateString = String.format("%4d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                textView.setText(selectedDateString);

                switch (title){
                    case "Date Of Birth":

                        EditProfileDetails.Edit_companyDetails.setDOB(selectedDate);
                        EditProfileDetails.setFieldName(fields);
                        break;

                    case "Date Of Joining":

                        EditProfileDetails.Edit_companyDetails.setDOJ(selectedDate);
                        EditProfileDetails.setFieldName(fields);
                        break;

                }
                if(!fields.isEmpty()) {
                    // This string copy uses the dd/MM/yyyy form with a time, not the yyyy-MM-dd
                    // text shown in the row.
                    EditProfileDetails.Edit_companyDetails.set(fields, dateString);
                    EditProfileDetails.setFieldName(fields);
                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the cancel button click
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Offers a fixed list in a Spinner inside a padded vertical layout. The row shows the chosen
     * label, while the generic copy keeps a single letter.
     */
    private void showGenderDomainAlertDialog(TextView textView, String title, String[] domainValues, final String fields) {

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so this padding does not scale with screen density.
        layout.setPadding(16, 16, 16, 16);

        // Placed inside the layout so that the padding applies around the spinner within the
        // dialog.
        final Spinner genderDomainSpinner = new Spinner(getActivity());
        layout.addView(genderDomainSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, domainValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderDomainSpinner.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setView(layout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the OK button click
                EditProfileDetails.CompanyDetailsEdited = true;
                // A Spinner with items starts on the first one, so OK always has a selection; with
                // the gender list that selection is Male.
                String selectedValue = genderDomainSpinner.getSelectedItem().toString();
                textView.setText(selectedValue);
                switch (title){
                    case "Gender":

                        EditProfileDetails.Edit_companyDetails.setGender(selectedValue);
                        EditProfileDetails.setFieldName(fields);
                        break;
                }
                if(!fields.isEmpty()) {
                    // Only the exact label Male maps to M; every other choice, including any extra
                    // label added to domainValues, is stored as F.
                    if (selectedValue.equals("Male")){
                        EditProfileDetails.Edit_companyDetails.set(fields, "M");
                        EditProfileDetails.setFieldName(fields);
                    }
                    else {EditProfileDetails.Edit_companyDetails.set(fields, "F");
                        EditProfileDetails.setFieldName(fields);}


                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the cancel button click
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Binds every view, then, when a profile is present, applies the per-field settings and wires
     * each editable row. Row layouts, edit icons and the card are looked up only inside the
     * profile branch and stay null without a profile, while the two buttons are wired in both
     * cases.
     */
    private void setUpView() {

        profile_image = view.findViewById(R.id.profile_image1);
        associateName = view.findViewById(R.id.associateName);
        associateCode = view.findViewById(R.id.associateCode);
        textPayGroup = view.findViewById(R.id.textPayGroup);
        textAssociateCode = view.findViewById(R.id.textAssociateCode);
        textFirstName = view.findViewById(R.id.textFirstName);
        textLastName = view.findViewById(R.id.textLastName);
        textGender = view.findViewById(R.id.textGender);
        textFatherName = view.findViewById(R.id.textFatherName);
        textDateOfBirth = view.findViewById(R.id.textDateOfBirth);
        textDateOfJoining = view.findViewById(R.id.textDateOfJoining);
        textOfficialEMail = view.findViewById(R.id.textOfficialEMail);
        textOfficialMobile = view.findViewById(R.id.textOfficialMobile);
        textDepartment = view.findViewById(R.id.textDepartment);
        textDesignation = view.findViewById(R.id.textDesignation);
        textLocation = view.findViewById(R.id.textLocation);
        textGrade = view.findViewById(R.id.textGrade);
        textCostCentre = view.findViewById(R.id.textCostCentre);
        textPlaceOfTaxDeduction = view.findViewById(R.id.textPlaceOfTaxDeduction);
        textManagerCode = view.findViewById(R.id.textManagerCode);
        textManagerName = view.findViewById(R.id.textManagerName);
        textJobResponsibility = view.findViewById(R.id.textJobResponsibility);
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSave = view.findViewById(R.id.buttonSave);

        if(mProfile!=null) {

            // Settings are keyed by names such as Tab_CompanyInfo and Field_FirstName; every
            // visibility decision below reads this one map.
            HashMap<String, SettingsItem> settings = mProfile.getSettings();
            checkIfAnyFieldIsEditable(settings,getContext());

            cProfileCard = view.findViewById(R.id.associate_profile_card);
            // Field_Photo controls the whole header card, not just the image inside it.
            if (!HelperUtils.isViewableInSettings(settings, "Field_Photo")) {
                cProfileCard.setVisibility(View.GONE);
            }
            llPayGroup = view.findViewById(R.id.layoutPayGroup);
            if (!HelperUtils.isViewableInSettings(settings, "Field_PayGroup")) {
                llPayGroup.setVisibility(View.GONE);
            }

            // The associate code row has no setting of its own, so it is never hidden here.
            llAssociateCode = view.findViewById(R.id.layoutAssociatecode);

            llFirstName = view.findViewById(R.id.layoutFirstName);
            text_edit_FirstName = view.findViewById(R.id.text_edit_FirstName);
            if (!HelperUtils.isViewableInSettings(settings, "Field_FirstName")) {
                llFirstName.setVisibility(View.GONE);
            }
            // Viewable and editable are checked separately: a row can stay visible with its icon
            // hidden, which makes that row read-only.
            if(!HelperUtils.isEditableInSettings(settings,"Field_FirstName")){
                text_edit_FirstName.setVisibility(View.GONE);
            }

            llLastName = view.findViewById(R.id.layoutLastName);
            text_edit_LastName = view.findViewById(R.id.text_edit_LastName);
            if (!HelperUtils.isViewableInSettings(settings, "Field_LastName")) {
                llLastName.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_LastName")){
                text_edit_LastName.setVisibility(View.GONE);
            }
            llGender = view.findViewById(R.id.layoutGender);
            text_edit_Gender = view.findViewById(R.id.text_edit_Gender);
            if (!HelperUtils.isViewableInSettings(settings, "Field_Gender")) {
                llGender.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_Gender")){
                text_edit_Gender.setVisibility(View.GONE);
            }
            llFatherName = view.findViewById(R.id.layoutFatherName);
            text_edit_FatherName = view.findViewById(R.id.text_edit_FatherName);
            if (!HelperUtils.isViewableInSettings(settings, "Field_FatherName")) {
                llFatherName.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_FatherName")){
                text_edit_FatherName.setVisibility(View.GONE);
            }
            llDOB = view.findViewById(R.id.layoutDateOfBirth);
            text_edit_DateOfBirth = view.findViewById(R.id.text_edit_DateOfBirth);
            if (!HelperUtils.isViewableInSettings(settings, "Field_DOB")) {
                llDOB.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_DOB")){
                text_edit_DateOfBirth.setVisibility(View.GONE);
            }
            llDOJ = view.findViewById(R.id.layoutDateOfJoining);
            text_edit_DateOfJoining = view.findViewById(R.id.text_edit_DateOfJoining);
            if (!HelperUtils.isViewableInSettings(settings, "Field_DOJ")) {
                llDOJ.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_DOJ")){
                text_edit_DateOfJoining.setVisibility(View.GONE);
            }
            llOfficialEmail = view.findViewById(R.id.layoutOfficialEMail);
            text_edit_OfficialEMail = view.findViewById(R.id.text_edit_OfficialEMail);
            if (!HelperUtils.isViewableInSettings(settings, "Field_OfficialEmail")) {
                llOfficialEmail.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_OfficialEmail")){
                text_edit_OfficialEMail.setVisibility(View.GONE);
            }
            llOfficialMobile = view.findViewById(R.id.layoutOfficialMobile);
            text_edit_OfficialMobile = view.findViewById(R.id.text_edit_OfficialMobile);
            if (!HelperUtils.isViewableInSettings(settings, "Field_OfficialMobile")) {
                llOfficialMobile.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_OfficialMobile")){
                text_edit_OfficialMobile.setVisibility(View.GONE);
            }
            // Department through place of tax deduction are view-only: they get no edit icon and
            // no click handler.
            llDepartment = view.findViewById(R.id.layoutDept);
            if (!HelperUtils.isViewableInSettings(settings, "Field_Department")) {
                llDepartment.setVisibility(View.GONE);
            }


            llDesignation = view.findViewById(R.id.layoutDesgn);
            if (!HelperUtils.isViewableInSettings(settings, "Field_Designation")) {
                llDesignation.setVisibility(View.GONE);
            }

            llLocation = view.findViewById(R.id.layoutLocation);
            if (!HelperUtils.isViewableInSettings(settings, "Field_Location")) {
                llLocation.setVisibility(View.GONE);
            }
            llGrade = view.findViewById(R.id.layoutGrade);
            if (!HelperUtils.isViewableInSettings(settings, "Field_Grade")) {
                llGrade.setVisibility(View.GONE);
            }
            llCostCenter = view.findViewById(R.id.layoutCostCentre);
            if (!HelperUtils.isViewableInSettings(settings, "Field_CostCentre")) {
                llCostCenter.setVisibility(View.GONE);
            }

            llPlaceTaxDeduction = view.findViewById(R.id.layoutPlaceOfTaxDeduction);
            if (!HelperUtils.isViewableInSettings(settings, "Field_PlaceOfTaxDeduction")) {
                llPlaceTaxDeduction.setVisibility(View.GONE);
            }

            llManagerCode = view.findViewById(R.id.layoutManagerCode);
            llManagerName = view.findViewById(R.id.layoutManagerName);
            // The single Field_ReportingManager setting hides both the manager code row and the
            // manager name row.
            if (!HelperUtils.isViewableInSettings(settings, "Field_ReportingManager")) {
                llManagerName.setVisibility(View.GONE);
                llManagerCode.setVisibility(View.GONE);
            }

            llJobResponsibility = view.findViewById(R.id.layoutJobResponsibility);
            text_edit_JobResponsibility = view.findViewById(R.id.text_edit_JobResponsibility);
            if (!HelperUtils.isViewableInSettings(settings, "Field_JobResponsibility")) {
                llJobResponsibility.setVisibility(View.GONE);
            }
            if(!HelperUtils.isEditableInSettings(settings,"Field_JobResponsibility")){
                text_edit_JobResponsibility.setVisibility(View.GONE);
            }
            //1. First Name
            llFirstName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checking the icon instead of the settings again makes the edit rule
                        // applied above the only gate; the same pattern holds for every row below.
                        if(text_edit_FirstName.getVisibility()==View.VISIBLE) {
                            showEditTextAlertDialog(textFirstName, "First Name", "Field_FirstName");
                        }

                    }
            });//2. Last Name

            llLastName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_LastName.getVisibility()==View.VISIBLE) {
                            showEditTextAlertDialog(textLastName, "Last Name", "Field_LastName");
                        }
                    }
            });
            //3. Gender

            llGender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_Gender.getVisibility()==View.VISIBLE) {
                            // The labels must stay Male and Female: loadCompanyInfo maps stored
                            // values back to these labels, and the dialog turns them into M or F.
                            String[] domainValues = {"Male", "Female"};
                            showGenderDomainAlertDialog(textGender, "Gender", domainValues, "Field_Gender");
                        }
                    }
            });//4. Father Name

            llFatherName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_FatherName.getVisibility()==View.VISIBLE) {

                            showEditTextAlertDialog(textFatherName, "Father Name", "Field_FatherName");
                        }
                    }
            });//5. Date of Birth

            llDOB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_DateOfBirth.getVisibility()==View.VISIBLE) {
                            showDatePickerAlertDialog(textDateOfBirth, "Date Of Birth", "Field_DOB");
                        }
                    }
            });//6. Date of Joining

            llDOJ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_DateOfJoining.getVisibility()==View.VISIBLE) {
                            showDatePickerAlertDialog(textDateOfJoining, "Date Of Joining", "Field_DOJ");
                        }
                    }
            });//7.OfficialEmail

            llOfficialEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_OfficialEMail.getVisibility()==View.VISIBLE) {
                            showEditTextAlertDialog(textOfficialEMail, "Official Email", "Field_OfficialEmail");
                        }
                    }
            });// 8. Official Mobile

            llOfficialMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_OfficialMobile.getVisibility()==View.VISIBLE) {
                            showEditTextAlertDialog(textOfficialMobile, "Official Mobile", "Field_OfficialMobile");
                        }
                    }
                });// 9. Job Resposibility

                llJobResponsibility.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(text_edit_JobResponsibility.getVisibility()==View.VISIBLE) {
                            showEditTextAlertDialog(textJobResponsibility, "Job Responsibility", "Field_JobResponsibility");

                        }
                    }
                });

        }

        // Leaves EditProfileDetails untouched, so pending values and the edited flag are still
        // there the next time this screen loads.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFieldsModelList.clear();
                getActivity().onBackPressed();
            }
        });
        // Collects every pending field/value pair into an EditFieldsSubmit and posts it as JSON;
        // the identity fields come from the loaded profile, not from the edits.
        buttonSave.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View view){
                // Depends on mProfile, which is dereferenced without a null check.
                CompanyDetails companyDetails = mProfile.getCompanyInfo();

                // The shown profile's code, so a manager's edits reach the team member.
                String associateCode = companyDetails.getAssociateCode();
                String associateName = companyDetails.getAssociateName();
                int payGroupId = companyDetails.getPayGroupId();
                Date DOJ = companyDetails.getDOJ();
                // Both flags are always sent as false from this screen.
                Boolean managerBool = false;
                Boolean associateRejoinBool = false;

                EditFieldsSubmit personalInfo = new EditFieldsSubmit();

                personalInfo.setAssociateCode(associateCode);
                personalInfo.setAssociateName(associateName);
                personalInfo.setPayGroupId(payGroupId);
                personalInfo.setDOJ(DOJ);
                personalInfo.setManager(managerBool);
                personalInfo.setAssociateRejoinScreen(associateRejoinBool);

                // A null or empty map means nothing was edited; then no request is made and only a
                // toast is shown.
                Map<String, String> fieldToValueMap = EditProfileDetails.Edit_companyDetails.getAllFields();
                if ( fieldToValueMap != null && !fieldToValueMap.isEmpty()) {
                    // Each map entry becomes one model, with the key as the field name and the
                    // entry's string as the value.
                    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();
                    for (Map.Entry<String, String> entry : fieldToValueMap.entrySet()) {
                        EditFieldsSubmit.EditFieldsModel editFieldsModel = new EditFieldsSubmit.EditFieldsModel();
                        editFieldsModel.setFieldName(entry.getKey());
                        editFieldsModel.setValue(entry.getValue());
                        editFieldsModelList.add(editFieldsModel);
                    }

                    personalInfo.setEditFieldsModel(editFieldsModelList);
                    // Convert personalInfo object to JSON using Gson
                    Gson gson = new Gson();
                    // Gson writes the object's fields, including the edit list, into a single JSON
                    // string.
                    String personalInfoJson = gson.toJson(personalInfo);

                    // Call the method to post the personalInfoJson to the server
                    String url = "/Modules/CoreHR/AssociateMaster/SaveEdit?";
                    // The reply comes back through processFinish, which picks it out by the
                    // SaveEdit path.
                    Common.postConnectionDirectDataFrag(CompanyDetailsProfileFragment.this, url, personalInfoJson, true);
                    // The JSON string was built before this clear, so emptying the list does not
                    // change the body already passed to the post call.
                    editFieldsModelList.clear();

                } else {
                    Toast.makeText(getContext(), "Edit field is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reloads on every resume, so values picked in dialogs show again after returning from another
     * screen. Nothing is loaded unless the checkPermission_33 check for WALLETHR_ALL_MESSAGES
     * passes and a profile was passed in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            if (mProfile != null) {
                loadCompanyInfo();
            }
        }

    }

    /**
     * Use this factory instead of the constructor; keeping the profile in the arguments lets the
     * fragment read it again in onCreate after being recreated.
     */
    public static CompanyDetailsProfileFragment create(ApiProfile profile) {
        CompanyDetailsProfileFragment fragment = new CompanyDetailsProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROFILE, profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the photo, then fills the rows in two passes: first from the stored profile, then,
     * when CompanyDetailsEdited is set, from the pending edit object. The second pass wins
     * wherever its value is non-empty, so a pending edit replaces the stored value on screen.
     */
    private void loadCompanyInfo() {
        CompanyDetails company = mProfile.getCompanyInfo();
        ApiMyInfo employeeInfo = getEmployeeInfo();
        // Company and code come from the first locally stored ApiMyInfo row, not from mProfile;
        // the AssociateCode parameter takes that row's getPhoto value.
        String url = "/Api/MyPhoto?" +
                "CompanyId=" + employeeInfo.getCompanyId() + "&" +
                "AssociateCode=" + employeeInfo.getPhoto();

        Common.getConnectionDirectDataFrag(this, url, false);
        // Each view is set only when its value is non-empty, so a missing value leaves the
        // layout's own text or an earlier value in place.
        if (!StringUtil.isNullOrEmpty(company.getAssociateName())) associateName.setText(company.getAssociateName());
        if (!StringUtil.isNullOrEmpty(company.getAssociateCode())) associateCode.setText(company.getAssociateCode());
        if (!StringUtil.isNullOrEmpty(company.getPayGroupName())) textPayGroup.setText(company.getPayGroupName());
        if (!StringUtil.isNullOrEmpty(company.getAssociateCode())) textAssociateCode.setText(company.getAssociateCode());
        if (!StringUtil.isNullOrEmpty(company.getFirstName())) textFirstName.setText(company.getFirstName());
        if (!StringUtil.isNullOrEmpty(company.getLastName())) textLastName.setText(company.getLastName());
        if (!StringUtil.isNullOrEmpty(company.getGender())){
            // Any non-empty gender that does not start with M shows as Female: M or Male shows
            // Male, and F shows Female.
            if (company.getGender().startsWith("M")){
                textGender.setText("Male");
            }
            else textGender.setText("Female");}
        if (!StringUtil.isNullOrEmpty(company.getFatherName())) textFatherName.setText(company.getFatherName());
        // Dates use DateTimeHelper.MMM_DD_YYYY here, not the yyyy-MM-dd text that the date dialog
        // puts in the row.
        if (company.getDOB()!=null) textDateOfBirth.setText(DateTimeHelper.MMM_DD_YYYY.format(company.getDOB()));
        if (company.getDOJ()!=null) textDateOfJoining.setText(DateTimeHelper.MMM_DD_YYYY.format(company.getDOJ()));
        if (!StringUtil.isNullOrEmpty(company.getOfficialEmail())) textOfficialEMail.setText(company.getOfficialEmail());
        if (!StringUtil.isNullOrEmpty(company.getOfficalMobile())) textOfficialMobile.setText(company.getOfficalMobile());
        if (!StringUtil.isNullOrEmpty(company.getDepartment())) textDepartment.setText(company.getDepartment());
        if (!StringUtil.isNullOrEmpty(company.getDesignation())) textDesignation.setText(company.getDesignation());
        if (!StringUtil.isNullOrEmpty(company.getLocation())) textLocation.setText(company.getLocation());
        if (!StringUtil.isNullOrEmpty(company.getGrade())) textGrade.setText(company.getGrade());
        if (!StringUtil.isNullOrEmpty(company.getCostCentre())) textCostCentre.setText(company.getCostCentre());
        if (!StringUtil.isNullOrEmpty(company.getPlaceOfTaxDeduction())) textPlaceOfTaxDeduction.setText(company.getPlaceOfTaxDeduction());
        if (!StringUtil.isNullOrEmpty(company.getManagerCode())) textManagerCode.setText(company.getManagerCode());
        if (!StringUtil.isNullOrEmpty(company.getManagerName())) textManagerName.setText(company.getManagerName());
        if (!StringUtil.isNullOrEmpty(company.getJobResponsibility())) textJobResponsibility.setText(company.getJobResponsibility());

        if(EditProfileDetails.CompanyDetailsEdited) {
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getAssociateName()))
                associateName.setText(EditProfileDetails.Edit_companyDetails.getAssociateName());
            // The associate code always comes from the stored profile, even in the edit pass,
            // since no dialog changes it.
            if (!StringUtil.isNullOrEmpty(company.getAssociateCode()))
                associateCode.setText(company.getAssociateCode());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getPayGroupName()))
                textPayGroup.setText(EditProfileDetails.Edit_companyDetails.getPayGroupName());
            if (!StringUtil.isNullOrEmpty(company.getAssociateCode()))
                textAssociateCode.setText(company.getAssociateCode());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getFirstName()))
                textFirstName.setText(EditProfileDetails.Edit_companyDetails.getFirstName());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getLastName()))
                textLastName.setText(EditProfileDetails.Edit_companyDetails.getLastName());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getGender())){
                if (EditProfileDetails.Edit_companyDetails.getGender().startsWith("M")){
                    textGender.setText("Male");
                }
                else textGender.setText("Female");}
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getFatherName()))
                textFatherName.setText(EditProfileDetails.Edit_companyDetails.getFatherName());
            if (EditProfileDetails.Edit_companyDetails.getDOB() != null)
                textDateOfBirth.setText(DateTimeHelper.MMM_DD_YYYY.format(EditProfileDetails.Edit_companyDetails.getDOB()));
            if (EditProfileDetails.Edit_companyDetails.getDOJ() != null)
                textDateOfJoining.setText(DateTimeHelper.MMM_DD_YYYY.format(EditProfileDetails.Edit_companyDetails.getDOJ()));
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getOfficialEmail()))
                textOfficialEMail.setText(EditProfileDetails.Edit_companyDetails.getOfficialEmail());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getOfficalMobile()))
                textOfficialMobile.setText(EditProfileDetails.Edit_companyDetails.getOfficalMobile());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getDepartment()))
                textDepartment.setText(EditProfileDetails.Edit_companyDetails.getDepartment());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getDesignation()))
                textDesignation.setText(EditProfileDetails.Edit_companyDetails.getDesignation());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getLocation()))
                textLocation.setText(EditProfileDetails.Edit_companyDetails.getLocation());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getGrade()))
                textGrade.setText(EditProfileDetails.Edit_companyDetails.getGrade());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getCostCentre()))
                textCostCentre.setText(EditProfileDetails.Edit_companyDetails.getCostCentre());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getPlaceOfTaxDeduction()))
                textPlaceOfTaxDeduction.setText(EditProfileDetails.Edit_companyDetails.getPlaceOfTaxDeduction());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getManagerCode()))
                textManagerCode.setText(EditProfileDetails.Edit_companyDetails.getManagerCode());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getManagerName()))
                textManagerName.setText(EditProfileDetails.Edit_companyDetails.getManagerName());
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_companyDetails.getJobResponsibility()))
                textJobResponsibility.setText(EditProfileDetails.Edit_companyDetails.getJobResponsibility());
        }
    }

    /**
     * Returns the first ApiMyInfo row from the local WalletDatabase, or null when the list is null
     * or empty or the read fails. The helper is closed in finally whether or not the read
     * succeeded.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo info = null;
        DataSetHelper<WalletDatabase> dbHelper = null;
        try {
            dbHelper = WalletDatabase.getHelper(getContext());
            List<ApiMyInfo> list = dbHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (list != null && list.size() >= 1) {
                info = list.get(0);
            }
        } catch (Exception e) {
            // Failures are only logged, and the caller gets null.
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return info;
    }

    @Override
    public void processFinish(String output, int code, String msg) {
        Log.d(TAG,"processFinish ->"+output+" -> "+code+" -> "+msg);
        if (output.contains("/Api/MyPhoto?")) {
            try {
                // The data member holds JSON as a string, so it is parsed a second time to reach
                // Image, a Base64 image.
                JSONObject jsonResponse = new JSONObject(msg);
                String dataValue = jsonResponse.getString("data");
                JSONObject jsonResponse1 = new JSONObject(dataValue);
                String imageValue = jsonResponse1.getString("Image");
                // An empty Image leaves the current picture in place.
                if ((imageValue != null) && (!imageValue.equals(""))) {
                    byte[] decodedString = Base64.decode(imageValue, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    profile_image.setImageBitmap(decodedByte);
                }

            } catch (Throwable t) {
                // Any parse or decode failure shows a toast with its message, and the picture
                // stays as it was.
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
         }
            if (output.contains("/Modules/CoreHR/AssociateMaster/SaveEdit?")) {

                try {
                    JSONObject jsonResponse = new JSONObject(msg);
                    // A body without "returnMsg" throws before the toast and navigation. The
                    // screen then stays open and the parse error is shown as a toast.
                    String dataValue = jsonResponse.getString("returnMsg");
                    Toast.makeText(getContext(), dataValue, Toast.LENGTH_SHORT).show();
                    // A reply with a returnMsg closes the screen by going back, as Cancel does.
                    editFieldsModelList.clear();
                    getActivity().onBackPressed();
                } catch ( JSONException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Throwable t) {
                    // Other failures are only printed, with no message to the user.
                    t.printStackTrace();
                }
            }
        }




    private boolean valid() {

        return false;

        }

}
