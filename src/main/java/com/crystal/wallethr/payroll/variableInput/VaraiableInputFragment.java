/*
 * Builds the payroll variable-input screen. The user picks a pay group, month and year, chooses
 * which earning, deduction and reimbursement components apply, and either shows data to all or
 * builds a table of attribute filters joined by AND/OR. Every server call goes through the Common
 * helpers with this fragment as the listener. Each reply comes back to processFinish, which routes
 * it by URL to a parser that fills the shared lists and adapters. The filter dialog, the
 * value-picking bottom sheets and the table all read and write the same fields (filterModelslist,
 * selectedAttributeValues, attributeValuesModelList, page, isEdit), so a value fetch must be
 * started after those fields are set for the sheet that will show it. The add and edit buttons
 * hand the gathered state to other activities, while save and export post it straight to the
 * server.
 */
package com.crystal.wallethr.payroll.variableInput;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.payroll.variableInput.Filter.AttributeValueAdapter;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueCancelListner;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueSelectListner;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeNameModel;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;
import com.crystal.wallethr.payroll.variableInput.Filter.selectedAttributeAdapter;
import com.crystal.wallethr.payroll.variableInput.New.variableInputNew;
import com.crystal.wallethr.payroll.variableInput.Update.variableInputUpdate;
import com.crystal.wallethr.payroll.variableInput.components.DeductionListAdapter;
import com.crystal.wallethr.payroll.variableInput.components.EarningListAdapter;
import com.crystal.wallethr.payroll.variableInput.components.ReimbursementAdapter;
import com.crystal.wallethr.payroll.variableInput.components.componentsModel;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target for Common's connection helpers. The URL passed with each request
 * is what processFinish later matches to pick a handler, so a new endpoint needs both a request
 * here and a matching branch there.
 */
public class VaraiableInputFragment extends BaseFragment implements CustomizeUrlConnectionListener {
    static final String TAG = "VaraiableInputFragment";
    private FloatingActionButton moreorless;
    private FloatingActionButton fabAdd;
    private FloatingActionButton fabEdit;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabExport;
    private FloatingActionButton fabComponents;

    /**
     * Tracks whether the action buttons and their labels are shown. toggleFabVisibility reads it
     * to decide the next state and flips it at the end.
     */
    private boolean isFabExpanded = false;
    private Spinner paygroupSpinner, monthSpinner, YearSpinner;

    /**
     * Text and id lists are kept in pairs at matching indexes (monthSpinnerTxt/monthSpinnerId,
     * payGroupTxt/payGroupIds, yearTxt/yearsIds), so a spinner position picks the id at the same
     * index. attributeNameModelListTxt and attributeIdList follow attributeNameModelList in the
     * same order as the attribute spinner.
     */
    private List<String> monthSpinnerTxt, monthSpinnerId, payGroupTxt, payGroupIds, yearTxt, yearsIds, attributeIdList, attributeNameModelListTxt, paygroupMonthIdList, paygroupMonthTxtList;
    /**
     * The month holds the spinner's display text, while the pay group and year hold ids. All three
     * go into the intents and the export model.
     */
    private String selectedPaygroupID, selectedPayGroupMonth, selectedPayGroupYear;

    /**
     * Filled by handleGetComponentForPaygroup according to each component's ElementType. The
     * component dialog's adapters edit these same lists, and save, export and the add/edit intents
     * merge them into SelectedComponent.
     */
    private List<componentsModel> earning_list, deduction_list, reimbursement_list;
    private List<componentsModel> SelectedComponent;

    private TextView btn_add;
    private TableLayout tableLayout;

    //Filter Dialog
    private RecyclerView selectedAttributeValueLayout;
    private RecyclerView selecteddialogAttributeValueLayout;
    private AttributeValueAdapter attributeValueAdapter, attributeValueAdapter1;
    private selectedAttributeAdapter selectedAttributeAdapter;

    private Switch showAllSwitch;

    /**
     * Values picked in the add-filter flow. It is cleared whenever a new attribute is chosen and
     * copied into each FilterModel when a filter is added.
     */
    private List<attributeValuesModel> selectedAttributeValues = new ArrayList<>();
    /**
     * Holds the latest page of values returned for the current attribute. Each reply handler
     * clears it before refilling it, and the scroll listeners compare against its size to decide
     * when to load the next page.
     */
    private List<attributeValuesModel> attributeValuesModelList;
    private List<attributeNameModel> attributeNameModelList;
    /**
     * The filters shown in the table, in table order: table row i+1 (row 0 is the header) shows
     * element i. The list is also put into the intents and the export request.
     */
    private List<FilterModel> filterModelslist;

    /**
     * AttributeType starts as "T" and is replaced by the type of the chosen attribute. The code
     * branches on "T" (associate search), "DD" (paged value list), "PG" (pay group list) and "D"
     * (date picker).
     */
    private String AttributeType = "T", selectedCondition, selectedSymbol, attributeID, selectedattributeName, selectedattributeId, selectedattributeValue;
    /**
     * The attribute spinner position. It is stored in each FilterModel so that editing a "DD" row
     * can look up the id in attributeIdList at that index.
     */
    private int Spinnerindex;
    private JSONArray attributeNames;
    private TextView abs_closeButton, eabs_closeButton, fabComponents_txt, fabAdd_txt, fabEdit_txt, fabSave_txt, fabExport_txt, txt_add_attributevalue;
    /**
     * Set by addRow to the table's child count before the new row is appended. It is 1 while the
     * first data row is being added and larger afterwards, and filterAddDialog reads it to decide
     * whether to offer a joining condition.
     */
    private int rowCount = 0;// Track the row count
    /**
     * One page counter shared by all paged value lists. It is reset to 1 whenever a new list or
     * search starts and is raised by the scroll listeners before each next-page request.
     */
    private int page = 1;
    /**
     * When true, value replies go to attributeValueAdapter1, the sheet that edits an existing row;
     * when false, they go to attributeValueAdapter in the add-filter sheet. filterAddDialog sets
     * it false and a click on a table value sets it true.
     */
    private boolean isEdit = false;
    private int Index = 0;

    //screen labels or values from JSON
    private Boolean AllowSelectAssociate, AllowMasterComponent, AllowTerminationStatus, AllowStoreDateAttributes, AllowEarningDeductions, AllowPaygroup, AllowGroupBy, ShowHeaderFilterTitle;
    private String HeaderFilterTitle, FormLabelSizeClass, FormInputDivSizeClass;


    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult matches it to retry
     * the export.
     */
    private static final int STORAGE_PERMISSION_CODE = 100;

