/*
 * Drives a payroll run through chained server calls, each answered in processFinish and routed by
 * its URL. The attribute data fills the spinners and the attribute values. Starting the process
 * returns a TaskId, which statusPoll checks every POLL_INTERVAL_MS through a main-thread handler
 * until the server reports it completed. When the run finishes, the negative net pay grid is
 * fetched if there is any, and the task is cleared. Clearing the task loads the processed
 * associates, and each row can request that associate's payslip or worksheet PDF. The spinner
 * positions index parallel id lists, and taskId marks whether a run is active.
 */
package com.crystal.wallethr.payroll.process;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnection;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.payroll.process.AttributeDetails.AttributeAdapter;
import com.crystal.wallethr.payroll.process.PayDetails.Associate;
import com.crystal.wallethr.payroll.process.PayDetails.PayDetailsAdapter;
import com.crystal.wallethr.payroll.process.PayDetails.PayDetailsModel;
import com.crystal.wallethr.payroll.process.PayDetails.Payroll;
import com.crystal.wallethr.payroll.process.PayDetails.PayrollDiffAdapter;
import com.crystal.wallethr.payroll.process.PayDetails.PayrollProcessDiffMsg;
import com.crystal.wallethr.payroll.process.WorkSheet.PdfViewerHelper;
import com.crystal.wallethr.payroll.process.WorkSheet.TaxAssociateModel;
import com.crystal.wallethr.payroll.process.WorkSheet.WorkSheetAdapter;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Payroll process screen. The user picks pay group, month and year and the attribute values to
 * process, starts the process on the server and follows its task until it completes. Associates
 * with a negative net pay are listed, then the processed associates show either with their net pay
 * (pay details) or with their tax figures (worksheet, whose PDF opens through PdfViewerHelper).
 */
public class PayrollProcessFragment extends BaseFragment implements CustomizeUrlConnectionListener {
    /**
     * Passed as the tag on every connection call and used in log lines.
     */
    static final String TAG = "PayrollProcessFragment";
    /**
     * The task status is asked again every POLL_INTERVAL_MS until the server reports it completed.
     */
    private static final long POLL_INTERVAL_MS = 2000;

    /**
     * Each spinner's selected position is an index into its matching id list below.
     */
    private Spinner paygroupSpinner, monthSpinner, YearSpinner;
    private TextView attributeLabel, btn_selectAttribute;
    private Button btnPayDetails, btnWorksheet;
    private RecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Parallel lists: the text at index i is shown in the spinner and the id at the same index is
     * sent to the server. fillSpinner clears and refills both together, so they stay the same
     * length.
     */
    private final List<String> payGroupTxt = new ArrayList<>(), payGroupIds = new ArrayList<>();
    private final List<String> monthTxt = new ArrayList<>(), monthIds = new ArrayList<>();
    private final List<String> yearTxt = new ArrayList<>(), yearIds = new ArrayList<>();
    /**
     * Ticks live on these models, and the list is rebuilt on each attribute reply, which drops
     * earlier ticks.
     */
    private final List<attributeValuesModel> attributeValues = new ArrayList<>();
    /**
     * Shared by both adapters, and cleared and refilled on each processed-associates reply.
     */
    private final List<TaxAssociateModel> processedAssociates = new ArrayList<>();
    /**
     * Set from the server's AttributeName and used for the label and for the missing-selection
     * message.
     */
    private String attributeName = "";

    /**
     * Both adapters are null until the first processed list arrives, and they are created
     * together. Code that checks payDetailsAdapter for null therefore also uses workSheetAdapter.
     */
    private PayDetailsAdapter payDetailsAdapter;
    private WorkSheetAdapter workSheetAdapter;
    /**
     * Remembers the chosen tab so a reloaded list opens on the same view.
     */
    private boolean showWorksheet = false;

