/*
 * Builds a payroll reconciliation export screen. On creation it requests reconciliation settings,
 * and processFinish uses the reply to fill the show-to-all switch, the xlsx switch, the list of
 * components that can be excluded and the attribute names that can be filtered. The user picks a
 * month, chooses components to skip in a bottom sheet and adds filter rows through a dialog. That
 * dialog loads attribute values from a different endpoint per attribute type, and every reply
 * comes back through processFinish into the shared attributeValuesModelList and
 * attributeValueAdapter. The export button turns all of this into JSON plus a SQL-like filter
 * string, posts it, and also fetches the same request with session cookies, saving the returned
 * bytes to Downloads unless the reply is a JSON error.
 */
package com.crystal.wallethr.payroll.Reconsiliation;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.HREventEntry.HrEventEntryCommon;
import com.crystal.wallethr.HREventEntry.HrMonthYearPickerDialogFragment;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.payroll.variableInput.Filter.AttributeValueAdapter;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueCancelListner;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueSelectListner;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeNameModel;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;
import com.crystal.wallethr.payroll.variableInput.Filter.selectedAttributeAdapter;
import com.crystal.wallethr.payroll.variableInput.FilterModel;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReconsiliationFragment extends BaseFragment implements URLConnectionListener {


    /**
     * Root of the inflated fragment layout, kept so the views bound in onCreateView come from it.
     */
    View view;
    TextInputEditText month_EditText, componentsToskip_EditText;
    componentsAdapter componentsAdapter;
    private Switch showAllSwitch;
    private TableLayout tableLayout;
    private TextView btn_add;
    private TextView txt_add_attributevalue;
    private FloatingActionButton fabExport, fabExport1;
    /**
     * Number of filter rows now in the table; addRow raises it, delete lowers it, and
     * filterAddDialog gives the condition spinner items only when it is non-zero.
     */
    private int rowCount = 0;
    /**
     * The spinner choices and composed value of the filter being built; the dialog's Add button
     * reads them to create a FilterModel and a table row.
     */
    private String selectedCondition;
    private String selectedSymbol;
    private String selectedattributeName;
    private String selectedattributeId;
    private String attributeID;
    private String selectedattributeValue;
    private Switch xlsSwitch;
    /**
     * Values picked for the current filter; duplicates by ID are rejected, and the list is cleared
     * whenever another attribute is chosen in the spinner.
     */
    private List<attributeValuesModel> selectedAttributeValues = new ArrayList<>();
    /**
     * Chip list inside the value bottom sheet; it is reassigned every time that sheet opens, so it
     * must be set before showSelectedAttributeValues runs.
     */
    private RecyclerView selectedAttributeValueLayout;
    /**
     * Chip list inside the filter dialog; filterAddDialog reassigns it on each open.
     */
    private RecyclerView selecteddialogAttributeValueLayout;
    /**
     * Type of the chosen attribute; "D" shows a date picker, "DD", "T" and "PG" each load values
     * from a different endpoint, and "T" also enables paging and server-side search.
     */
    private String AttributeType = "T";
    /**
     * Raw AttributeNames array from the settings reply, sent back unchanged in the export payload
     * when present.
     */
    private JSONArray attributeNames;
    /**
     * One-based page number for the employee search; it is reset to 1 on every new search or
     * attribute and raised by the scroll listener.
     */
    private int page = 1;
    /**
     * Layout class strings read from the settings reply and echoed back in the export payload.
     */
    private String FormLabelSizeClass, FormInputDivSizeClass;
    /**
     * Every component the server offers for exclusion; refilled from the settings reply.
     */
    private List<ComponentModel> componentModelList;
    /**
     * Components the user chose to skip, copied from the adapter when the components sheet closes.
     */
    private List<ComponentModel> selectedComponentModelList;
    /**
     * Filters added so far, in the same order as the table rows; each row's delete button removes
     * its own entry.
     */
    private List<FilterModel> filterModelslist;
    /**
     * Spinner labels, attribute IDs and full models are filled together in processFinish, so one
     * spinner position indexes all three lists.
     */
    private List<String> attributeNameModelListTxt;
    private List<String> attributeIdList;
    /**
     * Cache of the values loaded for the current attribute; the scroll listener compares its size
     * with the last visible position to detect the end of the list.
     */
    private List<attributeValuesModel> attributeValuesModelList;
    private List<attributeNameModel> attributeNameModelList;
    /**
     * One adapter shared by every value bottom sheet; the endpoint handlers append loaded values
     * to it.
     */
    private AttributeValueAdapter attributeValueAdapter;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Binds the views and creates the lists before sending the settings request, so processFinish
     * always has lists to fill when the reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reconsiliation, container, false);
        month_EditText = view.findViewById(R.id.month_EditText);
        componentsToskip_EditText = view.findViewById(R.id.componentsToskip_EditText);
        showAllSwitch = view.findViewById(R.id.showAllSwitch);
        tableLayout = view.findViewById(R.id.tableLayout);
        btn_add = view.findViewById(R.id.btn_add);
        fabExport = view.findViewById(R.id.fabExport);
        fabExport1 = view.findViewById(R.id.fabExport1);
        xlsSwitch = view.findViewById(R.id.xlsSwitch);
        componentModelList = new ArrayList<>();
        selectedComponentModelList = new ArrayList<>();
        filterModelslist = new ArrayList<>();
        attributeNameModelListTxt = new ArrayList<>();
        attributeIdList = new ArrayList<>();
        attributeValuesModelList = new ArrayList<>();
        attributeNameModelList = new ArrayList<>();

        // Tapping the month field opens the month-year picker, which writes "MM-yyyy" back into
        // it.
        month_EditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthYearPicker(getContext(), month_EditText);
            }
        });
        // Tapping the components field opens the bottom sheet that chooses the components to skip.
        componentsToskip_EditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showComponentsBottomSheet(getContext());
            }
        });

        // Show-to-all hides the filter table and the add button; filterModelslist is not touched,
        // so filters added before the switch is turned on are still written into the export
        // payload.
        showAllSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tableLayout.setVisibility(View.GONE);
                btn_add.setVisibility(View.INVISIBLE);
            } else {
                tableLayout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.VISIBLE);
            }
        });
        // A value tapped in a bottom sheet is ignored with a toast if its ID is already selected;
        // otherwise it is appended and the sheet's chip list is rebound (false means the dialog
        // chip list is left alone).
        attributeValueAdapter = new AttributeValueAdapter(attributeValuesModelList, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel selectedValuessModel) {
                try {
                    if (isValueAlreadySelected(selectedValuessModel)) {
                        Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Add new value to the selected values list
                    selectedAttributeValues.add(selectedValuessModel);
                    showSelectedAttributeValues(false);
                } catch (Exception e) {
                    CrystalLog.e("TAG", "An error occurred while selecting an associate: " + e.getMessage());
                }
            }
        });
        btn_add.setOnClickListener(v -> filterAddDialog(getContext()));

        // Export builds one JSON payload, posts it, then downloads the same request as a file.
        fabExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ShowToAllCaption", showAllSwitch.getText().toString());
                    jsonObject.put("excelformatxlsx", xlsSwitch.isChecked());
                    jsonObject.put("ShowToAll", showAllSwitch.isChecked());
                    // Component IDs of the skip list, in the order the user's selection was
                    // copied.
                    JsonArray jsonArray = new JsonArray();
                    for (ComponentModel componentModel : selectedComponentModelList) {
                        jsonArray.add(componentModel.getId());
                    }
                    JSONArray jsonArray1 = new JSONArray();
                    // Build the SQL query string
                    StringBuilder sqlQuery = new StringBuilder();
                    if (filterModelslist != null) {
                        for (FilterModel filterModel : filterModelslist) {
                            // Filters carries each filter's ID as Name and the raw comma-joined
                            // value, while the string below uses the display name.
                            JSONObject filterObject = new JSONObject();
                            filterObject.put("Condition", filterModel.getCondition() != null ? filterModel.getCondition() : JSONObject.NULL);
                            filterObject.put("Name", filterModel.getId());
                            filterObject.put("Operator", filterModel.getSymbol());
                            filterObject.put("Value", filterModel.getValue());
                            jsonArray1.put(filterObject);
                            // Append condition if it's not the first filter
                            if (sqlQuery.length() > 0) {
                                sqlQuery.append(" ").append(filterModel.getCondition() != null ? filterModel.getCondition() : "AND").append(" ");
                            }
                            // A value with more than one comma-separated part becomes IN or NOT
                            // IN, using NOT IN only for "<>"; a single value becomes a plain
                            // comparison with the chosen symbol.
                            String[] values = filterModel.getValue().split(",");
                            if (values.length > 1) {
                                String inClause = Arrays.stream(values)
                                        .map(val -> "'" + val.trim() + "'")
                                        .collect(Collectors.joining(", "));
                                sqlQuery.append(filterModel.getName()).append("<>".equals(filterModel.getSymbol()) ? " NOT IN (" : " IN (").append(inClause).append(")");
                            } else {
                                sqlQuery.append(filterModel.getName()).append(" ").append(filterModel.getSymbol()).append(" '").append(filterModel.getValue().trim()).append("'");

                            }
                        }
                    }
                    jsonObject.put("Filters", jsonArray1);
                    jsonObject.put("Filter", sqlQuery.toString());
                    jsonObject.put("componentstoexlude", jsonArray);
                    jsonObject.put("FormLabelSizeClass", FormLabelSizeClass);
                    jsonObject.put("FormInputDivSizeClass", FormInputDivSizeClass);
                    // Prefixes day 01 to the "MM-yyyy" picker text so the server receives the
                    // first day of the chosen month; an untouched field sends just "01-".
                    jsonObject.put("fromdate", "01-" + month_EditText.getText());
                    if (attributeNames != null)
                        jsonObject.put("AttributeNames", attributeNames);

                    // The reply to this post is matched in processFinish but not handled; the file
                    // itself comes from the GET below.
                    Common.postConnectionDirectDataFrag(ReconsiliationFragment.this, "/Modules/CoreHR/Reconciliation/Index?", jsonObject.toString(), true);

                    // Puts the whole URL-encoded JSON payload into the query string after
                    // "Index?", with ":443" removed from the base URL.
                    String Url = String.valueOf(Uri.parse(
                            LoginService.getInstance().getBaseURL().replace(":443", "") +
                                    "/Modules/CoreHR/Reconciliation/Index?" +
                                    URLEncoder.encode(jsonObject.toString(), "UTF-8")
                    ));

                    downloadExcelWithAuth(Url);

                } catch (Exception e) {

                }
            }
        });
        // The second button only opens the reconciliation list dialog.
        fabExport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ReconsiliationDialog(getContext());

                } catch (Exception e) {

                }
            }
        });

        // The reply to this settings request fills the switches, the component list and the
        // attribute spinner data in processFinish.
        Common.getConnectionDirectDataFrag(this, "/Modules/CoreHR/Reconciliation/GetReconsiliationDataApi?", true);

        return view;
    }
    /**
     * Shows rows of String arrays through ReconsiliationDialogAdapter in a dialog closed by its
     * close image.
     */
    public void ReconsiliationDialog(Context context) {
        // Create an AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflate the custom layout using LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.reconsiliation_new, null);

        // Find views inside the dialog layout
        ListView listView = dialogView.findViewById(R.id.listView);
        ImageView btnClose = dialogView.findViewById(R.id.btnClose);

        // Example data
        List<String[]> employeeList = new ArrayList<>();
        employeeList.add(new String[]{"1000","RAJKUMAR R"," -4548","SD,EN,BP,EHRA,ESPL,ELTA,ECEAL,PF,SD,EN,BP,EHRA,ESPL,ELTA,ECEAL,PF,"});


        // Set adapter
        ReconsiliationDialogAdapter adapter = new ReconsiliationDialogAdapter(context, employeeList);
        listView.setAdapter(adapter);

        // Create and show the dialog
        AlertDialog alertDialog = builder.setView(dialogView).create();
        // Set transparent background for the dialog window
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Close button click
        btnClose.setOnClickListener(v -> alertDialog.dismiss());



        alertDialog.show();
    }

    /**
     * Sends the export URL through OkHttp with the session cookies; callbacks run on an OkHttp
     * background thread, so every dialog is posted with runOnUiThread.
     */
    private void downloadExcelWithAuth(String fileUrl) {
        OkHttpClient client = new OkHttpClient();
        LoginService loginService = LoginService.getInstance();
        Map<String, String> sessionInfo = loginService.getSessionInfo();
        String cookies = "";
        if (sessionInfo != null) {
            // Joins the session entries in map iteration order, so {A=1, B=2} becomes "A=1; B=2;
            // "; a null session map leaves the header empty.
            for (Map.Entry<String, String> entry : loginService.getSessionInfo().entrySet()) {
                cookies += entry.getKey() + "=" + entry.getValue() + "; ";
            }
        }

        Request request = new Request.Builder()
                .url(fileUrl)
                .header("Cookie", cookies)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Download Error", e.getMessage());
                getActivity().runOnUiThread(() -> Common.showMessageDialog(getContext(), "WorkSheet xls", "Download Failed!"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status shows the failure dialog and closes the response without
                // reading its body.
                if (!response.isSuccessful()) {
                    Log.e("Download Failed", "Response Code: " + response.code());
                    getActivity().runOnUiThread(() -> Common.showMessageDialog(getContext(), "WorkSheet xls", "Download Failed!"));
                    response.close();
                    return;
                }

                // Read response as plain text (JSON)
                byte[] responseBytes = response.body().bytes();
                String responseBody = new String(responseBytes);
                Log.d("Response Body", responseBody); // Debugging response

                // Parse JSON
                try {
                    // A spreadsheet body is not JSON, so this throws, the catch only logs, and
                    // control falls through to the save; only a JSON reply whose returnData
                    // contains "error" stops the save.
                    JSONObject jsonObject = new JSONObject(responseBody);

                    // Check if "returnData" contains an error message
                    if (jsonObject.has("returnData") && jsonObject.getString("returnData").toLowerCase().contains("error")) {
                        String errorMessage = jsonObject.getString("returnData");
                        Log.e("API Error", errorMessage);

                        getActivity().runOnUiThread(() -> {
                            try {
                                Common.showMessageDialog(getContext(), "WorkSheet xls", jsonObject.getString("returnData"));
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        });
                        return; // Stop execution if error is found
                    }

                } catch (JSONException e) {
                    Log.e("JSON Error", "Error parsing response", e);
                }

                // If no error, save file
                saveFileToDownloads(new ByteArrayInputStream(responseBytes), "worksheet.xlsx", "application/vnd.ms-excel");
            }
        });
    }

    // Writes the stream to the public Downloads folder (MediaStore on Android 10+)
    private void saveFileToDownloads(InputStream input, String output, String type) {
        // Declared outside the try so the finally block can close whichever stream was opened.
        OutputStream out = null;
        try {
            // On Android 10 and later a row is inserted into MediaStore Downloads with a relative
            // path; earlier versions write straight into the public Downloads directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, output);
                values.put(MediaStore.MediaColumns.MIME_TYPE, type);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                out = getActivity().getContentResolver().openOutputStream(uri);
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), output);
                out = new FileOutputStream(file);
            }

            // Copies in 4096-byte chunks until read returns -1, then flushes before the success
            // message is posted.
            byte[] buf = new byte[4096];
            int len;
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();

            // The success dialog is posted only after every byte has been written; any failure is
            // logged and shows nothing to the user.
            getActivity().runOnUiThread(() ->
                    Common.showMessageDialog(getContext(), output, "Download completed. Check your internal download folder")
            );

        } catch (Exception e) {
            CrystalLog.e("TAG", "Error Saving File", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    CrystalLog.e("TAG", "Error Saving File", e);
                }
            }
        }
    }

    /**
     * Binds a new adapter over the shared selectedAttributeValues list; with isDialog true the
     * same adapter also fills the dialog's chip list, and removing a chip refreshes the dialog's
     * visibility.
     */
    private void showSelectedAttributeValues(Boolean isDialog) {
        selectedAttributeAdapter adapter = new selectedAttributeAdapter(selectedAttributeValues, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {
                isSelectedAttributeLayoutVisible();
            }
        }
        );
        selectedAttributeValueLayout.setAdapter(adapter);
        if (isDialog)
            selecteddialogAttributeValueLayout.setAdapter(adapter);
    }

    /**
     * An empty selection hides the dialog's chip list and shows the add-value prompt; otherwise it
     * does the opposite and returns true.
     */
    private boolean isSelectedAttributeLayoutVisible() {
        if (selectedAttributeValues.isEmpty()) {
            selecteddialogAttributeValueLayout.setVisibility(View.GONE);
            txt_add_attributevalue.setVisibility(View.VISIBLE);
            return false;
        } else {
            selecteddialogAttributeValueLayout.setVisibility(View.VISIBLE);
            txt_add_attributevalue.setVisibility(View.GONE);
            return true;
        }
    }

    // Check if the selected value is already in the selected list
    private boolean isValueAlreadySelected(attributeValuesModel selectedValuessModel) {
        // Values are matched only by ID, so two entries with the same ID but different names count
        // as duplicates.
        for (attributeValuesModel model : selectedAttributeValues) {
            if (model.getID().equals(selectedValuessModel.getID())) {
                return true; // Already present
            }
        }
        return false; // Not present
    }


    /**
     * Each call inflates a new dialog and points the shared chip list and prompt fields at it, so
     * later updates go only to the most recently opened dialog.
     */
    private void filterAddDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.variable_input_filter, null);
        selecteddialogAttributeValueLayout = view.findViewById(R.id.selectedattributeRecyclerView);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // Enable wrapping
        selecteddialogAttributeValueLayout.setLayoutManager(flexboxLayoutManager);
        selecteddialogAttributeValueLayout.setNestedScrollingEnabled(false);

        txt_add_attributevalue = view.findViewById(R.id.txt_add_attributevalue);
        DatePickerButton vi_value_dateformat = view.findViewById(R.id.vi_value_dateformat);

        Spinner attributeSpinner = view.findViewById(R.id.attributeSpinner);
        Spinner symbolSpinner = view.findViewById(R.id.symbolSpinner);
        Spinner conditionSpinner = view.findViewById(R.id.conditionSpinner);

        // Set up the first dropdown
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, attributeNameModelListTxt);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attributeSpinner.setAdapter(adapter);

        // Choosing an attribute records its ID, type and name, clears the values chosen and loaded
        // so far, and shows the date picker only for type "D".
        attributeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                attributeID = attributeNameModelList.get(position).id;
                AttributeType = attributeNameModelList.get(position).type;
                selectedattributeName = attributeNameModelList.get(position).getText();
                selectedattributeId = attributeNameModelList.get(position).getId();
                selectedAttributeValues.clear();
                attributeValuesModelList.clear();
                attributeValueAdapter.updateList(new ArrayList<>());
                if (AttributeType.equals("D")) {
                    vi_value_dateformat.setVisibility(View.VISIBLE);
                    txt_add_attributevalue.setVisibility(View.GONE);
                } else {
                    vi_value_dateformat.setVisibility(View.GONE);
                    txt_add_attributevalue.setVisibility(View.VISIBLE);
                }

                // Each type loads its values by its own route: "DD" fetches by attribute name, "T"
                // starts a paged employee search at page 1 and "PG" fetches pay groups; other
                // types, including "D", request nothing.
                switch (AttributeType) {
                    case "DD":
                        // Spaces are removed from the attribute ID before it is used as the name
                        // parameter, so " Grade Code " becomes "GradeCode".
                        String endpoint = attributeIdList.get(position).trim().replace(" ", "");
                        Common.getConnectionDirectDataFrag(ReconsiliationFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=1&name=" + endpoint, true);
                        break;

                    case "T":
                        attributeValueAdapter.updateList(new ArrayList<>());
                        attributeValuesModelList.clear();
                        page = 1;
                        handleEmployeeSelect(context, attributeID, "");
                        break;

                    case "PG":

                        Common.getConnectionDirectDataFrag(ReconsiliationFragment.this, "/AttributeFilter/PayGroupSelect2?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3", true);

                        break;

                    default:
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Symbol Spinner
        ArrayList<String> symbolList = new ArrayList<>();
        symbolList.add("=");
        symbolList.add("<>");
        ArrayAdapter<String> symbolAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, symbolList);
        symbolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolSpinner.setAdapter(symbolAdapter);


        // Condition Spinner
        ArrayList<String> conditionList = new ArrayList<>();
        conditionList.add("AND");
        conditionList.add("OR");
        ArrayAdapter<String> conditionAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, conditionList);
        conditionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // For the first filter the condition spinner has no items, so selectedCondition keeps its
        // earlier value; the first row and the export filter string both ignore the first
        // condition anyway.
        if (rowCount != 0)
            conditionSpinner.setAdapter(conditionAdapter);

        conditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCondition = conditionList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSymbol = symbolList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txt_add_attributevalue.setOnClickListener(v ->
                showAttributeValuesBottomSheet(context)

        );
        // Add is given a null listener here and a real one once the dialog is shown, so a click
        // that fails validation keeps the dialog open instead of closing it automatically.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Filter")
                .setView(view)
                .setCancelable(true)
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Add", null); // Set null for now, will override later

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                // For non-date types the display text and the comma-joined IDs are built from the
                // selected values; IDs 5 and 9 give the value "5,9", and type "T" shows each as
                // "Name(Code)".
                if (!AttributeType.equals("D")) {
                    if (!selectedAttributeValues.isEmpty()) {
                        selectedattributeValue = "";
                        StringBuilder stringBuilder = new StringBuilder();
                        for (attributeValuesModel selectedAttributeModel : selectedAttributeValues) {
                            if (AttributeType.equals("T"))
                                selectedattributeValue += selectedAttributeModel.getName() + "(" + selectedAttributeModel.getCode() + ") " + "\n\n";
                            else
                                selectedattributeValue += selectedAttributeModel.getName() + "\n\n";

                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(","); // Add a comma before the next ID
                            }
                            stringBuilder.append(selectedAttributeModel.getID());
                        }
                        // The filter is added to filterModelslist before addRow, because addRow
                        // takes the last entry of that list as the one its delete button removes.
                        alertDialog.dismiss();

                        FilterModel filterModelClass = new FilterModel();
                        filterModelClass.setCondition(selectedCondition);
                        filterModelClass.setName(selectedattributeName);
                        filterModelClass.setSymbol(selectedSymbol);
                        filterModelClass.setId(selectedattributeId);
                        filterModelClass.setValue(stringBuilder.toString());
                        filterModelslist.add(filterModelClass);
                        addRow(selectedCondition, selectedattributeName, selectedSymbol, selectedattributeValue);
                    } else
                        Toast.makeText(context, "Please add value", Toast.LENGTH_SHORT).show();
                    // Returns here so that a non-date type never reaches the date branch, whether
                    // or not values were selected.
                    return;
                }
                // A date filter needs a picked date; Common.dateTostring produces both the stored
                // value and the shown value.
                if (vi_value_dateformat.getDate() != null && !vi_value_dateformat.getDate().toString().isEmpty()) {
                    selectedattributeValue = Common.dateTostring(vi_value_dateformat.getDate());

                    FilterModel filterModelClass = new FilterModel();
                    filterModelClass.setCondition(selectedCondition);
                    filterModelClass.setName(selectedattributeName);
                    filterModelClass.setSymbol(selectedSymbol);
                    filterModelClass.setId(selectedattributeId);
                    filterModelClass.setValue(selectedattributeValue);
                    filterModelslist.add(filterModelClass);
                    alertDialog.dismiss();
                    addRow(selectedCondition, selectedattributeName, selectedSymbol, selectedattributeValue);
                } else {
                    Toast.makeText(context, "Select date", Toast.LENGTH_SHORT).show();
                }
            });
        });
        alertDialog.show();
    }

    /**
     * Multiplies by the screen density and truncates, so 500 dp at density 2.0 gives 1000 px.
     */
    private int convertDpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Opens the value picker over the shared adapter, rebinding its chip list to this sheet;
     * employee values load page 1 only when the cache is empty.
     */
    private void showAttributeValuesBottomSheet(Context context) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_attributevalues, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(true);
        // Set the background with rounded corners
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);

        // Set custom height using ViewGroup.LayoutParams
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        if (layoutParams != null) {
            // Convert dp to pixels (e.g., 500dp to pixels)
            layoutParams.height = convertDpToPx(context, 500);
            bottomSheetView.setLayoutParams(layoutParams);
        }
        // Find views
        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);
        searchView.setQuery("", false); // Clears searchView
        // Clear the list
        attributeValueAdapter.resetData();
        attributeValueAdapter.notifyDataSetChanged();
        if (AttributeType.equals("T") && attributeValuesModelList.isEmpty()) {
            page = 1;
            handleEmployeeSelect(context, attributeID, "");
        }
        TextView closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        // Reassigns the shared field to this sheet's chip list; showSelectedAttributeValues writes
        // to whichever sheet opened last.
        selectedAttributeValueLayout = bottomSheetView.findViewById(R.id.selectedattributeRecyclerView);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(attributeValueAdapter);
        recyclerView.setNestedScrollingEnabled(true);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // Enable wrapping
        selectedAttributeValueLayout.setLayoutManager(flexboxLayoutManager);
        selectedAttributeValueLayout.setNestedScrollingEnabled(false);
        showSelectedAttributeValues(false);
        // Closing copies the selection into the dialog's chip list and switches its prompt to the
        // chips when any value was chosen.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                isSelectedAttributeLayoutVisible();
                showSelectedAttributeValues(true);
            }
        });

        // Paging: when scrolling down leaves the last loaded item fully visible, the next page is
        // requested; with 20 values loaded, index 19 in view moves page to 2 and the reply is
        // appended.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Check if user is at the bottom of the list
                if (dy > 0) { // Scrolling down
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (AttributeType.equals("T")) {
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == attributeValuesModelList.size() - 1) {
                            page += 1;
                            handleEmployeeSelect(context, attributeID, "");
                        }
                    } else
                        page = 1;
                }
            }
        });
        // Implement search query listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false; // Handle query submission if needed
            }

            // Employee searches go to the server from page 1 with the typed text; other types are
            // filtered by the adapter over values already loaded.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (AttributeType.equals("T")) {
                    attributeValueAdapter.updateList(new ArrayList<>());
                    attributeValuesModelList.clear();
                    page = 1;
                    handleEmployeeSelect(context, attributeID, newText);
                } else
                    attributeValueAdapter.filter(newText);

                return false;
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Builds the employee search path with each part URL-encoded; page 2 and query "ra" give
     * "/Home/EmployeeSelect2?page=2&q=ra&fields=AssociateId%2CAssociateCode…", the commas becoming
     * %2C.
     */
    private void handleEmployeeSelect(Context context, String attributeId, String query) {
        try {
            String endpointWithDelimiter = "/Home/EmployeeSelect2?";
            List<String> fields = Arrays.asList("AssociateId", "AssociateCode", "AssociateName", "Photo", "Designation", "Department", "Location", "TermStatus", "SeparationDate");
            String fieldsString = String.join(",", fields);
            // Encode the query parameters
            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            String encodedFields = URLEncoder.encode(fieldsString, "UTF-8");
            String encodedAttributeID = URLEncoder.encode(attributeId, "UTF-8");
            // The term status sent is always "L", and the attribute ID is passed as valueField.
            String encodedTermStatus = URLEncoder.encode("L", "UTF-8");
            String encodedModuleID = URLEncoder.encode("e2170d13-daf5-4714-9c7f-fb588c41e0c3", "UTF-8");
            // Construct the full path with query parameters
            String fullPath = String.format("%spage=%d&q=%s&fields=%s&valueField=%s&termStatus=%s&moduleId=%s", endpointWithDelimiter, page, encodedQuery, encodedFields, encodedAttributeID, encodedTermStatus, encodedModuleID);
            // The reply comes back through processFinish to handleEmployeeSelect2, which clears or
            // appends depending on the page number at that moment.
            Common.getConnectionDirectDataFrag(ReconsiliationFragment.this, fullPath, true);
        } catch (Exception e) {
            CrystalLog.e("TAG", "Error on get data of  EmployeeSelect2: " + e.getMessage());
        }

    }

    /**
     * Appends one table row for a filter, numbering it with rowCount and giving it a delete button
     * that removes both the row and its FilterModel.
     */
    private void addRow(String condition, String field, String operator, String value) {
        // Counter to keep track of the number of rows
        rowCount++;
        // The filter added just before this row belongs to it
        FilterModel rowFilter = filterModelslist.isEmpty() ? null : filterModelslist.get(filterModelslist.size() - 1);
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new TableRow.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        // Apply the cell border to the row
        row.setBackgroundResource(R.drawable.table_cell_border);

        // Condition TextView
        TextView conditionTextView = new TextView(getContext());
        // The first row ever added shows no condition, since the filter string never puts one
        // before the first filter.
        conditionTextView.setText(rowCount == 1 ? "" : condition);
        conditionTextView.setPadding(8, 8, 8, 8); // Padding inside the cell
        // Widths are raw pixel values, not dp, so cell sizes change with screen density.
        conditionTextView.setLayoutParams(new TableRow.LayoutParams(100, TableLayout.LayoutParams.WRAP_CONTENT)); // Set a fixed width for the cell
        conditionTextView.setGravity(Gravity.CENTER); // Center the text inside the cell
        conditionTextView.setTextColor(Color.BLACK); // Set text color to black
        row.addView(conditionTextView);

        // Field TextView
        TextView nameTextView = new TextView(getContext());
        nameTextView.setText(field);
        nameTextView.setPadding(8, 8, 8, 8); // Padding inside the cell
        nameTextView.setLayoutParams(new TableRow.LayoutParams(120, TableLayout.LayoutParams.WRAP_CONTENT)); // Set a fixed width for the cell
        nameTextView.setGravity(Gravity.CENTER); // Center the text inside the cell
        nameTextView.setTextColor(Color.BLACK); // Set text color to black
        row.addView(nameTextView);

        // Operator TextView
        TextView symbolTextView = new TextView(getContext());
        symbolTextView.setText(operator);
        symbolTextView.setPadding(8, 8, 8, 8); // Padding inside the cell
        symbolTextView.setLayoutParams(new TableRow.LayoutParams(80, TableLayout.LayoutParams.WRAP_CONTENT)); // Set a fixed width for the cell
        symbolTextView.setGravity(Gravity.CENTER); // Center the text inside the cell
        symbolTextView.setTextColor(Color.BLACK); // Set text color to black
        row.addView(symbolTextView);

        // Value TextView
        TextView valueTextView = new TextView(getContext());
        valueTextView.setText(value);
        valueTextView.setPadding(8, 8, 8, 8); // Padding inside the cell
        valueTextView.setLayoutParams(new TableRow.LayoutParams(120, TableLayout.LayoutParams.WRAP_CONTENT)); // Set a fixed width for the cell
        valueTextView.setGravity(Gravity.CENTER); // Center the text inside the cell
        valueTextView.setTextColor(Color.BLACK); // Set text color to black
        row.addView(valueTextView);

        // Action Button (Delete)
        ImageButton deleteButton = new ImageButton(getContext());
        deleteButton.setImageResource(R.drawable.ic_delete_red); // Set delete icon
        deleteButton.setBackgroundColor(Color.TRANSPARENT); // Make the background transparent
        deleteButton.setPadding(8, 8, 8, 8); // Padding inside the button
        deleteButton.setLayoutParams(new TableRow.LayoutParams(80, TableLayout.LayoutParams.WRAP_CONTENT)); // Set a fixed width for the cell
        // Deleting removes the row view, lowers rowCount, and removes the captured filter through
        // List.remove(Object), which leaves the other filters in order.
        deleteButton.setOnClickListener(v -> {
            tableLayout.removeView(row);
            rowCount--;
            filterModelslist.remove(rowFilter);
            updateFirstRowCondition();
            Toast.makeText(getContext(), "Row deleted", Toast.LENGTH_SHORT).show();
        });
        row.addView(deleteButton);
        tableLayout.addView(row);
    }

    /**
     * Clears the condition text of the child at index 1, treating index 0 as a header row; only
     * the text changes, and the first remaining FilterModel keeps a condition the export then
     * ignores.
     */
    private void updateFirstRowCondition() {
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            View row = tableLayout.getChildAt(i);
            if (row instanceof TableRow) {
                TextView conditionTextView = (TextView) ((TableRow) row).getChildAt(0); // Assuming condition is in the first column
                if (i == 1) { // First data row
                    conditionTextView.setText(""); // Remove condition from the first row
                }
            }
        }
    }


    /**
     * Opens the picker preset to the current month and year and writes "MM-yyyy", adding 1 to the
     * zero-based month, so index 2 becomes "03"; the context must be an AppCompatActivity.
     */
    private void showMonthYearPicker(Context context, EditText dateButton) {
        // Get the current year and month
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        // Create the custom dialog fragment
        HrMonthYearPickerDialogFragment dialogFragment = HrMonthYearPickerDialogFragment.getInstance(currentMonth, currentYear, "Select Month-Year");

        dialogFragment.setOnMonthYearSelectedListener((month, year) -> {
            // Update the EditText when a month and year are selected
            dateButton.setText(String.format(Locale.getDefault(), "%02d-%d", month + 1, year));
        });

        // Show the dialog fragment
        dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    /**
     * Each open creates a new componentsAdapter over componentModelList; the select-all box and
     * the adapter keep each other in step, and closing copies the selection out.
     */
    private void showComponentsBottomSheet(Context context) {

        bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.reconsiliation_components_bottom_sheet, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(true);
        // Set the background with rounded corners
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);

        // Set custom height using ViewGroup.LayoutParams
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        if (layoutParams != null) {
            // Convert dp to pixels (450dp to pixels)
            layoutParams.height = HrEventEntryCommon.convertDpToPx(context, 450);
            bottomSheetView.setLayoutParams(layoutParams);
        }
        // Find views
        CheckBox selectAllCheckBox = bottomSheetView.findViewById(R.id.selectAll_check_box);

        // Set up RecyclerView
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        componentsAdapter = new componentsAdapter(componentModelList, new componentsAdapter.SelectionListener() {
            @Override
            public void onItemSelectionChanged() {
                // Update the Select All checkbox when any item is selected/unselected
                selectAllCheckBox.setOnCheckedChangeListener(null); // Temporarily remove listener
                selectAllCheckBox.setChecked(componentsAdapter.areAllSelected());
                selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    componentsAdapter.selectAll(isChecked); // Select or deselect all items
                });
            }
        });

        // Set adapter to RecyclerView
        recyclerView.setAdapter(componentsAdapter);

        // Handle Select All checkbox state changes
        selectAllCheckBox.setOnCheckedChangeListener(null); // Remove listener to avoid recursion
        selectAllCheckBox.setChecked(componentsAdapter.areAllSelected()); // Set initial state
        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            componentsAdapter.selectAll(isChecked); // Select or deselect all items
        });

        // Implement search query listener
        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false; // Handle query submission if needed
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                componentsAdapter.filter(newText.toString());
                return false;
            }
        });
        // Close button action
        TextView closeButton = bottomSheetView.findViewById(R.id.closeButton);
        // Closing replaces the skip list with the adapter's current selection; three items give
        // "Selected: 3 Components" and none clear the field.
        closeButton.setOnClickListener(v -> {
            List<ComponentModel> selectedItems = componentsAdapter.getSelectedItems();
            selectedComponentModelList.clear();
            selectedComponentModelList.addAll(selectedItems);
            if (selectedComponentModelList.isEmpty())
                componentsToskip_EditText.setText("");
            else
                componentsToskip_EditText.setText("Selected: " + selectedComponentModelList.size() + " Components");

            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.show();
    }


    /**
     * Routes each reply by a substring of its URL; the checks are separate ifs, so a URL
     * containing several of these paths would run each matching handler.
     */
    @Override
    public void processFinish(String webUrl, int resCode, String result) {
        if (webUrl.contains("/Modules/CoreHR/Reconciliation/GetReconsiliationDataApi?")) {

            try {
                JSONObject jsonObject = new JSONObject(result); // Convert response to JSONObject

                // Check if "error" key exists
                if (jsonObject.has("error")) {
                    String errorMessage = jsonObject.getString("error");
                    CrystalLog.e("GetReconsiliationData", "GetReconsiliationData Error: " + errorMessage);
                } else {
                    // Parse actual data
                    JSONObject dataObject = jsonObject.optJSONObject("data"); // Use optJSONObject to avoid exception

                    if (dataObject != null) {
                        // Extracting ShowToAllCaption and ShowToAll
                        String showToAllCaption = dataObject.optString("ShowToAllCaption", "N/A");
                        // Missing keys fall back to defaults: the caption becomes "N/A",
                        // show-to-all becomes true and xlsx becomes false.
                        boolean showToAll = dataObject.optBoolean("ShowToAll", true); // Default to true if missing
                        showAllSwitch.setText(showToAllCaption);
                        showAllSwitch.setChecked(showToAll);

                        boolean excelSwitchStatus = dataObject.optBoolean("excelformatxlsx", false);
                        xlsSwitch.setChecked(excelSwitchStatus);

                        // Logging extracted data
                        CrystalLog.d("GetReconsiliationData", "ShowToAllCaption: " + showToAllCaption);

                        FormLabelSizeClass = dataObject.optString("FormLabelSizeClass", "N/A");
                        FormInputDivSizeClass = dataObject.optString("FormInputDivSizeClass", "N/A");

                        // Get ComponentToExcludeJson
                        JSONArray componentArray = dataObject.optJSONArray("ComponentToExcludeJson");

                        // Cleared before refilling so that a repeated settings reply does not add
                        // duplicate components.
                        componentModelList.clear();
                        if (componentArray != null) {
                            for (int i = 0; i < componentArray.length(); i++) {
                                ComponentModel componentModel = new ComponentModel();
                                JSONObject componentObject = componentArray.getJSONObject(i);

                                String id = componentObject.optString("id", "Unknown ID");
                                String text = componentObject.optString("text", "Unknown Text");

                                componentModel.setId(id);
                                componentModel.setText(text);
                                componentModelList.add(componentModel);

                                CrystalLog.d("GetReconsiliationData", "Component ID: " + id + ", Text: " + text);
                            }
                        } else {
                            CrystalLog.w("GetReconsiliationData", "ComponentToExcludeJson is null or empty");
                        }

                        // Get selected fields from AttributeNames
                        attributeNames = dataObject.optJSONArray("AttributeNames");

                        attributeNameModelList.clear();
                        attributeNameModelListTxt.clear();
                        attributeIdList.clear();
                        for (int i = 0; i < attributeNames.length(); i++) {
                            JSONObject obj = attributeNames.getJSONObject(i);
                            attributeNameModel model = new attributeNameModel();
                            String text = obj.optString("text");  // Get the 'text' field
                            String id = obj.optString("id");
                            String type = obj.optString("type");
                            String prefix = obj.optString("prefix");
                            String element = obj.optString("id");
                            model.setId(id);
                            model.setText(text);
                            model.setType(type);
                            model.setPrefix(prefix);
                            model.setElement(element);
                            attributeNameModelList.add(model);
                            attributeNameModelListTxt.add(text);
                            attributeIdList.add(id);


                        }

                    } else {
                        CrystalLog.w("GetReconsiliationData", "Data object is null");
                    }
                }
            } catch (JSONException e) {
                CrystalLog.e("GetReconsiliationData", "JSON Parsing Error: " + e.getMessage());
            } catch (Exception e) {
                CrystalLog.e("GetReconsiliationData", "Unexpected Error: " + e.getMessage());
            }

        }
        if (webUrl.contains("/AttributeFilter/PayGroupSelect2?")) {
            handlePayGroupSelect2(result);

        }
        if (webUrl.contains("/AttributeFilter/GetAttributeValue?")) {
            handleGetAttributeValue(result);

        }
        if (webUrl.contains("/Home/EmployeeSelect2?")) {
            handleEmployeeSelect2(result);

        }
        if (webUrl.contains("/Modules/CoreHR/Reconciliation/Index?")) {
            // The export post response needs no handling here
        }
    }

    /**
     * Parses a list of generic maps; page 1 clears the cache, later pages append, and only the new
     * page is handed to the adapter.
     */
    private void handleEmployeeSelect2(String result) {
        try {
            Gson gson = new Gson();
            List<Map<String, Object>> dataList = gson.fromJson(result, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            // The adapter is not cleared here; callers clear it with updateList before requesting
            // page 1.
            if (page == 1)
                attributeValuesModelList.clear();

            List<attributeValuesModel> addtempattributeValuesModelList = new ArrayList<>();
            for (Map<String, Object> map : dataList) {
                attributeValuesModel attributeValueModel = new attributeValuesModel();
                attributeValueModel.setCode((String) map.get("AssociateCode"));
                attributeValueModel.setDepartment((String) map.get("Department"));
                attributeValueModel.setDesignation((String) map.get("Designation"));
                // With Object-valued maps Gson parses numbers as Double, so a numeric id 42
                // becomes "42.0", and that string is what the duplicate check and the filter value
                // use.
                attributeValueModel.setID(map.get("id").toString());
                attributeValueModel.setName((String) map.get("AssociateName"));
                attributeValueModel.setTermStatus((String) map.get("TermStatus"));
                attributeValueModel.setCodeVisible(true);
                attributeValueModel.setContentVisible(true);
                attributeValuesModelList.add(attributeValueModel);
                addtempattributeValuesModelList.add(attributeValueModel);

            }
            attributeValueAdapter.addItems(addtempattributeValuesModelList);

        } catch (Exception e) {
            CrystalLog.e("TAG", "JSON parsing error: " + e.getMessage());
        }
    }

    /**
     * Replaces the cache with the "DD" values, reading id and text from each object; there is no
     * paging, so the whole list arrives in one reply.
     */
    private void handleGetAttributeValue(String result) {
        try {
            JSONArray responseArray = new JSONArray(result);
            attributeValuesModelList.clear();
            List<attributeValuesModel> addtempattributeValuesModelList = new ArrayList<>();
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject responseObject = responseArray.getJSONObject(i);

                attributeValuesModel attributeValueModel = new attributeValuesModel();
                attributeValueModel.setID(responseObject.getString("id"));
                attributeValueModel.setName(responseObject.getString("text"));
                attributeValuesModelList.add(attributeValueModel);
                addtempattributeValuesModelList.add(attributeValueModel);

            }
            // New items are handed to the adapter only after the whole array has parsed.
            attributeValueAdapter.addItems(addtempattributeValuesModelList);

        } catch (JSONException e) {
            CrystalLog.e("TAG", "JSON parsing error: " + e.getMessage());
        }
    }

    /**
     * Pay groups arrive as string maps and are shown without a code and unselected; the cache is
     * replaced on each reply.
     */
    private void handlePayGroupSelect2(String result) {

        try {
            Gson gson = new Gson();
            List<Map<String, String>> dataList = gson.fromJson(result, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            attributeValuesModelList.clear();
            List<attributeValuesModel> addtempattributeValuesModelList = new ArrayList<>();
            for (Map<String, String> map : dataList) {
                attributeValuesModel attributeValueModel = new attributeValuesModel();
                attributeValueModel.setID(map.get("id"));
                attributeValueModel.setName(map.get("text"));
                attributeValueModel.setCodeVisible(false);
                attributeValueModel.setSelected(false);
                attributeValuesModelList.add(attributeValueModel);
                addtempattributeValuesModelList.add(attributeValueModel);
            }
            attributeValueAdapter.addItems(addtempattributeValuesModelList);


        } catch (Exception e) {
            CrystalLog.e("TAG", "JSON parsing error: " + e.getMessage());
        }
    }
}