    public VaraiableInputFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a mobile audit entry each time the screen returns to the foreground, not only on
        // first creation.
        Common.postMobileAuditLog(getActivity(), "VariableInputFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_varaiable_input, container, false);
        fabComponents = view.findViewById(R.id.fabComponents);
        fabAdd = view.findViewById(R.id.fabAdd);
        fabEdit = view.findViewById(R.id.fabEdit);
        fabSave = view.findViewById(R.id.fabSave);

        fabExport_txt = view.findViewById(R.id.fabExport_txt);
        fabExport = view.findViewById(R.id.fabExport);

        moreorless = view.findViewById(R.id.moreorless);

        fabComponents_txt = view.findViewById(R.id.fabComponents_txt);
        fabAdd_txt = view.findViewById(R.id.fabAdd_txt);
        fabEdit_txt = view.findViewById(R.id.fabEdit_txt);
        fabSave_txt = view.findViewById(R.id.fabSave_txt);

        paygroupSpinner = view.findViewById(R.id.paygroupSpinner);
        monthSpinner = view.findViewById(R.id.monthSpinner);
        YearSpinner = view.findViewById(R.id.YearSpinner);
        showAllSwitch = view.findViewById(R.id.showAllSwitch);

        btn_add = view.findViewById(R.id.btn_add);
        tableLayout = view.findViewById(R.id.tableLayout);
        SelectedComponent = new ArrayList<>();
        //Set the default Gone
        fabSave.setVisibility(View.GONE);
        fabComponents.setVisibility(View.GONE);
        fabAdd.setVisibility(View.GONE);
        fabEdit.setVisibility(View.GONE);

        fabSave_txt.setVisibility(View.GONE);
        fabComponents_txt.setVisibility(View.GONE);
        fabAdd_txt.setVisibility(View.GONE);
        fabEdit_txt.setVisibility(View.GONE);
        // The export button and its label also start hidden. All action views become visible
        // together in toggleFabVisibility.
        fabExport.setVisibility(View.GONE);
        fabExport_txt.setVisibility(View.GONE);

        monthSpinnerTxt = new ArrayList<>();
        monthSpinnerId = new ArrayList<>();
        payGroupTxt = new ArrayList<>();
        yearTxt = new ArrayList<>();
        yearsIds = new ArrayList<>();
        payGroupIds = new ArrayList<>();

        earning_list = new ArrayList<>();
        deduction_list = new ArrayList<>();
        reimbursement_list = new ArrayList<>();

        attributeNameModelList = new ArrayList<>();
        attributeNameModelListTxt = new ArrayList<>();
        attributeIdList = new ArrayList<>();

        attributeValuesModelList = new ArrayList<>();
        paygroupMonthTxtList = new ArrayList<>();
        paygroupMonthIdList = new ArrayList<>();
        filterModelslist = new ArrayList<>();


        // The switch starts checked, meaning data for all. While it is checked the filter table is
        // hidden, and the add-filter button is made INVISIBLE rather than GONE so it keeps its
        // space in the layout. handleGetVariableInputData later sets the server's state, which
        // runs this listener if the state changes.
        showAllSwitch.setChecked(true);
        showAllSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tableLayout.setVisibility(View.GONE);
                btn_add.setVisibility(View.INVISIBLE);


            } else {
                tableLayout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.VISIBLE);

            }
        });
        moreorless.setOnClickListener(v -> toggleFabVisibility());

        // Other FAB actions
        fabComponents.setOnClickListener(v -> componentDialog(getContext()));

        // Export is allowed only in show-all mode or with at least one filter. On API 29 and up
        // checkStoragePermission returns true at once. Below that, a missing permission starts the
        // system prompt and returns false, so the denied dialog shows now and
        // onRequestPermissionsResult retries the download if the user grants access.
        fabExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showAllSwitch.isChecked() || !filterModelslist.isEmpty()) {
                    if (checkStoragePermission()) {
                        downloadExcelFile();
                    } else {
                        Common.showMessageDialog(getContext(), "", "Permission Denied");
                    }
                } else {
                    Common.showMessageDialog(getContext(), "", "Please add at least one attribute");
                }


            }

        });
        // Opens the new-entry screen with the current selections, passed as plain values or
        // Serializable lists. The component list is rebuilt in earning, deduction, reimbursement
        // order on each click, so changes made in the component dialog are carried over.
        // AttributeNames is sent as the JSON text of the array read from the server.
        fabAdd.setOnClickListener(v -> {
            if (showAllSwitch.isChecked() || !filterModelslist.isEmpty()) {
                Intent intent = new Intent(getContext(), variableInputNew.class);
                intent.putExtra("paygroupid", selectedPaygroupID);
                intent.putExtra("Month", selectedPayGroupMonth);
                intent.putExtra("Year", selectedPayGroupYear);
                intent.putExtra("ShowToAllCaption", showAllSwitch.getText().toString().trim());
                intent.putExtra("AllowOnly3DecimalPlaces", false);
                intent.putExtra("Filters", (Serializable) filterModelslist);

                intent.putExtra("AllowSelectAssociate",AllowSelectAssociate);
                intent.putExtra("AllowMasterComponent",AllowMasterComponent);
                intent.putExtra("AllowTerminationStatus",AllowTerminationStatus);
                intent.putExtra("AllowStoreDateAttributes",AllowStoreDateAttributes);
                intent.putExtra("AllowEarningDeductions",AllowEarningDeductions);
                intent.putExtra("AllowPaygroup",AllowPaygroup);
                intent.putExtra("AllowGroupBy",AllowGroupBy);
                intent.putExtra("ShowToAll",showAllSwitch.isChecked());

                intent.putExtra("HeaderFilterTitle",HeaderFilterTitle);
                intent.putExtra("ShowHeaderFilterTitle",ShowHeaderFilterTitle);
                intent.putExtra("FormLabelSizeClass",FormLabelSizeClass);
                intent.putExtra("FormInputDivSizeClass",FormInputDivSizeClass);

                // SelectedComponent is shared by add, edit, save and export, so it is cleared
                // before each rebuild; otherwise an earlier click's entries would be sent twice.
                SelectedComponent.clear();
                // Add all items from each list individually
                for (componentsModel item : earning_list) {
                    SelectedComponent.add(item);
                }
                for (componentsModel item : deduction_list) {
                    SelectedComponent.add(item);
                }
                for (componentsModel item : reimbursement_list) {
                    SelectedComponent.add(item);
                }

                intent.putExtra("SelectedComponent", (Serializable) SelectedComponent);
                intent.putExtra("AttributeNames", attributeNames.toString());
                startActivity(intent);
            } else {
                Common.showMessageDialog(getContext(), "", "Please add at least one attribute");

            }
        });
        // Sends the same extras as the add button, but opens the update screen.
        fabEdit.setOnClickListener(v -> {
            if (showAllSwitch.isChecked() || !filterModelslist.isEmpty()) {

                Intent intent = new Intent(getContext(), variableInputUpdate.class);
                intent.putExtra("paygroupid", selectedPaygroupID);
                intent.putExtra("Month", selectedPayGroupMonth);
                intent.putExtra("Year", selectedPayGroupYear);
                intent.putExtra("ShowToAllCaption", showAllSwitch.getText().toString().trim());
                intent.putExtra("AllowOnly3DecimalPlaces", false);
                intent.putExtra("Filters", (Serializable) filterModelslist);

                intent.putExtra("AllowSelectAssociate",AllowSelectAssociate);
                intent.putExtra("AllowMasterComponent",AllowMasterComponent);
                intent.putExtra("AllowTerminationStatus",AllowTerminationStatus);
                intent.putExtra("AllowStoreDateAttributes",AllowStoreDateAttributes);
                intent.putExtra("AllowEarningDeductions",AllowEarningDeductions);
                intent.putExtra("AllowPaygroup",AllowPaygroup);
                intent.putExtra("AllowGroupBy",AllowGroupBy);
                intent.putExtra("ShowToAll",showAllSwitch.isChecked());

                intent.putExtra("HeaderFilterTitle",HeaderFilterTitle);
                intent.putExtra("ShowHeaderFilterTitle",ShowHeaderFilterTitle);
                intent.putExtra("FormLabelSizeClass",FormLabelSizeClass);
                intent.putExtra("FormInputDivSizeClass",FormInputDivSizeClass);

                SelectedComponent.clear();
                // Add all items from each list individually
                for (componentsModel item : earning_list) {
                    SelectedComponent.add(item);
                }

                for (componentsModel item : deduction_list) {
                    SelectedComponent.add(item);
                }

                for (componentsModel item : reimbursement_list) {
                    SelectedComponent.add(item);
                }
                intent.putExtra("SelectedComponent", (Serializable) SelectedComponent);
                intent.putExtra("AttributeNames", attributeNames.toString());
                startActivity(intent);
            } else {
                Common.showMessageDialog(getContext(), "", "Please add at least one attribute");


            }

        });
        // Saves which components are chosen for the current pay group. Only components whose
        // isdefault flag is true are sent, each as elementexistID, selected and OrderNo (taken
        // from the user order). If no component is flagged, the user is told there is nothing to
        // save. The reply is handled in processFinish under SaveFilterComponent.
        fabSave.setOnClickListener(v -> {
            try {
                SelectedComponent.clear();
                SelectedComponent.addAll(earning_list);
                SelectedComponent.addAll(deduction_list);
                SelectedComponent.addAll(reimbursement_list);

                JSONArray array = new JSONArray();
                for (componentsModel item : SelectedComponent) {
                    JSONObject object = new JSONObject();
                    object.put("elementexistID", item.getElementExistID());
                    object.put("selected", item.getIsdefault());
                    object.put("OrderNo", item.getUserorder());
                    if (item.getIsdefault()) {
                        array.put(object);
                    }
                }
                if (array.length() != 0) {
                    JsonObject requestBody = new JsonObject();
                    // The org.json array is turned into a Gson JsonArray through its text, because
                    // the body is built with Gson's JsonObject. Example body:
                    // {"Filterlist":[{"elementexistID":5,"selected":true,"OrderNo":2}],"Paygroupid":"3"},
                    // where the pay group id goes out as a string.
                    requestBody.add("Filterlist", new Gson().fromJson(array.toString(), JsonArray.class));
                    requestBody.addProperty("Paygroupid", selectedPaygroupID);
                    Common.CustomizedpostConnectionDirectDataFrag(VaraiableInputFragment.this, "/Modules/CoreHR/VariableInput/SaveFilterComponent?", requestBody.toString(), true, TAG);
                } else Common.showMessageDialog(getContext(), "", "No Data to Save");


            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on postdata of  SaveFilterComponent" + ": " + e.getMessage());
            }


        });
        btn_add.setOnClickListener(v -> {
            filterAddDialog(getContext());
        });
        // The first request. Its reply fills the month, year and pay group spinners, the screen
        // options and the attribute list used by the filter dialog.
        Common.CustomizeGetConnectionDirectDataFrag(this, "/Modules/CoreHR/VariableInput/GetVariableInputAttributeData?", true, TAG);


        // Each pay group selection requests that group's components, including the first selection
        // the spinner reports after its adapter is set. The reply replaces all three component
        // lists.
        paygroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedPaygroupID = payGroupIds.get(position);
                Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/Modules/CoreHR/VariableInput/GetComponentForPaygroup?Paygroupid=" + selectedPaygroupID, true, TAG);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the month's display text rather than its monthSpinnerId entry, unlike the
                // year listener below, which stores the id.
                selectedPayGroupMonth = monthSpinnerTxt.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        YearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPayGroupYear = yearsIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Adapter for the add-filter sheet. A tapped value is appended to selectedAttributeValues
        // unless one with the same ID is already there, and the chips are then rebuilt.
        // showSelectedAttributeValues relies on abs_closeButton and selectedAttributeValueLayout,
        // which showAttributeValuesBottomSheet sets before this adapter is shown.
        attributeValueAdapter = new AttributeValueAdapter(attributeValuesModelList, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel selectedAttribute) {
                try {

                    if (isValueAlreadySelected(selectedAttribute)) {
                        Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedAttributeValues.add(selectedAttribute);
                        showSelectedAttributeValues(false);

                    }

                } catch (Exception e) {
                    CrystalLog.e(TAG, "An error occurred while selecting an associate: " + e.getMessage());
                }
            }
        });

        return view;
    }

    private void updateFirstRowCondition() {
        // Loop to find the TextView in the first column and update its value

        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            View view = tableLayout.getChildAt(i);
            if (view instanceof TableRow) {
                TableRow row = (TableRow) view;
                TextView conditionTextView = (TextView) row.getChildAt(0);

                if (i == 1) {
                    conditionTextView.setText("");
                }
            }
        }

    }

    /**
     * Rebuilds the chip list of picked values with a fresh adapter over the shared
     * selectedAttributeValues on every call. The close button reads "Close" when nothing is picked
     * and "Done" otherwise. With isClosed false only the bottom sheet's chips update. With true,
     * as when the sheet closes, the same adapter is also set on the filter dialog's chip list.
     * Removing a chip re-evaluates that list's visibility and the button text.
     */
    private void showSelectedAttributeValues(Boolean isClosed) {

        if (selectedAttributeValues.isEmpty()) {
            abs_closeButton.setText("Close");
        } else {
            abs_closeButton.setText("Done");

        }

        selectedAttributeAdapter adapter = new selectedAttributeAdapter(selectedAttributeValues, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                isSelectedAttributeLayoutVisible();
                if (selectedAttributeValues.isEmpty()) {
                    abs_closeButton.setText("Close");
                } else {
                    abs_closeButton.setText("Done");

                }
            }
        });
        selectedAttributeValueLayout.setAdapter(adapter);
        if (isClosed)
            selecteddialogAttributeValueLayout.setAdapter(adapter);


    }

    /**
     * Compares by ID only, using equals, so two entries with the same ID but different names count
     * as the same value. The whole list is scanned, so the cost grows with the number of picks.
     */
    private boolean isValueAlreadySelected(attributeValuesModel selectedAttribute) {
        for (attributeValuesModel attribute : selectedAttributeValues) {
            if (attribute.getID().equals(selectedAttribute.getID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows or hides the five action buttons and their labels together. The arrow points up while
     * they are hidden and down while they are shown. The flag flips last, so during the method it
     * still holds the state before the click.
     */
    private void toggleFabVisibility() {
        if (isFabExpanded) {
            fabSave.setVisibility(View.GONE);
            fabComponents.setVisibility(View.GONE);
            fabAdd.setVisibility(View.GONE);
            fabEdit.setVisibility(View.GONE);

            fabSave_txt.setVisibility(View.GONE);
            fabComponents_txt.setVisibility(View.GONE);
            fabAdd_txt.setVisibility(View.GONE);
            fabEdit_txt.setVisibility(View.GONE);
            fabExport.setVisibility(View.GONE);
            fabExport_txt.setVisibility(View.GONE);
            moreorless.setImageResource(R.drawable.baseline_arrow_upward_24);

        } else {
            fabSave.setVisibility(View.VISIBLE);
            fabComponents.setVisibility(View.VISIBLE);
            fabAdd.setVisibility(View.VISIBLE);
            fabEdit.setVisibility(View.VISIBLE);

            fabSave_txt.setVisibility(View.VISIBLE);
            fabComponents_txt.setVisibility(View.VISIBLE);
            fabAdd_txt.setVisibility(View.VISIBLE);
            fabEdit_txt.setVisibility(View.VISIBLE);
            fabExport.setVisibility(View.VISIBLE);
            fabExport_txt.setVisibility(View.VISIBLE);
            moreorless.setImageResource(R.drawable.baseline_arrow_downward_24);

        }

        isFabExpanded = !isFabExpanded;
    }

    /**
     * Shows the three component lists in one dialog, each collapsed at first and opened by its
     * arrow button. The adapters get the fragment's own earning_list, deduction_list and
     * reimbursement_list, so choices made here are what save, export and the intents later read.
     * Close only dismisses the dialog.
     */
    private void componentDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.fragment_components, null);

// Initialize and set up RecyclerViews
        RecyclerView component_earning_recyclerview = dialogView.findViewById(R.id.component_earning_recyclerview);
        component_earning_recyclerview.setLayoutManager(new LinearLayoutManager(context));

        RecyclerView component_deduction_recyclerview = dialogView.findViewById(R.id.component_deduction_recyclerview);
        component_deduction_recyclerview.setLayoutManager(new LinearLayoutManager(context));

        RecyclerView component_reimbursement_recyclerview = dialogView.findViewById(R.id.component_reimbursement_recyclerview);
        component_reimbursement_recyclerview.setLayoutManager(new LinearLayoutManager(context));

// "Select All" checkboxes
        CheckBox selectAll_earning_checkBox = dialogView.findViewById(R.id.selectAll_earning_checkBox);
        CheckBox selectAll_deduction_checkBox = dialogView.findViewById(R.id.selectAll_deduction_checkBox);
        CheckBox selectAll_reimbursment_checkBox = dialogView.findViewById(R.id.selectAll_reimbursment_checkBox);

//headerLayouts
        LinearLayout earning_header = (LinearLayout) dialogView.findViewById(R.id.earning_header);
        LinearLayout deduction_header = (LinearLayout) dialogView.findViewById(R.id.deduction_header);
        LinearLayout reimbursement_header = (LinearLayout) dialogView.findViewById(R.id.reimbursement_header);
//ImageButtons
        ImageButton earning_down = (ImageButton) dialogView.findViewById(R.id.earning_down);
        ImageButton deduction_down = (ImageButton) dialogView.findViewById(R.id.deduction_down);
        ImageButton reimbursment_down = (ImageButton) dialogView.findViewById(R.id.reimbursment_down);
        component_earning_recyclerview.setVisibility(View.GONE);
        component_deduction_recyclerview.setVisibility(View.GONE);
        component_reimbursement_recyclerview.setVisibility(View.GONE);

        // Each arrow toggles its list between GONE and VISIBLE and swaps its icon to match.
        earning_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (component_earning_recyclerview.getVisibility() == View.VISIBLE) {
                    component_earning_recyclerview.setVisibility(View.GONE);
                    earning_down.setImageResource(R.drawable.baseline_arrow_downward_24);

                } else {
                    component_earning_recyclerview.setVisibility(View.VISIBLE);
                    earning_down.setImageResource(R.drawable.baseline_arrow_upward_24);

                }
            }
        });

        deduction_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (component_deduction_recyclerview.getVisibility() == View.VISIBLE) {
                    component_deduction_recyclerview.setVisibility(View.GONE);
                    deduction_down.setImageResource(R.drawable.baseline_arrow_downward_24);

                } else {
                    component_deduction_recyclerview.setVisibility(View.VISIBLE);
                    deduction_down.setImageResource(R.drawable.baseline_arrow_upward_24);

                }
            }
        });
        reimbursment_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (component_reimbursement_recyclerview.getVisibility() == View.VISIBLE) {
                    component_reimbursement_recyclerview.setVisibility(View.GONE);
                    reimbursment_down.setImageResource(R.drawable.baseline_arrow_downward_24);

                } else {
                    component_reimbursement_recyclerview.setVisibility(View.VISIBLE);
                    reimbursment_down.setImageResource(R.drawable.baseline_arrow_upward_24);

                }
            }
        });


