/*
 * A fragment for filing an attendance event request, either by the employee for a category or by a
 * manager for one team member, with dates and half-day types or with hours on one entry date, plus
 * an optional custom form. Start-up syncs the event types, then fills the type spinner from the
 * local table (Employee) or from a team web call (Manager). Each type choice refetches the balance
 * table and, when the type names a form, the form definition, which is rebuilt as EditTexts held
 * in the parallel lists allEds, ShotNameList and Fieldid. Pickers, dropdowns and uploads write
 * into allEds at EdtPosition, and the form panel's Save turns the fields into formDataArray. Apply
 * validates the visible inputs and posts the request through AttendanceEmpEventService, whose
 * reply comes back to onSuccess or onError. Replies to direct URL calls made through Common come
 * back in processFinish, which tells them apart by the URL path in methodName.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Forms.Fields.FormLoadActivity;
import com.crystal.wallethr.Forms.Fields.IField;
import com.crystal.wallethr.Forms.Fields.Model.ApiFormFieldsData;
import com.crystal.wallethr.Forms.Fields.Model.FormEntrymodel;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldsModel;
import com.crystal.wallethr.Forms.Fields.Model.FormsModel;
import com.crystal.wallethr.Forms.Web.Formservice;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.IBackListener;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.ConnectionUtil;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.views.TimePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.eip.fragments.profile.DropDownListModel;
import com.crystal.wallethr.eip.fragments.profile.FormRowsModel;
import com.crystal.wallethr.eip.fragments.profile.MonthyearPicker.MonthYearPickerDialog;
import com.crystal.wallethr.eip.fragments.profile.MonthyearPicker.MonthYearPickerDialogFragment;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceInfo;
import com.crystal.wallethr.timeattendance.beans.AttendanceEventBalance;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.IEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEmpEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.CompressionHelper;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.web.ApiAttendanceTeamEntryEventService;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as four listeners at once: the View click handler, the back listener, the
 * URLConnectionListener whose processFinish gets the replies to direct URL calls, and the
 * RequestListener that gets the apply-request reply in onSuccess and onError.
 */
