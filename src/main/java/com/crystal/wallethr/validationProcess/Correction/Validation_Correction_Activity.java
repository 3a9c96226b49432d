/*
 * Shows an employee grid of attendance-validation results for the dates and validation grouping
 * passed in the Intent, lets the user tick rows, and then either submits a correction or sends a
 * mail about them. Requests go out through the Common helpers, and every reply comes back to
 * processFinish, which picks a branch by matching an endpoint path inside apiName. A submitted
 * correction or mail returns a TaskId that the matching status branch polls, one request per
 * reply, while a progress dialog built by showProgressDialog shows the count. Clearing a finished
 * correction task re-posts the saved grid model, so the grid is rebuilt from the server after each
 * correction. Row selection lives in CorrectionAdapter, and the save handlers read rowsArray at
 * the same positions, so both must come from the same grid reply.
 */
package com.crystal.wallethr.validationProcess.Correction;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.validationProcess.AssociateAdapter;
import com.crystal.wallethr.validationProcess.AssociateModel;
import com.crystal.wallethr.validationProcess.HrEventEntry.ValidationHrEventEntry;
import com.crystal.wallethr.validationProcess.SelectedAssociatesAdapter;
import com.crystal.wallethr.validationProcess.ViewError.ViewErrorDataAdapter;
import com.crystal.wallethr.validationProcess.ViewError.ViewErrorModel;
import com.crystal.wallethr.validationProcess.callBackListner;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * processFinish is the callback from CustomizeUrlConnectionListener; every branch in it expects
 * the response body in s and tells endpoints apart only by the path contained in apiName.
 */
public class Validation_Correction_Activity extends AppCompatActivity implements CustomizeUrlConnectionListener {

    /**
     * Used as the log tag and as the last argument of most Common requests made here.
     */
    static final String TAG = "Validation_Correction_Activity";

    private SearchView searchView;
    private MenuItem searchItem;
    private RecyclerView recyclerView;
    private CorrectionAdapter adapter;
    /**
     * One map per grid row, built by DataParser from the GetEmployeeGrid Rows and Columns. It
     * feeds the search filter, and while it is empty processAssociates refuses to open either
     * dialog.
     */
    private List<Map<String, String>> mergedData = new ArrayList<>();
    /**
     * Reused by filterRecyclerView, which clears and refills it on every query before handing it
     * to the adapter.
     */
    private List<Map<String, String>> filteredAssociateList = new ArrayList<>();
    /**
     * Type "s" means a single AttendanceDate came from the "date" extra; any other value means
     * AttendanceDates holds JSON array text from the "dates" extra. TaskId holds the id from the
     * latest SubmitEmployeeGrid or SendAttendanceProcessMail reply and is reused by every status
     * poll and clear request.
     */
    private String AttendanceDate, Type, AttendanceDates, Title, validationgrouplingID, dayTypeId, TaskId;
    private CheckBox selectAllCheckBox;
    /**
     * listnerSelectAll tracks the select-all checkbox: the click handler flips it and the adapter
     * callback overwrites it with the adapter's reported state.
     */
    private boolean selectAll = false, listnerSelectAll = false;
    /**
     * rowsArray is the raw Rows array of the last grid reply, read by adapter position to get each
     * associate id; allowedCorrectionTypesArray fills the correction spinner; postAssociateIDS
     * comes from the grid reply and is posted with a correction; associateIdsarray is built from
     * the Intent and goes into the grid request and the mail payload.
     */
    private JSONArray rowsArray, AssociateIds, allowedCorrectionTypesArray, postAssociateIDS, associateIdsarray;
    /**
     * CorrectionSelect2 is the id picked in the correction spinner; shiftID holds either a shift
     * id or an event type id, depending on which picker last set it.
     */
    private String CorrectionSelect2, shiftID;
    /**
     * eventOptions/eventIds and shiftOptions/shiftIds are parallel lists, so one spinner position
     * indexes both the label and its id; DateList holds the single date used when Type is "s".
     */
    private List<String> eventOptions = new ArrayList<>(), eventIds = new ArrayList<>(), shiftOptions = new ArrayList<>(), shiftIds = new ArrayList<>(), DateList = new ArrayList<>();
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Passed to each CorrectionAdapter so that selection changes inside the rows update the
     * select-all checkbox.
     */
    private OnCorrectionSelectionChangeListener listner;
    /**
     * These views belong to the dialog built by showProgressDialog and are replaced each time it
     * is shown; the status branches write into them.
     */
    private TextView progressTextView, taskName, progress_message, queue;
    private JSONObject postmodel;
    /**
     * Keys are menu UUIDs from HelperUtils; the presence of one fixed key decides whether HR Event
     * Entry may open.
     */
    private HashMap<UUID, String> menusMap;
    private RecyclerView nft_selectedAssociateRecyclerView, ass_selectedAssociateRecyclerView;
    /**
     * The nft_ lists serve the notify-to picker and the ass_ lists the associate picker: each
     * *_associateModelList holds what has been loaded from the server, each *_selectedAssociates
     * what the user picked.
     */
    private List<AssociateModel> nft_selectedAssociates = new ArrayList<>(), nft_associateModelList = new ArrayList<>(), ass_selectedAssociates = new ArrayList<>(), ass_associateModelList = new ArrayList<>();
    /**
     * Assigned when the send-mail dialog and the bottom sheets are built;
     * showNFTSelectedAssociates and showAssSelectedAssociates write into them, so those views must
     * exist first.
     */
    private TextView txt_add_notifyTo, txt_add_associate, nft_ass_closeButton, ass_closeButton;
    /**
     * Boxed so they can be null before the first fetch; true means the next first-page reply
     * should open the bottom sheet.
     */
    private Boolean nft_isNewClick, ass_isNewClick;
    private AssociateAdapter nft_associateAdapter, ass_associateAdapter;
    /**
     * Page counters for the pickers, starting at 1; only the associate picker advances its page.
     */
    private int nft_page = 1, ass_page = 1;
    /**
     * ass_isPageLoading blocks a second page request until the current reply arrives;
     * ass_isLastPage is set once a page comes back empty.
     */
    private boolean ass_isPageLoading = false, ass_isLastPage = false;
    private String nft_query = "", ass_query = "";
    /**
     * isNFT tells the shared GetAssociateSelect2 branch which picker its rows belong to.
     */
    private boolean isNFT, isResumeToGetAssociates;