// Check if all items in earning_list are checked
        boolean isEarningAllChecked = !earning_list.isEmpty();
        for (componentsModel item : earning_list) {
            if (!item.getIsdefault()) {
                isEarningAllChecked = false;
                break;
            }
        }
        if (earning_list.isEmpty()) {
            selectAll_earning_checkBox.setEnabled(false);
        } else {
            selectAll_earning_checkBox.setEnabled(true);
        }
        selectAll_earning_checkBox.setChecked(isEarningAllChecked);

// Check if all items in deduction_list are checked
        boolean isDeductionAllChecked = !deduction_list.isEmpty();
        for (componentsModel item : deduction_list) {
            if (!item.getIsdefault()) {
                isDeductionAllChecked = false;
                break;
            }
        }
        if (deduction_list.isEmpty()) {
            selectAll_deduction_checkBox.setEnabled(false);
        } else {
            selectAll_deduction_checkBox.setEnabled(true);
        }
        selectAll_deduction_checkBox.setChecked(isDeductionAllChecked);

// Check if all items in reimbursement_list are checked
        boolean isReimbursementAllChecked = !reimbursement_list.isEmpty();
        for (componentsModel item : reimbursement_list) {
            if (!item.getIsdefault()) {
                isReimbursementAllChecked = false;
                break;
            }
        }
        if (reimbursement_list.isEmpty()) {
            selectAll_reimbursment_checkBox.setEnabled(false);
        } else {
            selectAll_reimbursment_checkBox.setEnabled(true);
        }
        selectAll_reimbursment_checkBox.setChecked(isReimbursementAllChecked);

// Initialize adapters with the checkbox associated with each RecyclerView
        EarningListAdapter earningAdapter = new EarningListAdapter(earning_list, isChecked -> {
            // If "Select All" is unchecked, and an individual item is checked, check "Select All"
            if (!selectAll_earning_checkBox.isChecked() && isChecked) {
                selectAll_earning_checkBox.setChecked(true);
            }
            // If "Select All" is checked, and an individual item is unchecked, uncheck "Select All"
            else if (selectAll_earning_checkBox.isChecked() && !isChecked) {
                selectAll_earning_checkBox.setChecked(false);
            }
        });

        DeductionListAdapter deductionAdapter = new DeductionListAdapter(deduction_list, isChecked -> {
            // If "Select All" is unchecked, and an individual item is checked, check "Select All"
            if (!selectAll_deduction_checkBox.isChecked() && isChecked) {
                selectAll_deduction_checkBox.setChecked(true);
            }
            // If "Select All" is checked, and an individual item is unchecked, uncheck "Select All"
            else if (selectAll_deduction_checkBox.isChecked() && !isChecked) {
                selectAll_deduction_checkBox.setChecked(false);
            }
        });

        ReimbursementAdapter reimbursementAdapter = new ReimbursementAdapter(reimbursement_list, isChecked -> {
            // If "Select All" is unchecked, and an individual item is checked, check "Select All"
            if (!selectAll_reimbursment_checkBox.isChecked() && isChecked) {
                selectAll_reimbursment_checkBox.setChecked(true);
            }
            // If "Select All" is checked, and an individual item is unchecked, uncheck "Select All"
            else if (selectAll_reimbursment_checkBox.isChecked() && !isChecked) {
                selectAll_reimbursment_checkBox.setChecked(false);
            }
        });

// Set listeners for each checkbox
        selectAll_earning_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            earningAdapter.selectAllItems(isChecked);
        });
        selectAll_deduction_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            deductionAdapter.selectAllItems(isChecked);
        });
        selectAll_reimbursment_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reimbursementAdapter.selectAllItems(isChecked);
        });

