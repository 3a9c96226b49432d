/*
 * Builds the variable input entry screen and keeps it in step with the server. onCreate reads the
 * period, filters and components from the Intent, wires the header controls and calls loadEntries,
 * whose reply arrives in processFinish. handleEntries then rebuilds columnOptions,
 * longAndShortColumn, rows and a fresh RowsAdapter from that reply; save and the subclass's delete
 * read the same rows and post them, and a successful reply calls loadEntries again. rowsAdapter
 * stays null until the first entries reply, so every header listener checks it first. Subclasses
 * change the request through entryCommand and screenTitle and reuse rows, deleteBtn and
 * periodJson.
 */
package com.crystal.wallethr.payroll.variableInput.New;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnection;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.payroll.variableInput.FilterModel;
import com.crystal.wallethr.payroll.variableInput.components.componentsModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Variable input entry for one pay group, month and year, opened from VaraiableInputFragment with
 * its filters and chosen components. The server lists the associates the filters select and the
 * variable components; the user picks a component and an amount per associate (or for all shown
 * associates at once), ticks the rows and saves them. Associates whose payroll is already
 * processed are shown locked.
 */
public class variableInputNew extends AppCompatActivity implements CustomizeUrlConnectionListener {
    /**
     * Static fields are not overridden, so the methods declared in this class use this value even
     * when running in a subclass that declares its own TAG.
     */
    static final String TAG = "variableInputNew";

    /**
     * Raw Intent strings; loadEntries sends them as integers (0 when null), while periodJson sends
     * them unchanged as strings.
     */
    protected String paygroupId, month, year;
    /**
     * Final so the adapter and subclasses keep the same list object; handleEntries clears and
     * refills it in place on every reload.
     */
    protected final List<VariableInputRowModel> rows = new ArrayList<>();
    protected RowsAdapter rowsAdapter;
    protected Button deleteBtn;

    private List<FilterModel> filters;
    private List<componentsModel> selectedComponents;
    /**
     * Index 0 is always the "Select" placeholder, followed by component long names in server
     * order, so an index here is also a position in commonSpinner.
     */
    private final List<String> columnOptions = new ArrayList<>();
    /**
     * Long name to short name; the short name is the key the server uses in each row's Values and
     * expects in save and delete.
     */
    private final Map<String, String> longAndShortColumn = new HashMap<>();
    /**
     * Kept from the last reply and handed to RowsAdapter; empty until then or when the reply has
     * no element list.
     */
    private JsonArray lstVariableElements = new JsonArray();

    private CheckBox selectAllCheckBox;
    private Spinner commonSpinner;
    private EditText commonValue;
    private TextView countText;
    private RecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Command sent with the entry request: "N" lists every associate the filters select.
     */
    protected String entryCommand() {
        return "N";
    }

    protected String screenTitle() {
        return "New Variable Input";
    }

