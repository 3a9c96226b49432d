/*
 * Runs the date-selection step of an attendance validation flow. The user narrows a set of
 * associates by pay group, by picked associates, or by up to five attribute filters, and the
 * screen asks the server to process each date of a calendar month or of an attendance cycle for
 * that set. Requests go through Common's helpers with this fragment as listener, and replies
 * arrive in processFinish, which picks a branch by request path and reads content as a tag such as
 * a reset mode or an element id. A ProcessForDates reply fills the date list and can start
 * GetTaskStatus polling every two seconds until all dates report completed. Tapping a date, or
 * confirming several in multi-date mode, clears any pending task and opens
 * ValidationTypesActivity.
 */
package com.crystal.wallethr.validationProcess;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.CustomizeUrlConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.payroll.variableInput.Filter.AttributeValueAdapter;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueCancelListner;
import com.crystal.wallethr.payroll.variableInput.Filter.OnAttributeValueSelectListner;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.validationProcess.validationType.ValidationTypeModel;
import com.crystal.wallethr.validationProcess.validationType.ValidationTypesActivity;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network listener, so each reply for this screen comes back to processFinish.
 * State shared between UI callbacks and reply branches lives in fields: the selections, the paging
 * cursor, the two task ids and the month cursor.
 */
public class ValidationDateSelectFragment extends BaseFragment implements CustomizeUrlConnectionListener {
    /**
     * Used as the log tag and also as the content tag of requests whose reply needs no mode, so
     * processFinish can tell these apart from reset modes and element ids.
     */
    static final String TAG = "ValidationDateSelectFragment";
    private RecyclerView recyclerView;
    private DateAdapter dateAdapter;
    /**
     * The texts of addAssociate and add_paygroup double as state. The word "Select" means nothing
     * is chosen, and the process, refresh and RESET paths compare against that exact text to
     * decide what to reload.
     */
    private TextView monthYearText, addAssociate, add_paygroup, associate_closeButton, paygroup_closeButton, associateLabel, paygroupLable, filterAssociateAdd, filter_associate_closeButton;
    private Button prsButton;
    private ImageButton previousMonthButton, nextMonthButton, filter, refresh;
    /**
     * Month cursor for the date list, created once in onCreate. populateDates moves its day of
     * month to the first and then to the last day, while dayofthemonth works on clones and leaves
     * it unchanged.
     */
    private Calendar calendar;
    private Switch multiDateSwitch;
    private RecyclerView selectedAssociateRecyclerView, selectedFilterAssociateRecyclerView;
    private RecyclerView selectedPayGroupRecyclerView;
    private LinearLayout datewidget;
    private View dateview;
    /**
     * The same list object is given to each DateAdapter built here. The ProcessForDates branch
     * clears and refills it in place, and OpenFragment reads a row from it by DatePosition.
     */
    private List<ValidationData> validationDataList;
    private Map<String, ValidationTypeModel> validationMap;

    private Button viewORrevert;
    private List<AssociateModel> associateModelList = new ArrayList<>();
    private List<AssociateModel> payGroupModelList = new ArrayList<>();
    private List<AssociateModel> filterAssocaiteModelList = new ArrayList<>();
    private List<AssociateModel> selectedAssociates = new ArrayList<>();
    private List<AssociateModel> selectedPayGroups = new ArrayList<>();
    private List<AssociateModel> selectedFilterAssociates = new ArrayList<>();
    private List<String> deptOptions = new ArrayList<>(), associateOptions = new ArrayList<>();
    private final List<String> deptIds = new ArrayList<>(), associateIds = new ArrayList<>();
    /**
     * Associate ids delivered by CreateAttributeFilterModel or GetFilteredAssociates replies.
     * filterAssociateIds returns this array whenever no associate is picked, so it decides which
     * associates the date requests cover.
     */
    private JSONArray paygroupAssociateIds = new JSONArray();
    /**
     * Server element ids for the five attribute slots, read from AttributeSettings. They are
     * compared as strings with filter model ids and with the content tag of AttributeSelect2
     * replies to choose the slot's lists and adapter.
     */
    private String ElementExistId1, ElementExistId2, ElementExistId3, ElementExistId4, ElementExistId5;
    /**
     * Set by getAssociates. When true, the first page of a GetAssociateSelect2 reply opens the
     * matching associate bottom sheet; later pages and search results, requested with false, only
     * append rows.
     */
    private Boolean isNewClick;
    /**
     * Paging state for GetAssociateSelect2. page starts at 1, the loading flag blocks overlapping
     * scroll requests, and the last-page flag is set by an empty reply and cleared when page
     * returns to 1.
     */
    private int page = 1;
    private boolean isAssociatePageLoading = false, isAssociateLastPage = false;
    /**
     * A start day of 1 selects calendar-month mode (populateDates); any other value selects cycle
     * mode (dayofthemonth), running from this day in the previous month to the end day in the
     * shown month. The end day default of 30 holds only until the GetAttriputes reply sets both
     * values.
     */
    private int DayOfAttendanceStartDate = 1;
    private int DayOfAttendanceEndDate = 30;
    /**
     * Search text sent as the q parameter. It is reset to empty on each new picker open and on
     * each GetFilteredAssociates reply.
     */
    private String query = "";
    /**
     * Task id taken from the latest GetTaskStatus reply. The polling runnable reads it, and
     * ClearTask requests send it before new processing or navigation.
     */
    private String TaskStatusTaskId = "";
    /**
     * Task id from a ProcessForDates row that came back without a Summary, used to start polling.
     * A successful ClearTask reply empties it together with TaskStatusTaskId.
     */
    private String innerTaskId = "";
    /**
     * Chooses which adapter receives GetAssociateSelect2 pages: true for the filter dialog's
     * associate picker, false for the main one. Both pickers share page, query and the loading
     * flags, so only one paging stream is meaningful at a time.
     */
    private boolean isFilter = false;
    /**
     * Raw FilterItems array from the latest CreateAttributeFilterModel reply, passed to
     * filterDialog when the filter button is tapped.
     */
    JSONArray filterItemsArray;
    FilterAdapter filterAdapter;
    /**
     * One FilterModel per filter item, rebuilt on each CreateAttributeFilterModel reply. The
     * filter dialog shows it, and submit turns it into the five ElementExistId payload groups.
     */
    private List<FilterModel> filterList = new ArrayList<>();
    /**
     * One option adapter per attribute slot, each backed by its ElementExistAttributeValue list.
     * An AttributeSelect2 reply refreshes an adapter through updateList.
     */
    private AttributeValueAdapter ElementExistAttributeAdapter1, ElementExistAttributeAdapter2, ElementExistAttributeAdapter3, ElementExistAttributeAdapter4, ElementExistAttributeAdapter5;
    /**
     * Both point to views inside the most recently opened attribute bottom sheet. showElementN and
     * UpdateElementCloseButton write into them, so they must be assigned by
     * showAElement1BottomSheet before those methods run.
     */
    private TextView element_closeButton;
    private RecyclerView selectedAttributeValueLayout;

    /**
     * Per slot, the selected values shown as chips and sent on submit, paired with the option list
     * behind that slot's adapter. A value with id "0" is kept as the only selection when picked.
     */
    private List<attributeValuesModel> ElementExistselectedValues1 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistAttributeValue1 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistselectedValues2 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistAttributeValue2 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistselectedValues3 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistAttributeValue3 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistselectedValues4 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistAttributeValue4 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistselectedValues5 = new ArrayList<>();
    private List<attributeValuesModel> ElementExistAttributeValue5 = new ArrayList<>();
    private AggregateDataService aggService;
    /**
     * payGroupAdapter is created in the GetAttriputes reply branch rather than in onCreateView,
     * and a new one replaces it on each such reply.
     */
    private AssociateAdapter payGroupAdapter,filterAssociateAdapter;
    private AssociateAdapter associateAdapter;
    /**
     * Row index saved by showFragment, so OpenFragment can still find the tapped date after a
     * ClearTask reply arrives.
     */
    private int DatePosition;
    /**
     * Tells the ClearTask reply branch whether to open the single-date screen. Only showFragment
     * sets it to true; the other clearing paths set it to false first.
     */
    private boolean isPassingFragment;
    /**
     * Bound to the main looper so the polling runnable, and the view updates its reply triggers,
     * run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());




    /**
     * One polling step for the current task. isAdded skips the request once the fragment is
     * detached. The GetTaskStatus reply branch re-posts this runnable after 2000 ms while any date
     * is incomplete, and onDestroyView removes a pending post.
     */
    private final Runnable taskRunnable = () -> {
        if (isAdded()) {

            Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?TaskId=" + TaskStatusTaskId, false, TAG);
        }
    };

