/*
 * Renders a data-entry form from the FieldArray argument and saves it as one row. Each field
 * becomes a label and an EditText; focusing or tapping one opens a date, time or month-year
 * picker, or fetches that field's options, and processFinish answers with a list dialog, a check
 * list, a yes/no switch or the file chooser, each writing back to the field at EdtPosition. Files
 * picked in the chooser are posted as multipart uploads on a serial worker, and their server names
 * are kept in parallel lists. Save checks mandatory, phone and email fields, folds every field
 * into one JSON payload through Addtomodel and posts it. A 200 reply then returns to the forms
 * list. Field state lives in lists indexed by field position, backgroundValues is keyed by that
 * position, and one RowId per view creation is shared by uploads and the save.
 */
package com.crystal.wallethr.eip.fragments.profile;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.fragments.profile.MonthyearPicker.MonthYearPickerDialog;
import com.crystal.wallethr.eip.fragments.profile.MonthyearPicker.MonthYearPickerDialogFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rey.material.widget.ImageButton;
import com.rey.material.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds an entry form from the FieldArray argument, one label and EditText per field, and posts
 * it as one row of ActionType Insert (EditFormEntryFragment: Update). Option lists, uploads and
 * picks arrive asynchronously and land in the field at EdtPosition.
 */
@SuppressLint("ValidFragment")
public class NewFormEntryFragment extends Fragment implements URLConnectionListener {


    private View view;
    /**
     * Argument key under which create() stores the ApiProfile; onCreateView reads its own keys,
     * FieldArray, FormName and Formid, from the same arguments bundle.
     */
    private static final String PROFILE = "AssociateProfile";

    LinearLayout newform_entry_view;
    /**
     * Request code that selectFiles hands to startActivityForResult; onActivityResult uses it to
     * route the chooser's result to the single-file upload path.
     */
    private static final int PICK_FILE_REQUEST = 828;
    private static final int PICK_FILES_REQUEST_CODE = 1;
    private static final String EMAIL_REGEX = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$";
    /**
     * Last on or off state of the yes/no switch dialog, set when processFinish opens it and again
     * when the user taps the switch.
     */
    boolean CheckBox;
    /**
     * Index into allEds, and into every list parallel to it, of the field that the pending picker,
     * option list, check list or switch will write to.
     */
    int EdtPosition;

    /**
     * Fieldid, FieldTypeList, ShotNameList and allEds gain one entry per field in
     * ViewAvailableFields, and mandatoryValues gains one per field in getFields, all in FieldArray
     * order. Index i therefore names the same field in each list, and Save and Addtomodel rely on
     * that alignment.
     */
    List<String> Fieldid;
    List<String> FieldDataId;

    List<String> FieldTypeList;
    List<String> ShotNameList;
    String ds;

    /**
     * FieldValue and FieldDataId are rebuilt on every ReadFormFieldByFieldIdNew reply, with one
     * option label and one option id per FieldData entry; ShowCheck and alert_dialog read
     * FieldValue.
     */
    List<String> FieldValue;
    List<EditText> allEds;
    EditText editText;
    /**
     * alert_dialog refills dropDownListModelList with labels only. dropDownListModelListShow is
     * parsed by Gson from the same reply, carries the option ids, and is the list the DataAdapter
     * shows.
     */
    List<DropDownListModel> dropDownListModelList,dropDownListModelListShow;
    DataAdapter dataAdapter;

    TextView form_name;
    String FormId;
    /**
     * Static, so one value is shared by every instance of this class. onCreateView assigns a new
     * UUID, showUpload sends it as DataId and Addtomodel sends it as RowId, which ties uploaded
     * files to the saved row.
     */
    static String RowId;
    /**
     * Sent unchanged as the save request's ActionType; no code in this class assigns it.
     */
    String ActionType = "Insert";

    ImageButton newentryform_close;
    MaterialButton btn_newform_cancel, btn_newform_Save;

    /**
     * Option-list dialog built by alert_dialog, which DataAdapter dismisses after a pick.
     * showSwitch and ShowCheck use their own local dialogs of the same name.
     */
    AlertDialog  alertDialog;



    String LongName = null;


    /**
     * Refilled from the current clock before each date or time picker opens, and used only as that
     * picker's starting value.
     */
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;
    /**
     * Maps a field's position, as a decimal string such as "3", to the option id last picked for
     * it in the list dialog. Addtomodel reads it for Radio, FilteredDropDown and Associate fields,
     * and as the fallback id for list fields when ds cannot be searched.
     */
    HashMap<String, String> backgroundValues = new HashMap<String, String>();
    HashMap<String, String> checkBox_itemList = new HashMap<String, String>();

    /**
     * LongName of each field, in ReadFormFieldAndFieldData reply order, rebuilt on each such
     * reply.
     */
    List<String> validationLongName;
    List<Boolean> mandatoryValues;
    String ShortName1 = null;
    private ListView listView;
    /**
     * One flag per option in the open check-list dialog, indexed like FieldValue; ShowCheck
     * reallocates it each time it opens.
     */
    private boolean[] checkedItems;

    private int currentYear;
    /**
     * Last month and year chosen in the month-year picker. Both start at 0, and createDialog
     * passes them in as the picker's starting value. monthSelected is 0-based, as updateViews
     * expects.
     */
    private int yearSelected;
    private int monthSelected;

    /**
     * Checkbox option labels, index-aligned with FieldDataIdCheck. Addtomodel turns the labels in
     * a Checkbox field's text into ids by finding each label here and taking the id at the same
     * index.
     */
    private ArrayList<String> items = new ArrayList<>();
    List<String> FieldDataIdCheck=new ArrayList<>();

    /**
     * Trimmed text of the field as it was at its last tap. When a YesNo options reply arrives,
     * processFinish reads it to choose the switch's starting state.
     */
    private String Yes_No="";
    public static final String TAG = NewFormEntryFragment.class.getSimpleName();
    /**
     * FormId sent in the upload request's FormId part. Only the focus listener of an
     * option-fetching field assigns it, so it holds the form of the field last focused that way.
     */
    private String FormId_For_Upload="";
    /**
     * Parallel lists: every upload that returns a body appends the server's SaveName and FileName
     * at the same index. Addtomodel maps each shown file name back to its SaveName through them,
     * and neither list is ever cleared.
     */
    List<String> FileSaveNameList=new ArrayList<>();
    List<String> FileNameList=new ArrayList<>();

