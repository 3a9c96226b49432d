/*
 * Lets an HR user pick an associate, pick an event category, browse and filter that associate's
 * event entries, and file new entries with optional dynamic form fields and camera photo
 * attachments. Every server request goes through Common.getConnectionDirectData or
 * postConnectionDirectData with this activity as the URLConnectionListener, and every reply comes
 * back through processFinish, which routes it by the endpoint path the result string contains. The
 * steps run in a fixed order. Choosing an associate from the EmployeeSelect2 bottom sheet loads
 * GetEventTypes, which fills the category spinner. Choosing a category loads GetEventGrid. The
 * Apply New dialog then reads the form fields and the balance, uploads photos, and posts Entry.
 * Fields such as selectedAssociateId, selectedEventGategoryId, event_entry_model, FormId and
 * dataID carry state between these asynchronous replies, so each step relies on the earlier ones
 * having already set them.
 */
package com.crystal.wallethr.validationProcess.HrEventEntry;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.HREventEntry.HrAssociateAdapter;
import com.crystal.wallethr.HREventEntry.HrEventClickListner;
import com.crystal.wallethr.HREventEntry.HrEventData;
import com.crystal.wallethr.HREventEntry.HrEventEntry;
import com.crystal.wallethr.HREventEntry.HrEventEntryCommon;
import com.crystal.wallethr.HREventEntry.HrEventGridAdapter;
import com.crystal.wallethr.HREventEntry.HrEventModel;
import com.crystal.wallethr.HREventEntry.HrFilesAdapter;
import com.crystal.wallethr.HREventEntry.HrMonthYearPickerDialogFragment;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.views.MandatoryTextView;
import com.crystal.wallethr.core.views.TimePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.ui.fragments.request.RequestEntryFragment;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.validationProcess.AssociateModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationHrEventEntry extends AppCompatActivity implements URLConnectionListener {
    static final String TAG = "ValidationHrEventEntry";
    private RecyclerView recyclerView;
    private TextView select_associate;
    private Spinner eventTypeSpinner;
    private AppCompatImageButton filterBtn;
    /**
     * Holds every associate loaded so far across EmployeeSelect2 pages and is cleared when the
     * bottom sheet's search text changes. The pagination scroll listener compares its last index
     * with the last fully visible row to decide when to ask for the next page.
     */
    private List<AssociateModel> associateModelList = new ArrayList<>();
    private HrAssociateAdapter associateAdapter;
    private HrEventGridAdapter hrEventGridAdapter;
    /**
     * Appended in step with associateModelList, so each index refers to the same associate in the
     * three lists.
     */
    private List<String> associateOptions = new ArrayList<>();
    private List<String> associateIds = new ArrayList<>();
    /**
     * One-based page number sent to EmployeeSelect2. It is reset to 1 on a new search or when the
     * picker is reopened, and incremented by the scroll listener before each further page request.
     */
    private int page = 1;
    /**
     * Set true when an associate page request goes out and false as soon as its reply is handled.
     * This stops the scroll listener from firing a second request for the same page while one is
     * still pending.
     */
    private boolean isLoadingAssociates = false;
    private String query = "";
    private String selectedAssociate = "";
    private String selectedAssociateId = "";
    private String selectedAssociateCode = "";
    private LinearLayout event_form_container;
    /**
     * Maps a form field's LongName label to its EditText. It is rebuilt for each form reply and
     * checked before Entry is posted. Two mandatory fields with the same label would leave only
     * the later one in the map.
     */
    private HashMap<String, EditText> mandatoryFieldsMap;
    private DatePickerMaterialButton dp_from_date, dp_to_date;
    private TextInputLayout from_date_layout, to_date_layout;
    private static final int REQUEST_FILE_PICKER = 1;
    private BottomSheetDialog bottomSheetDialog;
    private AlertDialog event_Entry_Dialog;
    private String selectedEventTypeName;
    /**
     * Parallel with eventCategoryIdList. Index 0 is always the "Select" placeholder, and the
     * category spinner's position indexes both lists.
     */
    private List<String> eventCatagoryNameList;
    private String selectedEventGategoryId;
    private List<String> eventCategoryIdList;
    /**
     * Rows from the latest GetEventGrid reply, sorted newest first by OrderedDate and handed to
     * HrEventGridAdapter.
     */
    private List<HrEventData> eventList;
    /**
     * fileNameList and saveNameList are appended together per successful upload and cleared
     * together, so the same index names one attachment in both.
     */
    private List<String> fileNameList;
    private List<String> saveNameList;
    /**
     * Event types of the selected associate. Index 0 is a placeholder with id "1" and text
     * "Select", and the category list and the Apply dialog's type list are both derived from these
     * models.
     */
    private List<HrEventModel> hrEventModelList;
    private HrEventModel event_entry_model;
    /**
     * Form bound to the selected event type, or empty when the type has none. It is posted with
     * each upload and with the Entry request, and a non-empty value turns on form validation and
     * FormData.
     */
    private String FormId = "";
    private String event_Entry_Selected_Type = "";
    private LinearLayout evBalDynamicParent, balanceLayout;
    /**
     * Random id regenerated each time the Apply dialog opens; uploads and the Entry request both
     * send it.
     */
    private String dataID = "";
    /**
     * Set from the first pending-status row, then read when the approval-status dialog is built by
     * the chained request.
     */
    private String approvalPendingWith = "";
    /**
     * The event id and hourly flag of the row whose status was asked for. They are kept so
     * processFinish can issue ShowEventApprovalStatus after the pending-status reply arrives.
     */
    private String pendindStatusID = "";
    private Boolean pendingStatusIsHourly, isNewClick;
    /**
     * Taken from the latest ReadEventBalance reply. They decide whether the week-off and holiday
     * toggles appear when the hourly switch is turned off.
     */
    private boolean showIncludingWeekOff = false, showIncludingHoliday = false;
    private SwitchCompat isHourlySwitch;
    private SearchView searchView;
    private String selected_status_filter, searchWithReason;
    private Button applyNew;
    private RequestEntryFragment.RequestType requestType;
    private LinearLayout lay_from_to_date, btnLayout;
    private HrEventClickListner listner;
    /**
     * Mirrors the Mandatory flag of the last Upload field in the form. When true, Entry is blocked
     * until at least one file has been uploaded.
     */
    private Boolean isFormUploadFileNameISMandatory = false;
    private SwitchCompat isIncludingWeekOff, isIncludingHoliDay;
    private LinearLayout includeHolidayLayout, includeWeekOffLayout;
    private TextView txtApplyEvent;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the views, hides the filter, date and button rows until a real category is chosen,
        // and installs listeners. Data first comes from the server once an associate is picked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validatio_hr_entry);
        select_associate = findViewById(R.id.select_associate);
        eventTypeSpinner = findViewById(R.id.eventTypeSpinner);
        filterBtn = findViewById(R.id.filterBtn);
        recyclerView = findViewById(R.id.recyclerView);
        applyNew = findViewById(R.id.applyNew);
        lay_from_to_date = findViewById(R.id.lay_from_to_date);
        btnLayout = findViewById(R.id.btnLayout);
        searchView = findViewById(R.id.searchView);
        searchView.setQueryHint("Search by reason");
        // Expands the search field at once so the reason filter is typed in place without a tap on
        // the icon.
        searchView.onActionViewExpanded();
        from_date_layout = findViewById(R.id.from_date);
        to_date_layout = findViewById(R.id.ti_to_date);
        dp_from_date = findViewById(R.id.dp_from_date);
        dp_to_date = findViewById(R.id.dp_to_date);
        requestType = RequestEntryFragment.RequestType.Manager;
        // These stay hidden until the category spinner shows something other than "Select",
        // because the grid they filter is empty before that.
        filterBtn.setVisibility(View.GONE);
        lay_from_to_date.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
        mandatoryFieldsMap = new HashMap<>();
        fileNameList = new ArrayList<>();
        saveNameList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("HR Event Entry");
        }
        eventCatagoryNameList = new ArrayList<>();
        eventCategoryIdList = new ArrayList<>();
        hrEventModelList = new ArrayList<>();
        eventList = new ArrayList<>();
        // Changing either date refilters the current grid locally; no new request is made.
        dp_from_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                dp_from_date.setDate(date);
                filterMethod();
            }
        });
        dp_to_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                dp_to_date.setDate(date);
                filterMethod();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-runs the local filter with the new reason text. Submitting
                // does nothing extra, because the filtering has already happened.
                searchWithReason = newText;
                filterMethod();
                return true;
            }
        });

        applyNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyNewEntryDialog();
            }
        });
        // Initialize the Adapter
        associateAdapter = new HrAssociateAdapter(associateModelList, associate -> {
            try {
                selectedAssociate = associate.getName();
                selectedAssociateId = associate.getId();
                select_associate.setText(associate.getName());
                selectedAssociateCode = associate.getCode();
                // bottomSheetDialog was created by showAssociateBottomSheet, the only place this
                // adapter's list is shown.
                bottomSheetDialog.dismiss();
                dp_from_date.setText("");
                dp_from_date.setTag(null);
                dp_to_date.setText("");
                dp_to_date.setTag(null);
                searchWithReason = "";
                selected_status_filter = "All";
                try {
                    // Integer.parseInt throws on a non-numeric id. The inner catch logs it, and no
                    // event types are requested for that associate.
                    String url = "/Modules/TimeAttendance/HREntry/GetEventTypes?AssociateId=" + Integer.parseInt(selectedAssociateId);
                    Common.getConnectionDirectData(ValidationHrEventEntry.this, url, true);
                } catch (Exception e) {
                    Log.e(TAG, "HrGetEventTypes Error encoding URL: " + e.getMessage());
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on associateAdapter initialize: " + e.getMessage());
            }
        });
        // Callbacks raised by the grid rows. Each one sends a request whose reply processFinish
        // handles.
        listner = new HrEventClickListner() {
            @Override
            public void onPendingStatus(HrEventData eventData) {
                // The id and hourly flag are kept because the approval-status call is chained from
                // the pending-status reply and needs them again.
                pendindStatusID = eventData.getId();
                pendingStatusIsHourly = eventData.getHourly();
                Common.getConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/ShowEventPendingStatus?Id=" + eventData.getId() + "&IsEventHourly=" + eventData.getHourly(), true);
            }

            @Override
            public void onDeleteRequest(HrEventData eventData) {
                // Rows with status 99 or 999 are deleted at once through DeleteByHR with no
                // remark. Any other status opens the remark dialog for a delete request.
                if (eventData.getStatus() == 99 || eventData.getStatus() == 999) {
                    Common.getConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/DeleteByHR?id=" + eventData.getId(), true);
                } else {
                    showRemarkDialog("Delete Request", "Enter Delete Remark", eventData, false);
                }
            }

            @Override
            public void onCancelRequest(HrEventData eventData) {
                showRemarkDialog("Cancel Request", "Enter Cancel Remark", eventData, true);
            }

            // Sends the row's FormId as "id" and its DataId as "EntryId". The GetData reply is
            // passed to HrEventEntryCommon.showForm.
            @Override
            public void onViewForm(HrEventData eventData) {
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("id", eventData.getFormId());
                    postData.put("EntryId", eventData.getDataId());
                    Common.postConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/GetData?", postData.toString(), true);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Error on onViewForm: " + e.getMessage());
                }
            }
        };
        // The position indexes the parallel category name and id lists built from GetEventTypes.
        // Each selection clears the date, status and reason filters before reloading.
        eventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedEventTypeName = eventCatagoryNameList.get(position);
                selectedEventGategoryId = eventCategoryIdList.get(position);
                dp_from_date.setText("");
                dp_from_date.setTag(null);
                dp_to_date.setText("");
                dp_to_date.setTag(null);
                searchWithReason = "";
                selected_status_filter = "All";
                if (!selectedEventTypeName.equals("Select")) {
                    filterBtn.setVisibility(View.VISIBLE);
                    lay_from_to_date.setVisibility(View.VISIBLE);
                    btnLayout.setVisibility(View.VISIBLE);
                    try {
                        // search.value is sent empty. Status, date and reason filtering all happen
                        // client side in HrEventGridAdapter.filter.
                        String postDataParams = "/Modules/TimeAttendance/HREntry/GetEventGrid?search.value=&AssociateId=" + selectedAssociateId + "&EventCategoryId=" + selectedEventGategoryId;
                        Common.getConnectionDirectData(ValidationHrEventEntry.this, postDataParams, true);
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Error on post data of HrGetEventGrid: " + e.getMessage());
                    }
                } else {
                    filterBtn.setVisibility(View.GONE);
                    lay_from_to_date.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.GONE);
                    // For "Select", an empty adapter replaces the grid, so rows from the previous
                    // category disappear.
                    hrEventGridAdapter = new HrEventGridAdapter(ValidationHrEventEntry.this, new ArrayList<>(), listner);
                    recyclerView.setAdapter(hrEventGridAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reopens the associate picker from page 1 with an empty query. Passing isClick true makes
        // the first-page reply open the bottom sheet.
        select_associate.setOnClickListener(v -> {
            associateAdapter.updateList(new ArrayList<>());
            page = 1;
            query = "";
            associateAdapter.updateList(new ArrayList<>());
            getAssociates(true, true);
        });
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu(v);
            }
        });
    }

    /**
     * Builds a multiline remark dialog for a cancel or delete request. The positive label is
     * "Cancel" for a cancel on status 0, "Requested Cancel" for a cancel on any other status, and
     * "Requested Delete" for a delete.
     */
    private void showRemarkDialog(String title, String hintText, HrEventData eventData, Boolean isCancelRequisition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        EditText remarkEditText = new EditText(this);
        remarkEditText.setHint(hintText);
        remarkEditText.setTextSize(16);
        remarkEditText.setPadding(30, 20, 30, 20);
        remarkEditText.setGravity(Gravity.TOP | Gravity.START);
        remarkEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        remarkEditText.setLines(3);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(20);
        border.setStroke(3, Color.parseColor("#095E97"));
        border.setColor(Color.parseColor("#F5F5F5"));
        remarkEditText.setBackground(border);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 20, 40, 10);
        layout.addView(remarkEditText, layoutParams);
        builder.setView(layout);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The listener is null here and set in the show listener instead, because a builder button
        // always dismisses the dialog. The replacement can keep it open when the remark is empty.
        builder.setPositiveButton(isCancelRequisition ? eventData.getStatus() == 0 ? "Cancel" : "Requested Cancel" : "Requested Delete", null);
        AlertDialog dialog = builder.create();
        // Buttons exist only once the dialog is shown, which is why colouring and the click
        // handler are attached in the OnShowListener.
        dialog.setOnShowListener(dialogInterface -> {
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(Color.parseColor("#C85353"));
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.parseColor("#095E97"));
            if (positiveButton != null) {
                positiveButton.setOnClickListener(view -> {
                    if (remarkEditText.getText().toString().trim().isEmpty()) {
                        remarkEditText.setError("Remark is required!");
                    } else {
                        try {
                            dialog.dismiss();
                            JSONObject postData = new JSONObject();
                            postData.put("Id", eventData.getId());
                            postData.put("Status", eventData.getStatus());
                            // The same payload shape serves both actions. Only the remark key and
                            // the endpoint differ, chosen by isCancelRequisition.
                            postData.put(isCancelRequisition ? "CancelRemark" : "DeleteRemarks", remarkEditText.getText().toString().trim());
                            String apiUrl = isCancelRequisition ? "/Modules/TimeAttendance/HREntry/EventRequestedCancel?" : "/Modules/TimeAttendance/HREntry/EventRequestedDelete?";
                            Common.postConnectionDirectData(ValidationHrEventEntry.this, apiUrl, postData.toString(), true);
                        } catch (Exception e) {
                            CrystalLog.e(TAG, "Error on post data of HrEventRequestedCancel or : HrEventRequestedDelete" + e.getMessage());
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the status, date range and reason filters to the current grid. An unset date is
     * passed as an empty string, which stands for no bound. Before the first grid load the adapter
     * is null and nothing is filtered.
     */
    private void filterMethod() {
        if (hrEventGridAdapter != null) {
            String fromDate = dp_from_date.getDate() != null ? Common.dateTostring(dp_from_date.getDate()) : "";
            String toDate = dp_to_date.getDate() != null ? Common.dateTostring(dp_to_date.getDate()) : "";
            hrEventGridAdapter.filter(selected_status_filter, fromDate, toDate, searchWithReason);
        } else {
            Log.e("filterMethod", "hrEventGridAdapter is null!");
        }
    }

    /**
     * Shows the status filter menu from R.menu.filter_menu and checks the item whose title equals
     * the current filter. The chosen item's title becomes the filter value, so those titles must
     * match the statuses the adapter understands, such as "All".
     */
    private void showFilterMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.filter_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (item.getTitle().toString().equals(selected_status_filter)) {
                item.setChecked(true);
            }
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            selected_status_filter = item.getTitle().toString();
            item.setChecked(true);
            filterMethod();
            return true;
        });
        popupMenu.show();
    }

    /**
     * isClick is saved in isNewClick so the reply knows whether to open the bottom sheet; only a
     * first page asked for by a tap does. The query is URL-encoded, so "ram kumar" is sent as
     * "ram+kumar".
     */
    private void getAssociates(Boolean isClick, Boolean isShowPb) {
        isNewClick = isClick;
        isLoadingAssociates = true;
        try {
            String match = "/Modules/TimeAttendance/HREntry/EmployeeSelect2?" + "page=" + page + "&q=" + URLEncoder.encode(query, "UTF-8") + "&id=";
            Common.getConnectionDirectData(ValidationHrEventEntry.this, match, isShowPb);
        } catch (UnsupportedEncodingException e) {
            CrystalLog.e(TAG, "Error on HrEmployeeSelect2" + e.getMessage());
        }
    }

    /**
     * Parses an ISO-style local timestamp. parse reads only the leading text, so trailing
     * fractional seconds are ignored, but a value without seconds fails and gives null, which
     * callers check.
     */
    private Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            CrystalLog.e(TAG, "Error on parseDate" + e.getMessage());
            return null;
        }
    }

    /**
     * Opens a month-year picker preset to the current month. Calendar months are zero-based, so
     * index 2 is written as "03-" followed by the four-digit year.
     */
    private void showMonthYearPicker(EditText dateField) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        HrMonthYearPickerDialogFragment dialogFragment = HrMonthYearPickerDialogFragment.getInstance(currentMonth, currentYear, "Select Month-Year");
        dialogFragment.setOnMonthYearSelectedListener((selectedMonth, selectedYear) -> {
            String formattedMonthYear = String.format(Locale.getDefault(), "%02d-%d", selectedMonth + 1, selectedYear);
            dateField.setText(formattedMonthYear);
        });
        dialogFragment.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    /**
     * Shows a server message with an OK button. Pressing OK reloads the grid only when the message
     * contains the word "successfully", matched case-sensitively, so the list reflects a save,
     * cancel or delete.
     */
    private void alertdialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ValidationHrEventEntry.this);
        builder.setCancelable(false);
        builder.setTitle(title).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                if (message.contains("successfully")) {
                    try {
                        String postDataParams = "/Modules/TimeAttendance/HREntry/GetEventGrid?search.value=&AssociateId=" + selectedAssociateId + "&EventCategoryId=" + selectedEventGategoryId;
                        Common.getConnectionDirectData(ValidationHrEventEntry.this, postDataParams, true);
                    } catch (Exception e) {
                        CrystalLog.e(TAG, "Error on HrGetEventGrid" + e.getMessage());
                    }
                }
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    public void processFinish(String result, int statusCode, String responseMessage) {
        if (result.contains("/Modules/TimeAttendance/HREntry/EmployeeSelect2?")) {
            // Cleared before parsing, so a malformed page still lets later scrolls request more.
            isLoadingAssociates = false;
            try {
                JSONArray jsonArray = new JSONArray(responseMessage);
                List<AssociateModel> newItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject associate = jsonArray.getJSONObject(i);
                    // optString defaults keep one incomplete associate from aborting the whole
                    // page.
                    String name = associate.optString("AssociateName", "Unknown");
                    String code = associate.optString("AssociateCode", "Unknown");
                    String id = associate.optString("AssociateID", "");
                    String termStatus = associate.optString("TermStatus", "");
                    String designation = associate.optString("Designation", "");
                    AssociateModel model = new AssociateModel(code, name, id, termStatus, true, designation);
                    associateModelList.add(model);
                    associateOptions.add(name);
                    associateIds.add(id);
                    newItems.add(model);
                }
                // New rows are appended to the adapter rather than replacing it, which is what
                // keeps paged loading cumulative.
                associateAdapter.addItems(newItems);
                // The sheet opens only for page 1 of a tap. Later pages and search results go into
                // the sheet that is already open.
                if (page == 1 && isNewClick) {
                    showAssociateBottomSheet();
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrEmployeeSelect2" + e.getMessage());
            }
        }
        if (result.contains("/Modules/TimeAttendance/HREntry/GetEventTypes?")) {
            try {
                // getString and getBoolean below throw when a key is missing. The whole block then
                // aborts into the catch, and the spinner keeps its old adapter even though the
                // lists were already cleared and partly refilled.
                JSONObject jsonObject = new JSONObject(responseMessage);
                JSONArray dataArray = jsonObject.getJSONArray("data");
                eventCategoryIdList.clear();
                eventCatagoryNameList.clear();
                hrEventModelList.clear();
                // Placeholder at index 0 with id "1", text "Select" and an empty category. It
                // keeps spinner position 0 meaning "nothing chosen" in every derived list.
                HrEventModel defaultModel = new HrEventModel("1", "Select", false, false, false, false, false, false, false, false, false, "", "", "", "", "", "", false, "", false, false, false, false, false, false);
                hrEventModelList.add(defaultModel);
                eventCatagoryNameList.add("Select");
                eventCategoryIdList.add("1");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject eventObject = dataArray.getJSONObject(i);
                    String id = eventObject.getString("id");
                    String name = eventObject.getString("text");
                    Boolean canAdd = eventObject.getBoolean("CanAdd");
                    Boolean canCancel = eventObject.getBoolean("CanCancel");
                    Boolean canDelete = eventObject.getBoolean("CanDelete");
                    Boolean isHourly = eventObject.getBoolean("IsHourly");
                    Boolean isDateWise = eventObject.getBoolean("IsDateWise");
                    Boolean allowFromPunchTime = eventObject.getBoolean("AllowFromPunchTime");
                    Boolean hasBalance = eventObject.getBoolean("HasBalance");
                    Boolean allowHolidaySelection = eventObject.getBoolean("AllowHolidaySelection");
                    Boolean allowWeekOffSelection = eventObject.getBoolean("AllowWeekOffSelection");
                    String maxDays = eventObject.getString("MaxDays");
                    String maxMins = eventObject.getString("MaxMins");
                    String formId = eventObject.getString("FormId");
                    String eventCategoryId = eventObject.getString("EventCategoryId");
                    String holidayTypeId = eventObject.getString("HolidayTypeId");
                    String eventCategory = eventObject.getString("EventCategory");
                    Boolean allowHalfDay = eventObject.getBoolean("AllowHalfDay");
                    String holidayType = eventObject.getString("HolidayType");
                    Boolean holidayAllowAnyDate = eventObject.getBoolean("HolidayAllowAnyDate");
                    Boolean applicableForRegularization = eventObject.getBoolean("ApplicableForRegularization");
                    Boolean allowDifferentLeavePeriod = eventObject.getBoolean("AllowDifferentLeavePeriod");
                    Boolean allowHrApprove = eventObject.getBoolean("AllowHRApprove");
                    Boolean allowHrReject = eventObject.getBoolean("AllowHRReject");
                    Boolean allowHrForward = eventObject.getBoolean("AllowHRForward");
                    HrEventModel model = new HrEventModel(id, name, canAdd, canCancel, canDelete, isHourly, isDateWise, allowFromPunchTime, hasBalance, allowHolidaySelection, allowWeekOffSelection, maxDays, maxMins, formId, eventCategoryId, holidayTypeId, eventCategory, allowHalfDay, holidayType, holidayAllowAnyDate, applicableForRegularization, allowDifferentLeavePeriod, allowHrApprove, allowHrReject, allowHrForward);
                    hrEventModelList.add(model);
                }
                // Builds one spinner entry per distinct category id, skipping blank ids and names.
                // The placeholder is skipped for its empty category. For example, three event
                // types spread over two categories give "Select" plus two entries.
                for (HrEventModel model : hrEventModelList) {
                    String categoryName = model.getEventCategory();
                    String categoryId = model.getEventCategoryId();
                    if (categoryId != null && !categoryId.trim().isEmpty() && categoryName != null && !categoryName.trim().isEmpty() && !eventCategoryIdList.contains(categoryId)) {
                        eventCatagoryNameList.add(categoryName);
                        eventCategoryIdList.add(categoryId);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eventCatagoryNameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                eventTypeSpinner.setAdapter(adapter);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrGetEventTypes" + e.getMessage());
            }
        }
        // An optional "data" array is read. When it is missing, eventList is still cleared but no
        // new adapter is set, so the grid is not rebuilt.
        if (result.contains("/Modules/TimeAttendance/HREntry/GetEventGrid?")) {
            try {
                JSONObject responseData = new JSONObject(responseMessage);
                JSONArray userArray = responseData.optJSONArray("data");
                eventList.clear();
                if (userArray != null) {
                    for (int i = 0; i < userArray.length(); i++) {
                        JSONObject userObject = userArray.getJSONObject(i);
                        HrEventData eventData = new HrEventData();
                        String id = userObject.optString("Id", "");
                        String eventTypeId = userObject.optString("EventTypeId", "");
                        String eventTypeName = userObject.optString("EventTypeName", "Unknown");
                        String entryBy = userObject.optString("EntryBy", "Unknown");
                        String entryMode = userObject.optString("EntryMode", "Unknown");
                        String statusName = userObject.optString("StatusName", "Unknown");
                        String fromDayTypeName = userObject.optString("FromDayTypeName", "Unknown");
                        String toDayTypeName = userObject.optString("ToDayTypeName", "Unknown");
                        String appliedDate = userObject.optString("AppliedDate", "");
                        String orderedDate = userObject.optString("OrderedDate", "");
                        String fromDate = userObject.optString("FromDate", "");
                        String toDate = userObject.optString("ToDate", "");
                        double days = userObject.optDouble("Days", 0.0);
                        int status = userObject.optInt("Status", 0);
                        boolean isSpecial = userObject.optBoolean("IsSpecial", false);
                        boolean isAccepted = userObject.optBoolean("IsAccepted", false);
                        boolean isCancelledOrRejected = userObject.optBoolean("IsCancelledOrRejected", false);
                        String approvalPendingWith = userObject.optString("ApprovalPendingWith", "");
                        String remark = userObject.optString("Reason", "");
                        String minutesStr = userObject.optString("Minutes", "");
                        String hour = "-";
                        // optString returns the text "null" for a JSON null, so that text is
                        // excluded too. For example, 135 minutes shows "2 : 15" and 5 minutes
                        // shows "0 : 5", with no zero padding.
                        if (!minutesStr.isEmpty() && !minutesStr.equals("null")) {
                            try {
                                int minutes = Integer.parseInt(minutesStr);
                                int hrs = minutes / 60;
                                int mins = minutes % 60;
                                hour = hrs + " : " + mins;
                            } catch (NumberFormatException e) {
                                CrystalLog.e(TAG, "Error on minutesStr" + e.getMessage());
                            }
                        }
                        boolean isHourly = userObject.optBoolean("IsEventHourly", false);
                        boolean allowEventCancel = userObject.optBoolean("AllowEventCancel", false);
                        boolean isCancelledOrReject = userObject.optBoolean("IsCancelledOrRejected", false);
                        boolean allowEventDelete = userObject.optBoolean("AllowEventDelete", false);
                        String FormId = userObject.optString("FormId", "");
                        String DataId = userObject.optString("DataId", "");
                        String entryDate = userObject.optString("EntryDate", "");
                        String fromDateTime = userObject.optString("FromDateTime", "");
                        String toDateTime = userObject.optString("ToDateTime", "");
                        eventData.setId(id);
                        eventData.setEventTypeId(eventTypeId);
                        eventData.setEventTypeName(eventTypeName);
                        eventData.setEntryBy(entryBy);
                        eventData.setEntryMode(entryMode);
                        eventData.setStatusName(statusName);
                        eventData.setFromDayTypeName(fromDayTypeName);
                        eventData.setToDayTypeName(toDayTypeName);
                        eventData.setAppliedDate(appliedDate);
                        eventData.setOrderedDate(orderedDate);
                        eventData.setFromDate(fromDate);
                        eventData.setToDate(toDate);
                        eventData.setDays(days);
                        eventData.setStatus(status);
                        eventData.setIsSpecial(isSpecial);
                        eventData.setIsAccepted(isAccepted);
                        eventData.setIsCancelledOrRejected(isCancelledOrRejected);
                        eventData.setApprovalPendingWith(approvalPendingWith);
                        eventData.setReason(remark);
                        eventData.setHour(hour);
                        eventData.setHourly(isHourly);
                        eventData.setIsCancelledOrRejected(isCancelledOrReject);
                        eventData.setAllowEventCancel(allowEventCancel);
                        eventData.setAllowEventDelete(allowEventDelete);
                        eventData.setFormId(FormId);
                        eventData.setDataId(DataId);
                        eventData.setEntryDate(entryDate);
                        eventData.setFromDateTime(fromDateTime);
                        eventData.setToDateTime(toDateTime);
                        eventList.add(eventData);
                    }
                    // Sorts newest first: the comparator parses o2 before o1, which reverses
                    // natural order. The "yyyy-MM-dd" pattern reads only the date part, so entries
                    // on the same day compare equal, and an unparseable date also counts as equal.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Collections.sort(eventList, new Comparator<HrEventData>() {
                        @Override
                        public int compare(HrEventData o1, HrEventData o2) {
                            try {
                                Date date1 = sdf.parse(o2.getOrderedDate());
                                Date date2 = sdf.parse(o1.getOrderedDate());
                                return date1.compareTo(date2);
                            } catch (ParseException e) {
                                return 0;
                            }
                        }
                    });
                    // A new adapter is built over the fresh list, and later filtering uses this
                    // instance.
                    hrEventGridAdapter = new HrEventGridAdapter(ValidationHrEventEntry.this, eventList, listner);
                    recyclerView.setAdapter(hrEventGridAdapter);
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrGetEventGrid" + e.getMessage());
            }
        }
        // Rebuilds the dynamic form of the chosen event type. Old views, mandatory entries and the
        // upload-mandatory flag are reset first, so fields from a previously chosen type cannot
        // leak into validation.
        if (result.contains("/Api/ReadFormFieldAndFieldData?")) {
            try {
                JSONObject jsonObject = new JSONObject(responseMessage);
                JSONArray dataArray = jsonObject.getJSONArray("data");
                event_form_container.removeAllViews();
                mandatoryFieldsMap.clear();
                isFormUploadFileNameISMandatory = false;
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject fieldObject = dataArray.getJSONObject(i);
                    String fieldId = fieldObject.getString("FieldId");
                    String fieldType = fieldObject.getString("FieldType");
                    String longName = fieldObject.getString("LongName");
                    Boolean mandatory = fieldObject.getBoolean("Mandatory");
                    // These fields are skipped because the dialog already has its own hourly,
                    // date-wise and type controls.
                    if (longName.equals("EventHourly") || longName.equals("EventDateWise") || longName.equals("EventType")) {
                        continue;
                    }
                    MandatoryTextView textView = new MandatoryTextView(this);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setPadding(0, 10, 0, 5);
                    if (mandatory) {
                        // The red span covers the two characters " *" after the label. For
                        // "Remarks", which is 7 characters long, the span runs from 7 to 9.
                        SpannableString spannable = new SpannableString(longName + " *");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), longName.length(), longName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannable);
                    } else {
                        textView.setText(longName);
                    }
                    event_form_container.addView(textView);
                    EditText editTextField = new EditText(this);
                    editTextField.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The FieldId tag is how the submit handler later finds and reports each value
                    // in FormData.
                    editTextField.setTag(fieldId);
                    editTextField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // Upload fields are not put in the map, because their requirement is checked
                    // against fileNameList instead.
                    if (mandatory && !fieldType.equals("Upload")) {
                        mandatoryFieldsMap.put(longName, editTextField);
                    }
                    // Field types are mapped to codes first and then to widgets. Guid (6), Text
                    // (7) and unknown types (-1) all fall to the default plain-text branch.
                    int inputType;
                    switch (fieldType) {
                        case "Date":
                            inputType = 0;
                            break;
                        case "MonthYear":
                            inputType = 1;
                            break;
                        case "Email":
                            inputType = 2;
                            break;
                        case "Number":
                            inputType = 3;
                            break;
                        case "PhoneNumber":
                            inputType = 4;
                            break;
                        case "Upload":
                            inputType = 5;
                            break;
                        case "Guid":
                            inputType = 6;
                            break;
                        case "Text":
                            inputType = 7;
                            break;
                        default:
                            inputType = -1;
                            break;
                    }
                    switch (inputType) {
                        case 0:
                            editTextField.setHint("Select Date");
                            editTextField.setFocusable(false);
                            // Date and month-year fields are not focusable, so the keyboard never
                            // opens and the value can only come from the picker.
                            editTextField.setOnClickListener(v -> HrEventEntryCommon.showDatePicker(ValidationHrEventEntry.this, editTextField));
                            break;
                        case 1:
                            editTextField.setHint("Select Month-Year");
                            editTextField.setFocusable(false);
                            editTextField.setClickable(true);
                            editTextField.setOnClickListener(v -> showMonthYearPicker(editTextField));
                            break;
                        case 2:
                            editTextField.setHint("Enter " + longName);
                            editTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        case 3:
                            editTextField.setHint("Enter " + longName);
                            editTextField.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case 4:
                            editTextField.setHint("Enter " + longName);
                            editTextField.setInputType(InputType.TYPE_CLASS_PHONE);
                            break;
                        case 5:
                            // Each Upload field overwrites this flag, so the last one in the form
                            // decides whether an attachment is required.
                            isFormUploadFileNameISMandatory = mandatory;
                            Button btnUpload = new Button(this);
                            btnUpload.setText("Upload File");
                            btnUpload.setTag(fieldId);
                            // The first tap goes straight to the camera. Once any file exists, a
                            // tap shows the uploaded list, which offers another capture.
                            btnUpload.setOnClickListener(v -> {
                                if (fileNameList.isEmpty()) {
                                    checkPermissionsAndPickFiles();
                                } else {
                                    uploadFileDialog();
                                }
                            });
                            event_form_container.addView(btnUpload);
                            break;
                        default:
                            editTextField.setHint("Enter " + longName);
                            break;
                    }
                    // An upload field contributes only its button, which carries the FieldId tag
                    // in place of an EditText.
                    if (inputType != 5) {
                        event_form_container.addView(editTextField);
                    }
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on ReadEventFormFieldData" + e.getMessage());
            }
        }
        // Stores the week-off and holiday visibility flags and shows the shift window for hourly
        // or non-date-wise types. It then redraws the balance table: one row per Balances entry,
        // then the BalanceTotal row.
        if (result.contains("/Modules/TimeAttendance/HREntry/ReadEventBalance?")) {
            try {
                JSONObject jsonObject = new JSONObject(responseMessage);
                JSONObject data = jsonObject.getJSONObject("data");
                showIncludingWeekOff = data.optBoolean("ShowIncludingWeekOff", false);
                showIncludingHoliday = data.optBoolean("ShowIncludingHoliday", false);
                // isHourlySwitch and event_entry_model are set by ApplyNewEntryDialog and its type
                // spinner, so this reply is only meaningful while that dialog is open.
                if (isHourlySwitch.isChecked() || !event_entry_model.getIsDateWise()) {
                    balanceLayout.setVisibility(View.VISIBLE);
                    txtApplyEvent.setVisibility(View.VISIBLE);
                    Date shiftStart = parseDate(data.getString("ShiftStart"));
                    Date shiftEnd = parseDate(data.getString("ShiftEnd"));
                    if (shiftStart != null && shiftEnd != null) {
                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
                        txtApplyEvent.setText("Event Can be applied from " + displayFormat.format(shiftStart) + " to " + displayFormat.format(shiftEnd));
                    }
                } else {
                    balanceLayout.setVisibility(View.VISIBLE);
                    txtApplyEvent.setVisibility(View.GONE);
                }
                evBalDynamicParent.removeAllViews();
                JSONArray balancesArray = data.optJSONArray("Balances");
                if (balancesArray != null) {
                    for (int i = 0; i < balancesArray.length(); i++) {
                        JSONObject balance = balancesArray.getJSONObject(i);
                        createBalanceView(i, balance, balancesArray.length());
                    }
                }
                JSONObject balanceTotal = data.optJSONObject("BalanceTotal");
                if (balanceTotal != null) {
                    // The total is passed index equal to length, which createBalanceView treats as
                    // the total row. With two balances it is drawn as index 2 of 2.
                    createBalanceView(balancesArray != null ? balancesArray.length() : 0, balanceTotal, balancesArray != null ? balancesArray.length() : 0);
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrReadEventBalance" + e.getMessage());
            }
        }
        // On success the entry dialog closes and the server message, or a default containing
        // "successfully", is shown, which makes alertdialog reload the grid. On failure the dialog
        // stays open with the error.
        if (result.contains("/Modules/TimeAttendance/HREntry/Entry")) {
            try {
                JSONObject jsonObject = new JSONObject(responseMessage);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Boolean success = dataObject.optBoolean("Success");
                if (!success) {
                    Common.showMessageDialog(this, "Event Entry", dataObject.optString("error", "Unknown error"));
                } else {
                    event_Entry_Dialog.dismiss();
                    alertdialog("", dataObject.optString("msg", "Event entry saved successfully"));
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrEventEntry" + e.getMessage());
            }
        }
        if (result.contains("/Modules/TimeAttendance/HREntry/EventRequestedCancel?")) {
            try {
                JSONObject json = new JSONObject(responseMessage);
                // Prefers "msg", then "error", and otherwise shows a generic text. The same choice
                // is used in the two blocks that follow.
                String message = json.has("msg") ? json.getString("msg") : json.has("error") ? json.getString("error") : "Unknown response";
                alertdialog("", message);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrEventRequestedCancel" + e.getMessage());
            }
        }
        if (result.contains("/Modules/TimeAttendance/HREntry/EventRequestedDelete?")) {
            try {
                JSONObject json = new JSONObject(responseMessage);
                String message = json.has("msg") ? json.getString("msg") : json.has("error") ? json.getString("error") : "Unknown response";
                alertdialog("", message);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrEventRequestedDelete" + e.getMessage());
            }
        }
        if (result.contains("/Modules/TimeAttendance/HREntry/DeleteByHR?")) {
            try {
                JSONObject json = new JSONObject(responseMessage);
                String message = json.has("msg") ? json.getString("msg") : json.has("error") ? json.getString("error") : "Unknown response";
                alertdialog("", message);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on DeleteByHR" + e.getMessage());
            }
        }
        // Only the first pending row's "By" is kept, for the "Pending with" line. The approval
        // history is then requested with the id and hourly flag stored when the row was tapped.
        if (result.contains("/Modules/TimeAttendance/HREntry/ShowEventPendingStatus?")) {
            try {
                JSONObject jsonObject = new JSONObject(responseMessage);
                JSONArray dataArray = jsonObject.optJSONArray("data");
                approvalPendingWith = "";
                if (dataArray != null && dataArray.length() > 0) {
                    JSONObject item = dataArray.getJSONObject(0);
                    String date = item.optString("Date", "N/A");
                    int status = item.optInt("Status", -1);
                    String by = item.optString("By", "Unknown");
                    String statusName = item.optString("StatusName", "N/A");
                    approvalPendingWith = by;
                } else {
                    System.out.println("No data available.");
                }
                // This chained call is sent even when no pending row came back.
                // approvalPendingWith is then empty, and that line is left out of the dialog.
                Common.getConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/ShowEventApprovalStatus?Id=" + pendindStatusID + "&IsEventHourly=" + pendingStatusIsHourly, true);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrShowEventPendingStatus" + e.getMessage());
            }
        }
        if (result.contains("/Modules/TimeAttendance/HREntry/GetData?")) {
            try {
                // Parsing here first means malformed JSON is logged instead of being passed to
                // showForm.
                JSONObject jsonObject = new JSONObject(responseMessage);
                HrEventEntryCommon.showForm(ValidationHrEventEntry.this, responseMessage);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrViewForm" + e.getMessage());
            }
        }
        // Shows a dialog table with Date, By and Status Name for each approval step. If "data" is
        // missing, the length call throws, the catch logs it, and no dialog appears.
        if (result.contains("/Modules/TimeAttendance/HREntry/ShowEventApprovalStatus?")) {
            try {
                JSONObject jsonObject = new JSONObject(responseMessage);
                JSONArray dataArray = jsonObject.optJSONArray("data");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Event Approval Status");
                LinearLayout alertLayout = new LinearLayout(this);
                alertLayout.setOrientation(LinearLayout.VERTICAL);
                alertLayout.setPadding(20, 20, 20, 20);
                TextView approvalText = new TextView(this);
                approvalText.setText("Pending with " + approvalPendingWith);
                approvalText.setTextSize(16);
                approvalText.setPadding(10, 20, 20, 10);
                if (!approvalPendingWith.isEmpty()) {
                    alertLayout.addView(approvalText);
                }
                ScrollView scrollView = new ScrollView(this);
                LinearLayout dataLayout = new LinearLayout(this);
                dataLayout.setOrientation(LinearLayout.VERTICAL);
                TableLayout tableLayout = new TableLayout(this);
                tableLayout.setStretchAllColumns(true);
                TableRow headerRow = new TableRow(this);
                String[] headers = {"Date", "By", "Status Name"};
                for (String headerText : headers) {
                    TextView headerView = new TextView(this);
                    headerView.setText(headerText);
                    headerView.setTextSize(12);
                    headerView.setTypeface(null, Typeface.BOLD);
                    headerView.setPadding(20, 10, 20, 10);
                    headerView.setGravity(Gravity.CENTER);
                    headerView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                    headerRow.addView(headerView);
                }
                tableLayout.addView(headerRow);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    String date = dataObject.optString("Date", "N/A");
                    String by = dataObject.optString("By", "Unknown");
                    String statusName = dataObject.optString("StatusName", "N/A");
                    TableRow row = new TableRow(this);
                    // Dates are converted from the API format to display format before they go
                    // into the table cells.
                    String[] values = {Common.DateConvertApiToApp(date), by, statusName};
                    for (String value : values) {
                        TextView cellView = new TextView(this);
                        cellView.setText(value);
                        cellView.setTextSize(11);
                        cellView.setPadding(10, 5, 10, 5);
                        cellView.setGravity(Gravity.CENTER);
                        cellView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                        row.addView(cellView);
                    }
                    tableLayout.addView(row);
                }
                dataLayout.addView(tableLayout);
                scrollView.addView(dataLayout);
                alertLayout.addView(scrollView);
                builder.setView(alertLayout);
                builder.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on HrShowEventApprovalStatus: " + e.getMessage());
            }
        }
    }

    /**
     * Opens a 450dp bottom sheet over the shared associateAdapter. It adds infinite scrolling and
     * a live search that restarts paging from page 1 on each change.
     */
    private void showAssociateBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(ValidationHrEventEntry.this);
        View sheetView = LayoutInflater.from(ValidationHrEventEntry.this).inflate(R.layout.hr_associate_bottom_sheet, null);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.setCancelable(true);
        sheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams params = sheetView.getLayoutParams();
        if (params != null) {
            params.height = HrEventEntryCommon.convertDpToPx(ValidationHrEventEntry.this, 450);
            sheetView.setLayoutParams(params);
        }
        // This local SearchView is the sheet's own search box, separate from the activity's reason
        // filter field.
        SearchView searchView = sheetView.findViewById(R.id.searchView);
        TextView closeButton = sheetView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        RecyclerView pop_recyclerView = sheetView.findViewById(R.id.recyclerView);
        pop_recyclerView.setLayoutManager(new LinearLayoutManager(ValidationHrEventEntry.this));
        pop_recyclerView.setAdapter(associateAdapter);
        pop_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading. The next page is requested when the
                // last fully visible row is the last loaded associate and no request is pending.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                        int lastItemIndex = associateModelList.size() - 1;
                        if (lastVisible == lastItemIndex && !isLoadingAssociates) {
                            page++;
                            getAssociates(false, false);
                        }
                    }
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryText) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String queryText) {
                // Each keystroke clears the loaded associates and the adapter, resets to page 1,
                // and requests results for the new text without a progress bar.
                associateModelList.clear();
                page = 1;
                associateAdapter.updateList(new ArrayList<>());
                query = queryText;
                getAssociates(false, false);
                return true;
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Asks for the camera permission with request code 1001 when it is denied. The result comes
     * back in onRequestPermissionsResult, which opens the camera once it is granted.
     */
    private void checkPermissionsAndPickFiles() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
        } else {
            pickFiles();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                String timeStamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                // With ACTION_IMAGE_CAPTURE and no output URI, the camera returns a small bitmap
                // in the "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
                String folderName = "/Forms";
                File directory = new File(imagePath + folderName);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // The name has one-second resolution, so two captures within the same second share
                // a name. The existing file is deleted first and then replaced.
                String fileName = timeStamp + ".png";
                File imageFile = new File(directory, fileName);
                Uri uri = Uri.fromFile(imageFile);
                System.out.println(imageFile.getAbsolutePath());
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                Log.i("LOAD", imagePath + folderName + fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    CrystalLog.e(TAG, "PNG Upload Fail" + e.getMessage());
                }
                MediaScannerConnection.scanFile(ValidationHrEventEntry.this, new String[]{imageFile.getPath()}, new String[]{"image/jpeg"}, null);
                getFileNameFromUri(uri);
                final String path = getPath(uri);
                Log.e("", "file path" + path);
                // Android refuses network calls on the main thread, so the upload runs on a
                // worker, one upload at a time.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        Upload(path);
                    }
                });
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on upload file: " + e.getMessage());
            }
        }
    }

    /**
     * Tested in onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1003;

    /**
     * readLine strips line breaks, so a multi-line body is joined with no separators. That still
     * parses for JSON.
     */
    public String convertInputStreamToString(InputStream inputStream) throws IOException {
        StringBuilder result = new StringBuilder();
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        return result.toString();
    }

    /**
     * Posts one file as multipart form data to UploadAttachments with the current FormId and
     * dataID. On a 200 reply it records the returned FileName and SaveName. It runs on a worker
     * thread, so list changes and toasts are posted back to the UI thread.
     */
    private String Upload(String imagePath) {
        String response = "";
        if (imagePath != null) {
            HttpURLConnection connection = null;
            DataOutputStream dataOutputStream;
            String twoHyphens = "--";
            String boundary = "*****";
            String lineEnd = "\r\n";
            int bytesRead;
            byte[] buffer;
            int maxBufferSize = 4096;
            try {
                Map<String, String> sessionInfo;
                LoginService loginService = LoginService.getInstance();
                String requiredCookie = "";
                if (loginService.getSessionInfo() != null) {
                    HashMap<String, String> cookieMap = new HashMap<>();
                    sessionInfo = loginService.getSessionInfo();
                    int index = 0;
                    // Joins the session entries into one Cookie header as key=value pairs, each
                    // followed by ";". For example, entries A=1 and B=2 give "A=1;B=2;", in the
                    // map's iteration order.
                    for (String key : sessionInfo.keySet()) {
                        String value = sessionInfo.get(key);
                        if (index == 0) {
                            requiredCookie = key + "=" + value + ";";
                        } else {
                            requiredCookie += key + "=" + value + ";";
                        }
                        index++;
                    }
                }
                File file = new File(imagePath);
                String desiredDomain = LoginService.getInstance().getBaseURL();
                // ":443" is removed from the base URL before the endpoint path is appended.
                String desiredSubstring = desiredDomain.replace(":443", "");
                URL url = new URL(desiredSubstring + "/Modules/TimeAttendance/HREntry/UploadAttachments");
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                String dateToStr = "Sat, 27 May 2025 05:34:41 GMT";
                String cookie = requiredCookie + "; Path=/; Expires=" + dateToStr + ";";
                connection.setRequestProperty("Cookie", requiredCookie);
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                // Three parts are written, each opened by "--" and the boundary: FormId, DataId,
                // then the file bytes with a guessed Content-Type, for example image/png for a
                // .png name.
                dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"FormId\"" + lineEnd + lineEnd);
                dataOutputStream.writeBytes(FormId);
                dataOutputStream.writeBytes(lineEnd);
                dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"DataId\"" + lineEnd + lineEnd);
                dataOutputStream.writeBytes(dataID);
                dataOutputStream.writeBytes(lineEnd);
                dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + lineEnd);
                dataOutputStream.writeBytes("Content-Type: " + HttpURLConnection.guessContentTypeFromName(file.getName()) + lineEnd + lineEnd);
                FileInputStream fileInputStream = new FileInputStream(file);
                // The file is copied in 4096-byte chunks until read returns -1.
                bytesRead = fileInputStream.read(buffer = new byte[maxBufferSize]);
                while (bytesRead != -1) {
                    dataOutputStream.write(buffer, 0, bytesRead);
                    bytesRead = fileInputStream.read(buffer);
                }
                dataOutputStream.writeBytes(lineEnd);
                // The closing boundary has "--" on both sides, which ends the multipart body.
                dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                dataOutputStream.flush();
                dataOutputStream.close();
                int serverResponseCode = connection.getResponseCode();
                String serverResponseMessage = connection.getResponseMessage();
                InputStream dataobj = null;
                // The body is read only for HTTP 200. Any other code leaves response empty, so
                // nothing is recorded and no toast appears.
                if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                    dataobj = connection.getInputStream();
                    response = convertInputStreamToString(dataobj);
                }
                fileInputStream.close();
                // An empty response records nothing.
                if (response.equals("")) {
                } else {
                    // The reply must carry FileName and SaveName. They are appended together, so
                    // fileNameList and saveNameList stay parallel by index. This runs off the
                    // main thread, so they are recorded there.
                    JSONObject jsonObject = new JSONObject(response);
                    final String FileName = jsonObject.getString("FileName");
                    final String SaveName = jsonObject.getString("SaveName");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fileNameList.add(FileName);
                            saveNameList.add(SaveName);
                            Toast.makeText(ValidationHrEventEntry.this, "File Added", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception ex) {
                CrystalLog.e(TAG, "Error on upload file: " + ex.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ValidationHrEventEntry.this, "Path not found", Toast.LENGTH_SHORT).show();
                }
            });
            return "Path not found";
        }
        return response;
    }

    /**
     * Turns a Uri into a file system path. Document URIs are handled per provider: external
     * storage, downloads and media. Other content URIs are read through the _data column, file
     * URIs return their path, and anything else gives null.
     */
    public String getPath(Uri uri) throws URISyntaxException {
        if (DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (Helper.isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A document id has the form volume:relative-path. For example,
                // "primary:DCIM/x.png" gives "DCIM/x.png" under the external storage directory.
                String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (Helper.isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // A downloads id prefixed "raw:" already holds the path. Any other id must be
                // numeric, because Long.parseLong throws otherwise.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                return getDataColumn(contentUri, null, null);
            } else if (Helper.isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                // The id's prefix picks the media table. An unrecognised prefix leaves contentUri
                // null for the query.
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(contentUri, selection, selectionArgs);
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data column of the first row matching the selection, or null when there is no
     * row. The cursor is closed in finally even when a column lookup throws.
     */
    public String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = {column};
        try {
            cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public String getFileNameFromUri(Uri uri) {
        String displayName = null;
        String uriString = uri.toString();
        File file = new File(uriString);
        String path = file.getAbsolutePath();
        Cursor cursor = null;
        if (uriString.startsWith("content://")) {
            try {
                cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uriString.startsWith("file://")) {
            displayName = file.getName();
        }
        return displayName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An audit entry is posted on each resume, not only on first creation.
        Common.postMobileAuditLog(ValidationHrEventEntry.this, "ValidationHrEventEntry");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code used by checkPermissionsAndPickFiles.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFiles();
            } else {
                Toast.makeText(ValidationHrEventEntry.this, "Permission Denied...", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Starts the camera with REQUEST_IMAGE_CAPTURE, the code onActivityResult checks before saving
     * and uploading.
     */
    private void pickFiles() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Lists the uploaded files from the two parallel name lists. Its Upload button runs another
     * capture, which appends to the same lists.
     */
    private void uploadFileDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.upload_file_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HrFilesAdapter(this, fileNameList, saveNameList));
        Button btnClose = view.findViewById(R.id.close);
        Button btnUpload = view.findViewById(R.id.upload);
        AlertDialog.Builder builder = new AlertDialog.Builder(ValidationHrEventEntry.this);
        builder.setTitle("Uploaded File").setView(view).setCancelable(true);
        AlertDialog dialog = builder.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndPickFiles();
            }
        });
        dialog.show();
    }

    /**
     * Matches on the event type id from getId, not on the category. It returns the first match or
     * null, so a real type with id "1" would resolve to the placeholder at index 0, which comes
     * first.
     */
    public static HrEventModel getEventByCategoryId(List<HrEventModel> hrEventModelList, String id) {
        return hrEventModelList.stream().filter(event -> id.equals(event.getId())).findFirst().orElse(null);
    }

    /**
     * Builds the entry dialog for the selected category. It resets uploads and dataID, fills the
     * type spinner, shows hourly or date-wise inputs for the chosen type, loads its form and
     * balance, and validates and posts Entry on Apply.
     */
    private void ApplyNewEntryDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.apply_hr_event_entry, null);
        DatePickerButton editStartDate = view.findViewById(R.id.editStartDate);
        DatePickerButton editEndDate = view.findViewById(R.id.editEndDate);
        DatePickerButton editEntryDate = view.findViewById(R.id.editEntryDate);
        TimePickerButton editStartTime = view.findViewById(R.id.editStartTime);
        TimePickerButton editEndTime = view.findViewById(R.id.editEndTime);
        EditText editReason = view.findViewById(R.id.editReason);
        RelativeLayout switchLayout = view.findViewById(R.id.switchLayout);
        // These views are stored in fields because processFinish updates them when the balance
        // reply arrives.
        txtApplyEvent = view.findViewById(R.id.txtApplyEvent);
        isHourlySwitch = switchLayout.findViewById(R.id.isHourlySwitch);
        LinearLayout entryDateLayout = view.findViewById(R.id.entryDateLayout);
        LinearLayout hourlyLayout = view.findViewById(R.id.hourlyLayout);
        balanceLayout = view.findViewById(R.id.balanceLayout);
        evBalDynamicParent = view.findViewById(R.id.evBalDynamicParent);
        LinearLayout dateWiseLayout = view.findViewById(R.id.dateWiseLayout);
        event_form_container = view.findViewById(R.id.event_form_container);
        Button applyEntry = view.findViewById(R.id.form_buttonApply);
        Button cancelEntry = view.findViewById(R.id.form_buttonCancel);
        Spinner event_typeSpinner = view.findViewById(R.id.typeSpinner);
        isIncludingWeekOff = view.findViewById(R.id.isIncludingWeekOff);
        isIncludingHoliDay = view.findViewById(R.id.isIncludingHoliDay);
        includeHolidayLayout = view.findViewById(R.id.includeHolidayLayout);
        includeWeekOffLayout = view.findViewById(R.id.includeWeekOffLayout);
        // All three date pickers start at the current moment, so a from-to range defaults to the
        // same day.
        editStartDate.setDate(Calendar.getInstance().getTime());
        editEndDate.setDate(Calendar.getInstance().getTime());
        editEntryDate.setDate(Calendar.getInstance().getTime());
        List<String> event_nameList = new ArrayList<>();
        List<String> event_idList = new ArrayList<>();
        event_nameList.add("Select");
        event_idList.add("1");
        // Lists only event types whose category id contains the selected category id.
        // event_nameList and event_idList stay parallel, with their own "Select" placeholder at
        // index 0.
        for (HrEventModel event : hrEventModelList) {
            String eventName = event.getText();
            if (event.getEventCategoryId().contains(selectedEventGategoryId)) {
                event_nameList.add(eventName);
                event_idList.add(event.getId());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ValidationHrEventEntry.this, android.R.layout.simple_spinner_item, event_nameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        event_typeSpinner.setAdapter(adapter);
        // A new DataId is made each time the dialog opens. Uploads post it with FormId, and the
        // Entry request sends the same value, so both refer to one entry. Reopening the dialog
        // starts a new id and drops the files uploaded under the old one.
        fileNameList.clear();
        saveNameList.clear();
        // The UUID ties the uploaded attachments and the Entry post to one DataId.
        dataID = UUID.randomUUID().toString();
        Spinner spinnerStartDateType = view.findViewById(R.id.spinnerStartDateType);
        Spinner spinnerEndDateType = view.findViewById(R.id.spinnerEndDateType);
        ArrayAdapter<DayTypeEnum> dateTypeAdapter = new ArrayAdapter<>(ValidationHrEventEntry.this, R.layout.drop_down_selected_item, DayTypeEnum.values());
        dateTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerStartDateType.setAdapter(dateTypeAdapter);
        spinnerStartDateType.setSelection(0);
        spinnerEndDateType.setAdapter(dateTypeAdapter);
        spinnerEndDateType.setSelection(0);
        // Switching to hourly shows the entry date and time inputs and hides the week-off and
        // holiday toggles. Switching back shows the date range and shows each toggle only if the
        // last balance reply allowed it.
        isHourlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                hourlyLayout.setVisibility(View.VISIBLE);
                dateWiseLayout.setVisibility(View.GONE);
                entryDateLayout.setVisibility(View.VISIBLE);
                txtApplyEvent.setVisibility(View.VISIBLE);
                includeHolidayLayout.setVisibility(View.GONE);
                includeWeekOffLayout.setVisibility(View.GONE);
            } else {
                dateWiseLayout.setVisibility(View.VISIBLE);
                hourlyLayout.setVisibility(View.GONE);
                entryDateLayout.setVisibility(View.GONE);
                txtApplyEvent.setVisibility(View.GONE);
                if (showIncludingWeekOff) {
                    includeWeekOffLayout.setVisibility(View.VISIBLE);
                } else {
                    includeWeekOffLayout.setVisibility(View.GONE);
                }
                if (showIncludingHoliday) {
                    includeHolidayLayout.setVisibility(View.VISIBLE);
                } else {
                    includeHolidayLayout.setVisibility(View.GONE);
                }
            }
        });
        event_typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps through event_idList to a model. The placeholder
                // position resolves to the "Select" model, whose text stops every request below.
                event_entry_model = getEventByCategoryId(hrEventModelList, event_idList.get(position));
                event_Entry_Selected_Type = event_entry_model.getText();
                if (!event_Entry_Selected_Type.equals("Select")) {
                    FormId = event_entry_model.getFormId();
                    Log.d("", "FormId" + FormId);
                    // The literal "null" is excluded because JSON nulls read as strings become
                    // that text. Without a form, all form state and pending uploads are dropped.
                    if (FormId != null && !FormId.equals("null") && !FormId.isEmpty()) {
                        Common.getConnectionDirectData(ValidationHrEventEntry.this, "/Api/ReadFormFieldAndFieldData?FormId=" + FormId, false);
                    } else {
                        event_form_container.removeAllViews();
                        FormId = "";
                        mandatoryFieldsMap.clear();
                        fileNameList.clear();
                        saveNameList.clear();
                    }
                    // setChecked fires the switch listener only when the state actually changes.
                    // The explicit layout below therefore sets visibility for every combination
                    // anyway.
                    isHourlySwitch.setChecked(event_entry_model.getIsHourly());
                    if (event_entry_model != null) {
                        // Hourly and date-wise together expose the switch. Hourly only shows the
                        // entry date and time inputs. Date-wise only shows the range. A type that
                        // is neither hides all of these inputs.
                        if (event_entry_model.getIsHourly() && event_entry_model.getIsDateWise()) {
                            switchLayout.setVisibility(View.VISIBLE);
                            entryDateLayout.setVisibility(View.VISIBLE);
                            hourlyLayout.setVisibility(View.VISIBLE);
                            dateWiseLayout.setVisibility(View.GONE);
                        } else if (event_entry_model.getIsHourly() && !event_entry_model.getIsDateWise()) {
                            switchLayout.setVisibility(View.GONE);
                            entryDateLayout.setVisibility(View.VISIBLE);
                            hourlyLayout.setVisibility(View.VISIBLE);
                            dateWiseLayout.setVisibility(View.GONE);
                        } else if (!event_entry_model.getIsHourly() && event_entry_model.getIsDateWise()) {
                            switchLayout.setVisibility(View.GONE);
                            entryDateLayout.setVisibility(View.GONE);
                            hourlyLayout.setVisibility(View.GONE);
                            dateWiseLayout.setVisibility(View.VISIBLE);
                        } else {
                            dateWiseLayout.setVisibility(View.GONE);
                            switchLayout.setVisibility(View.GONE);
                            entryDateLayout.setVisibility(View.GONE);
                            hourlyLayout.setVisibility(View.GONE);
                        }
                    }
                    if (!event_Entry_Selected_Type.equals("Select")) {
                        if (isHourlySwitch.isChecked()) {
                            // Hourly balances use the entry date as both ends. Date-wise balances
                            // use the from and to pickers as they were when the type was picked.
                            Common.getConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/ReadEventBalance?EventTypeId=" + event_entry_model.getId() + "&IsHourly=" + event_entry_model.getIsHourly() + "&FromDate=" + HrEventEntry.queryDate(editEntryDate.getDate()) + "&ToDate=" + HrEventEntry.queryDate(editEntryDate.getDate()) + "&AssociateId=" + selectedAssociateId, true);
                        } else {
                            Common.getConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/ReadEventBalance?EventTypeId=" + event_entry_model.getId() + "&IsHourly=" + event_entry_model.getIsHourly() + "&FromDate=" + HrEventEntry.queryDate(editStartDate.getDate()) + "&ToDate=" + HrEventEntry.queryDate(editEndDate.getDate()) + "&AssociateId=" + selectedAssociateId, true);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(ValidationHrEventEntry.this);
        builder.setTitle("Event Entry").setView(view).setCancelable(true);
        event_Entry_Dialog = builder.create();
        cancelEntry.setOnClickListener(v -> event_Entry_Dialog.dismiss());
        // Checks run in a fixed order and stop at the first failure: type, required dates or times
        // for the switch state, times for a visible hourly layout, range order, same-day half-day
        // rules, reason, mandatory form fields, then a required upload.
        applyEntry.setOnClickListener(v -> {
            Date entryDate = editEntryDate.getDate();
            Date startDate = editStartDate.getDate();
            Date endDate = editEndDate.getDate();
            Date startTime = editStartTime.getTime();
            Date endTime = editEndTime.getTime();
            DayTypeEnum dp_FDType = (DayTypeEnum) spinnerStartDateType.getSelectedItem();
            DayTypeEnum daytypeTo = (DayTypeEnum) spinnerEndDateType.getSelectedItem();
            String reason = editReason.getText().toString().trim();
            if (event_Entry_Selected_Type.equals("Select")) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", "Please select type");
                return;
            }
            if (!isHourlySwitch.isChecked()) {
                if (startDate == null) {
                    Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", "Please select from date");
                    return;
                }
                if (endDate == null) {
                    Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", "Please select to date");
                    return;
                }
            } else {
                if (entryDate == null) {
                    Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", "Please select entry date");
                    return;
                }
                if (startTime == null) {
                    Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", "Please select from time");
                    return;
                }
                if (endTime == null) {
                    Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", "Please select to time");
                    return;
                }
            }
            if (hourlyLayout.getVisibility() == View.VISIBLE && startTime == null) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", getString(R.string.enter_start_time));
                return;
            }
            if (hourlyLayout.getVisibility() == View.VISIBLE && endTime == null) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", getString(R.string.enter_end_time));
                return;
            }
            if (dateWiseLayout.getVisibility() == View.VISIBLE && startDate.after(endDate)) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", getString(R.string.from_date_less_to_date));
                return;
            }
            // When the start and end are the same day, these three checks reject every mixed pair
            // among FULL_DAY, FIRST_HALF and SECOND_HALF, so only matching day types pass. For
            // example, FIRST_HALF to SECOND_HALF on one day is refused.
            if (dateWiseLayout.getVisibility() == View.VISIBLE && ((dp_FDType == DayTypeEnum.FULL_DAY && daytypeTo == DayTypeEnum.FIRST_HALF) || (dp_FDType == DayTypeEnum.FULL_DAY && daytypeTo == DayTypeEnum.SECOND_HALF)) && startDate.equals(endDate)) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", getString(R.string.invalid_date));
                return;
            }
            if (dateWiseLayout.getVisibility() == View.VISIBLE && ((dp_FDType == DayTypeEnum.FIRST_HALF && daytypeTo == DayTypeEnum.FULL_DAY) || (dp_FDType == DayTypeEnum.FIRST_HALF && daytypeTo == DayTypeEnum.SECOND_HALF)) && startDate.equals(endDate)) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", getString(R.string.invalid_date));
                return;
            }
            if (dateWiseLayout.getVisibility() == View.VISIBLE && ((dp_FDType == DayTypeEnum.SECOND_HALF && daytypeTo == DayTypeEnum.FIRST_HALF) || (dp_FDType == DayTypeEnum.SECOND_HALF && daytypeTo == DayTypeEnum.FULL_DAY)) && startDate.equals(endDate)) {
                Common.showMessageDialog(ValidationHrEventEntry.this, "Hr Event Entry", getString(R.string.invalid_date));
                return;
            }
            if (reason.isEmpty()) {
                editReason.setError("Reason is required");
                return;
            } else {
                editReason.setError(null);
            }
            if (FormId != null && !FormId.equals("null") && !FormId.isEmpty()) {
                // HashMap order decides which empty mandatory field is flagged first. Checking
                // stops at that field.
                for (Map.Entry<String, EditText> entry : mandatoryFieldsMap.entrySet()) {
                    EditText editText = entry.getValue();
                    if (editText.getText().toString().trim().isEmpty()) {
                        editText.setError(entry.getKey() + " is required");
                        return;
                    } else {
                        editText.setError(null);
                    }
                }
                if (isFormUploadFileNameISMandatory) {
                    if (fileNameList.isEmpty()) {
                        Common.showMessageDialog(ValidationHrEventEntry.this, "Upload file is mandatory", getString(R.string.invalid_date));
                        return;
                    }
                }
            }
            Date date = editEntryDate.getDate();
            JSONObject postData = new JSONObject();
            // When the type allows both modes, the switch decides. Otherwise the type's own hourly
            // flag is used, so a date-wise-only type posts IsHourly false whatever the switch
            // shows.
            boolean isHourly = event_entry_model.getIsHourly() && event_entry_model.getIsDateWise() ? isHourlySwitch.isChecked() : event_entry_model.getIsHourly();
            try {
                postData.put("EventTypeId", event_entry_model.getId());
                postData.put("IsHourly", isHourly);
                // Hourly posts the from and to times and the entry date. Date-wise posts the from
                // and to dates with each day type's key instead.
                if (isHourly) {
                    postData.put("FromDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startTime));
                    postData.put("ToDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endTime));
                    postData.put("EntryDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(date));
                } else {
                    postData.put("FromDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startDate));
                    postData.put("FromDayType", dp_FDType.getKey());
                    postData.put("ToDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endDate));
                    postData.put("ToDayType", daytypeTo.getKey());
                }
                postData.put("Reason", reason);
                postData.put("IncludingWeekOff", isIncludingWeekOff.isChecked());
                postData.put("IncludingHoliday", isIncludingHoliDay.isChecked());
                // A fixed EntryVia value sent unchanged on every entry.
                postData.put("EntryVia", "B7070B19-8CCC-45CC-B759-CBCF7F123F59");
                postData.put("AssociateId", Integer.parseInt(selectedAssociateId));
                postData.put("Associate", Utils.getEmployeeInfo(ValidationHrEventEntry.this).getAssociateId());
                if (FormId != null && !FormId.equals("null") && !FormId.isEmpty()) {
                    postData.put("FormId", FormId);
                    postData.put("DataId", dataID);
                    // FormData starts with three fixed FieldIds that carry no Value. It then adds
                    // each tagged child of the form container; labels have no tag and are skipped.
                    JSONArray jsonArray = new JSONArray();
                    try {
                        JSONObject fromDateObject = new JSONObject();
                        fromDateObject.put("FieldId", "a28e05e2-7a2b-436b-bcac-33f445a10e20");
                        jsonArray.put(fromDateObject);
                        JSONObject toDateObject = new JSONObject();
                        toDateObject.put("FieldId", "50cdfc9c-4390-400c-9547-c6111b672265");
                        jsonArray.put(toDateObject);
                        JSONObject reasonObject = new JSONObject();
                        reasonObject.put("FieldId", "0f2f8cc4-51e6-408f-a633-0a7b0a096207");
                        jsonArray.put(reasonObject);
                        for (int i = 0; i < event_form_container.getChildCount(); i++) {
                            View child = event_form_container.getChildAt(i);
                            JSONObject fieldObject = new JSONObject();
                            if (child.getTag() != null) {
                                fieldObject.put("FieldId", child.getTag().toString());
                                if (child instanceof EditText) {
                                    String text = ((EditText) child).getText().toString().trim();
                                    // An empty text field is sent as JSON null rather than an
                                    // empty string.
                                    fieldObject.put("Value", text.isEmpty() ? JSONObject.NULL : text);
                                } else if (child instanceof Spinner) {
                                    fieldObject.put("Value", ((Spinner) child).getSelectedItem().toString());
                                } else if (child instanceof Button) {
                                    Button uploadButton = (Button) child;
                                    // Upload buttons send the full FileName and SaveName arrays in
                                    // list order with an empty Value. A button with no files sends
                                    // only its FieldId.
                                    if (uploadButton.getText().equals("Upload File") && !fileNameList.isEmpty()) {
                                        JSONArray fileNames = new JSONArray();
                                        JSONArray saveNames = new JSONArray();
                                        for (String fileName : fileNameList) {
                                            fileNames.put(fileName);
                                        }
                                        for (String saveName : saveNameList) {
                                            saveNames.put(saveName);
                                        }
                                        fieldObject.put("Value", "");
                                        fieldObject.put("FileName", fileNames);
                                        fieldObject.put("SaveName", saveNames);
                                    }
                                } else {
                                    fieldObject.put("FileName", new JSONArray());
                                    fieldObject.put("SaveName", new JSONArray());
                                }
                                jsonArray.put(fieldObject);
                            }
                        }
                        postData.put("FormData", jsonArray);
                    } catch (JSONException e) {
                        CrystalLog.e(TAG, "Error on post data of forms" + e.getMessage());
                    }
                }
            } catch (JSONException e) {
                CrystalLog.e(TAG, "Error on post data of HrEventEntry" + e.getMessage());
            }
            // Sent even if building the JSON logged an exception above. The payload then holds
            // only what was put before the failure.
            Common.postConnectionDirectData(ValidationHrEventEntry.this, "/Modules/TimeAttendance/HREntry/Entry", postData.toString(), true);
        });
        event_Entry_Dialog.show();
    }

    /**
     * Inflates one balance table row. Index 0 shows the headers, any index below length shows a
     * content row, and index equal to length shows the total row. For two balances, calls 0 and 1
     * give content rows and call 2 gives the total. With no Balances, call (0, total, 0) shows
     * headers plus the total only.
     */
    private void createBalanceView(int index, JSONObject balance, int length) {
        View tabeRow = getLayoutInflater().inflate(R.layout.table_layout, null);
        TableRow header = tabeRow.findViewById(R.id.header);
        TableRow header1 = tabeRow.findViewById(R.id.header1);
        TableRow totalLayout = tabeRow.findViewById(R.id.totalLayout);
        TableRow contentPanel = tabeRow.findViewById(R.id.contentPanel);
        View dividerView1 = tabeRow.findViewById(R.id.dividerView1);
        View dividerView2 = tabeRow.findViewById(R.id.dividerView2);
        if (index == 0) {
            header.setVisibility(View.VISIBLE);
            header1.setVisibility(View.VISIBLE);
            dividerView1.setVisibility(View.VISIBLE);
        }
        if (index != length) {
            contentPanel.setVisibility(View.VISIBLE);
        }
        TextView txtDate = tabeRow.findViewById(R.id.txtDate);
        TextView daysOpening = tabeRow.findViewById(R.id.days_opening);
        TextView daysBal = tabeRow.findViewById(R.id.days_bal);
        TextView daysUsed = tabeRow.findViewById(R.id.days_used);
        TextView countOpening = tabeRow.findViewById(R.id.count_opening);
        TextView countUsed = tabeRow.findViewById(R.id.count_used);
        TextView countBal = tabeRow.findViewById(R.id.count_bal);
        TextView totDaysOpening = tabeRow.findViewById(R.id.tot_days_opening);
        TextView totDaysUsed = tabeRow.findViewById(R.id.tot_days_used);
        TextView totDaysBal = tabeRow.findViewById(R.id.tot_days_bal);
        TextView totCountOpening = tabeRow.findViewById(R.id.tot_count_opening);
        TextView totCountUsed = tabeRow.findViewById(R.id.tot_count_used);
        TextView totCountBal = tabeRow.findViewById(R.id.tot_count_bal);
        TextView txtTitle = tabeRow.findViewById(R.id.title);
        String fromDateStr = balance.optString("FromDate", null);
        String toDateStr = balance.optString("ToDate", null);
        boolean isExpired = balance.optBoolean("Expired", false);
        if (fromDateStr != null && toDateStr != null) {
            Date fromDate = parseDate(fromDateStr);
            Date toDate = parseDate(toDateStr);
            if (fromDate != null && toDate != null) {
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                // An expired period shows its balance as zero and adds a red "(Expired)" through
                // HTML markup.
                if (!isExpired) {
                    txtDate.setText(displayFormat.format(fromDate) + "-\n" + displayFormat.format(toDate));
                } else {
                    txtDate.setText(Html.fromHtml(displayFormat.format(fromDate) + "-\n" + displayFormat.format(toDate) + "<font color='red'> (Expired)</font>"));
                }
            }
        }
        // event_entry_model is the type chosen in the open dialog. Date-wise types show day
        // values, formatted for the locale (1.5 shows as "1.5"), and other types show minutes as
        // hours and minutes under the title "Hours".
        boolean isDateWise = event_entry_model.getIsDateWise();
        if (isDateWise) {
            daysOpening.setText(NumberFormat.getInstance().format(balance.optDouble("OpeningDays", 0)));
            daysBal.setText(isExpired ? "0" : NumberFormat.getInstance().format(balance.optDouble("BalanceDays", 0)));
            daysUsed.setText(NumberFormat.getInstance().format(balance.optDouble("UsedDays", 0)));
        } else {
            txtTitle.setText("Hours");
            int openingMins = balance.optInt("OpeningMins", 0);
            daysOpening.setText(DateTimeHelper.formatHoursAndMinutes(openingMins));
            int balanceMins = balance.optInt("BalanceMins", 0);
            daysBal.setText(isExpired ? DateTimeHelper.formatHoursAndMinutes(0) : DateTimeHelper.formatHoursAndMinutes(balanceMins));
            int usedMins = balance.optInt("UsedMins", 0);
            daysUsed.setText(DateTimeHelper.formatHoursAndMinutes(usedMins));
        }
        if (index == length) {
            totalLayout.setVisibility(View.VISIBLE);
            dividerView2.setVisibility(View.VISIBLE);
            if (isDateWise) {
                totDaysOpening.setText(NumberFormat.getInstance().format(balance.optDouble("OpeningDays", 0)));
                totDaysUsed.setText(NumberFormat.getInstance().format(balance.optDouble("UsedDays", 0)));
                totDaysBal.setText(NumberFormat.getInstance().format(balance.optDouble("BalanceDays", 0)));
            } else {
                int totopeningMins = balance.optInt("OpeningMins", 0);
                totDaysOpening.setText(DateTimeHelper.formatHoursAndMinutes(totopeningMins));
                int totUsedMins = balance.optInt("UsedMins", 0);
                totDaysUsed.setText(DateTimeHelper.formatHoursAndMinutes(totUsedMins));
                int totBalanceMins = balance.optInt("BalanceMins", 0);
                totDaysBal.setText(DateTimeHelper.formatHoursAndMinutes(totBalanceMins));
            }
            // The count totals are written only on the total row; they default to 0 when missing.
            totCountOpening.setText(NumberFormat.getInstance().format(balance.optInt("Count", 0)));
            totCountUsed.setText(NumberFormat.getInstance().format(balance.optInt("UsedCount", 0)));
            totCountBal.setText(NumberFormat.getInstance().format(balance.optInt("BalanceCount", 0)));
        }
        int countVal = balance.optInt("Count", 0);
        // Count cells stay unset when Count is 0, so event types without counts show blank cells
        // rather than zeros.
        if (countVal != 0) {
            countOpening.setText(NumberFormat.getInstance().format(balance.optInt("Count", 0)));
            countUsed.setText(NumberFormat.getInstance().format(balance.optInt("UsedCount", 0)));
            countBal.setText(NumberFormat.getInstance().format(balance.optInt("BalanceCount", 0)));
        }
        evBalDynamicParent.addView(tabeRow);
    }
}