    /**
     * The Intent extras are read back as raw Serializable and cast to typed lists, which the
     * compiler cannot check.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variable_input_entry);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(screenTitle());
        }

        paygroupId = getIntent().getStringExtra("paygroupid");
        month = getIntent().getStringExtra("Month");
        year = getIntent().getStringExtra("Year");
        // A missing extra gives null here, which loadEntries treats as an empty list.
        filters = (List<FilterModel>) getIntent().getSerializableExtra("Filters");
        selectedComponents = (List<componentsModel>) getIntent().getSerializableExtra("SelectedComponent");

        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        commonSpinner = findViewById(R.id.commonSpinner);
        commonValue = findViewById(R.id.commonValue);
        countText = findViewById(R.id.countText);
        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button applyAllBtn = findViewById(R.id.applyAllBtn);
        Button saveBtn = findViewById(R.id.saveBtn);
        deleteBtn = findViewById(R.id.deleteBtn);
        // Hidden here; the update subclass makes it visible after super.onCreate returns.
        deleteBtn.setVisibility(View.GONE);

        // A click, not a check change, so following the rows with setChecked selects nothing.
        selectAllCheckBox.setOnClickListener(v -> {
            if (rowsAdapter != null) {
                rowsAdapter.selectAll(selectAllCheckBox.isChecked());
            }
        });
        // Position 0 is "Select", so picking the placeholder never changes the rows.
        commonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the header only follows the rows (they already share this component), the
                // rows are left as they are.
                if (position > 0 && rowsAdapter != null && !columnOptions.get(position).equals(rowsAdapter.getCommonSpinnerValue())) {
                    // Sets the chosen long name as the component of every row the adapter applies
                    // this to.
                    rowsAdapter.updateAllSpinners(columnOptions.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        applyAllBtn.setOnClickListener(v -> applyToAll());
        saveBtn.setOnClickListener(v -> save());
        // Each keystroke narrows the adapter's shown rows; the count callback in handleEntries
        // then updates countText.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the default submit behaviour to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (rowsAdapter != null) {
                    rowsAdapter.filter(newText);
                }
                return false;
            }
        });

        // Runs only after every view and listener is set, because processFinish writes to them.
        loadEntries();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the entry endpoint for the rows, sending the same model the export sends: pay group,
     * month, year, the screen flags, the filters and the chosen components.
     */
    protected void loadEntries() {
        try {
            JSONObject model = new JSONObject();
            // A non-numeric pay group or year throws NumberFormatException, caught below, so no
            // request is sent at all.
            model.put("paygroupid", paygroupId != null ? Integer.parseInt(paygroupId) : 0);
            model.put("Month", month);
            model.put("Year", year != null ? Integer.parseInt(year) : 0);
            model.put("ShowToAll", getIntent().getBooleanExtra("ShowToAll", false));
            model.put("ShowToAllCaption", getIntent().getStringExtra("ShowToAllCaption"));
            model.put("AllowOnly3DecimalPlaces", getIntent().getBooleanExtra("AllowOnly3DecimalPlaces", false));
            // Each flag is forwarded as whatever Serializable the caller put in the Intent; a
            // missing flag becomes JSON null, so the key is still sent.
            for (String flag : new String[]{"AllowSelectAssociate", "AllowMasterComponent", "AllowTerminationStatus",
                    "AllowStoreDateAttributes", "AllowEarningDeductions", "AllowPaygroup", "AllowGroupBy", "ShowHeaderFilterTitle"}) {
                model.put(flag, getIntent().getSerializableExtra(flag) != null ? getIntent().getSerializableExtra(flag) : JSONObject.NULL);
            }
            model.put("HeaderFilterTitle", getIntent().getStringExtra("HeaderFilterTitle"));
            model.put("FormLabelSizeClass", getIntent().getStringExtra("FormLabelSizeClass"));
            model.put("FormInputDivSizeClass", getIntent().getStringExtra("FormInputDivSizeClass"));

            JSONArray filtersArray = new JSONArray();
            if (filters != null) {
                for (FilterModel filter : filters) {
                    JSONObject filterObject = new JSONObject();
                    // JSONObject.NULL keeps the key present, since put with a plain null would
                    // remove it.
                    filterObject.put("Condition", filter.getCondition() != null ? filter.getCondition() : JSONObject.NULL);
                    // The server's "Name" receives the filter's id, not its display name.
                    filterObject.put("Name", filter.getId());
                    filterObject.put("Operator", filter.getSymbol());
                    filterObject.put("Value", filter.getValue());
                    filtersArray.put(filterObject);
                }
            }
            model.put("Filters", filtersArray);

            JSONArray componentArray = new JSONArray();
            if (selectedComponents != null) {
                for (componentsModel component : selectedComponents) {
                    JSONObject componentObject = new JSONObject();
                    componentObject.put("elementexistID", component.getElementExistID());
                    // A null selected flag is sent as false.
                    componentObject.put("selected", component.getSelected() != null && component.getSelected());
                    componentObject.put("OrderNo", component.getUserorder());
                    componentArray.put(componentObject);
                }
            }
            model.put("SelectedComponent", componentArray);
            String attributeNames = getIntent().getStringExtra("AttributeNames");
            // The names travel as a JSON string; malformed text throws JSONException and the
            // request is dropped.
            model.put("AttributeNames", attributeNames != null ? new JSONArray(attributeNames) : JSONObject.NULL);

            JSONObject postData = new JSONObject();
            postData.put("model", model);
            postData.put("Command", entryCommand());
            // The reply comes back through processFinish, matched by this URL.
            Common.CustomizationPostConnectionDirectData(this, URLConnection.GetVariableInputEntries, postData.toString(), true, TAG);
        } catch (JSONException | NumberFormatException e) {
            // Failures are only logged; the screen keeps whatever rows it already had.
            CrystalLog.e(TAG, "Error on post data of VariableInput Entry: " + e.getMessage());
        }
    }

