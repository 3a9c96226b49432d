/*
 * Shows an associate's statutory details (PF, ESI, PAN, UAN, tax, gratuity, notice and
 * confirmation periods, key dates) from the ApiProfile passed in the arguments, and lets the user
 * edit them in place. setUpView hides rows and edit icons according to the profile's settings map
 * and wires each row to one of three dialog kinds: text, date or switch. Each dialog writes its
 * result into the static EditProfileDetails.Edit_statutoryDetails object and raises
 * EditProfileDetails.StatutoryDetailsEdited, so edits outlive this fragment instance. onResume
 * redraws the rows from the profile, then overlays any edited values. Save serializes the edited
 * field map to JSON and posts it, and processFinish handles the server's reply.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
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
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.eip.beans.profile.StatutoryDetails;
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

public class StatutoryDetailsProfileFragment extends Fragment implements URLConnectionListener {

    /**
     * Log tag, also the prefix for database errors logged from getEmployeeInfo.
     */
    public static final String TAG = "StatutoryDetailsProfileFragment";
    /**
     * Bundle key shared by create() and onCreate(); both must use the same key, or onCreate finds
     * nothing and mProfile stays null.
     */
    private static final String PROFILE = "AssociateProfile";

    /**
     * Root inflated in onCreateView; setUpView looks up every child through it, so it must be
     * assigned before setUpView runs.
     */
    private View view;
    /**
     * Value labels for each statutory row; loadStatutoryInfo fills them and the dialogs overwrite
     * them after the user confirms an edit.
     */
    TextView textPFNumber, textPFApplicable, textPFApplicableFrom;
    TextView textESINumber, textESILocation, textESIDispensary, textPTaxLocation;
    TextView textLWFLocation, textPANCardNumber, textTaxApplicable, textGratuityApplicable;
    TextView textJoiningNoticePeriodDays, textConfirmationPeriod, textConfirmationDate;
    TextView textDateofRetirement, textDateofProbationary, textUANNumber, textAadharNumber;
    TextView textExpatriate, textPFTransfered, textPFHusbandName;
    /**
     * Pencil icons per editable row; setUpView hides each one whose settings key is not editable,
     * and the rows for ESI location, ESI dispensary, P-Tax location and LWF location have none.
     */
    ImageView text_Edit_PFNumber, text_Edit_PFApplicable, text_Edit_PFApplicableFrom;
    ImageView text_Edit_ESINumber, text_Edit_PANCardNumber, text_Edit_TaxApplicable, text_Edit_GratuityApplicable;
    ImageView text_Edit_JoiningNoticePeriodDays, text_Edit_ConfirmationPeriod, text_Edit_ConfirmationDate;
    ImageView text_Edit_DateofRetirement, text_Edit_DateofProbationary, text_Edit_UANNumber, text_Edit_AadharNumber;
    ImageView text_Edit_Expatriate, text_Edit_PFTransfered, text_Edit_PFHusbandName;
    MaterialButton buttonCancel, buttonSave;

    /**
     * Clickable row containers; each is hidden when its settings key is not viewable, and its
     * click listener opens the dialog for that field.
     */
    LinearLayout llPFNumber, llPFApplicable, llPFApplicableFrom, llESINumber, llESIDispensary, llESILocation, llPTaxLocation;
    LinearLayout llLWFLocation, llPANCardNumber, llTaxApplicable, llGratuityApplicable, llJoiningNoticePeriodDays, llConfirmationPeriod;
    LinearLayout llDateOfConformation, llDateOfRetirement, llDateOfProbationary, llUANNumber, llAadharNumber;
    LinearLayout llExpatriate, llPFTransfered, llPFHusbandName;

    /**
     * Profile unpacked from the arguments in onCreate; setUpView, the Save handler and
     * loadStatutoryInfo all read from it without a null check, so the fragment needs to be built
     * through create().
     */
    private ApiProfile mProfile = null;
    /**
     * Cleared on Cancel and after a successful save; the Save handler builds its request from a
     * local list of the same name.
     */
    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();


    /**
     * Restores the profile from the arguments before the view exists, so setUpView can read its
     * settings during onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }

    }


    /**
     * Inflates the statutory layout and wires it at once; nothing is filled in here, because the
     * values are written later in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_statutory, container, false);
        setUpView();
        return view;
    }

    /**
     * Opens a dialog with a single EditText, pre-filled with the row's current text. OK validates
     * the value for some fields, stores it on the shared edit object under Field_name and copies
     * it into textView. The dialog title doubles as the switch key, so callers must pass exactly
     * one of the titles handled below for the typed setter to run.
     */
    private void showEditTextAlertDialog(TextView textView, String textViewDialog, String Field_name) {

        String hintText = textView.getText().toString();
        final EditText inputField;

        // Create an instance of AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set dialog title
        builder.setTitle(textViewDialog);

        // Create an EditText field to enter the value
        inputField = new EditText(getActivity());

        // Only the two period fields get a numeric keyboard, which keeps Integer.parseInt below
        // from seeing letters typed through the soft keyboard.
        if (textViewDialog.equals("Notice Period Days") || textViewDialog.equals("Confirmation Period")) {
            // Set the input type to NUMBER
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Pre-fills the current label so an unchanged OK re-submits the same text.
        inputField.setText(hintText);
        builder.setView(inputField);

        // Set positive button action
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Sets the edited flag first, before any validation, so a rejected PAN or UAN still
            // leaves StatutoryDetailsEdited true while nothing else changes.
            public void onClick(DialogInterface dialog, int which) {
                // Handle OK button click
                EditProfileDetails.StatutoryDetailsEdited = true;
                // Trimmed so that leading or trailing spaces do not fail the PAN and UAN patterns,
                // and so that an input of only spaces counts as empty for the numeric fields.
                String inputText = inputField.getText().toString().trim();

                // Treat empty input as 0 for the numeric fields
                if ((textViewDialog.equals("Notice Period Days") || textViewDialog.equals("Confirmation Period")) && inputText.isEmpty()) {
                    inputText = "0";  // Set it to 0 if the field is empty
                }
                // Handle the input text here

                switch (textViewDialog) {
                    case "PF Number":
                        EditProfileDetails.Edit_statutoryDetails.setPFNumber(inputText);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "ESI Number":
                        EditProfileDetails.Edit_statutoryDetails.setESINumber(inputText);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    // PAN needs five uppercase letters, four digits and one uppercase letter, for
                    // example ABCDE1234F. Lowercase input fails because the text is not
                    // upper-cased first. On failure the return skips the label update and the map
                    // write below.
                    case "PAN Card Number":
                        if (inputText != null && inputText.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                            EditProfileDetails.Edit_statutoryDetails.setPanCardNumber(inputText);
                            EditProfileDetails.setFieldName(Field_name);
                        } else {
                            Toast.makeText(getContext(), "Please enter a valid PAN number in the format(XXXXX9999X)", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    // By this point an empty entry has already become "0", so an empty box stores
                    // a period of 0 rather than throwing.
                    case "Notice Period Days":
                        EditProfileDetails.Edit_statutoryDetails.setNoticePeriodDays(Integer.parseInt(inputText));
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Confirmation Period":
                        EditProfileDetails.Edit_statutoryDetails.setConfirmationPeriod(Integer.parseInt(inputText));
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "UAN Number":
                        // UAN must be exactly twelve digits. Eleven or thirteen digits, or any
                        // letters, show the toast and return before the label or the map changes.
                        if (inputText != null && inputText.matches("\\d{12}")) { // Exactly 12 digits
                            EditProfileDetails.Edit_statutoryDetails.setUANNumber(inputText);
                            EditProfileDetails.setFieldName(Field_name);
                        } else {
                            Toast.makeText(getContext(), "Please enter exactly 12 digits", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    // Aadhaar is stored as typed, with no format check, unlike PAN and UAN.
                    case "Aadhaar Number":
                        EditProfileDetails.Edit_statutoryDetails.setAdhaarNumber(inputText);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                }
                // Reached only when validation passed or the field has none, so the label shows
                // exactly the trimmed string being stored.
                textView.setText(inputText);
                // Every caller in setUpView passes a non-empty key, so this branch always runs
                // here. It writes the raw string on the shared edit object, whose getAllFields()
                // map is what Save submits.
                if (!Field_name.isEmpty()) {
                    // Add the new field-value pair
                    EditProfileDetails.Edit_statutoryDetails.set(Field_name, inputText);
                    EditProfileDetails.setFieldName(Field_name);
                }
            }
        });

        // Set negative button action
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Handle Cancel button click
                dialog.cancel();
            }
        });

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Opens a dialog holding a bare DatePicker, initially on the device's current date rather than
     * on the row's existing value. OK writes the chosen date three ways: as yyyy-MM-dd text on the
     * label, as a Date through the typed setter, and as a dd/MM/yyyy hh:mm:ss a string under
     * Field_name for submission.
     */
    private void showDatePickerAlertDialog(TextView textView, String textViewDialog, String Field_name) {

        // Create an instance of DatePicker
        DatePicker datePicker = new DatePicker(getActivity());

        // Create an AlertDialog.Builder and set the custom view
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(textViewDialog);
        builder.setView(datePicker);

        // Set positive button and its click listener
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Get chosen date from the date picker
                int year = datePicker.getYear();
                // DatePicker months are zero-based, so a picked month of 2 is written as 03 in the
                // label after the +1 below, while Calendar.set takes the zero-based value as is.
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                EditProfileDetails.StatutoryDetailsEdited = true;

                // A fresh Calendar keeps the current time of day; set() replaces only the year,
                // month and day, so the stored Date and the submitted string carry the moment OK
                // was pressed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                java.util.Date date = calendar.getTime();
                // Submission format with a 12-hour clock and AM/PM marker, for example day 5 and
                // month index 2 give a string beginning 05/03/.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                String Date = dateFormat.format(date);

                // Format the date string
                String formattedDate = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());

                // Set the formatted date text to the TextView
                textView.setText(formattedDate);

                // Keeps the typed Date on the edit object for loadStatutoryInfo to redisplay after
                // a resume; titles not listed here only get the string entry below.
                switch (textViewDialog) {

                    case "PF Applicable From":
                        EditProfileDetails.Edit_statutoryDetails.setPFApplicableFrom(date);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Date Of Confirmation":
                        EditProfileDetails.Edit_statutoryDetails.setDOC(date);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Date Of Retirement":
                        EditProfileDetails.Edit_statutoryDetails.setDOR(date);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Date Of Probationary":
                        EditProfileDetails.Edit_statutoryDetails.setDOP(date);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                }
                // Every date caller passes a non-empty key, so the submitted value is always the
                // dd/MM/yyyy string, never the yyyy-MM-dd label text.
                if (!Field_name.isEmpty()) {
                    // Add the new field-value pair
                    EditProfileDetails.Edit_statutoryDetails.set(Field_name, Date);
                    EditProfileDetails.setFieldName(Field_name);
                }
            }
        });

        // Set negative button and its click listener
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Handle Cancel button click
                dialog.cancel();
            }
        });

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a dialog whose only control is a Spinner listing the given domains, and on OK copies
     * the chosen entry to the label and stores it under Field_name. No caller in setUpView opens
     * it, and its switch only recognizes the titles Gender and Personal Email.
     */
    private void showEmailDomainAlertDialog(TextView textView, String textViewDialog, String[] domains, String Field_name) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);

        final Spinner emailDomainSpinner;
        // Modify existing layout to include a Spinner
        emailDomainSpinner = new Spinner(getActivity());
        layout.addView(emailDomainSpinner);

        // Create an ArrayAdapter using the email domain array and a default spinner layout
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                domains
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailDomainSpinner.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(textViewDialog);
        builder.setView(layout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Handle OK button click
                EditProfileDetails.StatutoryDetailsEdited = true;
                // Get the selected email domain
                String selectedDomain = emailDomainSpinner.getSelectedItem().toString();
                // The label shows the selected entry exactly as listed in the domains array.
                textView.setText(selectedDomain);

                // Neither case calls a typed setter; only the key-value entry below records the
                // choice.
                switch (textViewDialog) {
                    case "Gender":
                        EditProfileDetails.setFieldName(Field_name);
                        break;

                    case "Personal Email":
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                }
                // The selected text is stored as it is, with no Y/N or date conversion.
                if (!Field_name.isEmpty()) {
                    // Add the new field-value pair
                    EditProfileDetails.Edit_statutoryDetails.set(Field_name, selectedDomain);
                    EditProfileDetails.setFieldName(Field_name);
                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Handle Cancel button click
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a dialog with one Switch, starting from the row's current label, and turns the result
     * into YES or NO on the label, a Boolean through the typed setter, and Y or N in the submitted
     * field map.
     */
    private void showCheckboxAlertDialog(TextView textView, String textViewDialog, String Field_name) {
        String hintText = textView.getText().toString();

        final Switch inputField;

        // Create an instance of AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set dialog title
        builder.setTitle(textViewDialog);

        // Create a layout for the dialog
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);

        // Modify existing layout to include a Switch field
        inputField = new Switch(getActivity());
        // Case-insensitive, so both the "Yes" written by loadStatutoryInfo and the "YES" written
        // by this dialog start the switch checked; any other text, including an empty label,
        // starts it unchecked.
        if (hintText.equalsIgnoreCase("YES")) {
            inputField.setChecked(true);
        } else {
            inputField.setChecked(false);
        }
        // The switch's own caption is the old label, so it keeps showing the previous value even
        // after it is toggled.
        inputField.setText(hintText); // Set the default text if needed
        layout.addView(inputField);

        builder.setView(layout);

        // Set positive button action
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Handle OK button click
                EditProfileDetails.StatutoryDetailsEdited = true;
                // Get the state of the Switch
                boolean isChecked = inputField.isChecked();
                // Handle the input text here
                if (isChecked) {
                    textView.setText("YES");
                } else {
                    textView.setText("NO");
                }

                // Stores the Boolean so loadStatutoryInfo can redraw the row as Yes or No after a
                // resume.
                switch (textViewDialog) {
                    case "PF Applicable":
                        EditProfileDetails.Edit_statutoryDetails.setPFApplicable(isChecked);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Tax Applicable":
                        EditProfileDetails.Edit_statutoryDetails.setTaxApplicable(isChecked);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Gratuity Applicable":
                        EditProfileDetails.Edit_statutoryDetails.setGratutityApplicable(isChecked);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "PF Transferred":
                        EditProfileDetails.Edit_statutoryDetails.setPFTransfered(isChecked);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Husband Name on Online PF":
                        EditProfileDetails.Edit_statutoryDetails.setHusbandNameOnOnlinePF(isChecked);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                    case "Expatriate":
                        EditProfileDetails.Edit_statutoryDetails.setExpatriate(isChecked);
                        EditProfileDetails.setFieldName(Field_name);
                        break;
                }
                // The submitted value is a single letter, Y or N, not the YES or NO shown on the
                // label.
                if (!Field_name.isEmpty()) {

                    // Add the new field-value pair
                    if (isChecked) {
                        EditProfileDetails.Edit_statutoryDetails.set(Field_name, "Y");
                        EditProfileDetails.setFieldName(Field_name);
                    } else {
                        EditProfileDetails.Edit_statutoryDetails.set(Field_name, "N");
                        EditProfileDetails.setFieldName(Field_name);
                    }

                }
            }
        });

        // Set negative button action
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Handle Cancel button click
                dialog.cancel();
            }
        });

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Binds every label, button, row and edit icon, applies the settings map, and attaches click
     * listeners. Each row follows one pattern: hide the whole row if its key is not viewable, and
     * hide its pencil icon if the key is not editable. The listeners are attached whatever those
     * settings say; a row set to GONE simply cannot be tapped.
     */
    private void setUpView() {

        // TextView
        textPFNumber = (TextView) view.findViewById(R.id.textPFNumber);
        textPFApplicable = (TextView) view.findViewById(R.id.textPFApplicable);
        textPFApplicableFrom = (TextView) view.findViewById(R.id.textPFApplicableFrom);

        textESINumber = (TextView) view.findViewById(R.id.textESINumber);
        textESILocation = (TextView) view.findViewById(R.id.textESILocation);
        textESIDispensary = (TextView) view.findViewById(R.id.textESIDispensary);
        textPTaxLocation = (TextView) view.findViewById(R.id.textPTaxLocation);
        textLWFLocation = (TextView) view.findViewById(R.id.textLWFLocation);
        textPANCardNumber = (TextView) view.findViewById(R.id.textPANCardNumber);
        textTaxApplicable = (TextView) view.findViewById(R.id.textTaxApplicable);
        textGratuityApplicable = (TextView) view.findViewById(R.id.textGratuityApplicable);
        textJoiningNoticePeriodDays = (TextView) view.findViewById(R.id.textJoiningNoticePeriodDays);
        textConfirmationPeriod = (TextView) view.findViewById(R.id.textConfirmationPeriod);
        textConfirmationDate = (TextView) view.findViewById(R.id.textConfirmationDate);
        textDateofRetirement = (TextView) view.findViewById(R.id.textDateofRetirement);
        textDateofProbationary = (TextView) view.findViewById(R.id.textDateofProbationary);
        textUANNumber = (TextView) view.findViewById(R.id.textUANNumber);
        textAadharNumber = (TextView) view.findViewById(R.id.textAadharNumber);
        textPFTransfered = (TextView) view.findViewById(R.id.textPFTransfered);
        textPFHusbandName = (TextView) view.findViewById(R.id.textPFHusbandName);
        textExpatriate = (TextView) view.findViewById(R.id.textExpatriate);

        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSave = view.findViewById(R.id.buttonSave);

        // Settings come from the profile, keyed by names such as Field_PFNumber; the same keys are
        // passed to the dialogs as Field_name, so they also become the field names in the save
        // request.
        HashMap<String, SettingsItem> settingsMap = mProfile.getSettings();
        // Must run after buttonCancel and buttonSave are looked up just above, because it sets
        // their visibility.
        checkIfAnyFieldIsEditable(settingsMap, getContext());

        //Linear Layout
        llPFNumber = view.findViewById(R.id.layoutPFNumber);
        text_Edit_PFNumber = view.findViewById(R.id.textEdit_PFNumber);
        // Viewability and editability are checked separately, so a row can be visible with its
        // pencil icon hidden.
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_PFNumber")) {
            llPFNumber.setVisibility(View.GONE);
        }

        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_PFNumber")) text_Edit_PFNumber.setVisibility((View.GONE));


        llPFApplicable = view.findViewById(R.id.layoutPFApplicable);
        text_Edit_PFApplicable = view.findViewById(R.id.text_edit_PFApplicable);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_PFApplicable")) {
            llPFApplicable.setVisibility(View.GONE);
        }

        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_PFApplicable")) text_Edit_PFApplicable.setVisibility((View.GONE));


        llPFApplicableFrom = view.findViewById(R.id.layoutPFApplicableFrom);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_PFApplicableFrom")) {
            llPFApplicableFrom.setVisibility(View.GONE);
        }

        text_Edit_PFApplicableFrom = view.findViewById(R.id.text_edit_PFApplicableFrom);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_PFApplicableFrom")) text_Edit_PFApplicableFrom.setVisibility((View.GONE));


        llESINumber = view.findViewById(R.id.layoutESINumber);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_ESINumber")) {
            llESINumber.setVisibility(View.GONE);
        }

        text_Edit_ESINumber = view.findViewById(R.id.text_edit_ESINumber);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_ESINumber")) text_Edit_ESINumber.setVisibility((View.GONE));


        // The location and dispensary rows have only a viewability check; they have no edit icon
        // and, below, only empty click handlers.
        llESILocation = view.findViewById(R.id.layoutESILocation);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_ESILocation")) {
            llESILocation.setVisibility(View.GONE);
        }

        llESIDispensary = view.findViewById(R.id.layoutESIDispensary);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_ESIDispensary")) {
            llESIDispensary.setVisibility(View.GONE);
        }

        llPTaxLocation = view.findViewById(R.id.layoutPTaxLocation);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_PTaxLocation")) {
            llPTaxLocation.setVisibility(View.GONE);
        }

        llLWFLocation = view.findViewById(R.id.layoutLWFLocation);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_LWFLocation")) {
            llLWFLocation.setVisibility(View.GONE);
        }

        llPANCardNumber = view.findViewById(R.id.layoutPANCardNumber);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_PANCardNumber")) {
            llPANCardNumber.setVisibility(View.GONE);
        }

        text_Edit_PANCardNumber = view.findViewById(R.id.text_edit_PANCardNumber);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_PANCardNumber")) text_Edit_PANCardNumber.setVisibility((View.GONE));


        llTaxApplicable = view.findViewById(R.id.layoutTaxApplicable);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_TaxApplicable")) {
            llTaxApplicable.setVisibility(View.GONE);
        }

        text_Edit_TaxApplicable = view.findViewById(R.id.text_edit_TaxApplicable);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_TaxApplicable")) text_Edit_TaxApplicable.setVisibility((View.GONE));


        llGratuityApplicable = view.findViewById(R.id.layoutGratuityApplicable);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_GratuityApplicable")) {
            llGratuityApplicable.setVisibility(View.GONE);
        }

        text_Edit_GratuityApplicable = view.findViewById(R.id.text_edit_GratuityApplicable);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_GratuityApplicable")) text_Edit_GratuityApplicable.setVisibility((View.GONE));


        llJoiningNoticePeriodDays = view.findViewById(R.id.layoutJoiningNoticePeriodDays);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_NoticePeriodDays")) {
            llJoiningNoticePeriodDays.setVisibility(View.GONE);
        }

        text_Edit_JoiningNoticePeriodDays = view.findViewById(R.id.text_edit_JoiningNoticePeriodDays);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_NoticePeriodDays")) text_Edit_JoiningNoticePeriodDays.setVisibility((View.GONE));


        llConfirmationPeriod = view.findViewById(R.id.layoutConfirmationPeriod);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_ConfirmationPeriod")) {
            llConfirmationPeriod.setVisibility(View.GONE);
        }

        text_Edit_ConfirmationPeriod = view.findViewById(R.id.text_edit_ConfirmationPeriod);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_ConfirmationPeriod")) text_Edit_ConfirmationPeriod.setVisibility((View.GONE));


        llDateOfConformation = view.findViewById(R.id.layoutDateOfConfirmation);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_DateOfConfirmation")) {
            llDateOfConformation.setVisibility(View.GONE);
        }

        text_Edit_ConfirmationDate = view.findViewById(R.id.text_edit_ConfirmationDate);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_DateOfConfirmation")) text_Edit_ConfirmationDate.setVisibility((View.GONE));


        llDateOfRetirement = view.findViewById(R.id.layoutDateofRetirement);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_DateOfRetirement")) {
            llDateOfRetirement.setVisibility(View.GONE);
        }

        text_Edit_DateofRetirement = view.findViewById(R.id.text_edit_DateofRetirement);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_DateOfRetirement")) text_Edit_DateofRetirement.setVisibility((View.GONE));


        llDateOfProbationary = view.findViewById(R.id.layoutDateofProbationary);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_DateOfProbationary")) {
            llDateOfProbationary.setVisibility(View.GONE);
        }

        text_Edit_DateofProbationary = view.findViewById(R.id.text_edit_DateofProbationary);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_DateOfProbationary")) text_Edit_DateofProbationary.setVisibility((View.GONE));


        llUANNumber = view.findViewById(R.id.layoutUANNumber);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_UANNumber")) {
            llUANNumber.setVisibility(View.GONE);
        }

        text_Edit_UANNumber = view.findViewById(R.id.text_edit_UANNumber);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_UANNumber")) text_Edit_UANNumber.setVisibility((View.GONE));


        llAadharNumber = view.findViewById(R.id.layoutAadharNumber);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_AdhaarNumber")) {
            llAadharNumber.setVisibility(View.GONE);
        }

        text_Edit_AadharNumber = view.findViewById(R.id.text_edit_AadharNumber);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_AdhaarNumber")) text_Edit_AadharNumber.setVisibility((View.GONE));


        llPFTransfered = view.findViewById(R.id.layoutPFTransfered);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_PFTransfered")) {
            llPFTransfered.setVisibility(View.GONE);
        }

        text_Edit_PFTransfered = view.findViewById(R.id.text_edit_PFTransfered);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_PFTransfered")) text_Edit_PFTransfered.setVisibility((View.GONE));


        llPFHusbandName = view.findViewById(R.id.layoutPFHusbandName);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_HusbandNameOnOnlinePF")) {
            llPFHusbandName.setVisibility(View.GONE);
        }

        text_Edit_PFHusbandName = view.findViewById(R.id.text_edit_PFHusbandName);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_HusbandNameOnOnlinePF")) text_Edit_PFHusbandName.setVisibility((View.GONE));


        llExpatriate = view.findViewById(R.id.layoutExpatriate);
        if (!HelperUtils.isViewableInSettings(settingsMap, "Field_Expatriate")) {
            llExpatriate.setVisibility(View.GONE);
        }

        text_Edit_Expatriate = view.findViewById(R.id.text_edit_Expatriate);
        if (!HelperUtils.isEditableInSettings(settingsMap, "Field_Expatriate")) text_Edit_Expatriate.setVisibility((View.GONE));


        // Each listener passes its label, the dialog title and the settings key; the title has to
        // match a case in the dialog's switch for the typed setter to run.
        llPFNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textPFNumber, "PF Number", "Field_PFNumber");
            }
        });

        llPFApplicable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckboxAlertDialog(textPFApplicable, "PF Applicable", "Field_PFApplicable");
            }
        });

        llPFApplicableFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerAlertDialog(textPFApplicableFrom, "PF Applicable From", "Field_PFApplicableFrom");
            }
        });

        llESINumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textESINumber, "ESI Number", "Field_ESINumber");
            }
        });

        // Tapping these four rows does nothing; their values are only ever shown, filled from the
        // profile or from the edit object in loadStatutoryInfo.
        llESILocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        llESIDispensary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        llPTaxLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        llLWFLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        llPANCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textPANCardNumber, "PAN Card Number", "Field_PANCardNumber");
            }
        });

        llTaxApplicable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckboxAlertDialog(textTaxApplicable, "Tax Applicable", "Field_TaxApplicable");
            }
        });

        llGratuityApplicable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckboxAlertDialog(textGratuityApplicable, "Gratuity Applicable", "Field_GratuityApplicable");
            }
        });

        // Notice period uses the text dialog with the numeric keyboard because its title matches
        // one of the two numeric titles checked there.
        llJoiningNoticePeriodDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textJoiningNoticePeriodDays, "Notice Period Days", "Field_NoticePeriodDays");
            }
        });

        llConfirmationPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textConfirmationPeriod, "Confirmation Period", "Field_ConfirmationPeriod");
            }
        });

        llDateOfConformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerAlertDialog(textConfirmationDate, "Date Of Confirmation", "Field_DateOfConfirmation");
            }
        });

        llDateOfRetirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerAlertDialog(textDateofRetirement, "Date Of Retirement", "Field_DateOfRetirement");
            }
        });

        llDateOfProbationary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerAlertDialog(textDateofProbationary, "Date Of Probationary", "Field_DateOfProbationary");
            }
        });

        llUANNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textUANNumber, "UAN Number", "Field_UANNumber");
            }
        });

        llAadharNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textAadharNumber, "Aadhaar Number", "Field_AdhaarNumber");
            }
        });

        llPFTransfered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckboxAlertDialog(textPFTransfered, "PF Transferred", "Field_PFTransfered");
            }
        });

        llPFHusbandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckboxAlertDialog(textPFHusbandName, "Husband Name on Online PF", "Field_HusbandNameOnOnlinePF");
            }
        });

        llExpatriate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckboxAlertDialog(textExpatriate, "Expatriate", "Field_Expatriate");
            }
        });

        // Leaves through the activity's back handling without touching the shared edit object, so
        // pending edits and the edited flag stay on EditProfileDetails.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editFieldsModelList.clear();
                getActivity().onBackPressed();
            }
        });

        // Builds an EditFieldsSubmit from the profile's company details plus every edited field
        // and posts it as JSON; the result arrives later in processFinish through this fragment's
        // URLConnectionListener.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompanyDetails companyDetails = mProfile.getCompanyInfo();
                // The associate code is the shown profile's. getEmployeeInfo() returns null when the
                // cached ApiMyInfo table is empty or the read fails, and then nothing is sent.
                ApiMyInfo employeeInfo = getEmployeeInfo();
                if (employeeInfo == null) {
                    Toast.makeText(getContext(), "Unable to load associate details", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Code, name, pay group and joining date all come from the profile's
                // CompanyDetails, not from the employee record loaded above.
                String associateCode = companyDetails.getAssociateCode();
                String associateName = companyDetails.getAssociateName();
                int payGroupId = companyDetails.getPayGroupId();
                Date DOJ = companyDetails.getDOJ();

                // Both flags are always sent as false from this screen.
                Boolean isManager = false;
                Boolean AssociateRejoinScreen_status = false;

                EditFieldsSubmit editFieldsSubmit = new EditFieldsSubmit();
                editFieldsSubmit.setAssociateCode(associateCode);
                editFieldsSubmit.setAssociateName(associateName);
                editFieldsSubmit.setPayGroupId(payGroupId);
                editFieldsSubmit.setDOJ(DOJ);
                editFieldsSubmit.setManager(isManager);
                editFieldsSubmit.setAssociateRejoinScreen(AssociateRejoinScreen_status);


                // Collect the edited fields
                Map<String, String> Edited_field = EditProfileDetails.Edit_statutoryDetails.getAllFields();

                // With no edited fields, nothing is posted and only the toast appears; this also
                // happens when the user opened dialogs but each one was rejected or cancelled.
                if (Edited_field != null && !Edited_field.isEmpty()) {
                    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();
                    // One model per map entry: the key is the settings name such as
                    // Field_UANNumber, and the value is the stored string, for example Y or N for
                    // switches and dd/MM/yyyy hh:mm:ss a for dates.
                    for (Map.Entry<String, String> entry : Edited_field.entrySet()) {
                        EditFieldsSubmit.EditFieldsModel editFieldsModel = new EditFieldsSubmit.EditFieldsModel();
                        editFieldsModel.setFieldName(entry.getKey());
                        editFieldsModel.setValue(entry.getValue());
                        editFieldsModelList.add(editFieldsModel);
                    }
                    editFieldsSubmit.setEditFieldsModel(editFieldsModelList);
                    // Gson serializes the whole EditFieldsSubmit, including the field list set
                    // just above.
                    String jsonString = new Gson().toJson(editFieldsSubmit);
                    // Passing this as the listener routes the reply to processFinish, which
                    // matches it by this same SaveEdit path.
                    Common.postConnectionDirectDataFrag(StatutoryDetailsProfileFragment.this, "/Modules/CoreHR/AssociateMaster/SaveEdit?", jsonString, true);
                    editFieldsModelList.clear();
                } else {
                    Toast.makeText(getContext(), "Edit field is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the first ApiMyInfo row from the local wallet database. It returns null when the table
     * is empty or any exception is thrown, and the helper is closed in every case.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo myInfo = null;
        DataSetHelper<WalletDatabase> helper = null;
        try {
            helper = WalletDatabase.getHelper(getContext());
            // All four arguments are null, so this asks for the table's rows without any filter;
            // only the first row is used.
            List<ApiMyInfo> all = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (all != null && all.size() >= 1) {
                myInfo = all.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            // Closed in finally so that a failed query still releases the helper; the null check
            // covers a failure inside getHelper itself.
            if (helper != null) {
                helper.close();
            }
        }
        return myInfo;
    }

    /**
     * Only ever makes the buttons visible; when the tab is not both viewable and editable, they
     * keep whatever visibility the layout gives them.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> settingsMap, Context mContext) {   // Show Save and Cancel buttons when the tab is viewable and editable
        if (HelperUtils.isViewableInSettings(settingsMap, "Tab_StatutoryInfo")
                && HelperUtils.isEditableInSettings(settingsMap, "Tab_StatutoryInfo")) {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles a 200 response for the SaveEdit path. Any other SaveEdit status shows a failure
     * toast, other URLs are only logged, and the fragment stays open in both cases.
     */
    @Override
    public void processFinish(String URL, int statusCode, String data) {
        // Logs every reply, including the raw body, before any branching.
        Log.d(TAG, "processFinish ->" + URL + " -> " + statusCode + " -> " + data);

        // Only a 200 on the SaveEdit path reaches the parsing; the path test uses contains because
        // the full URL may carry more text around it.
        if (statusCode == 200 && URL.contains("/Modules/CoreHR/AssociateMaster/SaveEdit?")) {

            try {

                // getString throws JSONException when "returnMsg" is missing. The catch then shows a
                // failure toast and skips the clear and the back navigation.
                JSONObject jsonObject = new JSONObject(data);
                String returnMsg = jsonObject.getString("returnMsg");

                // The server's own message is shown as is, and the fragment then closes through
                // back navigation.
                Toast.makeText(getContext(), returnMsg, Toast.LENGTH_SHORT).show();
                editFieldsModelList.clear();
                getActivity().onBackPressed();

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Unable to save changes", Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
                e.printStackTrace();
            }


        } else if (URL.contains("/Modules/CoreHR/AssociateMaster/SaveEdit?")) {
            // A non-200 status on SaveEdit leaves the fragment open with the pending edits intact,
            // so the user can press Save again.
            Toast.makeText(getContext(), "Unable to save changes", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws the values each time the fragment resumes, so returning from a dialog or from
     * another screen reapplies the profile values plus any pending edits.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Values are drawn only when this permission check passes; otherwise every label keeps its
        // layout default or its previous text.
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {

            loadStatutoryInfo();
        }
    }

    /**
     * Fills every label from the profile's StatutoryDetails, then, when the edited flag is set,
     * overwrites the labels with values from the shared edit object. Dates are shown with
     * DateTimeHelper.MMM_DD_YYYY here, so a date label set to yyyy-MM-dd by the picker changes
     * format on the next resume.
     */
    private void loadStatutoryInfo() {
        StatutoryDetails statutoryDetails = mProfile.getStatutoryInfo();

        // Empty or null strings leave the label untouched rather than blanking it.
        if (!StringUtil.isNullOrEmpty(statutoryDetails.getPFNumber()))
            textPFNumber.setText(statutoryDetails.getPFNumber());

        // These three flags are always written as yes or no, using string resources; the three
        // nullable flags further down use literal Yes and No instead.
        if (statutoryDetails.getPFApplicable())
            textPFApplicable.setText(getString(R.string.yes));
        else
            textPFApplicable.setText(getString(R.string.no));

        // A null date leaves the label as it was.
        if (statutoryDetails.getPFApplicableFrom() != null)
            textPFApplicableFrom.setText(DateTimeHelper.MMM_DD_YYYY
                    .format(statutoryDetails.getPFApplicableFrom()));

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getESINumber()))
            textESINumber.setText(statutoryDetails.getESINumber());

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getESILocation()))
            textESILocation.setText(statutoryDetails.getESILocation());

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getESIDispensary()))
            textESIDispensary.setText(statutoryDetails.getESIDispensary());

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getPTaxLocation()))
            textPTaxLocation.setText(statutoryDetails.getPTaxLocation());

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getLWFLocation()))
            textLWFLocation.setText(statutoryDetails.getLWFLocation());

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getPanCardNumber()))
            textPANCardNumber.setText(statutoryDetails.getPanCardNumber());

        if (statutoryDetails.getTaxApplicable())
            textTaxApplicable.setText(getString(R.string.yes));
        else
            textTaxApplicable.setText(getString(R.string.no));

        if (statutoryDetails.getGratutityApplicable())
            textGratuityApplicable.setText(getString(R.string.yes));
        else
            textGratuityApplicable.setText(getString(R.string.no));

        // Periods print only when non-null and zero or above; for example -1 leaves the label
        // unchanged, while 0 prints "0".
        if (statutoryDetails.getNoticePeriodDays() != null && statutoryDetails.getNoticePeriodDays() > -1)
            textJoiningNoticePeriodDays.setText(Integer.toString(statutoryDetails.getNoticePeriodDays()));

        if (statutoryDetails.getConfirmationPeriod() != null && statutoryDetails.getConfirmationPeriod() > -1)
            textConfirmationPeriod.setText(Integer.toString(statutoryDetails.getConfirmationPeriod()));

        if (statutoryDetails.getDOC() != null)
            textConfirmationDate.setText(DateTimeHelper.MMM_DD_YYYY
                    .format(statutoryDetails.getDOC()));

        if (statutoryDetails.getDOR() != null)
            textDateofRetirement.setText(DateTimeHelper.MMM_DD_YYYY
                    .format(statutoryDetails.getDOR()));

        if (statutoryDetails.getDOP() != null)
            textDateofProbationary.setText(DateTimeHelper.MMM_DD_YYYY
                    .format(statutoryDetails.getDOP()));

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getUANNumber()))
            textUANNumber.setText(statutoryDetails.getUANNumber());

        if (!StringUtil.isNullOrEmpty(statutoryDetails.getAdhaarNumber()))
            textAadharNumber.setText(statutoryDetails.getAdhaarNumber());

        // These three flags may be null, in which case the label keeps its previous text instead
        // of showing No.
        if (statutoryDetails.getPFTransfered() != null) {
            if (statutoryDetails.getPFTransfered()) {
                textPFTransfered.setText("Yes");
            } else {
                textPFTransfered.setText("No");
            }
        }


        if (statutoryDetails.getHusbandNameOnOnlinePF() != null) {
            if (statutoryDetails.getHusbandNameOnOnlinePF()) {
                textPFHusbandName.setText("Yes");
            } else {
                textPFHusbandName.setText("No");
            }
        }

        if (statutoryDetails.getExpatriate() != null) {
            if (statutoryDetails.getExpatriate()) {
                textExpatriate.setText("Yes");
            } else {
                textExpatriate.setText("No");
            }
        }


        /********************************************* Update the edited section ****************************************/

        if(EditProfileDetails.StatutoryDetailsEdited) {

            // Uses the same rules as the profile pass above, so a non-empty edited value replaces
            // the profile value, and an empty or null one leaves it showing.
            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getPFNumber()))
                textPFNumber.setText(EditProfileDetails.Edit_statutoryDetails.getPFNumber());

            // Once any statutory field has been edited, these three labels always take the edit
            // object's flags, even when only another field was changed.
            if (EditProfileDetails.Edit_statutoryDetails.getPFApplicable())
                textPFApplicable.setText(getString(R.string.yes));
            else
                textPFApplicable.setText(getString(R.string.no));

            if (EditProfileDetails.Edit_statutoryDetails.getPFApplicableFrom() != null)
                textPFApplicableFrom.setText(DateTimeHelper.MMM_DD_YYYY
                        .format(EditProfileDetails.Edit_statutoryDetails.getPFApplicableFrom()));


            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getESINumber()))
                textESINumber.setText(EditProfileDetails.Edit_statutoryDetails.getESINumber());

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getESILocation()))
                textESILocation.setText(EditProfileDetails.Edit_statutoryDetails.getESILocation());

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getESIDispensary()))
                textESIDispensary.setText(EditProfileDetails.Edit_statutoryDetails.getESIDispensary());

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getPTaxLocation()))
                textPTaxLocation.setText(EditProfileDetails.Edit_statutoryDetails.getPTaxLocation());

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getLWFLocation()))
                textLWFLocation.setText(EditProfileDetails.Edit_statutoryDetails.getLWFLocation());

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getPanCardNumber()))
                textPANCardNumber.setText(EditProfileDetails.Edit_statutoryDetails.getPanCardNumber());

            if (EditProfileDetails.Edit_statutoryDetails.getTaxApplicable())
                textTaxApplicable.setText(getString(R.string.yes));
            else
                textTaxApplicable.setText(getString(R.string.no));

            if (EditProfileDetails.Edit_statutoryDetails.getGratutityApplicable())
                textGratuityApplicable.setText(getString(R.string.yes));
            else
                textGratuityApplicable.setText(getString(R.string.no));

            // The same -1 threshold as above; an edited empty entry was stored as 0, so it shows
            // "0".
            if (EditProfileDetails.Edit_statutoryDetails.getNoticePeriodDays() != null && EditProfileDetails.Edit_statutoryDetails.getNoticePeriodDays() > -1)
                textJoiningNoticePeriodDays.setText(Integer.toString(EditProfileDetails.Edit_statutoryDetails.getNoticePeriodDays()));

            if (EditProfileDetails.Edit_statutoryDetails.getConfirmationPeriod() != null && EditProfileDetails.Edit_statutoryDetails.getConfirmationPeriod() > -1)
                textConfirmationPeriod.setText(Integer.toString(EditProfileDetails.Edit_statutoryDetails.getConfirmationPeriod()));

            if (EditProfileDetails.Edit_statutoryDetails.getDOC() != null)
                textConfirmationDate.setText(DateTimeHelper.MMM_DD_YYYY
                        .format(EditProfileDetails.Edit_statutoryDetails.getDOC()));

            if (EditProfileDetails.Edit_statutoryDetails.getDOR() != null)
                textDateofRetirement.setText(DateTimeHelper.MMM_DD_YYYY
                        .format(EditProfileDetails.Edit_statutoryDetails.getDOR()));

            if (EditProfileDetails.Edit_statutoryDetails.getDOP() != null)
                textDateofProbationary.setText(DateTimeHelper.MMM_DD_YYYY
                        .format(EditProfileDetails.Edit_statutoryDetails.getDOP()));

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getUANNumber()))
                textUANNumber.setText(EditProfileDetails.Edit_statutoryDetails.getUANNumber());

            if (!StringUtil.isNullOrEmpty(EditProfileDetails.Edit_statutoryDetails.getAdhaarNumber()))
                textAadharNumber.setText(EditProfileDetails.Edit_statutoryDetails.getAdhaarNumber());

            // As in the profile pass, a null edited flag leaves the label as the profile pass set
            // it.
            if (EditProfileDetails.Edit_statutoryDetails.getPFTransfered() != null) {
                if (EditProfileDetails.Edit_statutoryDetails.getPFTransfered()) {
                    textPFTransfered.setText("Yes");
                } else {
                    textPFTransfered.setText("No");
                }
            }


            if (EditProfileDetails.Edit_statutoryDetails.getHusbandNameOnOnlinePF() != null) {
                if (EditProfileDetails.Edit_statutoryDetails.getHusbandNameOnOnlinePF()) {
                    textPFHusbandName.setText("Yes");
                } else {
                    textPFHusbandName.setText("No");
                }
            }

            if (EditProfileDetails.Edit_statutoryDetails.getExpatriate() != null) {
                if (EditProfileDetails.Edit_statutoryDetails.getExpatriate()) {
                    textExpatriate.setText("Yes");
                } else {
                    textExpatriate.setText("No");
                }
            }
        }

    }


    /**
     * Factory that stores the profile under PROFILE, because onCreate reads mProfile back only
     * from that argument, and setUpView needs the profile to exist.
     */
    public static StatutoryDetailsProfileFragment create(ApiProfile profile) {
        StatutoryDetailsProfileFragment fragment = new StatutoryDetailsProfileFragment();

        Bundle args = new Bundle();
        args.putSerializable(StatutoryDetailsProfileFragment.PROFILE, profile);
        fragment.setArguments(args);
        return fragment;
    }
}
