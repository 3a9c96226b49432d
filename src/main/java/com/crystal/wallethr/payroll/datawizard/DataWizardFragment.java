/*
 * Builds a payroll data-export screen. The user picks a report template, a month-year range, pay
 * groups, groupings, components and attribute filters, and the fragment posts these as JSON and
 * saves the returned spreadsheet in the Downloads folder. Every server reply comes back through
 * processFinish, which routes it by request path: GetDataWizard fills templates, pay groups,
 * groupings, attribute names and saved filters; GetComponentsForSelect fills the six component
 * lists; the attribute-value endpoints page values into the shared attributeValuesModelList.
 * Filters are kept in filterModelslist, and refreshTable rebuilds the on-screen table from it
 * after every add, edit or delete. The export handler reads all of this shared state at tap time.
 */
package com.crystal.wallethr.payroll.datawizard;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.HREventEntry.HrMonthYearPickerDialogFragment;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.payroll.datawizard.Adapter.DeductionAdapter;
import com.crystal.wallethr.payroll.datawizard.Adapter.EarningAdapter;
import com.crystal.wallethr.payroll.datawizard.Adapter.FANDFDeductionAdapter;
import com.crystal.wallethr.payroll.datawizard.Adapter.FANDFEarningsAdapter;
import com.crystal.wallethr.payroll.datawizard.Adapter.MasterAdapter;
import com.crystal.wallethr.payroll.datawizard.Adapter.ReimbursementAdapter;
import com.crystal.wallethr.payroll.variableInput.Filter.AttributeValueAdapter;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueCancelListner;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueSelectListner;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeNameModel;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;
import com.crystal.wallethr.payroll.variableInput.Filter.selectedAttributeAdapter;
import com.crystal.wallethr.payroll.variableInput.FilterModel;
import com.crystal.wallethr.payroll.variableInput.components.componentsModel;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.validationProcess.AssociateAdapter;
import com.crystal.wallethr.validationProcess.AssociateModel;
import com.crystal.wallethr.validationProcess.OnAssociateSelectionChanged;
import com.crystal.wallethr.validationProcess.SelectedAssociatesAdapter;
import com.crystal.wallethr.validationProcess.callBackListner;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
 * Implementing URLConnectionListener is how the Common request helpers hand results back. Each
 * request made with this fragment as the listener ends in processFinish, which picks a handler by
 * matching the request path.
 */
public class DataWizardFragment extends BaseFragment implements URLConnectionListener {
    View view;
    private Spinner templateSpinner;
    /**
     * templateNames and templateIds are parallel lists indexed by the template spinner position.
     * attributeIdList runs parallel to attributeNameModelList and to the attribute spinner's text
     * list, so one position picks the same attribute in all three. All of them are refilled
     * together in the GetDataWizard handler.
     */
    private List<String> templateNames,templateIds,payGroupNames,payGroupIds,groupingNames,groupingIds,attributeIdList;
    /**
     * selectedAttributeValues holds the values picked for the filter being added in
     * filterAddDialog. attributeValuesModelList is one page buffer shared by the add sheet and the
     * edit sheet, so whichever sheet is open owns its contents at that moment.
     */
    private List<attributeValuesModel> attributeValuesModelList,selectedAttributeValues = new ArrayList<>();
    private List<attributeNameModel> attributeNameModelList;
    private List<FilterModel> filterModelslist;
    private Switch ConsolidatedSwitch,showall_switch,YearlySwitch;
    LinearLayout groupingLayout,toMonthYearLayout;
    /**
     * AttributeType holds the type code of the attribute chosen in the filter dialog and starts at
     * "T". The codes handled here are T (employee search, paged and searched on the server), DD
     * (paged attribute values), PG (pay group list), D (a date) and B (an on/off switch).
     */
    private String templateName,templateId,attributeID,AttributeType="T";
    private TextView frommonthYearSelection,toMonthYearSelection,txt_add_attributevalue,btn_add,btn_selectPayGroup,btn_selectGrouping,abs_closeButton,eabs_closeButton,paygroup_closeButton,grouping_closeButton;
    private RecyclerView selecteddialogAttributeValueLayout,attribute_recyclerview,selectedAttributeValueLayout,selectedPayGroupRecyclerView,selectedGroupingpRecyclerView;
    private TableLayout tableLayout;
    private List<String> attributeNameModelListTxt;
    private String selectedCondition,selectedattributeName,selectedSymbol,selectedattributeId,selectedattributeValue;
    /**
     * rowCount is set by addRow to the table's child count before the new row is added, header
     * included. filterAddDialog fills the condition spinner only when this is non-zero, which is
     * only once addRow has run at least once.
     */
    private int rowCount=0;
    /**
     * isEdit decides which adapter a value-list response reaches. filterAddDialog sets it false so
     * responses fill attributeValueAdapter. Tapping a table row's value sets it true so responses
     * fill associateEditingValueAdapter.
     */
    private boolean isEdit=false;
    /**
     * These flags are copied from the GetDataWizard response and sent back unchanged in the export
     * body, apart from the two that the export always sends as false.
     */
    boolean wizardType,disableDelete,saveTemplate,allowCustomizedComponent,rightsBasedReport,createTemplate,createtemplaterigts,enableDataWizardScheduler,TemplateRightsToAll;
    private JSONArray attributeNames;
    private AttributeValueAdapter attributeValueAdapter,associateEditingValueAdapter;
    /**
     * page is the 1-based page number sent with paged attribute-value requests. The add sheet and
     * the edit sheet share it, so every new search or attribute change sets it back to 1 before
     * fetching. Spinnerindex stores the attribute spinner position in each new filter.
     */
    private int page=1,Spinnerindex;
    private selectedAttributeAdapter selectedAttributeAdapter;
    /**
     * The model lists hold every pay group or grouping offered by GetDataWizard. selectedPayGroups
     * and selectedGrouping hold the ones the user picked. Export sends their ids and requires at
     * least one pay group, plus at least one grouping in consolidated mode.
     */
    private List<AssociateModel>  payGroupModelList,selectedPayGroups,groupingModelList,selectedGrouping;
    private AssociateAdapter payGroupAdapter,GroupingAdapter;
    private FloatingActionButton fabComponents,fabExport;
    private TextView fabComponents_txt,fabExport_txt;
    private boolean isFabExpanded = false;
    /**
     * The six component lists are cleared and refilled for each template by updateComponents.
     * SelectedComponent is a scratch list that export rebuilds from them each time it runs.
     */
    private List<componentsModel> master_list,earning_list,deduction_list,fandf_earnings_list,fAndFDeductions_list,reimbursement_list,SelectedComponent;
    /**
     * Template rights flags from the TepmplateRigtsModel object of GetDataWizard. Export echoes
     * them back; nothing else here reads them.
     */
    boolean AllowSelectAssociate,AllowMasterComponent,AllowTerminationStatus,AllowStoreDateAttributes,AllowEarningDeductions,AllowPaygroup,AllowGroupBy;
    boolean ShowHeaderFilterTitle;
    String HeaderFilterTitle,FormLabelSizeClass,FormInputDivSizeClass;
    static final String TAG="DataWizardFragment";