    /**
     * Reads the Intent extras, wires the select-all checkbox and the two action buttons, then
     * posts the grid request and fetches the shift list; both replies arrive later in
     * processFinish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_correction);

        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The "type" extra must be present, since it is compared with equals here and again in
        // both save handlers.
        Type = getIntent().getStringExtra("type");
        Title = getIntent().getStringExtra("event");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Title);
        }
        // The checkbox's own checked state is not read: the flag is flipped on each click and
        // pushed to the adapter, then the tint is set to #095E97 when on and gray when off.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listnerSelectAll = !listnerSelectAll;
                toggleSelectAll(listnerSelectAll);
                if (listnerSelectAll) {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                } else {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                }
            }
        });

        // The adapter reports a boolean selection state here; the checkbox, its tint and
        // listnerSelectAll are all set from it, so the next click on the checkbox flips from the
        // adapter's value rather than a stale one.
        listner = new OnCorrectionSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean isSelected) {
                listnerSelectAll = isSelected;
                if (isSelected) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
                if (isSelected) {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                } else {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                }
            }
        };

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both buttons go through processAssociates, which checks that rows exist and at least one
        // is ticked before opening its dialog; true opens the correction form, false the mail
        // form.
        Button correctionBtn = findViewById(R.id.correctionBtn);

        correctionBtn.setOnClickListener(v -> {
            // Handle correctionBtn click
            processAssociates(true);
        });

        Button sendMailBtn = findViewById(R.id.sendMailBtn);

        sendMailBtn.setOnClickListener(v -> {
            // Handle sendMailBtn click
            processAssociates(false);
        });

        // Sent with the grid request and in the view models of both the correction and the mail
        // payloads.
        validationgrouplingID = getIntent().getStringExtra("validationgrouplingID");

        // A single-date screen reads "date"; a multi-date screen reads "dates" as JSON array text
        // that is parsed whenever a payload is built.
        if (Type.equals("s")) {
            AttendanceDate = getIntent().getStringExtra("date");
        } else {
            AttendanceDates = getIntent().getStringExtra("dates");
        }

        // In multi-date mode this adds a null entry, but DateList is read only when Type is "s".
        DateList.add(AttendanceDate);

        // The extra is JSON array text of associate ids.
        String associateIdsJson = getIntent().getStringExtra("AssociateIds");

        // A parse failure is only logged and leaves AssociateIds unset.
        if (associateIdsJson != null) {
            try {
                AssociateIds = new JSONArray(associateIdsJson);
            } catch (JSONException e) {
                Log.e(TAG, "AssociateIds Convert Error : " + e.getMessage());
            }
        }

        postmodel = new JSONObject();

        try {
            // Each id is read with getInt, so numeric strings in the extra, such as "42", are
            // posted as the number 42.
            associateIdsarray = new JSONArray();
            for (int i = 0; i < AssociateIds.length(); i++) {
                int item = AssociateIds.getInt(i);
                associateIdsarray.put(item);
            }
            // A single date is wrapped in a one-item array; otherwise the "dates" text is parsed
            // as the array itself.
            JSONArray attendanceDates = new JSONArray();
            if (Type.equals("s")) {
                attendanceDates.put(AttendanceDate);
            } else {
                attendanceDates = new JSONArray(AttendanceDates);
            }
            // postmodel is kept in a field because the ClearCorrectionTask branch re-posts it to
            // reload the grid after a correction.
            postmodel.put("AssociateIds", associateIdsarray);
            postmodel.put("Dates", attendanceDates);
            postmodel.put("ValidationGroupingId", validationgrouplingID);

            // The grid endpoint receives the filter under a "model" key; the ClearCorrectionTask
            // branch wraps postmodel the same way.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("model", postmodel);

            // The grid and shift requests are independent. The shift list must have arrived before
            // the user picks the shift correction type, because the shift spinner is filled from
            // shiftOptions at that moment.
            isResumeToGetAssociates = true;
            // The reply lands in the GetEmployeeGrid branch, which builds the adapter and fills
            // the correction lists.
            Common.CustomizationPostConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetEmployeeGrid?", jsonObject.toString(), true, TAG);
            // The reply lands in the GetShiftSelect2 branch, which fills shiftOptions and
            // shiftIds.
            Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetShiftSelect2?", true, TAG);

        } catch (JSONException e) {
            CrystalLog.e("ValidationRevertActivity", "Error on getAssociatesBasedonEvent postdata : " + e.getMessage());
        }

        // Each picker adapter is created once and reused by every bottom sheet opened later; a tap
        // adds the associate to the selected list unless isAssociateAlreadySelected finds a match,
        // then refreshes the chip row and the counts.
        nft_associateAdapter = new AssociateAdapter(nft_associateModelList, item -> {
            try {
                if (isAssociateAlreadySelected(item, true)) {
                    Toast.makeText(this, "This associate already selected", Toast.LENGTH_SHORT).show();
                } else {
                    nft_selectedAssociates.add(item);
                    showNFTSelectedAssociates();
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on nft_associateAdapter initialize" + e.getMessage());
            }
        });

        ass_associateAdapter = new AssociateAdapter(ass_associateModelList, item -> {
            try {
                if (isAssociateAlreadySelected(item, false)) {
                    Toast.makeText(this, "This associate already selected", Toast.LENGTH_SHORT).show();
                } else {
                    ass_selectedAssociates.add(item);
                    showAssSelectedAssociates();
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on ass_associateAdapter initialize" + e.getMessage());
            }
        });

        // Read only by the HR Event Entry menu item to check access.
        menusMap = HelperUtils.getMenuModel(this);
    }

    /**
     * Rebuilds the notify-to chip row with a new SelectedAssociatesAdapter over the live selected
     * list and sets the close button to "Close" when nothing is picked or "Done" otherwise; the
     * callback repeats that label rule when the adapter reports a change. nft_ass_closeButton and
     * nft_selectedAssociateRecyclerView come from showNFTAssociateBottomSheet, so this must run
     * after that sheet is built.
     */
    private void showNFTSelectedAssociates() {
        if (nft_selectedAssociates.isEmpty()) {
            nft_ass_closeButton.setText("Close");
        } else {
            nft_ass_closeButton.setText("Done");
        }
        SelectedAssociatesAdapter selectedAssociatesAdapter = new SelectedAssociatesAdapter(nft_selectedAssociates, new callBackListner() {
            @Override
            public void onSelect() {
                if (nft_selectedAssociates.isEmpty()) {
                    nft_ass_closeButton.setText("Close");
                } else {
                    nft_ass_closeButton.setText("Done");
                }
            }
        });
        nft_selectedAssociateRecyclerView.setAdapter(selectedAssociatesAdapter);
        // With three picks the label reads "3 notifyTo added"; with none it returns to "Add
        // notifyTo".
        txt_add_notifyTo.setText(nft_selectedAssociates.isEmpty() ? "Add notifyTo" : nft_selectedAssociates.size() + " notifyTo added");
    }

    /**
     * Same flow as showNFTSelectedAssociates for the associate picker, using the views set in
     * showAssociateBottomSheet.
     */
    private void showAssSelectedAssociates() {
        if (ass_selectedAssociates.isEmpty()) {
            ass_closeButton.setText("Close");
        } else {
            ass_closeButton.setText("Done");
        }
        SelectedAssociatesAdapter selectedAssociatesAdapter = new SelectedAssociatesAdapter(ass_selectedAssociates, new callBackListner() {
            @Override
            public void onSelect() {
                if (ass_selectedAssociates.isEmpty()) {
                    ass_closeButton.setText("Close");
                } else {
                    ass_closeButton.setText("Done");
                }
            }
        });
        ass_selectedAssociateRecyclerView.setAdapter(selectedAssociatesAdapter);
        txt_add_associate.setText(ass_selectedAssociates.isEmpty() ? "Add associate" : ass_selectedAssociates.size() + " associate added");
    }