    /**
     * An empty value means no active task: statusPoll then sends nothing. It is set by
     * handleProcessStarted and emptied when the clear-task reply arrives.
     */
    private String taskId = "";
    /**
     * Refreshed from each status reply, and decides whether the negative net pay grid is requested
     * at completion.
     */
    private int negativeNetPayCount = 0;
    /**
     * These views are assigned in showProgressDialog, and handleTaskStatus checks them for null
     * before touching them.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressTextView, progress_message, negativePay;
    /**
     * Bound to the main looper so that posted polls and the UI work in their replies run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The checks stop a poll that is still queued from firing after the fragment is detached or
     * the task is cleared.
     */
    private final Runnable statusPoll = () -> {
        if (isAdded() && !taskId.isEmpty()) {
            Common.CustomizeGetConnectionDirectDataFrag(PayrollProcessFragment.this, URLConnection.GetPayrollProcessTaskStatus + "TaskId=" + taskId, false, TAG);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payroll_process, container, false);
        paygroupSpinner = view.findViewById(R.id.paygroupSpinner);
        monthSpinner = view.findViewById(R.id.monthSpinner);
        YearSpinner = view.findViewById(R.id.YearSpinner);
        attributeLabel = view.findViewById(R.id.attributeLabel);
        btn_selectAttribute = view.findViewById(R.id.btn_selectAttribute);
        Button processBtn = view.findViewById(R.id.processBtn);
        btnPayDetails = view.findViewById(R.id.btnPayDetails);
        btnWorksheet = view.findViewById(R.id.btnWorksheet);
        searchView = view.findViewById(R.id.searchView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager is set now because adapters are only attached later, in showList.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btn_selectAttribute.setOnClickListener(v -> showAttributeSheet(getContext()));
        processBtn.setOnClickListener(v -> startProcess());
        btnPayDetails.setOnClickListener(v -> showList(false));
        btnWorksheet.setOnClickListener(v -> showList(true));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is skipped until the processed list exists. Both adapters get the
                // query, so switching tabs keeps the filter.
                if (payDetailsAdapter != null) {
                    payDetailsAdapter.filter(newText);
                    workSheetAdapter.filter(newText);
                }
                return false;
            }
        });

        // The first request is the attribute data, and its reply fills the spinners that
        // startProcess needs.
        Common.CustomizeGetConnectionDirectDataFrag(this, URLConnection.GetPayrollProcessAttributeDatas, true, TAG);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Payroll Process");
    }

    @Override
    public void onDestroyView() {
        // Drops any queued poll so no status request is sent after the view is gone.
        handler.removeCallbacks(statusPoll);
        super.onDestroyView();
    }

    /**
     * Attribute values to process, with select all. Ticks are kept on the attributeValuesModel
     * items, so the sheet opens again with the earlier choice.
     */
    private void showAttributeSheet(Context context) {
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        // Reuses the reconciliation components sheet layout and hides its search box below.
        View sheetView = LayoutInflater.from(context).inflate(R.layout.reconsiliation_components_bottom_sheet, null);
        sheet.setContentView(sheetView);
        sheetView.setBackgroundResource(R.drawable.rounded_top);
        sheetView.findViewById(R.id.searchView).setVisibility(View.GONE);

        CheckBox selectAll = sheetView.findViewById(R.id.selectAll_check_box);
        RecyclerView list = sheetView.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Ticking or unticking select all sets every row through the adapter, which writes to the
        // shared attributeValues models.
        CompoundButton.OnCheckedChangeListener selectAllListener = (b, checked) -> ((AttributeAdapter) list.getAdapter()).selectAllItems(checked);
        // A tick on a row reports whether all rows are ticked; the box follows without selecting
        // or clearing the rows again.
        list.setAdapter(new AttributeAdapter(attributeValues, allSelected -> {
            selectAll.setOnCheckedChangeListener(null);
            selectAll.setChecked(allSelected);
            selectAll.setOnCheckedChangeListener(selectAllListener);
        }));
        // Checked only when there are values and all of them are ticked: 3 of 3 gives checked,
        // while 2 of 3 or an empty list gives unchecked. The listener is attached after this line,
        // so setting the initial state does not re-tick the rows.
        selectAll.setChecked(!attributeValues.isEmpty() && getSelectedAttributeIds().length() == attributeValues.size());
        selectAll.setOnCheckedChangeListener(selectAllListener);

        TextView closeButton = sheetView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(v -> {
            updateAttributeButton();
            sheet.dismiss();
        });
        // The dismiss listener also refreshes the button when the sheet is closed by swiping or
        // pressing back, not just by the close button.
        sheet.setOnDismissListener(d -> updateAttributeButton());
        sheet.show();
    }

    private void updateAttributeButton() {
        int count = getSelectedAttributeIds().length();
        // With two values ticked, the button reads "2 Selected". With none ticked, it reads
        // "Select".
        btn_selectAttribute.setText(count == 0 ? "Select" : count + " Selected");
    }

    /**
     * Rebuilt from the ticks on every call, in list order, so it always reflects the current sheet
     * state.
     */
    private JSONArray getSelectedAttributeIds() {
        JSONArray ids = new JSONArray();
        for (attributeValuesModel value : attributeValues) {
            if (value.isSelected()) {
                ids.put(value.getID());
            }
        }
        return ids;
    }

    /**
     * Needs a pay group, month and year and at least one attribute value; otherwise it says what
     * is missing and sends nothing.
     */
    private void startProcess() {
        // getSelectedItemPosition() returns -1 when nothing is selected, which would make
        // periodJson fail on get(-1).
        if (paygroupSpinner.getSelectedItemPosition() < 0 || payGroupIds.isEmpty()) {
            Common.showMessageDialog(getContext(), "Payroll Process", "Please select a paygroup");
            return;
        }
        // Month and year are only checked for being loaded; a loaded spinner with items always has
        // a selection.
        if (monthIds.isEmpty() || yearIds.isEmpty()) {
            Common.showMessageDialog(getContext(), "Payroll Process", "Please select month and year");
            return;
        }
        JSONArray attributeIds = getSelectedAttributeIds();
        if (attributeIds.length() == 0) {
            // Uses the server's name for the attribute when it has one, and otherwise the word
            // "attribute".
            Common.showMessageDialog(getContext(), "Payroll Process", "Please select at least one " + (attributeName.isEmpty() ? "attribute" : attributeName));
            return;
        }
        try {
            JSONObject postData = periodJson();
            // The body holds Paygroupid, Month and Year from periodJson, plus the ticked ids as
            // the AttributeValueIds array.
            postData.put("AttributeValueIds", attributeIds);
            Common.CustomizedpostConnectionDirectDataFrag(this, URLConnection.PayrollProcess, postData.toString(), true, TAG);
        } catch (JSONException e) {
            // A JSON failure is only logged, and the user sees no message.
            CrystalLog.e(TAG, "Error on post data of PayrollProcess: " + e.getMessage());
        }
    }

    private JSONObject periodJson() throws JSONException {
        JSONObject period = new JSONObject();
        // Takes the id at each spinner's selected position, which relies on the parallel lists
        // staying aligned.
        period.put("Paygroupid", payGroupIds.get(paygroupSpinner.getSelectedItemPosition()));
        period.put("Month", monthIds.get(monthSpinner.getSelectedItemPosition()));
        period.put("Year", yearIds.get(YearSpinner.getSelectedItemPosition()));
        return period;
    }

    private String periodQuery() {
        // The same period as periodJson, written as a query string. The later ViewPayDetails and
        // PDF URLs add "&AssociateId=" after it.
        return "Paygroupid=" + payGroupIds.get(paygroupSpinner.getSelectedItemPosition())
                + "&Month=" + monthIds.get(monthSpinner.getSelectedItemPosition())
                + "&Year=" + yearIds.get(YearSpinner.getSelectedItemPosition());
    }

    private void showList(boolean worksheet) {
        showWorksheet = worksheet;
        // The button for the active tab is disabled and the other one is enabled, so each button
        // works as the switch to the other view.
        btnPayDetails.setEnabled(worksheet);
        btnWorksheet.setEnabled(!worksheet);
        if (payDetailsAdapter != null) {
            // The adapter is only swapped once the processed list exists; before that the selected
            // tab is just remembered.
            recyclerView.setAdapter(worksheet ? workSheetAdapter : payDetailsAdapter);
        }
    }

    @Override
    public void processFinish(String url, int statusCode, String response, String content) {
        // The URL is checked against each constant in turn, and the first match handles the reply.
        try {
            if (url.contains(URLConnection.GetPayrollProcessAttributeDatas)) {
                handleAttributeData(response);
            } else if (url.contains(URLConnection.PayrollProcess)) {
                handleProcessStarted(response);
            } else if (url.contains(URLConnection.GetPayrollProcessTaskStatus)) {
                handleTaskStatus(response);
            } else if (url.contains(URLConnection.GetNegNetpayDetailGetGrid)) {
                handleNegativeNetPay(response);
            } else if (url.contains(URLConnection.PayrollProcessClearTask)) {
                // taskId is emptied before the list is requested, so any poll still queued sends
                // nothing.
                taskId = "";
                Common.CustomizeGetConnectionDirectDataFrag(this, URLConnection.ViewPayDetails + periodQuery(), true, TAG);
            } else if (url.contains(URLConnection.ViewPayDetails)) {
                // ViewPayDetails serves both the processed list and a single payslip; the
                // AssociateId parameter that the row tap adds tells them apart.
                if (url.contains("AssociateId=")) {
                    handleAssociatePayDetails(response);
                } else {
                    handleProcessedAssociates(response);
                }
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error in method: " + url + " | Error: " + e.getMessage(), e);
            // A status reply that fails to parse schedules no further poll. The non-cancelable
            // progress dialog is therefore closed here and the user is told, rather than left
            // waiting.
            if (url.contains(URLConnection.GetPayrollProcessTaskStatus)) {
                dismissProgressDialog();
                Common.showMessageDialog(getContext(), "Payroll Process", "Unable to read the payroll process status");
            }
        }
    }

    /**
     * A reply with "error" is shown and changes nothing. Otherwise it fills the three spinners,
     * selecting the current month and year, and the attribute values to process.
     */
    private void handleAttributeData(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // An error reply leaves the spinners and attribute values as they were.
        if (json.has("error")) {
            Common.showMessageDialog(getContext(), "Payroll Process", json.getString("error"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        // An empty string is passed, so the pay group keeps the spinner's default of the first
        // item.
        fillSpinner(data.optJSONArray("paygroups"), payGroupTxt, payGroupIds, paygroupSpinner, "");
        // The server's current Month and Year are matched in fillSpinner, first against the texts
        // and then against the ids.
        fillSpinner(data.optJSONArray("Months"), monthTxt, monthIds, monthSpinner, data.optString("Month"));
        fillSpinner(data.optJSONArray("Years"), yearTxt, yearIds, YearSpinner, data.optString("Year"));

        attributeName = data.optString("AttributeName", "");
        attributeLabel.setText(attributeName);
        // Old values are dropped, and their ticks with them, before the new ones are added.
        attributeValues.clear();
        JSONArray values = data.optJSONArray("AttributeValues");
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = values.getJSONObject(i);
                attributeValuesModel model = new attributeValuesModel();
                model.setID(value.optString("id"));
                model.setName(value.optString("text"));
                attributeValues.add(model);
            }
        }
        // The button count is recomputed after the replacement, which brings it back to "Select".
        updateAttributeButton();
    }

    private void fillSpinner(JSONArray array, List<String> textList, List<String> idList, Spinner spinner, String selectedText) {
        // A missing array leaves that spinner and its lists unchanged.
        if (array == null) {
            return;
        }
        textList.clear();
        idList.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries are skipped for both lists at once, so text and id indices still
            // line up.
            if (item != null) {
                textList.add(item.optString("text"));
                idList.add(item.optString("id"));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, textList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Example: with texts ["Jan","Feb"], ids ["1","2"] and selectedText "2", the text lookup
        // misses and the id lookup returns 1. If neither matches, the spinner keeps its default
        // selection.
        int index = textList.indexOf(selectedText);
        if (index < 0) {
            index = idList.indexOf(selectedText);
        }
        if (index >= 0) {
            spinner.setSelection(index);
        }
    }

    private void handleProcessStarted(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            Common.showMessageDialog(getContext(), "Payroll Process", json.getString("error"));
            return;
        }
        // A missing TaskId becomes "", which counts as a failed start and shows the server's msg
        // or a default text.
        taskId = json.optString("TaskId", "");
        if (taskId.isEmpty()) {
            Common.showMessageDialog(getContext(), "Payroll Process", json.optString("msg", "Unable to start the payroll process"));
            return;
        }
        // Resets the count from any earlier run before the first status reply comes in.
        negativeNetPayCount = 0;
        showProgressDialog();
        // post rather than postDelayed, so the first status request goes out without waiting an
        // interval.
        handler.post(statusPoll);
    }

    private void showProgressDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
        progressBar = dialogView.findViewById(R.id.progressBar);
        progressTextView = dialogView.findViewById(R.id.progressTextView);
        TextView taskName = dialogView.findViewById(R.id.taskName);
        taskName.setText("Processing payroll...");
        progress_message = dialogView.findViewById(R.id.progress_message);
        progress_message.setVisibility(View.GONE);
        negativePay = dialogView.findViewById(R.id.negativePay);
        negativePay.setVisibility(View.GONE);
        // The dialog is not cancelable, so it closes only through dismissProgressDialog: on
        // completion, on an error reply or on a parse failure.
        progressDialog = new AlertDialog.Builder(requireContext()).setView(dialogView).setCancelable(false).create();
        progressDialog.show();
    }

    /**
     * Progress is shown as a percent of Total. While the task runs the status is asked again after
     * POLL_INTERVAL_MS. Once it completes, the negative net pay list is fetched first when there
     * is one, then the task is cleared.
     */
    private void handleTaskStatus(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // An error reply stops polling, because no further poll is posted on this path.
        if (json.has("error")) {
            dismissProgressDialog();
            Common.showMessageDialog(getContext(), "Payroll Process", json.getString("error"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        // A reply without data is treated as not ready yet, and polling continues.
        if (data == null) {
            handler.postDelayed(statusPoll, POLL_INTERVAL_MS);
            return;
        }
        int progress = data.optInt("Progress", 0);
        int total = data.optInt("Total", 0);
        if (progressBar != null && total > 0) {
            // The float cast avoids integer division. For example, 37 of 150 gives 0.2467 × 100 =
            // 24.67, which is cut to 24. A total of 0 is skipped above, so there is no division by
            // zero.
            int percent = (int) (((float) progress / total) * 100);
            progressBar.setProgress(percent);
            progressTextView.setText(percent + "%");
        }
        String message = data.optString("Message", "");
        if (progress_message != null) {
            progress_message.setText(message);
            progress_message.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        }
        negativeNetPayCount = data.optInt("NegativeNetPayCount", 0);
        if (negativePay != null) {
            // The queue message takes precedence over the negative net pay count.
            if (data.optBoolean("InQueue", false)) {
                negativePay.setText("Waiting in queue...");
                negativePay.setVisibility(View.VISIBLE);
            } else if (negativeNetPayCount > 0) {
                negativePay.setText(negativeNetPayCount + " associate(s) with negative net pay");
                negativePay.setVisibility(View.VISIBLE);
            } else {
                negativePay.setVisibility(View.GONE);
            }
        }
        if (data.optBoolean("Completed", false)) {
            dismissProgressDialog();
            // The grid is fetched first when the count is above zero, and clearTask then waits
            // until its dialog is closed.
            if (negativeNetPayCount > 0) {
                Common.CustomizeGetConnectionDirectDataFrag(this, URLConnection.GetNegNetpayDetailGetGrid + "TaskId=" + taskId, true, TAG);
            } else {
                clearTask();
            }
        } else {
            // The next poll is scheduled only after this reply is handled, so status requests from
            // this chain don't overlap.
            handler.postDelayed(statusPoll, POLL_INTERVAL_MS);
        }
    }

    private void dismissProgressDialog() {
        // Also cancels any queued poll, so closing the dialog ends the polling chain.
        handler.removeCallbacks(statusPoll);
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulled so that a second call does nothing.
            progressDialog = null;
        }
    }

    private void clearTask() {
        // Its reply, handled in processFinish, empties taskId and loads the processed associates.
        Common.CustomizeGetConnectionDirectDataFrag(this, URLConnection.PayrollProcessClearTask + "TaskId=" + taskId, false, TAG);
    }

    /**
     * Lists the associates whose net pay went below zero. Closing the list clears the task,
     * which then loads the processed associates.
     */
    private void handleNegativeNetPay(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        List<PayrollProcessDiffMsg> rows = new ArrayList<>();
        // A missing data array gives an empty list, but the dialog below still opens, so the task
        // is still cleared through OK.
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                PayrollProcessDiffMsg row = new PayrollProcessDiffMsg();
                row.setAssociateCode(item.optString("AssociateCode"));
                row.setAssociateName(item.optString("AssociateName"));
                row.setComponent(item.optString("Component"));
                // Missing amounts default to 0.
                row.setPreviousNetPay(item.optDouble("PreviousNetPay", 0));
                row.setCurrentNetPay(item.optDouble("CurrentNetPay", 0));
                row.setDifference(item.optDouble("Difference", 0));
                rows.add(row);
            }
        }
        View view = getLayoutInflater().inflate(R.layout.validation_view_error_layout, null);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new PayrollDiffAdapter(rows));
        new AlertDialog.Builder(requireContext())
                .setTitle("Negative Net Pay")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    clearTask();
                })
                .show();
    }

    private void handleProcessedAssociates(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            Common.showMessageDialog(getContext(), "Payroll Process", json.getString("error"));
            return;
        }
        // Cleared and refilled in place; both new adapters receive this same list.
        processedAssociates.clear();
        JSONArray data = json.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                TaxAssociateModel model = new TaxAssociateModel();
                model.setId(item.optInt("Id"));
                model.setCode(item.optString("Code"));
                model.setName(item.optString("Name"));
                model.setDate(item.optString("Date"));
                model.setNetPay(item.optDouble("NetPay", 0));
                model.setTaxPayable(item.optDouble("TaxPayable", 0));
                model.setTaxDeducted(item.optDouble("TaxDeducted", 0));
                model.setBalanceTaxToBeDeducted(item.optDouble("BalanceTaxToBeDeducted", 0));
                model.setTaxPercentage(item.optDouble("TaxPercentage", 0));
                processedAssociates.add(model);
            }
        }
        // A pay details row tap requests that associate's payslip for the selected period. The
        // AssociateId in the URL routes the reply to handleAssociatePayDetails.
        payDetailsAdapter = new PayDetailsAdapter(processedAssociates, associate -> Common.CustomizeGetConnectionDirectDataFrag(PayrollProcessFragment.this, URLConnection.ViewPayDetails + periodQuery() + "&AssociateId=" + associate.getId(), true, TAG));
        // A worksheet row tap fetches and shows the PDF for that associate and period.
        workSheetAdapter = new WorkSheetAdapter(processedAssociates, associate -> new PdfViewerHelper(getActivity(), URLConnection.ExportWorksheetDataToPDF + periodQuery() + "&AssociateId=" + associate.getId()).fetchAndShowPdf());
        // The query is emptied to match the new adapters, which start unfiltered.
        searchView.setQuery("", false);
        // Reattaches the adapter for the tab that was last chosen.
        showList(showWorksheet);
        // The adapters are set even for an empty list; only the message differs.
        if (processedAssociates.isEmpty()) {
            Common.showMessageDialog(getContext(), "Payroll Process", "No processed associates found");
        }
    }

    /**
     * One associate's payslip lines: earnings beside deductions, their totals and the net pay.
     */
    private void handleAssociatePayDetails(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            Common.showMessageDialog(getContext(), "Pay Details", json.getString("error"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // Without data, the server's msg is shown, or a default text.
            Common.showMessageDialog(getContext(), "Pay Details", json.optString("msg", "No pay details found"));
            return;
        }
        PayDetailsModel details = new PayDetailsModel();
        details.setDate(data.optString("Date"));
        details.setAssociateId(data.optInt("AssociateId"));
        // Decides later whether amounts print with 3 or 2 decimals.
        details.setAllowOnly3DecimalPlaces(data.optBoolean("AllowOnly3DecimalPlaces"));
        details.setViewEmployee(data.optBoolean("ViewEmployee"));
        details.setTaxView(data.optBoolean("TaxView"));
        details.setMsg(json.optString("msg", ""));
        JSONObject associateJson = data.optJSONObject("Associate");
        if (associateJson != null) {
            Associate associate = new Associate();
            associate.setId(associateJson.optInt("Id"));
            associate.setCode(associateJson.optString("Code"));
            associate.setName(associateJson.optString("Name"));
            details.setAssociate(associate);
        }
        List<Payroll> lines = new ArrayList<>();
        JSONArray payroll = data.optJSONArray("Payroll");
        if (payroll != null) {
            for (int i = 0; i < payroll.length(); i++) {
                JSONObject item = payroll.getJSONObject(i);
                Payroll line = new Payroll();
                line.setEarningsLongName(item.optString("EarningsLongName", ""));
                line.setEarningsShortName(item.optString("EarningsShortName", ""));
                // A null Earnings stays null, so a missing earning is kept apart from a real 0;
                // FixedValue is handled the same way. Deductions default to 0 instead.
                line.setEarnings(item.isNull("Earnings") ? null : item.optDouble("Earnings", 0));
                line.setDeductionsLongName(item.optString("DeductionsLongName", ""));
                line.setDeductionsShortName(item.optString("DeductionsShortName", ""));
                line.setDeductions(item.optDouble("Deductions", 0));
                line.setFixedValue(item.isNull("FixedValue") ? null : item.optDouble("FixedValue", 0));
                lines.add(line);
            }
        }
        details.setPayroll(lines);
        showPayDetailsDialog(details);
    }

    private void showPayDetailsDialog(PayDetailsModel details) {
        Context context = requireContext();
        // For example, 1000.5 prints as "1000.500" with three places or "1000.50" with two.
        String format = details.isAllowOnly3DecimalPlaces() ? "%.3f" : "%.2f";
        TableLayout table = new TableLayout(context);
        table.setPadding(24, 16, 24, 16);
        table.setStretchAllColumns(true);
        table.addView(payRow(context, "Earnings", "Amount", "Deductions", "Amount", true));
        double totalEarnings = 0, totalDeductions = 0;
        for (Payroll line : details.getPayroll()) {
            // A side with no long name prints blank cells, but its amount is still added to the
            // totals below.
            boolean hasEarning = line.getEarningsLongName() != null && !line.getEarningsLongName().isEmpty();
            boolean hasDeduction = line.getDeductionsLongName() != null && !line.getDeductionsLongName().isEmpty();
            // A null earning counts as 0 toward the total.
            double earning = line.getEarnings() != null ? line.getEarnings() : 0;
            totalEarnings += earning;
            totalDeductions += line.getDeductions();
            table.addView(payRow(context,
                    hasEarning ? line.getEarningsLongName() : "",
                    hasEarning ? String.format(Locale.ENGLISH, format, earning) : "",
                    hasDeduction ? line.getDeductionsLongName() : "",
                    hasDeduction ? String.format(Locale.ENGLISH, format, line.getDeductions()) : "", false));
        }
        table.addView(payRow(context, "Total", String.format(Locale.ENGLISH, format, totalEarnings),
                "Total", String.format(Locale.ENGLISH, format, totalDeductions), true));
        // Net pay is computed here as total earnings minus total deductions. With earnings 1000.5
        // and 200 and a deduction of 150, that is 1200.50 − 150.00 = 1050.50.
        table.addView(payRow(context, "Net Pay", String.format(Locale.ENGLISH, format, totalEarnings - totalDeductions), "", "", true));
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(table);

        Associate associate = details.getAssociate();
        // The title reads as the name followed by the code in spaced parentheses, and falls back
        // to "Pay Details" when the reply had no Associate.
        String title = associate != null ? associate.getName() + " ( " + associate.getCode() + " )" : "Pay Details";
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scrollView)
                .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Builds one four-cell row in the order earning name, earning amount, deduction name,
     * deduction amount. The header, total and net pay rows pass bold as true.
     */
    private TableRow payRow(Context context, String earningName, String earning, String deductionName, String deduction, boolean bold) {
        TableRow row = new TableRow(context);
        String[] cells = {earningName, earning, deductionName, deduction};
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setText(cells[i]);
            cell.setPadding(8, 6, 8, 6);
            cell.setTextColor(0xFF212121);
            // Amount columns (1 and 3) are right-aligned.
            cell.setGravity(i % 2 == 1 ? Gravity.END : Gravity.START);
            if (bold) {
                // Keeps the cell's current typeface and only adds bold.
                cell.setTypeface(cell.getTypeface(), android.graphics.Typeface.BOLD);
            }
            row.addView(cell);
        }
        return row;
    }
}