    /**
     * The calendar is created here, not in onCreateView, so the shown month survives view
     * recreation while the fragment instance lives.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
    }

    /**
     * Writes a slot's selection into the first FilterModel whose id matches and redraws only that
     * row of the filter dialog. With no match, nothing changes. filterAdapter must already exist,
     * which holds only after filterDialog has run.
     */
    private void updateFilterSelection(String elementId, List<attributeValuesModel> selectedValues) {

        for (int i = 0; i < filterList.size(); i++) {
            FilterModel filter = filterList.get(i);
            if (filter.getId().equals(elementId)) {
                filter.setValues(selectedValues);
                filterAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Rebuilds the chip list for slot 1 from its selection list on every call and sets the sheet's
     * close button to "Done" or "Close". When a chip reports a change, the slot's selection is
     * copied back into filterList.
     */
    private void showElement1SelectedAttributeValues() {

        UpdateElementCloseButton(!ElementExistselectedValues1.isEmpty());

        selectedAttributeAdapter selectedAdapter = new selectedAttributeAdapter(ElementExistselectedValues1, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                updateFilterSelection(ElementExistId1, ElementExistselectedValues1);
            }
        });

        selectedAttributeValueLayout.setAdapter(selectedAdapter);
    }

    /**
     * Slot 2 counterpart of the slot 1 chip builder, using ElementExistselectedValues2 and
     * ElementExistId2.
     */
    private void showElement2SelectedAttributeValues() {
        UpdateElementCloseButton(!ElementExistselectedValues2.isEmpty());
        selectedAttributeAdapter selectedAdapter = new selectedAttributeAdapter(ElementExistselectedValues2, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                updateFilterSelection(ElementExistId2, ElementExistselectedValues2);
            }
        });
        selectedAttributeValueLayout.setAdapter(selectedAdapter);
    }

    /**
     * Slot 3 counterpart of the slot 1 chip builder, using ElementExistselectedValues3 and
     * ElementExistId3.
     */
    private void showElement3SelectedAttributeValues() {
        UpdateElementCloseButton(!ElementExistselectedValues3.isEmpty());
        selectedAttributeAdapter selectedAdapter = new selectedAttributeAdapter(ElementExistselectedValues3, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                updateFilterSelection(ElementExistId3, ElementExistselectedValues3);
            }
        });
        selectedAttributeValueLayout.setAdapter(selectedAdapter);
    }

    /**
     * Slot 4 counterpart of the slot 1 chip builder, using ElementExistselectedValues4 and
     * ElementExistId4.
     */
    private void showElement4SelectedAttributeValues() {
        UpdateElementCloseButton(!ElementExistselectedValues4.isEmpty());
        selectedAttributeAdapter selectedAdapter = new selectedAttributeAdapter(ElementExistselectedValues4, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                updateFilterSelection(ElementExistId4, ElementExistselectedValues4);
            }
        });
        selectedAttributeValueLayout.setAdapter(selectedAdapter);
    }

    /**
     * Slot 5 counterpart of the slot 1 chip builder, using ElementExistselectedValues5 and
     * ElementExistId5.
     */
    private void showElement5SelectedAttributeValues() {

        UpdateElementCloseButton(!ElementExistselectedValues5.isEmpty());
        selectedAttributeAdapter selectedAdapter = new selectedAttributeAdapter(ElementExistselectedValues5, new OnAttributeValueCancelListner() {
            @Override
            public void onSelectionChanged() {

                updateFilterSelection(ElementExistId5, ElementExistselectedValues5);
            }
        });
        selectedAttributeValueLayout.setAdapter(selectedAdapter);
    }

    /**
     * Builds the five attribute adapters, binds the screen's views, wires every button, then fires
     * two requests: the ENTER filter-model load and GetAttriputes. Their replies fill the filter,
     * the cycle days and the pay group list, so those parts stay empty until the server answers.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_validation_associates, container, false);

        // Selection rule for slot 1: a value whose id is "0" replaces everything selected, and any
        // other value first removes a "0" entry. Example: with [A, B] selected, picking "0" gives
        // ["0"]; picking C afterwards gives [C].
        ElementExistAttributeAdapter1 = new AttributeValueAdapter(ElementExistAttributeValue1, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel model) {
                try {

                    if (model.getID().equals("0")) {
                        Log.d("", "if");
                        ElementExistselectedValues1.clear();
                        ElementExistselectedValues1.add(model);
                        showElement1SelectedAttributeValues();
                    } else {
                        Log.d("", "else");
                        // The "0" entry is dropped before the duplicate check, so picking a
                        // specific value after "0" always ends with that value alone plus any
                        // earlier specific picks.
                        ElementExistselectedValues1.removeIf(item -> item.getID().equals("0"));

                        // A value already in the list leaves the selection unchanged and only
                        // shows a toast; a new value is appended, pushed into filterList and shown
                        // as a chip.
                        if (!ElementExistselectedValues1.contains(model)) {
                            ElementExistselectedValues1.add(model);

                            updateFilterSelection(ElementExistId1, ElementExistselectedValues1);
                            showElement1SelectedAttributeValues();
                        } else {
                            Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so the selection list keeps whatever
                    // was changed before the failure.
                    CrystalLog.e(TAG, "An error occurred while selecting an attribute: " + e.getMessage());
                }
            }
        });

        // Slot 2 listener with the same "0" rule as slot 1, writing ElementExistselectedValues2
        // and refreshing slot 2 chips.
        ElementExistAttributeAdapter2 = new AttributeValueAdapter(ElementExistAttributeValue2, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel model) {
                try {

                    if (model.getID().equals("0")) {

                        ElementExistselectedValues2.clear();
                        ElementExistselectedValues2.add(model);
                        showElement2SelectedAttributeValues();
                    } else {
                        ElementExistselectedValues2.removeIf(item -> item.getID().equals("0"));

                        if (!ElementExistselectedValues2.contains(model)) {
                            ElementExistselectedValues2.add(model);
                            updateFilterSelection(ElementExistId2, ElementExistselectedValues2);
                            showElement2SelectedAttributeValues();
                        } else {
                            Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "An error occurred while selecting an attribute: " + e.getMessage());
                }
            }
        });

        // Slot 3 listener with the same "0" rule as slot 1, writing ElementExistselectedValues3.
        ElementExistAttributeAdapter3 = new AttributeValueAdapter(ElementExistAttributeValue3, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel model) {

                try {
                    if (model.getID().equals("0")) {

                        ElementExistselectedValues3.clear();
                        ElementExistselectedValues3.add(model);
                        showElement3SelectedAttributeValues();
                    } else {
                        ElementExistselectedValues3.removeIf(item -> item.getID().equals("0"));
                        if (!ElementExistselectedValues3.contains(model)) {
                            ElementExistselectedValues3.add(model);
                            updateFilterSelection(ElementExistId3, ElementExistselectedValues3);
                            showElement3SelectedAttributeValues();
                        } else {
                            Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    CrystalLog.e(TAG, "An error occurred while selecting an attribute: " + e.getMessage());
                }
            }
        });

        // Slot 4 listener with the same "0" rule as slot 1, writing ElementExistselectedValues4.
        ElementExistAttributeAdapter4 = new AttributeValueAdapter(ElementExistAttributeValue4, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel model) {
                try {
                    if (model.getID().equals("0")) {

                        ElementExistselectedValues4.clear();
                        ElementExistselectedValues4.add(model);
                        showElement4SelectedAttributeValues();
                    } else {
                        ElementExistselectedValues4.removeIf(item -> item.getID().equals("0"));
                        if (!ElementExistselectedValues4.contains(model)) {
                            ElementExistselectedValues4.add(model);
                            updateFilterSelection(ElementExistId4, ElementExistselectedValues4);
                            showElement4SelectedAttributeValues();
                        } else {

                            Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "An error occurred while selecting an attribute: " + e.getMessage());
                }
            }
        });
        // Slot 5 listener with the same "0" rule as slot 1, writing ElementExistselectedValues5.
        ElementExistAttributeAdapter5 = new AttributeValueAdapter(ElementExistAttributeValue5, new OnAttributeValueSelectListner() {
            @Override
            public void onSelectionChanged(attributeValuesModel model) {
                try {
                    if (model.getID().equals("0")) {

                        ElementExistselectedValues5.clear();
                        ElementExistselectedValues5.add(model);
                        showElement5SelectedAttributeValues();
                    } else {
                        ElementExistselectedValues5.removeIf(item -> item.getID().equals("0"));
                        if (!ElementExistselectedValues5.contains(model)) {
                            ElementExistselectedValues5.add(model);
                            updateFilterSelection(ElementExistId5, ElementExistselectedValues5);
                            showElement5SelectedAttributeValues();
                        } else {
                            Toast.makeText(getContext(), "Value already selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    CrystalLog.e(TAG, "An error occurred while selecting an attribute: " + e.getMessage());
                }
            }
        });

        // Main list of dates, with one row per ValidationData supplied through dateAdapter.
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        filter = view.findViewById(R.id.filter);
        monthYearText = view.findViewById(R.id.monthYearText);
        paygroupLable = view.findViewById(R.id.paygroupLable);
        associateLabel = view.findViewById(R.id.associatelable);
        addAssociate = view.findViewById(R.id.add_associate);
        add_paygroup = view.findViewById(R.id.add_paygroup);
        prsButton = view.findViewById(R.id.prsButton);
        datewidget = view.findViewById(R.id.datewidget);
        // The month header and date area stay hidden until populateDates or dayofthemonth posts a
        // date request; onResume reads this visibility to decide whether to reload dates.
        datewidget.setVisibility(View.GONE);
        dateview = view.findViewById(R.id.dateview);
        dateview.setVisibility(View.GONE);
        previousMonthButton = view.findViewById(R.id.previousMonth);
        nextMonthButton = view.findViewById(R.id.nextMonth);
        multiDateSwitch = view.findViewById(R.id.multiDateSwitch);
        // The switch starts off. Its listener is attached in onResume, not here, so the setChecked
        // call above cannot trigger the multi-date alert.
        multiDateSwitch.setChecked(false);
        refresh = view.findViewById(R.id.refresh);
        // Refresh stays hidden until dates have been requested once, because its REFERESHRESET
        // path reloads an existing date range.
        refresh.setVisibility(View.GONE);
        // The static flag on DashboardActivity decides whether multi-date validation is offered.
        // INVISIBLE keeps the switch's layout space, so the row does not shift.
        if (DashboardActivity.IS_MULTIDATE_VALIDATION_ENABLED) {
            multiDateSwitch.setVisibility(View.VISIBLE);
        } else {
            multiDateSwitch.setVisibility(View.INVISIBLE);
        }
        viewORrevert = view.findViewById(R.id.viewORrevert);
        // The multi-date action button appears only after the user confirms the alert in
        // showAlert, and hides again when the switch is turned off.
        viewORrevert.setVisibility(View.INVISIBLE);

        // Initialize with empty lists
        validationDataList = new ArrayList<>();
        validationMap = new HashMap<>();
        filterItemsArray = new JSONArray();
        // The ENTER tag matches none of the mode branches in processFinish, so this reply only
        // loads filter items, element ids and pay-group associate ids and requests each slot's
        // options.
        ResetFilter("ENTER");

        // Opens the attribute filter dialog with whatever FilterItems the last
        // CreateAttributeFilterModel reply delivered; before that reply this is the empty array
        // set above.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog(getContext(), filterItemsArray);
            }
        });

        // When a pay group or associate is chosen, PROCESSRESET reloads the filter model and then
        // re-requests dates for the current set. When both labels read "Select", RESET reloads the
        // filter model and a GetFilteredAssociates request is posted here as well.
        prsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(add_paygroup.getText().equals("Select") && addAssociate.getText().equals("Select"))) {
                    ResetFilter("PROCESSRESET");
                } else {
                    ResetFilter("RESET");

                    // The list is cleared before the loop, so the loop appends nothing and
                    // AttendanceProcessAttributeValues is sent as an empty string.
                    selectedPayGroups.clear();
                    StringBuilder payGroupIdsBuilder = new StringBuilder();
                    // selectedPayGroups is a List<AssociateModel> that holds selected pay groups
                    for (AssociateModel payGroup : selectedPayGroups) {
                        if (payGroupIdsBuilder.length() > 0) {
                            payGroupIdsBuilder.append(",");
                        }
                        payGroupIdsBuilder.append(payGroup.getId());
                    }

                    // The body is written by hand as JSON text. Only the pay group id string is
                    // inserted, and comma-joined numeric ids need no escaping.
                    String jsonPayload = "{\n" +
                            "  \"model\":{\n" +
                            "    \"ElementExistId1_PopupId\":0,\n" +
                            "    \"AttendanceProcessAttributeValues\":\"" + payGroupIdsBuilder.toString() + "\",\n" +
                            "    \"ElementExistId2_PopupId\":0\n" +
                            "  }\n" +
                            "}";
                    Common.CustomizedpostConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", jsonPayload, true, TAG);
                }
            }
        });
        // Same decision as the process button, but the non-empty case uses REFERESHRESET, whose
        // reply reloads dates with Refresh set to true instead of false.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(add_paygroup.getText().equals("Select") && addAssociate.getText().equals("Select"))) {
                    ResetFilter("REFERESHRESET");
                } else {
                    ResetFilter("RESET");

                    selectedPayGroups.clear();
                    StringBuilder payGroupIdsBuilder = new StringBuilder();
                    // selectedPayGroups is a List<AssociateModel> that holds selected pay groups
                    for (AssociateModel payGroup : selectedPayGroups) {
                        if (payGroupIdsBuilder.length() > 0) {
                            payGroupIdsBuilder.append(",");
                        }
                        payGroupIdsBuilder.append(payGroup.getId());
                    }

                    String jsonPayload = "{\n" +
                            "  \"model\":{\n" +
                            "    \"ElementExistId1_PopupId\":0,\n" +
                            "    \"AttendanceProcessAttributeValues\":\"" + payGroupIdsBuilder.toString() + "\",\n" +
                            "    \"ElementExistId2_PopupId\":0\n" +
                            "  }\n" +
                            "}";
                    Common.CustomizedpostConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", jsonPayload, true, TAG);
                }

            }
        });
        // Tapping an associate in the main picker appends it unless one with the same name and
        // code is already selected. Chips refresh immediately, while dates reload only when the
        // sheet is closed.
        associateAdapter = new AssociateAdapter(associateModelList, associateModel -> {
            try {
                if (isAssociateAlreadySelected(associateModel)) {
                    Toast.makeText(getContext(), "This associate already selected", Toast.LENGTH_SHORT).show();
                } else {
                    selectedAssociates.add(associateModel);
                    showSelectedAssociates();
                }
            } catch (Exception e) {
                CrystalLog.e(TAG, "associateAdapter Error: " + e.getMessage());
            }
        });
        // Filter dialog counterpart that fills selectedFilterAssociates. It has no try/catch,
        // unlike the main picker listener.
        filterAssociateAdapter = new AssociateAdapter(filterAssocaiteModelList, new OnAssociateSelectionChanged() {
            @Override
            public void onSelectionChanged(AssociateModel associateModel) {

                if (isFilterAssociateAlreadySelected(associateModel)) {
                    Toast.makeText(getContext(), "This associate already selected", Toast.LENGTH_SHORT).show();
                } else {
                    selectedFilterAssociates.add(associateModel);
                    showSelectedFilterAssociates();
                }
            }
        });

        // Starts with the shared empty list and checkboxes off; the ProcessForDates branch
        // replaces this adapter on each reply. showFragment is the row-tap callback.
        dateAdapter = new DateAdapter(validationDataList, this::showFragment, validationMap, false);
        recyclerView.setAdapter(dateAdapter);
        // Multi-date action. Each pending task is cleared with isPassingFragment false, so those
        // ClearTask replies do not open the single-date screen. Then the checked dates are sent to
        // ValidationTypesActivity with type "m", or a message is shown when none is checked.
        viewORrevert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both task ids are checked separately, so when both are set, two ClearTask
                // requests go out.
                if (!TaskStatusTaskId.isEmpty() && TaskStatusTaskId != null) {
                    isPassingFragment = false;

                    Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + TaskStatusTaskId, false, TAG);
                }
                if (!innerTaskId.isEmpty()) {
                    isPassingFragment = false;

                    Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + innerTaskId, false, TAG);
                }
                // The adapter returns the checked dates as a JSON array, and its string form
                // travels as the "dates" extra.
                JSONArray selectedValues = dateAdapter.getSelectedDatesAsJsonArray();

                if (selectedValues.length() == 0) {
                    Common.showMessageDialog(getContext(), "Validation Process", "Date should be selected");
                } else {
                    Intent startValidationIntent = new Intent(getContext(), ValidationTypesActivity.class);
                    startValidationIntent.putExtra("dates", selectedValues.toString());
                    // Associate ids come from filterAssociateIds, so picked associates take
                    // precedence over the pay-group set.
                    startValidationIntent.putExtra("AssociateIds", filterAssociateIds().toString());
                    startValidationIntent.putExtra("type", "m");
                    startActivity(startValidationIntent);
                }
            }
        });


        // Month navigation.
        previousMonthButton.setOnClickListener(v -> {
            // Moves the cursor one month back. Calendar.add clamps the day, so a cursor on the
            // 31st lands on the last day of a shorter month; populateDates then resets it to the
            // 1st, and dayofthemonth sets the days it needs on clones.
            calendar.add(Calendar.MONTH, -1);
            if (DayOfAttendanceStartDate == 1)
                populateDates(true, false);
            else
                dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);
        });

        // The forward step is only reachable while the button is visible; both date builders hide
        // it when the shown month is the current one.
        nextMonthButton.setOnClickListener(v -> {

            calendar.add(Calendar.MONTH, 1);
            if (DayOfAttendanceStartDate == 1)
                populateDates(true, false);
            else
                dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);

        });

        // Starts a fresh main associate search: page 1, empty query and an emptied list.
        // isNewClick true makes the first reply page open the associate sheet.
        addAssociate.setOnClickListener(v -> {
            page = 1;
            query = "";
            associateAdapter.updateList(new ArrayList<>());
            isFilter = false;
            getAssociates(true, true);
        });

        // Opens the pay group picker; it needs payGroupAdapter, which exists only after the
        // GetAttriputes reply.
        add_paygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayGroupBottomSheet(getContext());
            }
        });

        aggService = new AggregateDataService(getContext());

        // Shows "Select" at start because no pay group is chosen yet, which the process and
        // refresh buttons depend on.
        updatePayGroupButton();
        // The reply sets the attendance cycle days, the pay group label and options, and builds
        // payGroupAdapter.
        Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetAttriputes?", true, TAG);

        return view;
    }

    /**
     * Labels the filter dialog's associate button with the count, such as "3 Selected", or
     * "Select" when empty. filterAssociateAdd exists only once filterDialog has inflated it.
     */
    private void updateFilterText() {
        if (!selectedFilterAssociates.isEmpty()) {
            filterAssociateAdd.setText(selectedFilterAssociates.size() + " Selected");

        } else {
            filterAssociateAdd.setText("Select");
        }
    }

    /**
     * Reloads the attribute filter model. The argument is passed as the request's content tag, so
     * after the reload processFinish runs the RESET, PROCESSRESET, PAYGROUP or REFERESHRESET
     * follow-up, or none for other tags such as ENTER.
     */
    private void ResetFilter(String isReset) {

        Common.CustomizeGetConnectionDirectDataFrag(
                this,
                "/Modules/TimeAttendance/AttendanceProcessGroup/CreateAttributeFilterModel?",
                true, isReset);

    }



    /**
     * Builds a new dialog and a new FilterAdapter over the shared filterList each time it opens.
     * The adapter is stored in the field, so slot listeners and the attribute sheet's close button
     * redraw rows of the dialog that is open.
     */
    private void filterDialog(Context context, JSONArray filterItemsArray) {
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(context).inflate(R.layout.validation_process_filter_layout, null);
        filterAssociateAdd = dialogView.findViewById(R.id.btn_add);
        // Starts a fresh filter-associate search. isFilter true routes reply pages to
        // filterAssociateAdapter, and isNewClick true opens that sheet on the first page.
        filterAssociateAdd.setOnClickListener(v -> {

            page = 1;
            query = "";
            filterAssociateAdapter.updateList(new ArrayList<>());
            isNewClick = true;
            isFilter = true;
            getAssociates(true, true);

        });
        updateFilterText();
        RecyclerView recyclerViewFilters = dialogView.findViewById(R.id.recyclerViewFilters);
        recyclerViewFilters.setLayoutManager(new LinearLayoutManager(context));
        // Tapping a filter row opens the option sheet for that row's element id.
        filterAdapter = new FilterAdapter(filterList, elementId -> showAElement1BottomSheet(getContext(), elementId));
        recyclerViewFilters.setAdapter(filterAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The positive button is given a null listener so that submit can be wired after show()
        // and can keep the dialog open on validation errors. Reset runs ResetFilter("RESET") and
        // the dialog closes.
        builder.setTitle("Attribute Filter").setView(dialogView).setCancelable(false).setPositiveButton("Submit", null).setNeutralButton("Reset", (di, which) -> ResetFilter("RESET")).setNegativeButton("Cancel", (di, which) -> di.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog buttons exist only after show(), which is why the submit handler is attached
        // here.
        Button submitButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Builds the GetFilteredAssociates body from pay groups, filter associates and the five
        // slots. Validation failures return early with a toast and leave the dialog open; only a
        // completed post dismisses it.
        submitButton.setOnClickListener(v -> {
            try {


                JSONObject rootPayload = new JSONObject();

                // Pay group ids joined by commas, for example ids 4 and 9 give "4,9", and an empty
                // list gives "".
                StringBuilder payGroupIdsBuilder = new StringBuilder();
                for (AssociateModel payGroup : selectedPayGroups) {
                    if (payGroupIdsBuilder.length() > 0) {
                        payGroupIdsBuilder.append(",");
                    }
                    payGroupIdsBuilder.append(payGroup.getId());
                }
                // Fixed fields of the filter request body; dates and calendar fields are sent as
                // null or as the zero values shown.
                rootPayload.put("FromDate", JSONObject.NULL);
                rootPayload.put("ToDate", JSONObject.NULL);
                rootPayload.put("Columns", JSONObject.NULL);
                rootPayload.put("AttributeSettings", JSONObject.NULL);
                rootPayload.put("AttendanceProcessAttribute", JSONObject.NULL);
                rootPayload.put("AttendanceProcessAttributeValues", payGroupIdsBuilder.toString());
                rootPayload.put("EmployeeIds", JSONObject.NULL);
                rootPayload.put("AssociateIds", JSONObject.NULL);
                rootPayload.put("CalendarStartDate", 0);
                rootPayload.put("CalStartDate", "0001-01-01T00:00:00");
                rootPayload.put("CalEndDate", "0001-01-01T00:00:00");
                rootPayload.put("FilterItems", JSONObject.NULL);

                // Each filter associate is sent twice: as an {id, text} object in AssociateData
                // and inside the comma-joined AssociateId string.
                JSONArray filterAssociatesArray = new JSONArray();
                StringBuilder filterAssociateIdsBuilder = new StringBuilder();

                for (AssociateModel associate : selectedFilterAssociates) {
                    JSONObject associateData = new JSONObject();
                    associateData.put("id", associate.getId());
                    associateData.put("text", associate.getName());
                    filterAssociatesArray.put(associateData);

                    if (filterAssociateIdsBuilder.length() > 0) {
                        filterAssociateIdsBuilder.append(",");
                    }
                    filterAssociateIdsBuilder.append(associate.getId());
                }

                rootPayload.put("AssociateData", filterAssociatesArray);
                rootPayload.put("AssociateId", filterAssociateIdsBuilder.toString());

                // Five slot accumulators, indexed 0 to 4 for ElementExistId1 to ElementExistId5,
                // all starting at condition 0, empty data and empty popup ids.
                int[] conditions = new int[5];
                JSONArray[] dataArrays = new JSONArray[5];
                StringBuilder[] popupIdBuilders = new StringBuilder[5];

                int n = 5;
                for (int i = 0; i < n; i++) {
                    conditions[i] = 0;
                    dataArrays[i] = new JSONArray();
                    popupIdBuilders[i] = new StringBuilder();
                }
                // Maps element id to slot index. If two ids are equal, for example both "", the
                // later put wins, so ElementExistId4 and 5 both "" map "" to index 4.
                Map<String, Integer> elementMap = new HashMap<>();
                elementMap.put(ElementExistId1, 0);
                elementMap.put(ElementExistId2, 1);
                elementMap.put(ElementExistId3, 2);
                elementMap.put(ElementExistId4, 3);
                elementMap.put(ElementExistId5, 4);

                for (FilterModel filter : filterList) {
                    String Id = filter.getId();
                    Log.d("Element", "filterList" + Id);

                    // Filter items whose id is not one of the five slot ids contribute nothing to
                    // the body.
                    if (Id == null || !elementMap.containsKey(Id)) continue;

                    int index = elementMap.get(Id);
                    Log.d("Element", "ElementId" + Id + " Index " + index);

                    String condition = filter.getCondition();
                    // Condition "=" becomes 1 and anything else 0. Models built by the
                    // CreateAttributeFilterModel branch are all given "=".
                    conditions[index] = condition != null && condition.equals("=") ? 1 : 0;


                    List<attributeValuesModel> values = filter.getValues();


                    // A filter with no values stops the whole submit, so each listed filter needs
                    // at least one value.
                    if (values == null || values.isEmpty()) {
                        Toast.makeText(context, "Required field are empty", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for (attributeValuesModel model : values) {
                        if (model == null) continue;

                        String text = model.getName();

                        // A value whose name is "Select", in any case, blocks submission.
                        if ("Select".equalsIgnoreCase(text)) {
                            Toast.makeText(context, "Invalid selection: 'Select' is not allowed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Values with a null id are skipped. The id is parsed to int for the Data
                        // object; a non-numeric id throws, the catch below prints it, and the
                        // dialog stays open. Example: ids "3" and "7" give Data [{id:3},{id:7}]
                        // with their texts and PopupId "3,7".
                        if (model.getID() != null) {
                            JSONObject valueModel = new JSONObject();
                            valueModel.put("id", Integer.parseInt(model.getID()));
                            valueModel.put("text", text);
                            dataArrays[index].put(valueModel);

                            if (popupIdBuilders[index].length() > 0) {
                                popupIdBuilders[index].append(",");
                            }
                            popupIdBuilders[index].append(model.getID());
                        }
                    }
                }


                // Keys are built from the slot number, such as ElementExistId1_condition and
                // ElementExistId1_Data. A slot with no ids sends PopupId "0".
                for (int i = 0; i < n; i++) {
                    rootPayload.put("ElementExistId" + (i + 1) + "_condition", conditions[i]);
                    rootPayload.put("ElementExistId" + (i + 1) + "_Data", dataArrays[i]);
                    rootPayload.put("ElementExistId" + (i + 1) + "_PopupId", popupIdBuilders[i].length() > 0 ? popupIdBuilders[i].toString() : "0");

                }

                String postData = rootPayload.toString();

                // Inside this lambda, this is the fragment, so the reply goes to the
                // GetFilteredAssociates branch of processFinish.
                Common.CustomizedpostConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", postData, true, TAG);
                alertDialog.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
        });
    }

    /**
     * Linear search of filterList by id; returns the first match, or null when none matches.
     */
    private FilterModel getFilterById(String elementId) {
        for (FilterModel filter : filterList) {
            if (filter.getId().equals(elementId)) return filter;
        }
        return null;

    }

    /**
     * Label shows the count, such as "2 added", and falls back to "Select", the text other paths
     * compare against.
     */
    private void updateAssociateButton() {

        if (!selectedAssociates.isEmpty()) {

            addAssociate.setText(selectedAssociates.size() + " added");

        } else {
            addAssociate.setText("Select");
        }
    }

    /**
     * Same labelling for pay groups; onResume and the pay group sheet's close call it after the
     * list changes.
     */
    private void updatePayGroupButton() {

        if (!selectedPayGroups.isEmpty()) {

            add_paygroup.setText(selectedPayGroups.size() + " added");

        } else {
            add_paygroup.setText("Select");
        }
    }

    /**
     * Calendar-month mode. Sets the cursor to the 1st and sends every day from there up to today
     * for the current month, or to the month's last day for earlier months. Example: on the 10th
     * of the current month, 10 dates; for a past February in a non-leap year, 28 dates.
     */
    private void populateDates(Boolean showDialog, Boolean isRetry) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        Date startDate;
        Date endDate;

        // Mutates the shared cursor: it ends on the 1st for the current month and on the last day
        // for a past month, and month navigation relies on add() clamping from either.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = calendar.getTime();
        monthYearText.setText(monthYearFormat.format(startDate));


        Calendar today = Calendar.getInstance();
        // Month and year are compared directly so that the end date stops at today and no future
        // days are requested.
        if (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            endDate = today.getTime();
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            endDate = calendar.getTime();
        }

        // In the current month the forward button is disabled and hidden, so the user cannot step
        // into future months.
        boolean isNextMonthDisabled = (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR));

        nextMonthButton.setEnabled(!isNextMonthDisabled);
        if (isNextMonthDisabled)
            nextMonthButton.setVisibility(View.INVISIBLE);
        else
            nextMonthButton.setVisibility(View.VISIBLE);
        try {

            JSONObject model = new JSONObject();
            // The associate set is picked associates or, when none are picked, the pay-group
            // associate ids.
            model.put("AssociateIds", filterAssociateIds());
            JSONArray datesArray = new JSONArray();
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(startDate);
            // Inclusive day walk using yyyy-MM-dd strings; tempCal is separate so the cursor stays
            // where the method left it.
            while (!tempCal.getTime().after(endDate)) {
                datesArray.put(dateFormat.format(tempCal.getTime()));
                tempCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            JSONObject rootPayload = new JSONObject();
            rootPayload.put("model", model);
            rootPayload.put("Dates", datesArray);
            // Refresh is true only on the REFERESHRESET path; all other callers pass false.
            rootPayload.put("Refresh", isRetry);

            // The reply builds the date rows and may start task polling. The widgets below become
            // visible right away, before the reply arrives.
            Common.CustomizedpostConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?", rootPayload.toString(), showDialog, TAG);
            datewidget.setVisibility(View.VISIBLE);
            dateview.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            CrystalLog.e("validationDateSelectFragment", "Error on populateDates " + e.getMessage());
        }
    }

    /**
     * Attendance-cycle mode. Sends every day from startDay of the month before the cursor to
     * endDay of the cursor's month. Example: cursor in a March, startDay 26 and endDay 25 give 26
     * February to 25 March, 28 dates in a non-leap year. Only clones are changed.
     */
    private void dayofthemonth(Boolean showDialog, int startDay, int endDay, Boolean isRetry) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());


        Calendar cloneCalendar = (Calendar) calendar.clone();
        Calendar dateInfoCalendar = (Calendar) calendar.clone();
        dateInfoCalendar.add(Calendar.MONTH, -1);
        dateInfoCalendar.set(Calendar.DAY_OF_MONTH, startDay);
        Date startDate = dateInfoCalendar.getTime();

        cloneCalendar.set(Calendar.DAY_OF_MONTH, endDay);
        Date endDate = cloneCalendar.getTime();


        // Update month and year text view
        monthYearText.setText(monthYearFormat.format(endDate));

        Date now = new Date();

        // Set calendar to the given date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);

        int givenMonth = calendar.get(Calendar.MONTH);
        int givenYear = calendar.get(Calendar.YEAR);

        // Get today's date
        Calendar today1 = Calendar.getInstance();
        int currentMonth = today1.get(Calendar.MONTH);
        int currentYear = today1.get(Calendar.YEAR);

        // Only visibility changes here; setEnabled is left as populateDates last set it.
        if (givenMonth == currentMonth && givenYear == currentYear) {
            nextMonthButton.setVisibility(View.INVISIBLE);
        } else {
            nextMonthButton.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject model = new JSONObject();
            // Same associate set and request shape as populateDates; only the date range differs.
            model.put("AssociateIds", filterAssociateIds());
            JSONArray datesArray = new JSONArray();
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(startDate);
            while (!tempCal.getTime().after(endDate)) {
                datesArray.put(dateFormat.format(tempCal.getTime()));
                tempCal.add(Calendar.DAY_OF_MONTH, 1);
            }

            JSONObject rootPayload = new JSONObject();
            rootPayload.put("model", model);
            rootPayload.put("Dates", datesArray);
            rootPayload.put("Refresh", isRetry);

            Common.CustomizedpostConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?", rootPayload.toString(), showDialog, TAG);
            datewidget.setVisibility(View.VISIBLE);
            dateview.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            CrystalLog.e("validationDateSelectFragment", "Error on date of the month " + e.getMessage());
        }
    }

    /**
     * Returns picked associate ids as integers when any are picked, otherwise the pay-group array
     * itself. Example: picked ids "12", "x", "40" give [12, 40], since the unparsable id is
     * dropped inside getAssociateIdFromselectedAssocaite.
     */
    private JSONArray filterAssociateIds() {

        JSONArray dynamicArray = new JSONArray();

        if (getAssociateIdFromselectedAssocaite().isEmpty()) {
            return paygroupAssociateIds;
        } else {
            // The helper runs again on every pass, rebuilding the id list each time; the result is
            // the same because selectedAssociates does not change inside the loop.
            for (int i = 0; i < getAssociateIdFromselectedAssocaite().size(); i++) {
                try {
                    dynamicArray.put(getAssociateIdFromselectedAssocaite().get(i));
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Error filtering associate IDs: " + e.getMessage());
                }

            }
        }
        return dynamicArray;
    }

    /**
     * Confirms multi-date mode. OK shows the row checkboxes and the multi-date action button.
     * Cancel unchecks the switch, whose listener then hides the checkboxes and the button.
     */
    private void showAlert(Boolean isChecked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Alert").setMessage("The multi-date validation process might take some time. Please be patient.").setIcon(R.drawable.baseline_report_24).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dateAdapter.setCheckBoxVisibility(isChecked);
                viewORrevert.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multiDateSwitch.setChecked(false);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Parses each selected associate's id to int in selection order; ids that fail to parse are
     * logged and skipped.
     */
    private List<Integer> getAssociateIdFromselectedAssocaite() {

        List<Integer> identifier = new ArrayList<>();

        for (int i = 0; i < selectedAssociates.size(); i++) {
            try {
                identifier.add(Integer.parseInt(selectedAssociates.get(i).getId()));
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error getAssociateIdFromselectedAssocaite: " + e.getMessage());
            }

        }
        return identifier;
    }

    /**
     * Each resume posts an audit log entry. If dates were already shown, for example after
     * returning from ValidationTypesActivity, they are requested again when an associate set
     * exists. Otherwise the switch is reset and wired and the pay group selection is cleared.
     */
    @Override
    public void onResume() {
        Common.postMobileAuditLog(getActivity(), TAG);
        if (datewidget.getVisibility() == View.VISIBLE) {


            // An empty id set means no pay group or associate result is loaded yet, so no date
            // request is sent.
            if (!(filterAssociateIds().length() == 0)) {
                if (DayOfAttendanceStartDate == 1)
                    populateDates(true, false);
                else
                    dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);
            }

        } else {

            // The listener is removed before unchecking so the reset does not run the unchecked
            // branch against the adapter, then a new listener is attached.
            multiDateSwitch.setOnCheckedChangeListener(null);
            multiDateSwitch.setChecked(false);

            multiDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        showAlert(isChecked);
                    } else {
                        dateAdapter.setCheckBoxVisibility(false);
                        viewORrevert.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // On a resume with no dates shown, chosen pay groups are dropped and the label goes
            // back to "Select".
            selectedPayGroups.clear();
            updatePayGroupButton();

        }
        super.onResume();
    }

    /**
     * Converts a Summary array into ValidationTypeModel entries in array order; a null array gives
     * an empty list. The GetData branch uses it.
     */
    private List<ValidationTypeModel> processSummaryArray(JSONArray summaryArray) {
        List<ValidationTypeModel> summaries = new ArrayList<>();

        if (summaryArray != null) {
            for (int j = 0; j < summaryArray.length(); j++) {
                JSONObject summaryObject = null;
                try {
                    summaryObject = summaryArray.getJSONObject(j);
                } catch (JSONException e) {
                    CrystalLog.e(TAG, "Error on processSummaryArray: " + e.getMessage());
                }
                ValidationTypeModel summary = new ValidationTypeModel();
                summary.setValidationGroupingId(summaryObject.optString("ValidationGroupingId"));
                summary.setTitle(summaryObject.optString("Title"));
                summary.setCount(summaryObject.optInt("Count"));
                summary.setSort(summaryObject.optInt("Sort"));
                summary.setIsDeviated(summaryObject.optBoolean("IsDeviated"));
                summaries.add(summary);
            }
        }

        return summaries;
    }

    /**
     * Parses an AttributeSelect2 reply {data:[{id,text}]} into option models and hands them to the
     * slot whose id equals attributeId, the request's content tag. No matching slot drops the
     * list; a missing id or text key aborts the whole list.
     */
    private void handleAttributeSelect2(String attributeValue, String attributeId) {
        try {

            JSONObject jsonObject = new JSONObject(attributeValue);

            JSONArray dataArray = jsonObject.getJSONArray("data");
            List<attributeValuesModel> models = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);

                attributeValuesModel valuesModel = new attributeValuesModel();

                String id = object.getString("id");
                String text = object.getString("text");

                valuesModel.setID(id);
                valuesModel.setName(text);

                models.add(valuesModel);

            }

            if (ElementExistId1.equals(attributeId)) {

                ElementExistAttributeAdapter1.updateList(models);
            } else if (ElementExistId2.equals(attributeId)) {

                ElementExistAttributeAdapter2.updateList(models);
            } else if (ElementExistId3.equals(attributeId)) {

                ElementExistAttributeAdapter3.updateList(models);
            } else if (ElementExistId4.equals(attributeId)) {
                ElementExistAttributeAdapter4.updateList(models);
            } else if (ElementExistId5.equals(attributeId)) {

                ElementExistAttributeAdapter5.updateList(models);
            }

        } catch (JSONException e) {
            CrystalLog.e(TAG, "JSON parsing error: " + e.getMessage());
        }
    }

    /**
     * Adapter lookup by element id; an unknown id falls back to slot 1's adapter.
     */
    private AttributeValueAdapter ElementAdapter(String attributeId) {
        if (ElementExistId1.equals(attributeId)) {
            return ElementExistAttributeAdapter1;
        } else if (ElementExistId2.equals(attributeId)) {
            return ElementExistAttributeAdapter2;
        } else if (ElementExistId3.equals(attributeId)) {
            return ElementExistAttributeAdapter3;
        } else if (ElementExistId4.equals(attributeId)) {
            return ElementExistAttributeAdapter4;
        } else if (ElementExistId5.equals(attributeId)) {
            return ElementExistAttributeAdapter5;
        } else {
            return ElementExistAttributeAdapter1;
        }
    }

    /**
     * "Done" when the slot has selections, "Close" otherwise; it writes to the button of the most
     * recently opened attribute sheet.
     */
    private void UpdateElementCloseButton(boolean value) {

        if (value) {
            element_closeButton.setText("Done");
        } else {
            element_closeButton.setText("Close");
        }
    }

    /**
     * Option sheet for any slot, chosen by ElementId. It binds element_closeButton and
     * selectedAttributeValueLayout to this sheet before the chip builders use them, shows the
     * slot's options and chips, and filters options as the user types.
     */
    private void showAElement1BottomSheet(Context context, String ElementId) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_attributevalues, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);

        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        // The 500 dp height is applied only when the view already has layout params; for example,
        // at density 2.0 it becomes 1000 px.
        if (params != null) {
            int heightInPx = convertDpToPx(context, 500);
            params.height = heightInPx;
            bottomSheetView.setLayoutParams(params);
        }
        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);
        searchView.setQuery("", false);
        element_closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        selectedAttributeValueLayout = bottomSheetView.findViewById(R.id.selectedattributeRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(ElementAdapter(ElementId));
        recyclerView.setNestedScrollingEnabled(true);
        FlexboxLayoutManager selectedLayout = new FlexboxLayoutManager(context);
        selectedLayout.setFlexWrap(FlexWrap.WRAP);
        selectedAttributeValueLayout.setLayoutManager(selectedLayout);
        selectedAttributeValueLayout.setNestedScrollingEnabled(false);

        // Only the matching slot fills the chip row; with no match the chips stay empty and the
        // close button keeps its layout text.
        if (ElementExistId1.equals(ElementId)) {
            showElement1SelectedAttributeValues();
        }
        if (ElementExistId2.equals(ElementId)) {
            showElement2SelectedAttributeValues();
        }
        if (ElementExistId3.equals(ElementId)) {
            showElement3SelectedAttributeValues();
        }
        if (ElementExistId4.equals(ElementId)) {
            showElement4SelectedAttributeValues();
        }
        if (ElementExistId5.equals(ElementId)) {
            showElement5SelectedAttributeValues();
        }


        // The sheet cannot be cancelled, so closing goes through this button. It redraws all
        // filter dialog rows so they show the slot's final values.
        element_closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterAdapter.notifyDataSetChanged();
                bottomSheetDialog.dismiss();
            }
        });

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the slot's options on each keystroke; returning false leaves the default
                // SearchView handling in place.
                ElementAdapter(ElementId).filter(newText);
                return false;
            }
        });


        bottomSheetDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes a pending poll so taskRunnable does not fire after the view is gone; isAdded
        // inside the runnable covers a post already running.
        handler.removeCallbacks(taskRunnable);
    }

    /**
     * Row-tap handler from DateAdapter. With a pending task, it clears that task first and lets
     * the ClearTask reply open the date via isPassingFragment; with none, it opens the date at
     * once. TaskStatusTaskId is cleared in preference to innerTaskId.
     */
    private void showFragment(int position) {
        this.DatePosition = position;

        if (!TaskStatusTaskId.isEmpty() && TaskStatusTaskId != null) {
            isPassingFragment = true;
            Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + TaskStatusTaskId, false, TAG);

        } else if (!innerTaskId.isEmpty()) {
            isPassingFragment = true;

            Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + innerTaskId, false, TAG);
        } else {

            OpenFragment();

        }

    }

    /**
     * Pay group picker sheet. On close, chosen pay groups reload the filter model under the
     * PAYGROUP tag, whose follow-up clears dates and posts their ids; no pay groups posts
     * GetFilteredAssociates with an empty id string directly. Either reply ends in a date request.
     */
    private void showPayGroupBottomSheet(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        if (params != null) {
            int heightInPx = convertDpToPx(context, 500);
            params.height = heightInPx;
            bottomSheetView.setLayoutParams(params);
        }
        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);
        searchView.setQuery("", false);
        // Resets the shared adapter before it is attached, so each opening starts from its reset
        // state.
        payGroupAdapter.resetData();
        payGroupAdapter.notifyDataSetChanged();
        paygroup_closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(payGroupAdapter);

        paygroup_closeButton.setOnClickListener(view -> {
            // The attribute filter button is shown again whenever this sheet closes; the associate
            // sheet hides it while associates are picked.
            filter.setVisibility(View.VISIBLE);
            if (!selectedPayGroups.isEmpty()) {
                ResetFilter("PAYGROUP");
            } else {
                String jsonPayload = "{\n" +
                        "  \"model\":{\n" +
                        "    \"ElementExistId1_PopupId\":0,\n" +
                        "    \"AttendanceProcessAttributeValues\":\"" + "" + "\",\n" +
                        "    \"ElementExistId2_PopupId\":0\n" +
                        "  }\n" +
                        "}";
                Common.CustomizedpostConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", jsonPayload, true, TAG);
            }

            updatePayGroupButton();
            bottomSheetDialog.dismiss();

        });
        selectedPayGroupRecyclerView = bottomSheetView.findViewById(R.id.selectedAssociateRecyclerView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedPayGroupRecyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        selectedPayGroupRecyclerView.setNestedScrollingEnabled(false);

        // Chips are built after selectedPayGroupRecyclerView and paygroup_closeButton are bound,
        // since showSelectedPayGroups writes into both.
        showSelectedPayGroups();
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Pay group search is done in the adapter and sends no request.
                payGroupAdapter.search(newText);
                return true;
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Filter-dialog associate picker. It pages GetAssociateSelect2 results into
     * filterAssociateAdapter, shows picked associates as chips, and on close updates the dialog's
     * associate label.
     */
    private void showFilterAssociateBottomSheet(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        if (params != null) {
            int heightInPx = convertDpToPx(context, 500);
            params.height = heightInPx;
            bottomSheetView.setLayoutParams(params);
        }
        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);

        filter_associate_closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(filterAssociateAdapter);
        }
        filter_associate_closeButton.setOnClickListener(view -> {
            updateFilterText();
            bottomSheetDialog.dismiss();
        });
        selectedFilterAssociateRecyclerView = bottomSheetView.findViewById(R.id.selectedAssociateRecyclerView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedFilterAssociateRecyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        selectedFilterAssociateRecyclerView.setNestedScrollingEnabled(false);

        showSelectedFilterAssociates();
        if (recyclerView.getTag() == null) {
            // Loads the next page while scrolling down, once the last fully visible row is within
            // two rows of the end and no load or end of data is pending. Example: 20 rows loaded
            // and row 18 fully visible gives 18 >= 18, so page 2 is requested.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) { // scrolling down
                        Log.d("SCROLL", "Scrolled down");

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                            int totalItemCount = filterAssociateAdapter.getItemCount();
                            Log.d("SCROLL", "LastVisibleItem: " + lastVisibleItem + " / Total: " + totalItemCount);

                            if (!isAssociatePageLoading && !isAssociateLastPage && lastVisibleItem >= totalItemCount - 2) {
                                page = page + 1;
                                // isFilter is set again because both pickers share the flag, which
                                // decides the adapter that receives this page.
                                isFilter = true;
                                getAssociates(false, false);
                            }
                        }
                    }

                }
            });
            // The tag marks that the scroll listener is attached, so it is not added a second time
            // to this view.
            recyclerView.setTag("listener_attached");
        }

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke restarts paging at page 1 with the new query; isNewClick false
                // keeps the reply from opening another sheet.
                filterAssocaiteModelList.clear(); // clear old data

                page = 1; // reset pagination
                filterAssociateAdapter.updateList(new ArrayList<>()); // clear adapter
                query = newText;
                isFilter = true;
                getAssociates(false, false);
                return true;
            }
        });
        bottomSheetDialog.show();

    }

    /**
     * Main associate picker. Paging, chips and search work as in the filter picker but feed
     * associateAdapter and selectedAssociates, and closing reloads or clears the dates.
     */
    private void showAssociateBottomSheet(Context context) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_associate, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        if (params != null) {
            int heightInPx = convertDpToPx(context, 500);
            params.height = heightInPx;
            bottomSheetView.setLayoutParams(params);
        }
        SearchView searchView = bottomSheetView.findViewById(R.id.searchView);

        associate_closeButton = bottomSheetView.findViewById(R.id.closeButton);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(associateAdapter);
        }
        // With associates picked, the attribute filter is hidden and dates are requested for them.
        // With none, the filter returns; without pay groups the date list is emptied, and with pay
        // groups the dates are requested for the pay-group set.
        associate_closeButton.setOnClickListener(view -> {
            updateAssociateButton();
            bottomSheetDialog.dismiss();
            if (!selectedAssociates.isEmpty()) {
                filter.setVisibility(View.GONE);
                if (DayOfAttendanceStartDate == 1)
                    populateDates(true, false);
                else
                    dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);
            } else {
                filter.setVisibility(View.VISIBLE);
                if (selectedPayGroups.isEmpty()) {
                    // The shared list is cleared and the adapter is given a new empty list, so
                    // neither still holds old rows.
                    validationDataList.clear();

                    dateAdapter.updateDateList(new ArrayList<>());
                } else {
                    if (DayOfAttendanceStartDate == 1)
                        populateDates(true, false);
                    else
                        dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);
                }
            }
        });
        selectedAssociateRecyclerView = bottomSheetView.findViewById(R.id.selectedAssociateRecyclerView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedAssociateRecyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        selectedAssociateRecyclerView.setNestedScrollingEnabled(false);

        showSelectedAssociates();
        if (recyclerView.getTag() == null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) { // scrolling down
                        Log.d("SCROLL", "Scrolled down");

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                            int totalItemCount = associateAdapter.getItemCount();
                            Log.d("SCROLL", "LastVisibleItem: " + lastVisibleItem + " / Total: " + totalItemCount);

                            if (!isAssociatePageLoading && !isAssociateLastPage && lastVisibleItem >= totalItemCount - 2) {
                                page = page + 1;
                                // isFilter false routes the next page to associateAdapter.
                                isFilter = false;
                                getAssociates(false, false);
                            }
                        }
                    }

                }
            });
            recyclerView.setTag("listener_attached");
        }

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                associateModelList.clear(); // clear old data

                // Search resets paging and clears both the backing list and the adapter before
                // asking for page 1 of the new query.
                associateAdapter.updateList(new ArrayList<>());
                page = 1; // reset pagination
                query = newText;
                isFilter = false;

                getAssociates(false, false);
                return true;
            }
        });
        bottomSheetDialog.show();

    }

    /**
     * Duplicates are detected by matching name and code, not by id.
     */
    private boolean isAssociateAlreadySelected(AssociateModel associate) {
        for (AssociateModel a : selectedAssociates) {
            if (a.getName().equals(associate.getName()) && a.getCode().equals(associate.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same name-and-code test against the filter dialog's selections.
     */
    private boolean isFilterAssociateAlreadySelected(AssociateModel associate) {
        for (AssociateModel a : selectedFilterAssociates) {
            if (a.getName().equals(associate.getName()) && a.getCode().equals(associate.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pay groups are built with an empty code, so they are compared by name and id.
     */
    private boolean isPayGroupAlreadySelected(AssociateModel associate) {
        for (AssociateModel a : selectedPayGroups) {
            if (a.getName().equals(associate.getName()) && a.getId().equals(associate.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Truncates toward zero: 500 dp at density 2.625 is 1312.5, which gives 1312 px.
     */
    private int convertDpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Rebuilds the associate chip list and sets the sheet's close button text. The chip adapter's
     * callback keeps that text in step as chips report changes. Both views come from the open
     * associate sheet.
     */
    private void showSelectedAssociates() {


        if (selectedAssociates.isEmpty()) {
            associate_closeButton.setText("Close");
        } else {
            associate_closeButton.setText("Done");
        }
        SelectedAssociatesAdapter adapter = new SelectedAssociatesAdapter(selectedAssociates, new callBackListner() {
            @Override
            public void onSelect() {

                if (selectedAssociates.isEmpty()) {
                    associate_closeButton.setText("Close");
                } else {
                    associate_closeButton.setText("Done");
                }
            }
        });
        selectedAssociateRecyclerView.setAdapter(adapter);
    }

    /**
     * The close button text is set first. The chip list is only set when the filter sheet's
     * recycler has been bound, since selection can run before that sheet is built.
     */
    private void showSelectedFilterAssociates() {


        if (selectedFilterAssociates.isEmpty()) {
            filter_associate_closeButton.setText("Close");
        } else {
            filter_associate_closeButton.setText("Done");
        }
        if (selectedFilterAssociateRecyclerView != null) {
            SelectedAssociatesAdapter adapter = new SelectedAssociatesAdapter(selectedFilterAssociates, new callBackListner() {
                @Override
                public void onSelect() {

                    if (selectedFilterAssociates.isEmpty()) {
                        filter_associate_closeButton.setText("Close");
                    } else {
                        filter_associate_closeButton.setText("Done");
                    }
                }
            });
            selectedFilterAssociateRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Pay group counterpart; it relies on the pay group sheet having bound both views.
     */
    private void showSelectedPayGroups() {


        if (selectedPayGroups.isEmpty()) {
            paygroup_closeButton.setText("Close");
        } else {
            paygroup_closeButton.setText("Done");
        }
        SelectedAssociatesAdapter adapter = new SelectedAssociatesAdapter(selectedPayGroups, new callBackListner() {
            @Override
            public void onSelect() {

                if (selectedPayGroups.isEmpty()) {
                    paygroup_closeButton.setText("Close");
                } else {
                    paygroup_closeButton.setText("Done");
                }
            }
        });
        selectedPayGroupRecyclerView.setAdapter(adapter);
    }

    /**
     * Requests one page of associates. Page 1 resets the end-of-data flag, and the loading flag
     * stays set until the reply. The query is URL-encoded as UTF-8, so "ann lee" becomes
     * "ann+lee". isAlert is passed as the dialog flag, the same position populateDates uses for
     * showDialog.
     */
    private void getAssociates(Boolean isNewClick, Boolean isAlert) {
        this.isNewClick = isNewClick;
        if (page == 1) isAssociateLastPage = false;
        isAssociatePageLoading = true;
        try {
            Common.CustomizeGetConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetAssociateSelect2?" + "page=" + page + "&q=" + URLEncoder.encode(query, "UTF-8") + "&id=", isAlert, TAG);
        } catch (Exception e) {
            CrystalLog.e(TAG, "getAssociates Error encoding URL: " + e.getMessage());
        }
    }

    /**
     * Opens ValidationTypesActivity for the single date at DatePosition with type "s". An
     * out-of-range position, for example after the list was cleared, only logs.
     */
    private void OpenFragment() {
        if (validationDataList != null && validationDataList.size() > DatePosition) {
            String date = validationDataList.get(DatePosition).getDate();
            Intent startValidationIntent = new Intent(getContext(), ValidationTypesActivity.class);
            startValidationIntent.putExtra("date", date);
            startValidationIntent.putExtra("AssociateIds", filterAssociateIds().toString());
            startValidationIntent.putExtra("type", "s");
            startActivity(startValidationIntent);
        } else {
            Log.e("showFragment", "Invalid position or validationDataList is null");
        }
    }

    /**
     * Single callback for every request here. Each block tests the path with contains
     * independently, so only the blocks whose path fragment occurs run. content is the tag given
     * when the request was made: a reset mode, an element id or TAG.
     */
    @Override
    public void processFinish(String methodName, int statId, String result, String content) {
        Log.d(TAG, "methodName :" + methodName + ",  content :" + content);

        // Filter model reply: loads element ids, pay-group associate ids and filter items,
        // requests each item's options, then runs the follow-up named by the content tag.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/CreateAttributeFilterModel?")) {

            try {
                JSONObject jsonObject = new JSONObject(result);

                // An error reply skips the model load, but the mode follow-up below still runs
                // with the previous state.
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");

                    CrystalLog.e("CreateAttributeFilterModel", "CreateAttributeFilterModel Error: " + error);
                } else {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (dataObject != null) {

                        // Handle Columns
                        JSONObject columnsObject = dataObject.optJSONObject("Columns");
                        // Column entries are only logged.
                        if (columnsObject != null) {
                            Iterator<String> keys = columnsObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject columnObject = columnsObject.optJSONObject(key);
                                if (columnObject != null) {
                                    int elementId = columnObject.optInt("ElementId", 0);
                                    String elementShortName = columnObject.optString("ElementShortName", "");
                                    String elementValue = columnObject.optString("ElementValue", "");
                                    CrystalLog.e("Columns", "Element ID: " + elementId + ", Short Name: " + elementShortName + ", Value: " + elementValue);
                                }
                            }
                        }
                        // If AttributeSettings is missing, the optString call throws, the catch
                        // below logs it, and the mode follow-up is skipped.
                        JSONObject attributeSettings = dataObject.optJSONObject("AttributeSettings");
                        ElementExistId1 = attributeSettings.optString("ElementExistId1", "");
                        ElementExistId2 = attributeSettings.optString("ElementExistId2", "");
                        ElementExistId3 = attributeSettings.optString("ElementExistId3", "");
                        ElementExistId4 = attributeSettings.optString("ElementExistId4", "");
                        ElementExistId5 = attributeSettings.optString("ElementExistId5", "");


                        // Replaced on every successful reply; optJSONArray gives null when the key
                        // is absent.
                        paygroupAssociateIds = dataObject.optJSONArray("AssociateIds");

                        // Handle FilterItems
                        filterItemsArray = dataObject.optJSONArray("FilterItems");
                        // Earlier filter rows, filter associates and all five slot selections are
                        // discarded, so the server's FilterValues become the current picks.
                        filterList.clear();
                        selectedFilterAssociates.clear();

                        ElementExistselectedValues1.clear();
                        ElementExistselectedValues2.clear();
                        ElementExistselectedValues3.clear();
                        ElementExistselectedValues4.clear();
                        ElementExistselectedValues5.clear();

                        if (filterItemsArray != null) {

                            for (int i = 0; i < filterItemsArray.length(); i++) {
                                JSONObject filterItemObject = filterItemsArray.optJSONObject(i);
                                FilterModel model = new FilterModel();
                                if (filterItemObject != null) {
                                    String condtion = filterItemObject.optString("Condtion", "");
                                    int elementExistId = filterItemObject.optInt("ElementExistId", 0);
                                    String elementShortName = filterItemObject.optString("ElementShortName", "");
                                    JSONArray filterValuesArray = filterItemObject.optJSONArray("FilterValues");

                                    List<attributeValuesModel> attributeValuesList = new ArrayList<>();

                                    if (filterValuesArray != null) {
                                        for (int j = 0; j < filterValuesArray.length(); j++) {
                                            attributeValuesModel attributeValuesModel = new attributeValuesModel();
                                            JSONObject filterValueObject = filterValuesArray.getJSONObject(j);
                                            String id = filterValueObject.optString("id", "");
                                            String text = filterValueObject.optString("text", "");
                                            attributeValuesModel.setID(id);
                                            attributeValuesModel.setName(text);
                                            // Each value goes to the slot whose id string equals
                                            // the item's element id. Example: element id 14 with
                                            // ElementExistId2 equal to "14" fills slot 2; no match
                                            // leaves the value only in the row's own list.
                                            if (ElementExistId1.equals(String.valueOf(elementExistId))) {
                                                ElementExistselectedValues1.add(attributeValuesModel);
                                            } else if (ElementExistId2.equals(String.valueOf(elementExistId))) {
                                                ElementExistselectedValues2.add(attributeValuesModel);
                                            } else if (ElementExistId3.equals(String.valueOf(elementExistId))) {
                                                ElementExistselectedValues3.add(attributeValuesModel);
                                            } else if (ElementExistId4.equals(String.valueOf(elementExistId))) {
                                                ElementExistselectedValues4.add(attributeValuesModel);
                                            } else if (ElementExistId5.equals(String.valueOf(elementExistId))) {
                                                ElementExistselectedValues5.add(attributeValuesModel);
                                            }

                                            attributeValuesList.add(attributeValuesModel);
                                        }

                                    }

                                    model.setCondition("=");
                                    model.setId(String.valueOf(elementExistId));
                                    model.setName(elementShortName);
                                    model.setValues(attributeValuesList);

                                    filterList.add(model);
                                    // Fetches the option list for this element; the element id is
                                    // the content tag, which handleAttributeSelect2 uses to find
                                    // the slot.
                                    Common.CustomizeGetConnectionDirectDataFrag(this, "/Modules/TimeAttendance/Home/AttributeSelect2?" + "ElementExistId=" + elementExistId + "&withAll=true&withAny=false&" + "withAsPerEntry=false", false, String.valueOf(elementExistId));
                                }
                            }
                        }
                    }
                }


                // RESET follow-up. With nothing chosen it reloads the full set through
                // GetFilteredAssociates with empty ids. Otherwise it clears and hides the dates,
                // and with pay groups chosen it posts their ids and clears the inner task. With
                // only associates chosen, the dates stay cleared.
                if (content.equals("RESET")) {

                    if (add_paygroup.getText().equals("Select") && addAssociate.getText().equals("Select")) {

                        Common.CustomizedpostConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", "{\n" +
                                "  \"model\":{\n" +
                                "    \"ElementExistId1_PopupId\":0,\n" +
                                "    \"AttendanceProcessAttributeValues\":\"" + "" + "\",\n" +
                                "    \"ElementExistId2_PopupId\":0\n" +
                                "  }\n" +
                                "}", true, TAG);

                    } else {
                        validationDataList.clear();
                        dateAdapter.updateDateList(new ArrayList<>());
                        datewidget.setVisibility(View.GONE);
                        dateview.setVisibility(View.GONE);
                        refresh.setVisibility(View.GONE);

                        if (!selectedPayGroups.isEmpty()) {
                            StringBuilder payGroupIdsBuilder = new StringBuilder();
                            // selectedPayGroups is a List<AssociateModel> that holds selected pay groups
                            for (AssociateModel payGroup : selectedPayGroups) {
                                if (payGroupIdsBuilder.length() > 0) {
                                    payGroupIdsBuilder.append(",");
                                }
                                payGroupIdsBuilder.append(payGroup.getId());
                            }

                            String jsonPayload = "{\n" +
                                    "  \"model\":{\n" +
                                    "    \"ElementExistId1_PopupId\":0,\n" +
                                    "    \"AttendanceProcessAttributeValues\":\"" + payGroupIdsBuilder.toString() + "\",\n" +
                                    "    \"ElementExistId2_PopupId\":0\n" +
                                    "  }\n" +
                                    "}";
                            Common.CustomizedpostConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", jsonPayload, true, TAG);

                            if (!innerTaskId.isEmpty()) {
                                isPassingFragment = false;

                                Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + innerTaskId, false, TAG);
                            }

                        }
                    }
                } else if (content.equals("PROCESSRESET")) {


                    // PROCESSRESET follow-up: requests dates again for the current set, without
                    // Refresh, and clears the inner task.
                    if (!(filterAssociateIds().length() == 0)) {

                        if (DayOfAttendanceStartDate == 1) {
                            populateDates(true, false);
                        } else {
                            dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);
                        }
                    }
                    if (!innerTaskId.isEmpty()) {
                        isPassingFragment = false;

                        Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + innerTaskId, false, TAG);
                    }
                } else if (content.equals("PAYGROUP")) {

                    // PAYGROUP follow-up: hides the old dates before asking for the new pay group
                    // set; its GetFilteredAssociates reply requests fresh dates.
                    validationDataList.clear();
                    dateAdapter.updateDateList(new ArrayList<>());
                    datewidget.setVisibility(View.GONE);
                    dateview.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);

                    if (!selectedPayGroups.isEmpty()) {
                        StringBuilder payGroupIdsBuilder = new StringBuilder();
                        // selectedPayGroups is a List<AssociateModel> that holds selected pay groups
                        for (AssociateModel payGroup : selectedPayGroups) {
                            if (payGroupIdsBuilder.length() > 0) {
                                payGroupIdsBuilder.append(",");
                            }
                            payGroupIdsBuilder.append(payGroup.getId());
                        }

                        String jsonPayload = "{\n" +
                                "  \"model\":{\n" +
                                "    \"ElementExistId1_PopupId\":0,\n" +
                                "    \"AttendanceProcessAttributeValues\":\"" + payGroupIdsBuilder.toString() + "\",\n" +
                                "    \"ElementExistId2_PopupId\":0\n" +
                                "  }\n" +
                                "}";
                        Common.CustomizedpostConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?", jsonPayload, true, TAG);

                        if (!innerTaskId.isEmpty()) {
                            isPassingFragment = false;

                            Common.CustomizeGetConnectionDirectDataFrag(ValidationDateSelectFragment.this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + innerTaskId, false, TAG);
                        }

                    }
                } else if (content.contains("REFERESHRESET")) {
                    if (!(filterAssociateIds().length() == 0)) {
                        if (DayOfAttendanceStartDate == 1)
                            populateDates(true, true);
                        else
                            dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, true);
                    }

                }


            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on CreateAttributeFilterModel: " + e.getMessage());
            }
        }

        // Option lists for the attribute slots; content holds the element id that
        // handleAttributeSelect2 matches against the slots.
        if (methodName.contains("/Modules/TimeAttendance/Home/AttributeSelect2?")) {

            handleAttributeSelect2(result, content);

        }
        // A new associate pool resets the main picker: picked associates, list, paging and label
        // are cleared, so filterAssociateIds returns this pool. Dates are then requested for the
        // pool. A missing data object throws and is logged.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    CrystalLog.e("ValidationProcess", "GetFilteredAssociates Error: " + error);
                } else {
                    JSONObject data = jsonObject.optJSONObject("data");
                    paygroupAssociateIds = data.optJSONArray("AssociateIds");

                    associateModelList.clear();
                    page = 1;
                    query = "";
                    isNewClick = true;
                    associateAdapter.updateList(new ArrayList<>());
                    selectedAssociates.clear();
                    addAssociate.setText("Select");
                    if (DayOfAttendanceStartDate == 1)
                        populateDates(true, false);
                    else {
                        Log.d("", DayOfAttendanceStartDate + "--" + DayOfAttendanceEndDate);
                        dayofthemonth(true, DayOfAttendanceStartDate, DayOfAttendanceEndDate, false);
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on GetFilteredAssociates: " + e.getMessage(), e);
            }
        }

        // Associate page reply, a bare JSON array. An empty page marks the end of data. Rows go to
        // the adapter chosen by isFilter, and the sheet opens only for page 1 of a button-started
        // search.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetAssociateSelect2?")) {
            isAssociatePageLoading = false;
            try {
                JSONArray dataArray = new JSONArray(result);
                isAssociateLastPage = dataArray.length() == 0;

                List<AssociateModel> associatePopList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);

                    String associateName = object.optString("AssociateName", "Unknown");
                    String associateCode = object.optString("AssociateCode", "Unknown");
                    String associateId = object.optString("AssociateID", "");
                    String termStatus = object.optString("TermStatus", "");
                    String designation = object.optString("Designation", "");
                    // Argument order is code, name, id, term status, a true flag and designation;
                    // missing name or code becomes "Unknown".
                    AssociateModel model = new AssociateModel(associateCode, associateName, associateId, termStatus, true, designation);
                    associateModelList.add(model);
                    associateOptions.add(associateName);
                    associateIds.add(associateId);
                    associatePopList.add(model);
                }
                if (isFilter) {
                    filterAssociateAdapter.addItems(associatePopList);
                    if (page == 1 && isNewClick) {
                        showFilterAssociateBottomSheet(getContext());
                    }
                } else {
                    Log.d("", "size" + associatePopList.size());
                    associateAdapter.addItems(associatePopList);
                    if (page == 1 && isNewClick) {
                        showAssociateBottomSheet(getContext());
                    }
                }

            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on GetAssociateSelect2: " + e.getMessage(), e);
            }
        }


        // Setup reply: sets the cycle days, the pay group label and options, and builds the pay
        // group adapter. A missing label or options array throws before the adapter is built, and
        // the catch logs it.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetAttriputes?")) {


            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("error")) {

                    String error = jsonObject.getString("error");
                    CrystalLog.e("ValidationProcess", "GetAttriputes Error: " + error);
                } else {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (dataObject != null) {

                        JSONArray optionsArray = dataObject.optJSONArray("lstMultiAttributeValues");
                        // An absent key gives 1, which selects calendar-month mode everywhere
                        // else in this class.
                        DayOfAttendanceStartDate = dataObject.optInt("CalendarStartDate", 1);
                        // End day of the cycle: the day before the start day. A start day of 26
                        // gives 25. A start day of 1 or less gives the last day of the current
                        // month, 30 or 31.
                        DayOfAttendanceEndDate = DayOfAttendanceStartDate > 1 ? DayOfAttendanceStartDate - 1 : new Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().lengthOfMonth();
                        // A start day of 26 gives an end day of 25 here.
                        Log.d("DayOfAttendanceEndDate", "DayOfAttendanceEndDate" + DayOfAttendanceEndDate);
                        paygroupLable.setText(dataObject.getString("AttendanceProcessAttribute"));
                        deptOptions.clear();
                        deptIds.clear();
                        payGroupModelList.clear();

                        List<AssociateModel> associatePopList = new ArrayList<>();
                        for (int i = 0; i < optionsArray.length(); i++) {
                            JSONObject object = optionsArray.getJSONObject(i);

                            String departmentName = object.optString("text");
                            String departmentId = object.optString("id");
                            // Pay groups reuse AssociateModel with an empty code, "P" as status
                            // and the option's id and text.
                            AssociateModel model = new AssociateModel("", departmentName, departmentId, "P", true, "");
                            payGroupModelList.add(model);
                            deptOptions.add(departmentName);
                            deptIds.add(departmentId);
                            associatePopList.add(model);
                        }

                        // A new adapter per reply. Taps append to selectedPayGroups unless name
                        // and id match an existing pick.
                        payGroupAdapter = new AssociateAdapter(payGroupModelList, new OnAssociateSelectionChanged() {
                            @Override
                            public void onSelectionChanged(AssociateModel associateModel) {

                                if (isPayGroupAlreadySelected(associateModel)) {
                                    Toast.makeText(getContext(), "This pay group already selected", Toast.LENGTH_SHORT).show();
                                } else {
                                    selectedPayGroups.add(associateModel);
                                    showSelectedPayGroups();
                                }
                            }
                        });

                    }
                }
            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on GetAttriputes: " + e.getMessage(), e);
            }
        }


        // Results for one completed date, requested by the GetTaskStatus branch. Rows built here
        // go to the adapter in a local list that shadows the field, so validationDataList is left
        // unchanged.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetData?")) {

            try {


                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");

                    CrystalLog.e("ValidationProcess", "GetProcessedData Error: " + error);
                } else {
                    if (jsonObject.has("data")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        List<ValidationData> validationDataList = new ArrayList<>();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);

                            String date = dataObject.optString("Date", "");
                            List<ValidationTypeModel> summaryArray = processSummaryArray(dataObject.optJSONArray("Summary"));

                            ValidationData validationData = new ValidationData();
                            validationData.setDate(date);
                            validationData.setValidationTypeModel(summaryArray);

                            validationDataList.add(validationData);
                        }
                        dateAdapter.updateDateList(validationDataList);
                    }
                }
            } catch (JSONException e) {
                CrystalLog.e("ValidationDateSelectFragment", "GetProcessedData JSON parsing error: " + e.getMessage(), e);
            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on GetProcessedData: " + e.getMessage(), e);
            }
        }
        // Any reply without an error key, with or without data, empties both task ids and opens
        // the pending date when showFragment asked for it. An error reply keeps the ids and opens
        // nothing.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?")) {

            try {


                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");

                    CrystalLog.e("ValidationProcess", "ClearTask Error: " + error);
                } else {
                    if (jsonObject.has("data")) {
                        innerTaskId = "";
                        TaskStatusTaskId = "";
                        if (isPassingFragment) {
                            OpenFragment();
                        }

                    } else {
                        innerTaskId = "";
                        TaskStatusTaskId = "";
                        if (isPassingFragment) {
                            OpenFragment();
                        }
                    }
                }

            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on ClearTask : " + e.getMessage());
            }
        }
        // Poll reply. It builds a per-day progress map for the adapter, requests GetData for each
        // day marked completed, stores the reply's TaskId for the next poll, and schedules another
        // poll in 2000 ms unless all days are completed.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?")) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");

                    CrystalLog.e("ValidationDateSelectFragment", "GetTaskStatus Error: " + error);
                } else {
                    if (jsonObject.has("data")) {

                        JSONObject data = jsonObject.optJSONObject("data");

                        if (data != null) {
                            JSONObject dates = data.optJSONObject("Dates");
                            if (dates != null) {

                                Map<String, ValidationTypeModel> map = new HashMap<>();

                                Iterator<String> keys = dates.keys();

                                while (keys.hasNext()) {
                                    String key = keys.next();

                                    // Get the JSON object for the current day
                                    JSONObject dayObject = dates.optJSONObject(key);
                                    if (dayObject != null) {

                                        // Map the JSON object to a ValidationTypeModel object
                                        ValidationTypeModel dateModel = new ValidationTypeModel();

                                        dateModel.setProgress(dayObject.optInt("Progress", 0));
                                        dateModel.setTotal(dayObject.optInt("Total", 0));
                                        dateModel.setDate(dayObject.optString("Date", ""));
                                        dateModel.setCompleted(dayObject.optBoolean("Completed", false));


                                        // Put the ValidationTypeModel object in the map with the date string as the key
                                        map.put(key, dateModel);


                                        // Runs on every poll, so a day already completed is
                                        // fetched again each round until polling stops.
                                        if (dayObject.optBoolean("Completed", false)) {
                                            JSONObject rootPayload = new JSONObject();

                                            JSONArray datesArray = filterAssociateIds();
                                            rootPayload.put("AssociateIds", datesArray);
                                            rootPayload.put("Date", dayObject.optString("Date", ""));
                                            Common.CustomizedpostConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetData?", rootPayload.toString(), false, TAG);

                                        }
                                    }
                                }
                                if (dateAdapter != null) {

                                    dateAdapter.updateValidationMap(map);
                                }

                                // An empty Dates object gives an empty map, for which allMatch is
                                // true, so polling stops.
                                boolean allCompleted = map.values().stream().allMatch(ValidationTypeModel::isCompleted);
                                // The id is saved before re-posting because taskRunnable reads
                                // TaskStatusTaskId; polling that began with innerTaskId continues
                                // under this id.
                                TaskStatusTaskId = data.optString("TaskId", "");
                                if (!allCompleted) {
                                    handler.postDelayed(taskRunnable, 2000);

                                } else {
                                    CrystalLog.i("GetTaskStatus", "All rows are completed.");
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                CrystalLog.e("ValidationDateSelectFragment", "Error on GetTaskStatus: " + e.getMessage(), e);
            }
        }


        // Date processing reply. A pending polled task is cleared first, without opening a date.
        // The shared list is then refilled and sorted, a new adapter is attached with the switch's
        // checkbox state, and polling starts when a row carried a task id.
        if (methodName.contains("/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?")) {

            try {
                if (!TaskStatusTaskId.isEmpty() && TaskStatusTaskId != null) {
                    isPassingFragment = false;

                    Common.CustomizeGetConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?TaskId=" + TaskStatusTaskId, false, TAG);
                }
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");

                    CrystalLog.e("ValidationDateSelectFragment", "ProcessForDates Error: " + error);
                    validationDataList.clear();
                    // On an error, an adapter over the empty list replaces the old one, keeping
                    // the current multi-date checkbox setting.
                    dateAdapter = new DateAdapter(validationDataList, this::showFragment, validationMap, multiDateSwitch.isChecked());
                    recyclerView.setAdapter(dateAdapter);
                } else {

                    if (jsonObject.has("data")) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        validationDataList.clear();
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);

                                // Create ValidationData object
                                ValidationData validationData = new ValidationData();
                                validationData.setDate(dataObject.optString("Date", ""));
                                validationData.setTaskId(dataObject.optString("TaskId", ""));

                                // Get Summary array within the Date object
                                JSONArray summaryArray = dataObject.optJSONArray("Summary");

                                if (summaryArray != null) {
                                    List<ValidationTypeModel> summaryList = new ArrayList<>();

                                    for (int j = 0; j < summaryArray.length(); j++) {
                                        JSONObject summaryObject = summaryArray.getJSONObject(j);

                                        // Create Summary object
                                        ValidationTypeModel validationType = new ValidationTypeModel();
                                        validationType.setValidationGroupingId(summaryObject.optString("ValidationGroupingId", ""));
                                        validationType.setTitle(summaryObject.optString("Title", "null"));
                                        validationType.setCount(summaryObject.optInt("Count", 0));
                                        validationType.setSort(summaryObject.optInt("Sort", 0));
                                        validationType.setIsDeviated(summaryObject.optBoolean("IsDeviated", false));

                                        // Add Summary object to list
                                        summaryList.add(validationType);
                                    }
                                    validationData.setValidationTypeModel(summaryList);
                                } else {

                                    // A row without Summary is still being processed; its TaskId
                                    // becomes innerTaskId, and when several rows lack a Summary,
                                    // the last one wins.
                                    innerTaskId = dataObject.optString("TaskId", "");
                                }
                                // Add the ValidationData object to the list
                                validationDataList.add(validationData);

                            }

                            // Sort the list by date
                            validationDataList.sort(Comparator.comparing(ValidationData::getDate));

                            // Create and set the adapter
                            dateAdapter = new DateAdapter(validationDataList, this::showFragment, validationMap, multiDateSwitch.isChecked());
                            recyclerView.setAdapter(dateAdapter);
                        } else {
                            dateAdapter = new DateAdapter(validationDataList, this::showFragment, validationMap, multiDateSwitch.isChecked());
                            recyclerView.setAdapter(dateAdapter);
                        }

                        // The first status poll uses innerTaskId; its reply switches later polls
                        // to TaskStatusTaskId.
                        if (!innerTaskId.isEmpty()) {
                            Common.CustomizeGetConnectionDirectDataFrag(this, "/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?TaskId=" + innerTaskId, false, TAG);
                        }
                    }
                }
            } catch (JSONException e) {
                CrystalLog.e("validationDateSelectFragment", "ProcessForDates Error on validationGetData: " + e.getMessage());
            }

        }

    }


}