// Set the adapters to their respective RecyclerViews
        component_earning_recyclerview.setAdapter(earningAdapter);
        component_deduction_recyclerview.setAdapter(deductionAdapter);
        component_reimbursement_recyclerview.setAdapter(reimbursementAdapter);

        // One search box filters all three lists with the same text, on submit and on each
        // keystroke. While the text is non-blank the select-all boxes are disabled; they are
        // enabled again once it is empty or only whitespace. Returning false keeps the view's
        // default handling.
        SearchView searchView = dialogView.findViewById(R.id.component_searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                handleSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                handleSearch(newText);
                return false;
            }

            private void handleSearch(String query) {
                // Check if the query is empty
                boolean isSearchEmpty = query.trim().isEmpty();

                // Update checkbox enabled state based on the query being empty or not
                selectAll_earning_checkBox.setEnabled(isSearchEmpty);
                selectAll_deduction_checkBox.setEnabled(isSearchEmpty);
                selectAll_reimbursment_checkBox.setEnabled(isSearchEmpty);

                // Apply the filter to all adapters
                earningAdapter.getFilter().filter(query);
                deductionAdapter.getFilter().filter(query);
                reimbursementAdapter.getFilter().filter(query);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Components")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Shows the filter dialog's chip list only when at least one value is picked, and returns that
     * state. selecteddialogAttributeValueLayout must already have been set by filterAddDialog.
     */
    private boolean isSelectedAttributeLayoutVisible() {
        if (selectedAttributeValues.isEmpty()) {
            selecteddialogAttributeValueLayout.setVisibility(View.GONE);
            return false;
        } else {
            selecteddialogAttributeValueLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Lets the user build one filter from an attribute, an = or <> operator, an AND/OR condition,
     * and either picked values or a date. Choosing an attribute resets the picks and starts
     * loading its values. "Add" stores a FilterModel in filterModelslist and rebuilds the table.
     * isEdit is cleared first so value replies reach the add-filter adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void filterAddDialog(Context context) {
        isEdit = false;

        View view = LayoutInflater.from(context).inflate(R.layout.variable_input_filter, null);

        // Picked values show as chips, so this list uses a Flexbox layout that wraps onto new
        // lines. Nested scrolling is off so the list sizes itself inside the dialog.
        selecteddialogAttributeValueLayout = view.findViewById(R.id.selectedattributeRecyclerView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        selecteddialogAttributeValueLayout.setLayoutManager(layoutManager);
        selecteddialogAttributeValueLayout.setNestedScrollingEnabled(false);

        txt_add_attributevalue = view.findViewById(R.id.txt_add_attributevalue);

        DatePickerButton vi_value_dateformat = view.findViewById(R.id.vi_value_dateformat);

        Spinner attributeSpinner = view.findViewById(R.id.attributeSpinner);
        Spinner symbolSpinner = view.findViewById(R.id.symbolSpinner);
        Spinner conditionSpinner = view.findViewById(R.id.conditionSpinner);
        Switch filterSwitch = (Switch) view.findViewById(R.id.filter_switch);
        filterSwitch.setVisibility(View.GONE);


        // Set up the adapter
        ArrayAdapter<String> attributeAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, attributeNameModelListTxt);
        attributeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attributeSpinner.setAdapter(attributeAdapter);
        // Set listener for the spinner
        attributeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saves the chosen attribute's position, id, type and name in fields that the Add
                // button and the value sheet read later. It then clears earlier picks and loaded
                // values, so values from another attribute are never mixed in.
                Spinnerindex = position;

                attributeID = attributeNameModelList.get(position).id;

                AttributeType = attributeNameModelList.get(position).type;

                String selectedattributeName = attributeNameModelList.get(position).getText();
                VaraiableInputFragment.this.selectedattributeName = selectedattributeName;

                selectedattributeId = attributeNameModelList.get(position).getId();

                selectedAttributeValues.clear();
                attributeValuesModelList.clear();
                attributeValueAdapter.updateList(new ArrayList<>());


                // A "D" attribute is entered with the date picker; every other type uses the text
                // that opens the value sheet.
                boolean isDateType = AttributeType.equals("D");
                if (isDateType) {
                    vi_value_dateformat.setVisibility(View.VISIBLE);
                    txt_add_attributevalue.setVisibility(View.GONE);
                } else {
                    vi_value_dateformat.setVisibility(View.GONE);
                    txt_add_attributevalue.setVisibility(View.VISIBLE);
                }

                // Starts loading values by type, always from page 1. "T" runs an associate search
                // with an empty query. "DD" requests the attribute's values using its id with
                // every space removed, so "Grade Level" would become "GradeLevel". "PG" requests
                // the pay group list, and "D" or any other type fetches nothing. Replies reach
                // attributeValueAdapter because isEdit is false.
                switch (AttributeType) {
                    case "T":

                        attributeValueAdapter.updateList(new ArrayList<>());
                        attributeValuesModelList.clear();
                        page = 1;
                        handleEmployeeSelect(context, attributeID, "");
                        break;
                    case "DD":
                        String attrId = attributeIdList.get(position).trim().replace(" ", "");

                        page = 1;
                        Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=" + page + "&name=" + attrId, true, TAG);
                        break;
                    case "PG":
                        Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/AttributeFilter/PayGroupSelect2?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3", true, TAG);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

// Options for symbol spinner
        ArrayList<String> symbolArray = new ArrayList<>();
        symbolArray.add("=");
        symbolArray.add("<>");
        // Set up the adapter for symbolSpinner
        ArrayAdapter<String> symbolAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, symbolArray);
        symbolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolSpinner.setAdapter(symbolAdapter);

// Options for condition spinner
        ArrayList<String> conditionArray = new ArrayList<>();
        conditionArray.add("AND");
        conditionArray.add("OR");
        // Set up the adapter for conditionSpinner
        ArrayAdapter<String> conditionAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, conditionArray);
        conditionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The condition list gets its adapter only when the table already holds rows, because the
        // first filter has nothing to join with; addRow also blanks the condition cell of the
        // first data row. Without an adapter no item is selected, so this dialog does not set
        // selectedCondition.
        if (rowCount != 0)
            conditionSpinner.setAdapter(conditionAdapter); // Attach the adapter to the spinner
        // Set listener for the spinner
        conditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCondition = conditionArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Set listener for the spinner
        symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSymbol = symbolArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_add_attributevalue.setOnClickListener(v -> {
            showAttributeValuesBottomSheet(context);
        });


        // "Add" gets a null listener here and a real one once the dialog is shown. A click on a
        // builder-set button always closes the dialog, whereas a listener set directly on the
        // button lets the dialog stay open when validation fails.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Filter")
                .setView(view)
                .setCancelable(false)

                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Add", null);

        // Now create the dialog (do not show it yet)
        AlertDialog dialog = builder.create();

// Once the dialog is shown, set the positive button click listener
        dialog.setOnShowListener(dialogInterface -> {
            // Get the button that was created by setPositiveButton
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            // Set your custom onClickListener to this button
            positiveButton.setOnClickListener(v -> {
                // Non-date filters need at least one picked value. The lists are copied into new
                // ArrayLists because the fragment-level lists are cleared and reused the next time
                // an attribute is chosen; without the copies the stored filter would lose its
                // values.
                if (!AttributeType.equals("D")) {
                    if (!selectedAttributeValues.isEmpty()) {
                        dialog.dismiss();
                        FilterModel filterModel = new FilterModel();
                        filterModel.setCondition(selectedCondition);
                        filterModel.setName(selectedattributeName);
                        filterModel.setSymbol(selectedSymbol);
                        filterModel.setId(selectedattributeId);
                        filterModel.setAttributeType(AttributeType);
                        filterModel.setAttributeId(attributeID);
                        filterModel.setAttributeIndex(Spinnerindex);

                        filterModel.setAttributeValuesModelList(new ArrayList<>(attributeValuesModelList));
                        filterModel.setSelectedAttributeValues(new ArrayList<>(selectedAttributeValues));

                        filterModelslist.add(filterModel);
                        refreshTable();
                    } else {
                        Toast.makeText(context, "Please add value", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle date type
                    if (vi_value_dateformat.getDate() != null && !vi_value_dateformat.getDate().toString().isEmpty()) {
                        // The date is formatted with Common.dateTostring and stored both as the
                        // value sent to the server and as the table text; showDateBottomSheet
                        // parses it back with the matching helper.
                        selectedattributeValue = Common.dateTostring(vi_value_dateformat.getDate());

                        FilterModel filterModel = new FilterModel();
                        filterModel.setCondition(selectedCondition);
                        filterModel.setName(selectedattributeName);
                        filterModel.setSymbol(selectedSymbol);
                        filterModel.setId(selectedattributeId);
                        filterModel.setValue(selectedattributeValue);
                        filterModel.setAttributeType(AttributeType);
                        filterModel.setAttributeId(attributeID);
                        filterModel.setAttributeIndex(Spinnerindex);
                        filterModel.setValueforTable(selectedattributeValue);


                        filterModelslist.add(filterModel);

                        dialog.dismiss();
                        refreshTable();
                    } else {
                        Toast.makeText(context, "Select date", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

// Finally, show the dialog
        dialog.show();

    }

    /**
     * Rebuilds the table from filterModelslist. Rows are removed from the last index down to 1, so
     * the header at index 0 stays and the indexes of rows still to remove don't shift. Non-date
     * filters with no picked values are dropped from the list itself. For the others the display
     * text and value are recomputed from the picks: "T" values show as name(code) and the rest as
     * the name alone. The value is the IDs joined by commas, so picks with IDs 7 and 12 give
     * "7,12".
     */
    private void refreshTable() {
        // Remove all rows except for the header
        for (int j = tableLayout.getChildCount() - 1; j > 0; j--) {
            tableLayout.removeViewAt(j);
        }

        // Iterate over the filterModelslist to repopulate the table rows
        for (int i = 0; i < filterModelslist.size(); i++) {
            FilterModel filterModel = filterModelslist.get(i);
            Log.d("refreshTable", "attributeType: " + filterModel.attributeType);
            if (!filterModel.attributeType.equals("D")) {

                // Remove item from the list if selectedAttributeValues is empty
                if (filterModel.selectedAttributeValues.isEmpty()) {
                    // Stepping i back after the removal keeps the next filter from being skipped.
                    // With three filters and an empty middle one, i is 1 when it is removed, drops
                    // to 0, and the loop raises it to 1, which now holds the former third filter.
                    filterModelslist.remove(i);
                    i--; // Adjust the index after removing an item
                    continue;
                } else {
                    StringBuilder values = new StringBuilder();
                    StringBuilder valuesfortable = new StringBuilder();

                    // Concatenate selected attribute values
                    for (attributeValuesModel selectedValue : filterModel.selectedAttributeValues) {
                        if (filterModel.attributeType.equals("T")) {
                            valuesfortable.append(selectedValue.getName())
                                    .append("(")
                                    .append(selectedValue.getCode())
                                    .append(") \n\n");
                        } else {
                            valuesfortable.append(selectedValue.getName()).append("\n\n");

                        }

                        if (values.length() > 0) {
                            values.append(","); // Use a comma as the separator
                        }
                        values.append(selectedValue.getID());
                    }

                    filterModel.setValueforTable(valuesfortable.toString());
                    filterModel.setValue(values.toString());

                }
            }
            // Add the row based on the updated filterModel
            addRow(
                    filterModel.getCondition(),
                    filterModel.getName(),
                    filterModel.getSymbol(),
                    filterModel.getValueforTable(),
                    filterModel.attributeType,
                    filterModel.attributeId,
                    filterModel.getAttributeIndex(),
                    i // Pass the current row index
            );
        }
    }

    /**
     * Appends one table row with condition, name, operator, value text and a delete button.
     * rowCount is read before the row is added, so it is 1 for the first data row (only the header
     * exists) and that row's condition cell is left blank. Cell widths are fixed pixel values. The
     * click handlers work out the row's index from its position in the table at click time, so
     * they stay correct after rows above are deleted.
     */
    private void addRow(String condition, String attributeName, String symbol, String attributeValue, String type, String attributeId, int attributeIndex, int rowIndex) {
        rowCount = tableLayout.getChildCount(); // Update rowCount to track existing rows

        int height = TableRow.LayoutParams.WRAP_CONTENT;
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
        ));
        row.setBackgroundResource(R.drawable.table_cell_border);

        TextView tvCond = new TextView(getContext());
        tvCond.setText(rowCount == 1 ? "" : condition);
        tvCond.setPadding(2, 8, 2, 8);
        tvCond.setLayoutParams(new TableRow.LayoutParams(80, height));
        tvCond.setGravity(Gravity.CENTER); // Center the text
        tvCond.setTextColor(0xFF000000); // Black color
        row.addView(tvCond);

        TextView tvName = new TextView(getContext());
        tvName.setText(attributeName);
        tvName.setPadding(2, 8, 2, 8);
        tvName.setLayoutParams(new TableRow.LayoutParams(120, height));
        tvName.setGravity(Gravity.CENTER); // Center the text
        tvName.setTextColor(0xFF000000); // Black color
        row.addView(tvName);

        TextView tvSymbol = new TextView(getContext());
        tvSymbol.setText(symbol);
        tvSymbol.setPadding(2, 8, 2, 8);
        tvSymbol.setLayoutParams(new TableRow.LayoutParams(70, height));
        tvSymbol.setGravity(Gravity.CENTER); // Center the text
        tvSymbol.setTextColor(0xFF000000); // Black color
        row.addView(tvSymbol);

        TextView tvValue = new TextView(getContext());
        tvValue.setText(attributeValue);
        tvValue.setPadding(2, 8, 2, 8);
        tvValue.setLayoutParams(new TableRow.LayoutParams(120, height));
        tvValue.setGravity(Gravity.CENTER); // Center the text
        tvValue.setTextColor(0xFF000000); // Black color
        tvValue.setOnClickListener(v -> {
            // The index is the table position minus one for the header: the row at table index 3
            // edits filterModelslist element 2.
            int clickedRowIndex = tableLayout.indexOfChild((View) v.getParent()) - 1; // Adjust for header row
            isEdit = true;
            Index = clickedRowIndex;
            // Check if clickedRowIndex is within the bounds of the list
            if (clickedRowIndex >= 0 && clickedRowIndex < filterModelslist.size()) {
                // Before the edit sheet opens, values for the row's attribute are requested from
                // page 1, and isEdit was set just above so replies go to attributeValueAdapter1.
                // For "DD" the attribute index stored with the filter finds the id in
                // attributeIdList. A date row fetches nothing and opens the date sheet instead.
                switch (type) {
                    case "T":
                        attributeValueAdapter.updateList(new ArrayList<>());
                        attributeValuesModelList.clear();
                        page = 1;
                        handleEmployeeSelect(getContext(), attributeId, "");
                        break;
                    case "DD":
                        String id = attributeIdList.get(attributeIndex).trim().replace(" ", "");

                        attributeValuesModelList.clear();
                        page = 1;
                        Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=" + page + "&name=" + id, true, TAG);
                        break;
                    case "PG":
                        attributeValuesModelList.clear();
                        Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/AttributeFilter/PayGroupSelect2?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3", true, TAG);
                        break;
                }
                if (type.equals("D")) {
                    showDateBottomSheet(getContext(), clickedRowIndex);
                } else {
                    showEditingBottomSheet(getContext(), clickedRowIndex);
                }
            } else {
                Toast.makeText(getContext(), "Error: Invalid position", Toast.LENGTH_SHORT).show();
            }
        });
        row.addView(tvValue);

        ImageButton btnDelete = new ImageButton(getContext());
        btnDelete.setImageResource(R.drawable.ic_delete_red);
        btnDelete.setBackgroundColor(Color.TRANSPARENT);
        btnDelete.setPadding(1, 8, 10, 8);
        btnDelete.setLayoutParams(new TableRow.LayoutParams(70, height));
        // Set onClick listener to handle the delete action
        btnDelete.setOnClickListener(v -> {
            int clickedRowIndex = tableLayout.indexOfChild((View) v.getParent()) - 1; // Adjust for header row
            // Check if clickedRowIndex is within the bounds of the list
            if (clickedRowIndex >= 0 && clickedRowIndex < filterModelslist.size()) {

                // Remove the item from the list
                filterModelslist.remove(clickedRowIndex);

                // Refresh the table to reflect the changes
                refreshTable();
            } else {
                Toast.makeText(getContext(), "Error: Invalid position", Toast.LENGTH_SHORT).show();
            }
        });
        row.addView(btnDelete);


        // Add the row to the table
        tableLayout.addView(row);
    }


    @SuppressLint("NotifyDataSetChanged")
    private void showDateBottomSheet(Context context, int rowCount) {
        Log.d("showDateBottomSheet", "rowCount: " + rowCount); // Debug statement

        // Ensure rowCount is within bounds
        if (rowCount >= 0 && rowCount < filterModelslist.size()) {
            // Retrieve the FilterModel for the current row
            FilterModel filterModel = filterModelslist.get(rowCount);

            // Create a BottomSheetDialog
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

            // Inflate the custom layout for the date value
            View view = LayoutInflater.from(context).inflate(R.layout.date_layout, null);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);

            view.setBackgroundResource(R.drawable.rounded_top);

            DatePickerButton vi_value_dateformat = view.findViewById(R.id.vi_value_dateformat);
            Date date = Common.stringToDate(filterModel.getValue());
            if (date != null) {
                vi_value_dateformat.setDate(date);
            } else {
                // Handle the case where the string could not be parsed into a valid Date object
                Log.e("Error", "Invalid date format: " + filterModel.getValue());

            }


            // The inflated root has no parent, so its layout params may be null. In that case new
            // params are made with full width and a 200dp height; otherwise only the height is
            // changed. At density 3.0 that height is 600 px.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        convertDpToPx(context, 200)
                );
            } else {
                layoutParams.height = convertDpToPx(context, 200);
            }
            view.setLayoutParams(layoutParams);

            // Set up the close button
            TextView closeButton = view.findViewById(R.id.closeButton);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When closing the dialog, store the picked date in the filter
                    bottomSheetDialog.dismiss();
                    // Uses the same formatting helper as the add dialog, so the next opening of
                    // this sheet can parse the stored value back into a Date.
                    filterModel.setValue(Common.dateTostring(vi_value_dateformat.getDate()));
                    filterModel.setValueforTable(Common.dateTostring(vi_value_dateformat.getDate()));
                    refreshTable();

                }
            });
            bottomSheetDialog.show();
        } else {
            Log.e("Error", "Invalid rowCount: " + rowCount);
        }
    }


    private boolean isEditingValueAlreadySelected(attributeValuesModel selectedAttribute, List<attributeValuesModel> selectedAttributeValues) {
        for (attributeValuesModel attribute : selectedAttributeValues) {
            if (attribute.getID().equals(selectedAttribute.getID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Edits the picked values of an existing non-date filter in place. The chips are bound to
     * filterModel.selectedAttributeValues itself, so additions and chip removals change the stored
     * filter directly, and closing only rebuilds the table. The value list uses
     * attributeValueAdapter1 over the shared attributeValuesModelList, which the reply handlers
     * fill while isEdit is true. The index is not checked here; the caller checks it before
     * calling.
     */
    private void showEditingBottomSheet(Context context, int rowCount) {


        Log.d("", "rowCount " + rowCount);

        FilterModel filterModel = filterModelslist.get(rowCount);

        Log.d("", "" + filterModel.getName());
        Log.d("", "" + filterModel.getSelectedAttributeValues().size());


        // Create a BottomSheetDialog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        // Inflate the custom layout for the attribute values
        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_attributevalues, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);

        view.setBackgroundResource(R.drawable.rounded_top);

        // The height is set to 500dp only when params already exist. At density 2.625 that is
        // (int) 1312.5, which gives 1312 px.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, 500); // Set your desired height in dp
            view.setLayoutParams(layoutParams);
        }
        // Initialize SearchView and RecyclerView
        SearchView searchView = view.findViewById(R.id.searchView);
        searchView.setQuery("", false); // Clear the query text when creating

        // An associate filter whose stored value list is empty starts a fresh page-1 search for
        // its attribute.
        if (filterModel.attributeType.equals("T")) {
            if (filterModel.attributeValuesModelList.size() == 0) {
                page = 1;
                handleEmployeeSelect(context, filterModel.attributeId, "");
            }
        }
        eabs_closeButton = view.findViewById(R.id.closeButton);
        // Initialize RecyclerView for displaying filter values
        RecyclerView attributeValuesRecyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView attributeValuesTable = view.findViewById(R.id.selectedattributeRecyclerView);
        attributeValuesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        attributeValuesRecyclerView.setNestedScrollingEnabled(true); // Important for scroll event

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        attributeValuesTable.setLayoutManager(layoutManager);
        attributeValuesTable.setNestedScrollingEnabled(false);

        if (selectedAttributeValues.isEmpty()) {
            eabs_closeButton.setText("Close");
        } else {
            eabs_closeButton.setText("Done");

        }

        selectedAttributeAdapter = new selectedAttributeAdapter(filterModel.selectedAttributeValues, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                if (selectedAttributeValues.isEmpty()) {
                    eabs_closeButton.setText("Close");
                } else {
                    eabs_closeButton.setText("Done");

                }

                selectedAttributeAdapter.notifyDataSetChanged();

            }
        });

        // Set the adapter to the RecyclerView
        attributeValuesTable.setAdapter(selectedAttributeAdapter);

        // Tapping a value adds it to this filter's own picks unless one with the same ID is
        // already there, then scrolls the chip list to the new last chip.
        attributeValueAdapter1 = new AttributeValueAdapter(attributeValuesModelList, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel selectedAttribute) {
                try {

                    if (isEditingValueAlreadySelected(selectedAttribute, filterModel.selectedAttributeValues)) {
                        Toast.makeText(context, "Value already selected", Toast.LENGTH_SHORT).show();
                    } else {
                        filterModel.selectedAttributeValues.add(selectedAttribute);

                        selectedAttributeAdapter.notifyDataSetChanged();
                        attributeValuesTable.scrollToPosition(filterModel.selectedAttributeValues.size() - 1);

                    }

                } catch (Exception e) {
                    CrystalLog.e(TAG, "An error occurred while selecting an associate: " + e.getMessage());
                }
            }
        });
        attributeValuesRecyclerView.setAdapter(attributeValueAdapter1);


        eabs_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                refreshTable();
            }
        });

