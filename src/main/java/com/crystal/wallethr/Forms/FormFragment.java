/*
 * Shows a form whose layout comes from the server, lets the user fill it in, and sends the entry
 * back. Loading runs as a chain: onCreate reads the form and entry ids from the activity intent,
 * onActivityCreated fetches the form list and then the option table, and loadViews parses the
 * field definitions and builds one IField view per definition. For an existing entry, loadViews
 * then fetches its saved values. Saving, validation, data fill and activity results all walk the
 * shared mFields list, while showProgress and hideProgress swap the one dialog around each network
 * step.
 */
package com.crystal.wallethr.Forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.Forms.Fields.FieldType;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.IField;
import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.Model.FormEntrymodel;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.Forms.Fields.Model.FormModel;
import com.crystal.wallethr.Forms.Fields.Model.FormsModel;
import com.crystal.wallethr.Forms.Web.Formservice;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.beans.ApiFormFieldsData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FormFragment extends Fragment {

    /**
     * Filled in definition order by addFormFieldToView; null until loadViews runs, which saveForm
     * checks before validating.
     */
    List<IField> mFields;
    Button btnSave, btnCancel;
    Context mContext;
    TextView mTitleText;
    Toolbar mToolbar;
    LinearLayout mFormViewContainer;
    /**
     * Copied into the FormModel that saveForm sends.
     */
    UUID mCurrentConveyance = null;
    UUID mCurrentClientVisit = null;
    /**
     * Null when the intent had no EntryId; loadViews then creates a random one and marks the form
     * as new.
     */
    UUID mEntryId = null;
    private UUID mFormId;
    /**
     * Compared with ClientVisit and Conveyance in saveFormLocally.
     */
    String mFormType = "";
    private List<ApiFormFieldsData> fieldOptions;
    private List<FormFieldModel> formFieldModels;
    private Formservice mFormservice;
    private FormsModel formsModel;
    /**
     * True when loadViews made the entry id; it decides whether saved data is fetched and whether
     * saveFormLocally builds an entry model.
     */
    boolean newForm = false;
    /**
     * At most one dialog is held: showProgress dismisses the previous one before opening another.
     */
    ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getActivity();
        // Both checks are needed because the extra can exist with a null value, and
        // UUID.fromString(null) throws; a string that is not a UUID still throws here.
        if (getActivity().getIntent().hasExtra("FormId") && getActivity().getIntent().getStringExtra("FormId") != null) {
            mFormId = UUID.fromString(getActivity().getIntent().getStringExtra("FormId"));
        }
        if (getActivity().getIntent().hasExtra("EntryId") && getActivity().getIntent().getStringExtra("EntryId") != null) {
            mEntryId = UUID.fromString(getActivity().getIntent().getStringExtra("EntryId"));
        }
        mFormservice = new Formservice(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.form_load_layout, container, false);
        // Dismisses any dialog still held in mProgressDialog; onActivityCreated opens the loading
        // dialog afterwards.
        hideProgress();
        mFormViewContainer = (LinearLayout) v.findViewById(R.id.form_load_container);
        mToolbar = v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation and Cancel both run the activity's back handling, so leaving this way
        // never saves the form.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mTitleText = v.findViewById(R.id.toolbar_title);
        btnSave = v.findViewById(R.id.formSave);
        btnCancel = v.findViewById(R.id.formCancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               saveForm();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form's definition and its fields' options come from the server, then the views are built.
        showProgress(getString(R.string.progress_bar_loading_form));
        // Both requests pass new Date(0), the epoch, as their date; the whole returned list is
        // then scanned for mFormId.
        mFormservice.getWebService().GetFormsList(new Date(0), new RequestCompletedListenerWrapper<>(mContext, new RequestListener<SyncResponse<List<FormsModel>>>() {
            @Override
            public void onSuccess(String message, SyncResponse<List<FormsModel>> forms) {
                // Matches by UUID equality, and if several forms share the id the last one wins;
                // when mFormId is null no form matches, so the not-found path runs.
                for (FormsModel form : forms.getData()) {
                    if (form.getFormId().equals(mFormId)) formsModel = form;
                }
                if (formsModel == null) {
                    // Calls this listener's own onError, so a missing form closes the activity the
                    // same way a network failure does.
                    onError(getString(R.string.forms_not_found), 200);
                    return;
                }
                mFormservice.getWebService().GetApiFormFieldDataFromTable(new Date(0), new RequestCompletedListenerWrapper<>(mContext, new RequestListener<SyncResponse<List<ApiFormFieldsData>>>() {
                    @Override
                    public void onSuccess(String message, SyncResponse<List<ApiFormFieldsData>> options) {
                        // Options for all fields are kept; addFormFieldToView later filters them
                        // by field id for checkbox and radio fields. The dialog is hidden before
                        // loadViews, which opens its own when it fetches saved data.
                        fieldOptions = options.getData();
                        hideProgress();
                        loadFormFromDB();
                    }

                    @Override
                    public void onError(String message, int errorType) {
                        displayErrorAndClose(getString(R.string.form_load_failed) + message);
                    }
                }));
            }

            @Override
            public void onError(String message, int errorType) {
                displayErrorAndClose(getString(R.string.form_load_failed) + message);
            }
        }));
    }


    /**
     * Validates each field in order and stops at the first error, shown as a toast; only when all
     * pass does it collect every field's value in the same order and send one FormModel. Returns
     * false when the views are not built or a field fails, and true once the request is sent, not
     * once it succeeds.
     */
    private boolean saveForm() {
        if (mFields == null) {
            return false;
        }
        for (IField field : mFields) {
            String error = field.validate();
            if (error != null) {
                Util.showToast(mContext, error, Toast.LENGTH_SHORT);
                return false;
            }
        }

        showProgress(getContext().getResources().getString(R.string.progress_bar_saving));
        List<FieldValue> formdata = new ArrayList<>();

        for (IField field : mFields) {
            formdata.add(field.getFieldValue());
        }

        // Only carries the form and entry ids; its entry id becomes the data id of the saved
        // model.
        FormEntrymodel formEntrymodel = new FormEntrymodel();
        formEntrymodel.setFormId(mFormId);
        formEntrymodel.setEntryId(mEntryId);

        final FormModel finalFormModel = new FormModel();
        finalFormModel.setFormId(mFormId);
        finalFormModel.setClientVisitId(mCurrentClientVisit);
        finalFormModel.setConveyancePunchId(mCurrentConveyance);
        finalFormModel.setFormName(formsModel.getFormName());
        finalFormModel.setDataId(formEntrymodel.getEntryId());
        finalFormModel.setFormData(formdata);
        // On success the server's message is shown through displayErrorAndClose, which also
        // finishes the activity; on error only a toast appears and the form stays open, so the
        // user can save again.
        mFormservice.saveFormToServer(formEntrymodel.getFormId(), finalFormModel, new RequestListener<FormModel>() {
            @Override
            public void onSuccess(String message, FormModel output) {

                saveFormLocally(finalFormModel);
                hideProgress();
                displayErrorAndClose(message);
            }

            @Override
            public void onError(String message, int errorType) {
                hideProgress();
                Util.showToast(mContext, message, Toast.LENGTH_SHORT);
            }
        });
        return true;
    }

    /**
     * For a new entry, builds a FormEntrymodel from the saved form's id, data id and name plus
     * mFormType; for an existing entry it builds nothing.
     */
    private void saveFormLocally(FormModel finalFormMode) {
        FormEntrymodel formEntrymodel;
        if (newForm) {
            formEntrymodel = new FormEntrymodel();
            formEntrymodel.setFormId(finalFormMode.getFormId());
            formEntrymodel.setEntryId(finalFormMode.getDataId());
            formEntrymodel.setFormName(finalFormMode.getFormName());
            formEntrymodel.setFormType(mFormType);
            if (mFormType.equals("ClientVisit")) {
            } else if (mFormType.equals("Conveyance")) {
            }
        }
    }


    /**
     * Treats the form as new or existing by whether an entry id came in, parses the field
     * definitions, then adds one view per definition. Saved values are fetched only after every
     * field exists, because loadFormDataInViews matches them against mFields.
     */
    public void loadViews() {
        if (mEntryId != null) {
            newForm = false;
        } else {
            newForm = true;
            mEntryId = UUID.randomUUID();
        }
        try {
            // The unchecked cast assumes the parser returns a list of FormFieldModel; an
            // IOException closes the activity before any view is added.
            formFieldModels = (List<FormFieldModel>) new JsonParser().getObject(formsModel.getFields());
        } catch (IOException e) {
            displayErrorAndClose(getString(R.string.form_load_failed) + e.getMessage());
            return;
        }
        mTitleText.setText(formsModel.getFormName());
        mFields = new ArrayList<>();
        // Each field gets its own request code for activity results
        int requestCode = 321;

         for(FormFieldModel ffm : formFieldModels){
            this.addFormFieldToView(ffm, requestCode);
            requestCode++;
        }
            if (!newForm) {
                loadFormDataFromServer();
            }

    }

    /**
     * Maps the definition's type to a FieldType, then builds the field from that type's class name
     * with arguments that depend on the type. Upload, signature, sketch and associate fields also
     * get a handler and a callback that starts activities from this fragment and reports this
     * field's request code; checkbox and radio fields get their options. A type with no FieldType
     * is skipped, and an exception while building is printed and the form goes on.
     */
    private void addFormFieldToView(final FormFieldModel ffm, final int requestCodeForField) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FieldType fieldType = FieldType.getFieldType(ffm.getFieldType());
        if (fieldType != null) {
            try {
                IField iField;
                if (fieldType == FieldType.UPLOAD)
                {
                    // Uses the fragment's own startActivityForResult, so the result comes back to
                    // this fragment's onActivityResult.
                    iField = (IField) ClassHelper.getObject(fieldType.getClassName(), getContext(),ffm , new EventFormUploadFileHandler(getContext(),mFormId), new IFileRequestCodeService() {
                        @Override
                        public void startActivityRequestForResult(Intent intent, int requestCode) {
                            startActivityForResult(intent, requestCode);
                        }
                        @Override
                        public int getRequestCode()
                        {
                            return requestCodeForField;
                        }
                    });
                } else if (fieldType == FieldType.SIGNATURE) {
                    iField = (IField) ClassHelper.getObject(fieldType.getClassName(), getContext(), ffm, new SignatureUploadFileHandler(getContext(), mFormId), new IFileRequestCodeService() {
                        @Override
                        public void startActivityRequestForResult(Intent intent, int requestCode) {
                            startActivityForResult(intent, requestCode);
                        }


                        @Override
                        public int getRequestCode() {
                            return requestCodeForField;
                        }
                    });
                } else if (fieldType == FieldType.SKETCH) {
                    iField = (IField) ClassHelper.getObject(fieldType.getClassName(), getContext(), ffm, new SketchUploadFileHander(getContext(), mFormId), new IFileRequestCodeService() {

                        @Override
                        public void startActivityRequestForResult(Intent intent, int requestCode) {
                            startActivityForResult(intent, requestCode);
                        }

                        @Override
                        public int getRequestCode() {
                            return requestCodeForField;
                        }
                    });
                }else if (fieldType == FieldType.ASSOCIATE) {
                    // false makes the associate picker single-select.
                    iField = (IField) ClassHelper.getObject(fieldType.getClassName(), getContext(), ffm,  new AssociatePickerHandler(getContext(), false), new IFileRequestCodeService() {

                        @Override
                        public void startActivityRequestForResult(Intent intent, int requestCode) {
                            startActivityForResult(intent, requestCode);
                        }

                        @Override
                        public int getRequestCode() {
                            return requestCodeForField;
                        }
                    });
                } else if (fieldType == FieldType.CHECKBOX || fieldType == FieldType.RADIO) {
                    List<ApiFormFieldsData> options = new ArrayList<>();
                    // Keeps only options whose field id equals this definition's id; if none
                    // match, an empty list is passed.
                    for (ApiFormFieldsData option : fieldOptions) {
                        if (option.getFieldId().equals(ffm.getFieldId())) options.add(option);
                    }
                    iField = (IField) ClassHelper.getObject(fieldType.getClassName(), getContext(), ffm, options);
                } else {


                    Log.e("FormFragment","FormFragment fieldType "+fieldType);

                    Log.e("FormFragment","FormFragment ClassName "+fieldType.getClassName());
                    Log.e("FormFragment","FormFragment mContext "+getContext());
                    Log.e("FormFragment","FormFragment ffm "+ffm);
                    iField = (IField) ClassHelper.getObject(fieldType.getClassName(), getContext(), ffm);
                }
                // Added to mFields before its view is built, so if getView throws the field stays
                // in mFields with no view on screen.
                mFields.add(iField);
                mFormViewContainer.addView(iField.getView(inflater, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void loadFormFromDB() {
        loadViews();
    }

    /**
     * Used for both failures and the save success message: hides the dialog, shows the text and
     * finishes the host activity.
     */
    private void displayErrorAndClose(String errorString) {
        hideProgress();
        Util.showToast(mContext, errorString, Toast.LENGTH_SHORT);
        getActivity().finish();
    }

    /**
     * Fetches the saved entry for mFormId and mEntryId and fills the built fields; a failure
     * closes the activity.
     */
    private void loadFormDataFromServer() {

        showProgress(getContext().getResources().getString(R.string.progress_bar_loading_form));

        mFormservice.getFormSavedDataFromServer(mFormId, mEntryId, new RequestListener<FormModel>() {
            @Override
            public void onSuccess(String message, FormModel formModel) {

                loadFormDataInViews(formModel.FormData);
                hideProgress();
            }

            @Override
            public void onError(String message, int errorType) {

                hideProgress();
                displayErrorAndClose(getContext().getResources().getString(R.string.form_load_failed) + message);
            }
        });

    }

    /**
     * For each saved value, fills the first field whose definition id matches when both are
     * lower-cased, so case differences in the id text do not matter; values with no matching field
     * are ignored. An exception stops the remaining fills and is only logged.
     */
    private void loadFormDataInViews(List<FieldValue> formLoadedData) {
        try {
            if (formLoadedData != null) {
                for (FieldValue formData : formLoadedData) {
                    for (IField iField : mFields) {
                        if (iField.getFieldDefinition().getFieldId().toString().toLowerCase().equals(formData.getFieldId().toString().toLowerCase())) {
                            iField.fillData(formData);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FormFragment", e.getMessage());
        }
    }


    private void showProgress(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Indeterminate and cancelable, so the user can dismiss it with back while the request
        // keeps running.
        mProgressDialog = ProgressDialog.show(getActivity(), null, msg, true, true);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Each field has its own request code, so in the usual case only the field that started the
     * activity claims the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stop at the first field that handles the result
        for (IField field : mFields) {
            if (field.onActivityResultHandler(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