    /**
     * The common amount must be a number above zero and a component must be chosen in the header;
     * it is then set on every shown row that has that component.
     */
    private void applyToAll() {
        // Position 0 is the "Select" placeholder, and before the first reply there is no adapter
        // to update.
        if (rowsAdapter == null || commonSpinner.getSelectedItemPosition() <= 0) {
            Common.showMessageDialog(this, screenTitle(), "Please select a component");
            return;
        }
        String value = commonValue.getText().toString().trim();
        if (!isPositiveNumber(value)) {
            Common.showMessageDialog(this, screenTitle(), "Please enter a valid amount");
            return;
        }
        rowsAdapter.updateAllValues(value);
    }

    /**
     * Accepts only text that parses as a double above zero: "12.5" and "1e3" pass, while "", "0",
     * "-5" and "abc" fail.
     */
    private static boolean isPositiveNumber(String text) {
        try {
            return !text.isEmpty() && Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sends the ticked rows that are not yet processed, each with its component and amount. A
     * ticked row without a component or amount stops the save with a message naming it.
     */
    private void save() {
        try {
            JSONArray data = new JSONArray();
            // Rows are checked in load order, and the first invalid ticked row returns before
            // anything is posted, so a save is never partial.
            for (VariableInputRowModel row : rows) {
                if (!row.getChecked() || row.getPayrollProcess()) {
                    continue;
                }
                String column = row.getSelectedColumn();
                // "Select" is the placeholder a row starts on when it had no saved amount.
                if (column == null || column.equals("Select")) {
                    Common.showMessageDialog(this, screenTitle(), "Please select a component for " + row.getAssociateName());
                    return;
                }
                // The amount is looked up by short name, the same key handleEntries used when
                // filling the row's values from the server's Values.
                String shortName = row.getLongAndShortColumn(column);
                String value = row.getColumnValue(shortName);
                if (!isPositiveNumber(value)) {
                    Common.showMessageDialog(this, screenTitle(), "Please enter a valid amount for " + row.getAssociateName());
                    return;
                }
                JSONObject item = new JSONObject();
                item.put("AssociateId", row.getAssociateID());
                item.put("ElementShortName", shortName);
                item.put("Value", value);
                data.put(item);
            }
            // Reached when every row is unticked or already processed.
            if (data.length() == 0) {
                Common.showMessageDialog(this, screenTitle(), "Please select at least one associate");
                return;
            }
            JSONObject postData = periodJson();
            postData.put("Data", data);
            Common.CustomizationPostConnectionDirectData(this, URLConnection.SaveMonthlyData, postData.toString(), true, TAG);
        } catch (JSONException e) {
            CrystalLog.e(TAG, "Error on post data of SaveMonthlyData: " + e.getMessage());
        }
    }

    /**
     * Shared by save and the subclass's delete request; unlike loadEntries it sends the period
     * values as plain strings.
     */
    protected JSONObject periodJson() throws JSONException {
        JSONObject period = new JSONObject();
        period.put("Paygroupid", paygroupId);
        period.put("Month", month);
        period.put("Year", year);
        return period;
    }

    @Override
    public void processFinish(String url, int statusCode, String response, String content) {
        try {
            // Routing is by substring of the URL; save and delete replies share one handler.
            if (url.contains(URLConnection.GetVariableInputEntries)) {
                handleEntries(response);
            } else if (url.contains(URLConnection.SaveMonthlyData) || url.contains(URLConnection.DeleteVariableInput)) {
                // On success the list is reloaded, which rebuilds every row and so drops ticks and
                // unsaved edits.
                JSONObject json = new JSONObject(response);
                if (json.has("error")) {
                    Common.showMessageDialog(this, screenTitle(), json.getString("error"));
                } else {
                    Common.showMessageDialog(this, screenTitle(), json.optString("msg", "Saved successfully"));
                    loadEntries();
                }
            }
        } catch (Exception e) {
            // Any failure, including a malformed reply, is only logged and no dialog is shown.
            CrystalLog.e(TAG, "Error in method: " + url + " | Error: " + e.getMessage(), e);
        }
    }

    /**
     * Reply shape: {"data":{"lstVariableElements":[{ElementShortName, ElementLongName}],
     * "VariableInputResult":[{AssociateId, AssociateCode, AssociateName, PayrollProcess,
     * Values:{ShortName: amount}}]}}. Each row starts on its first component that has an amount,
     * or on "Select".
     */
    private void handleEntries(String response) {
        // Malformed JSON or a non-object reply throws here and ends up in processFinish's catch.
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        if (json.has("error")) {
            Common.showMessageDialog(this, screenTitle(), json.get("error").getAsString());
            return;
        }
        // A missing or non-object "data" is treated as empty, giving only the "Select" option, no
        // rows and the "No associates" message.
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        lstVariableElements = data.has("lstVariableElements") && data.get("lstVariableElements").isJsonArray()
                ? data.getAsJsonArray("lstVariableElements") : new JsonArray();

        // Cleared before refilling so a reload after save does not duplicate options.
        columnOptions.clear();
        longAndShortColumn.clear();
        // Inserted first so the long names sit at positions 1 and up.
        columnOptions.add("Select");
        for (JsonElement element : lstVariableElements) {
            JsonObject elementObj = element.getAsJsonObject();
            String longName = elementObj.get("ElementLongName").getAsString();
            columnOptions.add(longName);
            longAndShortColumn.put(longName, elementObj.get("ElementShortName").getAsString());
        }
        ArrayAdapter<String> commonAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, columnOptions);
        commonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        commonSpinner.setAdapter(commonAdapter);

        // Cleared in place because the field is final and shared with subclasses.
        rows.clear();
        JsonArray result = data.has("VariableInputResult") && data.get("VariableInputResult").isJsonArray()
                ? data.getAsJsonArray("VariableInputResult") : new JsonArray();
        for (JsonElement element : result) {
            JsonObject item = element.getAsJsonObject();
            // A missing or null PayrollProcess counts as not processed, so the row stays editable.
            boolean processed = item.has("PayrollProcess") && !item.get("PayrollProcess").isJsonNull() && item.get("PayrollProcess").getAsBoolean();
            VariableInputRowModel row = new VariableInputRowModel(item.get("AssociateName").getAsString(),
                    item.get("AssociateCode").getAsString(), item.get("AssociateId").getAsString(), columnOptions, false, processed);
            // All rows share this one map rather than a copy each.
            row.setLongAndShortColumn(longAndShortColumn);
            Map<String, String> values = new HashMap<>();
            String firstColumnWithValue = null;
            if (item.has("Values") && item.get("Values").isJsonObject()) {
                // Null amounts are skipped, so they are neither stored nor used to pick the
                // starting component.
                for (Map.Entry<String, JsonElement> value : item.getAsJsonObject("Values").entrySet()) {
                    if (value.getValue().isJsonNull()) {
                        continue;
                    }
                    values.put(value.getKey(), value.getValue().getAsString());
                    // Values keep the reply's key order, so the first non-null amount decides:
                    // Values {"BON":"500","OT":null} with element BON/Bonus stores {BON=500} and
                    // starts the row on "Bonus".
                    for (Map.Entry<String, String> column : longAndShortColumn.entrySet()) {
                        if (firstColumnWithValue == null && column.getValue().equals(value.getKey())) {
                            firstColumnWithValue = column.getKey();
                        }
                    }
                }
            }
            row.setColumnValues(values);
            // A row with no amounts starts on "Select", which save rejects if the row is ticked
            // and delete skips.
            row.setSelectedColumn(firstColumnWithValue != null ? firstColumnWithValue : "Select");
            rows.add(row);
        }

        // A new adapter per reply; its callbacks keep the count, the select-all box and the header
        // spinner in step with the rows.
        rowsAdapter = new RowsAdapter(rows, lstVariableElements,
                filteredList -> countText.setText(filteredList.size() + " associate(s)"),
                new SelectionListener() {
                    @Override
                    public void onSelectionChanged(boolean allProcessedOrChecked) {
                        // Follows the rows with setChecked, which the click listener in onCreate
                        // does not react to.
                        selectAllCheckBox.setChecked(allProcessedOrChecked);
                    }

                    @Override
                    public void onSpinnerChange(String columnName) {
                        int index = columnOptions.indexOf(columnName);
                        // A name not in columnOptions gives -1, which falls back to the "Select"
                        // position.
                        commonSpinner.setSelection(Math.max(index, 0));
                    }
                });
        recyclerView.setAdapter(rowsAdapter);
        // Resets the header state so nothing carries over from the previous list; the empty query
        // is not submitted.
        selectAllCheckBox.setChecked(false);
        searchView.setQuery("", false);
        countText.setText(rows.size() + " associate(s)");
        if (rows.isEmpty()) {
            Common.showMessageDialog(this, screenTitle(), "No associates found for the selected filters");
        }
    }
}