    /**
     * Builds the view in this order: reads the arguments, requests the form's field data, creates
     * a new RowId, wires close, save and cancel, and finally renders the fields from FieldArray.
     * The field-data reply comes later, in processFinish.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_formentry_layout, container, false);


        // FieldArray is a JSON array of field objects, each needing ShortName, LongName,
        // FieldType, FieldId and IsMandatory; getFields parses it at the end of this method.
        String fieldArray = getArguments().getString("FieldArray");
        String FormName = getArguments().getString("FormName");
        FormId = getArguments().getString("Formid");
        Fieldid = new ArrayList<>();

        FieldTypeList = new ArrayList<>();

        ShotNameList = new ArrayList<>();


        allEds = new ArrayList<>();
        dropDownListModelList = new ArrayList<>();
        newform_entry_view = (LinearLayout) view.findViewById(R.id.newform_entry_view);
        newentryform_close = (ImageButton) view.findViewById(R.id.newentryform_close);
        form_name = (TextView) view.findViewById(R.id.form_name);
        btn_newform_cancel = (MaterialButton) view.findViewById(R.id.btn_newform_cancel);
        btn_newform_Save = (MaterialButton) view.findViewById(R.id.btn_newform_Save);

        // Asynchronous request whose reply processFinish stores in ds. Save's option-id lookup
        // needs ds and falls back to backgroundValues when ds is not there yet.
        String url1 = "/Api/ReadFormFieldAndFieldData?FormId=" + FormId;
        Common.getConnectionDirectDataFrag(NewFormEntryFragment.this, url1, false);


        RowId =  UUID.randomUUID().toString();

        form_name.setText(FormName);
        // Close and Cancel both replace this fragment with FormsProfileFragment without a
        // back-stack entry, dropping everything typed.
        newentryform_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new FormsProfileFragment(), "Forms", false);
            }
        });
        btn_newform_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new list on each press; every Addtomodel call appends one row to it and
                // serializes all rows so far.
                List<FormRowsModel> formRowsModelList = new ArrayList<>();
                formRowsModelList.clear();
                // First pass: the first mandatory field whose text is empty or the literal "null"
                // gets an error mark, and the press ends before any row is built.
                for(int i=0; i<allEds.size(); i++) {
                    String strvalue = allEds.get(i).getText().toString();
                    boolean AccessValue = mandatoryValues.get(i);
                    if ((strvalue.equals(null)||strvalue.equals("null")||strvalue.equals("")) && AccessValue) {
                        allEds.get(i).setError("Is Empty");
                        return;
                    }
                }

                // Each Addtomodel call returns the whole payload built so far, so after the loop
                // Data holds every row. It stays "null" when the form has no fields, and then
                // nothing is posted.
                String Data="null";
                for(int i=0; i<allEds.size(); i++) {
                    // List-style fields. Their tag, set in ViewAvailableFields, is the type, a
                    // hyphen and the ShortName, for example "Radio-city" for a Radio field whose
                    // ShortName is city.
                    if (FieldTypeList.get(i).equals("DropDown")||FieldTypeList.get(i).equals("MultiDropDown")|| FieldTypeList.get(i).equals("Radio")) {
                        String TagName = FieldTypeList.get(i) + "-" + ShotNameList.get(i);
                        if (allEds.get(i).getTag().equals(TagName)) {
                            try {
                                // ds is the raw data array from ReadFormFieldAndFieldData,
                                // requested in onCreateView. The shown label is looked up among
                                // that field's FieldData rows by Data and ShortName to get its
                                // FieldDataId. If ds is still null or malformed, the exception is
                                // logged and the id picked in the option list is used instead.
                                JSONArray jsonArray = new JSONArray(ds);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                                    String shotname = jsonObject.getString("ShortName");
                                    String fielddata = jsonObject.getString("FieldData");
                                    JSONArray jsonArray1 = new JSONArray(fielddata);

                                    // A row is added for every FieldData entry whose Data equals
                                    // the field text under the same ShortName, with that entry's
                                    // FieldDataId as the value. If the text matches no entry, for
                                    // instance an empty optional field, this field adds no row.
                                    for (int k = 0; k < jsonArray1.length(); k++) {
                                        JSONObject jsonObject1 = (JSONObject) jsonArray1.get(k);
                                        String Data_ = jsonObject1.getString("Data");
                                        if (Data_.equals(allEds.get(i).getText().toString())) {
                                            if (shotname.equals(ShotNameList.get(i))) {
                                                String FieldDataId = jsonObject1.getString("FieldDataId");
                                                Data = Addtomodel(i, FieldDataId, formRowsModelList, FieldTypeList.get(i));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                CrystalLog.e(TAG, "Fragment Commit Failed", e);
                                // Fallback: the id picked in the list dialog for this position,
                                // which is null if nothing was picked there.
                                Data = Addtomodel(i, backgroundValues.get(String.valueOf(i)), formRowsModelList, FieldTypeList.get(i));
                            }

                        } else {
                            // Reached only when the tag differs from the type-ShortName form. The
                            // text itself is then the value, and the empty type makes Addtomodel
                            // apply no type rule.
                            String dataEdit = allEds.get(i).getText().toString();
                            Data = Addtomodel(i, dataEdit, formRowsModelList, "");
                        }
                    }
                    else if (FieldTypeList.get(i).equals("Upload")) {
                        String dataEdit = allEds.get(i).getText().toString();
                        Data=Addtomodel(i,dataEdit,formRowsModelList,"Upload");
                    }
                    else if(FieldTypeList.get(i).equals("Checkbox")){
                        String dataEdit = allEds.get(i).getText().toString();
                        Data=Addtomodel(i,dataEdit,formRowsModelList,"Checkbox");
                    }
                    else if(FieldTypeList.get(i).equals("PhoneNumber"))
                    {
                        String dataEdit = allEds.get(i).getText().toString();
                        // A filled PhoneNumber field must hold exactly 10 characters. An empty one
                        // here is optional, since mandatory empties stopped above. This is the
                        // only length check on it.
                        if(dataEdit.length()!=10 && !dataEdit.isEmpty()){
                            Toast.makeText(getContext(), "Mobile Number Not Valid", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Data=Addtomodel(i,dataEdit,formRowsModelList,FieldTypeList.get(i));
                    }
                    else if(FieldTypeList.get(i).equals("Email")){
                        String dataEdit = allEds.get(i).getText().toString();
                        // Empty text fails EMAIL_REGEX, so an empty Email field, which is optional
                        // here, is let through before the check.
                        if(dataEdit.isEmpty() || isValidEmail(dataEdit))
                        {
                            Data=Addtomodel(i,dataEdit,formRowsModelList,FieldTypeList.get(i));
                        }else {
                            Toast.makeText(getContext(), "Enter Valid E-mail", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else {
                        // Every other type passes its own FieldType, which lets Addtomodel apply
                        // the FilteredDropDown, Associate and YesNo rules; plain types keep their
                        // text.
                        String dataEdit = allEds.get(i).getText().toString();
                        Data=Addtomodel(i,dataEdit,formRowsModelList,FieldTypeList.get(i));
                    }
                }

                // Posted only when at least one row was built. The reply comes back in
                // processFinish, which shows the success toast and returns to the forms list on
                // code 200.
                if(!Data.equals("null"))
                {
                    Log.e("SaveData_",Data);
                    String url = "/Modules/CoreHR/ApiAssociateMasterForm/SaveFormData?";
                    Common.startLoading(getContext());
                    Common.postConnectionDirectDataFrag(NewFormEntryFragment.this,url,Data);
                }

            }
        });


        btn_newform_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFragment(new FormsProfileFragment(), "Forms", false);
            }
        });


        // Runs last, after all listeners are set. It builds the whole form synchronously while the
        // field-data request is still pending.
        getFields(fieldArray, FormId);

        return view;
    }

    /**
     * Builds the row for field i, appends it to formRowsModelList and returns the JSON of the
     * save (ActionType) for FormId. That JSON holds all rows so far under RowId. The row value depends on
     * FieldType, as below.
     */
    private String Addtomodel(int i,String StrValue,List<FormRowsModel> formRowsModelList,String FieldType) {
        // The value starts as the passed text or id; the branches below may replace it or add a
        // multiple value.
        FormRowsModel formRowsModel = new FormRowsModel();
        formRowsModel.setFieldId(Fieldid.get(i));
        formRowsModel.setValue(StrValue);

        if(FieldType.contains("Checkbox")){
            //SetData For Checkbox
            List<String> updatedCheckBoxId=new ArrayList<>();
            // Several labels: each one is matched against items, and every matching index
            // contributes its FieldDataIdCheck id. With items ["A","B","C"] and ids ["1","2","3"],
            // the text "A,C" gives ["1","3"]. The value keeps the label text.
            if(StrValue.contains(",")){
                if(items!=null){
                    String[] StrBoxArr = StrValue.split(",");
                    for (String StrBox : StrBoxArr) { //SetSelected items in multiple check box

                        for(int j=0;j<items.size();j++) {

                            if(StrBox.equals(items.get(j).toString())){
                                updatedCheckBoxId.add(FieldDataIdCheck.get(j).toString());
                            }

                        }

                    }
                    formRowsModel.setMultipleValue(updatedCheckBoxId);
                }
                else{
                    CallApi(FormId,Fieldid.get(i));
                }

            }
            else{
                // Single label: an empty field matches nothing and sends an empty id list, and a
                // label found at two indexes sends both ids.
                if(items!=null) {
                    for (int j = 0; j < items.size(); j++) {

                        if (StrValue.equals(items.get(j).toString())) {
                            updatedCheckBoxId.add(FieldDataIdCheck.get(j).toString());
                        }

                    }
                    formRowsModel.setMultipleValue(updatedCheckBoxId);
                }


            }

        }
        else if(FieldType.contains("Radio")) {
            // Radio sends a one-element list holding the id picked in the list dialog for this
            // position, which is null if none was picked.
            List<String> updatedCheckBoxId=new ArrayList<>();
            updatedCheckBoxId.add(backgroundValues.get(String.valueOf(i)));
            formRowsModel.setMultipleValue(updatedCheckBoxId);
        }
        else if(FieldType.contains("FilteredDropDown")){
            // FilteredDropDown and Associate replace the shown label with the picked id from
            // backgroundValues. They are tested with contains, so any type name holding either
            // word follows these rules.
            formRowsModel.setValue(backgroundValues.get(String.valueOf(i)));
        }
        else if(FieldType.contains("Associate")){
            formRowsModel.setValue(backgroundValues.get(String.valueOf(i)));
        }
        else if(FieldType.contains("YesNo"))
        {
            // Each YesNo field saves its own shown text: true if it contains "Yes" or "yes".
            formRowsModel.setValue(String.valueOf(StrValue.contains("Yes") || StrValue.contains("yes")));
        }
        else{
            formRowsModel.setValue(StrValue);
        }
        // An exact match, unlike the contains tests above, so only the Upload type collects file
        // names.
        if(FieldType.equals("Upload"))
        {
            List<String> newFileNameList=new ArrayList<>();
            List<String> newFileSaveList=new ArrayList<>();
            // File names are joined with "," when uploaded
            String[] StrBoxArr = StrValue.split(",");
            // Each name is paired with the SaveName at the index of its first equal entry in
            // FileNameList. Names with no upload record are dropped, so the FileName and SaveName
            // lists stay the same length. The text "a.pdf,b.png", with both files uploaded, gives
            // FileName [a.pdf, b.png] and their two SaveNames in the same order.
            if(StrBoxArr.length!=0) {
                for (String StrBox : StrBoxArr) {

                    for (int j = 0; j < FileNameList.size(); j++) {

                        if (FileNameList.get(j).equals(StrBox)) {
                            String s = FileSaveNameList.get(j);
                            newFileNameList.add(StrBox);
                            newFileSaveList.add(s);
                            break;
                        }

                    }

                }
                formRowsModel.setFileName(newFileNameList);
                formRowsModel.setSaveName(newFileSaveList);
            }
            else
            {
                for (String s : FileNameList) {
                    if(s.equals(StrValue)) {
                        int index = FileNameList.indexOf(s);
                        String s1 = FileSaveNameList.get(index);
                        formRowsModel.FileName.add(s);
                        formRowsModel.SaveName.add(s1);
                    }
                }
            }

        }
        // The row is appended before serializing, so the returned JSON includes this field and
        // every earlier one, under the shared RowId.
        formRowsModelList.add(formRowsModel);
        FormsData formsData=new FormsData();
        formsData.setRowId(RowId);
        formsData.setFormRows(formRowsModelList);

        // Read from the local database on every call, so once per field on each save. The first
        // stored ApiMyInfo row supplies CompanyId and AssociateId, and at least one row must exist
        // for the two calls below.
        ApiMyInfo apiMyInfo=getEmployeeInfo();

        AssociateEntryModel associateEntryModel=new AssociateEntryModel();
        associateEntryModel.setFormId(FormId);
        associateEntryModel.setCompanyId(String.valueOf(apiMyInfo.getCompanyId()));
        associateEntryModel.setAssociateId(String.valueOf(apiMyInfo.getAssociateId()));
        associateEntryModel.setActionType(ActionType);
        associateEntryModel.setFormsData(formsData);

        // Gson serializes the model objects, and the result is the request body that Save posts.
        Gson gson=new Gson();
        return gson.toJson(associateEntryModel);

    }