// Set the scroll listener for the attributeValuesRecyclerView
        attributeValuesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {  // Check if scrolling down
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (filterModel.attributeType.equals("T") || filterModel.attributeType.equals("DD")) {
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == attributeValuesModelList.size() - 1) {
                            // Load more data
                            page++;
                            if (filterModel.attributeType.equals("T"))
                                handleEmployeeSelect(context, filterModel.attributeId, "");
                            else
                                Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=" + page + "&name=" + filterModel.attributeId, true, TAG);

                        }
                    } else {
                        page = 1;
                    }

                }
            }
        });

// Set the query text listener for the SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (filterModel.attributeType.equals("T")) {


                    attributeValueAdapter1.updateList(new ArrayList<>());
                    filterModel.attributeValuesModelList.clear();

                    page = 1;
                    handleEmployeeSelect(context, filterModel.attributeId, newText);
                } else
                    attributeValueAdapter1.filter(newText);

                return false;
            }
        });
        bottomSheetDialog.show();
    }


    /**
     * Builds the associate search request from the shared page counter, and handleEmployeeSelect2
     * parses the reply. Each parameter is URL-encoded as UTF-8, so the comma-joined field list
     * goes out with %2C separators and a search of "ann lee" becomes "ann+lee". attributeId is
     * sent as valueField. If encoding fails, the error is logged and no request is sent.
     */
    private void handleEmployeeSelect(Context context, String attributeId, String search) {
        String[] apiPathSegments = {"/Home/EmployeeSelect2?"};
        String apiPath = apiPathSegments[0];

        List<String> fieldsList = Arrays.asList("AssociateId", "AssociateCode", "AssociateName", "Photo", "Designation",
                "Department", "Location", "TermStatus", "SeparationDate");
        try {
            String fields = String.join(",", fieldsList);

            String encodedSearch = URLEncoder.encode(search, "UTF-8");
            String encodedFields = URLEncoder.encode(fields, "UTF-8");
            String encodedAttributeId = URLEncoder.encode(attributeId, "UTF-8");
            String encodedTermStatus = URLEncoder.encode("L", "UTF-8");
            String encodedModuleId = URLEncoder.encode("e2170d13-daf5-4714-9c7f-fb588c41e0c3", "UTF-8");

            // String.format fills page as an integer and the rest as already encoded text; apiPath
            // can be joined into the format string because it contains no % sign. With page 2 and
            // an empty search the path begins
            // /Home/EmployeeSelect2?page=2&q=&fields=AssociateId%2CAssociateCode and continues
            // with the remaining parameters.
            String fullApiPath = String.format(apiPath + "page=%d&q=%s&fields=%s&valueField=%s&termStatus=%s&moduleId=%s",
                    page, encodedSearch, encodedFields, encodedAttributeId, encodedTermStatus, encodedModuleId);

            Common.CustomizeGetConnectionDirectDataFrag(this, fullApiPath, true, TAG);

        } catch (Exception e) {
            CrystalLog.e(TAG, "Error on get data of  EmployeeSelect2" + ": " + e.getMessage());
        }
    }

    // Helper method to convert DP to Pixels
    private int convertDpToPx(Context context, int dp) {
        // Multiplies by the display density and truncates: 200dp at density 2.75 gives 550 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showAttributeValuesBottomSheet(Context context) {


        // Create a BottomSheetDialog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        // Inflate the custom layout for the attribute values
        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_attributevalues, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        view.setBackgroundResource(R.drawable.rounded_top);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, 500); // Set your desired height in dp
            view.setLayoutParams(layoutParams);
        }

        // Initialize SearchView and RecyclerView
        SearchView searchView = view.findViewById(R.id.searchView);
        searchView.setQuery("", false); // Clear the query text when creating

        // The same adapter instance outlives earlier sheets, so it is reset and redrawn each time
        // a new sheet binds it.
        attributeValueAdapter.resetData(); // Call the reset method

        attributeValueAdapter.notifyDataSetChanged();
        if (AttributeType.equals("T")) {
            if (attributeValuesModelList.size() == 0) {
                page = 1;
                handleEmployeeSelect(context, attributeID, "");
            }
        }

        abs_closeButton = view.findViewById(R.id.closeButton);

        // Initialize RecyclerView for displaying filter values
        RecyclerView attributeValuesRecyclerView = view.findViewById(R.id.recyclerView);
        selectedAttributeValueLayout = view.findViewById(R.id.selectedattributeRecyclerView);
        attributeValuesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        attributeValuesRecyclerView.setAdapter(attributeValueAdapter);
        attributeValuesRecyclerView.setNestedScrollingEnabled(true); // Important for scroll event

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        selectedAttributeValueLayout.setLayoutManager(layoutManager);
        selectedAttributeValueLayout.setNestedScrollingEnabled(false);

        showSelectedAttributeValues(false);
        // Closing dismisses the sheet, updates the visibility of the filter dialog's chip list,
        // and binds the current picks to that list as well.
        abs_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottomSheetDialog.dismiss();
                isSelectedAttributeLayoutVisible();
                showSelectedAttributeValues(true);

            }

        });