    /**
     * Creates every list before any listener is wired, because the listeners and the GetDataWizard
     * response handler write into these lists. It then binds the views, attaches all handlers, and
     * last sends the GetDataWizard request that fills the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_data_wizard, container, false);
        templateNames=new ArrayList<>();
        templateIds=new ArrayList<>();
        payGroupNames=new ArrayList<>();
        payGroupIds=new ArrayList<>();
        groupingNames=new ArrayList<>();
        groupingIds=new ArrayList<>();
        attributeValuesModelList=new ArrayList<>();
        filterModelslist=new ArrayList<>();
        attributeNameModelList=new ArrayList<>();
        attributeNameModelListTxt=new ArrayList<>();
        attributeIdList=new ArrayList<>();
        selectedPayGroups = new ArrayList<>();
        payGroupModelList = new ArrayList<>();
        groupingModelList = new ArrayList<>();
        selectedGrouping = new ArrayList<>();
        master_list = new ArrayList<>();
        earning_list = new ArrayList<>();
        deduction_list = new ArrayList<>();
        fandf_earnings_list = new ArrayList<>();
        fAndFDeductions_list = new ArrayList<>();
        reimbursement_list = new ArrayList<>();
        SelectedComponent = new ArrayList<>();

        templateSpinner = view.findViewById(R.id.templateSpinner);
        groupingLayout = view.findViewById(R.id.groupingLayout);
        YearlySwitch = view.findViewById(R.id.YearlySwitch);
        ConsolidatedSwitch = view.findViewById(R.id.ConsolidatedSwitch);
        frommonthYearSelection = view.findViewById(R.id.monthYearSelection);
        toMonthYearSelection = view.findViewById(R.id.toMonthYearSelection);
        showall_switch = view.findViewById(R.id.showall_switch);
        btn_add=view.findViewById(R.id.btn_add);
        tableLayout=view.findViewById(R.id.tableLayout);
        fabComponents=view.findViewById(R.id.fabComponents);
        fabExport=view.findViewById(R.id.fabExport);
        fabComponents_txt = view.findViewById(R.id.fabComponents_txt);
        fabExport_txt = view.findViewById(R.id.fabExport_txt);
        btn_selectPayGroup = view.findViewById(R.id.btn_selectPayGroup);
        btn_selectGrouping = view.findViewById(R.id.btn_selectGrouping);
        toMonthYearLayout = view.findViewById(R.id.toMonthYearLayout);

        // The grouping row is hidden only when yearly is on and consolidated is off. The to-month
        // row is shown when either switch is on. Example: yearly on and consolidated off hides
        // grouping and shows the to-month picker; both off shows grouping and hides the to-month
        // picker.
        YearlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked&&!ConsolidatedSwitch.isChecked()) {
                    groupingLayout.setVisibility(View.GONE);
                } else {
                    groupingLayout.setVisibility(View.VISIBLE);
                }

                if (isChecked||ConsolidatedSwitch.isChecked()) {
                    toMonthYearLayout.setVisibility(View.VISIBLE);
                } else {
                    toMonthYearLayout.setVisibility(View.GONE);
                }
            }
        });

        // Applies the same two visibility rules as the yearly listener, seen from the consolidated
        // switch, so the layout is the same whichever switch changed last.
        ConsolidatedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked&&YearlySwitch.isChecked()) {
                    groupingLayout.setVisibility(View.GONE);
                } else {
                    groupingLayout.setVisibility(View.VISIBLE);
                }

                if (isChecked||YearlySwitch.isChecked()) {
                    toMonthYearLayout.setVisibility(View.VISIBLE);
                } else {
                    toMonthYearLayout.setVisibility(View.GONE);
                }
            }
        });
        btn_selectPayGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayGroupBottomSheet(getContext());
            }
        });
        btn_selectGrouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGroupingBottomSheet(getContext());
            }
        });

        // Choosing a template stores its id and name and asks for that template's components with
        // an empty pay group id. processFinish then refills the component lists and preselects the
        // pay groups the template carries.
        templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel lists filled in the GetDataWizard handler, so
                // the spinner adapter must always be built over templateNames after both lists are
                // refilled.
                templateId = templateIds.get(position);
                templateName = templateNames.get(position);
                Common.getConnectionDirectDataFrag(DataWizardFragment.this,"/Modules/CoreHR/GeneralReports/GetComponentsForSelect?Paygroupid=&Master=false&templateId="+templateId+"&templateChanged=true");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAddDialog(getContext());
            }
        });

        frommonthYearSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthYearPicker(getContext(), frommonthYearSelection);
            }
        });

        toMonthYearSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthYearPicker(getContext(), toMonthYearSelection);
            }
        });

        // Show-all hides the filter table and the add button. INVISIBLE keeps the button's space
        // in the layout, where GONE would collapse it. Filters already in filterModelslist are
        // still sent by export.
        showall_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                tableLayout.setVisibility(View.GONE);
                btn_add.setVisibility(View.INVISIBLE);
            }else {
                tableLayout.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.VISIBLE);
            }
        });

        // Selection callback for the add-filter value sheet. A value joins selectedAttributeValues
        // only if no entry with the same ID is already there. The chip list is then rebuilt so the
        // sheet's Close/Done label follows the list.
        attributeValueAdapter = new AttributeValueAdapter(attributeValuesModelList, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel attributeValuesModel) {
                try {
                    if (isValueAlreadySelected(attributeValuesModel)) {
                        Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedAttributeValues.add(attributeValuesModel);
                        showSelectedAttributeValues(false);
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG,"An error occurred while selecting an attribute: "+e.getMessage());
                }
            }
        });

        // The Master section is locked when yearly and consolidated are both on. This matches
        // export, which leaves out the master list in that same case.
        fabComponents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(YearlySwitch.isChecked()&&ConsolidatedSwitch.isChecked()){
                    componentDialog(getContext(),false);
                }else{
                    componentDialog(getContext(),true);
                }
            }
        });

        fabExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: from month, to month (only
                // while its row is visible), at least one pay group, then at least one grouping
                // when consolidated. An unset picker is detected by its placeholder text still
                // being shown.
                if(frommonthYearSelection.getText().toString().trim().equals("Select From Month-Year")){
                    Common.showMessageDialog(getContext(), "Data Wizard", "Please select from month-year");
                }else  if(toMonthYearLayout.getVisibility() == View.VISIBLE&&toMonthYearSelection.getText().toString().trim().equals("Select To Month-Year")){
                    Common.showMessageDialog(getContext(), "Data Wizard", "Please select to month-year");
                }else  if (selectedPayGroups.isEmpty()) {
                    Common.showMessageDialog(getContext(), "Data Wizard", "Please select at least one paygroup");
                } else  if (ConsolidatedSwitch.isChecked()&&selectedGrouping.isEmpty()) {
                    Common.showMessageDialog(getContext(), "Data Wizard", "Please select at least one group");
                }else {
                    // The download is sent straight through OkHttp, not through the Common helper,
                    // so the binary body can be streamed to a file. The ":443" port is stripped
                    // from the base URL first.
                    LoginService loginService = LoginService.getInstance();

                    // Construct the correct request URL for downloading the file
                    String BASE_URLReleaseSave = loginService.getBaseURL().replace(":443","");
                    String requestUrl = BASE_URLReleaseSave + "/Modules/CoreHR/GeneralReports/DataWizard?";
                    Log.d("DownloadFile", "Request URL: " + requestUrl);  // Debugging URL

                    // Build session cookies
                    String cookies = "";
                    // Rebuilds the Cookie header from the login session map, joining entries with
                    // "; ". Example: {A=1, B=2} gives "A=1; B=2". With no session the header value
                    // stays empty.
                    if (loginService.getSessionInfo() != null) {
                        int index = 0;
                        for (Map.Entry<String, String> entry : loginService.getSessionInfo().entrySet()) {
                            if (index == 0) {
                                cookies = entry.getKey() + "=" + entry.getValue();
                            } else {
                                cookies += "; " + entry.getKey() + "=" + entry.getValue();
                            }
                            index++;
                        }
                    }

                    // Build JSON body
                    JsonObject model = new JsonObject();
                    // The form is built with org.json and later parsed into a Gson JsonObject, so
                    // it nests as an object under "model" next to "Command":"D" and is not sent as
                    // a quoted string.
                    JSONObject wizardForm = new JSONObject();
                    try {
                        wizardForm.put("Wizardtype", wizardType);
                        wizardForm.put("disableDelete", disableDelete);
                        wizardForm.put("saveTemplate", saveTemplate);
                        wizardForm.put("allowCustomizedComponent", allowCustomizedComponent);
                        wizardForm.put("rightsBasedReport", rightsBasedReport);
                        wizardForm.put("createTemplate", createTemplate);
                        wizardForm.put("createtemplaterigts", createtemplaterigts);
                        // enableDataWizardScheduler and TemplateRightsToAll are always sent as
                        // false, whatever GetDataWizard returned.
                        wizardForm.put("enableDataWizardScheduler", false);
                        // Integer.parseInt throws when no template was ever selected (templateId
                        // null) or the id is not numeric. The catch below turns either case into
                        // the "select a valid template" dialog and returns without sending
                        // anything.
                        wizardForm.put("templateid", Integer.parseInt(templateId));
                        wizardForm.put("templateName", templateName);
                        wizardForm.put("excelformat", "xlsx");
                        // The picker text "MM-yyyy" becomes the first day of that month. Example:
                        // "03-2024" is sent as "2024-03-01". The placeholder text never gets here
                        // because the validation above rejects it.
                        wizardForm.put("fromdate", monthYeartConvrtToDateString(frommonthYearSelection.getText().toString().trim()));
                        // "todate" is left out of the body whenever the to-month row is hidden,
                        // that is when neither yearly nor consolidated is on.
                        if(toMonthYearLayout.getVisibility() == View.VISIBLE){
                            wizardForm.put("todate", monthYeartConvrtToDateString(toMonthYearSelection.getText().toString().trim()));
                        }
                        wizardForm.put("isyearly", YearlySwitch.isChecked());
                        wizardForm.put("TemplateRightsToAll", false);
                        wizardForm.put("isconsolidated", ConsolidatedSwitch.isChecked());

                        //SelectedComponent
                        JSONArray componentArray = new JSONArray();
                        // Clearing first keeps repeated exports from piling up earlier components
                        // in the scratch list.
                        SelectedComponent.clear();
                        // The master list is skipped when yearly and consolidated are both on, the
                        // same case in which componentDialog locks the Master section.
                        if(!(YearlySwitch.isChecked()&&ConsolidatedSwitch.isChecked())){
                            for (componentsModel item : master_list) {
                                SelectedComponent.add(item);
                            }
                        }

                        for (componentsModel item : earning_list) {
                            SelectedComponent.add(item);
                        }

                        for (componentsModel item : deduction_list) {
                            SelectedComponent.add(item);
                        }

                        for (componentsModel item : fandf_earnings_list) {
                            SelectedComponent.add(item);
                        }

                        for (componentsModel item : fAndFDeductions_list) {
                            SelectedComponent.add(item);
                        }

                        for (componentsModel item : reimbursement_list) {
                            SelectedComponent.add(item);
                        }

                        // Extract component IDs
                        for (componentsModel item : SelectedComponent) {
                            // Only selected components are sent. Each carries its element id and
                            // order number from the component response; every other field is a
                            // fixed constant.
                            if (item.getSelected()) {
                                try {
                                    JSONObject componentObj = new JSONObject();
                                    componentObj.put("isheader", false);
                                    componentObj.put("key", 0);
                                    componentObj.put("index", 0);
                                    componentObj.put("elementexistID", item.getElementExistID());
                                    componentObj.put("unselectable", false);
                                    componentObj.put("selected", true);
                                    componentObj.put("InPaygroup", false);
                                    componentObj.put("disabled", false);
                                    componentObj.put("active", false);
                                    componentObj.put("OrderNo", item.getOrderno());
                                    componentObj.put("IsCustomized", false);
                                    componentArray.put(componentObj);
                                }catch (JSONException e) {
                                    CrystalLog.e(TAG,"An error occurred while json convert of SelectedComponent: "+e.getMessage());
                                }

                            }
                        }
                        wizardForm.put("SelectedComponent", componentArray);

                        // Extract paygroup IDs
                        StringBuilder paygroup = new StringBuilder();
                        // Pay group ids are comma-joined in selection order. Example: picks with
                        // ids 3 then 7 give "3,7"; an empty selection cannot get here because
                        // validation requires at least one.
                        for (AssociateModel item : selectedPayGroups) {
                            if (paygroup.length() > 0) {
                                paygroup.append(",");
                            }
                            paygroup.append(item.getId());
                        }
                        wizardForm.put("paygroupid", paygroup.toString());

                        // Extract grouping IDs
                        StringBuilder grouping = new StringBuilder();
                        // Grouping ids are joined the same way. Outside consolidated mode this may
                        // be an empty string, since grouping is only required when consolidated is
                        // on.
                        for (AssociateModel item : selectedGrouping) {
                            if (grouping.length() > 0) {
                                grouping.append(",");
                            }
                            grouping.append(item.getId());
                        }
                        wizardForm.put("Grouping", grouping.toString());

                        // Filters
                        JSONArray filterArray = new JSONArray();
                        // Filter is a readable text form of the filters, sent next to the
                        // structured Filters array. The JSON entry uses the attribute id for Name.
                        // The text uses the display name and puts the condition in front of every
                        // filter after the first.
                        StringBuilder Filter = new StringBuilder();
                        if (filterModelslist != null) {
                            for (FilterModel item : filterModelslist) {
                                JSONObject filterObj = new JSONObject();
                                // An empty or null condition is sent as JSON null, as for the
                                // first filter, whose condition spinner had no options.
                                filterObj.put("Condition", (item.getCondition() != null && !item.getCondition().isEmpty()) ? item.getCondition() : JSONObject.NULL);
                                filterObj.put("Name", item.getId());
                                filterObj.put("Operator", item.getSymbol());

                                String value = item.getValue();
                                // Switch filters store "Enabled"/"Disabled" for display and are
                                // converted to "true"/"false" here. Other types already hold a
                                // date string or, after refreshTable, a comma-joined ID list such
                                // as "7,9".
                                if (value.equals("Disabled")) {
                                    value = "false";
                                } else if (value.equals("Enabled")) {
                                    value = "true";
                                }

                                filterObj.put("Value", value);

                                filterArray.put(filterObj);
                                // Example with two filters, Dept = 5 and then OR Loc <> 2: the
                                // text becomes "Dept = '5' OR Loc <> '2' ". Only the second filter
                                // gets its condition in front, because the builder was empty for
                                // the first.
                                if(Filter.length() > 0){
                                    Filter.append(item.getCondition()+" ");
                                }
                                Filter.append(item.getName()+" "+item.getSymbol()+" ").append("'").append(value).append("' ");
                            }
                        }
                        wizardForm.put("Filters", filterArray);
                        wizardForm.put("Filter", Filter.toString());
                        wizardForm.put("AllowSelectAssociate", AllowSelectAssociate);
                        wizardForm.put("AllowMasterComponent", AllowMasterComponent);
                        wizardForm.put("AllowTerminationStatus", AllowTerminationStatus);
                        wizardForm.put("AllowStoreDateAttributes", AllowStoreDateAttributes);
                        wizardForm.put("AllowEarningDeductions", AllowEarningDeductions);
                        wizardForm.put("AllowPaygroup", AllowPaygroup);
                        wizardForm.put("AllowGroupBy", AllowGroupBy);
                        wizardForm.put("ShowToAll", showall_switch.isChecked());
                        // The header title is always sent as "Filters" with the flag true, not the
                        // HeaderFilterTitle and ShowHeaderFilterTitle values read from the server.
                        wizardForm.put("HeaderFilterTitle", "Filters");
                        wizardForm.put("ShowHeaderFilterTitle", true);
                        wizardForm.put("FormLabelSizeClass", FormLabelSizeClass);
                        wizardForm.put("FormInputDivSizeClass", FormInputDivSizeClass);

                        // Gson re-parses the org.json text so the form can be added to the Gson
                        // wrapper as a nested object.
                        JsonObject wizardFormObj = new Gson().fromJson(wizardForm.toString(), JsonObject.class);
                        model.add("model",wizardFormObj);
                        model.addProperty("Command", "D");
                    } catch (Exception e) {
                        CrystalLog.e(TAG,"An error occurred while json convert of SelectedComponent DataWizard export: "+e.getMessage());
                        Common.showMessageDialog(getContext(), "Data Wizard", "Please select a valid template");
                        return;
                    }

                    // Make the network request
                    final Context appContext = requireContext().getApplicationContext();
                    // The application context is captured before the call is queued, because the
                    // callback writes through its content resolver on a background thread and may
                    // run after the fragment has been detached.
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            model.toString()
                    );

                    Request request = new Request.Builder()
                            .url(requestUrl)
                            .addHeader("Cookie", cookies)
                            .post(body)
                            .build();

                    Log.d("DownloadFile", "Request Body: " + model.toString());

                    // Send request
                    client.newCall(request).enqueue(new Callback() {
                        // OkHttp runs these callbacks off the main thread. Every UI update below
                        // therefore goes through runOnUiThread and is skipped when the fragment no
                        // longer has an activity.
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

                            // Non-2xx replies get a toast and the response is closed so its
                            // connection is released.
                            if (!response.isSuccessful()) {
                                Log.e("DownloadFile", "Response failed with code: " + response.code());
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() ->
                                            Toast.makeText(getContext(), "Failed to download", Toast.LENGTH_SHORT).show()
                                    );
                                }
                                response.close();
                                return;
                            }

                            // A null body is logged and reported; nothing is written.
                            if (response.body() == null) {
                                Log.e("DownloadFile", "Empty response body");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() ->
                                            Toast.makeText(getContext(), "Empty response body", Toast.LENGTH_SHORT).show()
                                    );
                                }
                                return;
                            }

                            // Retrieve the filename from the response headers
                            String fileName = "ExportedData.xlsx";
                            // The server's Content-Disposition filename is used when present.
                            // Quotes are removed and File.getName keeps only the last path part.
                            // Example: attachment; filename="Report.xlsx" gives Report.xlsx, and
                            // "../x.xlsx" gives x.xlsx. A name that ends up empty, "." or ".."
                            // falls back to ExportedData.xlsx.
                            String contentDisposition = response.header("Content-Disposition");

                            if (contentDisposition != null && contentDisposition.contains("filename=")) {
                                String[] parts = contentDisposition.split("filename=");
                                if (parts.length > 1) {
                                    String headerFileName = new File(parts[1].replace("\"", "").trim()).getName();
                                    if (!headerFileName.isEmpty() && !headerFileName.equals(".") && !headerFileName.equals("..")) {
                                        fileName = headerFileName;
                                    }
                                }
                            }

                            Log.d("DownloadFile", "Downloaded file name: " + fileName);

                            // Save file to the Downloads folder
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // On Android 10 and later the file goes through MediaStore into
                                // Downloads with a spreadsheet MIME type, with no storage
                                // permission. Older versions write directly to the public
                                // Downloads directory further down.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                                // A null URI means the MediaStore insert failed. The response is
                                // then closed and nothing is written or reported.
                                Uri uri = appContext.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                                if (uri != null) {
                                    // Try-with-resources closes both streams even if the copy
                                    // fails. The body is copied in 2048-byte chunks until read
                                    // returns -1.
                                    try (OutputStream outputStream = appContext.getContentResolver().openOutputStream(uri);
                                         InputStream inputStream = response.body().byteStream()) {
                                        // If the resolver gives no output stream, the method
                                        // returns without a message; the input stream opened in
                                        // the same try is still closed.
                                        if (outputStream == null) {
                                            return;
                                        }
                                        byte[] buffer = new byte[2048];
                                        int len;
                                        while ((len = inputStream.read(buffer)) != -1) {
                                            outputStream.write(buffer, 0, len);
                                        }

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                // The completion dialog is titled "Variable Input"
                                                // although it appears on this screen.
                                                Common.showMessageDialog(getContext(), "Variable Input", "Download completed. Check your internal download folder");
                                                Log.d("DownloadFile", "File saved at: " + uri.getPath());
                                            });
                                        }
                                    } catch (IOException e) {
                                        CrystalLog.e(TAG, "Error saving file: " + e.getMessage());
                                    }
                                } else {
                                    response.close();
                                }
                            } else {
                                // Pre-Android 10 path: the Downloads directory is created if
                                // missing, and FileOutputStream replaces any file of the same
                                // name.
                                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                File file = new File(downloadsDir, fileName);

                                // Ensure the directory exists before saving the file
                                if (!downloadsDir.exists()) {
                                    downloadsDir.mkdirs();
                                }

                                try (InputStream inputStream = response.body().byteStream();
                                     FileOutputStream outputStream = new FileOutputStream(file)) {
                                    byte[] buffer = new byte[2048];
                                    int len;
                                    while ((len = inputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, len);
                                    }

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            Common.showMessageDialog(getContext(), "Variable Input", "Download completed. Check your internal download folder");
                                            Log.d("DownloadFile", "File saved at: " + file.getAbsolutePath());
                                        });
                                    }
                                } catch (IOException e) {
                                    CrystalLog.e(TAG, "Error saving file: " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });

        // Initial load. The GetDataWizard reply fills the switches, template spinner, pay group
        // and grouping adapters, saved filters and attribute names through processFinish. Until it
        // arrives those lists are empty.
        Common.getConnectionDirectDataFrag(this,"/Modules/CoreHR/GeneralReports/GetDataWizard?",true);
        return view;
    }

    /**
     * Posts a mobile audit entry tagged with this fragment's name on every resume, including the
     * first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        Common.postMobileAuditLog(getActivity(),"DataWizardFragment");
    }

    /**
     * Removes every table row except the header at index 0, then adds one row per filter in list
     * order, so the row position minus one always equals the filterModelslist index. For types
     * other than D and B it also rebuilds the display text and the comma-joined ID value from the
     * filter's selected values.
     */
    private void refreshTable() {
        int rowCount = tableLayout.getChildCount();
        // Removing at index 1 each time strips the rows one by one while the header stays in
        // place.
        while (rowCount > 1) {
            tableLayout.removeViewAt(1);
            rowCount--;
        }
        for (int index = 0; index < filterModelslist.size(); index++) {
            FilterModel filter = filterModelslist.get(index);
            if (!filter.getAttributeType().equals("D") && !filter.getAttributeType().equals("B")) {
                if (filter.getSelectedAttributeValues().isEmpty()) {
                    // Drop filters that no longer have any value
                    filterModelslist.remove(index);
                    // Stepping the index back makes the loop visit the element that shifted into
                    // the removed slot, so a dropped filter never causes its neighbour to be
                    // skipped.
                    index--;
                    continue;
                }

                StringBuilder valueBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                for (attributeValuesModel attributeValue : filter.getSelectedAttributeValues()) {
                    // Example for a T filter with Ann (code 101, ID 7) and Bo (code 102, ID 9):
                    // the table text is "Ann(101) \n\nBo(102) \n\n" and the stored value is "7,9".
                    // Other types show the name only.
                    if(filter.getAttributeType().equals("T")){
                        valueBuilder.append(attributeValue.getName()).append("(").append(attributeValue.getCode()).append(") \n\n");
                    }else{
                        valueBuilder.append(attributeValue.getName()).append("\n\n");
                    }

                    if (idBuilder.length() > 0) {
                        idBuilder.append(",");
                    }
                    idBuilder.append(attributeValue.getID());
                }

                filter.setValueforTable(valueBuilder.toString());
                filter.setValue(idBuilder.toString());
            }
            addRow(filter.getCondition(), filter.getName(), filter.getSymbol(), filter.getValueforTable(),filter.getAttributeType(),filter.getAttributeId(),filter.getAttributeIndex(),index);
        }
    }
    /**
     * Compares by ID only, so two values with the same ID and different names count as duplicates.
     */
    private boolean isValueAlreadySelected(attributeValuesModel newAttributeValue) {
        for (attributeValuesModel existingAttributeValue : selectedAttributeValues) {
            if (existingAttributeValue.getID().equals(newAttributeValue.getID())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Converts density-independent pixels to pixels, truncating the fraction. Example: 500 dp at
     * density 2.75 gives 1375 px.
     */
    private int convertDpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
    /**
     * Same ID check as isValueAlreadySelected, but against the list passed in, which in the edit
     * sheet is the filter's own selected list.
     */
    private boolean isEditingValueAlreadySelected(attributeValuesModel newAttributeValue, List<attributeValuesModel> editingList) {
        for (attributeValuesModel existingAssociate : editingList) {
            if (existingAssociate.getID().equals(newAttributeValue.getID())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Flips the two FABs and their labels together between GONE and VISIBLE according to
     * isFabExpanded, then inverts the flag so the next call does the opposite.
     */
    private void toggleFabVisibility() {
        if (isFabExpanded) {
            // Hide all elements
            fabComponents.setVisibility(View.GONE);
            fabExport.setVisibility(View.GONE);
            fabComponents_txt.setVisibility(View.GONE);
            fabExport_txt.setVisibility(View.GONE);
        } else {
            // Show all elements
            fabComponents.setVisibility(View.VISIBLE);
            fabExport.setVisibility(View.VISIBLE);
            fabComponents_txt.setVisibility(View.VISIBLE);
            fabExport_txt.setVisibility(View.VISIBLE);
        }
        isFabExpanded = !isFabExpanded; // Toggle the state
    }

    /**
     * Shows the component picker: six collapsible sections over the fragment's own component
     * lists. Export later reads getSelected() from those same lists, so there is no separate save
     * step. enable false greys out the Master section header and locks its arrow.
     */
    @SuppressLint("MissingInflatedId")
    private void componentDialog(Context context,boolean enable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dataWizardComponents = inflater.inflate(R.layout.data_wizard_components, null);
        RecyclerView component_master_recyclerview = dataWizardComponents.findViewById(R.id.component_master_recyclerview);
        component_master_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView component_earning_recyclerview = dataWizardComponents.findViewById(R.id.component_earning_recyclerview);
        component_earning_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView component_deduction_recyclerview = dataWizardComponents.findViewById(R.id.component_deduction_recyclerview);
        component_deduction_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView component_fandf_earning_recyclerview = dataWizardComponents.findViewById(R.id.component_fandf_earning_recyclerview);
        component_fandf_earning_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView component_fandf_deduction_recyclerview = dataWizardComponents.findViewById(R.id.component_fandf_deduction_recyclerview);
        component_fandf_deduction_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView component_reimbursement_recyclerview = dataWizardComponents.findViewById(R.id.component_reimbursement_recyclerview);
        component_reimbursement_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        CheckBox selectAll_earning_checkBox = dataWizardComponents.findViewById(R.id.selectAll_earning_checkBox);
        CheckBox selectAll_master_checkBox = dataWizardComponents.findViewById(R.id.selectAll_master_checkBox);
        CheckBox selectAll_deduction_checkBox = dataWizardComponents.findViewById(R.id.selectAll_deduction_checkBox);
        CheckBox selectAll_fandf_earning_checkBox = dataWizardComponents.findViewById(R.id.selectAll_fandf_earning_checkBox);
        CheckBox selectAll_fandf_deduction_checkBox = dataWizardComponents.findViewById(R.id.selectAll_fandf_deduction_checkBox);
        CheckBox selectAll_reimbursement_checkBox = dataWizardComponents.findViewById(R.id.selectAll_reimbursement_checkBox);
        LinearLayout earning_header = dataWizardComponents.findViewById(R.id.earning_header);
        LinearLayout master_header = dataWizardComponents.findViewById(R.id.master_header);
        LinearLayout deduction_header = dataWizardComponents.findViewById(R.id.deduction_header);
        LinearLayout fandf_earning_header = dataWizardComponents.findViewById(R.id.fandf_earning_header);
        LinearLayout fandf_deduction_header = dataWizardComponents.findViewById(R.id.fandf_deduction_header);
        LinearLayout reimbursement_header = dataWizardComponents.findViewById(R.id.reimbursement_header);
        ImageButton earning_down = dataWizardComponents.findViewById(R.id.earning_down);
        ImageButton master_down = dataWizardComponents.findViewById(R.id.master_down);
        ImageButton deduction_down = dataWizardComponents.findViewById(R.id.deduction_down);
        ImageButton fandf_earning_down = dataWizardComponents.findViewById(R.id.fandf_earning_down);
        ImageButton fandf_deduction_down = dataWizardComponents.findViewById(R.id.fandf_deduction_down);
        ImageButton reimbursement_down = dataWizardComponents.findViewById(R.id.reimbursement_down);

        // Every section starts collapsed each time the dialog opens; its arrow expands it.
        component_earning_recyclerview.setVisibility(View.GONE);
        component_master_recyclerview.setVisibility(View.GONE);
        component_deduction_recyclerview.setVisibility(View.GONE);
        component_fandf_earning_recyclerview.setVisibility(View.GONE);
        component_fandf_deduction_recyclerview.setVisibility(View.GONE);
        component_reimbursement_recyclerview.setVisibility(View.GONE);

        // Locking Master disables the arrow so the list cannot be expanded, and greys the header.
        // The select-all checkbox's enabled state is set again below from whether the list is
        // empty.
        if(!enable){
            master_down.setEnabled(false);
            master_header.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
            selectAll_master_checkBox.setEnabled(false);
        }else{
            master_down.setEnabled(true);
            master_header.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            selectAll_master_checkBox.setEnabled(true);
        }

        // Each arrow toggles its list between GONE and VISIBLE and swaps the icon to match: up
        // when expanded, down when collapsed.
        master_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (component_master_recyclerview.getVisibility() == View.VISIBLE) {
                    // Collapse the list
                    component_master_recyclerview.setVisibility(View.GONE);
                    master_down.setImageResource(R.drawable.baseline_arrow_downward_24);
                } else {
                    // Expand the list
                    component_master_recyclerview.setVisibility(View.VISIBLE);
                    master_down.setImageResource(R.drawable.baseline_arrow_upward_24);
                }
            }
        });

        earning_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (component_earning_recyclerview.getVisibility() == View.VISIBLE) {
                    // Collapse the list
                    component_earning_recyclerview.setVisibility(View.GONE);
                    earning_down.setImageResource(R.drawable.baseline_arrow_downward_24);
                } else {
                    // Expand the list
                    component_earning_recyclerview.setVisibility(View.VISIBLE);
                    earning_down.setImageResource(R.drawable.baseline_arrow_upward_24);
                }
            }
        });

        deduction_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (component_deduction_recyclerview.getVisibility() == View.VISIBLE) {
                    // Collapse the list
                    component_deduction_recyclerview.setVisibility(View.GONE);
                    deduction_down.setImageResource(R.drawable.baseline_arrow_downward_24);
                } else {
                    // Expand the list
                    component_deduction_recyclerview.setVisibility(View.VISIBLE);
                    deduction_down.setImageResource(R.drawable.baseline_arrow_upward_24);
                }
            }
        });

        fandf_earning_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (component_fandf_earning_recyclerview.getVisibility() == View.VISIBLE) {
                    // Collapse the list
                    component_fandf_earning_recyclerview.setVisibility(View.GONE);
                    fandf_earning_down.setImageResource(R.drawable.baseline_arrow_downward_24);
                } else {
                    // Expand the list
                    component_fandf_earning_recyclerview.setVisibility(View.VISIBLE);
                    fandf_earning_down.setImageResource(R.drawable.baseline_arrow_upward_24);
                }
            }
        });

        fandf_deduction_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (component_fandf_deduction_recyclerview.getVisibility() == View.VISIBLE) {
                    // Collapse the list
                    component_fandf_deduction_recyclerview.setVisibility(View.GONE);
                    fandf_deduction_down.setImageResource(R.drawable.baseline_arrow_downward_24);
                } else {
                    // Expand the list
                    component_fandf_deduction_recyclerview.setVisibility(View.VISIBLE);
                    fandf_deduction_down.setImageResource(R.drawable.baseline_arrow_upward_24);
                }
            }
        });

        reimbursement_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (component_reimbursement_recyclerview.getVisibility() == View.VISIBLE) {
                    // Collapse the list
                    component_reimbursement_recyclerview.setVisibility(View.GONE);
                    reimbursement_down.setImageResource(R.drawable.baseline_arrow_downward_24);
                } else {
                    // Expand the list
                    component_reimbursement_recyclerview.setVisibility(View.VISIBLE);
                    reimbursement_down.setImageResource(R.drawable.baseline_arrow_upward_24);
                }
            }
        });

        // Initialize the header checkbox state based on whether all items are checked (false for an empty list)
        boolean isAllMasterChecked = !master_list.isEmpty();
        // A section's header starts checked only when the list is non-empty and every item is
        // selected. Example: [selected, unselected] gives false, and an empty list gives false.
        for (componentsModel component : master_list) {
            if (!component.getSelected()) {
                isAllMasterChecked = false;
                break;
            }
        }

        boolean isAllEarningChecked = !earning_list.isEmpty();
        for (componentsModel component : earning_list) {
            if (!component.getSelected()) {
                isAllEarningChecked = false;
                break;
            }
        }

        boolean isAllDeductionChecked = !deduction_list.isEmpty();
        for (componentsModel component : deduction_list) {
            if (!component.getSelected()) {
                isAllDeductionChecked = false;
                break;
            }
        }

        boolean isAllFandFEarningChecked = !fandf_earnings_list.isEmpty();
        for (componentsModel component : fandf_earnings_list) {
            if (!component.getSelected()) {
                isAllFandFEarningChecked = false;
                break;
            }
        }
        boolean isAllFandFDeductionChecked = !fAndFDeductions_list.isEmpty();
        for (componentsModel component : fAndFDeductions_list) {
            if (!component.getSelected()) {
                isAllFandFDeductionChecked = false;
                break;
            }
        }

        boolean isAllReimbursementChecked = !reimbursement_list.isEmpty();
        for (componentsModel component : reimbursement_list) {
            if (!component.getSelected()) {
                isAllReimbursementChecked = false;
                break;
            }
        }
        // Select-all is disabled for an empty section, where it would have nothing to act on.
        if(master_list.isEmpty()){
            selectAll_master_checkBox.setEnabled(false);
        }else {
            selectAll_master_checkBox.setEnabled(true);
        }
        if(earning_list.isEmpty()){
            selectAll_earning_checkBox.setEnabled(false);
        }else {
            selectAll_earning_checkBox.setEnabled(true);
        }
        if(deduction_list.isEmpty()){
            selectAll_deduction_checkBox.setEnabled(false);
        }else {
            selectAll_deduction_checkBox.setEnabled(true);
        }
        if(fandf_earnings_list.isEmpty()){
            selectAll_fandf_earning_checkBox.setEnabled(false);
        }else {
            selectAll_fandf_earning_checkBox.setEnabled(true);
        }
        if(fAndFDeductions_list.isEmpty()){
            selectAll_fandf_deduction_checkBox.setEnabled(false);
        }else {
            selectAll_fandf_deduction_checkBox.setEnabled(true);
        }
        if(reimbursement_list.isEmpty()){
            selectAll_reimbursement_checkBox.setEnabled(false);
        }else {
            selectAll_reimbursement_checkBox.setEnabled(true);
        }

        // Header states are set before the checked-change listeners are attached further down, so
        // this setup does not call selectAllItems and does not overwrite the items' own
        // selections.
        selectAll_master_checkBox.setChecked(isAllMasterChecked);
        selectAll_earning_checkBox.setChecked(isAllEarningChecked);
        selectAll_deduction_checkBox.setChecked(isAllDeductionChecked);
        selectAll_fandf_earning_checkBox.setChecked(isAllFandFEarningChecked);
        selectAll_fandf_deduction_checkBox.setChecked(isAllFandFDeductionChecked);
        selectAll_reimbursement_checkBox.setChecked(isAllReimbursementChecked);

