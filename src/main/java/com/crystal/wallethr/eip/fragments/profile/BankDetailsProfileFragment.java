/*
 * Shows an associate's bank details from the ApiProfile passed in through create(), and lets the
 * user change them through text dialogs. onCreate reads the profile from the arguments,
 * onCreateView builds the screen and applies the per-field view and edit settings, and onResume
 * fills the text views from the profile's BankDetails. Each dialog edit goes into the static
 * EditProfileDetails.Edit_bankDetails. Save reads those edits back, turns each into an
 * EditFieldsSubmit entry and posts the whole request as JSON. processFinish receives the server
 * reply, shows its message and leaves the screen.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.BankDetails;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.beans.profile.EditFieldsSubmit;
import com.crystal.wallethr.eip.beans.profile.EditProfileDetails;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.HelperUtils;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailsProfileFragment extends Fragment implements URLConnectionListener {
    public static final String TAG = BankDetailsProfileFragment.class.getSimpleName();
    /**
     * Argument key shared by create(), which stores the profile, and onCreate, which reads it
     * back.
     */
    private static final String PROFILE = "AssociateProfile";
    /**
     * Stays null unless the arguments carry PROFILE. setUpView, loadBankInfo and the Save handler
     * all dereference it, so the fragment has to be built through create().
     */
    private ApiProfile mProfile = null;

    /**
     * Root view inflated in onCreateView; setUpView looks up every child through it, so it must be
     * assigned first.
     */
    private View view;
    TextView textBankName ,textBankAccountNumber, textBankIFCSCode, textPaymentMode,textAccountTransfer, textCurrency;
    LinearLayout llBankName ,llBankAccountNumber, llBankIFSCCode, llPaymentMode,llAccountTransfer, llCurrency;
    ImageView edit_llBankName ,edit_llBankAccountNumber, edit_llBankIFSCCode, edit_llPaymentMode, edit_llCurrency, edit_llAccountTransfer;
    MaterialButton buttonCancel, buttonSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.profile_bank, container, false);

        // setUpView runs here, before onResume, so the text views exist by the time loadBankInfo
        // writes to them.
        setUpView();

        return view;
    }

    /**
     * Opens a dialog prefilled with the field's current text. msg is both the dialog title and the
     * key the switch matches, and fieldName is the settings key that the value is also recorded
     * under. Only OK changes any state; Cancel leaves the text view and the stored edits
     * untouched.
     */
    private void showEditTextAlertDialog(final TextView input, String msg, final String fieldName) {
        String editTextValue = input.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(msg);
        final EditText inputEditText = new EditText(getActivity());
        inputEditText.setText(editTextValue);
        builder.setView(inputEditText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is static and is set on any OK, even when the text was not changed.
                EditProfileDetails.BankDetailsEdited = true;
                // Trimmed, so surrounding spaces never reach the shown text or the stored edit;
                // input made only of spaces becomes an empty string.
                String textInput = inputEditText.getText().toString().trim();
                input.setText(textInput);

                // Matches the exact title strings. A title that matches no case skips the switch,
                // and the generic set below still records the value. For example, OK on the
                // Currency row calls setCurrency and then set("Field_Currency", value).
                switch (msg) {
                    case "Bank Name" :
                        EditProfileDetails.Edit_bankDetails.setBankName(textInput);
                        EditProfileDetails.setFieldName(fieldName);
                        break;
                    case "Payment Mode" :
                        EditProfileDetails.Edit_bankDetails.setPaymentMode(textInput);
                        EditProfileDetails.setFieldName(fieldName);

                        break;
                    case "Account Number" :
                        EditProfileDetails.Edit_bankDetails.setAccountNo(textInput);
                        EditProfileDetails.setFieldName(fieldName);

                        break;
                    case "IFSC Code" :
                        EditProfileDetails.Edit_bankDetails.setIFSCCode(textInput);
                        EditProfileDetails.setFieldName(fieldName);

                        break;
                    case "Currency" :
                        EditProfileDetails.Edit_bankDetails.setCurrency(textInput);
                        EditProfileDetails.setFieldName(fieldName);

                        break;
                }

                // Every caller in this class passes a non-empty fieldName, so this runs on each
                // OK. OK on the IFSC row with " ABC " stores "ABC" under Field_IFSCCode, and Save
                // later reads the edits back through getAllFields.
                if (!fieldName.isEmpty()) {
                    EditProfileDetails.Edit_bankDetails.set(fieldName, textInput);
                    EditProfileDetails.setFieldName(fieldName);
                }


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the dialog without touching the text view or Edit_bankDetails.
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * Buffer reused for the entries of one Save. It is cleared after each post, on Cancel and on a
     * successful reply, so entries from an earlier Save do not pile into the next request.
     */
    List<EditFieldsSubmit.EditFieldsModel> editFieldsModelList = new ArrayList<>();
    /**
     * Looks up the views, then hides rows and pencil icons according to the profile settings and
     * wires the click handlers. It needs view from onCreateView and a non-null mProfile.
     */
    private void setUpView() {
        textBankName  = view.findViewById(R.id.textBankName);
        textBankAccountNumber = view.findViewById(R.id.textBankAccountNumber);
        textBankIFCSCode = view.findViewById(R.id.textBankIFCSCode);
        textPaymentMode = view.findViewById(R.id.textPaymentMode);
        textAccountTransfer= view.findViewById(R.id.textAccountTransfer);
        textCurrency = view.findViewById(R.id.textCurrency);

        //buttonCancel and buttonSave
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSave  = view.findViewById(R.id.buttonSave);

        // This settings map, from the same profile passed to create(), drives every visibility
        // decision below.
        HashMap<String, SettingsItem> settings = mProfile.getSettings();
        // Must come after buttonCancel and buttonSave are looked up, since it sets their
        // visibility.
        checkIfAnyFieldIsEditable(settings, getContext());


        llBankName = view.findViewById(R.id.layoutBankName);
        edit_llBankName = view.findViewById(R.id.textBankName_edit);
        // A field that fails the viewable check loses its whole row. A field that is not editable
        // keeps its row but loses the pencil icon. The same pair of checks repeats for each field
        // below, each with its own settings key.
        if (!HelperUtils.isViewableInSettings(settings, "Field_BankName")) {

            llBankName.setVisibility(View.GONE);
        }
        if (!HelperUtils.isEditableInSettings(settings, "Field_BankName")) {

            edit_llBankName.setVisibility(View.GONE);
        }

        //Bank Account Number
        llBankAccountNumber = view.findViewById(R.id.layoutBankAccountNumber);
        edit_llBankAccountNumber = view.findViewById(R.id.textBankAccountNumber_edit);

        if (!HelperUtils.isViewableInSettings(settings, "Field_AccountNumber")) {

            llBankAccountNumber.setVisibility(View.GONE);
        }
        if (!HelperUtils.isEditableInSettings(settings, "Field_AccountNumber")) {

            edit_llBankAccountNumber.setVisibility(View.GONE);
        }

        //Bank IFSC Code
        llBankIFSCCode = view.findViewById(R.id.layoutBankIFCSCode);
        edit_llBankIFSCCode = view.findViewById(R.id.textBankIFCSCode_edit);
        if (!HelperUtils.isViewableInSettings(settings, "Field_IFSCCode")) {

            llBankIFSCCode.setVisibility(View.GONE);
        }
        if (!HelperUtils.isEditableInSettings(settings, "Field_IFSCCode")) {

            edit_llBankIFSCCode.setVisibility(View.GONE);
        }

        //Payment mode
        llPaymentMode = view.findViewById(R.id.layoutPaymentMode);
        edit_llPaymentMode = view.findViewById(R.id.textPaymentMode_edit);
        if (!HelperUtils.isViewableInSettings(settings, "Field_PaymentMode")) {

            llPaymentMode.setVisibility(View.GONE);
        }
        if (!HelperUtils.isEditableInSettings(settings, "Field_PaymentMode")) {

            edit_llPaymentMode.setVisibility(View.GONE);
        }

        llAccountTransfer = view.findViewById(R.id.layoutAccountTransfer);
        edit_llAccountTransfer = view.findViewById(R.id.textAccountTransfer_edit);

        //Currency
        llCurrency = view.findViewById(R.id.layoutCurrency);
        edit_llCurrency = view.findViewById(R.id.textCurrency_edit);

        if (!HelperUtils.isViewableInSettings(settings, "Field_Currency")) {

            llCurrency.setVisibility(View.GONE);
        }
        if (!HelperUtils.isEditableInSettings(settings, "Field_Currency")) {

            edit_llCurrency.setVisibility(View.GONE);
        }

        // The listener sits on the row, not on the pencil icon, so a tap anywhere on a visible row
        // opens the dialog. The third argument is the key that Edit_bankDetails records the value
        // under.
        llBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textBankName, "Bank Name", "Field_BankName");
            }
        });

        llBankAccountNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textBankAccountNumber, "Account Number", "Field_AccountNumber");
            }
        });

        llBankIFSCCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textBankIFCSCode, "IFSC Code", "Field_IFSCCode");
            }
        });

        llPaymentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textPaymentMode, "PaymentMode", "Field_PaymentMode");
            }
        });

        llCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextAlertDialog(textCurrency, "Currency", "Field_Currency");
            }
        });


         buttonCancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Drops any pending entries before leaving; this handler does not touch
                 // EditProfileDetails.Edit_bankDetails.
                 editFieldsModelList.clear();
                 getActivity().onBackPressed();

             }
         });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompanyDetails companyInfo = mProfile.getCompanyInfo();
                // The associate code comes from companyInfo, the shown profile's. Without at least
                // one ApiMyInfo row in the database, nothing is sent.
                ApiMyInfo employeeInfo = getEmployeeInfo();
                // Only a null result stops the save; nothing from the row is read beyond this
                // check.
                if (employeeInfo == null) {
                    Toast.makeText(getContext(), "Unable to load associate details", Toast.LENGTH_SHORT).show();
                    return;
                }
                String associateCode = companyInfo.getAssociateCode();
                String associateName = companyInfo.getAssociateName();
                int payGroupId = companyInfo.getPayGroupId();
                Date doj = companyInfo.getDOJ();
                // This screen always submits the edit as a non-manager, non-rejoin edit.
                Boolean isManagerAssociate = false;
                Boolean isAssociateRejoinScreen = false;

                EditFieldsSubmit editFieldsSubmit = new EditFieldsSubmit();
                editFieldsSubmit.setAssociateCode(associateCode);
                editFieldsSubmit.setAssociateName(associateName);
                editFieldsSubmit.setPayGroupId(payGroupId);
                editFieldsSubmit.setDOJ(doj);
                editFieldsSubmit.setManager(isManagerAssociate);
                editFieldsSubmit.setAssociateRejoinScreen(isAssociateRejoinScreen);

                // Edit_bankDetails is static, so the map reflects whatever values that shared
                // object holds, not a copy owned by this fragment.
                Map<String, String> allEditValues = EditProfileDetails.Edit_bankDetails.getAllFields();

                // A null map and an empty map both take this path: the user sees a toast and
                // nothing is posted.
                if (allEditValues == null || allEditValues.isEmpty()) {

                    Toast.makeText(getContext(), "Edit field is empty", Toast.LENGTH_SHORT).show();
                } else {

                    // Adds one EditFieldsModel per map entry, with the settings field name as the
                    // key and the trimmed text as the value. Two edits, say Field_BankName and
                    // Field_Currency, give a list of two entries in the map's iteration order.
                    for (Map.Entry<String, String> entry : allEditValues.entrySet()) {
                        EditFieldsSubmit.EditFieldsModel editFieldsModel = new EditFieldsSubmit.EditFieldsModel();

                        editFieldsModel.setFieldName(entry.getKey());
                        editFieldsModel.setValue(entry.getValue());

                        editFieldsModelList.add(editFieldsModel);
                    }

                    editFieldsSubmit.setEditFieldsModel(editFieldsModelList);


                    // Gson serializes the whole EditFieldsSubmit, including the filled list, into
                    // the request body.
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(editFieldsSubmit);
                    // The JSON string is built before the next line clears the list, so clearing
                    // does not change what is sent. The reply comes back to processFinish, which
                    // matches this same path.
                    Common.postConnectionDirectDataFrag(BankDetailsProfileFragment.this, "/Modules/CoreHR/AssociateMaster/SaveEdit?", jsonResponse, true);
                    editFieldsModelList.clear();
                }



            }
        });
    }

    /**
     * Returns the first ApiMyInfo row in the database, or null when there is no row or the read
     * throws. The helper is closed in finally on both paths.
     */
    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo apiResponse = null;
        //fetch from db.
        DataSetHelper<WalletDatabase> dbHelper = null;
        try {
            dbHelper = WalletDatabase.getHelper(getContext());
            List<ApiMyInfo> list = dbHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (list != null && list.size() >= 1) {
                apiResponse = list.get(0);
            }
        }catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: "+e);
        } finally {
            if (dbHelper != null)
                dbHelper.close();
        }
        return apiResponse;
    }

    /**
     * Save and Cancel are shown only when the Bank Details tab is both viewable and editable in
     * the settings; if either check fails, both buttons are hidden.
     */
    private void checkIfAnyFieldIsEditable(HashMap<String, SettingsItem> settings, Context context) {

        if (HelperUtils.isViewableInSettings(settings, "Tab_BankDetails")
                && HelperUtils.isEditableInSettings(settings, "Tab_BankDetails")) {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        }  else {
            buttonCancel.setVisibility(View.GONE);
            buttonSave.setVisibility(View.GONE);
        }

    }

    @Override
    public void processFinish(String url, int httpResponseCode, String receivedData) {
        Log.d(TAG, "processFinish ->" + url + " -> " + httpResponseCode + " -> " + receivedData);
        if (httpResponseCode == 200) {
            if (url.contains("/Modules/CoreHR/AssociateMaster/SaveEdit?")) {

                try {
                    // A reply without a returnMsg field throws JSONException, which is printed,
                    // and the screen stays open.
                    JSONObject messageObject = new JSONObject(receivedData);
                    String string = messageObject.getString("returnMsg");

                    Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
                    editFieldsModelList.clear();


                    // getActivity() is null if the fragment was detached before the reply arrived;
                    // the exception that follows is caught by the Throwable branch.
                    getActivity().onBackPressed();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            loadBankInfo();
        }
    }

    /**
     * Writes only non-empty values, so a null or empty field in BankDetails leaves that text
     * view's current text in place. getBankDetails() must not return null.
     */
    private void loadBankInfo() {
        BankDetails bankDetails = mProfile.getBankDetails();
        if (!StringUtil.isNullOrEmpty(bankDetails.getBankName())) {
            textBankName.setText(bankDetails.getBankName());
        }
        if (!StringUtil.isNullOrEmpty(bankDetails.getAccountNo())) {
            textBankAccountNumber.setText(bankDetails.getAccountNo());
        }
        if (!StringUtil.isNullOrEmpty(bankDetails.getIFSCCode())) {
            textBankIFCSCode.setText(bankDetails.getIFSCCode());
        }
        if (!StringUtil.isNullOrEmpty(bankDetails.getPaymentMode())) {
            textPaymentMode.setText(bankDetails.getPaymentMode());
        }
        if (!StringUtil.isNullOrEmpty(bankDetails.getCurrency())) {
            textCurrency.setText(bankDetails.getCurrency());
        }
    }

    /**
     * Creates a new instance of this fragment for the given profile.
     * @param profile the apiProfile object
     * @return returns the instance object of this class.
     */
    public static BankDetailsProfileFragment create(ApiProfile profile) {
        // The profile goes in as a Serializable under PROFILE, and onCreate reads it back,
        // including when the fragment is recreated with its arguments.
        BankDetailsProfileFragment fragment = new BankDetailsProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROFILE, profile);
        fragment.setArguments(args);
        return fragment;
    }
}
