/*
 * Shows validation categories with their counts for one attendance date or several, after asking
 * the server to process those dates for the chosen associates. onResume and the refresh menu item
 * post a ProcessForDates request, and replies are handled in processFinish, which branches on the
 * request path. Summary rows are merged by title into validationMap and then copied, sorted by
 * Sort, into the list behind the RecyclerView adapter by add_data. When a reply carries a task id,
 * a modal progress dialog is shown and GetTaskStatus is polled until all dates report completed;
 * GetData is then requested for each completed date and its summaries are merged the same way.
 * Tapping a category opens the correction screen and the revert button opens the revert screen,
 * both with the same dates and associate ids.
 */
package com.crystal.wallethr.validationProcess.validationType;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.validationProcess.Correction.Validation_Correction_Activity;
import com.crystal.wallethr.validationProcess.Revert.ValidationRevertActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results through the listener's processFinish, so every request started here is
 * answered in that one method, which picks a branch by checking which request path methodName
 * contains.
 */
public class ValidationTypesActivity extends AppCompatActivity implements CustomizeUrlConnectionListener {

    private RecyclerView recyclerView;
    private ValidationTypeAdapter validationTypeAdapter;
    /**
     * Backs the adapter; once created it is cleared and refilled in place rather than reassigned,
     * so the adapter built in add_data or the Process branch keeps working on the same object.
     */
    private List<ValidationTypeModel> validationTypeModelList;
    private TextView taskName;
    private TextView progress_message;
    private Button revertButton;

    /**
     * Dates sent in the ProcessForDates body; after polling finishes, a GetData request is sent
     * only for status dates whose key is also in this array.
     */
    private JSONArray AttendanceDateArray;
    /**
     * Parsed from the "AssociateIds" extra and sent unchanged in every request body, and forwarded
     * as a string to the correction and revert screens.
     */
    private JSONArray associateIds;
    private String selectedDate;
    private String selectedDates;
    private TextView queue;

    /**
     * Aggregates summary rows keyed by Title; the LinkedHashMap keeps first-seen order, which
     * becomes the tie-breaker when rows share the same Sort value.
     */
    Map<String, ValidationTypeModel> validationMap;
    static final String TAG = "ValidationTypesActivity";