public class RequestEntryFragment extends Fragment implements
        View.OnClickListener, IBackListener, URLConnectionListener,RequestListener<SuccessJsonDataModel> {

    public final String TAG = "RequestEntryFragment";
    /**
     * Request code for the camera permission. onRequestPermissionsResult checks for it and then
     * opens the camera.
     */
    public static final int CAMERACODE = 1001;
    /**
     * Static, so every instance of this fragment shares one list. Both onCreate and
     * onActivityCreated replace it with a new empty list.
     */
    public static List<FormDialogData> mFormDialogData;
    /**
     * Placeholder that setSpinner puts at index 0. eventSelectedListener compares the selected
     * item with != against this exact object, so the spinner must hold this instance and not a
     * copy. Because the object is static, every fragment shares it, and setSpinner relabels it
     * each time it runs.
     */
    private static final ApiAttendanceEventType SELECT_EVENT_TYPE = new ApiAttendanceEventType();
    /**
     * Bundle keys written by the createFragment factories and read back in onCreate. Both sides
     * must use the same constants or the arguments are lost.
     */
    private static String CATEGORY_ID = "CategoryId";
    private static String ASSOCIATE_ID = "AssociateId";
    private static String ASSOCIATE_CODE = "AssociateCode";
    private static String ASSOCIATE_NAME = "AssociateName";
    private String categoryId;
    private int associateId;
    private String associateCode;
    private String associateName;
    /**
     * Employee when a categoryId was passed, Manager when a nonzero associate id was passed. If
     * neither was passed it stays null, and the type list, balances and manager label are all
     * skipped.
     */
    private RequestType requestType;
    private MaterialButton buttonCancel;
    private MaterialButton buttonApply;
    private Spinner typeSpinner;
    private TextView txtApplyEvent, tv_associateName;
    private Spinner spinnerEndDateType;
    private Spinner spinnerStartDateType;
    private DatePickerButton editStartDate;
    private DatePickerButton editEndDate;
    private TimePickerButton editStartTime;
    private TimePickerButton editEndTime;
    private DatePickerButton editEntryDate;
    private EditText editReason;
    private SwitchCompat isHourlySwitch;
    LinearLayout buttonLayout;
    /**
     * Reset to false before applyEvent and set to true by onSuccess and onError. onSave reads it
     * afterwards to decide whether the progress dialog is still needed.
     */
    private boolean requestCompleted = false;
    private AttendanceEmpEventService empEventService;
    private LinearLayout dateWiseLayout;
    private LinearLayout hourlyLayout, entryDateLayout, balanceLayout, typeLayout;
    private ArrayAdapter<IEventType> eventTypesAdapter;
    private ArrayAdapter<DayTypeEnum> fromDayTypeAdapter;
    private ArrayAdapter<DayTypeEnum> toDayTypeAdapter;
    private AttendanceEventBalance eventBalance;
    private LinearLayout evBalDynamicParent;
    private ApiAttendanceEventType attendanceEventType;
    /**
     * Index into allEds of the form field last focused or clicked. Every picker, dropdown and
     * upload writes its result to allEds.get(EdtPosition).
     */
    int EdtPosition;
    private IEventType eventType;
    private ProgressDialog progressDialog;
    /**
     * Zero-based month index and the year from the month-year picker. Both are 0 until the first
     * pick, and createDialog passes them in as the starting values.
     */
    private int monthSelected;
    private int yearSelected;
    private int currentYear;
    LinearLayout event_form_container, EventReqeust;
    RecyclerView form_load_container;
    private MaterialButton form_button, form_buttonApply, form_buttonCancel;
    LinearLayout form_buttonLayout;
    private List<ApiFormFieldsData> apiFormFieldsData;
    EditText editText;
    AlertDialog alertDialog, associate_alertdialog;
    DataAdapter dataAdapter;
    /**
     * allEds, ShotNameList and Fieldid are appended together in MakeFields, so the same index
     * refers to the same form field in all three lists.
     */
    List<EditText> allEds;
    List<String> ShotNameList;
    List<DropDownListModel> dropDownListModelList;
    /**
     * FileNamelist and SaveNamelist grow in pairs, one pair per successful upload, so index j in
     * one matches index j in the other. AddToModel depends on this.
     */
    List<String> Fieldid, FileNamelist, SaveNamelist, MultipleNamelist;
    AssociateAdapter associateAdapter;
    CheckboxAdapter checkboxAdapter;
    /**
     * ds holds the Fields JSON text of the loaded form, formID the form id of the selected type,
     * and dataID a random UUID made on each type selection. dataID is sent both with the uploads
     * and with the request.
     */
    String dataID, formID, ds, Uploadtext;
    private Formservice mFormservice;
    FormAdapter formAdapter;
    List<IField> mFields;
    private List<FormsModel> formsModelList;
    private UUID mFormId;
    List<FormsModel> mAllForms;
    private int mYear, mMonth, mDay, mHour, mMinute;
    String FormName, Form_Associate;
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_PERMISSION_CODE = 2;
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    private static final int REQUEST_FILE_PICKER = 4;
    /**
     * Null until the form panel's Save has succeeded. onSave treats null as "no form data" and
     * then omits the form keys.
     */
    JSONArray formDataArray;
    String ShortName1 = null;
    /**
     * Copied from the selected type. When true, onSave refuses to send until formDataArray is
     * non-null.
     */
    private boolean formMandatory = false, mandatoryForm = false;
    private static int REQUEST_IMAGE_CAPTURE = 1003;
    String gettext;
    private String ApiAttendanceEventTypeModel;
    int REQUEST_ATTACHMENTS = 103;
    ManualSync sync;

    /**
     * Runs before any view exists. It reads the factory arguments, picks the request type and
     * starts the event-type sync. setSpinner, which runs when the sync completes, relies on
     * setupView having already filled typeSpinner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mFormDialogData = new ArrayList<>();
        mAllForms = new ArrayList<>();
        if (getArguments() != null) {
            categoryId = getArguments().getString(CATEGORY_ID);
            // getInt falls back to 0 when the key is missing, and the requestType test below
            // treats 0 as "no associate".
            associateId = getArguments().getInt(ASSOCIATE_ID, 0);
            associateCode = getArguments().getString(ASSOCIATE_CODE);
            associateName = getArguments().getString(ASSOCIATE_NAME);
        }
        // categoryId takes precedence when both arguments are present, so a bundle carrying both
        // is handled as an Employee request.
        if (categoryId != null) {
            requestType = RequestType.Employee;
        } else if (associateId != 0) {
            requestType = RequestType.Manager;
        }
        empEventService = new AttendanceEmpEventService(getActivity());
        GetEventTypes();
    }

    /**
     * Builds the Employee variant. Only the category goes into the bundle, so associateId stays 0.
     */
    public static RequestEntryFragment createFragment(String categoryId) {
        RequestEntryFragment fragment = new RequestEntryFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the Manager variant for one associate. The code and name are shown later as
     * "Name[Code]" in tv_associateName.
     */
    public static RequestEntryFragment createFragment(int associateId, String associateCode, String associateName) {
        RequestEntryFragment fragment = new RequestEntryFragment();
        Bundle args = new Bundle();
        args.putInt(ASSOCIATE_ID, associateId);
        args.putString(ASSOCIATE_CODE, associateCode);
        args.putString(ASSOCIATE_NAME, associateName);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Runs after onCreate and resets the shared form lists a second time. It also creates
     * mFormservice, which loadForms uses, so a type selection must not reach loadForms before this
     * point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFormDialogData = new ArrayList<>();
        mAllForms = new ArrayList<>();
        mFormservice = new Formservice(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_entry_fragment, container, false);
        // setupView must run before any sync or server callback touches the widgets, because every
        // listener and callback reads the fields it assigns.
        setupView(view);
        apiFormFieldsData = new ArrayList<>();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is routed to the activity's back handling, the same path
        // closeFragment uses.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds every widget, creates the empty form lists and sets both day-type spinners to their
     * first value. It also sets both dates to today and attaches the date, form-panel and apply
     * listeners.
     */
    private void setupView(View v) {
        editStartDate = (DatePickerButton) v.findViewById(R.id.editStartDate);
        editEndDate = (DatePickerButton) v.findViewById(R.id.editEndDate);
        editStartTime = (TimePickerButton) v.findViewById(R.id.editStartTime);
        editEndTime = (TimePickerButton) v.findViewById(R.id.editEndTime);
        editEntryDate = (DatePickerButton) v.findViewById(R.id.editEntryDate);
        typeSpinner = (Spinner) v.findViewById(R.id.typeSpinner);
        typeLayout = (LinearLayout) v.findViewById(R.id.typeLayout);
        spinnerStartDateType = (Spinner) v.findViewById(R.id.spinnerStartDateType);
        spinnerEndDateType = (Spinner) v.findViewById(R.id.spinnerEndDateType);
        editReason = (EditText) v.findViewById(R.id.editReason);
        isHourlySwitch = (SwitchCompat) v.findViewById(R.id.isHourlySwitch);
        switchLayout = (RelativeLayout) v.findViewById(R.id.switchLayout);
        dateWiseLayout = (LinearLayout) v.findViewById(R.id.dateWiseLayout);
        hourlyLayout = (LinearLayout) v.findViewById(R.id.hourlyLayout);
        entryDateLayout = (LinearLayout) v.findViewById(R.id.entryDateLayout);
        balanceLayout = (LinearLayout) v.findViewById(R.id.balanceLayout);
        editReason = (EditText) v.findViewById(R.id.editReason);
        buttonCancel = (MaterialButton) v.findViewById(R.id.buttonCancel);
        buttonApply = (MaterialButton) v.findViewById(R.id.buttonApply);
        event_form_container = (LinearLayout) v.findViewById(R.id.event_form_container);
        form_load_container = (RecyclerView) v.findViewById(R.id.form_load_container);
        // The form list needs a layout manager before loadForms sets a FormAdapter on it, or
        // RecyclerView draws nothing.
        form_load_container.setLayoutManager(new LinearLayoutManager(getActivity()));
        buttonLayout = (LinearLayout) v.findViewById(R.id.buttonLayout);
        EventReqeust = (LinearLayout) v.findViewById(R.id.EventReqeust);
        form_button = (MaterialButton) v.findViewById(R.id.form_button);
        form_buttonLayout = (LinearLayout) v.findViewById(R.id.form_buttonLayout);
        form_buttonApply = (MaterialButton) v.findViewById(R.id.form_buttonApply);
        form_buttonCancel = (MaterialButton) v.findViewById(R.id.form_buttonCancel);
        // A temporary EditText. MakeFields replaces this field once for each form field it builds.
        editText = new EditText(getContext());
        dropDownListModelList = new ArrayList<>();
        allEds = new ArrayList<>();
        ShotNameList = new ArrayList<>();
        Fieldid = new ArrayList<>();
        FileNamelist = new ArrayList<>();
        SaveNamelist = new ArrayList<>();
        MultipleNamelist = new ArrayList<>();
        event_form_container.removeAllViews();
        ShotNameList.clear();

        evBalDynamicParent = (LinearLayout) v.findViewById(R.id.evBalDynamicParent);
        txtApplyEvent = (TextView) v.findViewById(R.id.txtApplyEvent);
        tv_associateName = (TextView) v.findViewById(R.id.tv_associateName);
        // Both day-type spinners list every DayTypeEnum value in declaration order, and selection
        // 0 picks the first one. valid() then checks the chosen pair against the dates.
        fromDayTypeAdapter = new ArrayAdapter<DayTypeEnum>(getActivity(), R.layout.drop_down_selected_item, DayTypeEnum.values());
        fromDayTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerStartDateType.setAdapter(fromDayTypeAdapter);
        spinnerStartDateType.setSelection(0);
        toDayTypeAdapter = new ArrayAdapter<DayTypeEnum>(getActivity(), R.layout.drop_down_selected_item, DayTypeEnum.values());
        toDayTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerEndDateType.setAdapter(toDayTypeAdapter);
        spinnerEndDateType.setSelection(0);
        editStartDate.setDate(Calendar.getInstance().getTime());
        editEndDate.setDate(Calendar.getInstance().getTime());
        // requestType was set in onCreate, which runs before onCreateView, so the Manager label
        // can be chosen here.
        if (requestType == RequestType.Manager) {
            tv_associateName.setText(associateName + "[" + associateCode + "]");
        }
        // Flipping the switch swaps the hourly and date-wise panels. valid() decides which checks
        // apply from those panels' visibility.
        isHourlySwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Each date change asks for the balance again over the new range. eventBalanceService does
        // nothing until a type with a looked-up attendanceEventType exists.
        editEntryDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date d) {
                eventBalanceService(attendanceEventType, editEntryDate.getDate(), editEntryDate.getDate());
            }
        });
        editStartDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date d) {
                eventBalanceService(attendanceEventType, editStartDate.getDate(), editEndDate.getDate());
            }
        });
        editEndDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date d) {
                eventBalanceService(attendanceEventType, editStartDate.getDate(), editEndDate.getDate());
            }
        });

        // Swaps the request panel for the form panel.
        form_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event_form_container.setVisibility(View.VISIBLE);
                EventReqeust.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                form_buttonLayout.setVisibility(View.VISIBLE);
                // The form is fetched only when allEds is empty, so reopening the panel keeps what
                // was typed. A type change clears allEds and fetches the form again.
                if (allEds.size() == 0) {
                    displayForms();
                }
            }
        });

        // Returns to the request panel without touching formDataArray. Apply then sends whatever
        // the last Save produced, or no form data at all if Save never succeeded.
        form_buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                event_form_container.setVisibility(View.GONE);
                EventReqeust.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                form_buttonLayout.setVisibility(View.GONE);
            }
        });
        // Checks the form fields, turns them into FormRowsModel rows and stores them as
        // formDataArray through AddToModel. It then returns to the request panel.
        form_buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<FormRowsModel> formRowsModelList = new ArrayList<>();
                formRowsModelList.clear();
                try {
                    new ArrayList<>();
                    for (int i = 0; i < allEds.size(); i++) {
                        allEds.get(i).getText().toString();
                    }
                    // ds is the Fields JSON of the form matched in processFinish. Any parse or
                    // lookup failure falls to the catch at the end, which only logs, so the panel
                    // stays open and formDataArray keeps its previous value.
                    JSONArray json = new JSONArray(ds);
                    for (int j = 0; j < json.length(); j++) {
                        JSONObject jsonObject = (JSONObject) json.get(j);
                        String FieldType = jsonObject.getString("FieldType");
                        jsonObject.getString("ShortName");
                        String Fieldid = jsonObject.getString("FieldId");
                        // Guid fields never get an EditText, because processFinish skips them.
                        // They are added here with only their id and type.
                        if (FieldType.equals("Guid")) {
                            FormRowsModel formRowsModel = new FormRowsModel();
                            formRowsModel.setFieldId(Fieldid);
                            formRowsModel.setFieldType(FieldType);
                            formRowsModelList.add(formRowsModel);
                        }

                    }
                    // For each EditText i, the loop scans every field in ds and matches on
                    // ShortName. ShotNameList.get(i) is the name recorded when EditText i was
                    // built, so two fields with the same ShortName would each match both EditTexts
                    // and yield extra rows.
                    for (int i = 0; i < allEds.size(); i++) {
                        String getText = allEds.get(i).getText().toString();
                        JSONArray jsonArray = new JSONArray(ds);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                            String FieldType = jsonObject.getString("FieldType");
                            String Name = jsonObject.getString("ShortName");
                            String Fieldid = jsonObject.getString("FieldId");
                            if (ShotNameList.get(i).equals(Name)) {
                                // The tag holds the field's Mandatory string from the server. Only
                                // the exact text "true" makes the field required, so the format
                                // checks below also run only for required fields.
                                if (allEds.get(i).getTag().toString().equals("true")) {
                                    // The first failing field gets an error and the method returns
                                    // before AddToModel, so nothing is saved and formDataArray
                                    // stays as it was.
                                    if (allEds.get(i).getText().toString().trim().length() == 0) {
                                        allEds.get(i).setError("Enter");
                                        return;
                                    } else {
                                        allEds.get(i).setError(null);
                                        if (FieldType.equals("PhoneNumber")) {
                                            // Only the length is checked, with no digit test. For
                                            // example "98765" fails, while any ten characters
                                            // pass.
                                            if (getText.length() != 10) {
                                                allEds.get(i).setError("enter 10 digit mobile number");
                                                return;
                                            } else {
                                                allEds.get(i).setError(null);
                                            }
                                        } else if (FieldType.equals("Email")) {
                                            if (!getText.matches("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")) {
                                                allEds.get(i).setError("enter valid Email");
                                                return;
                                            } else {
                                                allEds.get(i).setError(null);
                                            }
                                        }
                                    }
                                } else {
                                    allEds.get(i).setError(null);
                                }
                            }
                            if (ShotNameList.get(i).equals(Name)) {
                                FormRowsModel formRowsModel = new FormRowsModel();
                                // Upload rows carry the shared name lists. AddToModel keeps only
                                // the names still present in the field's comma-separated text.
                                if (FieldType.equals("Upload")) {
                                    formRowsModel.setFieldId(Fieldid);
                                    formRowsModel.setValue(getText);
                                    formRowsModel.setFieldType(FieldType);
                                    formRowsModel.setFileName(FileNamelist);
                                    formRowsModel.setSaveName(SaveNamelist);
                                } else {
                                    formRowsModel.setFieldType(FieldType);
                                    formRowsModel.setFieldId(Fieldid);
                                    formRowsModel.setValue(getText);
                                }

                                formRowsModelList.add(formRowsModel);
                            }
                        }
                    }

                    // Fills formDataArray, which the Apply button later passes to onSave.
                    AddToModel(formRowsModelList);

                    Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
                    event_form_container.setVisibility(View.GONE);
                    EventReqeust.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    form_buttonLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Fragment Commit Failed", e);
                }
            }
        });

        // Sends formDataArray and dataID as they stand. formDataArray is null if the form panel
        // was never saved.
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestEntryFragment.this.onSave(formDataArray, dataID);
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });

    }

    /**
     * Builds one JSON object per row and replaces formDataArray with the new array. In org.json,
     * putting a null value removes the key, so MultipleValue, Type, Size and DisplayValue never
     * appear in the output.
     */
    private JSONArray AddToModel(List<FormRowsModel> formRowsModelList) {
        formDataArray = new JSONArray();
        for (FormRowsModel formRowsModel : formRowsModelList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("FieldId", formRowsModel.getFieldId());
                jsonObject.put("Value", formRowsModel.getValue());
                jsonObject.put("MultipleValue", null);
                jsonObject.put("Type", null);
                jsonObject.put("Size", null);
                jsonObject.put("DisplayValue", null);
                // Example: the value "a.pdf,b.png" with FileNamelist [a.pdf, c.doc, b.png] and
                // SaveNamelist [s1, s2, s3] gives FileName [a.pdf, b.png] and SaveName [s1, s3]. A
                // name uploaded twice matches twice and is listed twice.
                if (formRowsModel.getFieldType().equals("Upload")) {
                    String s = formRowsModel.getValue();
                    String[] split = s.split(",");
                    JSONArray FileName = new JSONArray();
                    JSONArray SaveName = new JSONArray();
                    for (String names : split) {
                        for (int j = 0; j < FileNamelist.size(); j++) {
                            if (FileNamelist.get(j).equals(names)) {
                                FileName.put(FileNamelist.get(j));
                                SaveName.put(SaveNamelist.get(j));
                            }
                        }
                    }
                    jsonObject.put("FileName", FileName);
                    jsonObject.put("SaveName", SaveName);
                } else {
                    jsonObject.put("FileName", new JSONArray());
                    jsonObject.put("SaveName", new JSONArray());
                }

                formDataArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return formDataArray;
    }

    /**
     * Asks the server for the event entry forms of the user's company. The reply reaches
     * processFinish in its ReadEventEntryForm branch, which builds the fields for the form whose
     * id equals formID.
     */
    private void displayForms() {
        String endUrl = "/Api/ReadEventEntryForm?CompanyId=" + getEmployeeInfo().getCompanyId();
        Common.getConnectionDirectDataFrag(this, endUrl, false);
    }

    private RelativeLayout switchLayout;

    /**
     * The switch state decides which of the hourly and date-wise inputs valid() checks and which
     * kind of dates onSave sends, for types that allow both modes.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                hourlyLayout.setVisibility(View.VISIBLE);
                dateWiseLayout.setVisibility(View.GONE);
                entryDateLayout.setVisibility(View.VISIBLE);
                txtApplyEvent.setVisibility(View.VISIBLE);
            } else {
                dateWiseLayout.setVisibility(View.VISIBLE);
                hourlyLayout.setVisibility(View.GONE);
                entryDateLayout.setVisibility(View.GONE);
                txtApplyEvent.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Puts the placeholder first and then the loaded types into a new adapter. This needs
     * attendanceEventTypes to be filled and typeSpinner to be bound.
     */
    private void setSpinner() {
        List<IEventType> eventTypeList = new ArrayList<>();
        SELECT_EVENT_TYPE.setCategoryName("--SELECT--");
        SELECT_EVENT_TYPE.setDescription("");
        SELECT_EVENT_TYPE.setHasbalance(false);
        SELECT_EVENT_TYPE.setHourly(false);
        SELECT_EVENT_TYPE.setShortName("Select");
        SELECT_EVENT_TYPE.setEventName("--SELECT--");
        eventTypeList.add(0, SELECT_EVENT_TYPE);
        eventTypeList.addAll(attendanceEventTypes);
        eventTypesAdapter = new ArrayAdapter<IEventType>(getActivity(), R.layout.drop_down_selected_item, eventTypeList);
        eventTypesAdapter.setDropDownViewResource(R.layout.drop_down_item);
        typeSpinner.setAdapter(eventTypesAdapter);
        // With exactly one real type, index 1 is preselected so the user need not open the
        // spinner. The placeholder stays at index 0.
        if (attendanceEventTypes.size() == 1) {
            typeSpinner.setSelection(1);
        }
        typeSpinner.setOnItemSelectedListener(eventSelectedListener);
    }

    /**
     * Runs one sync task that refreshes the event types. Completion goes to onSyncCompleted and
     * failure to onSyncFailed, and both close the loading indicator opened here.
     */
    public void GetEventTypes() {
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };
        List<SyncTask> syncTaskList = new ArrayList<>();
        // getSyncTask yields an array, which Arrays.asList wraps before the list is filled.
        syncTaskList.addAll(Arrays.asList(new AttendanceEventService(getActivity()).getEventTypeSyncHelper().getSyncTask(getActivity(), sync, false)));
        Common.startLoading(getContext());
        sync.start(syncTaskList);
    }

    /**
     * No retry is made. The spinner stays unfilled and only the loading indicator closes.
     */
    private void onSyncFailed() {
        Common.A_closeConnection(getContext());
        CrystalLog.e("RequestEntryFragment", "Error occurred on data fetch from server");
    }

    private void onSyncCompleted() {
        // A sync that ends after the screen is gone (another category was chosen) has no view to fill.
        if (getActivity() == null) {
            return;
        }
        // Employee types come from the table the sync just refreshed. Manager types are fetched
        // from the server for the chosen associate.
        if (requestType == RequestType.Employee) {
            getEventTypesList(categoryId);
        }
        if (requestType == RequestType.Manager) {
            getTeamEventTypesList(associateId);
        }
        Common.A_closeConnection(getContext());
    }

    /**
     * Runs on each spinner selection, including the placeholder. It refreshes the form list, the
     * type details, the balance and which input panels and form button are shown.
     */
    public AdapterView.OnItemSelectedListener eventSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            eventType = eventTypesAdapter.getItem(position);
            // Starts the form-list fetch, whose reply reads eventType when it arrives.
            loadForms();
            // attendanceEventType is replaced only when the item has an id. Otherwise the
            // previously selected type's details stay in place.
            if (!StringUtil.isNullOrEmpty(eventType.getEventTypeId())) {
                AttendanceEventService attendanceEventService = new AttendanceEventService(getActivity());
                attendanceEventType = attendanceEventService.getAttendanceEventType(eventType.getEventTypeId());
            }
            // This is a reference comparison with the placeholder instance. On the placeholder, no
            // balance is requested and the loading indicator is closed.
            if (typeSpinner.getSelectedItem() != SELECT_EVENT_TYPE) {
                // The balance for today is always requested first. The branch below may request it
                // again for the picker dates, and since each reply rebuilds the table, the last
                // reply to arrive is what shows.
                eventBalanceService(attendanceEventType, DateTimeHelper.getTodayDate(), DateTimeHelper.getTodayDate());
            } else {
                Common.A_closeConnection(getContext());
            }
            // The placeholder test comes first, so getHasBalance is not called on a null
            // attendanceEventType when the placeholder is selected.
            if (typeSpinner.getSelectedItem() != SELECT_EVENT_TYPE && attendanceEventType.getHasBalance()) {
                if (attendanceEventType.getIsHourly()) {
                    eventBalanceService(attendanceEventType, editEntryDate.getDate(), editEntryDate.getDate());
                } else {
                    eventBalanceService(attendanceEventType, editStartDate.getDate(), editEndDate.getDate());
                }
            } else {
                txtApplyEvent.setVisibility(View.GONE);
                balanceLayout.setVisibility(View.GONE);
            }
            // There are four layout cases. With both flags, the switch appears and date-wise mode
            // shows first. With hourly only, the same layout is used. With date-wise only, there
            // is no switch. With neither, every input panel is hidden and valid() checks only the
            // type and the reason.
            if (attendanceEventType != null) {
                if (attendanceEventType.getIsHourly() && attendanceEventType.getIsDatewise()) {
                    switchLayout.setVisibility(View.VISIBLE);
                    entryDateLayout.setVisibility(View.GONE);
                    hourlyLayout.setVisibility(View.GONE);
                    dateWiseLayout.setVisibility(View.VISIBLE);
                    // A type that names a form stores its id and mandatory flag, gets a fresh
                    // dataID, clears the old fields and fetches the form. A type without a form
                    // blanks these values and hides the form button.
                    if (attendanceEventType.getFormId() != null) {
                        formID = attendanceEventType.getFormId();
                        formMandatory = attendanceEventType.getFormMandatory();
                        // A fresh UUID is made on every selection. Uploads send it as DataId, and
                        // onSave sends it with the form data.
                        dataID = UUID.randomUUID().toString();
                        form_button.setVisibility(View.VISIBLE);
                        allEds.clear();
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        displayForms();
                    } else {
                        formID = "";
                        formMandatory = false;
                        dataID = "";
                        allEds.clear();
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        form_button.setVisibility(View.GONE);
                    }
                } else if (attendanceEventType.getIsHourly()) {
                    switchLayout.setVisibility(View.VISIBLE);
                    entryDateLayout.setVisibility(View.GONE);
                    hourlyLayout.setVisibility(View.GONE);
                    dateWiseLayout.setVisibility(View.VISIBLE);
                    if (attendanceEventType.getFormId() != null) {
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        formID = attendanceEventType.getFormId();
                        formMandatory = attendanceEventType.getFormMandatory();
                        dataID = UUID.randomUUID().toString();
                        form_button.setVisibility(View.VISIBLE);
                        allEds.clear();
                        displayForms();
                    } else {
                        formID = "";
                        formMandatory = false;
                        dataID = "";
                        allEds.clear();
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        form_button.setVisibility(View.GONE);
                    }
                } else if (attendanceEventType.getIsDatewise()) {
                    dateWiseLayout.setVisibility(View.VISIBLE);
                    switchLayout.setVisibility(View.GONE);
                    entryDateLayout.setVisibility(View.GONE);
                    hourlyLayout.setVisibility(View.GONE);
                    if (attendanceEventType.getFormId() != null) {
                        formID = attendanceEventType.getFormId();
                        formMandatory = attendanceEventType.getFormMandatory();
                        dataID = UUID.randomUUID().toString();
                        form_button.setVisibility(View.VISIBLE);
                        allEds.clear();
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        displayForms();
                    } else {
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        allEds.clear();
                        formID = "";
                        formMandatory = false;
                        dataID = "";
                        form_button.setVisibility(View.GONE);
                    }
                } else {
                    // With neither flag set, no date or time panel is visible. onSave still sends
                    // date-wise keys, because isHourly is false here.
                    dateWiseLayout.setVisibility(View.GONE);
                    switchLayout.setVisibility(View.GONE);
                    entryDateLayout.setVisibility(View.GONE);
                    hourlyLayout.setVisibility(View.GONE);
                    if (attendanceEventType.getFormId() != null) {
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        formID = attendanceEventType.getFormId();
                        formMandatory = attendanceEventType.getFormMandatory();
                        dataID = UUID.randomUUID().toString();
                        form_button.setVisibility(View.VISIBLE);
                        allEds.clear();
                        displayForms();
                    } else {
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        formID = "";
                        formMandatory = false;
                        dataID = "";
                        allEds.clear();
                        form_button.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Both flags come from the last balance reply and are sent by onSave. They stay false until a
     * balance arrives.
     */
    private boolean includingWeekOff = false;
    private boolean includingHoliday = false;

    /**
     * The reply to applyEvent. It clears the progress dialog and shows the server message, and
     * pressing OK leaves the screen through closeFragment.
     */
    @Override
    public void onSuccess(String methodName, SuccessJsonDataModel jsonDataModel) {
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The dialog title is the category name of the first loaded event type, whichever type was
        // applied.
        DialogHelper.showDialog(getActivity(), attendanceEventTypes.get(0).getCategoryName(), jsonDataModel.getMessage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                closeFragment();
            }
        });
    }

    /**
     * A 503 opens the maintenance screen. In every case the progress dialog is dismissed and, if
     * still attached, a dialog shows methodName as its message.
     */
    @Override
    public void onError(String methodName, int statusCode) {
        requestCompleted = true;
        if (statusCode == 503) {
            Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
            startActivity(intent);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (getActivity() == null) {
            return;
        }
        DialogHelper.showDialog(getActivity(), attendanceEventTypes.get(0).getCategoryName(), methodName);
    }


    private void onCancel() {
        closeFragment();
    }

    /**
     * Leaves through the activity's back handling, the same path the toolbar arrow uses.
     */
    private void closeFragment() {
        getActivity().onBackPressed();
    }

    /**
     * Builds the request JSON from the widgets and sends it when the network is up. Nothing is
     * built or sent if valid() fails or a mandatory form was not saved.
     */
    private void onSave(JSONArray formDataJsonArray, String Dataid) {
        if (!valid()) {
            return;
        }
        Date fromDate = editStartDate.getDate();
        Date toDate = editEndDate.getDate();
        Date fromTime = editStartTime.getTime();
        Date toTime = editEndTime.getTime();
        Date entryDate = editEntryDate.getDate();
        DayTypeEnum fromDateType = (DayTypeEnum) spinnerStartDateType.getSelectedItem();
        DayTypeEnum toDateType = (DayTypeEnum) spinnerEndDateType.getSelectedItem();
        IEventType eventType = (IEventType) typeSpinner.getSelectedItem();
        String reason = editReason.getText().toString().trim();
        requestCompleted = false;
        JSONObject jsonObject = new JSONObject();
        boolean isHourly;
        // For a type that allows both modes, the switch picks the mode. Otherwise the type's own
        // hourly flag decides.
        if (eventType.getIsHourly() && eventType.getIsDatewise()) {
            isHourly = isHourlySwitch.isChecked();
        } else {
            isHourly = eventType.getIsHourly();
        }
        try {
            jsonObject.put("EventTypeId", eventType.getEventTypeId());
            jsonObject.put("IsHourly", isHourly);
            // Hourly requests send the start and end times plus the entry date. Date-wise requests
            // send both dates with their day-type keys.
            if (isHourly) {
                jsonObject.put("FromDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(fromTime));
                jsonObject.put("ToDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(toTime));
                jsonObject.put("EntryDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(entryDate));
            } else {
                jsonObject.put("FromDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(fromDate));
                jsonObject.put("FromDayType", fromDateType.getKey());
                jsonObject.put("ToDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(toDate));
                jsonObject.put("ToDayType", toDateType.getKey());
            }
            jsonObject.put("Reason", reason);
            jsonObject.put("IncludingWeekOff", includingWeekOff);
            jsonObject.put("IncludingHoliday", includingHoliday);
            jsonObject.put("EntryVia", "B7070B19-8CCC-45CC-B759-CBCF7F123F59");
            // Both keys start with the logged-in user's id. For a Manager request, only
            // AssociateId is overwritten with the chosen associate below.
            jsonObject.put("AssociateId", getEmployeeInfo().getAssociateId());
            jsonObject.put("Associate", getEmployeeInfo().getAssociateId());

            if (formDataJsonArray != null) {
                jsonObject.put("FormId", formID);
                jsonObject.put("DataId", Dataid);
                jsonObject.put("FormData", formDataJsonArray);
            }

            // A mandatory form that was never saved stops here with a toast, after valid() has
            // passed and before anything is sent.
            if (formMandatory) {
                if (formDataJsonArray == null) {
                    showToast("Form is mandatory. Please fill out the form.");
                    return;
                } else {
                    jsonObject.put("FormId", formID);
                    jsonObject.put("DataId", Dataid);
                    jsonObject.put("FormData", formDataJsonArray);
                }
            } else {
                if (formDataJsonArray != null) {
                    jsonObject.put("FormId", formID);
                    jsonObject.put("DataId", Dataid);
                    jsonObject.put("FormData", formDataJsonArray);
                }
            }

            if (requestType == RequestType.Manager) {
                jsonObject.put("AssociateId", associateId);
            }

        } catch (JSONException e) {
            CrystalLog.e(TAG, e.getMessage());
        }

        // Without a network, only a toast is shown and applyEvent is not called.
        if (ConnectionUtil.isNetworkConnected(getActivity())) {
            empEventService.applyEvent(jsonObject, requestType, this);
        } else {
            Toast.makeText(getActivity(), "No internet connection available!", Toast.LENGTH_LONG).show();
        }

        // applyEvent may report back before it returns. In that case requestCompleted is already
        // true and no dialog is opened.
        if (!requestCompleted && progressDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The final argument makes the dialog non-cancelable, so it stays until onSuccess
                // or onError dismisses it.
                progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void sendNotification(final String token, final Date fromDate, final DayTypeEnum
            fromDateType, final Date toDate, final DayTypeEnum toDateType, final Date startTime,
                                  final Date endTime, final Date entryDate, final boolean
                                          isHourly, final String reason, final IEventType eventType) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONObject mainObject = new JSONObject();
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("GcmType", "TimeAttendance.EventEntryApproval");
                    dataObject.put("UserId", "1");
                    JsonObject object = new JsonObject();
                    object.addProperty("$type", "ApiApprovalEventEntry");
                    object.addProperty("AssociateId", getEmployeeInfo().getAssociateId());
                    object.addProperty("AssociateName", getEmployeeInfo().getAssociateName());
                    object.addProperty("EventTypeId", eventType.getEventTypeId());
                    object.addProperty("IsHourly", isHourly);
                    if (isHourly) {
                        object.addProperty("FromDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startTime));
                        object.addProperty("ToDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endTime));
                        object.addProperty("EntryDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(entryDate));
                    } else {
                        object.addProperty("FromDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(fromDate));
                        object.addProperty("FromDayType", fromDateType.getKey());
                        object.addProperty("ToDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(toDate));
                        object.addProperty("ToDayType", toDateType.getKey());
                    }
                    object.addProperty("Reason", reason);
                    object.addProperty("IncludingWeekOff", includingWeekOff);
                    object.addProperty("IncludingHoliday", includingHoliday);
                    object.addProperty("EntryVia", "B7070B19-8CCC-45CC-B759-CBCF7F123F59");
                    object.addProperty("ApprovalId", UUID.randomUUID().toString());
                    String compress = CompressionHelper.compress(new Gson().toJson(object));
                    dataObject.put("data", compress);
                    mainObject.put("data", dataObject);
                    mainObject.put("to", token);
                    RequestBody body = RequestBody.create(JSON, mainObject.toString());
                    Request request = new Request.Builder()
                            .header("Authorization", "key=<FCM_SERVER_KEY>")
                            .url("https://fcm.googleapis.com/fcm/send")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    String s = response.body().string();
                    Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                } catch (Exception exp) {
                    CrystalLog.e(TAG, exp.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Runs the checks in a fixed order and shows a toast for the first one that fails. Most checks
     * apply only while their panel is visible, so hidden inputs are never checked.
     */
    protected boolean valid() {
        Date entryDate = editEntryDate.getDate();
        Date fromDate = editStartDate.getDate();
        Date toDate = editEndDate.getDate();
        Date fromTime = editStartTime.getTime();
        Date toTime = editEndTime.getTime();
        DayTypeEnum fromDateType = (DayTypeEnum) spinnerStartDateType.getSelectedItem();
        DayTypeEnum toDateType = (DayTypeEnum) spinnerEndDateType.getSelectedItem();
        IEventType eventType = (IEventType) typeSpinner.getSelectedItem();
        String reason = editReason.getText().toString().trim();

        // Applies only while the type row is visible. The placeholder counts as no choice.
        if (typeLayout.getVisibility() == View.VISIBLE && eventType.equals(SELECT_EVENT_TYPE)) {
            showToast(getString(R.string.select_leave_type));
            return false;
        } else if ((dateWiseLayout.getVisibility() == View.VISIBLE) && fromDate == null) {
            showToast(getString(R.string.enter_from_date));
            return false;
        } else if ((dateWiseLayout.getVisibility() == View.VISIBLE) && toDate == null) {
            showToast(getString(R.string.enter_to_date));
            return false;
        } else if ((dateWiseLayout.getVisibility() == View.VISIBLE) && fromDate.after(toDate)) {
            // The same day passes this check, because after() is false for equal dates. Same-day
            // pairs are checked against the day-type rules below.
            showToast(getString(R.string.from_date_less_to_date));
            return false;
        } else if ((entryDateLayout.getVisibility() == View.VISIBLE) && entryDate == null) {
            showToast(getString(R.string.enter_entry_date));
            return false;
        } else if ((hourlyLayout.getVisibility() == View.VISIBLE) && fromTime == null) {
            showToast(getString(R.string.enter_start_time));
            return false;
        } else if ((hourlyLayout.getVisibility() == View.VISIBLE) && toTime == null) {
            showToast(getString(R.string.enter_end_time));
            return false;
        } else if ((dateWiseLayout.getVisibility() == View.VISIBLE) &&
                (fromDateType == DayTypeEnum.FULL_DAY && toDateType == DayTypeEnum.FIRST_HALF ||
                        fromDateType == DayTypeEnum.FULL_DAY && toDateType == DayTypeEnum.SECOND_HALF)
                && fromDate.equals(toDate)) {
            // When both dates are equal, a mixed pair of FULL_DAY, FIRST_HALF and SECOND_HALF is
            // rejected. For example, FIRST_HALF to SECOND_HALF on one day fails, FIRST_HALF to
            // FIRST_HALF passes, and any pair passes when the dates differ.
            showToast(getString(R.string.invalid_date));
            return false;
        } else if ((dateWiseLayout.getVisibility() == View.VISIBLE) &&
                (fromDateType == DayTypeEnum.FIRST_HALF && toDateType == DayTypeEnum.FULL_DAY ||
                        fromDateType == DayTypeEnum.FIRST_HALF && toDateType == DayTypeEnum.SECOND_HALF)
                && (fromDate.equals(toDate))) {
            showToast(getString(R.string.invalid_date));
            return false;
        } else if ((dateWiseLayout.getVisibility() == View.VISIBLE) &&
                (fromDateType == DayTypeEnum.SECOND_HALF && toDateType == DayTypeEnum.FIRST_HALF ||
                        fromDateType == DayTypeEnum.SECOND_HALF && toDateType == DayTypeEnum.FULL_DAY)
                && (fromDate.equals(toDate))) {
            showToast(getString(R.string.invalid_date));
            return false;
        } else if (StringUtil.isNullOrEmpty(reason)) {
            // A reason is required in every mode, and whitespace alone counts as empty because the
            // text is trimmed.
            showToast("Enter reason");
            return false;
        }
        return true;
    }

    /**
     * Does nothing once the fragment is detached, so late callbacks cannot raise toasts against a
     * missing activity.
     */
    private void showToast(String msg) {
        FragmentActivity context = getActivity();
        if (context != null) {
            Util.showToast(context, msg, Toast.LENGTH_SHORT);
        }
    }

    private List<IEventType> attendanceEventTypes = new ArrayList<>();

    private void getEventTypesList(String categoryId) {
        // Only rows of this category that are applicable, not deleted and allowed to be added are
        // listed, ordered by event name.
        attendanceEventTypes = new ArrayList<IEventType>(DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, ApiAttendanceEventType.class)
                .getList("CategoryId = ? AND IsApplicable = 1 AND IsDeleted = 0 AND AllowAdd = 1",
                        new String[]{categoryId}, "EventName ASC", null));
        setSpinner();
    }

    /**
     * Manager mode asks the server for the associate's event types. On success the returned object
     * is cast to the list and the spinner is built. On error the spinner is never built.
     */
    private void getTeamEventTypesList(int associateId) {
        ApiAttendanceTeamEntryEventService service = new ApiAttendanceTeamEntryEventService(getActivity());
        service.GetEventTypes(associateId,
                new RequestCompletedListenerWrapper<>(
                        getActivity(),
                        new RequestListener<Object>() {
                            @Override
                            public void onSuccess(String methodName, Object jsonDataModel) {
                                attendanceEventTypes = (List<IEventType>) jsonDataModel;
                                setSpinner();
                            }

                            @Override
                            public void onError(String methodName, int statusCode) {
                                // A 503 opens the maintenance screen.
                                if (statusCode == 503) {
                                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                                    startActivity(intent);
                                }
                                // isAdded is checked first because getString needs an attached
                                // fragment. A 403 status or the forbidden message makes
                                // Common.NewCookie run.
                                if ((isAdded() && methodName.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                                    Common.NewCookie(getActivity());
                                }
                            }
                        }));
    }

    /**
     * Gets each balance reply. It stores the week-off and holiday flags, decides whether to show
     * the balance table or the allowed time window, and rebuilds the balance rows.
     */
    RequestListener<AttendanceEventBalance> getEventBalanceListener = new RequestListener<AttendanceEventBalance>() {
        @Override
        public void onSuccess(String methodName, AttendanceEventBalance jsonDataModel) {
            // The loading indicator closes before the attachment check, so it closes even when the
            // screen is gone.
            Common.A_closeConnection(getContext());
            // A reply that comes after the screen has closed (the request was saved) has no view to fill.
            if (!isAdded()) {
                return;
            }
            eventBalance = jsonDataModel;
            if (eventBalance != null) {
                includingWeekOff = eventBalance.isShowIncludingWeekOff();
                includingHoliday = eventBalance.isShowIncludingHoliday();
                // In date-wise mode only the balance table is shown. In hourly mode, or for types
                // that are hourly only, the time window from the shift start to the shift end is
                // shown as well.
                if (!isHourlySwitch.isChecked() && attendanceEventType.getIsDatewise()) {
                    if (eventBalance.isHasBalance()) {
                        balanceLayout.setVisibility(View.VISIBLE);
                        txtApplyEvent.setVisibility(View.GONE);
                    } else {
                        balanceLayout.setVisibility(View.GONE);
                    }

                } else {
                    if (eventBalance.isHasBalance()) {
                        balanceLayout.setVisibility(View.VISIBLE);
                    } else {
                        balanceLayout.setVisibility(View.GONE);
                    }
                    txtApplyEvent.setVisibility(View.VISIBLE);
                    txtApplyEvent.setText("Event Can be applied from " + DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(eventBalance.getShiftStart()) + " to " + DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(eventBalance.getShiftEnd()));
                }
                // Clears the old rows first, so each reply fully replaces the table. For example,
                // two balances give rows 0 and 1 followed by a totals row at index 2.
                evBalDynamicParent.removeAllViews();
                if (eventBalance.isHasBalance()) {
                    for (int i = 0; i < eventBalance.getBalances().size(); i++) {
                        createBalanceView(i, eventBalance.getBalances().get(i));
                    }
                    createBalanceView(eventBalance.getBalances().size(), eventBalance.getBalanceTotal());
                }
            }
        }

        @Override
        public void onError(String methodName, int statusCode) {
            if (statusCode == 503) {
                Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }
            Common.A_closeConnection(getContext());
        }
    };

    /**
     * Does nothing until a type has been looked up. It uses the caller's type argument, and sends
     * the user's own id in Employee mode or the chosen associate's id in Manager mode.
     */
    private void eventBalanceService(ApiAttendanceEventType attendanceEventType, Date startDate, Date endDare) {
        if (requestType == RequestType.Employee && this.attendanceEventType != null) {
            empEventService.getApiEventBalanceData(requestType, attendanceEventType.getEventTypeId(), attendanceEventType.getIsHourly(), startDate, endDare, getEmployeeInfo().getAssociateId(), getEventBalanceListener);
        }
        if (requestType == RequestType.Manager && this.attendanceEventType != null) {
            empEventService.getApiEventBalanceData(requestType, attendanceEventType.getEventTypeId(), attendanceEventType.getIsHourly(), startDate, endDare, associateId, getEventBalanceListener);
        }
    }

    /**
     * Inflates one table row for a balance period, where positon picks the role. Row 0 also shows
     * the header, rows below the count of balances show the period, and positon equal to the count
     * is the totals row. The row reads eventBalance to find that count.
     */
    private void createBalanceView(int positon, ApiEventBalanceInfo apiEventBalanceInfo) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.table_layout, null);
        TableRow header, header1, totalLayout, contentPanel;
        TextView title, txtDate, daysOpening, countOpening, daysUsed, countUsed, daysBal, countBal, totDaysOpening, totCountOpening,
                totDaysUsed, totCountUsed, totDaysBal, totCountBal;

        title = view.findViewById(R.id.title);
        header = view.findViewById(R.id.header);
        header1 = view.findViewById(R.id.header1);
        totalLayout = view.findViewById(R.id.totalLayout);
        contentPanel = view.findViewById(R.id.contentPanel);
        View dividerView1 = view.findViewById(R.id.dividerView1);
        View dividerView2 = view.findViewById(R.id.dividerView2);

        // Only the first row shows the column headers and the first divider.
        if (positon == 0) {
            header.setVisibility(View.VISIBLE);
            header1.setVisibility(View.VISIBLE);
            dividerView1.setVisibility(View.VISIBLE);
        }
        // The period content is made visible only for real balance rows, not for the totals row.
        if (positon != eventBalance.getBalances().size()) {
            contentPanel.setVisibility(View.VISIBLE);
        }
        txtDate = view.findViewById(R.id.txtDate);
        daysOpening = view.findViewById(R.id.days_opening);
        daysBal = view.findViewById(R.id.days_bal);
        daysUsed = view.findViewById(R.id.days_used);
        countOpening = view.findViewById(R.id.count_opening);
        countUsed = view.findViewById(R.id.count_used);
        countBal = view.findViewById(R.id.count_bal);
        totDaysOpening = view.findViewById(R.id.tot_days_opening);
        totDaysUsed = view.findViewById(R.id.tot_days_used);
        totDaysBal = view.findViewById(R.id.tot_days_bal);
        totCountOpening = view.findViewById(R.id.tot_count_opening);
        totCountUsed = view.findViewById(R.id.tot_count_used);
        totCountBal = view.findViewById(R.id.tot_count_bal);

        // The date range is shown only when both ends are present. An expired range gets a red
        // "(Expired)" suffix through Html.
        if ((apiEventBalanceInfo.getFromDate() != null) && (apiEventBalanceInfo.getToDate() != null)) {
            if (!apiEventBalanceInfo.isExpired()) {
                txtDate.setText(DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getFromDate()) + "-" + "\n" + DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getToDate()));
            } else {
                txtDate.setText(Html.fromHtml(DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getFromDate()) + "-" + "\n" + DateTimeHelper.DATE_FORMAT.format(apiEventBalanceInfo.getToDate()) + "<font color='red'> (Expired)</font>"));
            }
        }

        // Date-wise types show days through the locale's NumberFormat. Other types relabel the
        // title as "Hours" and format the minute counts as hours and minutes.
        if (attendanceEventType.getIsDatewise()) {
            daysOpening.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getOpeningDays()));

            // An expired period shows a zero balance, whatever the server sent.
            if (!apiEventBalanceInfo.isExpired()) {
                daysBal.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getBalanceDays()));
            } else {
                daysBal.setText(DateTimeHelper.formatHoursAndMinutes(0));
            }

            daysUsed.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getUsedDays()));
        } else {
            title.setText("Hours");
            daysOpening.setText(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getOpeningMins()));

            if (!apiEventBalanceInfo.isExpired()) {
                daysBal.setText(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getBalanceMins()));
            } else {
                daysBal.setText(DateTimeHelper.formatHoursAndMinutes(0));
            }

            daysUsed.setText(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getUsedMins()));
        }

        // The totals row fills the total columns from getBalanceTotal in the same units as the
        // rows above, and it always shows the three counts.
        if (positon == eventBalance.getBalances().size()) {
            totalLayout.setVisibility(View.VISIBLE);
            dividerView2.setVisibility(View.VISIBLE);
            if (attendanceEventType.getIsDatewise()) {
                totDaysOpening.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getOpeningDays()));
                totDaysUsed.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getUsedDays()));
                totDaysBal.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getBalanceDays()));
            } else {
                totDaysOpening.setText(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getOpeningMins()));
                totDaysUsed.setText(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getUsedMins()));
                totDaysBal.setText(DateTimeHelper.formatHoursAndMinutes(apiEventBalanceInfo.getBalanceMins()));
            }
            totCountOpening.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getCount()));
            totCountUsed.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getUsedCount()));
            totCountBal.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getBalanceCount()));
        }

        // Count columns are filled only when the count is nonzero. Otherwise they keep whatever
        // the layout shows by default.
        if (apiEventBalanceInfo.getCount() != 0.0) {
            countOpening.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getCount()));
            countUsed.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getUsedCount()));
            countBal.setText(NumberFormat.getInstance().format(apiEventBalanceInfo.getBalanceCount()));
        }
        evBalDynamicParent.addView(view);
    }

    /**
     * Opens a new database helper on each call and returns the first ApiMyInfo row. It returns
     * null when the table is empty or the read throws, and the helper is closed in every case.
     */
    private ApiMyInfo getEmployeeInfo() {

        DataSetHelper<WalletDatabase> helper = null;
        ApiMyInfo mApiMyInfo = null;
        try {
            helper = WalletDatabase.getHelper(getActivity());
            List<ApiMyInfo> myInfoList = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            // Only the first row counts, because the table is treated as a single-row profile of
            // the signed-in user.
            if (myInfoList != null && myInfoList.size() >= 1) {
                mApiMyInfo = myInfoList.get(0);
            }
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + ex);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }

        return mApiMyInfo;
    }

    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.Please_wait),
                getString(R.string.Please_wait), true, true);

        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Writes the picked month into the current field with two spaces before the year. Example:
     * monthSelected 2 gives the third entry of getMonths(), March in English, followed by the
     * year.
     */
    private void updateViews() {
        String monthString = new DateFormatSymbols().getMonths()[monthSelected];
        allEds.get(EdtPosition).setText(String.format("%s  %s", monthString, yearSelected));
    }

    /**
     * Builds the picker with no date limits. The title is "Custom Dialog" when requested and null
     * otherwise. Before the first pick, the month and year passed in are both 0.
     */
    private MonthYearPickerDialogFragment createDialog(boolean isCustomTitle) {
        String customTitle = null;

        if (isCustomTitle) {
            customTitle = "Custom Dialog";
        }

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, customTitle);
    }

    private MonthYearPickerDialogFragment createDialogWithRanges(boolean isCustomTitle) {
        String customTitle = null;

        if (isCustomTitle) {
            customTitle = " Custom title";
        }

        // Using this we can set the min and max date
        Calendar tempCal = Calendar.getInstance();

        // Setting min date
        tempCal.clear();
        // clear() before each set() zeroes the time fields, so the bounds are midnight values and
        // do not carry the current time.
        tempCal.set(2010, Calendar.JANUARY, 1);
        long minDate = tempCal.getTimeInMillis();

        // Setting max date
        tempCal.clear();
        tempCal.set(currentYear, Calendar.DECEMBER, 31);
        long maxDate = tempCal.getTimeInMillis();

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, minDate,
                maxDate, customTitle);
    }

    /**
     * The pick flows through onDateSet into monthSelected and yearSelected, and then updateViews
     * writes it into allEds at EdtPosition.
     */
    private void displayMonthYearPickerDialogFragment(boolean hasRanges, boolean isCustomTitle) {
        MonthYearPickerDialogFragment dialogFragment;

        if (hasRanges) {
            dialogFragment = createDialogWithRanges(isCustomTitle);
        } else {
            dialogFragment = createDialog(isCustomTitle);
        }

        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                monthSelected = monthOfYear;
                yearSelected = year;
                updateViews();
            }
        });

        dialogFragment.show(getFragmentManager(), null);
    }

    private void openAttachmentPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(
                Intent.createChooser(intent, "Select File"),
                REQUEST_ATTACHMENTS
        );
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adds one label and one EditText to the form container and appends the same index to all
     * three parallel lists. poistion must equal that index, which the loop in processFinish
     * ensures by building fields in order after clearing allEds.
     */
    private void MakeFields(String formid, String FieldType, String shortName, String fieldId, int poistion, String
            Mandatory) {
        TextView txt = new TextView(getContext());
        // The literal text "null" from the server shows as the hint "Empty" instead of a label.
        if ((!shortName.equals(null) && !shortName.equals("null"))) {
            txt.setText(shortName);
        } else {
            txt.setHint("Empty");
        }
        // The shared editText field is replaced on every call. The listeners below capture
        // poistion, not this field.
        editText = new EditText(getContext());
        editText.setBackgroundResource(R.drawable.edittext_drawable);
        editText.setPadding(10, 15, 15, 10);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // poistion is the index this EditText gets in allEds, because ShotNameList,
                // Fieldid and allEds are appended together below. That only holds if allEds was
                // empty when the form was built, which is why every caller clears allEds before
                // displayForms. Every picker and dialog result is written to
                // allEds.get(EdtPosition), so it lands in the field that was focused or clicked
                // last; an upload's result goes to the field it was picked for.
                EdtPosition = poistion;
                // The first focus opens the matching picker. Date, MonthYear, Upload and Time
                // fields then turn non-focusable, so later taps go through the click listener
                // only.
                if (FieldType.equals("Date")) {
                    allEds.get(EdtPosition).setFocusable(false);
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Picker months are zero-based, hence the +1, and nothing is
                                    // zero-padded. Day 5 of month index 2 becomes "5/3/" followed
                                    // by the year.
                                    allEds.get(EdtPosition).setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                } else if (FieldType.equals("MonthYear")) {
                    allEds.get(EdtPosition).setFocusable(false);
                    displayMonthYearPickerDialogFragment(false, false);
                } else if (FieldType.equals("Associate")) {
                    // Asks for the company's associate list. processFinish opens the associate
                    // chooser, which writes the picked name into this field.
                    String endUrl = "/Modules/EIP/EmployeeDirectoryApi/Associates?CompanyId=" + getEmployeeInfo().getCompanyId();
                    Common.getConnectionDirectDataFrag(RequestEntryFragment.this, endUrl, false);

                } else if (FieldType.equals("YesNo")) {
                    // YesNo fields open a two-item dropdown, and DataAdapter writes the chosen
                    // word into the field.
                    List<String> Items = new ArrayList<>();
                    Items.add("Yes");
                    Items.add("No");
                    alert_dialog(Items);

                } else if (FieldType.equals("Number")) {
                    // The input type changes only once focus arrives, so it governs typing from
                    // then on.
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (FieldType.equals("Upload")) {
                    allEds.get(EdtPosition).setFocusable(false);
                } else if (FieldType.equals("PhoneNumber")) {
                    // setMaxLines limits lines, not characters. The ten-character rule lives in
                    // the form panel's Save.
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_PHONE);
                    allEds.get(EdtPosition).setMaxLines(10);
                } else if (FieldType.equals("Email")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (FieldType.equals("Time")) {
                    allEds.get(EdtPosition).setFocusable(false);
                    final Calendar c = Calendar.getInstance();
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The minute is not zero-padded and the hour is 0 to 23, although the
                            // dialog itself uses 12-hour mode. For example, 2:05 pm becomes
                            // "14:5".
                            allEds.get(EdtPosition).setText(hourOfDay + ":" + minute);
                        }
                    }, mHour, mMinute, false);
                    dialog.show();
                } else {
                    // Any other type fetches its option list. processFinish shows the options in
                    // the checkbox dialog, which writes the choice here.
                    String endUrl = "/Api/ReadFormFieldByFieldId?FormId=" + formid + "&FieldId=" + fieldId;
                    Common.getConnectionDirectDataFrag(RequestEntryFragment.this, endUrl, false);
                }
            }
        });

        // Repeats the focus dispatch for taps. The one difference is that Upload opens the photo
        // or file chooser here, and only on a tap.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EdtPosition = poistion;
                if (FieldType.equals("Date")) {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    allEds.get(EdtPosition).setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                } else if (FieldType.equals("MonthYear")) {
                    displayMonthYearPickerDialogFragment(false, false);
                } else if (FieldType.equals("Associate")) {
                    String endUrl = "/Modules/EIP/EmployeeDirectoryApi/Associates?CompanyId=" + getEmployeeInfo().getCompanyId();
                    Common.getConnectionDirectDataFrag(RequestEntryFragment.this, endUrl, false);

                } else if (FieldType.equals("YesNo")) {
                    List<String> Items = new ArrayList<>();
                    Items.add("Yes");
                    Items.add("No");
                    alert_dialog(Items);

                } else if (FieldType.equals("Number")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (FieldType.equals("Upload")) {
                    showImagePickerDialog();
                } else if (FieldType.equals("PhoneNumber")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_PHONE);
                    allEds.get(EdtPosition).setMaxLines(10);
                } else if (FieldType.equals("Email")) {
                    allEds.get(EdtPosition).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (FieldType.equals("Time")) {
                    final Calendar c = Calendar.getInstance();
                    mHour = c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                    TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            allEds.get(EdtPosition).setText(hourOfDay + ":" + minute);
                        }
                    }, mHour, mMinute, false);
                    dialog.show();
                } else {
                    String endUrl = "/Api/ReadFormFieldByFieldId?FormId=" + formid + "&FieldId=" + fieldId;
                    Common.getConnectionDirectDataFrag(RequestEntryFragment.this, endUrl, false);
                }
            }
        });
        ShotNameList.add(shortName);
        Fieldid.add(fieldId);
        // The tag carries the server's Mandatory string. The form panel's Save compares it with
        // "true".
        editText.setTag(Mandatory);
        allEds.add(editText);
        event_form_container.addView(txt);
        event_form_container.addView(editText);

    }

    /**
     * The option index picks the path. Index 0 checks the camera permission and opens the camera,
     * index 1 checks storage access and opens the document picker, and index 2 just closes the
     * dialog.
     */
    private void showImagePickerDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Select Option");

        String[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // Take Photo
                        checkPermissionsAndPickFiles(); // Opens the camera
                        break;
                    case 1: // Choose from Gallery
                        checkPermissions(); // Opens the file picker
                        break;
                    case 2: // Cancel
                        dialog.dismiss();
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * The check depends on the API level. Android 13 and later need the image and video media
     * permissions, Android 11 and 12 need all-files access, and older versions need
     * READ_EXTERNAL_STORAGE. pickFile runs at once only when access is already held.
     */
    private void checkPermissions() {

        // Permission requests here use REQUEST_PERMISSION_CODE, which onRequestPermissionsResult
        // does not act on. After a grant, the picker opens the next time this option is chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            // Runtime permission for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                // Permissions are granted, proceed to file picker
                pickFile();
            } else {
                // Request the necessary permissions
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                        REQUEST_PERMISSION_CODE
                );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Opens the system screen for all-files access. onActivityResult does not act on this
            // request code, so the picker opens only on a later choice.
            if (!Environment.isExternalStorageManager()) {
                // Request MANAGE_EXTERNAL_STORAGE permission for Android 11+
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                pickFile();
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request READ_EXTERNAL_STORAGE permission for Android 10 and below
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_CODE
                );
            } else {
                pickFile();
            }
        }
    }

    /**
     * Opens the system document picker with multi-select. The result reaches onActivityResult
     * under REQUEST_FILE_PICKER.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Files"), REQUEST_FILE_PICKER);
    }

    /**
     * Handles every reply to a direct URL call. Independent ifs match the URL path in methodName,
     * so one reply could trigger more than one branch. A 503 opens the maintenance screen, and any
     * other failure just closes the loading indicator.
     */
    @Override
    public void processFinish(String methodName, int statusCode, String jsonData) {
        CrystalLog.d("ProcessFinish - > ", "methodName - >" + methodName + " statusCode - > " + statusCode + "  jsonData - > " + jsonData);
        if (statusCode == 200) {
            if (methodName.contains("/Api/ReadEventEntryForm?")) {
                try {
                    JSONObject object1 = new JSONObject(jsonData);
                    String data = object1.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // The old fields are cleared only when the reply has forms. An empty reply
                    // shows a toast and leaves the previous fields in place.
                    if (jsonArray.length() > 0) {
                        event_form_container.removeAllViews();
                        ShotNameList.clear();
                        allEds.clear();
                        List<FormDataModel> formDataModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // FormName is overwritten for every form in the reply, so it ends up
                            // holding the last form's name, not necessarily the matched one's.
                            FormName = jsonObject.getString("FormName");
                            String formId = jsonObject.getString("FormId");
                            String Fields = jsonObject.getString("Fields");
                            // Only the form whose id equals the selected type's formID is used.
                            // Its Fields text is kept in ds for the form panel's Save.
                            if (formId.equals(formID)) {
                                ds = jsonObject.getString("Fields");
                                JSONArray json = new JSONArray(Fields);
                                for (int j = 0; j < json.length(); j++) {
                                    JSONObject jsonObject1 = (JSONObject) json.get(j);
                                    String FieldType = jsonObject1.getString("FieldType");
                                    String Name = jsonObject1.getString("ShortName");
                                    jsonObject1.getString("LongName");
                                    String Fieldid = jsonObject1.getString("FieldId");
                                    String Mandatory = jsonObject1.getString("Mandatory");
                                    // Only Upload, Date, Email, PhoneNumber, Number, Text and
                                    // MonthYear get an EditText. Guid fields are added back by the
                                    // form panel's Save, and other types are left out.
                                    if (!FieldType.equals("Guid")) {
                                        if (FieldType.equals("Upload") || FieldType.equals("Date") || FieldType.equals("Email")
                                                || FieldType.equals("PhoneNumber") || FieldType.equals("Number") ||
                                                FieldType.equals("Text") || FieldType.equals("MonthYear")) {
                                            FormDataModel formDataModel = new FormDataModel();
                                            formDataModel.setFieldId(Fieldid);
                                            formDataModel.setFieldType(FieldType);
                                            formDataModel.setShortName(Name);
                                            formDataModel.setMandatory(Mandatory);
                                            formDataModel.setFormID(formID);
                                            formDataModelList.add(formDataModel);
                                        }
                                    }
                                }
                            }

                        }
                        // k is passed as the position. Because allEds was just cleared, k matches
                        // each EditText's index in allEds.
                        for (int k = 0; k < formDataModelList.size(); k++) {
                            MakeFields(formDataModelList.get(k).getFormID(), formDataModelList.get(k).getFieldType(), formDataModelList.get(k).getShortName(),
                                    formDataModelList.get(k).getFieldId(), k, formDataModelList.get(k).getMandatory());
                        }
                    } else {
                        Toast.makeText(getContext(), "Form not exist", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    CrystalLog.e(TAG, "FormFragment -> " + e.getMessage());
                }
            }
            // Reads the option list of one field. The first attempt treats "data" as an array and
            // reads its first element, and the catch retries with "data" as a single object.
            if (methodName.contains("/Api/ReadFormFieldByFieldId?")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONArray jsonArray1 = jsonObject.getJSONArray("data").getJSONObject(0).getJSONArray("FieldData");
                    List<DataModel> dataModelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        String FieldId_ = jsonObject2.getString("FieldDataId_");
                        String Data = jsonObject2.getString("Data");
                        DataModel dataModel = new DataModel();
                        dataModel.setData(Data);
                        dataModel.setID(FieldId_);
                        dataModelList.add(dataModel);
                    }
                    if (dataModelList.size() > 0) {
                        // An empty option list opens no dialog.
                        checkbox_alertdialog(dataModelList);
                    }
                } catch (Exception e) {
                    // "data" may come as a single object instead of an array
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        JSONArray jsonArray1 = jsonObject.getJSONObject("data").getJSONArray("FieldData");
                        List<DataModel> dataModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                            String FieldId_ = jsonObject2.getString("FieldDataId_");
                            String Data = jsonObject2.getString("Data");
                            DataModel dataModel = new DataModel();
                            dataModel.setData(Data);
                            dataModel.setID(FieldId_);
                            dataModelList.add(dataModel);
                        }
                        if (dataModelList.size() > 0) {
                            checkbox_alertdialog(dataModelList);
                        }

                    } catch (Exception ex) {
                        CrystalLog.e("ReadFormFieldByFieldId", "error ->" + ex);
                    }
                }
            }

            // Stores the id of the associate chosen in the associate dialog. The field itself
            // already shows the name, written when the row was tapped.
            if (methodName.contains("/Modules/EIP/EmployeeDirectoryApi/AssociateDetails?")) {
                try {
                    JSONObject object1 = new JSONObject(jsonData);
                    String data = object1.getString("data");
                    JSONObject object = new JSONObject(data);
                    String Associateid = object.getString("Associateid");
                    Form_Associate = Associateid;
                } catch (Exception e) {
                    CrystalLog.e("AssociateDetails", "error ->" + e);
                }
            }
            // Lists the company's associates with the code as ID and the name as Data. A parse
            // failure closes the loading indicator and logs.
            if (methodName.contains("/Modules/EIP/EmployeeDirectoryApi/Associates?")) {
                try {
                    List<DataModel> models = new ArrayList<>();
                    JSONObject object1 = new JSONObject(jsonData);
                    String data = object1.getString("data");
                    JSONArray jsonArray1 = new JSONArray(data);
                    List<DataModel> dataModelList = new ArrayList<>();
                    if (jsonArray1.length() > 0) {
                        dataModelList.clear();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray1.get(i);
                            DataModel model = new DataModel();
                            model.setID(jsonObject.getString("AssociateCode"));
                            model.setData(jsonObject.getString("AssociateName"));
                            models.add(model);
                        }
                        if (models.size() > 0) {
                            Associate_alertdialog(models);
                        }
                    }
                } catch (Exception e) {
                    Common.closeConnection(getContext());
                    CrystalLog.e(TAG, "Associates ProcessFinish error", e);
                }
            }
        } else if (statusCode == 503) {
            Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
            startActivity(intent);
        } else {
            Common.closeConnection(getContext());
        }
    }

    /**
     * Lists associates by name and code. Tapping a row writes the name into the current field,
     * asks for the associate's details and closes the dialog.
     */
    class AssociateAdapter extends RecyclerView.Adapter<AssociateAdapter.MyViewHolder> {
        List<DataModel> Datalist;
        private Context mcontext;

        public AssociateAdapter(Context mcontext, List<DataModel> datalist) {
            this.mcontext = mcontext;
            this.Datalist = datalist;
        }

        @Override
        public AssociateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.subordinates_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AssociateAdapter.MyViewHolder holder, final int position) {
            final DataModel model = Datalist.get(position);
            try {
                holder.data.setText(model.getData());
                holder.id.setText(model.getID());
            } catch (Exception e) {
                CrystalLog.e("AssociateAdapter", e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            return Datalist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView data, id;
            LinearLayout linearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                data = (TextView) itemView.findViewById(R.id.person_name);
                id = (TextView) itemView.findViewById(R.id.person_id);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                ApiMyInfo myInfo = getEmployeeInfo();

                String endUrl = "/Modules/EIP/EmployeeDirectoryApi/AssociateDetails?CompanyId=" +
                        myInfo.getCompanyId()
                        + "&AssociateCode=" + Datalist.get(position).getID();
                Common.getConnectionDirectDataFrag(RequestEntryFragment.this, endUrl, false);
                // The name is written at once. The details reply arrives later in processFinish
                // and sets Form_Associate.
                allEds.get(EdtPosition).setText(Datalist.get(position).getData());
                associate_alertdialog.dismiss();
                associate_alertdialog.cancel();
            }
        }
    }

    /**
     * Opens the associate chooser and closes the loading indicator left by the Associates request.
     * The window is fixed at 1000 pixels wide with height fitting its content.
     */
    private void Associate_alertdialog(List<DataModel> models) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        builder.setCancelable(true);
        View MyView = layoutInflater.inflate(R.layout.bottom_sheet_layout_for_newentryform, null);
        builder.setView(MyView);
        RecyclerView container_view = (RecyclerView) MyView.findViewById(R.id.container_view);
        associateAdapter = new AssociateAdapter(getActivity(), models);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        container_view.setHasFixedSize(true);
        container_view.setLayoutManager(mLayoutManager);
        container_view.setAdapter(associateAdapter);
        associate_alertdialog = builder.create();
        associate_alertdialog.show();
        Common.closeConnection(getContext());
        associate_alertdialog.getWindow().setLayout(1000, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the option texts of one field. Tapping writes the text into the current field and
     * closes associate_alertdialog, which checkbox_alertdialog sets to the dialog it opens.
     */
    class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.MyViewHolder> {
        List<DataModel> Datalist;
        private Context mcontext;

        public CheckboxAdapter(Context mcontext, List<DataModel> datalist) {
            this.mcontext = mcontext;
            this.Datalist = datalist;
        }

        @Override
        public CheckboxAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.subordinates_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CheckboxAdapter.MyViewHolder holder, final int position) {
            final DataModel model = Datalist.get(position);
            try {
                holder.data.setText(model.getData());
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return Datalist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView data, id;
            LinearLayout linearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                data = (TextView) itemView.findViewById(R.id.person_name);
                id = (TextView) itemView.findViewById(R.id.person_id);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                allEds.get(EdtPosition).setText(Datalist.get(position).getData());
                associate_alertdialog.dismiss();
                associate_alertdialog.cancel();
            }
        }
    }

    /**
     * Stores its dialog in associate_alertdialog so that CheckboxAdapter's tap can close it. Only
     * the most recently opened of the two dialogs is held there.
     */
    private void checkbox_alertdialog(List<DataModel> models) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        builder.setCancelable(true);
        View MyView = layoutInflater.inflate(R.layout.bottom_sheet_layout_for_newentryform, null);
        builder.setView(MyView);
        RecyclerView container_view = (RecyclerView) MyView.findViewById(R.id.container_view);
        checkboxAdapter = new CheckboxAdapter(getActivity(), models);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        container_view.setHasFixedSize(true);
        container_view.setLayoutManager(mLayoutManager);
        container_view.setAdapter(checkboxAdapter);
        associate_alertdialog = builder.create();
        associate_alertdialog.show();
        Common.closeConnection(getContext());
        associate_alertdialog.getWindow().setLayout(1000, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Refills dropDownListModelList, which the new DataAdapter holds by reference, and shows it as
     * a 1000-pixel-wide dialog.
     */
    private void alert_dialog(List<String> values) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        builder.setCancelable(true);
        View MyView = layoutInflater.inflate(R.layout.bottom_sheet_layout_for_newentryform, null);
        builder.setView(MyView);
        RecyclerView container_view = (RecyclerView) MyView.findViewById(R.id.container_view);
        dropDownListModelList.clear();
        for (int i = 0; i < values.size(); i++) {
            DropDownListModel listModel = new DropDownListModel();
            listModel.setData(values.get(i));
            dropDownListModelList.add(listModel);
        }
        dataAdapter = new DataAdapter(getActivity(), dropDownListModelList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        container_view.setHasFixedSize(true);
        container_view.setLayoutManager(mLayoutManager);
        container_view.setAdapter(dataAdapter);
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setLayout(1000, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        private Context mcontext;
        List<DropDownListModel> dropDownListModelList;

        public DataAdapter(Context mcontext, List<DropDownListModel> dropDownListModelList) {
            this.mcontext = mcontext;
            this.dropDownListModelList = dropDownListModelList;
        }

        @Override
        public DataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_layout_for_dataadapter, parent, false);
            return new DataAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DataAdapter.MyViewHolder holder, final int position) {
            final DropDownListModel model = dropDownListModelList.get(position);
            holder.datadapter_txt.setText(model.getData());
            // The tap writes the choice into allEds at EdtPosition as it is when tapped and closes
            // alertDialog.
            holder.datadapter_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allEds.get(EdtPosition).setText(model.getData());
                    alertDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dropDownListModelList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView datadapter_txt;

            public MyViewHolder(View itemView) {
                super(itemView);
                datadapter_txt = (TextView) itemView.findViewById(R.id.datadapter_txt);
            }

        }
    }

    /**
     * Builds a disabled EditText used as a read-only field preview in FormAdapter rows.
     */
    private EditText editText() {
        EditText text = new EditText(getContext());
        text.setBackgroundResource(R.drawable.edittext_drawable);
        text.setEnabled(false);
        return text;
    }

    private void gotoFormLoadActivity(FormsModel formsModel) {
        Log.e("RequestEntryFragment", "loading_ progress_travel gotoFormLoadActivity ");
        moveToForm(formsModel);
    }

    /**
     * Starts FormLoadActivity with the form's id as the "FormId" extra. The EntryId extra is added
     * only when a stored entry for that form is found, and the method returns false.
     */
    private boolean moveToForm(FormsModel selectedForm) {
        Intent intent = new Intent(getContext(), FormLoadActivity.class);
        List<FormEntrymodel> formEntryModelList = new ArrayList<>();
        intent.putExtra("FormId", selectedForm.getFormId().toString());
        if (formEntryModelList.size() > 0) {
            UUID entryId = null;
            for (FormEntrymodel formEntrymodel : formEntryModelList) {
                if (formEntrymodel.getFormId().equals(selectedForm.getFormId())) {
                    entryId = formEntrymodel.getEntryId();
                    break;
                }
            }
            if (entryId != null) {
                intent.putExtra("EntryId", entryId.toString());
            }
        }
        startActivity(intent);
        return false;
    }

    /** The server's forms into mAllForms, then those of the chosen event type listed in form_load_container. */
    private void loadForms() {
        // new Date(0) is the epoch. eventType is read when the reply arrives, so a second quick
        // selection filters by the newer type.
        mFormservice.getWebService().GetFormsList(new Date(0), new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse<List<FormsModel>>>() {
            @Override
            public void onSuccess(String message, SyncResponse<List<FormsModel>> forms) {
                mAllForms = forms.getData();
                for (FormsModel form : mAllForms) {
                    try {
                        // Each form's Fields text is parsed once here, so FormAdapter can read the
                        // array. A malformed one is logged and the loop moves on.
                        form.setJsonArray(new JSONArray(form.getFields()));
                    } catch (JSONException e) {
                        CrystalLog.e(TAG, e.getMessage());
                    }
                }
                formAdapter = new FormAdapter(getActivity(), geFormTypeList(eventType.getEventName()));
                form_load_container.setAdapter(formAdapter);
            }

            @Override
            public void onError(String message, int errorType) {
                CrystalLog.e(TAG, message);
            }
        }));
    }

    /**
     * Keeps the forms whose FormType equals the event name exactly, case included.
     */
    private List<FormsModel> geFormTypeList(String formType) {
        List<FormsModel> mForms = new ArrayList<>();
        for (FormsModel formsModel : mAllForms) {
            if (formsModel.getFormType().equals(formType)) {
                mForms.add(formsModel);
            }
        }
        return mForms;
    }

    /**
     * The camera result saves the returned bitmap as a PNG and uploads it. The document picker
     * result uploads each chosen item. Other request codes and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                // The name is the current time in whole seconds. A second photo within the same
                // second reuses the name and deletes the earlier file.
                String timeStamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                // Without an output extra, the camera intent returns only a small bitmap under
                // "data", which is what is saved.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Forms";
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String fileName = timeStamp + ".png";
                File file = new File(myDir, fileName);
                Uri uri = Uri.fromFile(file);
                System.out.println(file.getAbsolutePath());
                if (file.exists()) {
                    file.delete();
                }
                Log.i("LOAD", root + fileName);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    photo.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    CrystalLog.e(TAG, "PNG Upload Fail", e);
                    e.printStackTrace();
                }
                // Scans the new file so that gallery apps can list it.
                MediaScannerConnection.scanFile(SqliteLogger.context, new String[]{file.getPath()},
                        new String[]{"image/jpeg"}, null);
                getFileNameFromUri(uri, getContext());
                // uri is a file uri, so getPath returns its path directly. Android refuses network
                // calls on the main thread, so the upload runs on a worker, one upload at a time.
                final String path = getPath(getContext(), uri);
                final EditText field = allEds.get(EdtPosition);
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        Upload(path, field);
                    }
                });
            } catch (Exception e) {
                CrystalLog.e(TAG, "File Upload Photo", e);
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            // A multi-select result arrives as ClipData. A single pick comes only through getData.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    handleUriWithStream(clipData.getItemAt(i).getUri());
                }
            } else {
                handleUriWithStream(data.getData());
            }
        }
    }

    /**
     * Files the size check rejects get a toast. Accepted files are opened on the main thread and
     * their streams handed to Upload1 on the serial worker, which closes each stream after
     * sending.
     */
    private void handleUriWithStream(Uri uri) {
        if (Common.isFileSizeTwoMB(requireContext(), uri)) {
            try {
                InputStream inputStream = requireActivity().getContentResolver().openInputStream(uri);
                new Helper();
                String fileName = Helper.getFileNameFromUri(uri, getActivity());
                if (inputStream != null) {
                    // The field is captured now, so a later focus change cannot send this upload's
                    // name to another field.
                    final EditText field = allEds.get(EdtPosition);
                    // Android refuses network calls on the main thread, so the upload runs on a
                    // worker, one upload at a time.
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            Upload1(inputStream, fileName, field);
                        }
                    });
                } else {
                    Toast.makeText(requireContext(), "Cannot open file", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(requireContext(), "Error accessing file", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(requireContext(), "File size should be below 2MB", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * POSTs the stream as a multipart request to the attachment endpoint, with the session
     * cookies, formID and dataID. On a 200 reply with a body, it records the returned names and
     * appends the file name to the picked field.
     */
    private String Upload1(InputStream inputStream, String fileName, final EditText field) {
        // This runs off the main thread, so the name is posted to the picked field.
        String response = "";
        try {
            LoginService loginService = LoginService.getInstance();
            String cookie;
            // The cookie is built from the session map in its iteration order. For example, {A=1,
            // B=2} becomes "A=1;B=2;". Without a session it is empty.
            if (loginService.getSessionInfo() != null) {
                Map<String, String> sessionInfo = loginService.getSessionInfo();
                Iterator<String> iterator = sessionInfo.keySet().iterator();
                cookie = "";
                int count = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = sessionInfo.get(key);
                    if (count == 0) {
                        cookie = key + "=" + value + ";";
                    } else {
                        cookie = cookie + key + "=" + value + ";";
                    }
                    count++;
                }
            } else {
                cookie = "";
            }
            String baseUrl = LoginService.getInstance().getBaseURL().replace(":443", "");
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl
                    + "/Modules/CoreHR/AssociateForm/UploadAttachments").openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The boundary is "*****". Each part below opens with "--*****", and the body ends
            // with "--*****--", so changing the header alone breaks parsing on the server.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            connection.setRequestProperty("Cookie", cookie);
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"FormId\"\r\n\r\n");
            outputStream.writeBytes(formID);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"DataId\"\r\n\r\n");
            outputStream.writeBytes(dataID);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n");
            outputStream.writeBytes("Content-Type: " + HttpURLConnection.guessContentTypeFromName(fileName) + "\r\n\r\n");
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****--\r\n");
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            int responseCode = connection.getResponseCode();
            connection.getResponseMessage();
            // A non-200 reply leaves response empty, so no names are recorded and the field is
            // left unchanged.
            if (responseCode == 200) {
                response = convertInputStreamToString(connection.getInputStream());
            }
            connection.disconnect();
            if (!response.isEmpty()) {
                JSONObject jsonObject = new JSONObject(response);
                String uploadedName = jsonObject.getString("FileName");
                String saveName = jsonObject.getString("SaveName");
                // The two lists grow in pairs so their indexes line up, as AddToModel requires.
                FileNamelist.add(uploadedName);
                SaveNamelist.add(saveName);
                // The text is updated on the field's UI thread. A field showing "a.pdf" becomes
                // "a.pdf,b.png", and a field that is empty or shows "null" gets just the new name.
                field.post(new Runnable() {
                    @Override
                    public void run() {
                        String currentText = field.getText().toString();
                        if (!currentText.equals("null") && !currentText.isEmpty()) {
                            String joined = currentText + "," + uploadedName;
                            field.setText(joined);
                        } else {
                            field.setText(uploadedName);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CrystalLog.e("upload", e.getMessage());
        }
        CrystalLog.e("NameListValue", String.valueOf(FileNamelist));
        return response;
    }

    /**
     * For content URIs, the name comes from the provider's _display_name column. For file URIs it
     * is the last path segment, and any other scheme gives null.
     */
    public static String getFileNameFromUri(Uri uri, Context context) {
        String uriString = uri.toString();
        File file = new File(uriString);
        file.getAbsolutePath();
        String fileName = null;
        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            fileName = file.getName();
        }
        return fileName;
    }

    /**
     * Same flow as Upload1 but reads from a file path. A null path returns "Path not found" and
     * shows a toast on the field's thread without contacting the server.
     */
    private String Upload(String path, final EditText field) {
        // This runs off the main thread, so what it shows is posted to the picked field.
        String response = "";
        if (path == null) {
            field.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(field.getContext(), "Path not found", Toast.LENGTH_SHORT).show();
                }
            });
            return "Path not found";
        }
        try {
            LoginService loginService = LoginService.getInstance();
            String cookie;
            if (loginService.getSessionInfo() != null) {
                new HashMap<>();
                Map<String, String> sessionInfo = loginService.getSessionInfo();
                Iterator<String> iterator = sessionInfo.keySet().iterator();
                cookie = "";
                int count = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = sessionInfo.get(key);
                    if (count == 0) {
                        cookie = key + "=" + value + ";";
                    } else {
                        cookie = cookie + key + "=" + value + ";";
                    }
                    count++;
                }
            } else {
                cookie = "";
            }
            File file = new File(path);
            String baseUrl = LoginService.getInstance().getBaseURL().replace(":443", "");
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl
                    + "/Modules/CoreHR/AssociateForm/UploadAttachments").openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            String cookieWithExpiry = cookie + "; Path=/; Expires=Sat, 27 May 2024 05:34:41 GMT;";
            connection.setRequestProperty("Cookie", cookie);
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"FormId\"\r\n\r\n");
            outputStream.writeBytes(formID);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"DataId\"\r\n\r\n");
            outputStream.writeBytes(dataID);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            outputStream.writeBytes("Content-Type: " + HttpURLConnection.guessContentTypeFromName(file.getName()) + "\r\n\r\n");
            // The file is streamed in 4096-byte chunks. A missing file throws here, which the
            // catch only logs.
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--*****--\r\n");
            outputStream.flush();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            connection.getResponseMessage();
            if (responseCode == 200) {
                response = convertInputStreamToString(connection.getInputStream());
            } else {
                response = "";
            }
            fileInputStream.close();
            connection.disconnect();
            if (!response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                String uploadedName = jsonObject.getString("FileName");
                String saveName = jsonObject.getString("SaveName");
                FileNamelist.add(uploadedName);
                SaveNamelist.add(saveName);
                field.post(new Runnable() {
                    @Override
                    public void run() {
                        String currentText = field.getText().toString();
                        if (!currentText.equals("null") && !currentText.equals("")) {
                            String joined = currentText + "," + uploadedName;
                            field.setText(joined);
                        } else {
                            field.setText(uploadedName);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CrystalLog.e("upload", e.getMessage());
        }
        CrystalLog.e("NameListValue", String.valueOf(FileNamelist));
        return response;
    }

    /**
     * readLine drops line breaks, so multi-line JSON comes back joined on one line, which still
     * parses. The platform default charset is used.
     */
    public String convertInputStreamToString(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    /**
     * Turns a URI into a file path. Storage documents map to the external storage root, downloads
     * are given a "raw:" path directly or looked up by numeric id, and media documents are looked
     * up by type and id. Other content URIs are queried directly, file URIs return their path, and
     * anything else returns null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (Helper.isExternalStorageDocument(uri)) {
                // A storage document id such as "primary:Download/a.pdf" splits at ":" into
                // "primary" and "Download/a.pdf", and the second part is appended to the storage
                // root.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if (Helper.isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // "raw:/storage/emulated/0/Download/a.pdf" yields the path after the first four
                // characters. A non-numeric id without that prefix makes Long.parseLong throw
                // NumberFormatException.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(documentId));
            } else if (Helper.isMediaDocument(uri)) {
                // An id such as "image:42" picks the images table and queries the row with _id 42.
                // Any other type leaves contentUri null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data column of the first matching row, or null when there is no cursor or no
     * row. The cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens the camera. The photo comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
     */
    private void pickFiles() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Asks for the camera permission when it is denied. The grant comes back to
     * onRequestPermissionsResult under CAMERACODE, which then opens the camera.
     */
    private void checkPermissionsAndPickFiles() {
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERACODE);
        } else {
            pickFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled here. A denial, or an empty result from an
        // interrupted request, shows a toast.
        if (requestCode == CAMERACODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFiles();
            } else {
                Toast.makeText(getActivity(), "Permission Denied...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lists the forms of the chosen event type, with a read-only preview of their fields. Tapping
     * a row opens the form screen and toggles the row's expanded part.
     */
    class FormAdapter extends RecyclerView.Adapter<FormAdapter.MyViewHolder> {

        List<FormsModel> mAllForms;
        private Context mcontext;

        public FormAdapter(Context mcontext, List<FormsModel> mAllForms) {
            this.mcontext = mcontext;
            this.mAllForms = mAllForms;

        }

        @Override
        public FormAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.form_profile_adapter, parent, false);
            return new FormAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FormAdapter.MyViewHolder holder, final int position) {
            final FormsModel formsModel = mAllForms.get(position);
            try {
                holder.Formname.setText(formsModel.getFormName());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void TextChanged(String Data) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                // The preview starts at index 3, so each form's first three field entries are not
                // shown.
                for (int i = 3; i < formsModel.getJsonArray().length(); i++) {
                    JSONObject jsonObject = (JSONObject) formsModel.getJsonArray().get(i);
                    FormFieldsModel formFieldsModel = new FormFieldsModel();
                    formFieldsModel.setFieldType(jsonObject.getString("FieldType"));
                    formFieldsModel.setShortName(jsonObject.getString("ShortName"));
                    Log.d("FieldType ->", jsonObject.getString("FieldType"));
                    TextView txt = new TextView(getContext());
                    txt.addTextChangedListener(textWatcher);
                    txt.setText((jsonObject.getString("ShortName")));
                    holder.form_field_container.addView(txt);
                    holder.form_field_container.addView(editText());
                }
                holder.mainlinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for the form's fields and their data and then starts
                        // FormLoadActivity.
                        String endUrl = "/Api/ReadFormFieldAndFieldData?FormId=" + formsModel.getFormId();
                        Common.getConnectionDirectDataFrag(RequestEntryFragment.this, endUrl, false);
                        new FormsModel();
                        gotoFormLoadActivity(formsModel);
                        if (holder.lay_form_child.getVisibility() == View.VISIBLE) {
                            // Its visible
                            holder.lay_form_child.setVisibility(View.GONE);
                            Animations.toggleArrow(holder.iv_arrow_form, false);
                        } else {
                            Animations.toggleArrow(holder.iv_arrow_form, true);
                            // Either gone or invisible
                            holder.lay_form_child.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                CrystalLog.e("FormProfile error -> ", e.getMessage());
            }
        }


        @Override

        public int getItemCount() {
            return mAllForms.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView Formname;
            LinearLayout form_field_container;
            LinearLayout lay_form_child, mainlinearlayout;
            ImageView iv_arrow_form;

            public MyViewHolder(View itemView) {
                super(itemView);
                Formname = (TextView) itemView.findViewById(R.id.formname);
                form_field_container = (LinearLayout) itemView.findViewById(R.id.form_field_container);
                mainlinearlayout = (LinearLayout) itemView.findViewById(R.id.mainlinearlayout);
                lay_form_child = (LinearLayout) itemView.findViewById(R.id.lay_form_child);
                iv_arrow_form = (ImageView) itemView.findViewById(R.id.iv_arrow_form);

            }

            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "onClick", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Pairs a form with an entry id, which is null until setEntryId is called.
     */
    class FormDialogData {
        UUID EntryId;
        FormsModel form;

        public FormDialogData(FormsModel form) {
            this.form = form;
            this.EntryId = null;
        }

        public FormsModel getForm() {
            return form;
        }

        public void setForm(FormsModel form) {
            this.form = form;
        }

        public UUID getEntryId() {
            return EntryId;
        }

        public void setEntryId(UUID entryId) {
            EntryId = entryId;
        }
    }

    /**
     * Employee requests are for the signed-in user within a category. Manager requests are for a
     * chosen team member.
     */
    public enum RequestType {
        Employee, Manager
    }

    /**
     * Adapter for a list of FormDialogData that shows each form's name.
     */
    public class FormDropDownAdapter extends BaseAdapter {

        List<FormDialogData> formDialogDataList;
        LayoutInflater inflater;

        public FormDropDownAdapter(LayoutInflater inflater, List<FormDialogData> formDialogDataList) {
            this.inflater = inflater;
            this.formDialogDataList = formDialogDataList;
        }

        @Override
        public int getCount() {
            return formDialogDataList.size();
        }

        @Override
        public FormDialogData getItem(int position) {
            return formDialogDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.form_drop_down_item, parent, false);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            ImageView doneImage = (ImageView) convertView.findViewById(R.id.done_imgview);

            FormDialogData dialogData = getItem(position);
            dialogData.getForm();

            // The title is set only when the form has a non-empty name, so a reused row keeps its
            // previous title otherwise.
            if (!StringUtil.isNullOrEmpty(dialogData.getForm().getFormName())) {
                dialogData.getForm();
                titleView.setText(dialogData.getForm().getFormName());
            }

            return convertView;
        }
    }
}