    private void getFields(String FieldsValue, String FormIds) {
        try {
            // Rebuilt on each call so mandatoryValues matches the fields about to be created, with
            // one Boolean per field in FieldArray order.
            mandatoryValues = new ArrayList<Boolean>();
            mandatoryValues.clear();
            // A parse error here, or a missing key in any field object, ends the loop. Fields
            // already built stay on screen, and the error is only logged at debug level.
            JSONArray jsonArray = new JSONArray(FieldsValue);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // ShortName1 and LongName are fields, so after the loop they hold the last field's
                // names.
                ShortName1 = jsonObject.getString("ShortName");
                LongName = jsonObject.getString("LongName");
                String FieldType = jsonObject.getString("FieldType");
                String FieldId = jsonObject.getString("FieldId");
                boolean AccessValue = jsonObject.getBoolean("IsMandatory");
                mandatoryValues.add(AccessValue);

                ViewAvailableFields(AccessValue, this.LongName, ShortName1, FieldType, FormIds, FieldId, i);
            }

        } catch (Exception e) {
            CrystalLog.d(TAG, "getFields -> " + e.getMessage());

        }
    }

    /**
     * Renders field i as a label plus an EditText and appends its entries to the parallel lists.
     * The listeners capture i and FieldType, so each field keeps its own position and type
     * whatever fields come after it.
     */
    private void ViewAvailableFields(boolean AccessType, String LongName, String shortName1, String FieldType, String formid, String FieldId, final int i) {



        TextView label = new TextView(getContext());
        // A ShortName that is the text "null" gets the hint "Empty" instead of label text.
        if (shortName1.equals(null) || shortName1.equals("null")) {
            label.setHint("Empty");
        } else {
            if (AccessType) {
                String text_mand = LongName + " *";
                SpannableString wordToSpan = new SpannableString(text_mand);
                // The span covers only the asterisk: for "Name *" the index is 5, so characters 5
                // to 6 turn red. indexOf finds the first asterisk, so a LongName that already
                // contains one gets that one coloured instead.
                int asteroid_start = text_mand.indexOf("*");

                wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), asteroid_start, asteroid_start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                label.setText(wordToSpan);
            } else {
                label.setText(LongName);
            }

        }

        // The editText field is reassigned for each field; the listeners below reach fields
        // through allEds and EdtPosition, not through it.
        editText = new EditText(getContext());
        editText.setBackgroundResource(R.drawable.edittext_drawable);
        editText.setPadding(10, 15, 15, 10);

        // The same dispatch is set on focus and on click. A tap on an EditText that lacks focus
        // only gives it focus, so the focus listener handles the first tap and the click listener
        // handles later taps on the already focused field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {

                if (hasfocus) {

                    // EdtPosition records the field last focused or tapped. Every later callback
                    // (pickers, option list, switch) writes into allEds.get(EdtPosition) at the
                    // moment it runs. Tapping another field before a reply arrives sends the value
                    // to that other field. An upload's result goes to the field it was picked for.
                    EdtPosition = i;

                    // Date text is day/month/year, with the picker's 0-based month plus one.
                    // dayOfMonth 9 and monthOfYear 2 give "9/3/" followed by the year, and no zero
                    // padding is added.
                    if (FieldType.equals("Date")) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        // Launch Date Picker Dialog
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // Display Selected date in textbox
                                        allEds.get(EdtPosition).setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                        // Clears an earlier "Is Empty" mark once a value is set.
                                        allEds.get(EdtPosition).setError(null);

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    } else if (FieldType.equals("MonthYear")) {
                        displayMonthYearPickerDialogFragment(false, false);
                    } else if (FieldType.equals("Number")) {
                        // Number, PhoneNumber and Email only switch the keyboard type on focus; no
                        // dialog opens and no request is sent.
                        allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (FieldType.equals("PhoneNumber")) {
                        allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_PHONE);
                        // setMaxLines limits the shown lines, not the characters; the 10-character
                        // rule is checked at save.
                        allEds.get(EdtPosition).setMaxLines(10);
                    } else if (FieldType.equals("Email")) {
                        allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    } else if (FieldType.equals("Time")) {
                        // The picker opens in 12-hour mode (false), yet onTimeSet receives
                        // hourOfDay from 0 to 23, and the text is written unpadded: 14 and 5 give
                        // "14:5".
                        final Calendar c = Calendar.getInstance();
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                allEds.get(EdtPosition).setText(hourOfDay + ":" + minute);
                                allEds.get(EdtPosition).setError(null);

                            }
                        }, mHour, mMinute, false);
                        timePickerDialog.show();

                    } else {

                        // Any other type, such as a list, Checkbox, YesNo or Upload field, fetches
                        // its definition and options, and processFinish picks the dialog from the
                        // FieldType in the reply.
                        FormId_For_Upload=formid;
                        String url = "/Api/ReadFormFieldByFieldIdNew?FormId=" + formid + "&FieldId=" + FieldId;
                        Common.getConnectionDirectDataFrag(NewFormEntryFragment.this, url, false);
                    }
                }
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before the request so processFinish can set the YesNo switch from the text
                // as it was when tapped.
                Yes_No = ((EditText) view).getText().toString().trim();
                EdtPosition = i;
                if (FieldType.equals("Date")) {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    // Launch Date Picker Dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in textbox
                                    allEds.get(EdtPosition).setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                } else if (FieldType.equals("MonthYear")) {
                    displayMonthYearPickerDialogFragment(false, false);
                } else if (FieldType.equals("Number")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (FieldType.equals("PhoneNumber")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_PHONE);
                    allEds.get(EdtPosition).setMaxLines(10);
                } else if (FieldType.equals("Email")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (FieldType.equals("Time")) {
                    final Calendar c = Calendar.getInstance();
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            allEds.get(EdtPosition).setText(hourOfDay + ":" + minute);
                        }
                    }, mHour, mMinute, false);
                    timePickerDialog.show();
                } else {
                    // Unlike the focus path, this path leaves FormId_For_Upload as it is.
                    String url = "/Api/ReadFormFieldByFieldIdNew?FormId=" + formid + "&FieldId=" + FieldId;
                    Common.getConnectionDirectDataFrag(NewFormEntryFragment.this, url, false);
                }
            }
        });



        // Appended in the same call and order as allEds below, which keeps index i aligned across
        // the lists.
        ShotNameList.add(shortName1);
        FieldTypeList.add(FieldType);
        // Only these four types get a tag; Save compares it for DropDown, MultiDropDown and Radio.
        if (FieldType.equals("DropDown")) {
            editText.setTag(FieldType + "-" + shortName1);
        } else if (FieldType.equals("MultiDropDown")) {
            editText.setTag(FieldType + "-" + shortName1);
        } else if (FieldType.equals("Radio")) {
            editText.setTag(FieldType + "-" + shortName1);
        }else if(FieldType.equals("Checkbox")){
            editText.setTag(FieldType + "-" + shortName1);
        }
        Fieldid.add(FieldId);
        allEds.add(editText);
        // The label and the input are added as consecutive children, so the form reads in
        // FieldArray order.
        newform_entry_view.addView(label);
        newform_entry_view.addView(editText);
    }

    /**
     * Both callers pass false for both flags, so the picker comes from createDialog with no custom
     * title. The chosen month and year are stored and then written into the field at EdtPosition.
     */
    private void displayMonthYearPickerDialogFragment(boolean withRanges, boolean customTitle) {
        MonthYearPickerDialogFragment pd =
                withRanges ? createDialogWithRanges(customTitle) : createDialog(customTitle);

        pd.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                // monthOfYear is 0-based, and updateViews uses it directly as an index into the
                // month names.
                monthSelected = monthOfYear;
                yearSelected = year;
                updateViews();
            }
        });
        pd.show(getFragmentManager(), null);

    }

    private void updateViews() {

        // The month name in the default locale, two spaces, then the year: monthSelected 2 and
        // yearSelected Y give "March  Y" in English.
        allEds.get(EdtPosition).setText(String.format("%s  %s", new DateFormatSymbols().getMonths()[monthSelected], yearSelected));
    }

    /**
     * Starts the picker at the last chosen month and year, with no bounds.
     */
    private MonthYearPickerDialogFragment createDialog(boolean customTitle) {
        return MonthYearPickerDialogFragment
                .getInstance(monthSelected, yearSelected, customTitle ? "Custom Dialog" : null);
    }

    private MonthYearPickerDialogFragment createDialogWithRanges(boolean customTitle) {
        int maxYear = currentYear;
        Calendar calendarFrom = Calendar.getInstance();
        // clear() zeroes every field, the time of day included, before the date is set, so each
        // limit falls at the very start of its day.
        calendarFrom.clear();
        calendarFrom.set(2010, Calendar.JANUARY, 1);
        long minDate = calendarFrom.getTimeInMillis();

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.clear();
        calendarTo.set(maxYear, Calendar.DECEMBER, 31);
        long maxDate = calendarTo.getTimeInMillis();
        // The same picker as createDialog, bounded by minDate and maxDate in milliseconds.
        return MonthYearPickerDialogFragment
                .getInstance(monthSelected, yearSelected, minDate, maxDate, customTitle ? " Custom title" : null);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Handles every reply for this fragment and chooses the branch by a substring of the request
     * URL. Only code 200 reaches the branches: 503 opens the maintenance screen, 403 goes to
     * Common.NewCookie, and other codes are ignored.
     */
    @Override
    public void processFinish(String url, int code, String dataRecieved) {
        CrystalLog.d(TAG,"NewFormEntryFragment processFinish -> " + url + " "+ code);
        if (code == 200) {
            Common.closeConnection(getContext());
            // Reply to an option fetch, from a field tap or from CallApi.
            if (url.contains("/Api/ReadFormFieldByFieldIdNew?")) {
                String FieldsValue = getArguments().getString("FieldArray");
                String FormName = getArguments().getString("FormName");
                String FormIds = getArguments().getString("Formid");
                try {

                    // getString followed by a fresh parse accepts "data" whether it arrives as a
                    // nested object or as a JSON string.
                    JSONObject jsonObject = new JSONObject(dataRecieved);
                    String DataString = jsonObject.getString("data");
                    JSONObject DataObject = new JSONObject(DataString);
                    String FieldType = DataObject.getString("FieldType");


                    // Both option lists start empty for this reply, so they only ever hold the
                    // options of the latest field fetched.
                    FieldValue = new ArrayList<>();
                    FieldDataId = new ArrayList<>();
                    FieldDataId.clear();
                    FieldValue.clear();

                    String FieldData = DataObject.getString("FieldData");


                    JSONArray fielddrop = DataObject.getJSONArray("FieldData");
                    String stdropDownData = DataObject.getString("FieldData");


                    for (int k = 0; k < fielddrop.length(); k++) {
                        JSONObject data_fiel = fielddrop.getJSONObject(k);
                        String data = data_fiel.getString("Data");
                        // Options here must carry Data and FieldDataId_, with the trailing
                        // underscore. A missing key throws, and the whole reply ends in the catch
                        // below without any dialog.
                        String fieldDataId = data_fiel.getString("FieldDataId_");
                        Log.d(TAG, "Data -> " + data);
                        FieldValue.add(data);
                        FieldDataId.add(fieldDataId);
                        // items and FieldDataIdCheck gain each option id not yet held on every
                        // Checkbox options reply and are never cleared, so they stay index-aligned
                        // across replies.
                        if(FieldType.equals("Checkbox") && !FieldDataIdCheck.contains(fieldDataId)){
                            items.add(data);
                            FieldDataIdCheck.add(fieldDataId);
                        }


                        System.out.println("Data: " + data);
                        System.out.println("DataId: " + fieldDataId);

                    }

                    Type typeToken = new TypeToken<List<DropDownListModel>>() {
                    }.getType();

                    // Gson parses the same FieldData array into models that keep each option's id
                    // for the list dialog. This local items hides the Checkbox items field for the
                    // rest of the block.
                    List<DropDownListModel> items=new Gson().fromJson(stdropDownData, typeToken);
                    dropDownListModelListShow=new ArrayList<>();
                    for(DropDownListModel itm:items){
                        dropDownListModelListShow.add(itm);
                    }

                    // getString never returns null here, so the test comes down to having at least
                    // one option.
                    if (FieldData != null && FieldValue.size() > 0) {
                        // Any type that has options, other than Upload, Signature, Sketch,
                        // Checkbox and YesNo, gets the single-choice list dialog.
                        if(!FieldType.equals("Upload") && !FieldType.equals("Signature") && !FieldType.equals("Sketch") && !FieldType.equals("Checkbox") && !FieldType.equals("YesNo"))
                        {
                            alert_dialog(FieldValue,true);
                        }
                        else if (FieldType.equals("YesNo")) {
                            // The switch starts on for text containing "Yes" or "yes"; "No", "no"
                            // and anything else start it off.
                            if(Yes_No.contains("Yes") || Yes_No.contains("yes"))
                            {
                                showSwitch(true);
                                CheckBox=true;
                            }else if(Yes_No.contains("No") || Yes_No.contains("no"))
                            {
                                showSwitch(false);
                                CheckBox=false;
                            }
                            else {
                                showSwitch(false);
                                CheckBox=false;
                            }

                        }
                        else if (FieldType.equals("Upload")) {
                            // Opens the file chooser; the picked file comes back in
                            // onActivityResult under PICK_FILE_REQUEST.
                            selectFiles();
                        } else if (FieldType.equals("Signature")) {
                        } else if (FieldType.equals("Sketch")) {
                        }
                        else if (FieldType.equals("Checkbox")) {
                           ShowCheck();
                        }


                    }
                    // With no options, YesNo opens the switch here. It starts on if the tapped text
                    // contained "Yes" or "yes", and off otherwise.
                    if (FieldType.equals("YesNo") && FieldValue.isEmpty()) {
                        if(Yes_No.contains("Yes") || Yes_No.contains("yes"))
                        {
                            showSwitch(true);
                            CheckBox=true;
                        }else if(Yes_No.contains("No") || Yes_No.contains("no"))
                        {
                            showSwitch(false);
                            CheckBox=false;
                        }
                        else {
                            showSwitch(false);
                            CheckBox=false;
                        }

                    }
                    // This call sits outside the option-count test, so an Upload field with no
                    // options still opens the chooser.
                    if (FieldType.equals("Upload")) {
                        selectFiles();
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "ReadFormFieldByFieldId ProcessFinish error", e);
                }
            }
            // Reply to the request made in onCreateView.
            if (url.contains("/Api/ReadFormFieldAndFieldData?")) {

                try {

                    JSONObject jsonObject1 = new JSONObject(dataRecieved);
                    // ds is stored as raw text before the array is read, so it is kept even if a
                    // later step in this block throws.
                    ds = jsonObject1.getString("data");
                    // getJSONArray requires "data" to be an array. Each element must carry
                    // FieldId, Mandatory and LongName, and a missing key ends the loop while the
                    // error is dropped silently.
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("data");

                    validationLongName = new ArrayList<>();
                    validationLongName.clear();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        String FieldId = jsonObject.getString("FieldId");
                        boolean Mandatory = jsonObject.getBoolean("Mandatory");
                        String LongName = jsonObject.getString("LongName");
                        validationLongName.add(LongName);
                    }


                } catch (Exception e) {
                }
            }
            // The save succeeded: confirm it and return to the forms list without a back-stack
            // entry.
            if(url.contains("/Modules/CoreHR/ApiAssociateMasterForm/SaveFormData?"))
            {
                Toast.makeText(getContext(), "Data Added", Toast.LENGTH_SHORT).show();
                showFragment(new FormsProfileFragment(), "Forms", false);
            }
        }
        if (code == 503) {
            startActivity(new Intent(getActivity(), ServerUnderMaintenanceActivity.class));
        }
        if (code == 403) {
            Common.NewCookie(getActivity());
        }
    }

    /**
     * Shows a yes/no switch dialog that starts at ChkValue. One tap on the switch writes "Yes" or
     * "No" into the field at EdtPosition, records the state in CheckBox and closes the dialog;
     * dismissing it any other way leaves the text unchanged.
     */
    private void showSwitch( boolean ChkValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View switchView = getLayoutInflater().inflate(R.layout.yes_no_field_layout, null);
        builder.setView(switchView);

        final AlertDialog alertDialog = builder.create();
        Switch switchDialog = switchView.findViewById(R.id.yesno_input_switch);
        switchDialog.setText("Switch");

        // A click listener fires only on a user tap, so this setChecked call writes nothing to the
        // field.
        switchDialog.setChecked(ChkValue);
        switchDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = switchDialog.isChecked();
                CheckBox=isChecked;
                if(CheckBox)
                {
                    allEds.get(EdtPosition).setText("Yes");
                }
                else
                {
                    allEds.get(EdtPosition).setText("No");
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Starts the system chooser for content of any MIME type, limited to local content, with the
     * images collection as the starting location. The result comes back in onActivityResult with
     * PICK_FILE_REQUEST.
     */
    private void selectFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_FILES_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri fileUri = data.getClipData().getItemAt(i).getUri();
                    Helper helper=new Helper();
                    Uri returnUri=data.getData();
                    if(!isFileSizeTenMB(returnUri)){
                        Log.e("TotalCountMB","File size is larger than 10 MB");
                        return;
                    }
                    try {
                        showUpload(Helper.getPath(getActivity(),returnUri), allEds.get(EdtPosition));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    Log.e("TotalCountMB","File size is 10 MB or smaller");
                }
            } else if (data.getData() != null) {

                Helper helper=new Helper();
                Uri returnUri=data.getData();
                if(!isFileSizeTenMB(returnUri)){
                    Log.e("TotalCountMB","File size is larger than 10 MB");
                    return;
                }
                try {
                    showUpload(Helper.getPath(getActivity(),returnUri), allEds.get(EdtPosition));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                Log.e("TotalCountMB","File size is 10 MB or smaller");
            }
        }

        // Single-file chooser result. A file over 10 MB gets a message dialog, and nothing is
        // uploaded.
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if(!isFileSizeTenMB(uri)){
                AlertDialog dialog =new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setTitle("File")
                        .setMessage("File size is larger than 10 MB")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                dialog.show();
            }
            else {
                try {
                    if (StringUtil.isNullOrWhitespace(getPath(getActivity(), uri))) {
                        String fileName = "Temp_" + System.currentTimeMillis() % 10000007;
                    }
                    // getPath can return null, and showUpload then shows "Path not found" instead
                    // of uploading.
                    final String path = getPath(getActivity(), uri);
                    final EditText field = allEds.get(EdtPosition);
                    // Android refuses network calls on the main thread, so the upload runs on a
                    // worker, one upload at a time, and its outcome is posted back to the field.
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String Reponse =showUpload(path, field);
                            field.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty response means the server did not answer 200, or
                                    // the upload failed before the body was read.
                                    if(Reponse.equals(""))//Invalid File
                                    {
                                        Toast.makeText(field.getContext(), "Unable to process", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            });
                        }
                    });

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a picked content or file URI into a filesystem path, or returns null. Document URIs
     * are first mapped to a MediaStore collection or a concrete downloads URI; a content URI is
     * then resolved through its DATA column.
     */
    public static String getPath(final Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        try {
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                // ExternalStorageProvider
                if (Helper.isExternalStorageDocument(uri)) {
                    // The document id is a volume name, a colon, then a relative path. The part
                    // after the colon is joined to the external storage root, so
                    // "primary:Download/a.pdf" maps to that root plus "/Download/a.pdf". The
                    // volume name itself is not used.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // DownloadsProvider
                else if (Helper.isDownloadsDocument(uri)) {

                    // Downloads ids are parsed as a long; a non-numeric id throws, and the outer
                    // catch returns null.
                    final String id = DocumentsContract.getDocumentId(uri);
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), Long.valueOf(id));
                }
                // MediaProvider
                else if (Helper.isMediaDocument(uri)) {
                    // Media ids are a type, a colon and a row id, for example "image:42". Image,
                    // video and audio pick that collection, and the query below uses _id=? with
                    // "42".
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else if ("application".equals(type)) {
                        if ("pdf".equals(split[1])) {//pdf
                            selection = "mime_type=?";
                            uri = MediaStore.Files.getContentUri("external");
                            selectionArgs = new String[]{"application/pdf"};
                        } else if ("vnd.ms-excel".equals(split[1])) {//excel
                            selection = "mime_type=?";
                            uri = MediaStore.Files.getContentUri("external");
                            selectionArgs = new String[]{"application/vnd.ms-excel"};
                        }

                    }

                    // Any media document without a mime-type selection is looked up by its row id.
                    if (selection == null) {
                        selection = "_id=?";
                        selectionArgs = new String[]{split[1]};
                    }
                }
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = {MediaStore.Files.FileColumns.DATA
                };

                Cursor cursor = null;
                try {
                    // Only the DATA column is requested, and the first row's value is returned. No
                    // row, a missing column or a query error all give null.
                    cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    if (cursor.moveToFirst()) {
                        String val = cursor.getString(column_index);
                        return val;
                    }

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
                return null;
            }
            // File
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file URI already holds the path.
                return uri.getPath();
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        // Reached for any other scheme or after an error.
        return null;
    }

    /**
     * True when the size reported by the content resolver is at most 10 MB. A missing row or SIZE
     * column leaves the size at 0, which passes.
     */
    private boolean isFileSizeTenMB(Uri uri) {
        Context context = getContext();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        long fileSize = 0;
        if (cursor != null && cursor.moveToFirst()) {
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex != -1) {
                fileSize = cursor.getLong(sizeIndex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        // 10 × 1024 × 1024 = 10,485,760 bytes, and a file of exactly that size still passes.
        long tenMB = 10 * 1024 * 1024;
        return fileSize <= tenMB;
    }

    /**
     * Posts the file as a multipart form with FormId, DataId and file parts, and returns the
     * response body. It returns "" when the server does not answer 200 or the request fails before
     * the body is read.
     */
    private String showUpload(String path, final EditText field) {
        // This runs off the main thread, so what it shows is posted to the picked field.
        // A null path shows its own toast and returns a non-empty string, so the caller's "Unable
        // to process" toast does not fire as well.
        if (path == null) {
            field.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(field.getContext(), "Path not found", Toast.LENGTH_SHORT).show();
                }
            });
            return "Path not found";
        }

        String responseMessage = "";
        HttpURLConnection connection = null;
        FileInputStream fileInputStream = null;
        try {


            // Builds the Cookie header from the session map in its iteration order, each pair
            // ending in a semicolon: {A=1, B=2} gives "A=1;B=2;". With no session it stays empty.
            String Cooky="";
            LoginService loginService = LoginService.getInstance();
            if(loginService.getSessionInfo()!=null){
                Map<String,String> sessionData = loginService.getSessionInfo();

                Iterator itr = sessionData.keySet().iterator();
                int countVal=0;
                while(itr.hasNext()) {
                    String key = (String) itr.next();
                    String value = sessionData.get(key);
                    if(countVal==0){
                        Cooky = key + "=" + value+";";
                    }
                    else {
                        Cooky = Cooky + key + "=" + value + ";";
                    }
                    countVal++;

                }
            }

            File file = new File(path);
            // Each part opens with "--*****" and CRLF, then its headers, a blank line, the body
            // and CRLF, and "--*****--" closes the body. The boundary in the Content-Type header
            // must equal this string.
            String boundary = "*****";
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            int maxBufferSize = 4096;
            String baseUrl = LoginService.getInstance().getBaseURL().replace(":443", "");

            URL url = new URL(baseUrl + "/Modules/CoreHR/AssociateForm/UploadAttachments");

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);



            String Cooky1 = Cooky+"; "+"Path=/; "+"Expires=Sat, 27 May 2024 05:34:41 GMT;";
            connection.setRequestProperty("Cookie", Cooky);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());


            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"FormId\"" + lineEnd + lineEnd);
            outputStream.writeBytes(FormId_For_Upload);
            outputStream.writeBytes(lineEnd);

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"DataId\"" + lineEnd + lineEnd);
            // RowId is sent as DataId, which ties the file to the row that Save later posts.
            outputStream.writeBytes(RowId);
            outputStream.writeBytes(lineEnd);

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + lineEnd);
            outputStream.writeBytes("Content-Type: " + URLConnection.guessContentTypeFromName(file.getName()) + lineEnd + lineEnd);

            // Copies the file in 4096-byte chunks straight into the request body.
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[maxBufferSize];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            outputStream.flush();
            outputStream.close();
            // Reading the response code completes the request, and only a 200 reply's body is
            // read.
            int responseCode = connection.getResponseCode();
            Log.e("responseMessage", connection.getResponseMessage());
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseMessage = streamToString(connection.getInputStream());
            }

            fileInputStream.close();
            connection.disconnect();
            Log.e("Response", responseMessage);
            // A body must be JSON with FileName and SaveName, and the pair is appended to the
            // parallel lists at the same index. A missing key throws into the catch, which leaves
            // responseMessage as it was read.
            if(!responseMessage.equals("")) {
                JSONObject jsonObject = new JSONObject(responseMessage);
                final String FileName = jsonObject.getString("FileName");
                String SaveName = jsonObject.getString("SaveName");
                FileNameList.add(FileName);
                FileSaveNameList.add(SaveName);
                field.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through the field. Empty or "null" text is
                        // replaced; other text gains a comma and the name, so "a.pdf" plus "b.png"
                        // becomes "a.pdf,b.png".
                        String existingText=field.getText().toString();
                        if(existingText.equals("null")||existingText.equals("")){
                            field.setText(FileName);
                        }
                        else{
                            String combined = existingText + "," +FileName;
                            field.setText(combined);
                        }
                    }
                });

            }


        } catch (Exception e) {
            // Errors are only printed; the return value is whatever body was read, or "" if none
            // was.
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }
        Log.e("NameListValue",String.valueOf(FileNameList));
        return responseMessage;
    }

    /**
     * Opens a multi-choice dialog for the Checkbox field at EdtPosition and writes the checked
     * labels back when OK is pressed.
     */
    public void ShowCheck() {

        // The dialog lists FieldValue, the options of the field just fetched. checkedItems is
        // rebuilt to its size each time. The field text sets the preselection, with each
        // ","-separated label ticking its first match.
        List<String> options = FieldValue;
        checkedItems = new boolean[options.size()];

        EditText editText = allEds.get(EdtPosition);
        String text = editText.getText().toString();

        if (!text.contains(",")) {//One Value Only Available
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(text)) {
                    checkedItems[i] = true;
                    break;
                }
            }
        } else { //Multiple Value Available
            String[] items = text.split(",");

            for (String item : items) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).equals(item)) {
                        checkedItems[i] = true;
                        break;
                    }
                }
            }
        }



        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Items");

        View layout = getLayoutInflater().inflate(R.layout.check_field_layout, null);
        listView = layout.findViewById(R.id.listView);
        builder.setView(layout);

        listView=(ListView)layout.findViewById(R.id.listView);
        // Each row uses the list_item layout, with its label in textView and a checkBox beside it;
        // the adapter shows options directly.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.list_item, R.id.textView, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Rows can be reused, so each bind resets the box from checkedItems and replaces
                // its listeners with ones for this position.
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                checkBox.setChecked(checkedItems[position]);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The text is rebuilt from checkedItems when OK is pressed
                });

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Is the view now checked?
                        boolean checked = ((CheckBox) view).isChecked();
                        if (checked){
                            checkedItems[position] = true;
                        }
                        else
                            checkedItems[position] = false;

                    }
                });

                return view;
            }
        };


        listView.setAdapter(adapter);
        // OK clears the field and rewrites it in option order, not in tick order: options
        // ["A","B","C"] with A and C ticked give "A", then "A,C". Nothing is written if the dialog
        // is dismissed.
        builder.setPositiveButton("OK", (dialog, which) -> {
            allEds.get(EdtPosition).setError(null);
            editText.getText().clear();
            for (int i = 0; i < options.size(); i++) {
                    if (checkedItems[i]) {
                        String item = options.get(i);
                        // Index 0, when ticked, is written first, while the text is still empty
                        // after clear().
                        if(i==0) {
                            editText.setText(item);
                            continue;
                        }
                        String text_ = editText.getText().toString();
                        if(text_.equals("")){
                            editText.setText(item);
                        }
                        else{
                            String combinedtext = text_ + "," + item;
                            editText.setText(combinedtext);
                        }
                    }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requests the options of fieldId. The reply goes through processFinish like a field tap and
     * can open that field's dialog. Addtomodel calls this for a Checkbox field.
     */
    private void CallApi(String formId,String fieldId){
        String url = "/Api/ReadFormFieldByFieldIdNew?FormId=" + formId + "&FieldId=" + fieldId;
        Common.getConnectionDirectDataFrag(NewFormEntryFragment.this, url, false);
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab".
     * A null stream gives "", and a read error keeps what was read so far.
     */
    private String streamToString(InputStream is) {
        String str = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Lists option models in the option dialog. Tapping one writes its label into the field at
     * EdtPosition and records its id.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        List<DropDownListModel> dropDownListModelList;
        private Context mcontext;

        public DataAdapter(Context context, List<DropDownListModel> dropDownListModels) {
            this.mcontext = context;
            this.dropDownListModelList = dropDownListModels;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            View view = inflater.inflate(R.layout.adapter_layout_for_dataadapter, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final DropDownListModel dropDownListModel = dropDownListModelList.get(position);
            holder.datadapter_txt.setText(dropDownListModel.getData());
            holder.datadapter_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int idpos = View.generateViewId();
                    allEds.get(EdtPosition).setText(dropDownListModel.getData());
                    String FieldData_Id = dropDownListModel.getFieldDataId();
                    // Uses FieldDataId when the model holds it, and otherwise FieldDataId_, the
                    // key the option reply carries.
                    if (FieldData_Id == null) {
                        FieldData_Id = dropDownListModel.getFieldDataId_();
                    }
                    // Keyed by position, so a later pick for the same field replaces the earlier
                    // id.
                    backgroundValues.put(String.valueOf(EdtPosition), FieldData_Id);
                    allEds.get(EdtPosition).setError(null);
                    // Closes the dialog held in the alertDialog field, which alert_dialog sets
                    // before this adapter is shown.
                    alertDialog.dismiss();
                }
            });


        }

        @Override
        public int getItemCount() {
            return dropDownListModelList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            android.widget.TextView datadapter_txt;

            public MyViewHolder(View itemView) {
                super(itemView);
                datadapter_txt = (android.widget.TextView) itemView.findViewById(R.id.datadapter_txt);


            }
        }

    }

    /**
     * Shows the single-choice option list for the field at EdtPosition.
     */
    private void alert_dialog(List<String> FieldValue,boolean ViewType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        builder.setCancelable(true);
        View view = inflater.inflate(R.layout.bottom_sheet_layout_for_newentryform, null);
        builder.setView(view);

        RecyclerView container_view = (RecyclerView) view.findViewById(R.id.container_view);
        RecyclerView.LayoutManager layoutManager;
        // dropDownListModelList gets the labels only; the adapter below is given
        // dropDownListModelListShow, which also carries the ids.
        dropDownListModelList.clear();


        for (int i = 0; i < FieldValue.size(); i++) {

            final DropDownListModel dropDownListModel = new DropDownListModel();

            dropDownListModel.setData(FieldValue.get(i));
            dropDownListModelList.add(dropDownListModel);


        }

            dataAdapter = new DataAdapter(getActivity(), dropDownListModelListShow);
            layoutManager = new LinearLayoutManager(getActivity());
            container_view.setHasFixedSize(true);
            container_view.setLayoutManager(layoutManager);
            container_view.setAdapter(dataAdapter);

            alertDialog = builder.create();
            alertDialog.show();
            // The width is set to 1000 pixels after show(), and the height wraps the content.
            alertDialog.getWindow().setLayout(1000, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Replaces the content of eventContainer with fragment. A non-empty title also becomes the
     * breadcrumb and the action bar title, and a back-stack entry is named "fragment_" plus the
     * class. commitAllowingStateLoss does not throw once the activity's state is saved; other
     * failures, such as having no activity, are logged.
     */
    public void showFragment(Fragment fragment, String title, boolean addRemoveFromStack) {
        try {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.eventContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                fragmentTransaction.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }

            if (addRemoveFromStack) {
                fragmentTransaction.addToBackStack("fragment_" + String.valueOf(fragment.getClass()));
            }
            // Commit the transaction
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG,"Fragment Commit Failed", e);
        }
    }

    /**
     * Returns the first stored ApiMyInfo row, or null if the table is empty or the read fails; the
     * helper is closed in every case.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> helper = null;
        ApiMyInfo apiMyInfo = null;
        try {
            helper = WalletDatabase.getHelper(getActivity());
            List<ApiMyInfo> listMyInfo = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (listMyInfo != null && listMyInfo.size() >= 1) {
                apiMyInfo = listMyInfo.get(0);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + e);
        } finally {
            if (helper != null) helper.close();
        }
        return apiMyInfo;
    }
    /**
     * Packs the profile as a Serializable under PROFILE in a new arguments bundle.
     */
    public static NewFormEntryFragment create(ApiProfile Obj_Profile) {
        NewFormEntryFragment f = new NewFormEntryFragment();
        Bundle args = new Bundle();
        //Pass custom class instance to the bundle to pass data/arguments to the Fragment.
        args.putSerializable(PROFILE, Obj_Profile);
        f.setArguments(args);
        return f;
    }
    /**
     * A whole-string match against EMAIL_REGEX; the Save path always passes non-null text.
     */
    public static boolean isValidEmail(String email) {
        return email.matches(EMAIL_REGEX);
    }

}
