/*
 * Shows the associate and date records that can be reverted or put on hold, and drives the server
 * task that does it. onCreate builds a body from the intent's associate IDs and dates and posts it
 * to GetRevertData. processFinish sends every reply to a branch chosen by endpoint path. After the
 * user picks options and presses Apply, RevertProcessData returns a TaskId. The activity then
 * polls GetRevertTaskStatus and updates a progress dialog until the task fails or completes.
 * Closing the result calls ClearRevertTask, whose reply refetches the list, and the screen closes
 * once that list comes back empty.
 */
package com.crystal.wallethr.validationProcess.Revert;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.validationProcess.HrEventEntry.ValidationHrEventEntry;
import com.crystal.wallethr.validationProcess.ViewError.ViewErrorDataAdapter;
import com.crystal.wallethr.validationProcess.ViewError.ViewErrorModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every server reply through processFinish and tells the calls apart by the endpoint path
 * they carry.
 */
public class ValidationRevertActivity extends AppCompatActivity implements CustomizeUrlConnectionListener {
    static final String TAG = "ValidationRevertActivity";
    /**
     * Holds the "type" intent extra. "s" means a single date from the "date" extra; any other
     * value means a JSON array string from the "dates" extra.
     */
    private String Type;
    /**
     * Set only when Type is "s". It is sent as the one entry of the Dates array.
     */
    private String AttendanceDate;
    /**
     * Set only when Type is not "s". It must parse as a JSONArray when the request body is built.
     */
    private String AttendanceDates;
    /**
     * Assigned from the RevertProcessData reply. Every later status, clear-revert and
     * clear-correction request uses this field.
     */
    private String TaskId;
    private RecyclerView recyclerView;
    private RevertAdapter adapter;
    /**
     * Full list from the last GetRevertData reply. The search filter reads from it, and the
     * selection check walks it.
     */
    private List<RevertDataModel> revertDataModelList = new ArrayList<>();
    /**
     * Reused on every search. It is cleared and refilled, then passed to the adapter.
     */
    private List<RevertDataModel> filteredAssociateList = new ArrayList<>();
    private Button validationOnHoldBtn, revertButton;
    private CheckBox selectAllCheckBox;
    private boolean selectAll = false;
    private AggregateDataService aggService;
    private MenuItem searchItem;
    private RelativeLayout noDataLayout;
    private ProgressBar progressBar;
    private TextView progressTextView, taskName,progress_message,queue;
    private AlertDialog progressDialog;
    /**
     * Menu rights keyed by menu UUID. They are loaded at the end of onCreate, and
     * onOptionsItemSelected checks them before opening HR event entry.
     */
    private HashMap<UUID, String> menusMap;
    /**
     * These five option flags are reset by both action buttons. The switches in the options dialog
     * set them, and Apply copies them into the request body.
     */
    private boolean includeAutoCleanedRecords=false;
    private boolean associateCanModify=false;
    private boolean managersCanModify=false;
    private boolean HoldValidation=false;
    private boolean RevertRegularization=false;
    /**
     * Parsed from the "AssociateIds" extra. Its entries are read with getInt, so each one must be
     * numeric.
     */
    private JSONArray AssociateIds1;
    /**
     * Selection state keyed by associate code and shared with the adapter. It lets selections
     * survive the list being rebuilt by the search filter.
     */
    private Map<String, Boolean> selectionMap;
    private OnRevertSelectionChangeListener listner;
    /**
     * Tracks the select-all state. The header checkbox flips it, and the adapter's callback
     * overwrites it so both stay in step.
     */
    private Boolean listnerSelectAll = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_revert);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        aggService = new AggregateDataService(this);
        validationOnHoldBtn = findViewById(R.id.validation_on_hold_btn);
        revertButton=findViewById(R.id.revert_btn);
        noDataLayout=findViewById(R.id.noDataLayout);
        noDataLayout.setVisibility(View.GONE);

        Type = getIntent().getStringExtra("type");
        // Both action buttons reset all five option flags before opening the dialog, so each
        // dialog starts with every switch off. With no row selected, a message is shown instead.
        revertButton.setOnClickListener(v->{
            HoldValidation=false;
            RevertRegularization=false;
            includeAutoCleanedRecords=false;
            associateCanModify=false;
            managersCanModify=false;
            if (isAtLeastOneAssociateSelected()){
                searchItem.collapseActionView();
                // Mode 0 is a full revert: it asks for a reason and offers the Hold Validation and
                // Revert Regularization switches.
                showRevertOptionsDialog(0);
            }else {
                Common.showMessageDialog(this,"Validation Revert","No Employee Selected");
            }
        });
        selectionMap = new HashMap<>();

        validationOnHoldBtn.setOnClickListener(v->{
            HoldValidation=false;
            RevertRegularization=false;
            includeAutoCleanedRecords=false;
            associateCanModify=false;
            managersCanModify=false;
            if (isAtLeastOneAssociateSelected()) {
                searchItem.collapseActionView();
                // Mode 1 is on hold: it hides the reason field and offers the auto-cleaned,
                // associate-modify and manager-modify switches.
                showRevertOptionsDialog(1);
            }else {
                Common.showMessageDialog(this,"Validation On Hold","No Employee Selected");
            }
        });

        // Each button is shown only when the user holds its own right. Revert needs the
        // AttendanceProcessGroup right, and on hold needs the AttendanceProcess right.
        if (hasRights("TimeAttendance_AttendanceProcessGroup_Revert", UUID.fromString("0b194e72-dedf-4b63-8426-f0927f5e5e7d"))) {
            revertButton.setVisibility(View.VISIBLE);
        } else {
            revertButton.setVisibility(View.GONE);
        }
        if (hasRights("TimeAttendance_AttendanceProcess_Revert", UUID.fromString("0b194e72-dedf-4b63-8426-f0927f5e5e7d"))) {
            validationOnHoldBtn.setVisibility(View.VISIBLE);
        } else {
            validationOnHoldBtn.setVisibility(View.GONE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Validation on Hold");
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first GetRevertData reply builds an adapter, a tap on the checkbox is
                // undone and nothing is selected.
                if (adapter == null) {
                    selectAllCheckBox.setChecked(false);
                    return;
                }
                // Flips the local state instead of reading the checkbox, then tints the box to
                // match. A tap with no adapter never reaches this line.
                listnerSelectAll=!listnerSelectAll;
                adapter.updateSelectAll(listnerSelectAll);
                if(listnerSelectAll){
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));

                }else {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.GRAY));

                }
            }
        });

        // The adapter calls this when row taps change the all-selected state. Syncing
        // listnerSelectAll here means the next checkbox tap toggles from the adapter's real state.
        listner=new OnRevertSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean tempselectAll) {
                listnerSelectAll=tempselectAll;
                if (tempselectAll){
                    selectAllCheckBox.setChecked(true);
                }else {
                    selectAllCheckBox.setChecked(false);
                }
                if(tempselectAll){
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#095E97")));

                }else {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.GRAY));

                }
            }
        };



        // Any Type other than "s" reads the "dates" extra, which is later parsed as a JSON array.
        if(Type.equals("s")){
            AttendanceDate = getIntent().getStringExtra("date");
        }else {
            AttendanceDates = getIntent().getStringExtra("dates");

        }
        String associateIdsString  = getIntent().getStringExtra("AssociateIds");
        if (associateIdsString != null) {
            try {
                // A parse failure is only logged, so AssociateIds1 stays unset.
                AssociateIds1 = new JSONArray(associateIdsString);
            } catch (JSONException e) {
                CrystalLog.e(TAG, "Error on get AssociateIds: " + e.getMessage());
            }

        }



        // Builds the GetRevertData body {"AssociateIds": [...], "Dates": [...]}. In single mode
        // Dates holds one entry; otherwise it is the parsed array.
        JSONObject postData = new JSONObject();
        try {
            JSONArray associateIdsArray = new JSONArray();
            for (int i = 0; i < AssociateIds1.length(); i++) {
                associateIdsArray.put(AssociateIds1.getInt(i));
            }
            JSONArray datesArray = new JSONArray();
            if (Type.equals("s")) {
                datesArray.put(AttendanceDate);
            } else {
               datesArray= new JSONArray(AttendanceDates);
                }

            postData.put("AssociateIds", associateIdsArray);
            postData.put("Dates", datesArray);
        } catch (JSONException e) {
            CrystalLog.e(TAG, "Error on GetRevertData postdata : " + e.getMessage());
        }
        // The reply arrives in processFinish under the GetRevertData branch, which builds the list
        // and the adapter.
        Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertData?", postData.toString(), true, TAG);


        menusMap = HelperUtils.getMenuModel(ValidationRevertActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends an audit entry on every resume, not only on the first start.
        Common.postMobileAuditLog(this, "ValidationRevertActivity");
    }

    /**
     * Delegates to the aggregate data service with the menu UUID and the right name.
     */
    private boolean hasRights(String Right, UUID id) {
        return aggService.hasMenuRights(id, Right);
    }




    /**
     * An empty query restores the full list. Any other query keeps rows whose name or code
     * contains it, ignoring case. For example, "ab" matches the code "XAB1".
     */
    private void filterRecyclerView(String query) {
        if (TextUtils.isEmpty(query)) {
            filteredAssociateList.clear();
            for (RevertDataModel model : revertDataModelList) {
                // Selection is reapplied from selectionMap by associate code, so a row keeps its
                // tick when it is filtered out and shown again.
                model.setSelected(selectionMap.getOrDefault(model.getAssociateCode(), false));
                filteredAssociateList.add(model);
            }
        } else {
            filteredAssociateList.clear();
            for (RevertDataModel model : revertDataModelList) {
                String associateName = model.getAssociateName();
                String associateId = model.getAssociateCode();

                if ((associateName != null && associateName.toLowerCase().contains(query.toLowerCase())) ||
                        (associateId != null && associateId.toLowerCase().contains(query.toLowerCase()))) {
                    model.setSelected(selectionMap.getOrDefault(model.getAssociateCode(), false));
                    filteredAssociateList.add(model);
                }
            }
        }
        // Before the first data reply there is no adapter, so the filtered list is built but not
        // shown.
        if (adapter != null) {
            adapter.updateList(filteredAssociateList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_validation, menu);

        searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Filters on every keystroke as well as on submit, so the list follows the query as it is
        // typed.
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
     * Walks the full list, not the filtered one, so rows hidden by the current search still count
     * as selected.
     */
    private boolean isAtLeastOneAssociateSelected() {
        for (RevertDataModel associateData : revertDataModelList) {
            if (associateData.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.eventEntry) {
            // HR event entry opens only when the menus map holds its UUID; otherwise a message
            // explains that the right is missing.
            if (menusMap.containsKey(UUID.fromString("28eca6e1-3c9b-46ea-ba45-66c7fe08050e"))) {
                Intent intent = new Intent(ValidationRevertActivity.this, ValidationHrEventEntry.class);
                startActivity(intent);
            }else {
                Common.showMessageDialog(this,"Revert Process","No rights for HR Event Entry");

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the Errors array into rows of name, code and message, using "N/A" or a default message
     * for any missing field. A row that fails to parse is logged and skipped.
     */
    private void showDataDialog(JSONArray dataList) {
        if (dataList == null || dataList.length() == 0) {
            return;
        }

        List<ViewErrorModel> viewErrorModelList = new ArrayList<>();

        for (int i = 0; i < dataList.length(); i++) {
            try {
                JSONObject item = dataList.getJSONObject(i);

                String associateName = item.optString("AssociateName", "N/A");
                String associateCode = item.optString("AssociateCode", "N/A");
                String errorMsg = item.optString("ErrorMsg", "No Error Message");

                viewErrorModelList.add(new ViewErrorModel(associateName, associateCode, errorMsg));
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error parsing dataList JSON: " + e.getMessage());
            }
        }

        // When no row could be built, no dialog is shown and the clear-correction request is not
        // sent.
        if (viewErrorModelList.isEmpty()) return;

        View dialogView = LayoutInflater.from(this).inflate(R.layout.validation_view_error_layout, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ViewErrorDataAdapter viewErrorDataAdapter = new ViewErrorDataAdapter(viewErrorModelList);
        recyclerView.setAdapter(viewErrorDataAdapter);

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Revert Error")
                .setView(dialogView)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    // Pressing OK dismisses the dialog and asks the server to clear the correction
                    // task for the current TaskId.
                    Common.CustomizedGetConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearCorrectionTask?TaskId=" + TaskId, true, TAG);
                })
                .create();
        alertDialog.show();
    }

    /**
     * Dispatches by substring match on methodName. More than one branch is checked in turn, and
     * each branch parses result as a JSON object with either an "error" or a "data" key. A parse
     * failure in a branch is caught and logged there.
     */
    @Override
    public void processFinish(String methodName, int resultCode, String result, String isLoading) {

        Log.d(TAG, "methodName :" + methodName + ",  content :" + isLoading);
        // A cleared task leads to a refetch with the same body as onCreate, sent with the tag
        // "DataCleared". The GetRevertData branch compares isLoading against that tag to decide
        // whether to close the screen.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/ClearRevertTask?")) {
            try {
                JSONObject jsonResponse = new JSONObject(result);
                if (jsonResponse.has("error")) {
                    String error = jsonResponse.getString("error");
                    CrystalLog.e(TAG, "Error on ClearRevertTask: " + error);
                } else if (jsonResponse.has("data")) {
                    JSONObject postData = new JSONObject();
                    try {
                        JSONArray associateIdsArray = new JSONArray();
                        for (int i = 0; i < AssociateIds1.length(); i++) {
                            associateIdsArray.put(AssociateIds1.getInt(i));
                        }
                        JSONArray datesArray = new JSONArray();
                        if (Type.equals("s")) {
                            datesArray.put(AttendanceDate);
                        } else {
                            datesArray = new JSONArray(AttendanceDates);
                        }

                        postData.put("AssociateIds", associateIdsArray);
                        postData.put("Dates", datesArray);
                        // Selection is reset before the refetch so the rebuilt list starts with
                        // nothing ticked.
                        adapter.updateSelectAll(false);
                        selectAllCheckBox.setChecked(false);
                        selectAll=false;
                    } catch (JSONException e) {
                        CrystalLog.e(TAG, "Error on GetRevertData postdata : " + e.getMessage());
                    }
                    Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertData?", postData.toString(), true, "DataCleared");
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error ClearRevertTask data : " + e.getMessage());

            }
        }


        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertData?")){
            try {
                JSONObject jsonResponse = new JSONObject(result);
                if (jsonResponse.has("error")) {
                    String error = jsonResponse.getString("error");
                    CrystalLog.e(TAG, "Error on GetRevertData: " + error);
                } else if (jsonResponse.has("data")) {
                    JSONArray dataArray = jsonResponse.getJSONArray("data");
                    // The old list is cleared before parsing. A missing required key throws
                    // partway through, the catch logs it, and the adapter keeps its previous
                    // state.
                    revertDataModelList.clear();

                    for (int index = 0; index < dataArray.length(); index++) {
                        JSONObject dataObject = dataArray.getJSONObject(index);

                        String associateId = dataObject.getString("AssociateId");
                        String associateCode = dataObject.getString("AssociateCode");
                        String associateName = dataObject.getString("AssociateName");
                        String attendanceDate = dataObject.getString("AttendanceDate");
                        String isChecked = dataObject.getString("IsChecked");
                        // IsPostToPayroll is optional and defaults to false. The other keys above
                        // are read with getString and getJSONArray, so each must be present.
                        boolean isPostToPayroll = dataObject.optBoolean("IsPostToPayroll", false);
                        JSONArray validationLogArray = dataObject.getJSONArray("ValidationLog");

                        List<ValidationLog> validationLogList = new ArrayList<>();
                        for (int i = 0; i < validationLogArray.length(); i++) {
                            JSONObject validationLogObject = validationLogArray.getJSONObject(i);

                            ValidationLog validationLog = new ValidationLog();
                            // Only the log IDs are kept. They are sent back as ValidationLogIds
                            // when a revert is applied.
                            validationLog.setValidationLogId(validationLogObject.getString("ValidationLogId"));
                            validationLogList.add(validationLog);
                        }
                        RevertDataModel revertDataModel = new RevertDataModel();
                        revertDataModel.setAssociateId(associateId);
                        revertDataModel.setAssociateCode(associateCode);
                        revertDataModel.setAssociateName(associateName);
                        revertDataModel.setAttendanceDate(attendanceDate);
                        revertDataModel.setValidationLog(validationLogList);
                        revertDataModel.setPostToPayroll(isPostToPayroll);

                        revertDataModelList.add(revertDataModel);
                    }
                    // An empty list shows the no-data layout. When that empty result answers a
                    // clear ("DataCleared"), nothing is left to revert, so the activity goes back.
                    if (revertDataModelList.isEmpty()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        if (isLoading.equals("DataCleared")) {
                            onBackPressed();
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // A new adapter is built on every reply and given the shared selectionMap and
                    // the select-all listener.
                    adapter = new RevertAdapter(this, revertDataModelList, revertDataModelList, selectionMap,listner);
                    recyclerView.setAdapter(adapter);
                }
            }catch (Exception e) {
                CrystalLog.e(TAG, "Error GetRevertData  : " + e.getMessage());

            }
        }

        // This branch reads taskName, progressBar and progressDialog, which are assigned only in
        // showProgressDialog. That method runs after the RevertProcessData reply starts polling.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertTaskStatus?")){
            try {
                JSONObject jsonResponse = new JSONObject(result);
                if (jsonResponse.has("error")) {
                    String error = jsonResponse.getString("error");
                    progressDialog.dismiss();
                    CrystalLog.e(TAG, "Error on GetRevertTaskStatus: " + error);
                } else if (jsonResponse.has("data")) {
                    JSONObject dataObject = jsonResponse.optJSONObject("data");
                    // A data key holding no object is treated as a failed run: the progress dialog
                    // closes and a failure message is shown.
                    if (dataObject == null) {
                        progressDialog.dismiss();
                        Common.showMessageDialog(this, "Failed", "Revert progress failed");
                        return;
                    }
                    String Taskid = dataObject.optString("TaskId");
                    // Dates must hold at least one entry, and only the first is shown in the
                    // completion dialog. A missing or empty array throws; the catch below logs
                    // it and closes the progress dialog.
                    String Date = dataObject.optJSONArray("Dates").get(0).toString();
                    Boolean completed = dataObject.optBoolean("Completed");
                    int progress = dataObject.optInt("Progress");
                    boolean Failed = dataObject.optBoolean("Failed");
                    boolean ProcessFailed = dataObject.optBoolean("ProcessFailed");
                    int total = dataObject.optInt("Total");
                    String JsonFile = dataObject.optString("JsonFile");
                    int Status = dataObject.optInt("Status");
                    int TotalFailedReverts = dataObject.optInt("TotalFailedReverts");
                    Boolean InQueue = dataObject.optBoolean("InQueue",false);

                    System.out.println("TaskId: " + Taskid);
                    System.out.println("Date: " + Date);
                    System.out.println("Completed: " + completed);
                    System.out.println("Progress: " + progress);
                    // Shows the processed count before the percentage update, for example
                    // "Processing(3/8)...".
                    taskName.setText("Processing(" + progress + "/" + total + ")...");
                    updateProgressBar(progress, total, completed, InQueue);
                    // A failed task is cleared on the server first. An empty or literal "null"
                    // Message shows the per-associate Errors list; otherwise the Message text is
                    // shown. The progress dialog closes in both cases.
                    if (Failed) {
                        Common.CustomizedGetConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearRevertTask?TaskId=" + TaskId, false, TAG);
                        String message = dataObject.optString("Message");
                        if (message.equals("") || message.equals("null")) {


                            JSONArray Errors = dataObject.optJSONArray("Errors");
                            showDataDialog(Errors);


                        } else {
                            Common.showMessageDialog(this, "Process Failed", dataObject.optString("Message"));

                        }
                        progressDialog.dismiss();

                    } else if (!completed) {
                        // Still running and not failed, so the same status request is sent again.
                        // This repeats until a reply reports failure or completion.
                        Common.CustomizedGetConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertTaskStatus?TaskId=" + TaskId, false, TAG);
                    } else {
                        // Completed. The success and failure counts come from Total and
                        // TotalFailedReverts.
                        progressDialog.dismiss();
                        JSONArray dataArray = dataObject.optJSONArray("ViewData");
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                String AssociateId = jsonObject.optString("AssociateId");
                                String AttendanceDate = jsonObject.optString("AttendanceDate");
                                boolean isSelected = jsonObject.optBoolean("IsChecked");

                            }
                        }

                        // TotalFailedReverts is read as a string and parsed. For example, Total 10
                        // and "2" give 8 succeeded and 2 failed. A missing value makes parseInt
                        // throw into the catch below.
                        int successCount = total - Integer.parseInt(dataObject.optString("TotalFailedReverts"));
                        int failureCount = Integer.parseInt(dataObject.optString("TotalFailedReverts"));

                            showCompletionDialog(Date, progress, total,successCount,failureCount);


                    }
                }
            }catch (Exception e) {
                CrystalLog.e(TAG, "Error GetRevertTaskStatus  : " + e.getMessage());
                // Any exception in this branch also closes the progress dialog when it exists, so
                // it never stays open over a broken reply.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

        // A successful start stores the returned TaskId, sends the first status request and opens
        // the progress dialog. An error reply is shown to the user as well as logged.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/RevertProcessData?")){
            try {
                JSONObject jsonResponse = new JSONObject(result);
                if (jsonResponse.has("error")) {
                    String error = jsonResponse.getString("error");
                    Common.showMessageDialog(this,"Revert",error);
                    CrystalLog.e(TAG, "Error on RevertProcessData: " + error);
                } else if (jsonResponse.has("data")) {
                    if (jsonResponse.has("error")) {
                        String error = jsonResponse.getString("error");
                        CrystalLog.e(TAG, "Error on RevertProcessData: " + error);
                    } else if (jsonResponse.has("data")) {
                        JSONObject dataObject = jsonResponse.getJSONObject("data");

                        String TaskID = dataObject.optString("TaskId", "N/A");
                        String JSONFILe = dataObject.optString("JsonFile", "N/A");
                        boolean isCompleted = dataObject.optBoolean("Completed", false);
                        int progress = dataObject.optInt("Progress", 0);

                        JSONArray datesArray = dataObject.optJSONArray("Dates");

                        if (datesArray != null && datesArray.length() > 0) {
                            for (int i = 0; i < datesArray.length(); i++) {
                                String date = datesArray.getString(i);
                            }
                        }
                        // All later status and clear requests use this field rather than a TaskId
                        // from a status reply.
                        TaskId=TaskID;
                        Common.CustomizedGetConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertTaskStatus?TaskId="+TaskId, false, TAG);
                        showProgressDialog();
                    }
                }

            }catch (Exception e) {
                CrystalLog.e(TAG, "Error RevertProcessData  : " + e.getMessage());

            }
        }

    }

    /**
     * Shows the queue label while InQueue is true. The percentage uses float division truncated to
     * int: 3 of 8 gives 37.5 and then 37. A total of 0 leaves the bar unchanged.
     */
    private void updateProgressBar(int progress, int total, Boolean completed, Boolean InQueue) {
        if (InQueue) {
            queue.setVisibility(View.VISIBLE);
        } else {
            queue.setVisibility(View.GONE);
        }

        if (total > 0) {
            int percent = (int) (((float) progress / total) * 100); // Calculate percentage
            progressBar.setProgress(percent);
            progressTextView.setText(percent + "%");
        }
        // Also dismisses when the counts meet and the task reports completion, alongside the
        // dismiss in the completed branch.
        if(progress==total && completed){
            progressDialog.dismiss();
        }

    }

    /**
     * Shows only the processing date and the failed count. The title becomes "Failed" when nothing
     * succeeded or anything failed, so Total 0 also counts as failed.
     */
    private void showCompletionDialog(String date, int processed, int total,int successCount,int failureCount) {
                View dialogView = getLayoutInflater().inflate(R.layout.completion_dialog_layout, null);

                TextView validationGroupText = dialogView.findViewById(R.id.validationGroupText);
                TextView processingDateText = dialogView.findViewById(R.id.processingDateText);
                TextView processedText = dialogView.findViewById(R.id.processedText);
                TextView succeededText = dialogView.findViewById(R.id.succeededText);
                TextView failedText = dialogView.findViewById(R.id.failedText);

        validationGroupText.setVisibility(View.GONE);
                processedText.setVisibility(View.GONE);
                succeededText.setVisibility(View.GONE);
                processingDateText.setText( "Processing On: " +Common.DateConvertApiToApp(date));
                failedText.setText("Failed: " + failureCount);

                boolean isErrorOccurred = (successCount == 0 || failureCount > 0);

                String completionMessage = isErrorOccurred ? "Failed" : "Revert Process Completed";

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(dialogView);
                // Not cancelable, so leaving goes through Close, which clears the task on the
                // server and triggers the list refetch.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(completionMessage);

        alertDialogBuilder.setPositiveButton("Close", (dialog, which) -> {
            dialog.dismiss();
            Common.CustomizedGetConnectionDirectData(ValidationRevertActivity.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearRevertTask?TaskId="+TaskId, true, TAG);
        });


        // The extra button is added only for the error outcome.
        if (isErrorOccurred) {
            alertDialogBuilder.setNegativeButton("View Error", (dialog, which) -> {
            });
        }

                alertDialogBuilder.create().show();
    }

    /**
     * Creates the views that the status branch and updateProgressBar write to. The dialog is not
     * cancelable, so it stays until a status reply or an error closes it.
     */
    private void showProgressDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
        progressBar = dialogView.findViewById(R.id.progressBar);
        progressTextView = dialogView.findViewById(R.id.progressTextView);
        taskName = dialogView.findViewById(R.id.taskName);
        taskName.setText("Processing...");

        progress_message=dialogView.findViewById(R.id.progress_message);
        progress_message.setVisibility(View.GONE);

        // The view with this ID serves as the queue label. updateProgressBar shows it only while
        // the task is queued.
        queue= dialogView.findViewById(R.id.negativePay);
        queue.setVisibility(View.GONE);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);

                progressDialog = alertDialogBuilder.create();
                progressDialog.show();
    }



    /**
     * One layout serves both modes. revertType 0 relabels the first two switches as Hold
     * Validation and Revert Regularization and needs a reason. revertType 1 shows three on hold
     * switches and hides the reason. Each switch writes its flag straight into a field, and Apply
     * posts those fields with RevertType.
     */
    private void showRevertOptionsDialog(int revertType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to revert this selected data?");

        // Inflate the custom layout
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_revert_options, null);
        builder.setView(dialogView);

        TextView alertTextTv = dialogView.findViewById(R.id.alertText);
        Switch switchIncludeAutoClean = dialogView.findViewById(R.id.switchIncludeAutoCleaned);
        Switch switchAssociateCanModify = dialogView.findViewById(R.id.switchAssociateModify);
        Switch switchManagersCanModify = dialogView.findViewById(R.id.switchManagerModify);

        TextInputLayout revertReasonLayout = dialogView.findViewById(R.id.et_reasonLayout);
        TextInputEditText revertReason = dialogView.findViewById(R.id.et_reason);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        // Add positive button
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Apply", (d, which) -> {
            // Handled below
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (d, which) -> {
            d.dismiss();
        });

        // The Apply button from getButton exists only after show(). Replacing its click listener
        // stops the dialog from closing on its own, so a missing reason can keep it open with an
        // error.
        dialog.show();

        Button applyButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      applyButton.setOnClickListener(v1 -> {
          try {
              // The reason is required only when its field is visible, which is revert mode.
              if (revertReason.getText().toString().isEmpty()&&revertReasonLayout.getVisibility()==View.VISIBLE) {
                  revertReason.setError("Revert reason is required");
                  return;
              }

              // Only the adapter's selected rows are sent, each marked IsChecked true with its
              // validation log IDs.
              List<RevertDataModel> selectedAssociates = adapter.getSelectedAssociates();

              JSONArray revertDataArray = new JSONArray();
              for (RevertDataModel associate : selectedAssociates) {
                  JSONObject revertData = new JSONObject();
                  revertData.put("AssociateId", associate.getAssociateId());
                  revertData.put("AttendanceDate", associate.getAttendanceDate());
                  revertData.put("IsChecked", true);
                  // JSONObject.NULL keeps the DependentDate key with a JSON null. Putting a plain
                  // null would remove the key instead.
                  revertData.put("DependentDate", associate.getDependentDate() != null ? associate.getDependentDate() : JSONObject.NULL);
                  List<String> validationLogIds = associate.getValidationLog().stream()
                          .map(ValidationLog::getValidationLogId)
                          .collect(Collectors.toList());
                  revertData.put("ValidationLogIds", new JSONArray(validationLogIds));
                  revertDataArray.put(revertData);
              }

              JSONObject jsonPostData = new JSONObject();
              // Every flag is sent in both modes. Flags that the current mode does not show stay
              // false because both buttons reset them before opening the dialog.
              jsonPostData.put("RevertData", revertDataArray);
              jsonPostData.put("Reason", revertReason.getText().toString());
              jsonPostData.put("HoldValidation", HoldValidation);
              jsonPostData.put("RevertRegularization", RevertRegularization);
              jsonPostData.put("CanEmployeeModifyValidationRecord", associateCanModify);
              jsonPostData.put("CanManagerModifyValidationRecord", managersCanModify);
              jsonPostData.put("IncludeCleanedRecords", includeAutoCleanedRecords);
              jsonPostData.put("RevertType", revertType);

              // The dialog closes only after the request is sent. A JSONException keeps it open
              // and is logged.
              Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/RevertProcessData?", jsonPostData.toString(), true, TAG);
              dialog.dismiss();

          } catch (JSONException e) {
              CrystalLog.e(TAG, "Error on RevertProcessData post data: " + e.getMessage());
          }

      });
        // The switches are set from the current flags before their listeners are attached, so
        // setting the initial state does not trigger the listeners.
        if (revertType==1) {
            alertTextTv.setVisibility(View.GONE);
            switchManagersCanModify.setVisibility(View.VISIBLE);
            revertReasonLayout.setVisibility(View.GONE);
            HoldValidation=false;
            RevertRegularization=false;

            switchIncludeAutoClean.setText("Include Auto Cleaned Records");
            switchAssociateCanModify.setText("On Hold - Associate Can Modify");
            switchManagersCanModify.setText("On Hold - Managers Can Modify");

            switchIncludeAutoClean.setChecked(includeAutoCleanedRecords);
            switchAssociateCanModify.setChecked(associateCanModify);
            switchManagersCanModify.setChecked(managersCanModify);

            switchIncludeAutoClean.setOnCheckedChangeListener((buttonView, isChecked) -> includeAutoCleanedRecords = isChecked);
            switchAssociateCanModify.setOnCheckedChangeListener((buttonView, isChecked) -> associateCanModify = isChecked);
            switchManagersCanModify.setOnCheckedChangeListener((buttonView, isChecked) -> managersCanModify = isChecked);
        }else {
            alertTextTv.setVisibility(View.VISIBLE);
            switchManagersCanModify.setVisibility(View.GONE);
            revertReasonLayout.setVisibility(View.VISIBLE);

            // In revert mode the on hold flags are forced to false, since their switches are
            // either hidden or relabelled here.
            switchIncludeAutoClean.setText("Hold Validation");
            switchAssociateCanModify.setText("Revert Regularization");
            includeAutoCleanedRecords=false;
            associateCanModify=false;
            managersCanModify=false;

            switchIncludeAutoClean.setChecked(HoldValidation);
            switchAssociateCanModify.setChecked(RevertRegularization);

            switchIncludeAutoClean.setOnCheckedChangeListener((buttonView, isChecked) -> HoldValidation = isChecked);
            switchAssociateCanModify.setOnCheckedChangeListener((buttonView, isChecked) -> RevertRegularization = isChecked);
        }




    }



}