    /**
     * Duplicates are matched on name plus code, not id. Notify groups are built with an empty
     * code, so two groups with the same text count as one; two associates with the same name but
     * codes "A1" and "A2" are both accepted.
     */
    private boolean isAssociateAlreadySelected(AssociateModel assoc, boolean isNft) {
        if (isNft) {
            for (AssociateModel model : nft_selectedAssociates) {
                if (model.getName().equals(assoc.getName()) && model.getCode().equals(assoc.getCode())) {
                    return true;
                }
            }
        } else {
            for (AssociateModel model : ass_selectedAssociates) {
                if (model.getName().equals(assoc.getName()) && model.getCode().equals(assoc.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posts an audit entry each time the screen resumes, not only on first open.
        Common.postMobileAuditLog(Validation_Correction_Activity.this, "Validation Correction Activity");
    }

    /**
     * Matches the query case-insensitively against a name and a code taken from whichever key the
     * grid used: "Employee Name" else "Associate Name", and "Employee Code" else "Associate Code"
     * else "Associate". For example "ram" matches the name "Ramesh" or the code "RAM01". An empty
     * query restores every row. adapter is assigned by the grid reply, so this relies on that
     * reply having arrived.
     */
    private void filterRecyclerView(String query) {
        filteredAssociateList.clear();
        if (TextUtils.isEmpty(query)) {
            filteredAssociateList.addAll(mergedData);
        } else {
            for (Map<String, String> row : mergedData) {
                // getOrDefault falls back only when the key is absent; a row whose key maps to
                // null yields null and is skipped by the null checks below.
                String employeeName = row.getOrDefault("Employee Name", row.get("Associate Name"));
                String employeeCode = row.getOrDefault("Employee Code", row.getOrDefault("Associate Code", row.get("Associate")));
                if ((employeeName != null && employeeName.toLowerCase().contains(query.toLowerCase())) ||
                        (employeeCode != null && employeeCode.toLowerCase().contains(query.toLowerCase()))) {
                    filteredAssociateList.add(row);
                }
            }
        }
        // The same list object is passed on every call, refilled in place.
        adapter.updateList(filteredAssociateList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_validation, menu);
        // searchItem is kept so processAssociates can collapse the search view before opening a
        // dialog.
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Both a submit and every keystroke re-run the filter over mergedData.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterRecyclerView(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterRecyclerView(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * Each branch checks whether apiName contains one endpoint path, parses s as that endpoint's
     * JSON and looks for an "error" key before a "data" key; result is only logged. Exceptions are
     * caught and logged inside each branch, and the status branches also dismiss the progress
     * dialog when it exists.
     */
    @Override
    public void processFinish(String apiName, int i, String s, String result) {
        Log.d(TAG, "methodName :" + apiName + ",  content :" + result);

        // Reply to "View Error" on the completion dialog: the Rows of the task data go to
        // showDataDialog.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetCorrectionData?")) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("error")) {
                    CrystalLog.e("ValidationCorrectionActivity", "Error on GetCorrectionData : " + jsonObject.getString("error"));
                } else if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A reply without Rows throws here and is only logged.
                    showDataDialog(data.getJSONArray("Rows"));
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", "Error on GetCorrectionData : " + e.getMessage());
            }
        }
        // Notify groups are not paged: one reply brings all of them, each mapped from "text" and
        // "id" with an empty code and added to both the cached list and the adapter. The sheet
        // opens only for the first fetch after a fresh click.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetNotifyGroup?")) {
            try {
                JSONObject jsonResponse = new JSONObject(s);
                if (jsonResponse.has("error")) {
                    CrystalLog.e("ValidationCorrectionActivity", "Error on GetNotifyGroup : " + jsonResponse.getString("error"));
                } else if (jsonResponse.has("data")) {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    List<AssociateModel> associateList = new ArrayList<>();
                    for (int i1 = 0; i1 < dataArray.length(); i1++) {
                        JSONObject obj = dataArray.getJSONObject(i1);
                        // A missing text shows as "Unknown" and a missing id as an empty string.
                        String name = obj.optString("text", "Unknown");
                        String id = obj.optString("id", "");
                        String termStatus = obj.optString("TermStatus", "");
                        String designation = obj.optString("Designation", "");
                        AssociateModel model = new AssociateModel("", name, id, "", false, designation);
                        nft_associateModelList.add(model);
                        associateList.add(model);
                    }
                    // The cached list is appended to, not replaced; the notify-to checkbox handler
                    // clears it before a new fetch.
                    nft_associateAdapter.addItems(associateList);
                    if (nft_page == 1 && nft_isNewClick) {
                        showNFTAssociateBottomSheet(this);
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on GetNotifyGroup " + e.getMessage());
            }
        }
        // Each not-yet-completed reply sends the next status request at once, so polling runs one
        // request per round trip until the task fails, completes or errors. Status and clear
        // requests use the TaskId field, not the TaskId echoed in the reply.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetValidationTaskStatus?")) {
            try {
                JSONObject jsojsonResponse = new JSONObject(s);
                if (jsojsonResponse.has("error")) {
                    CrystalLog.e("ValidationCorrectionActivity", "Error on GetValidationTaskStatus : " + jsojsonResponse.getString("error"));
                    // An error reply closes the progress dialog without showing a message.
                    progressDialog.dismiss();
                } else if (jsojsonResponse.has("data")) {
                    JSONObject data = jsojsonResponse.optJSONObject("data");

                    if (data != null) {
                        String taskId = data.optString("TaskId");
                        String date = data.optString("Date");
                        boolean completed = data.optBoolean("Completed");
                        int progress = data.optInt("Progress");
                        boolean failed = data.optBoolean("Failed");
                        int total = data.optInt("Total");
                        String jsonFile = data.optString("JsonFile");
                        int status = data.optInt("Status");
                        // InQueue defaults to false when absent, which keeps the queue label
                        // hidden.
                        boolean inqueue = data.optBoolean("InQueue", false);

                        System.out.println("TaskId: " + taskId);
                        System.out.println("Date: " + date);
                        System.out.println("Completed: " + completed);
                        System.out.println("Progress: " + progress);
                        // Progress 40 with Total 100 reads "Processed 40 of 100".
                        taskName.setText("Processed " + progress + " of " + total);
                        // updateProgressBar may already dismiss the dialog when progress reaches
                        // total on a completed task; the branches below dismiss it again.
                        updateProgressBar(progress, total, completed, inqueue);

                        // A failed task re-enables cancel, closes the dialog, asks the server to
                        // clear the task and shows the server's Message.
                        if (failed) {
                            progressTextView.setText("Task failed. Stopping process.");
                            progressDialog.setCancelable(true);
                            progressDialog.dismiss();
                            Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearCorrectionTask?TaskId=" + TaskId, false, TAG);
                            Common.showMessageDialog(this, "Correction process failed", data.optString("Message"));
                        } else if (!completed) {
                            Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetValidationTaskStatus?TaskId=" + TaskId, false, TAG);
                        } else {
                            // On completion the last entry of ViewData.Dates becomes the
                            // processing date, since the loop overwrites validateOn on each pass;
                            // with two dates the second wins.
                            progressDialog.setCancelable(true);
                            JSONObject viewData = data.optJSONObject("ViewData");
                            if (viewData != null) {
                                String validationGroupingId = viewData.optString("ValidationGroupingId");
                                String validationGroupingName = viewData.optString("ValidationGroupingName");
                                boolean releaseMemoryAfterUser = viewData.optBoolean("ReleaseMemoryAfterUser");

                                System.out.println("ValidationGroupingId: " + validationGroupingId);
                                System.out.println("ValidationGroupingName: " + validationGroupingName);
                                System.out.println("ReleaseMemoryAfterUser: " + releaseMemoryAfterUser);

                                JSONArray associateIds = viewData.optJSONArray("AssociateIds");
                                JSONArray dates = viewData.optJSONArray("Dates");

                                String validateOn = "";
                                if (dates != null) {
                                    for (int i1 = 0; i1 < dates.length(); i1++) {
                                        validateOn = dates.getString(i1);
                                    }
                                }
                                progressDialog.dismiss();
                                // Succeeded is Total minus TotalFailedCorrections: Total 10 with 3
                                // failed gives 7 succeeded and 3 failed. If that field is missing,
                                // optString returns "" and parseInt throws, which lands in the
                                // catch below and dismisses the dialog.
                                showCompletionDialog(true, validationGroupingName, validateOn, progress, total, total - Integer.parseInt(data.optString("TotalFailedCorrections")), Integer.parseInt(data.optString("TotalFailedCorrections")));
                            }
                        }
                    } else {
                        // A reply whose "data" is not an object is shown as a failed validation.
                        progressDialog.dismiss();
                        Common.showMessageDialog(this, "Failed", "Validation progress failed");
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on GetValidationTaskStatus " + e.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
        // Clearing a correction task, requested from the completion or error dialog, resets the
        // select-all state and re-posts the saved grid model so the grid shows fresh rows.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/ClearCorrectionTask?")) {
            try {
                JSONObject jsonResponse = new JSONObject(s);
                if (jsonResponse.has("error")) {
                    CrystalLog.e("ValidationCorrectionActivity", "Error on ClearCorrectionTask : " + jsonResponse.getString("error"));
                } else if (jsonResponse.has("data")) {
                    if (jsonResponse.has("error")) {
                        String errorMessage = jsonResponse.getString("error");
                    } else if (jsonResponse.has("data")) {

                        JSONObject postobject = new JSONObject();
                        try {
                            postobject.put("model", postmodel);
                        } catch (JSONException e) {
                            // The RuntimeException is caught by the outer catch of this branch and
                            // only logged.
                            throw new RuntimeException(e);
                        }

                        // Selection is cleared before the reload so the checkbox agrees with the
                        // new adapter the grid reply will build.
                        selectAllCheckBox.setChecked(false);
                        listnerSelectAll = false;
                        toggleSelectAll(listnerSelectAll);
                        selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.GRAY));


                        Common.CustomizationPostConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetEmployeeGrid?", postobject.toString(), false, result);
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on ClearCorrectionTask " + e.getMessage());
            }
        }

        // A server error is shown to the user as well as logged. On success TaskId is stored, the
        // first status request is sent and the progress dialog is created; that dialog's views are
        // what the GetValidationTaskStatus branch updates.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/SubmitEmployeeGrid?")) {
            try {
                JSONObject jsonResponse = new JSONObject(s);
                if (jsonResponse.has("error")) {
                    String errorMessage = jsonResponse.getString("error");
                    Common.showMessageDialog(this, "Validation", errorMessage);
                    CrystalLog.e("ValidationCorrectionActivity", "Error on SubmitEmployeeGrid : " + errorMessage);
                } else if (jsonResponse.has("data")) {
                    if (jsonResponse.has("error")) {
                        String errorMessage = jsonResponse.getString("error");
                    } else if (jsonResponse.has("data")) {
                        JSONObject dataObject = jsonResponse.getJSONObject("data");
                        // TaskId falls back to "N/A" when the reply has none, and that text is
                        // then sent in the status request.
                        TaskId = dataObject.optString("TaskId", "N/A");
                        String jsonFile = dataObject.optString("JsonFile", "N/A");
                        boolean completed = dataObject.optBoolean("Completed", false);
                        int progress = dataObject.optInt("Progress", 0);

                        JSONArray datesArray = dataObject.optJSONArray("Dates");
                        String firstDate = "";

                        if (datesArray != null && datesArray.length() > 0) {
                            for (int i1 = 0; i1 < datesArray.length(); i1++) {
                                firstDate = datesArray.getString(i1);
                            }
                        }
                        Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetValidationTaskStatus?TaskId=" + TaskId + "", false, TAG);
                        showProgressDialog();
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on SubmitEmployeeGrid " + e.getMessage());
            }
        }

        // The shift list is a bare JSON array of id/text objects; both lists are cleared first so
        // a second reply replaces rather than appends.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetShiftSelect2?")) {
            try {
                JSONArray jsonResponse = new JSONArray(s);
                shiftOptions.clear();
                shiftIds.clear();
                for (int i1 = 0; i1 < jsonResponse.length(); i1++) {
                    JSONObject row = jsonResponse.getJSONObject(i1);
                    String id = row.getString("id");
                    String text = row.getString("text");
                    shiftOptions.add(text);
                    shiftIds.add(id);
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on GetShiftSelect2 " + e.getMessage());
            }

        }
        // Mirrors the SubmitEmployeeGrid branch but starts polling GetSendMailTaskStatus; an error
        // is shown in a "Send Mail" dialog.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/SendAttendanceProcessMail?")) {
            try {
                JSONObject jsonResponse = new JSONObject(s);
                if (jsonResponse.has("error")) {
                    String errorMessage = jsonResponse.getString("error");
                    Common.showMessageDialog(this, "Send Mail", errorMessage);
                } else if (jsonResponse.has("data")) {
                    JSONObject dataObject = jsonResponse.getJSONObject("data");
                    TaskId = dataObject.optString("TaskId", "N/A");
                    String jsonFile = dataObject.optString("JsonFile", "N/A");
                    boolean completed = dataObject.optBoolean("Completed", false);
                    int progress = dataObject.optInt("Progress", 0);

                    JSONArray datesArray = dataObject.optJSONArray("Dates");
                    String firstDate = "";

                    if (datesArray != null && datesArray.length() > 0) {
                        for (int i1 = 0; i1 < datesArray.length(); i1++) {
                            firstDate = datesArray.getString(i1);
                        }
                    }
                    Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetSendMailTaskStatus?TaskId=" + TaskId + "", false, TAG);
                    showProgressDialog();
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on SendAttendanceProcessMail " + e.getMessage());
            }
        }
        // Mail tasks end with a plain success message and a ClearSendMailTask request instead of a
        // completion dialog.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetSendMailTaskStatus?")) {
            try {

                JSONObject jsojsonResponse = new JSONObject(s);
                if (jsojsonResponse.has("error")) {
                    CrystalLog.e("ValidationCorrectionActivity", "Error on GetSendMailTaskStatus : " + jsojsonResponse.getString("error"));
                    progressDialog.dismiss();
                } else if (jsojsonResponse.has("data")) {
                    JSONObject data = jsojsonResponse.optJSONObject("data");

                    if (data != null) {
                        String taskId = data.optString("TaskId");
                        String date = data.optString("Date");
                        boolean completed = data.optBoolean("Completed");
                        int progress = data.optInt("Progress");
                        boolean failed = data.optBoolean("Failed");
                        int total = data.optInt("Total");
                        String jsonFile = data.optString("JsonFile");
                        int status = data.optInt("Status");
                        boolean inqueue = data.optBoolean("InQueue", false);

                        System.out.println("TaskId: " + taskId);
                        System.out.println("Date: " + date);
                        System.out.println("Completed: " + completed);
                        System.out.println("Progress: " + progress);

                        // Only the bar, the percentage and the queue label change here; taskName
                        // keeps its initial "Processing..." text.
                        updateProgressBar(progress, total, completed, inqueue);

                        // A failed mail task dismisses the progress dialog and shows the message
                        // but sends no further status request.
                        if (failed) {
                            progressDialog.dismiss();
                            Common.showMessageDialog(this, "Send Mail Failed", data.optString("Message"));
                        } else if (completed) {
                            progressDialog.dismiss();
                            Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearSendMailTask?TaskId=" + TaskId, false, TAG);
                            progressDialog.dismiss();
                            Common.showMessageDialog(this, "Success", "Mail sent successfully ");
                        } else {
                            Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetSendMailTaskStatus?TaskId=" + TaskId + "", false, TAG);
                        }
                    } else {
                        progressDialog.dismiss();
                        Common.showMessageDialog(this, "Failed", "Mail send failed ");
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on GetSendMailTaskStatus " + e.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
        // Rebuilds the grid from each reply. Event types become parallel label/id lists for the
        // event spinner, AllowedCorrectionTypes and AssociateIds are kept for the correction form,
        // and Rows with Columns are merged by DataParser into mergedData for a new
        // CorrectionAdapter.
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetEmployeeGrid?")) {
            try {
                JSONObject jsonResponse = new JSONObject(s);
                if (jsonResponse.has("error")) {
                    CrystalLog.e("ValidationCorrectionActivity", "Error on getAssociatesBasedonEvent : " + jsonResponse.getString("error"));
                } else if (jsonResponse.has("data")) {
                    JSONObject data = jsonResponse.getJSONObject("data");
                    JSONArray columnsArray = data.optJSONArray("Columns");
                    rowsArray = data.optJSONArray("Rows");
                    allowedCorrectionTypesArray = data.optJSONArray("AllowedCorrectionTypes");
                    JSONArray eventTypesArray = data.optJSONArray("EventTypes");
                    postAssociateIDS = data.optJSONArray("AssociateIds");

                    // A missing Rows array counts as zero rows.
                    int rowCount = (rowsArray != null) ? rowsArray.length() : 0;
                    eventOptions.clear();
                    eventIds.clear();

                    // With no rows an empty adapter is installed and the screen is closed with
                    // onBackPressed, which also happens when a clear-and-reload leaves nothing to
                    // correct.
                    if (rowCount <= 0) {
                        List<Map<String, String>> emptyDataList = new ArrayList<>();
                        adapter = new CorrectionAdapter(Validation_Correction_Activity.this, emptyDataList, selectAll, listner);
                        recyclerView.setAdapter(adapter);
                        onBackPressed();
                    } else {
                        if (eventTypesArray != null) {
                            for (int i1 = 0; i1 < eventTypesArray.length(); i1++) {
                                JSONObject eventType = eventTypesArray.getJSONObject(i1);
                                String id = eventType.optString("id", "");
                                String text = eventType.optString("text", "");
                                eventOptions.add(text);
                                eventIds.add(id);
                            }
                        }

                        DataParser dataParser = new DataParser();
                        List<String> columns = null;
                        if (columnsArray != null) {
                            columns = dataParser.parseColumns(columnsArray);
                        } else {
                            List<String> ruleErrorColumns = new ArrayList<>();
                        }
                        mergedData = dataParser.mergeRowsAndColumns(rowsArray, columnsArray);
                        adapter = new CorrectionAdapter(Validation_Correction_Activity.this, mergedData, selectAll, listner);
                        recyclerView.setAdapter(adapter);
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on getAssociatesBasedonEvent " + e.getMessage());
            }
        }
        if (apiName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetAssociateSelect2?")) {
            ass_isPageLoading = false;
            try {
                JSONArray jsonArray = new JSONArray(s);
                // An empty page, such as page 3 returning [], sets ass_isLastPage and the scroll
                // listener stops asking for more.
                ass_isLastPage = jsonArray.length() == 0;
                List<AssociateModel> associateList = new ArrayList<>();
                for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                    JSONObject obj = jsonArray.getJSONObject(i1);
                    String name = obj.optString("AssociateName", "Unknown");
                    String code = obj.optString("AssociateCode", "Unknown");
                    String id = obj.optString("AssociateID", "");
                    String termStatus = obj.optString("TermStatus", "");
                    String designation = obj.optString("Designation", "");
                    // Associate rows carry code, name, id and TermStatus from the reply, unlike
                    // notify groups, which are built with an empty code.
                    AssociateModel model = new AssociateModel(code, name, id, termStatus, true, designation);
                    if (isNFT) {
                        nft_associateModelList.add(model);
                    } else {
                        ass_associateModelList.add(model);
                    }
                    associateList.add(model);
                }

                if (isNFT) {
                    nft_associateAdapter.addItems(associateList);
                } else {
                    ass_associateAdapter.addItems(associateList);
                }

                // Boolean.TRUE.equals treats a null nft_isNewClick as false.
                if (nft_page == 1 && Boolean.TRUE.equals(nft_isNewClick) && isNFT) {
                    showNFTAssociateBottomSheet(this);
                } else if (ass_page == 1 && ass_isNewClick && !isNFT) {
                    showAssociateBottomSheet(this);
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on GetAssociateSelect2 " + e.getMessage());
            }
        }
    }

    // Handle Option item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back. The HR Event Entry item opens that screen only when menusMap
        // holds its fixed menu key, otherwise a no-rights message is shown; that path then falls
        // through to the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.eventEntry) {
            if (menusMap.containsKey
                    (UUID.fromString("28eca6e1-3c9b-46ea-ba45-66c7fe08050e"))) {
                startActivity(new Intent(this, ValidationHrEventEntry.class));
            } else {
                Common.showMessageDialog(Validation_Correction_Activity.this, "Correction Process", "No rights for HR Event Entry");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the first grid reply has created the adapter.
     */
    public void toggleSelectAll(boolean isChecked) {
        if (adapter != null) {
            adapter.updateSelectAll(isChecked);
        }
    }

    /**
     * mergedData becomes non-empty only in the grid branch that also assigns adapter, so the first
     * check keeps isAnyAssociateSelected from running before the adapter exists. The search view
     * is collapsed before either dialog opens.
     */
    private void processAssociates(Boolean isCorrection) {
        if (mergedData.isEmpty()) {
            Common.showMessageDialog(this, "Validation Correction", "No Employee Found");
        } else if (!isAnyAssociateSelected()) {
            Common.showMessageDialog(this, "Validation Correction", "No Employee Selected");
        } else {
            searchItem.collapseActionView();
            if (isCorrection) {
                createDialog(Validation_Correction_Activity.this);
            } else {
                sendMailDialog(Validation_Correction_Activity.this);
            }
        }
    }

    /**
     * Creates a new non-cancelable dialog and stores its views in fields; the status branches
     * write into those views and call setCancelable(true) when the task ends. The queue label
     * starts hidden and updateProgressBar shows it while the task is queued.
     */
    private void showProgressDialog() {
        View view = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
        progressBar = view.findViewById(R.id.progressBar);
        progressTextView = view.findViewById(R.id.progressTextView);
        taskName = view.findViewById(R.id.taskName);
        taskName.setText("Processing...");
        progress_message = view.findViewById(R.id.progress_message);
        progress_message.setVisibility(View.GONE);
        // The queue label is the negativePay view of the shared progress layout.
        queue = view.findViewById(R.id.negativePay);
        queue.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * The float cast avoids integer division: 37 of 50 gives 0.74 × 100 = 74 percent, where int
     * division would give 0. A total of 0 leaves the bar untouched. The dialog is dismissed here
     * once progress equals total and the task reports completed.
     */
    private void updateProgressBar(int progress, int total, Boolean completed, Boolean isQueue) {
        if (isQueue) {
            queue.setVisibility(View.VISIBLE);
        } else {
            queue.setVisibility(View.GONE);
        }
        if (total > 0) {
            int percentage = (int) (((float) progress / total) * 100);
            progressBar.setProgress(percentage);
            progressTextView.setText(percentage + "%");
        }
        if (progress == total && completed) {
            progressDialog.dismiss();
        }
    }

    /**
     * The title is "Failed" when nothing succeeded or anything failed: 10 processed with 0
     * failures shows "Correction Process Completed", while a task with Total 0 shows "Failed"
     * because succeeded is 0. Close clears the task, which triggers the grid reload; "View Error"
     * is offered only on failure and fetches GetCorrectionData for the same TaskId.
     */
    private void showCompletionDialog(boolean success, String validationGroup, String processingDate, int processed, int total, int succeeded, int failed) {
        View view = getLayoutInflater().inflate(R.layout.completion_dialog_layout, null);

        TextView validationGroupText = view.findViewById(R.id.validationGroupText);
        TextView processingDateText = view.findViewById(R.id.processingDateText);
        TextView processedText = view.findViewById(R.id.processedText);
        TextView succeededText = view.findViewById(R.id.succeededText);
        TextView failedText = view.findViewById(R.id.failedText);

        validationGroupText.setText("Validation Group: " + validationGroup);
        // processingDate is the last date taken from ViewData.Dates, converted for display by
        // Common.
        processingDateText.setText("Processing On: " + Common.DateConvertApiToApp(processingDate));
        processedText.setText("Processed: " + processed + " of " + total);
        succeededText.setText("Succeeded: " + succeeded);
        failedText.setText("Failed: " + failed);

        boolean isFailed = succeeded == 0 || failed > 0;
        String title = isFailed ? "Failed" : "Correction Process Completed";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(title);

        builder.setPositiveButton("Close", (dialog, which) -> {
            dialog.dismiss();
            Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearCorrectionTask?TaskId=" + TaskId, true, TAG);
        });

        if (isFailed) {
            builder.setNegativeButton("View Error", (dialog, which) -> {
                dialog.dismiss();
                Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetCorrectionData?TaskId=" + TaskId, true, TAG);
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds one ViewErrorModel per row from the keys "M-3" and "M-4" for name and code and the
     * Message of the object under a fixed column key; missing values fall back to "N/A" and "Rule
     * Error". A row that fails to parse is logged and left out. Pressing OK clears the correction
     * task, which reloads the grid.
     */
    private void showDataDialog(JSONArray jsonArray) {
        List<ViewErrorModel> dataList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                String associateName = obj.optString("M-3", "N/A");
                String associateCode = obj.optString("M-4", "N/A");
                JSONObject ruleErrorObj = obj.optJSONObject("A-957fc0c6-ac7a-4569-99b8-0305bb750ac1");
                String ruleError = (ruleErrorObj != null) ? ruleErrorObj.optString("Message", "Rule Error") : "Rule Error";
                dataList.add(new ViewErrorModel(associateName, associateCode, ruleError));
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error dataList json convertion" + e.getMessage());
            }
        }

        View view = LayoutInflater.from(Validation_Correction_Activity.this).inflate(R.layout.validation_view_error_layout, null);
        RecyclerView dialogRecycler = view.findViewById(R.id.recycler_view);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(Validation_Correction_Activity.this));
        ViewErrorDataAdapter adapter = new ViewErrorDataAdapter(dataList);
        dialogRecycler.setAdapter(adapter);

        new AlertDialog.Builder(Validation_Correction_Activity.this)
                .setTitle("Correction Error")
                .setView(view)
                .setPositiveButton("OK", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    Common.CustomizedGetConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearCorrectionTask?TaskId=" + TaskId, true, TAG);
                })
                .create()
                .show();
    }

    /**
     * Builds the correction form. The correction spinner lists allowedCorrectionTypesArray; one
     * type id reveals the shift picker, another reveals the event picker, and the day-type picker
     * appears for events other than one fixed event id. Save posts the ticked rows with the chosen
     * type to SubmitEmployeeGrid, whose reply is handled in processFinish.
     */
    private void createDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_validation_correction, null);
        Spinner correctionSpinner = view.findViewById(R.id.correction_dropdown_menu);
        Spinner shiftSpinner = view.findViewById(R.id.shift_dropdown_menu);
        Spinner dayTypeSpinner = view.findViewById(R.id.dayType_DropDown);
        Spinner eventSpinner = view.findViewById(R.id.event_dropdown_menu);
        EditText remarksInput = view.findViewById(R.id.remarks_input);
        Button saveButton = view.findViewById(R.id.btn_save);
        Button cancelButton = view.findViewById(R.id.btnCancel);

        LinearLayout shift_widget = view.findViewById(R.id.shift_widget);
        LinearLayout dayTypewidget = view.findViewById(R.id.dayTypeWidget);
        LinearLayout event_widget = view.findViewById(R.id.event_widget);

        // Day type starts hidden and is shown only by the event or shift listeners below.
        dayTypewidget.setVisibility(View.GONE);
        try {
            List<String> correctionOptions = new ArrayList<>();
            List<String> correctionIds = new ArrayList<>();
            // Labels and ids share an index so a spinner position maps back to its id.
            for (int i = 0; i < allowedCorrectionTypesArray.length(); i++) {
                JSONObject correction = allowedCorrectionTypesArray.getJSONObject(i);
                String text = correction.getString("text");
                String id = correction.getString("id");
                correctionOptions.add(text);
                correctionIds.add(id);
            }

            ArrayAdapter<String> correctionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, correctionOptions);
            correctionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            correctionSpinner.setAdapter(correctionAdapter);

            correctionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A Spinner reports its initial selection after layout, so CorrectionSelect2
                    // is set to the first type before the user picks anything. Each revealed
                    // picker gets a fresh adapter over the current shift or event list.
                    CorrectionSelect2 = correctionIds.get(position);
                    if (CorrectionSelect2.equals("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa")) {
                        event_widget.setVisibility(View.GONE);
                        shift_widget.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, shiftOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        shiftSpinner.setAdapter(adapter);
                    } else if (CorrectionSelect2.equals("0fe83af2-8a3d-4a32-93c9-525890cf5843")) {
                        shift_widget.setVisibility(View.GONE);
                        event_widget.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, eventOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        eventSpinner.setAdapter(adapter);
                    } else {
                        event_widget.setVisibility(View.GONE);
                        shift_widget.setVisibility(View.GONE);
                        dayTypewidget.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Labels and ids share positions: "Full Day" maps to 2, "First Half Day" to 1 and
            // "Second Half Day" to 3.
            List<String> dayTypeOptions = Arrays.asList("Full Day", "First Half Day", "Second Half Day");
            List<Integer> dayTypeIds = Arrays.asList(2, 1, 3);
            eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen event type id is stored in shiftID, which the save handler posts
                    // as EventTypeId for event corrections.
                    shiftID = eventIds.get(position);
                    Log.e("", "eventId" + eventIds.get(position));
                    // One fixed event id hides the day-type picker, and the save handler then
                    // omits DayType for it.
                    if ("4c46f705-320b-4e2a-9b2e-751ce8fe1342".equals(eventIds.get(position))) {
                        dayTypewidget.setVisibility(View.GONE);
                    } else {
                        dayTypewidget.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, dayTypeOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dayTypeSpinner.setAdapter(adapter);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            shiftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // shiftID takes the shift id only for the shift correction type; otherwise the
                    // position is read from eventIds. The day-type picker is shown from here only
                    // for the event correction type.
                    if (CorrectionSelect2.equals("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa")) {
                        shiftID = shiftIds.get(position);
                    } else {
                        shiftID = eventIds.get(position);
                    }
                    if (CorrectionSelect2.equals("753c7afa-c873-4a1d-a175-0abf7eef5371")) {
                        dayTypewidget.setVisibility(View.GONE);
                    } else if ("0fe83af2-8a3d-4a32-93c9-525890cf5843".equals(CorrectionSelect2)) {
                        dayTypewidget.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, dayTypeOptions);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dayTypeSpinner.setAdapter(adapter);
                    } else {
                        dayTypewidget.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            dayTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stored as text, so position 0 gives "2".
                    dayTypeId = dayTypeIds.get(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            CrystalLog.e("ValidationCorrectionActivity", " error correctionOptions json convertion" + e.getMessage());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Validation Correction")
                .setView(view)
                .setCancelable(true);

        AlertDialog dialog = builder.create();
        // Each ticked adapter position supplies the Date from the merged row and the associate id
        // from rowsArray at the same index. A row without a Date stops the save without posting
        // and leaves the dialog open; a JSON error on one row only drops that row.
        saveButton.setOnClickListener(v -> {
            String remarks = remarksInput.getText().toString().trim();
            try {
                JSONArray employeeDataArray = new JSONArray();
                for (int position : adapter.getSelectedItemPositions()) {
                    try {
                        Map<String, String> selectedRow = adapter.getRowAtPosition(position);
                        // rowsArray is indexed by the adapter position, so this relies on
                        // mergedData keeping the order of Rows.
                        JSONObject rowObject = rowsArray.getJSONObject(position);
                        if (selectedRow != null) {
                            JSONObject employeeData = new JSONObject();
                            String attendanceDate = selectedRow.get("Date");
                            if (attendanceDate != null) {
                                // The associate id is read from the raw row under a fixed column
                                // key, not from the merged map.
                                employeeData.put("AssociateId", rowObject.get("A-357594db-1888-4b84-8d3c-b676c9bc03ae"));
                                employeeData.put("AttendanceDate", attendanceDate);
                                employeeDataArray.put(employeeData);
                            } else {
                                CrystalLog.e("ValidationCorrectionActivity", " error on posting employee data");
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        CrystalLog.e("ValidationCorrectionActivity", " error on get data from jsonarray" + e.getMessage());
                    }
                }


                // Dates are rebuilt the same way as in onCreate and sent both inside ViewModel and
                // as RefreshDates.
                JSONArray dates = new JSONArray();
                if (Type.equals("s")) {
                    for (String date : DateList) {
                        dates.put(date);
                    }
                } else {
                    dates = new JSONArray(AttendanceDates);
                }

                JSONObject viewModel = new JSONObject();
                viewModel.put("ValidationGroupingId", validationgrouplingID);
                // The correction view model carries the AssociateIds returned by the grid reply,
                // not the ones from the Intent.
                viewModel.put("AssociateIds", postAssociateIDS);
                viewModel.put("Dates", dates);
                // ReleaseMemoryAfterUser is sent as true for every correction.
                viewModel.put("ReleaseMemoryAfterUser", true);

                JSONObject jsonData = new JSONObject();
                jsonData.put("ViewModel", viewModel);
                jsonData.put("CorrectionSelect2", CorrectionSelect2);
                jsonData.put("Remarks", remarks);
                jsonData.put("EmployeeData", employeeDataArray);
                // Associate_Mail is sent empty with a correction; only the mail form fills it.
                jsonData.put("Associate_Mail", "");

                // Extra fields depend on the type: the shift type adds ShiftId; the event type
                // adds EventTypeId and, unless the event is the one that hides the day picker, the
                // chosen DayType.
                if ("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa".equals(CorrectionSelect2)) {
                    jsonData.put("ShiftId", shiftID);
                } else if ("0fe83af2-8a3d-4a32-93c9-525890cf5843".equals(CorrectionSelect2)) {
                    jsonData.put("EventTypeId", shiftID);
                    if (!"4c46f705-320b-4e2a-9b2e-751ce8fe1342".equals(shiftID)) {
                        jsonData.put("DayType", dayTypeId);
                    }
                }

                jsonData.put("RefreshDates", dates);
                // The dialog closes once the request is sent; if building the JSON throws, the
                // error is logged and the dialog stays open.
                Common.CustomizationPostConnectionDirectData(Validation_Correction_Activity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/SubmitEmployeeGrid?", jsonData.toString(), true, TAG);
                dialog.dismiss();
            } catch (JSONException e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on post data of SubmitEmployeeGrid" + e.getMessage());
            }
        });

        // Cancel only closes the form; CorrectionSelect2, shiftID and dayTypeId keep their last
        // values until a new form's spinners set them.
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Selection state lives in the adapter; callers reach this only after the grid reply has set
     * it.
     */
    private boolean isAnyAssociateSelected() {
        return adapter.isAnyItemSelected();
    }

    /**
     * Builds the send-mail form. Recipient checkboxes stay hidden until "can send mail" is ticked;
     * notify-to and associate each reveal a link that opens their picker sheet. Save validates the
     * form, then posts the ticked rows with the recipient flags, notify groups and associate ids
     * to SendAttendanceProcessMail.
     */
    private void sendMailDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.send_mail_layout, null);

        TextInputEditText et_subject = view.findViewById(R.id.et_subject);
        TextInputEditText et_remarks = view.findViewById(R.id.et_remarks);
        CheckBox cb_cansendMail = view.findViewById(R.id.cb_cansendMail);
        CheckBox cb_self = view.findViewById(R.id.cb_self);
        CheckBox cb_reporting_manager = view.findViewById(R.id.cb_reporting_manager);
        CheckBox cb_notify_to = view.findViewById(R.id.cb_notify_to);
        CheckBox cb_associate = view.findViewById(R.id.cb_associate);
        Button saveButton = view.findViewById(R.id.btn_save);
        Button cancelButton = view.findViewById(R.id.btnCancel);
        // Stored in fields because the picker refresh methods update their counts.
        txt_add_notifyTo = view.findViewById(R.id.txt_add_notifyTo);
        txt_add_associate = view.findViewById(R.id.txt_add_associate);

        txt_add_notifyTo.setVisibility(View.GONE);
        txt_add_associate.setVisibility(View.GONE);
        cb_self.setVisibility(View.GONE);
        cb_reporting_manager.setVisibility(View.GONE);
        cb_notify_to.setVisibility(View.GONE);
        cb_associate.setVisibility(View.GONE);

        // Unticking hides the recipient boxes but leaves their checked state as it was, and save
        // still reads it.
        cb_cansendMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_self.setVisibility(View.VISIBLE);
                    cb_reporting_manager.setVisibility(View.VISIBLE);
                    cb_notify_to.setVisibility(View.VISIBLE);
                    cb_associate.setVisibility(View.VISIBLE);
                    cb_cansendMail.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                } else {
                    cb_self.setVisibility(View.GONE);
                    cb_reporting_manager.setVisibility(View.GONE);
                    cb_notify_to.setVisibility(View.GONE);
                    cb_associate.setVisibility(View.GONE);
                    cb_cansendMail.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                }
            }
        });

        txt_add_notifyTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cache starts a GetNotifyGroup fetch whose reply opens the sheet;
                // otherwise the cached groups are shown again without a request.
                isNFT = true;
                if (nft_associateModelList.isEmpty()) {
                    nft_page = 1;
                    nft_query = "";
                    getAssociates(true, true);
                } else {
                    nft_isNewClick = false;
                    showNFTAssociateBottomSheet(Validation_Correction_Activity.this);
                }
            }
        });

        txt_add_associate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cache fetches page 1 with no query, and the reply opens the sheet
                // because getAssociates marks it as a new click; otherwise the cached list is
                // reopened.
                isNFT = false;
                if (ass_associateModelList.isEmpty()) {
                    ass_page = 1;
                    ass_query = "";
                    getAssociates(true, false);
                } else {
                    ass_isNewClick = false;
                    showAssociateBottomSheet(Validation_Correction_Activity.this);
                }
            }
        });

        // The self and reporting-manager boxes only change their tint here; their state is read at
        // save.
        cb_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_self.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                } else {
                    cb_self.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                }
            }
        });

        cb_reporting_manager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_reporting_manager.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                } else {
                    cb_reporting_manager.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                }
            }
        });