    /**
     * "s" means single-date mode, read from the "date" extra; any other value means multi-date
     * mode, read from the "dates" extra as a JSON array string.
     */
    private String Type;
    /**
     * The dialog and the views below are created together in showProgressDialog and then updated
     * by the GetTaskStatus handler.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressTextView;

    private LinearLayout topwidget;
    private int retryCount = 0;
    private final int MAX_RETRY = 100;
    private ArrayList<HashMap<String, Object>> summaryList;
    /**
     * Task id from the latest ProcessForDates or GetTaskStatus reply; it is used to build the next
     * status poll and the ClearTask request.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_validation_process);
        topwidget = findViewById(R.id.topwidget);
        validationMap = new LinkedHashMap<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        revertButton = findViewById(R.id.revertButton);

        setSupportActionBar(toolbar);

        Type = getIntent().getStringExtra("type");
        // Only one of selectedDate and selectedDates is filled, depending on the mode; the other
        // stays null and is later passed on as null.
        if (Type.equals("s")) {
            selectedDate = getIntent().getStringExtra("date");
        } else {
            selectedDates = getIntent().getStringExtra("dates");

            if (selectedDates != null) {
                try {
                    JSONArray selectedDatesArray = new JSONArray(selectedDates);

                    // Visibility is only changed when at least one date parsed; with an empty
                    // array or a parse error the layout's own visibility is kept.
                    if (selectedDatesArray.length() > 0) {
                        if (DashboardActivity.IS_MULTIDATE_VALIDATION_ENABLED) {
                            topwidget.setVisibility(View.VISIBLE);
                        } else {
                            topwidget.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    CrystalLog.e(TAG, "Error on Get selectedDates: " + e.getMessage());
                }
            }
        }


        // If the extra is missing or is not valid JSON, associateIds stays null.
        String associateIdsStr = getIntent().getStringExtra("AssociateIds");
        if (associateIdsStr != null) {
            try {
                associateIds = new JSONArray(associateIdsStr);
            }
            catch (JSONException e){
                CrystalLog.e(TAG, "Error on Get associateIds: " + e.getMessage());
            }
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Single-date mode shows the date converted by Common.DateConvertApiToApp; multi-date
            // mode shows a fixed title.
            String title = Type.equals("s") ? Common.DateConvertApiToApp(selectedDate) : "Multi-Date Validation";
            getSupportActionBar().setTitle(title);
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        validationTypeModelList = new ArrayList<>();

        // Forwards both date extras as they stand, so the revert screen receives the same type,
        // dates and associate ids as this screen.
        revertButton.setOnClickListener(view -> {
            Intent intent = new Intent(ValidationTypesActivity.this, ValidationRevertActivity.class);

            intent.putExtra("date", selectedDate);
            intent.putExtra("dates", selectedDates);
            intent.putExtra("AssociateIds", associateIds.toString());
            intent.putExtra("type", Type);
            startActivity(intent);

        });


    }

    /**
     * Click callback given to the adapter; position indexes validationTypeModelList, which
     * add_data keeps sorted, so it must match the order shown on screen.
     */
    private void showfragment(int position) {

        String ValidaationgroupingId= validationTypeModelList.get(position).getValidationGroupingId();
        String event= validationTypeModelList.get(position).getTitle();
        Intent intent = new Intent(this, Validation_Correction_Activity.class);
        // Mirrors the mode: the correction screen gets either the single "date" or the "dates"
        // JSON string, never both.
        if (Type.equals("s")) {
            intent.putExtra("date", selectedDate);

        } else {
            intent.putExtra("dates", selectedDates);

        }
        intent.putExtra("type", Type);
        // The row title is passed as "event" and the grouping id under the "validationgrouplingID"
        // key that the correction screen reads.
        intent.putExtra("event", event);
        intent.putExtra("validationgrouplingID", ValidaationgroupingId);
        intent.putExtra("AssociateIds", associateIds.toString());
        startActivity(intent);
    }