// Set the scroll listener for the attributeValuesRecyclerView
        attributeValuesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same paging rule as the edit sheet, but driven by the fragment's current
                // attribute fields instead of a stored filter.
                if (dy > 0) {  // Check if scrolling down
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (AttributeType.equals("T") || AttributeType.equals("DD")) {
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == attributeValuesModelList.size() - 1) {
                            // Load more data
                            page++;
                            if (AttributeType.equals("T"))
                                handleEmployeeSelect(context, attributeID, "");
                            else
                                Common.CustomizeGetConnectionDirectDataFrag(VaraiableInputFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=" + page + "&name=" + attributeID, true, TAG);

                        }
                    } else {
                        page = 1;
                    }

                }
            }
        });

// Set the query text listener for the SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Associates are searched on the server from page 1 on each keystroke; other types
                // are filtered locally by the adapter.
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

        // Show the BottomSheetDialog
        bottomSheetDialog.show();
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void processFinish(String url, int statusCode, String response, String method) {
        Log.d(TAG, "methodName :" + url + ",  content :" + method);
        try {
            if (url.contains("/Modules/CoreHR/VariableInput/GetComponentForPaygroup?")) {
                handleGetComponentForPaygroup(response);
            } else if (url.contains("/AttributeFilter/GetAttributeValue?")) {
                handleGetAttributeValue(response);
            } else if (url.contains("/AttributeFilter/PayGroupSelect2?")) {
                handlePayGroupSelect2(response);
            } else if (url.contains("/Home/EmployeeSelect2?")) {
                handleEmployeeSelect2(response);
            } else if (url.contains("/Modules/CoreHR/VariableInput/GetVariableInputAttributeData?")) {
                handleGetVariableInputData(response);
            } else if (url.contains("/Modules/CoreHR/VariableInput/SaveFilterComponent?")) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // Check if the response contains an error or a success message
                    String message;
                    // A "msg" key takes precedence over "error"; with neither key, a fixed text is
                    // shown.
                    if (jsonResponse.has("msg")) {
                        // If there's a success message
                        message = jsonResponse.getString("msg");
                    } else if (jsonResponse.has("error")) {
                        // If there's an error message
                        message = jsonResponse.getString("error");
                    } else {
                        // Default message if the response is in an unexpected format
                        message = "Unexpected response received.";
                    }

                    // Show the appropriate message inside a dialog
                    Common.showMessageDialog(getContext(), "", message);

                } catch (JSONException e) {
                    // Handle JSON parsing errors
                    CrystalLog.e(TAG, "Failed to process response." + e.getMessage());
                    Common.showMessageDialog(getContext(), "", "Failed to process response.");
                }

            }
        } catch (Exception e) {

            CrystalLog.e(TAG, "Error in method: " + url + " | Error: " + e.getMessage(), e);

        }
    }

    /**
     * A reply with an "error" key is shown in a dialog and the lists stay as they were. Otherwise,
     * when "data" is an array, the three lists are cleared and refilled. ElementType "E" goes to
     * earnings, "D" to deductions, and anything else, including a missing type, to reimbursements.
     * The opt getters read missing numbers as 0 and missing flags as false, and isdefault sets
     * both the default and the selected flag.
     */
    private void handleGetComponentForPaygroup(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("error")) {
                String errorMessage = "Error: " + jsonResponse.getString("error");
                Common.showMessageDialog(getContext(), "", errorMessage);
            } else {
                JSONArray dataArray = jsonResponse.optJSONArray("data");
                if (dataArray != null) {
                    // Clear the old data before populating
                    earning_list.clear();
                    deduction_list.clear();
                    reimbursement_list.clear();

                    // Parse each JSON object and add to respective lists
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        componentsModel model = new componentsModel();

                        // Map the JSON object fields to the componentsModel fields
                        model.setElementExistID(jsonObject.optInt("ElementExistID"));
                        model.setElementShortName(jsonObject.optString("ElementShortName"));
                        model.setElementType(jsonObject.optString("ElementType"));
                        model.setElementLongName(jsonObject.optString("ElementLongName"));
                        model.setOrderno(jsonObject.optInt("Orderno"));
                        model.setUserorder(jsonObject.optInt("Userorder"));
                        model.setIsdefault(jsonObject.optBoolean("isdefault"));
                        model.setIndex(jsonObject.optInt("index"));
                        model.setSelected((jsonObject.optBoolean("isdefault")));
                        // Add the model to the appropriate list based on the ElementType
                        switch (jsonObject.optString("ElementType")) {
                            case "E":
                                earning_list.add(model);
                                break;
                            case "D":
                                deduction_list.add(model);
                                break;
                            default:
                                reimbursement_list.add(model);
                                break;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            CrystalLog.e(TAG, "JSON parsing error: " + e.getMessage());
        }
    }


    /**
     * Parses a bare JSON array of objects with id and text. attributeValuesModelList is cleared
     * and then holds only this reply's items, while the same items are appended to the active
     * adapter through addItems. A missing id or text throws before addItems, so the adapter gets
     * nothing from that reply and the error is logged.
     */
    private void handleGetAttributeValue(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);

            // Clear the previous data in the adapter
            attributeValuesModelList.clear();

            // List to collect the newly added items
            List<attributeValuesModel> newItems = new ArrayList<>();

            // Iterate through the jsonArray and create model objects
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                attributeValuesModel model = new attributeValuesModel();
                model.setID(jsonObject.getString("id"));
                model.setName(jsonObject.getString("text"));
                // Add the model to the attributeValuesModelList
                attributeValuesModelList.add(model);
                newItems.add(model); // Add to newItems for appending
            }
            // isEdit chooses the adapter: the edit sheet's attributeValueAdapter1 after a table
            // click, otherwise the add-filter sheet's adapter.
            if (isEdit) {
                attributeValueAdapter1.addItems(newItems);
            } else {
                attributeValueAdapter.addItems(newItems);
            }

        } catch (JSONException e) {
            CrystalLog.e(TAG, "JSON parsing error: " + e.getMessage());
        }
    }

    /**
     * Same flow for pay groups, parsed by Gson into maps of strings. Codes are hidden and no entry
     * starts selected. Any exception, such as a reply that is not a list, is caught and logged.
     */
    private void handlePayGroupSelect2(String response) {
        try {
            Type listType = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> jsonArray = new Gson().fromJson(response, listType);

            // Clear the previous data in the adapter
            attributeValuesModelList.clear();

            // List to collect the newly added items
            List<attributeValuesModel> newItems = new ArrayList<>();

            // Iterate through the jsonArray and create model objects
            for (Map<String, String> item : jsonArray) {
                attributeValuesModel model = new attributeValuesModel();
                model.setID(item.get("id"));  // Set ID from 'id' field
                model.setName(item.get("text"));  // Set Name from 'text' field
                model.setCodeVisible(false);
                model.setSelected(false);

                // Add the model to the attributeValuesModelList
                attributeValuesModelList.add(model);
                newItems.add(model); // Add to newItems for appending
            }

            // Notify the adapter about the new data
            if (isEdit) {
                attributeValueAdapter1.addItems(newItems);
            } else {
                attributeValueAdapter.addItems(newItems);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "JSON parsing error: " + e.getMessage());
        }
    }

    /**
     * Reads associates into models with code and content shown. Gson reads the values as Objects,
     * so the text fields are cast to String and id is turned into text with toString; a missing id
     * throws, so the adapter gets nothing from that reply and the error is logged.
     */
    private void handleEmployeeSelect2(String response) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            List<Map<String, Object>> aList = gson.fromJson(response, listType);

            // Clear the previous data in the adapter
            attributeValuesModelList.clear();

            // Prepare a new list to add items before updating the adapter
            List<attributeValuesModel> newItems = new ArrayList<>();

            // Iterate through the jsonArray and create model objects
            for (Map<String, Object> item : aList) {
                attributeValuesModel model = new attributeValuesModel();
                model.setCode((String) item.get("AssociateCode"));
                model.setDepartment((String) item.get("Department"));
                model.setDesignation((String) item.get("Designation"));
                model.setID(item.get("id").toString());
                model.setName((String) item.get("AssociateName"));
                model.setTermStatus((String) item.get("TermStatus"));
                model.setCodeVisible(true);
                model.setContentVisible(true);

                // Add the model to the list
                attributeValuesModelList.add(model);
                newItems.add(model); // Also add to the new items list
            }


            // Notify the adapter about the new data
            if (isEdit) {
                attributeValueAdapter1.addItems(newItems);
            } else {
                attributeValueAdapter.addItems(newItems);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "JSON parsing error: " + e.getMessage());
        }
    }


    /**
     * A reply with an "error" key is shown in a dialog. Otherwise the month and year spinners are
     * filled with the current month and year preselected by text, and the pay group spinner is
     * filled as well. The screen options are copied into fields, the switch caption and state are
     * set, and the three attribute lists are rebuilt in one order. Without a "data" object only
     * the pay-group-month lists are cleared.
     */
    private void handleGetVariableInputData(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("error")) {
                String errorMessage = "Error: " + jsonResponse.getString("error");
                Common.showMessageDialog(getContext(), "", errorMessage);
            } else {
                // Extract data from JSON response
                JSONObject dataObject = jsonResponse.optJSONObject("data");
                paygroupMonthTxtList.clear();
                paygroupMonthIdList.clear();


                if (dataObject != null) {
                    // Extract "Month" and "Year" fields
                    String currentMonth = dataObject.optString("Month");
                    String currentYear = dataObject.optString("Year");

                    // Parse JSON arrays for spinners and set data
                    parseAndSetSpinnerData("Months", dataObject.optJSONArray("Months"), monthSpinnerTxt, monthSpinnerId, monthSpinner, currentMonth);
                    parseAndSetSpinnerData("Years", dataObject.optJSONArray("Years"), yearTxt, yearsIds, YearSpinner, currentYear);
                    // Passing empty text normally matches no entry, so the pay group spinner stays
                    // on position 0 and its listener requests that group's components.
                    parseAndSetSpinnerData("", dataObject.optJSONArray("paygroups"), payGroupTxt, payGroupIds, paygroupSpinner, "");


                    //screen labels or values
                    AllowSelectAssociate = dataObject.optBoolean("AllowSelectAssociate");
                    AllowMasterComponent = dataObject.optBoolean("AllowMasterComponent");
                    AllowTerminationStatus = dataObject.optBoolean("AllowTerminationStatus");
                    AllowStoreDateAttributes = dataObject.optBoolean("AllowStoreDateAttributes");
                    AllowEarningDeductions = dataObject.optBoolean("AllowEarningDeductions");
                    AllowPaygroup = dataObject.optBoolean("AllowPaygroup");
                    AllowGroupBy = dataObject.optBoolean("AllowGroupBy");
                    Boolean ShowToAll = dataObject.optBoolean("ShowToAll");
                    String Filter = dataObject.optString("Filter");

                    HeaderFilterTitle = dataObject.optString("HeaderFilterTitle");
                    ShowHeaderFilterTitle = dataObject.optBoolean("ShowHeaderFilterTitle");
                    FormLabelSizeClass = dataObject.optString("FormLabelSizeClass");
                    FormInputDivSizeClass = dataObject.optString("FormInputDivSizeClass");
                    String ShowToAllCaption = dataObject.optString("ShowToAllCaption");
                    // Setting the switch fires its listener when the state changes, so the table
                    // and the add-filter button follow the server's ShowToAll value.
                    showAllSwitch.setText(ShowToAllCaption);
                    showAllSwitch.setChecked(dataObject.optBoolean("ShowToAll"));

                    attributeNames = dataObject.optJSONArray("AttributeNames");

                    attributeNameModelList.clear();
                    attributeNameModelListTxt.clear();
                    attributeIdList.clear();


                    // Each attribute adds one entry to each of the three lists, keeping their
                    // indexes aligned with the attribute spinner's positions. element is filled
                    // from the same "id" key as id.
                    for (int i = 0; i < attributeNames.length(); i++) {
                        JSONObject att_obj = attributeNames.getJSONObject(i);

                        attributeNameModel model = new attributeNameModel();

                        String text = att_obj.optString("text");
                        String id = att_obj.optString("id");
                        String type = att_obj.optString("type");
                        String prefix = att_obj.optString("prefix");
                        String element =att_obj.optString("id");

                        model.setId(id);
                        model.setText(text);
                        model.setType(type);
                        model.setPrefix(prefix);
                        model.setElement(element);
                        attributeNameModelList.add(model);


                        attributeNameModelListTxt.add(text);
                        attributeIdList.add(id);
                    }
                }
            }
        } catch (JSONException e) {
            CrystalLog.e(TAG, "JSON parsing error: " + e.getMessage());
        }
    }


    /**
     * Replaces the lists' contents and gives the spinner a new adapter over textList. Array
     * entries that are not objects are skipped in both lists, so texts and ids stay aligned, and a
     * null array leaves lists and spinner untouched. The selection is matched by display text:
     * with texts A, B, C and value B, index 1 is selected; with no match the spinner stays on its
     * first position.
     */
    private void parseAndSetSpinnerData(String key, JSONArray jsonArray, List<String> textList, List<String> idList, Spinner spinner, String setSelectedValue) {
        if (jsonArray != null) {
            // Clear the lists before adding new data
            textList.clear();
            idList.clear();

            // Loop through JSON array and populate lists
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    String text = obj.optString("text");
                    String id = obj.optString("id");

                    // Add text to text list and ID to ID list
                    textList.add(text);
                    idList.add(id);
                }
            }

            // Create an ArrayAdapter with the text list and set it to the spinner
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, textList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // Set the spinner selection based on the setSelectedValue
            if (setSelectedValue != null && textList.contains(setSelectedValue)) {
                int selectedIndex = textList.indexOf(setSelectedValue);
                spinner.setSelection(selectedIndex);
            }
        }
    }


    /**
     * From API 29 the export writes through MediaStore and needs no storage permission. Below
     * that, a missing permission starts the system prompt and returns false; the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;  // No permission needed for API 29+
        } else if (ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
            return false;
        }
        return true;
    }


    /**
     * Posts the export request and saves the spreadsheet reply into Downloads. The session entries
     * from LoginService are joined into one Cookie header, so entries a=1 and b=2 give "a=1; b=2".
     * The model carries the screen selections, options, filters and all components, and is wrapped
     * as {"model": ..., "Command": "D"}. OkHttp runs the call asynchronously, so its callbacks run
     * off the main thread and reach the UI through runOnUiThread, and only while the fragment
     * still has an activity.
     */
    private void downloadExcelFile() {

        LoginService loginService = LoginService.getInstance();
        String baseUrl = loginService.getBaseURL().replace(":443", "");
        String requestUrl = baseUrl + "/Modules/CoreHR/VariableInput/Entry?";

        Log.d("DownloadFile", "Request URL: " + requestUrl);

        String cookies = "";
        if (loginService.getSessionInfo() != null) {

            int index = 0;
            for (Map.Entry<String, String> entry : loginService.getSessionInfo().entrySet()) {
                if (index == 0) {
                    cookies = (entry.getKey() + "=" + entry.getValue());
                } else {
                    cookies += ("; " + entry.getKey() + "=" + entry.getValue());
                }
                index++;
            }
        }


        JSONObject jsonObject = new JSONObject();
        JsonObject postData = new JsonObject();

        try {
            // Manually add fields to the JSONObject
            jsonObject.put("paygroups", JSONObject.NULL);  // null value
            jsonObject.put("isApprovalEnabled", JSONObject.NULL);  // null value
            // Both ids go out as integers, and a missing pay group becomes 0. A non-numeric value,
            // or a year not yet chosen, throws NumberFormatException, which the catch below turns
            // into a toast and an early return.
            jsonObject.put("paygroupid", selectedPaygroupID != null ? Integer.parseInt(selectedPaygroupID) : 0);

            jsonObject.put("Months", JSONObject.NULL);
            jsonObject.put("Years", JSONObject.NULL);

            jsonObject.put("Month", selectedPayGroupMonth);
            jsonObject.put("Year", Integer.parseInt(selectedPayGroupYear));

            jsonObject.put("lstVariableElements", JSONObject.NULL);
            jsonObject.put("lstMastercomp", JSONObject.NULL);
            jsonObject.put("lstColumns", JSONObject.NULL);
            jsonObject.put("VariableInputResult", JSONObject.NULL);
            jsonObject.put("SelectedComponent", JSONObject.NULL);

            // Adding values from your UI
            jsonObject.put("ShowToAllCaption", showAllSwitch.getText().toString().trim());
            jsonObject.put("AllowOnly3DecimalPlaces", false);

            jsonObject.put("ShowToAll", showAllSwitch.isChecked());
            jsonObject.put("AllowSelectAssociate", AllowSelectAssociate);
            jsonObject.put("AllowMasterComponent", AllowMasterComponent);
            jsonObject.put("AllowTerminationStatus", AllowTerminationStatus);
            jsonObject.put("AllowStoreDateAttributes", AllowStoreDateAttributes);
            jsonObject.put("AllowEarningDeductions", AllowEarningDeductions);
            jsonObject.put("AllowPaygroup", AllowPaygroup);
            jsonObject.put("AllowGroupBy", AllowGroupBy);
            jsonObject.put("HeaderFilterTitle", HeaderFilterTitle);
            jsonObject.put("ShowHeaderFilterTitle", ShowHeaderFilterTitle);
            jsonObject.put("FormLabelSizeClass", FormLabelSizeClass);
            jsonObject.put("FormInputDivSizeClass", FormInputDivSizeClass);

            // Adding filters
            JSONArray filtersArray = new JSONArray();
            if (this.filterModelslist != null) {
                // Each filter becomes Condition (JSON null when unset), Name from the filter's id,
                // Operator from its symbol, and Value, which refreshTable set to comma-joined IDs
                // or which holds the date text.
                for (FilterModel filter : this.filterModelslist) {
                    JSONObject filterObject = new JSONObject();
                    filterObject.put("Condition", filter.getCondition() != null ? filter.getCondition() : JSONObject.NULL);
                    filterObject.put("Name", filter.getId());
                    filterObject.put("Operator", filter.getSymbol());
                    filterObject.put("Value", filter.getValue());
                    filtersArray.put(filterObject);
                }
            }
            jsonObject.put("Filters", filtersArray);

            // Adding SelectedComponent
            SelectedComponent.clear();
            SelectedComponent.addAll(earning_list);
            SelectedComponent.addAll(deduction_list);
            SelectedComponent.addAll(reimbursement_list);

            JSONArray selectedComponentArray = new JSONArray();
            // Unlike save, this sends every component, and its selected flag tells the server
            // which ones to include.
            for (componentsModel comp : SelectedComponent) {
                JSONObject selectedComponentObject = new JSONObject();
                selectedComponentObject.put("elementexistID", comp.getElementExistID());
                selectedComponentObject.put("selected", comp.getSelected());
                selectedComponentObject.put("OrderNo", comp.getUserorder());
                selectedComponentArray.put(selectedComponentObject);
            }
            jsonObject.put("SelectedComponent", selectedComponentArray);

            jsonObject.put("ModelPrefix", JSONObject.NULL);

            // Convert JSONObject to JsonObject for the request body
            Gson gson = new Gson();
            // The org.json model is converted to Gson's JsonObject through its text, so it can be
            // nested inside the Gson request body.
            JsonObject modelJsonObject = gson.fromJson(jsonObject.toString(), JsonObject.class);

            // Add the single model and Command to the JsonObject structure
            postData.add("model", modelJsonObject);  // Add the model as a single object
            postData.addProperty("Command", "D");  // Command as per your API

        } catch (JSONException | NumberFormatException e) {
            CrystalLog.e(TAG, "Error creating JSON request data: " + e.getMessage());
            if (getActivity() != null) {
                getActivity().runOnUiThread(() ->
                        Toast.makeText(getContext(), "Error creating request data", Toast.LENGTH_SHORT).show()
                );
            }
            return;
        }

        // Make a POST request with the JSON body
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                postData.toString()
        );
        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("Cookie", cookies)  // Add session cookies
                .post(body)
                .build();

        Log.d("DownloadFile", "Request Body: " + postData.toString());

        // The file is saved through the application context, which stays valid after the user
        // leaves the screen.
        Context appContext = getContext().getApplicationContext();
        // Make the network call asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                Log.e("DownloadFile", "Request failed: " + e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() ->
                            Toast.makeText(getContext(), "Download failed!", Toast.LENGTH_SHORT).show()
                    );
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Log.d("DownloadFile", "Response Code: " + response.code());

                // A non-success status or a missing body ends the callback with a toast, and no
                // file is created.
                if (!response.isSuccessful()) {
                    Log.e("DownloadFile", "Response failed with code: " + response.code());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() ->
                                Toast.makeText(getContext(), "Failed to download", Toast.LENGTH_SHORT).show()
                        );
                    }
                    return;
                }

                if (response.body() == null) {
                    Log.e("DownloadFile", "Empty response body");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() ->
                                Toast.makeText(getContext(), "Empty response body", Toast.LENGTH_SHORT).show()
                        );
                    }
                    return;
                }

                // The file name comes from the Content-Disposition header when it contains
                // "filename="; the text after it has its quotes removed and is reduced by
                // fileNameOnly. Example: attachment; filename="VI_Report.xlsx" gives
                // VI_Report.xlsx. Without the header the default name is kept.
                String contentDisposition = response.header("Content-Disposition");
                String fileName = "ExportedData.xlsx";
                if (contentDisposition != null && contentDisposition.contains("filename=")) {
                    String[] split = contentDisposition.split("filename=");
                    if (split.length > 1) {
                        fileName = fileNameOnly(split[1].replace("\"", "").trim(), fileName);
                    }
                }
                Log.d("DownloadFile", "Downloaded file name: " + fileName);

                // On API 29 and up the file is added to the shared Downloads collection through
                // MediaStore with the spreadsheet MIME type; if insert returns null, nothing is
                // written and no message is shown. Older versions write straight into the public
                // Downloads folder and create it if needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                    Uri uri = appContext.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                    if (uri != null) {
                        try (OutputStream out = appContext.getContentResolver().openOutputStream(uri);
                             InputStream in = response.body().byteStream()) {
                            if (out != null) {
                                // The body is copied in 2048-byte chunks until read returns -1.
                                // Try-with-resources closes both streams even when a write throws.
                                byte[] buffer = new byte[2048];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                                if (getActivity() != null) getActivity().runOnUiThread(() -> {
                                    Common.showMessageDialog(getContext(), "Variable Input", "Download completed. Check your internal download folder");
                                    Log.d("DownloadFile", "File saved at: " + uri.getPath());
                                });
                            }
                        } catch (IOException e) {
                            CrystalLog.e(TAG, "Error saving file: " + e.getMessage());
                        }
                    }
                } else {
                    File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File file = new File(downloadFolder, fileName);
                    if (!downloadFolder.exists()) downloadFolder.mkdirs();

                    try (InputStream in = response.body().byteStream();
                         FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        if (getActivity() != null) getActivity().runOnUiThread(() -> {
                            Common.showMessageDialog(getContext(), "Variable Input", "Download completed. Check your internal download folder");
                            Log.d("DownloadFile", "File saved at: " + file.getAbsolutePath());
                        });
                    } catch (IOException e) {
                        CrystalLog.e(TAG, "Error saving file: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Keeps only the last path segment of a name supplied by the header, with backslashes treated
     * as separators: a\b/c.xlsx becomes c.xlsx. An empty result, "." or ".." returns the fallback
     * name instead.
     */
    private static String fileNameOnly(String name, String fallback) {
        String base = new File(name.replace('\\', '/')).getName().trim();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return fallback;
        }
        return base;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadExcelFile();  // Retry downloading after permission is granted
            } else {
                Toast.makeText(getContext(), "Storage permission denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