        cb_associate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking resets the associate picker: page 1, empty query, cached
                // and selected lists cleared, so the next link tap fetches afresh. The link is
                // shown only while the box is ticked.
                txt_add_associate.setText(ass_selectedAssociates.isEmpty() ? "Add associate" : ass_selectedAssociates.size() + " assocaite added");
                ass_page = 1;
                ass_query = "";
                ass_isNewClick = true;
                ass_associateModelList.clear();
                ass_selectedAssociates.clear();
                if (isChecked) {
                    cb_associate.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                    txt_add_associate.setVisibility(View.VISIBLE);
                } else {
                    txt_add_associate.setVisibility(View.GONE);
                    cb_associate.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                }
            }
        });

        cb_notify_to.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same reset for notify-to: cached groups and picks are cleared, so the next link
                // tap runs a fresh GetNotifyGroup fetch.
                txt_add_notifyTo.setText(nft_selectedAssociates.isEmpty() ? "Add notifyTo" : nft_selectedAssociates.size() + " notifyTo added");
                nft_page = 1;
                nft_query = "";
                nft_isNewClick = true;
                nft_associateModelList.clear();
                nft_selectedAssociates.clear();
                if (isChecked) {
                    cb_notify_to.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));
                    txt_add_notifyTo.setVisibility(View.VISIBLE);
                } else {
                    cb_notify_to.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
                    txt_add_notifyTo.setVisibility(View.GONE);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Send Mail")
                .setView(view)
                .setCancelable(true);

        AlertDialog dialog = builder.create();
        saveButton.setOnClickListener(v -> {
            String subject = et_subject.getText().toString().trim();
            String remarks = et_remarks.getText().toString().trim();
            // Checks run in this order and each failure returns with the dialog still open:
            // subject required, can-send ticked, at least one recipient kind, and at least one
            // pick for notify-to or associate when those boxes are ticked.
            if (subject.isEmpty()) {
                et_subject.setError("Subject is required");
                et_subject.requestFocus();
                return;
            }
            if (!cb_cansendMail.isChecked()) {
                Common.showMessageDialog(this, "Correction Process", "Can send mail should be checked");
                return;
            }
            if (!(cb_self.isChecked() || cb_reporting_manager.isChecked() || cb_notify_to.isChecked() || cb_associate.isChecked())) {
                Common.showMessageDialog(this, "Correction Process", "Please select at least one option");
                return;
            }
            if (cb_notify_to.isChecked()) {
                if (nft_selectedAssociates.isEmpty()) {
                    Common.showMessageDialog(this, "Correction Process", "Please add at least one notifyTo person");
                    return;
                }
            }
            if (cb_associate.isChecked()) {
                if (ass_selectedAssociates.isEmpty()) {
                    Common.showMessageDialog(this, "Correction Process", "Please add at least one Associate person");
                    return;
                }
            }


            try {
                JSONObject postObject = new JSONObject();

                // ViewModel
                JSONObject viewModel = new JSONObject();
                viewModel.put("ValidationGroupingId", validationgrouplingID);
                // Mail uses the AssociateIds from the Intent, unlike the correction form, which
                // uses the grid reply's.
                viewModel.put("AssociateIds", associateIdsarray);

                JSONArray dates = new JSONArray();
                if (Type.equals("s")) {
                    for (String date : DateList) {
                        dates.put(date);
                    }
                } else {
                    dates = new JSONArray(AttendanceDates);
                }
                viewModel.put("Dates", dates);

                postObject.put("ViewModel", viewModel);

                // Other fields
                postObject.put("Remarks", et_remarks.getText().toString().trim());

                JSONArray employeeData = new JSONArray();
                // Same row loop as the correction save: a row without a Date stops the save
                // without posting.
                for (int position : adapter.getSelectedItemPositions()) {
                    try {
                        Map<String, String> selectedRow = adapter.getRowAtPosition(position);
                        JSONObject rowObject = rowsArray.getJSONObject(position);
                        // Now you have both the row data and the corresponding JSON object
                        if (selectedRow != null) {
                            JSONObject employeeEntry = new JSONObject();
                            String attendanceDate = selectedRow.get("Date");
                            if (attendanceDate != null) {
                                employeeEntry.put("AssociateId", rowObject.get("A-357594db-1888-4b84-8d3c-b676c9bc03ae"));
                                employeeEntry.put("AttendanceDate", attendanceDate);
                                employeeData.put(employeeEntry);
                            } else {
                                CrystalLog.e("ValidationCorrectionActivity", " error on posting employee data");
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        CrystalLog.e("ValidationCorrectionActivity", " error on get data from rows" + e.getMessage());
                    }
                }
                postObject.put("EmployeeData", employeeData);
                postObject.put("RefreshDates", dates);

                List<JSONObject> notifyTo = new ArrayList<>();
                List<JSONObject> associateMailData = new ArrayList<>();
                String associateMail = "";
                // Selected associate ids are joined with commas, so ids 12 and 15 give "12,15";
                // the string stays empty when the associate box is unticked.
                if (cb_associate.isChecked()) {
                    StringBuilder commaSeparatedIds = new StringBuilder();
                    for (AssociateModel associate : ass_selectedAssociates) {
                        if (commaSeparatedIds.length() > 0) {
                            commaSeparatedIds.append(",");
                        }
                        commaSeparatedIds.append(associate.getId());
                    }
                    associateMail = commaSeparatedIds.toString();
                }

                // Every picked notify group becomes an entry, but the list is sent only when the
                // notify-to box is ticked; otherwise an empty array goes out.
                for (AssociateModel associate : nft_selectedAssociates) {
                    JSONObject notifyGroup = new JSONObject();
                    notifyGroup.put("NotifyGroupId", associate.getId());
                    // CanSend is true for every entry, since save has already required the
                    // can-send box to be ticked.
                    notifyGroup.put("CanSend", cb_cansendMail.isChecked());
                    notifyTo.add(notifyGroup);
                }

                for (AssociateModel associate : ass_selectedAssociates) {
                    JSONObject eachassociateMailData = new JSONObject();
                    eachassociateMailData.put("id", associate.getId());
                    eachassociateMailData.put("text", associate.getName());
                    associateMailData.add(eachassociateMailData);
                }

                postObject.put("NotifyTo", cb_notify_to.isChecked() ? new JSONArray(notifyTo) : new JSONArray());
                postObject.put("Associate_MailData", cb_associate.isChecked() ? new JSONArray(associateMailData) : new JSONArray());
                postObject.put("Associate_Mail", associateMail);

                // The flags mirror the checkboxes at save time; Send goes out as JSON null.
                JSONObject correctionMailLog = new JSONObject();
                correctionMailLog.put("Send", JSONObject.NULL);
                correctionMailLog.put("CanSendMail", cb_cansendMail.isChecked());
                correctionMailLog.put("SendToSelf", cb_self.isChecked());
                correctionMailLog.put("ReportingManager", cb_reporting_manager.isChecked());
                correctionMailLog.put("NotifyTo", cb_notify_to.isChecked());
                correctionMailLog.put("Associate", cb_associate.isChecked());
                correctionMailLog.put("Remarks", et_remarks.getText().toString().trim());
                correctionMailLog.put("Subject", et_subject.getText().toString().trim());
                postObject.put("CorrectionMailLog", correctionMailLog);

                // The reply is handled by the SendAttendanceProcessMail branch, which starts the
                // mail status polling.
                Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/SendAttendanceProcessMail?", postObject.toString(), true, TAG);
                dialog.dismiss();

            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on post data of SendAttendanceProcessMail" + e.getMessage());
            }
        });


        // Cancel keeps the picker caches and selections in the activity fields until the matching
        // box is ticked again, which clears them.
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Builds a new sheet on each call but reuses nft_associateAdapter, so loaded groups persist
     * between openings. The close button and chip list are stored in fields for
     * showNFTSelectedAssociates. Search here filters the cached list locally, since notify groups
     * are fetched in one request.
     */
    private void showNFTAssociateBottomSheet(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(true);
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        if (layoutParams != null) {
            // 600 dp at a density of 2.0 becomes 1200 px.
            layoutParams.height = convertDpToPx(context, 600);
            bottomSheetView.setLayoutParams(layoutParams);
        }

        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);
        nft_ass_closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(nft_associateAdapter);

        // Closing the sheet keeps the selections, which the mail save reads.
        nft_ass_closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());
        nft_selectedAssociateRecyclerView = bottomSheetView.findViewById(R.id.selectedAssociateRecyclerView);
        // Set layout manager for the selected associates RecyclerView
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // Wrapping lets the selected chips flow onto extra lines.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        nft_selectedAssociateRecyclerView.setLayoutManager(flexboxLayoutManager);

        // The result list scrolls inside the sheet while the chip list does not take nested
        // scrolls.
        recyclerView.setNestedScrollingEnabled(true);
        nft_selectedAssociateRecyclerView.setNestedScrollingEnabled(false);

        showNFTSelectedAssociates();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matches name or code case-insensitively; notify groups have an empty code, so
                // for them only the name can match non-empty text.
                List<AssociateModel> filteredList = nft_associateModelList.stream()
                        .filter(item -> item.getName().toLowerCase().contains(newText.toLowerCase()) ||
                                item.getCode().toLowerCase().contains(newText.toLowerCase()))
                        .collect(Collectors.toList());
                nft_associateAdapter.updateList(filteredList);
                return true;
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Same sheet layout as the notify-to picker, but search and paging go to the server through
     * getAssociates.
     */
    private void showAssociateBottomSheet(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(true);
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, 600);
            bottomSheetView.setLayoutParams(layoutParams);
        }

        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);
        ass_closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(ass_associateAdapter);

        ass_closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());
        ass_selectedAssociateRecyclerView = bottomSheetView.findViewById(R.id.selectedAssociateRecyclerView);
        // Set layout manager for the selected associates RecyclerView
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        ass_selectedAssociateRecyclerView.setLayoutManager(flexboxLayoutManager);

        recyclerView.setNestedScrollingEnabled(true);
        ass_selectedAssociateRecyclerView.setNestedScrollingEnabled(false);

        showAssSelectedAssociates();

        // Registered on each new sheet's list; a page request fires when the last loaded row is
        // fully visible while scrolling down.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The next page is requested when the last loaded item becomes fully visible
                    // while scrolling down, unless a page is still loading or the last one came
                    // back empty. The page number is increased before the request.
                    if (!ass_isPageLoading && !ass_isLastPage && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == ass_associateModelList.size() - 1) {
                        ass_page = ass_page + 1;
                        getAssociates(false, false);
                    }
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke drops the loaded list, empties the adapter and requests page 1
                // for the new text; ass_isNewClick is false, so the reply fills the open sheet
                // instead of opening another.
                ass_associateModelList.clear();
                ass_page = 1;
                ass_associateAdapter.updateList(new ArrayList<>());
                ass_query = newText;
                ass_isNewClick = false;
                getAssociates(false, false);
                return true;
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * isNotifyToData picks the endpoint. Notify groups come in one unpaged request for the user's
     * company id; associates are requested by ass_page and ass_query. Both paths set isNFT and the
     * new-click flag that the reply branches read.
     */
    private void getAssociates(Boolean isNew, Boolean isNotifyToData) {
        if (isNotifyToData) {
            isNFT = isNotifyToData;
            nft_isNewClick = isNew;
            try {
                // The company id comes from the stored employee info; a failure reading it is only
                // logged and no request is sent.
                String employeeInfo = String.valueOf(Utils.getEmployeeInfo(this).getCompanyId());
                Common.CustomizedGetConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetNotifyGroup?CompanyId=" + employeeInfo, true, TAG);
            } catch (Exception e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on getAssociates" + e.getMessage());
            }
        } else {
            isNFT = isNotifyToData;
            ass_isNewClick = isNew;
            // Starting over at page 1 re-enables paging after an earlier empty page; the loading
            // flag blocks further scroll requests until the reply.
            if (ass_page == 1) ass_isLastPage = false;
            ass_isPageLoading = true;
            String ids = TextUtils.join(",", new ArrayList<>());
            try {
                // The query is URL-encoded as UTF-8, so "ann lee" is sent as "ann+lee".
                Common.CustomizedGetConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetAssociateSelect2?page=" + ass_page + "&q=" + URLEncoder.encode(ass_query, "UTF-8") + "&id=", true, TAG);
            } catch (UnsupportedEncodingException e) {
                CrystalLog.e("ValidationCorrectionActivity", " error on getAssociates" + e.getMessage());
            }
        }
    }

    /**
     * Truncates toward zero, so 600 dp at density 1.5 gives 900 px and 10 dp at 1.33 gives 13 px.
     */
    private int convertDpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