    /**
     * Runs on first display and every time the user comes back, for example from the correction
     * screen, so processing is requested again and counts are rebuilt from scratch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Common.postMobileAuditLog(this, TAG);

        retryCount = 0;
        // Starts as an empty array; in multi-date mode a parse error leaves it empty, so the
        // request is then sent with no dates.
        AttendanceDateArray = new JSONArray();
        if (validationTypeModelList == null) {
            validationTypeModelList = new ArrayList<>();
        } else {
            validationTypeModelList.clear();
        }
        // In single-date mode the array holds just the one date, so the rest of the flow treats
        // both modes as a list of dates.
        if (Type.equals("s")) {
            AttendanceDateArray.put(selectedDate);
        } else {
            try {

                AttendanceDateArray = new JSONArray(selectedDates);
            } catch (JSONException e) {
                CrystalLog.e(TAG, "Error on AttendanceDateArray: " + e.getMessage());
            }
        }

        // Resetting the map is required because every reply handler adds counts into existing
        // entries; without it a second visit would double the totals.
        validationMap = new LinkedHashMap<>();
        validationTypeModelList.clear();

        JSONObject postData = new JSONObject();
        try {
            postData.put("AssociateIds", associateIds);
            postData.put("Dates", AttendanceDateArray);
            // Refresh true is sent on every ProcessForDates call made from this screen.
            postData.put("Refresh", true);
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error on post data of ProcessForDates: " + e.getMessage());
        }
        // The reply is handled by the ProcessForDates branch of processFinish, which either starts
        // polling or fills the list directly.
        Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?", postData.toString(), true, TAG);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_refresh) {
            try {
                validationMap = new LinkedHashMap<>();
                validationTypeModelList.clear();

                JSONObject postData = new JSONObject();
                postData.put("AssociateIds", associateIds);


                // This body nests the associate ids under "model" with "Dates" and "Refresh" at
                // top level, which differs from the flat body built in onResume.
                JSONObject combinedJson = new JSONObject();
                combinedJson.put("model", postData);
                combinedJson.put("Dates", AttendanceDateArray);
                combinedJson.put("Refresh", true);

                Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?",
                        combinedJson.toString(), true, TAG);

            } catch (JSONException e) {
                CrystalLog.e(TAG, "Error on post data of ProcessForDates: " + e.getMessage());
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    /**
     * Builds a fresh dialog each time and stores its views in fields; the GetTaskStatus handler
     * writes to these views, so this must have run before that reply is processed.
     */
    private void showProgressDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
        progressBar = dialogView.findViewById(R.id.progressBar);
        progressTextView = dialogView.findViewById(R.id.progressTextView);
        taskName = dialogView.findViewById(R.id.taskName);
        // Starts with plain text; the status handler later replaces it with a count such as
        // "Processing(3/7)...".
        taskName.setText("Processing...");
        progress_message = dialogView.findViewById(R.id.progress_message);
        progress_message.setVisibility(View.GONE);
        queue = dialogView.findViewById(R.id.negativePay);
        queue.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Not cancelable, so the user cannot dismiss it; it closes only through the dismiss calls
        // in the GetTaskStatus handler.
        builder.setCancelable(false);

        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Shows percent done for one date entry and toggles the queue label for that entry.
     */
    private void updateProgressBar(int progress, int total, Boolean completed,Boolean inQueue) {
        // The queue label is updated on every call, even when total is zero and the bar is left
        // unchanged.
        queue.setVisibility((inQueue) ? View.VISIBLE : View.GONE);
        if (total > 0) {
            // Float division avoids integer truncation to zero: progress 3 of total 7 gives 0.4286
            // * 100 = 42.86, cast down to 42 and shown as "42%".
            int percent = (int) (((float) progress / total) * 100);
            progressBar.setProgress(percent);
            progressTextView.setText(percent + "%");
        }
        if (progress == total) {
            if (completed) {
            }

        }
    }