// Initialize adapters
        MasterAdapter masterListAdapter = new MasterAdapter(master_list, isSelectedAll -> {
            // Callback from the adapter after an item changes. The header checkbox is changed only
            // when it disagrees with whether every item is now selected.
            if (!selectAll_master_checkBox.isChecked() && isSelectedAll) {
                selectAll_master_checkBox.setChecked(true);
            } else if (selectAll_master_checkBox.isChecked() && !isSelectedAll) {
                selectAll_master_checkBox.setChecked(false);
            }
        });

        EarningAdapter earningListAdapter = new EarningAdapter(earning_list, isSelectedAll -> {
            if (!selectAll_earning_checkBox.isChecked() && isSelectedAll) {
                selectAll_earning_checkBox.setChecked(true);
            } else if (selectAll_earning_checkBox.isChecked() && !isSelectedAll) {
                selectAll_earning_checkBox.setChecked(false);
            }
        });

        DeductionAdapter deductionListAdapter = new DeductionAdapter(deduction_list, isSelectedAll -> {
            if (!selectAll_deduction_checkBox.isChecked() && isSelectedAll) {
                selectAll_deduction_checkBox.setChecked(true);
            } else if (selectAll_deduction_checkBox.isChecked() && !isSelectedAll) {
                selectAll_deduction_checkBox.setChecked(false);
            }
        });

        FANDFEarningsAdapter fandfEarningsAdapter = new FANDFEarningsAdapter(fandf_earnings_list, isSelectedAll -> {
            if (!selectAll_fandf_earning_checkBox.isChecked() && isSelectedAll) {
                selectAll_fandf_earning_checkBox.setChecked(true);
            } else if (selectAll_fandf_earning_checkBox.isChecked() && !isSelectedAll) {
                selectAll_fandf_earning_checkBox.setChecked(false);
            }
        });

        FANDFDeductionAdapter fandfDeductionAdapter = new FANDFDeductionAdapter(fAndFDeductions_list, isSelectedAll -> {
            if (!selectAll_fandf_deduction_checkBox.isChecked() && isSelectedAll) {
                selectAll_fandf_deduction_checkBox.setChecked(true);
            } else if (selectAll_fandf_deduction_checkBox.isChecked() && !isSelectedAll) {
                selectAll_fandf_deduction_checkBox.setChecked(false);
            }
        });

        ReimbursementAdapter reimbursementListAdapter = new ReimbursementAdapter(reimbursement_list, isSelectedAll -> {
            if (!selectAll_reimbursement_checkBox.isChecked() && isSelectedAll) {
                selectAll_reimbursement_checkBox.setChecked(true);
            } else if (selectAll_reimbursement_checkBox.isChecked() && !isSelectedAll) {
                selectAll_reimbursement_checkBox.setChecked(false);
            }
        });