    /**
     * Rebuilds the visible list from the map values, so it reflects every merge done since the map
     * was last reset.
     */
    private void add_data() {
        Log.d("Debug", "ValidationMap size before add_data: " + validationMap.size());
        validationTypeModelList.clear();
        validationTypeModelList.addAll(validationMap.values());
        // Collections.sort is stable, so rows with equal Sort keep the map's first-seen order.
        Collections.sort(validationTypeModelList, Comparator.comparingInt(ValidationTypeModel::getSort));

        // The adapter is created once with showfragment as its click handler; later calls only
        // notify it because it holds the same list.
        if (validationTypeAdapter == null) {
            validationTypeAdapter = new ValidationTypeAdapter(validationTypeModelList, this::showfragment);
            recyclerView.setAdapter(validationTypeAdapter);
        } else {
            validationTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan with exact string equality, so a status key only matches if it uses the same
     * format as the dates that were sent; an empty array gives false.
     */
    private boolean isDateInArray(String date, JSONArray dateArray) {
        for (int i = 0; i < dateArray.length(); i++) {
            if (date.equals(dateArray.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each branch parses result as JSON and treats an "error" key as failure and a "data" key as
     * success; parse errors are caught and logged inside the branch.
     */
    @Override
    public void processFinish(String methodName, int ResponceCode, String result, String name) {

        Log.d(TAG, "methodName :" + methodName + ",  content :" + name);
        // A ClearTask reply is only logged on error; nothing on screen changes.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    CrystalLog.e("ValidationTypeActivity", "Error on ClearTask " + error);
                } else if (jsonObject.has("data")) {
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationTypeActivity", "Error on ClearTask : " + e.getMessage());
            }
        }
        // Handles one poll of the processing task and decides whether to poll again or fetch final
        // data.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?")) {
            try {
                JSONObject jsonObject = new JSONObject(result);


                if (jsonObject.has("error")) {
                    progressDialog.dismiss();
                    String error = jsonObject.getString("error");
                    CrystalLog.e("ValidationTypeActivity", "Error on GetTaskStatus: " + error);
                    return;
                } else if (!jsonObject.has("data")) {
                    CrystalLog.e("GetProcessedData", "No data received.");
                    progressDialog.dismiss();
                    Common.CustomizedGetConnectionDirectData(this,
                            "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + taskId,
                            false, TAG);
                    Common.showMessageDialog(this, "Process Failed",
                            "Please try again");
                    return;
                } else {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        progressDialog.dismiss();
                        CrystalLog.e("GetProcessedData", "Data object is null.");
                        return;
                    } else {
                        JSONObject datesObj = dataObj.optJSONObject("Dates");
                        // The id is refreshed on each poll, so the next poll and any ClearTask use
                        // the value from the latest reply.
                        taskId = dataObj.optString("TaskId", "");

                        // Starts true and is ANDed with each date's Completed flag, so one
                        // unfinished date keeps polling going; with no "Dates" object or no
                        // entries it stays true.
                        boolean allCompleted = true;
                        if (datesObj != null) {
                            Iterator<String> dateKeys = datesObj.keys();
                            while (dateKeys.hasNext()) {
                                String dateKey = dateKeys.next();
                                JSONObject dateObj = datesObj.optJSONObject(dateKey);
                                if (dateObj != null) {
                                    int progress = dateObj.optInt("Progress", 0);
                                    int total = dateObj.optInt("Total", 0);
                                    boolean completed = dateObj.optBoolean("Completed", false);
                                    Boolean inQueue = dateObj.optBoolean("InQueue", false);
                                    // All dates share one bar and one label, so the view ends up
                                    // showing whichever date entry is visited last in this loop.
                                    updateProgressBar(progress, total, completed,inQueue);

                                   taskName.setText("Processing("+progress+"/"+total+")...");

                                    allCompleted = completed && allCompleted;

                                }
                            }
                        }

                        // A new status request is sent as soon as this reply is handled, so
                        // polling continues until all dates are completed, an error arrives, or a
                        // reply fails to parse.
                        if (!allCompleted) {
                            // Poll the task status again
                            Common.CustomizedGetConnectionDirectData(this,
                                    "/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?TaskId=" + taskId,
                                    false, TAG);

                        } else {
                            // All completed; dismiss dialog and fetch final data
                            progressDialog.dismiss();
                            // Fetches the final summaries date by date; each GetData reply is
                            // merged into validationMap, which still holds the rows from the
                            // ProcessForDates reply.
                            if (datesObj != null) {
                                Iterator<String> dateKeys = datesObj.keys();

                                while (dateKeys.hasNext()) {
                                    String dateKey = dateKeys.next();
                                    JSONObject dateObj = datesObj.optJSONObject(dateKey);
                                    if (dateObj != null) {
                                        boolean completed = dateObj.optBoolean("Completed", false);

                                        // A date is fetched only if it is completed and its key
                                        // also appears in AttendanceDateArray.
                                        if (completed && isDateInArray(dateKey, AttendanceDateArray)) {
                                            JSONObject postData = new JSONObject();
                                            postData.put("AssociateIds", associateIds);
                                            // The request uses the entry's own "Date" field, not
                                            // the key it was found under; a missing field sends an
                                            // empty string.
                                            postData.put("Date", dateObj.optString("Date", ""));
                                            Common.CustomizationPostConnectionDirectData(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetData?",
                                                    postData.toString(), false, TAG);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the status closes the dialog and stops polling, since
                // no new request is sent.
                progressDialog.dismiss();
                CrystalLog.e("ValidationTypesActivity", "Error on GetTaskStatus: " + e.getMessage(), e);
            }

        }

        // Handles a Process reply by merging its summaries, refreshing the list and starting
        // polling if a task id came back.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/Process?")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    CrystalLog.e("validationGetData", "Error on validationGetData : " + error);
                } else if (jsonObject.has("data")) {

                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    // Only the list is cleared here; validationMap is kept, so these summaries are
                    // added onto whatever the map already holds.
                    validationTypeModelList.clear();
                    JSONArray dt = new JSONArray();

                    if (dataArray != null) {
                        // This local taskId hides the field, and after the loop it holds the
                        // TaskId of the last data element, even if that one is empty.
                        String taskId = "";
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            JSONArray summaryArray = dataObj.optJSONArray("Summary");
                            taskId = dataObj.optString("TaskId", "");
                            if (taskId == null) {
                                taskId = "";
                            }
                            Log.d("Data", "TaskId: " + taskId);

                            if (summaryArray != null) {
                                for (int j = 0; j < summaryArray.length(); j++) {
                                    JSONObject summaryObj = summaryArray.getJSONObject(j);
                                    String validationGroupingId = summaryObj.optString("ValidationGroupingId", "");
                                    String title = summaryObj.optString("Title");
                                    int count = summaryObj.optInt("Count", 0);
                                    int sort = summaryObj.optInt("Sort", 0);
                                    boolean IsDeviated = summaryObj.optBoolean("IsDeviated", false);

                                    // Rows are merged by Title: a repeated title adds its Count
                                    // and ORs IsDeviated, while the grouping id and Sort of the
                                    // first row with that title are kept.
                                    if (validationMap.containsKey(title)) {
                                        ValidationTypeModel existingModel = validationMap.get(title);
                                        existingModel.setCount(existingModel.getCount() + count);
                                        existingModel.setIsDeviated(existingModel.isIsDeviated() || IsDeviated);
                                    } else {
                                        ValidationTypeModel model = new ValidationTypeModel();
                                        model.setValidationGroupingId(validationGroupingId);
                                        model.setTitle(title);
                                        model.setCount(count);
                                        model.setSort(sort);
                                        model.setIsDeviated(IsDeviated);
                                        validationMap.put(title, model);
                                    }
                                }
                            }
                        }

                        validationTypeModelList.addAll(validationMap.values());
                        Collections.sort(validationTypeModelList, Comparator.comparingInt(ValidationTypeModel::getSort));

                        if (validationTypeAdapter == null) {
                            validationTypeAdapter = new ValidationTypeAdapter(validationTypeModelList, this::showfragment);
                            recyclerView.setAdapter(validationTypeAdapter);
                        } else {
                            validationTypeAdapter.notifyDataSetChanged();
                        }

                        // The string "null" is rejected along with an empty id because optString
                        // can return that text for a JSON null value.
                        if (taskId != null && !taskId.isEmpty() && !taskId.equals("null")) {
                            Common.CustomizedGetConnectionDirectData(this,
                                    "/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?TaskId=" + taskId,
                                    false, TAG);
                            showProgressDialog();
                        }

                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationTypeActivity", "Error on validationGetData : " + e.getMessage());
            }
        }

        // Handles the reply to the request sent from onResume or the refresh menu item.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?")) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    CrystalLog.e("ValidationTypeActivity", "Error on ProcessForDates : " + error);
                } else if (jsonObject.has("data")) {

                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    JSONArray dt = new JSONArray();
                    // Resetting the field first means a reply with no valid task id cannot reuse
                    // an id from an earlier run.
                    taskId = "";
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            JSONArray summaryArray = dataObj.optJSONArray("Summary");
                            String currentTaskId = dataObj.optString("TaskId", "");
                            // Keep the last valid task id found
                            if (currentTaskId != null && !currentTaskId.isEmpty() && !currentTaskId.equals("null")) {
                                taskId = currentTaskId;
                            }
                            Log.d("Data", "TaskId: " + currentTaskId);


                            if (summaryArray != null) {
                                for (int j = 0; j < summaryArray.length(); j++) {
                                    JSONObject summaryObj = summaryArray.getJSONObject(j);
                                    String validationGroupingId = summaryObj.optString("ValidationGroupingId", "");
                                    String title = summaryObj.optString("Title");
                                    int count = summaryObj.optInt("Count", 0);
                                    int sort = summaryObj.optInt("Sort", 0);
                                    boolean IsDeviated = summaryObj.optBoolean("IsDeviated", false);

                                    // Example: two dates each returning "Late" with Count 2 and 3
                                    // give one "Late" row with Count 5, deviated if either row was
                                    // deviated.
                                    if (validationMap.containsKey(title)) {
                                        ValidationTypeModel existingModel = validationMap.get(title);
                                        existingModel.setCount(existingModel.getCount() + count);
                                        existingModel.setIsDeviated(existingModel.isIsDeviated() || IsDeviated);
                                    } else {
                                        ValidationTypeModel model = new ValidationTypeModel();
                                        model.setValidationGroupingId(validationGroupingId);
                                        model.setTitle(title);
                                        model.setCount(count);
                                        model.setSort(sort);
                                        model.setIsDeviated(IsDeviated);
                                        validationMap.put(title, model);
                                    }
                                }
                            }
                        }
                    }
                    // With a task id the list is filled later by the GetData replies after
                    // polling; without one the merged summaries are shown immediately.
                    if (taskId != null && !taskId.isEmpty() && !taskId.equals("null")) {
                        Common.CustomizedGetConnectionDirectData(this,
                                "/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?TaskId=" + taskId,
                                false, TAG);
                        showProgressDialog();
                    } else {
                        add_data();

                    }


                }
            }catch (JSONException e) {
                CrystalLog.e("ValidationTypesActivity", "JSON parsing error: " + e.getMessage(), e);
            } catch (Exception e) {
                CrystalLog.e("ValidationTypesActivity", "Error on GetProcessedData: " + e.getMessage(), e);
            }
        }

        // Merges the final summaries for one date into validationMap and redraws the list.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetData?")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    CrystalLog.e("ValidationProcess", "GetProcessedData Error: " + error);
                } else if (jsonObject.has("data")) {
                    // getJSONArray throws if "data" is not an array, which is caught and logged
                    // below without changing the list.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    ArrayList<HashMap<String, Object>> filteredList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        String date = dataObj.optString("Date", "");
                        JSONArray summaryArray = dataObj.optJSONArray("Summary");

                        if (summaryArray != null) {
                            for (int j = 0; j < summaryArray.length(); j++) {
                                JSONObject summaryObj = summaryArray.getJSONObject(j);
                                String validationGroupingId = summaryObj.optString("ValidationGroupingId", "");
                                String title = summaryObj.optString("Title");
                                int count = summaryObj.optInt("Count", 0);
                                int sort = summaryObj.optInt("Sort", 0);
                                boolean IsDeviated = summaryObj.optBoolean("IsDeviated", false);
                                // Same merge rule as the other branches; because the map is not
                                // reset here, a title already present from earlier replies has
                                // this count added to it.
                                if (validationMap.containsKey(title)) {
                                    ValidationTypeModel existingModel = validationMap.get(title);
                                    existingModel.setCount(existingModel.getCount() + count);
                                    existingModel.setIsDeviated(existingModel.isIsDeviated() || IsDeviated);
                                } else {
                                    ValidationTypeModel model = new ValidationTypeModel();
                                    model.setValidationGroupingId(validationGroupingId);

                                    model.setTitle(title);
                                    model.setCount(count);
                                    model.setSort(sort);
                                    model.setIsDeviated(IsDeviated);
                                    validationMap.put(title, model);
                                }
                            }
                        }

                    }

                    // Called once per GetData reply, so with several dates the list is redrawn
                    // after each reply with the running totals.
                    add_data();


                }
            } catch (JSONException e) {
                CrystalLog.e("ValidationDateSelectFragment", "GetProcessedData JSON parsing error: " + e.getMessage(), e);
            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on GetProcessedData: " + e.getMessage(), e);
            }
        }
    }
}