// Set checkbox listeners
        selectAll_master_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Toggling a header selects or clears every item in that section through its adapter.
            masterListAdapter.selectAllItems(isChecked);
        });

        selectAll_earning_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            earningListAdapter.selectAllItems(isChecked);
        });

        selectAll_deduction_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            deductionListAdapter.selectAllItems(isChecked);
        });

        selectAll_fandf_earning_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fandfEarningsAdapter.selectAllItems(isChecked);
        });

        selectAll_fandf_deduction_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            fandfDeductionAdapter.selectAllItems(isChecked);
        });

        selectAll_reimbursement_checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reimbursementListAdapter.selectAllItems(isChecked);
        });

// Set adapters on RecyclerViews
        component_master_recyclerview.setAdapter(masterListAdapter);
        // Each RecyclerView gets its section's adapter. The adapters were handed the fragment's
        // own lists, so the dialog shows the current selection state each time it opens.
        component_earning_recyclerview.setAdapter(earningListAdapter);
        component_deduction_recyclerview.setAdapter(deductionListAdapter);
        component_fandf_earning_recyclerview.setAdapter(fandfEarningsAdapter);
        component_fandf_deduction_recyclerview.setAdapter(fandfDeductionAdapter);
        component_reimbursement_recyclerview.setAdapter(reimbursementListAdapter);

        SearchView componentSearch = dataWizardComponents.findViewById(R.id.component_searchView);
        // One query filters all six sections at once.
        componentSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                handleSearch(query);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                handleSearch(newText);
                return false;
            }

            private void handleSearch(String text) {
                boolean isSearchEmpty = text.trim().isEmpty();

                // Enable or disable checkboxes based on whether the search text is empty
                selectAll_master_checkBox.setEnabled(isSearchEmpty);
                // Select-all is disabled while a query is active, so a header toggle cannot act on
                // a filtered list.
                selectAll_earning_checkBox.setEnabled(isSearchEmpty);
                selectAll_deduction_checkBox.setEnabled(isSearchEmpty);
                selectAll_fandf_earning_checkBox.setEnabled(isSearchEmpty);
                selectAll_fandf_deduction_checkBox.setEnabled(isSearchEmpty);
                selectAll_reimbursement_checkBox.setEnabled(isSearchEmpty);

                // Filter each adapter's list
                earningListAdapter.getFilter().filter(text);
                masterListAdapter.getFilter().filter(text);
                deductionListAdapter.getFilter().filter(text);
                fandfEarningsAdapter.getFilter().filter(text);
                fandfDeductionAdapter.getFilter().filter(text);
                reimbursementListAdapter.getFilter().filter(text);
            }
        });

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled by tapping outside; only Close dismisses it. Selections
        // were already applied to the lists as they were made.
        builder1.setTitle("Components")
                .setView(dataWizardComponents)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder1.create();
        dialog.show();
    }

    /**
     * Builds the add-filter dialog: attribute, operator, condition and a value input that depends
     * on the attribute type. On Add it appends a FilterModel to filterModelslist and rebuilds the
     * table. isEdit is cleared first so value responses reach attributeValueAdapter.
     */
    private void filterAddDialog(Context context) {
        isEdit=false;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.variable_input_filter, null);
        selecteddialogAttributeValueLayout=dialogView.findViewById(R.id.selectedattributeRecyclerView);
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(context);
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        selecteddialogAttributeValueLayout.setLayoutManager(linearLayoutManager);
        selecteddialogAttributeValueLayout.setNestedScrollingEnabled(false);
        txt_add_attributevalue=dialogView.findViewById(R.id.txt_add_attributevalue);
        DatePickerButton vi_value_dateformat=dialogView.findViewById(R.id.vi_value_dateformat);
        Switch filter_switch=dialogView.findViewById(R.id.filter_switch);

        Spinner attributeName_Spinner=dialogView.findViewById(R.id.attributeSpinner);
        Spinner symbol_spinner=dialogView.findViewById(R.id.symbolSpinner);
        Spinner condition_spinner=dialogView.findViewById(R.id.conditionSpinner);

        // The spinner shows attributeNameModelListTxt, whose positions match
        // attributeNameModelList and attributeIdList.
        ArrayAdapter<String> attributeNames = new ArrayAdapter<>(dialogView.getContext(), android.R.layout.simple_spinner_item, attributeNameModelListTxt);
        attributeNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attributeName_Spinner.setAdapter(attributeNames);
        // Picking an attribute resets the selected values and the value buffer, then shows the
        // date picker (D), the switch (B) or the add-value link (all other types), and asks for
        // that type's values.
        attributeName_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinnerindex=position;
                attributeID=attributeNameModelList.get(position).id;
                AttributeType=attributeNameModelList.get(position).type;
                selectedattributeName=attributeNameModelList.get(position).getText();
                selectedattributeId=attributeNameModelList.get(position).getId();
                selectedAttributeValues.clear();
                attributeValuesModelList.clear();
                attributeValueAdapter.updateList(new ArrayList<>());
                if(AttributeType.equals("D")){
                    vi_value_dateformat.setVisibility(View.VISIBLE);
                    filter_switch.setVisibility(View.GONE);
                    txt_add_attributevalue.setVisibility(View.GONE);
                }else if(AttributeType.equals("B")){
                    vi_value_dateformat.setVisibility(View.GONE);
                    filter_switch.setVisibility(View.VISIBLE);
                    txt_add_attributevalue.setVisibility(View.GONE);
                }else {
                    vi_value_dateformat.setVisibility(View.GONE);
                    filter_switch.setVisibility(View.GONE);
                    txt_add_attributevalue.setVisibility(View.VISIBLE);
                }
                //call GetAttributeValue according to type
                switch (AttributeType){
                    // T asks for employee page 1 with no search text. DD asks for attribute values
                    // by the id from attributeIdList with all spaces removed, e.g. " Dept Code "
                    // becomes "DeptCode". PG asks for the pay group list. D, B and any other type
                    // fetch nothing.
                    case "T":
                        attributeValueAdapter.updateList(new ArrayList<>());
                        attributeValuesModelList.clear();
                        page=1;
                        handleEmployeeSelect(context,attributeID,"");
                        break;
                    case "DD":
                        String paygroup1 = attributeIdList.get(position);
                        String modifiedPaygroup1 = paygroup1.trim().replace(" ", "");
                        page=1;
                        Common.getConnectionDirectDataFrag(DataWizardFragment.this,"/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page="+page+"&name="+modifiedPaygroup1,true);
                        break;
                    case "PG":
                        Common.getConnectionDirectDataFrag(DataWizardFragment.this,"/AttributeFilter/PayGroupSelect2?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3",true);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Operators are "=" and "<>"; the spinner's first item becomes selectedSymbol when it
        // reports its selection.
        ArrayList<String> symbolArray = new ArrayList<>();
        symbolArray.add("=");
        symbolArray.add("<>");
        ArrayAdapter<String> symbols = new ArrayAdapter<>(dialogView.getContext(), android.R.layout.simple_spinner_item, symbolArray);
        symbols.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbol_spinner.setAdapter(symbols);

        ArrayList<String> conditionArray = new ArrayList<>();
        conditionArray.add("AND");
        conditionArray.add("OR");
        ArrayAdapter<String> Condition = new ArrayAdapter<>(dialogView.getContext(), android.R.layout.simple_spinner_item, conditionArray);
        Condition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The condition spinner only gets AND/OR once addRow has run before. Without an adapter it
        // never reports a selection, so selectedCondition keeps whatever it held before, null at
        // first.
        if(rowCount!=0){
            condition_spinner.setAdapter(Condition);
        }

        condition_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCondition=conditionArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        symbol_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSymbol=symbolArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The link opens the value sheet, which writes picks into selectedAttributeValues.
        txt_add_attributevalue.setOnClickListener(view -> showAttributeValuesBottomSheet(context));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Filter")
                .setView(dialogView)
                .setCancelable(false)
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("Add", null); // Set null here to override later

        // Create the dialog
        AlertDialog dialog = builder.create();
        // The positive button only exists after show, so its handler is attached here.
        dialog.setOnShowListener(dialogInterface -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(view -> {
                // List types need at least one picked value. Both lists are copied into the model,
                // so later clears of the shared buffer and selection lists do not empty this
                // filter. refreshTable then fills its value with the joined IDs.
                if(!AttributeType.equals("D")&&!AttributeType.equals("B")){
                    if(!selectedAttributeValues.isEmpty()){
                        dialog.dismiss();
                        FilterModel filterModel=new FilterModel();
                        filterModel.setCondition(selectedCondition);
                        filterModel.setName(selectedattributeName);
                        filterModel.setSymbol(selectedSymbol);
                        filterModel.setId(selectedattributeId);
                        filterModel.setAttributeType(AttributeType);
                        filterModel.setAttributeId(attributeID);
                        filterModel.setAttributeIndex(Spinnerindex);
                        filterModel.setAttributeValuesModelList(new ArrayList<attributeValuesModel>(attributeValuesModelList));
                        filterModel.setSelectedAttributeValues(new ArrayList<attributeValuesModel>(selectedAttributeValues));
                        filterModelslist.add(filterModel);
                        refreshTable();
                    }else{
                        Toast.makeText(context,"Please add value",Toast.LENGTH_SHORT).show();
                    }
                }else if(AttributeType.equals("B")){
                    selectedattributeValue=filter_switch.isChecked()?"Enabled":"Disabled";
                    FilterModel filterModel=new FilterModel();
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
                }else{
                    // A date filter needs a picked date, stored as the string from
                    // Common.dateTostring for both value and table text. With no date a toast is
                    // shown and the dialog stays open.
                    if(vi_value_dateformat.getDate() != null && !vi_value_dateformat.getDate().toString().isEmpty()){
                        selectedattributeValue=Common.dateTostring(vi_value_dateformat.getDate());
                        FilterModel filterModel=new FilterModel();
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
                    }else{
                        Toast.makeText(context,"Select date",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        dialog.show();
    }
    /**
     * Opens the value picker for the add-filter dialog over the shared attributeValueAdapter, with
     * search and infinite scroll. Picks reach selectedAttributeValues through the callback set in
     * onCreateView and appear as chips at the top of the sheet.
     */
    private void showAttributeValuesBottomSheet(Context context) {
        // Create a BottomSheetDialog with theme customization
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bottomsheet_attributevalues, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        view.setBackgroundResource(R.drawable.rounded_top);
        // The 500 dp height is applied only if the inflated view already has layout params;
        // otherwise the sheet keeps its default size.
        int heightInDp = 500;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, heightInDp);
            view.setLayoutParams(layoutParams);
        }
        SearchView searchView = view.findViewById(R.id.searchView);
        // The query is cleared and the adapter reset so each opening starts with the full loaded
        // list.
        searchView.setQuery("", false);
        attributeValueAdapter.resetData();
        attributeValueAdapter.notifyDataSetChanged();
        // For T with nothing loaded yet, page 1 is requested again without search text.
        if(AttributeType.equals("T")&&attributeValuesModelList.isEmpty()){
            page=1;
            handleEmployeeSelect(context,attributeID,"");
        }

        // The field is reassigned on each opening so showSelectedAttributeValues updates the label
        // of the sheet now showing.
        abs_closeButton = view.findViewById(R.id.closeButton);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        selectedAttributeValueLayout = view.findViewById(R.id.selectedattributeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(attributeValueAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(context);
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedAttributeValueLayout.setLayoutManager(linearLayoutManager);
        selectedAttributeValueLayout.setNestedScrollingEnabled(false);

        // Show selected values initially
        showSelectedAttributeValues(false);
        // Closing also shows the chip list inside the filter dialog only when values exist, and
        // binds the same selected-values adapter to it so the dialog shows what was picked.
        abs_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                isSelectedAttributeLayoutVisible();
                showSelectedAttributeValues(true);
            }
        });

        // Loads more when scrolling down reaches the last buffered item. Example: 20 items loaded
        // and item 19 fully visible raises page to 2 and requests it. Only T and DD page; other
        // types set page back to 1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // Check if the user has scrolled to the bottom of the RecyclerView
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (AttributeType.equals("T")||AttributeType.equals("DD")) {
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == attributeValuesModelList.size() - 1) {
                            // User has reached the end of the list, load new page
                            page++;
                            if(AttributeType.equals("T")){
                                handleEmployeeSelect(context,attributeID,"");
                            }else{
                                Common.getConnectionDirectDataFrag(DataWizardFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=" + page + "&name=" + attributeID.trim().replace(" ", ""), true);
                            }
                        }
                    }else {
                        page=1;
                    }
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // T searches on the server from page 1 with the typed text, clearing the buffer
                // first. Other types filter the loaded items in the adapter.
                if(AttributeType.equals("T")){
                    attributeValueAdapter.updateList(new ArrayList<>());
                    attributeValuesModelList.clear();
                    page=1;
                    handleEmployeeSelect(context,attributeID,s);
                }else{
                    attributeValueAdapter.filter(s);
                }
                return false;
            }
        });
        bottomSheetDialog.show();
    }
    /**
     * Shows the filter dialog's chip list only when values are selected and reports whether any
     * are.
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
     * Each call builds a new selected-values adapter over the live selectedAttributeValues list
     * and sets the Close/Done label. Removing a chip runs the callback, which refreshes the label
     * and the dialog's chip visibility. With dialogOpened true the same adapter also goes to the
     * dialog's chip list.
     */
    private void showSelectedAttributeValues(Boolean dialogOpened) {
        if (selectedAttributeValues.isEmpty()) {
            abs_closeButton.setText("Close");
        } else {
            abs_closeButton.setText("Done");
        }
        selectedAttributeAdapter selectedValuesAdapter = new selectedAttributeAdapter(selectedAttributeValues, new OnAttributeValueCancelListner() {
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
        selectedAttributeValueLayout.setAdapter(selectedValuesAdapter);
        if (dialogOpened) {
            selecteddialogAttributeValueLayout.setAdapter(selectedValuesAdapter);
        }
    }

    /**
     * Builds the EmployeeSelect2 query with the current page and URL-encodes every value. Example:
     * page 2, text "ann", field "X" gives
     * "/Home/EmployeeSelect2?page=2&q=ann&fields=AssociateId%2CAssociateCode%2C...&valueField=X&termStatus=L&moduleId=..."
     * with commas encoded as %2C.
     */
    private void handleEmployeeSelect(Context context,String fieldName, String searchQuery) {
        String endpoint = "/Home/EmployeeSelect2?";
        List<String> defaultFields = Arrays.asList("AssociateId", "AssociateCode", "AssociateName", "Photo", "Designation", "Department", "Location", "TermStatus", "SeparationDate");

        try {
            String joinedFields = String.join(",", defaultFields);
            String url = String.format(
                    "%spage=%d&q=%s&fields=%s&valueField=%s&termStatus=%s&moduleId=%s",
                    endpoint,
                    page,
                    URLEncoder.encode(searchQuery, "UTF-8"),
                    URLEncoder.encode(joinedFields, "UTF-8"),
                    URLEncoder.encode(fieldName, "UTF-8"),
                    URLEncoder.encode("L", "UTF-8"),
                    URLEncoder.encode("e2170d13-daf5-4714-9c7f-fb588c41e0c3", "UTF-8")
            );
            Common.getConnectionDirectDataFrag(DataWizardFragment.this, url,true);
        } catch (Exception e) {
            CrystalLog.e(TAG,"Error on get data of  EmployeeSelect2: "+e.getMessage());
        }
    }

    /**
     * Accepts "MM-yyyy" only: "01-" is prepended and the text parsed as dd-MM-yyyy. Example:
     * "07-2023" gives "2023-07-01". Any other shape throws DateTimeParseException, which the
     * export caller catches.
     */
    private String monthYeartConvrtToDateString(String inputMonthYear) {
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("MM-yyyy");
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String dateString="01-"+inputMonthYear;
        LocalDate date = LocalDate.parse(dateString, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        return date.format(outputFormatter);
    }

    // Method to show the month year picker
    private void showMonthYearPicker(Context context,TextView textView) {
        // The picker opens at the current month and year. Its result is written as a zero-padded
        // month and a year, so month index 2 with 2024 shows "03-2024", the form
        // monthYeartConvrtToDateString parses. The context must be an AppCompatActivity for the
        // cast below.
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        HrMonthYearPickerDialogFragment dialogFragment = HrMonthYearPickerDialogFragment.getInstance(currentMonth, currentYear,
                "Select From Month-Year"
        );

        dialogFragment.setOnMonthYearSelectedListener((month, year) -> {
            // Set the selected month and year to the TextView
            textView.setText(String.format(Locale.getDefault(), "%02d-%d", month + 1, year));
        });

        dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "MonthYearPickerDialog");
    }


    /**
     * Appends one filter row: condition, name, operator, value and a delete button, with fixed
     * widths in pixels. rowCount is read before adding, so a value of 1 means only the header is
     * present, and the first data row then shows no condition.
     */
    private void addRow(String condition, String name, String symbol, String value, String attributeType, String attributeId, int attributeIndex,int index) {
        rowCount = tableLayout.getChildCount();
        TableRow tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.table_cell_border); // Set border

        // Condition column
        TextView conditionView = new TextView(getContext());
        if(rowCount==1){
            condition="";
        }

        conditionView.setText(condition);
        conditionView.setPadding(2, 8, 2, 8);
        conditionView.setLayoutParams(new TableRow.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT));
        conditionView.setGravity(Gravity.CENTER);
        conditionView.setTextColor(Color.BLACK);
        tableRow.addView(conditionView);

        // Name column
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setPadding(2, 8, 2, 8);
        nameView.setLayoutParams(new TableRow.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.BLACK);
        tableRow.addView(nameView);

        // Symbol column
        TextView symbolView = new TextView(getContext());
        symbolView.setText(symbol);
        symbolView.setPadding(2, 8, 2, 8);
        symbolView.setLayoutParams(new TableRow.LayoutParams(70, ViewGroup.LayoutParams.WRAP_CONTENT));
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setTextColor(Color.BLACK);
        tableRow.addView(symbolView);

        // Value column
        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        valueView.setPadding(2, 8, 2, 8);
        valueView.setLayoutParams(new TableRow.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextColor(Color.BLACK);
        // Tapping a value opens its editor. The row's position is its index among the table
        // children minus the header, which matches filterModelslist because refreshTable adds rows
        // in list order. isEdit is set first so the value request issued below fills the editing
        // adapter.
        valueView.setOnClickListener(view -> {
            // Find the index of the tableRow that was clicked
            int position = tableLayout.indexOfChild((View) view.getParent()) - 1; // -1 if header is in position 0
            isEdit = true;

            // Ensure the position is valid
            if (position >= 0 && position < filterModelslist.size()) {
                // Load the attribute values according to the attribute type
                switch (attributeType) {
                    // Values are fetched again the same way filterAddDialog does, using this row's
                    // type, attribute id and attribute index. D and B fetch nothing.
                    case "T":
                        attributeValueAdapter.updateList(new ArrayList<>());
                        attributeValuesModelList.clear();
                        page = 1;
                        handleEmployeeSelect(getContext(),attributeId,"");
                        break;
                    case "DD":
                        String paygroup1 = attributeIdList.get(attributeIndex);
                        String modifiedPaygroup1 = paygroup1.trim().replace(" ", "");
                        page=1;
                        Common.getConnectionDirectDataFrag(DataWizardFragment.this,"/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page="+page+"&name="+modifiedPaygroup1,true);
                        break;
                    case "PG":
                        Common.getConnectionDirectDataFrag(DataWizardFragment.this,"/AttributeFilter/PayGroupSelect2?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3",true);
                        break;
                }
                // Show the appropriate BottomSheet based on the attribute type
                if (attributeType.equals("D")) {
                    // D rows get a date sheet, B rows a switch sheet and every other type the
                    // value list editor.
                    showDateBottomSheet(getContext(), position); // Only apply for 'D'
                } else if (attributeType.equals("B")) {
                    showSwitchBottomSheet(getContext(), position); // Only apply for 'B'
                } else {
                    showEditingBottomSheet(getContext(), position); // Apply for other types
                }
            } else {
                Toast.makeText(getContext(), "Error: Invalid position", Toast.LENGTH_SHORT).show();
            }});
        tableRow.addView(valueView);

        // Delete button column
        ImageButton deleteButton = new ImageButton(getContext());
        // Delete works out the row's position at tap time instead of keeping the index, so it
        // stays right after earlier rows are removed. It removes the filter and rebuilds the
        // table.
        deleteButton.setImageResource(R.drawable.ic_delete_red);
        deleteButton.setBackgroundColor(Color.TRANSPARENT); // Transparent background
        deleteButton.setPadding(1, 8, 10, 8);
        deleteButton.setLayoutParams(new TableRow.LayoutParams(70, ViewGroup.LayoutParams.WRAP_CONTENT));
        deleteButton.setOnClickListener(view -> {
            // Find the index of the tableRow that was clicked
            int position = tableLayout.indexOfChild((View) view.getParent()) - 1; // -1 if header is in position 0

            // Ensure the position is valid
            if (position >= 0 && position < filterModelslist.size()) {
                filterModelslist.remove(position); // Remove the item at the found position
                refreshTable(); // Refresh the table
            } else {
                Toast.makeText(getContext(), "Error: Invalid position : index = "+position+" filterModelslist.size() = "+filterModelslist.size(), Toast.LENGTH_SHORT).show();
            }
        });
        tableRow.addView(deleteButton);

        tableLayout.addView(tableRow);
    }
    /**
     * Edits a switch filter. The switch starts on only when the stored value is exactly "Enabled".
     * Closing writes "Enabled" or "Disabled" to both value and table text and rebuilds the table.
     * Out-of-range rows are only logged.
     */
    private void showSwitchBottomSheet(Context context, int rowIndex) {
        if (rowIndex >= 0 && rowIndex < filterModelslist.size()) {
            FilterModel filterModel = filterModelslist.get(rowIndex);

            // Create a BottomSheetDialog with theme customization
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.switch_layout, null);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);
            view.setBackgroundResource(R.drawable.rounded_top);

            Switch filter_switch = view.findViewById(R.id.filter_switch);
            boolean isChecked = filterModel.getValue().equals("Enabled");
            filter_switch.setChecked(isChecked);

            // 200 dp height. Unlike the list sheets, layout params are created when missing, so
            // the height always applies.
            int heightInDp = 200;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = convertDpToPx(context, heightInDp);
                layoutParams = new ViewGroup.LayoutParams(width, height);
            } else {
                layoutParams.height = convertDpToPx(context, heightInDp);
            }
            view.setLayoutParams(layoutParams);

            TextView closeButton = view.findViewById(R.id.closeButton);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    filterModel.setValue(filter_switch.isChecked()? "Enabled" : "Disabled");
                    filterModel.setValueforTable(filter_switch.isChecked()?"Enabled":"Disabled");
                    refreshTable();
                }
            });

            bottomSheetDialog.show();
        } else {
            // Handle the case when rowIndex is out of bounds
            Log.e("Error", "Invalid rowCount: " + rowIndex);
        }
    }



    /**
     * Edits a list-type filter in place. Picks and chip removals change the filter model's own
     * selected list, and closing calls refreshTable, which recomputes the ID value and removes the
     * filter if nothing is left. Values come from the shared buffer through a new
     * associateEditingValueAdapter.
     */
    private void showEditingBottomSheet(Context context, int rowIndex) {

        FilterModel filterModel=filterModelslist.get(rowIndex);
        // Create a BottomSheetDialog with theme customization
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.bottomsheet_attributevalues, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        view.setBackgroundResource(R.drawable.rounded_top);

        int heightInDp = 500;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, heightInDp);
            view.setLayoutParams(layoutParams);
        }

        SearchView searchView = view.findViewById(R.id.searchView);
        searchView.setQuery("", false);
        // For T with no stored values, page 1 is requested again.
        if(filterModel.getAttributeType().equals("T")&&filterModel.getAttributeValuesModelList().isEmpty()){
            page=1;
            handleEmployeeSelect(context,filterModel.getAttributeId(),"");
        }

        eabs_closeButton = view.findViewById(R.id.closeButton);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView editingSelectedAttributeValueLayout = view.findViewById(R.id.selectedattributeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(context);
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        editingSelectedAttributeValueLayout.setLayoutManager(linearLayoutManager);
        editingSelectedAttributeValueLayout.setNestedScrollingEnabled(false);

        // Set the initial text based on whether there are selected values
        if (filterModel.getSelectedAttributeValues().isEmpty()) {
            // The label reads Close when the filter has no values and Done otherwise, and the chip
            // callback keeps it up to date.
            eabs_closeButton.setText("Close");
        } else {
            eabs_closeButton.setText("Done");
        }
        // The selectedAttributeAdapter field is replaced here so the callbacks below notify the
        // adapter of this sheet.
        selectedAttributeAdapter=new selectedAttributeAdapter(filterModel.getSelectedAttributeValues(), new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {
                if (filterModel.getSelectedAttributeValues().isEmpty()) {
                    eabs_closeButton.setText("Close");
                } else {
                    eabs_closeButton.setText("Done");
                }
                selectedAttributeAdapter.notifyDataSetChanged();
            }
        });
        editingSelectedAttributeValueLayout.setAdapter(selectedAttributeAdapter);

        associateEditingValueAdapter=new AttributeValueAdapter(attributeValuesModelList, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel selectedassociate) {
                try {
                    // Duplicates are checked by ID against the filter's own list. A new value is
                    // appended and the chip list scrolls to it.
                    if(isEditingValueAlreadySelected(selectedassociate,filterModel.getSelectedAttributeValues())) {
                        Toast.makeText(context, "Value already selected", Toast.LENGTH_SHORT).show();
                    }else {
                        filterModel.getSelectedAttributeValues().add(selectedassociate);
                        selectedAttributeAdapter.notifyDataSetChanged();
                        // Scroll to the last added item
                        editingSelectedAttributeValueLayout.scrollToPosition(filterModel.getSelectedAttributeValues().size() - 1);
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG,"An error occurred while selecting an associate(edit): "+e.getMessage());
                }
            }
        });
        recyclerView.setAdapter(associateEditingValueAdapter);

        eabs_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                refreshTable();
            }
        });

        // Same infinite scroll as the add sheet, but using the filter's type and attribute id. The
        // end check still uses the shared buffer's size.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // Check if the user has scrolled to the bottom of the RecyclerView
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (filterModel.getAttributeType().equals("T")||filterModel.getAttributeType().equals("DD")) {
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == attributeValuesModelList.size() - 1) {
                            // User has reached the end of the list, load new page
                            page++;
                            if(filterModel.getAttributeType().equals("T")){
                                handleEmployeeSelect(context,filterModel.getAttributeId(),"");
                            }else{
                                Common.getConnectionDirectDataFrag(DataWizardFragment.this, "/AttributeFilter/GetAttributeValue?moduleId=e2170d13-daf5-4714-9c7f-fb588c41e0c3&page=" + page + "&name=" + filterModel.getAttributeId().trim().replace(" ", ""), true);
                            }
                        }
                    }else {
                        page=1;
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
                // T searches on the server from page 1 and clears the filter's stored value list.
                // Other types filter locally in the editing adapter.
                if(filterModel.getAttributeType().equals("T")){
                    associateEditingValueAdapter.updateList(new ArrayList<>());
                    filterModel.getAttributeValuesModelList().clear();
                    page=1;
                    handleEmployeeSelect(context,filterModel.getAttributeId(),newText);
                }else{
                    associateEditingValueAdapter.filter(newText);
                }
                return false;
            }
        });

        // Show the BottomSheetDialog
        bottomSheetDialog.show();
    }


    /**
     * Edits a date filter. The picker is prefilled from the stored string through
     * Common.stringToDate; a value that cannot be parsed is logged and the picker keeps its
     * default. Closing stores the picked date as both value and table text, then rebuilds the
     * table.
     */
    private void showDateBottomSheet(Context context, int rowIndex) {
        if (rowIndex >= 0 && rowIndex < filterModelslist.size()) {
            FilterModel filterModel = filterModelslist.get(rowIndex);

            // Create a BottomSheetDialog with theme customization
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.date_layout, null);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);
            view.setBackgroundResource(R.drawable.rounded_top);

            DatePickerButton vi_value_dateformat = view.findViewById(R.id.vi_value_dateformat);

            // Convert the String to a Date object
            Date date = Common.stringToDate(filterModel.getValue());

            if (date != null) {
                // Set the Date object on your component
                vi_value_dateformat.setDate(date);
            } else {
                // Handle the case when the date conversion fails
                Log.e("Error", "Invalid date format: " + filterModel.getValue());
            }

            // Same 200 dp sizing as the switch sheet, creating layout params when missing.
            int heightInDp = 200;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = convertDpToPx(context, heightInDp);
                layoutParams = new ViewGroup.LayoutParams(width, height);
            } else {
                layoutParams.height = convertDpToPx(context, heightInDp);
            }
            view.setLayoutParams(layoutParams);

            TextView closeButton = view.findViewById(R.id.closeButton);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    filterModel.setValue(Common.dateTostring(vi_value_dateformat.getDate()));
                    filterModel.setValueforTable(Common.dateTostring(vi_value_dateformat.getDate()));
                    refreshTable();
                }
            });

            bottomSheetDialog.show();
        } else {
            // Handle the case when rowIndex is out of bounds
            Log.e("Error", "Invalid rowCount: " + rowIndex);
        }
    }

    /**
     * Replaces all six component lists from one response. Each group in data.Element is routed by
     * its exact title, and each child becomes a componentsModel with key, short name, type, order,
     * user order, index and selected flag. A group whose title matches none is dropped.
     */
    private void updateComponents(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject dataObject = jsonResponse.optJSONObject("data");

            // Clear existing lists
            master_list.clear();
            // All lists are cleared before parsing, so a response with no data leaves every
            // section empty. A parse error part way through leaves the lists partly filled.
            earning_list.clear();
            deduction_list.clear();
            fandf_earnings_list.clear();
            fAndFDeductions_list.clear();
            reimbursement_list.clear();

            if (dataObject != null) {
                JSONArray elementsArray = dataObject.optJSONArray("Element");

                if (elementsArray != null) {
                    for (int i = 0; i < elementsArray.length(); i++) {
                        JSONObject elementObject = elementsArray.getJSONObject(i);
                        String title = elementObject.optString("title", "");
                        String key = elementObject.optString("key", "");
                        boolean isHeader = elementObject.optBoolean("isheader", false);
                        JSONArray childrenArray = elementObject.optJSONArray("children");

                        if (childrenArray != null) {
                            for (int j = 0; j < childrenArray.length(); j++) {
                                JSONObject childObject = childrenArray.getJSONObject(j);
                                componentsModel model=new componentsModel();
                                model.setElementExistID(childObject.optInt("key"));
                                model.setElementShortName(childObject.optString("elementshortName"));
                                model.setElementType(childObject.optString("ElementType"));
                                model.setOrderno(childObject.optInt("OrderNo"));
                                model.setUserorder(childObject.optInt("Userorder"));
                                model.setIndex(childObject.optInt("index"));
                                model.setSelected(childObject.optBoolean("selected"));
                                // Example: title "Earnings" with child
                                // {"key":12,"OrderNo":3,"selected":true} adds one earning with
                                // element id 12, order 3, already selected.
                                if(title.equals("Master")){
                                    master_list.add(model);
                                }
                                if(title.equals("Earnings")){
                                    earning_list.add(model);
                                }
                                if(title.equals("Deductions")){
                                    deduction_list.add(model);
                                }
                                if(title.equals("F&F Earnings")){
                                    fandf_earnings_list.add(model);
                                }
                                if(title.equals("F&F Deductions")){
                                    fAndFDeductions_list.add(model);
                                }
                                if(title.equals("Reimbursement")){
                                    reimbursement_list.add(model);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CrystalLog.e(TAG,"An error occurred while update Components: "+e.getMessage());
        }
    }

    /**
     * Turns an EmployeeSelect2 page into value models with code, department, designation, ID, name
     * and term status, showing both code and details.
     */
    private void handleEmployeeSelect2(String response) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Map<String, Object>>>() {}.getType();
            List<Map<String, Object>> employees = gson.fromJson(response, listType);
            // A first page starts the shared list again; later pages add to it, as the adapter
            // does through addItems.
            if (page == 1)
                attributeValuesModelList.clear();
            // Only this page's items go to the adapter, which adds them after the earlier pages,
            // while the shared buffer receives the same items.
            List<attributeValuesModel> attributeValuesfromEdit = new ArrayList<>();
            for (Map<String, Object> employee : employees) {
                attributeValuesModel associateModel = new attributeValuesModel();
                associateModel.setCode((String) employee.get("AssociateCode"));
                associateModel.setDepartment((String) employee.get("Department"));
                associateModel.setDesignation((String) employee.get("Designation"));
                associateModel.setID(employee.get("id").toString());
                associateModel.setName((String) employee.get("AssociateName"));
                associateModel.setTermStatus((String) employee.get("TermStatus"));
                associateModel.setCodeVisible(true);
                associateModel.setContentVisible(true);
                attributeValuesModelList.add(associateModel);
                attributeValuesfromEdit.add(associateModel);
            }
            // isEdit picks the adapter of the sheet now open: the edit sheet's adapter after a row
            // tap, otherwise the add sheet's.
            if (isEdit) {
                associateEditingValueAdapter.addItems(attributeValuesfromEdit);
            } else {
                attributeValueAdapter.addItems(attributeValuesfromEdit);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG,"JSON parsing error in handleEmployeeSelect2: "+e.getMessage());
        }
    }

    /**
     * The pay group list is not paged, so the buffer is cleared on every response whatever the
     * page. Items show only a name, with the code hidden and nothing selected.
     */
    private void handlePayGroupSelect2(String response) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Map<String, String>>>() {}.getType();
            List<Map<String, String>> payGroups = gson.fromJson(response, listType);
            attributeValuesModelList.clear();
            List<attributeValuesModel> attributeValuesfromEdit = new ArrayList<>();
            for (Map<String, String> payGroup : payGroups) {
                attributeValuesModel associateModel = new attributeValuesModel();
                associateModel.setID(payGroup.get("id"));
                associateModel.setName(payGroup.get("text"));
                associateModel.setCodeVisible(false);
                associateModel.setSelected(false);
                attributeValuesModelList.add(associateModel);
                attributeValuesfromEdit.add(associateModel);
            }
            if (isEdit) {
                associateEditingValueAdapter.addItems(attributeValuesfromEdit);
            } else {
                attributeValueAdapter.addItems(attributeValuesfromEdit);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG,"JSON parsing error in handlePayGroupSelect2: "+e.getMessage());
        }
    }

    /**
     * Parses a GetAttributeValue page of {id, text} objects. Page 1 restarts the buffer and later
     * pages add to it. A missing id or text throws, so the rest of that page is skipped and the
     * adapter is not updated.
     */
    private void handleGetAttributeValue(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (page == 1)
                attributeValuesModelList.clear();
            List<attributeValuesModel> attributeValuesfromEdit = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                attributeValuesModel associateModel=new attributeValuesModel();
                associateModel.setID(jsonObject.getString("id"));
                associateModel.setName(jsonObject.getString("text"));
                attributeValuesModelList.add(associateModel);
                attributeValuesfromEdit.add(associateModel);
            }
            if(isEdit){
                associateEditingValueAdapter.addItems(attributeValuesfromEdit);
            }else {
                attributeValueAdapter.addItems(attributeValuesfromEdit);
            }
        } catch (JSONException e) {
            CrystalLog.e(TAG,"JSON parsing error in handleGetAttributeValue: "+e.getMessage());
        }
    }
    /**
     * The button reads "Select" with no picks and shows the count otherwise, e.g. "Selected (3)".
     */
    private void updateSelectPayGroupText() {
        if (selectedPayGroups.isEmpty()) {
            btn_selectPayGroup.setText("Select");
        } else {
            btn_selectPayGroup.setText("Selected (" + selectedPayGroups.size() + ")");
        }
    }
    /**
     * Same label rule for the grouping button.
     */
    private void updateSelectGroupingText() {
        if (selectedGrouping.isEmpty()) {
            btn_selectGrouping.setText("Select");
        } else {
            btn_selectGrouping.setText("Selected (" + selectedGrouping.size() + ")");
        }
    }


    /**
     * Routes each reply by looking for an endpoint path inside the request URL. The checks are
     * separate ifs, so a URL containing more than one path would run every matching handler.
     */
    @Override
    public void processFinish(String s, int code, String output) {
        if(s.contains("/Home/EmployeeSelect2?")) {
            handleEmployeeSelect2(output);
        }
        if(s.contains("/AttributeFilter/PayGroupSelect2?")) {
            handlePayGroupSelect2(output);
        }
        if(s.contains("/AttributeFilter/GetAttributeValue?")) {
            handleGetAttributeValue(output);
        }
        // A components reply refills the component lists, then reselects the template's pay
        // groups. The selection is cleared and every model whose id matches a number in
        // data.paygroup is marked and added. Example: [4] selects the model with id "4". Only pay
        // groups already loaded by GetDataWizard can match.
        if(s.contains("/Modules/CoreHR/GeneralReports/GetComponentsForSelect?")) {
            try {
                JSONObject jsonResponse = new JSONObject(output);
                JSONObject dataObject = jsonResponse.optJSONObject("data");
                updateComponents(output);
                if (dataObject != null) {
                    JSONArray paygroupArray = dataObject.optJSONArray("paygroup");
                    selectedPayGroups.clear();
                    if (paygroupArray != null) {
                        for (int i = 0; i < paygroupArray.length(); i++) {
                            int id = paygroupArray.optInt(i);

                            for (AssociateModel payGroupModel : payGroupModelList) {
                                if (payGroupModel.getId().equals(String.valueOf(id))) {
                                    payGroupModel.setSelected(true);
                                    selectedPayGroups.add(payGroupModel);
                                }
                            }
                        }
                    updateSelectPayGroupText();
                    }
                }
            } catch (Exception e) {
                CrystalLog.e(TAG,"JSON parsing error in GetComponentsForSelect: "+e.getMessage());
            }
        }
        // Loads the screen's settings. It reads the data and TepmplateRigtsModel objects, sets the
        // switches, then rebuilds the template spinner, grouping and pay group adapters, the saved
        // filters and the attribute name lists.
        if(s.contains("/Modules/CoreHR/GeneralReports/GetDataWizard?")) {
            try {
                JSONObject jsonObject = new JSONObject(output);
                JSONObject data = jsonObject.optJSONObject("data");
                wizardType = data.optBoolean("Wizardtype", false);
                disableDelete = data.optBoolean("m_disableDelete", false);
                saveTemplate = data.optBoolean("m_saveTemplate", false);
                allowCustomizedComponent = data.optBoolean("m_allowCustomizedComponent", false);
                rightsBasedReport = data.optBoolean("m_rightsBasedReport", false);
                createTemplate = data.optBoolean("m_createTemplate", false);
                createtemplaterigts = data.optBoolean("m_createtemplaterigts", false);
                enableDataWizardScheduler = data.optBoolean("m_enableDataWizardScheduler", false);
                TemplateRightsToAll = data.optBoolean("TemplateRightsToAll", false);

                JSONObject TepmplateRigtsModel = data.optJSONObject("TepmplateRigtsModel");
                AllowSelectAssociate = TepmplateRigtsModel.optBoolean("AllowSelectAssociate", false);
                AllowMasterComponent = TepmplateRigtsModel.optBoolean("AllowMasterComponent", false);
                AllowTerminationStatus = TepmplateRigtsModel.optBoolean("AllowTerminationStatus", false);
                AllowStoreDateAttributes = TepmplateRigtsModel.optBoolean("AllowStoreDateAttributes", false);
                AllowEarningDeductions = TepmplateRigtsModel.optBoolean("AllowEarningDeductions", false);
                AllowPaygroup = TepmplateRigtsModel.optBoolean("AllowPaygroup", false);
                AllowGroupBy = TepmplateRigtsModel.optBoolean("AllowGroupBy", false);
                ShowHeaderFilterTitle = TepmplateRigtsModel.optBoolean("ShowHeaderFilterTitle", false);
                FormLabelSizeClass = TepmplateRigtsModel.optString("FormLabelSizeClass","");
                FormInputDivSizeClass = TepmplateRigtsModel.optString("FormInputDivSizeClass","");

                boolean isyearly = data.optBoolean("isyearly", false);
                boolean isconsolidated = data.optBoolean("isconsolidated", false);

                // setChecked calls the listeners attached in onCreateView, so the grouping and
                // to-month rows update here too.
                YearlySwitch.setChecked(isyearly);
                ConsolidatedSwitch.setChecked(isconsolidated);

                String ShowToAllCaption = data.optString("ShowToAllCaption", "Show All");
                showall_switch.setText(ShowToAllCaption);
                boolean ShowToAll = data.optBoolean("ShowToAll", false);
                // Setting show-all also calls its listener, so the filter table's visibility
                // follows the saved value.
                showall_switch.setChecked(ShowToAll);
                btn_add.setVisibility(ShowToAll ? View.INVISIBLE : View.VISIBLE);

                JSONArray templateList = data.optJSONArray("m_templatelist");
                JSONArray groupingList = data.optJSONArray("m_groupinglist");
                JSONArray paygroupList = data.optJSONArray("m_paygrouplist");
                JSONArray filters = data.optJSONArray("Filters");
                templateNames.clear();
                templateIds.clear();

                if (templateList != null) {
                    for (int i = 0; i < templateList.length(); i++) {
                        JSONObject jsonSubObject = templateList.getJSONObject(i);
                        String text = jsonSubObject.optString("text", "Unknown");
                        String id = jsonSubObject.optString("id", "Unknown");

                        templateNames.add(text);
                        templateIds.add(id);
                    }
                } else {
                    Log.d("", "templateList is null");
                }
                // A new adapter over the refilled names. Android's Spinner then reports position 0
                // as selected after layout when the list is not empty, which runs the template
                // listener and requests that template's components.
                ArrayAdapter<String> templateAdapter = new ArrayAdapter<>(requireContext(),
                        android.R.layout.simple_spinner_item, templateNames);
                templateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                templateSpinner.setAdapter(templateAdapter);


                groupingModelList.clear();
                // Every grouping becomes an AssociateModel holding its text and id. A selection is
                // ignored with a toast when one with the same name and id is already picked.
                for (int i = 0; i < groupingList.length(); i++) {
                    JSONObject jsonSubObject = groupingList.getJSONObject(i);
                    String text = jsonSubObject.optString("text");
                    String id = jsonSubObject.optString("id");
                    AssociateModel model = new AssociateModel("", text, id, "P",true,"");
                    groupingModelList.add(model);
                }

                // Initialize the adapter and set selection listener
                GroupingAdapter = new AssociateAdapter(groupingModelList, new OnAssociateSelectionChanged() {
                    @Override
                    public void onSelectionChanged(AssociateModel paygroupModel) {
                        if (isGroupingAlreadySelected(paygroupModel)) {
                            Toast.makeText(getContext(), "This pay group already selected", Toast.LENGTH_SHORT).show();
                        } else {
                            selectedGrouping.add(paygroupModel);
                            showSelectedGroupings();
                        }
                    }
                });

                payGroupModelList.clear();
                // Pay groups are built the same way. The components reply later matches them by id
                // to preselect a template's pay groups.
                for (int i = 0; i < paygroupList.length(); i++) {
                    JSONObject jsonSubObject = paygroupList.getJSONObject(i);
                    String text = jsonSubObject.optString("text");
                    String id = jsonSubObject.optString("id");
                    AssociateModel model = new AssociateModel("", text, id, "P",true,"");
                    payGroupModelList.add(model);
                }

                // Initialize the adapter and set selection listener
                payGroupAdapter = new AssociateAdapter(payGroupModelList, new OnAssociateSelectionChanged() {
                    @Override
                    public void onSelectionChanged(AssociateModel paygroupModel) {
                        if (isPayGroupAlreadySelected(paygroupModel)) {
                            Toast.makeText(getContext(), "This pay group already selected", Toast.LENGTH_SHORT).show();
                        } else {
                            selectedPayGroups.add(paygroupModel);
                            showSelectedPayGroups();
                        }
                    }
                });

                // Saved filters are always loaded as B switch filters with an empty condition and
                // with the name used as id. Boolean.parseBoolean gives "Enabled" only for "true"
                // in any case, and "Disabled" otherwise. They are appended to any filters already
                // in the list.
                if (filters != null) {
                    for (int i = 0; i < filters.length(); i++) {
                        FilterModel filterModel = new FilterModel();
                        JSONObject filter = filters.getJSONObject(i);
                        String name = filter.optString("Name", "Unknown");
                        String operator = filter.optString("Operator", "=");
                        String value = filter.optString("Value", "Unknown");
                        String id = filter.optString("Id", "Unknown");
                        filterModel.setCondition("");
                        filterModel.setName(name);
                        filterModel.setSymbol(operator);
                        filterModel.setValue(Boolean.parseBoolean(value) ? "Enabled" : "Disabled");
                        filterModel.setValueforTable(Boolean.parseBoolean(value) ? "Enabled" : "Disabled");
                        filterModel.setAttributeIndex(0);
                        filterModel.setAttributeType("B");
                        filterModel.setId(name);
                        filterModelslist.add(filterModel);
                    }
                }
                refreshTable();

                // Fills the three parallel attribute lists in the same order so one spinner
                // position picks the same entry in each.
                attributeNames = data.optJSONArray("AttributeNames");
                attributeNameModelList.clear();
                attributeNameModelListTxt.clear();
                attributeIdList.clear();
                for (int i = 0; i < attributeNames.length(); i++) {
                    JSONObject subAttributeObject = attributeNames.getJSONObject(i);
                    attributeNameModel attributeNamesSelectModel = new attributeNameModel();
                    String text = subAttributeObject.optString("text");
                    String id = subAttributeObject.optString("id");
                    String type = subAttributeObject.optString("type");
                    String prefix = subAttributeObject.optString("prefix");
                    String element = subAttributeObject.optString("id");
                    attributeNamesSelectModel.setId(id);
                    attributeNamesSelectModel.setText(text);
                    attributeNamesSelectModel.setType(type);
                    attributeNamesSelectModel.setPrefix(prefix);
                    attributeNamesSelectModel.setElement(element);
                    attributeNameModelList.add(attributeNamesSelectModel);
                    attributeNameModelListTxt.add(text);
                    attributeIdList.add(id);
                }
            } catch (JSONException e) {
                CrystalLog.e(TAG,"JSON parsing error in GetDataWizard: "+e.getMessage());
            }
        }
    }
    /**
     * A pay group counts as already picked only when both its name and its id match an existing
     * pick.
     */
    private boolean isPayGroupAlreadySelected(AssociateModel newPaygroupModel) {
        for (AssociateModel existingPaygroup : selectedPayGroups) {
            if (existingPaygroup.getName().equals(newPaygroupModel.getName()) && existingPaygroup.getId().equals(newPaygroupModel.getId())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same name-and-id duplicate rule for groupings.
     */
    private boolean isGroupingAlreadySelected(AssociateModel newGroupingModel) {
        for (AssociateModel existingGrouping : selectedGrouping) {
            if (existingGrouping.getName().equals(newGroupingModel.getName()) && existingGrouping.getId().equals(newGroupingModel.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the pay group picker over payGroupAdapter, built by the GetDataWizard handler. The
     * close button and chip list are stored in fields here because showSelectedPayGroups writes to
     * them. Closing updates the main button's count, and search is passed to the adapter.
     */
    @SuppressLint("MissingInflatedId")
    private void showPayGroupBottomSheet(Context context) {
        // Create a BottomSheetDialog with theme customization
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        view.setBackgroundResource(R.drawable.rounded_top);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        int heightInDp = 500;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, heightInDp);
            view.setLayoutParams(layoutParams);
        }
        SearchView searchView = view.findViewById(R.id.searchView);
        paygroup_closeButton = view.findViewById(R.id.closeButton);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(payGroupAdapter);
        paygroup_closeButton.setOnClickListener(v -> {
            updateSelectPayGroupText();
            bottomSheetDialog.dismiss();
        });

        selectedPayGroupRecyclerView = view.findViewById(R.id.selectedAssociateRecyclerView);
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(getContext());
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedPayGroupRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        selectedPayGroupRecyclerView.setNestedScrollingEnabled(false);

        showSelectedPayGroups();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Call the search method on the associate adapter with the new text
                payGroupAdapter.search(newText);
                return true;
            }
        });
        // Show the BottomSheetDialog
        bottomSheetDialog.show();
    }
    /**
     * Builds a new chip adapter over the live selectedPayGroups list each time and keeps the
     * Close/Done label in step as chips are removed. It writes to the views stored by
     * showPayGroupBottomSheet.
     */
    private void showSelectedPayGroups() {

        if (selectedPayGroups.isEmpty()) {
            paygroup_closeButton.setText("Close");
        } else {
            paygroup_closeButton.setText("Done");
        }
        SelectedAssociatesAdapter selectedPaygroupAdapter = new SelectedAssociatesAdapter(selectedPayGroups, new callBackListner() {
            @Override
            public void onSelect() {
                if (selectedPayGroups.isEmpty()) {
                    paygroup_closeButton.setText("Close");
                } else {
                    paygroup_closeButton.setText("Done");
                }
            }
        });
        selectedPayGroupRecyclerView.setAdapter(selectedPaygroupAdapter);
    }
    /**
     * Same as showSelectedPayGroups for groupings, using the views stored by
     * showGroupingBottomSheet.
     */
    private void showSelectedGroupings() {
        if (selectedGrouping.isEmpty()) {
            grouping_closeButton.setText("Close");
        } else {
            grouping_closeButton.setText("Done");
        }
        SelectedAssociatesAdapter selectedgroupingListAdapter = new SelectedAssociatesAdapter(selectedGrouping, new callBackListner() {
            @Override
            public void onSelect() {
                if (selectedGrouping.isEmpty()) {
                    grouping_closeButton.setText("Close");
                } else {
                    grouping_closeButton.setText("Done");
                }
            }
        });
        selectedGroupingpRecyclerView.setAdapter(selectedgroupingListAdapter);
    }
    /**
     * Grouping version of the pay group picker, over GroupingAdapter. The close button and chip
     * list it stores are what showSelectedGroupings writes to.
     */
    @SuppressLint("MissingInflatedId")
    private void showGroupingBottomSheet(Context context) {
        // Create a BottomSheetDialog with theme customization
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        view.setBackgroundResource(R.drawable.rounded_top);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        int heightInDp = 500;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = convertDpToPx(context, heightInDp);
            view.setLayoutParams(layoutParams);
        }
        SearchView searchView = view.findViewById(R.id.searchView);
        grouping_closeButton = view.findViewById(R.id.closeButton);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(GroupingAdapter);

        grouping_closeButton.setOnClickListener(v -> {
            updateSelectGroupingText();
            bottomSheetDialog.dismiss();
        });

        selectedGroupingpRecyclerView = view.findViewById(R.id.selectedAssociateRecyclerView);
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(getContext());
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedGroupingpRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        selectedGroupingpRecyclerView.setNestedScrollingEnabled(false);

        showSelectedGroupings();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Call the search method on the associate adapter with the new text
                GroupingAdapter.search(newText);
                return true;
            }
        });
        // Show the BottomSheetDialog
        bottomSheetDialog.show();
    }
}
