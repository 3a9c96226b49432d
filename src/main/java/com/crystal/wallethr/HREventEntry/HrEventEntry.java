/*
 * Lets an HR user manage time-attendance events on behalf of another associate. Requests go out
 * through Common's get and post helpers with this fragment as the listener. Every reply comes back
 * to processFinish, which picks a handler by a fragment of the request path, so each new request
 * needs a path fragment that no earlier branch there already matches. The chosen associate and
 * category live in fields that the grid, the balance and the entry requests all read. The open
 * entry dialog's state (FormId, dataID, event_entry_model and the uploaded file lists) is reset by
 * ApplyNewEntryDialog and then read by the form, upload, balance and apply steps. The
 * pending-status reply starts the approval-status request, so the two always run in that order.
 */
package com.crystal.wallethr.HREventEntry;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.views.MandatoryTextView;
import com.crystal.wallethr.core.views.TimePickerButton;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.validationProcess.AssociateModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HR event entry from the dashboard menu. The HR user picks an associate, then an event category;
 * the associate's events of that category are listed, filtered by status, dates and reason, and
 * can be viewed, cancelled or deleted. "Apply new" files an entry, with the event's own form
 * fields and camera uploads. Every server reply comes back through processFinish, keyed by the
 * request path.
 */
public class HrEventEntry extends BaseFragment implements URLConnectionListener {
    static final String TAG = "HrEventEntry";
    /**
     * Path prefix of every request here except the form-field read. processFinish matches replies
     * by this prefix plus the action name.
     */
    private static final String HR_ENTRY = "/Modules/TimeAttendance/HREntry/";
    /**
     * Sent unchanged as EntryVia in every entry this screen posts.
     */
    private static final String ENTRY_VIA = "B7070B19-8CCC-45CC-B759-CBCF7F123F59";
    /**
     * FieldIds of the from date, to date and reason that lead every form's data.
     */
    private static final String[] FIXED_FORM_FIELDS = {"a28e05e2-7a2b-436b-bcac-33f445a10e20",
            "50cdfc9c-4390-400c-9547-c6111b672265", "0f2f8cc4-51e6-408f-a633-0a7b0a096207"};
    /**
     * Label of the button drawn for an "Upload" form field.
     */
    private static final String UPLOAD_FILE = "Upload File";
    /**
     * The request codes keep the permission callback and the camera result apart from any other
     * request the fragment makes.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    private static final int REQUEST_IMAGE_CAPTURE = 1003;

    private RecyclerView recyclerView;
    private TextView select_associate;
    private Spinner eventTypeSpinner;
    private AppCompatImageButton filterBtn;
    private LinearLayout lay_from_to_date, btnLayout;
    private DatePickerMaterialButton dp_from_date, dp_to_date;
    /**
     * Created only when the first page of a lookup started by a tap arrives, so it is null until
     * then; the associate click handler checks for that.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Created by ApplyNewEntryDialog and dismissed by the save-success branch of processFinish.
     */
    private AlertDialog event_Entry_Dialog;

    private final List<AssociateModel> associateModelList = new ArrayList<>();
    private HrAssociateAdapter associateAdapter;
    private HrEventGridAdapter hrEventGridAdapter;
    /**
     * The one click listener given to every grid adapter this fragment creates.
     */
    private HrEventClickListner listner;
    /**
     * 1-based page of the associate lookup; a new tap or a new search starts again at 1.
     */
    private int page = 1;
    /**
     * Search text of the associate lookup. It is URL-encoded into the request, so a space is sent
     * as "+".
     */
    private String query = "";
    /**
     * True only for a lookup started by tapping the associate field. onAssociates opens the sheet
     * only for page 1 of such a lookup.
     */
    private Boolean isNewClick = false;
    /**
     * Set when an associate request goes out and cleared when its reply arrives. It keeps
     * scrolling from asking for the next page while one is still on its way.
     */
    private boolean isLoadingAssociates = false;
    /**
     * Empty until an associate is picked. The event-type request and the entry both parse it as an
     * int.
     */
    private String selectedAssociateId = "";
    /**
     * Spinner rows: index 0 is the "Select" placeholder with id "1".
     */
    private final List<String> eventCategoryNameList = new ArrayList<>();
    /**
     * Runs parallel to eventCategoryNameList, so the spinner position indexes both lists.
     */
    private final List<String> eventCategoryIdList = new ArrayList<>();
    /**
     * Holds "1" while the placeholder row is chosen. It goes into the grid query, and it filters
     * the event types offered in the entry dialog.
     */
    private String selectedEventCategoryId = "";
    /**
     * Index 0 is the "Select" placeholder with id "1". The rest come from the GetEventTypes reply
     * and feed both the category spinner and the entry dialog's type spinner.
     */
    private final List<HrEventModel> hrEventModelList = new ArrayList<>();
    /**
     * Refilled by each grid reply; the grid adapter is given this same list.
     */
    private final List<HrEventData> eventList = new ArrayList<>();
    /**
     * Status "All" and an empty reason text leave those filters open. clearFilters restores both
     * values.
     */
    private String selected_status_filter = "All", searchWithReason = "";

    // State of the open entry dialog.
    private HrEventModel event_entry_model;
    /**
     * Stays "Select" until a real event type is chosen, and the apply check refuses the entry
     * while it does.
     */
    private String event_Entry_Selected_Type = "";
    /**
     * An empty string, or the text "null" from the server, both mean the event has no form.
     */
    private String FormId = "";
    /**
     * A new random UUID for each dialog opening, sent with the uploads and the entry so the server
     * can link the files to the saved data.
     */
    private String dataID = "";
    private LinearLayout event_form_container, evBalDynamicParent, balanceLayout;
    private LinearLayout includeHolidayLayout, includeWeekOffLayout;
    private SwitchCompat isHourlySwitch, isIncludingWeekOff, isIncludingHoliDay;
    private TextView txtApplyEvent;
    /**
     * Keyed by the field's caption text, so two mandatory fields with the same LongName keep only
     * the last input.
     */
    private final HashMap<String, EditText> mandatoryFieldsMap = new HashMap<>();
    /**
     * Copied from the ReadEventBalance reply and read again by the hourly switch listener when it
     * toggles the week-off and holiday rows.
     */
    private boolean showIncludingWeekOff = false, showIncludingHoliday = false;
    /**
     * Taken from the Mandatory flag of the form's upload field; with more than one upload field,
     * the last one drawn decides.
     */
    private Boolean isFormUploadFileNameISMandatory = false;
    /**
     * Parallel lists: index i is the shown name and the server's stored name of file i.
     */
    private final List<String> fileNameList = new ArrayList<>();
    private final List<String> saveNameList = new ArrayList<>();

    /**
     * Who the entry is pending with, from the pending-status reply; the approval-status dialog
     * shows it when it is not empty.
     */
    private String approvalPendingWith = "";
    /**
     * Saved by the pending-status click, because the chained approval-status request sent from
     * processFinish needs the same id and hourly flag.
     */
    private String pendingStatusId = "";
    private Boolean pendingStatusIsHourly = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hr_event_entry_fragment, container, false);
        setTitle(getString(R.string.hr_event_entry_title));
        select_associate = view.findViewById(R.id.select_associate);
        eventTypeSpinner = view.findViewById(R.id.eventTypeSpinner);
        filterBtn = view.findViewById(R.id.filterBtn);
        recyclerView = view.findViewById(R.id.recyclerView);
        Button applyNew = view.findViewById(R.id.applyNew);
        lay_from_to_date = view.findViewById(R.id.lay_from_to_date);
        btnLayout = view.findViewById(R.id.btnLayout);
        SearchView searchView = view.findViewById(R.id.searchView);
        dp_from_date = view.findViewById(R.id.dp_from_date);
        dp_to_date = view.findViewById(R.id.dp_to_date);
        // The filter button and the date row stay hidden until a real category is chosen in the
        // spinner.
        showFilters(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Date changes filter the rows already loaded on the device; no request is sent.
        dp_from_date.setOnDateChangedListener(date -> {
            dp_from_date.setDate(date);
            filterMethod();
        });
        dp_to_date.setOnDateChangedListener(date -> {
            dp_to_date.setDate(date);
            filterMethod();
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke refilters the loaded rows on the reason text.
                searchWithReason = newText;
                filterMethod();
                return true;
            }
        });
        applyNew.setOnClickListener(v -> ApplyNewEntryDialog());

        // Choosing an associate clears the filters and loads the associate's event types.
        associateAdapter = new HrAssociateAdapter(associateModelList, associate -> {
            selectedAssociateId = associate.getId();
            select_associate.setText(associate.getName());
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            clearFilters();
            // A non-numeric associate id is logged, and then no event types are loaded for that
            // associate.
            try {
                Common.getConnectionDirectDataFrag(this, HR_ENTRY + "GetEventTypes?AssociateId=" + Integer.parseInt(selectedAssociateId), true);
            } catch (NumberFormatException e) {
                CrystalLog.e(TAG, "Associate id is not a number: " + selectedAssociateId);
            }
        });
        listner = new HrEventClickListner() {
            @Override
            public void onPendingStatus(HrEventData eventData) {
                // Kept for the approval history request that follows the pending-status reply.
                pendingStatusId = eventData.getId();
                pendingStatusIsHourly = eventData.getHourly();
                Common.getConnectionDirectDataFrag(HrEventEntry.this, HR_ENTRY + "ShowEventPendingStatus?Id=" + eventData.getId() + "&IsEventHourly=" + eventData.getHourly(), true);
            }

            @Override
            public void onDeleteRequest(HrEventData eventData) {
                // Rejected or cancelled entries are removed at once; others need a remark.
                if (eventData.getStatus() == 99 || eventData.getStatus() == 999) {
                    Common.getConnectionDirectDataFrag(HrEventEntry.this, HR_ENTRY + "DeleteByHR?id=" + eventData.getId(), true);
                } else {
                    showRemarkDialog(getString(R.string.hr_event_delete_request), getString(R.string.hr_event_delete_remark), eventData, false);
                }
            }

            @Override
            public void onCancelRequest(HrEventData eventData) {
                showRemarkDialog(getString(R.string.hr_event_cancel_request), getString(R.string.hr_event_cancel_remark), eventData, true);
            }

            @Override
            public void onViewForm(HrEventData eventData) {
                // Posts the entry's form id and data id; the reply is handled by the GetData
                // branch of processFinish, which shows the filled form.
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("id", eventData.getFormId());
                    postData.put("EntryId", eventData.getDataId());
                    Common.postConnectionDirectDataFrag(HrEventEntry.this, HR_ENTRY + "GetData?", postData.toString(), true);
                } catch (JSONException e) {
                    CrystalLog.e(TAG, "Error on onViewForm: " + e.getMessage());
                }
            }
        };
        eventTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the "Select" row with id "1". Choosing it hides the filters and
                // swaps in an empty grid, so no rows from an earlier category stay on screen.
                selectedEventCategoryId = eventCategoryIdList.get(position);
                clearFilters();
                if (position > 0) {
                    showFilters(true);
                    reloadGrid();
                } else {
                    showFilters(false);
                    // A new empty adapter also means filterMethod always has an adapter to work on
                    // once a category has been chosen.
                    hrEventGridAdapter = new HrEventGridAdapter(getContext(), new ArrayList<>(), listner);
                    recyclerView.setAdapter(hrEventGridAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A tap starts the lookup again from page 1 with no search text, and marks it as
        // tap-started so that the reply opens the sheet.
        select_associate.setOnClickListener(v -> {
            associateModelList.clear();
            associateAdapter.updateList(new ArrayList<>());
            page = 1;
            query = "";
            getAssociates(true, true);
        });
        filterBtn.setOnClickListener(this::showFilterMenu);
        return view;
    }

    /**
     * The filter button, the date row and the button row are always shown or hidden together.
     */
    private void showFilters(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        filterBtn.setVisibility(visibility);
        lay_from_to_date.setVisibility(visibility);
        btnLayout.setVisibility(visibility);
    }

    /**
     * Resets the filter values without refiltering, so the next filterMethod call or grid reply
     * starts from unfiltered rows.
     */
    private void clearFilters() {
        dp_from_date.setText("");
        dp_from_date.setTag(null);
        dp_to_date.setText("");
        dp_to_date.setTag(null);
        searchWithReason = "";
        selected_status_filter = "All";
    }

    /**
     * search.value is sent empty because all searching is done on the device by filterMethod.
     */
    private void reloadGrid() {
        Common.getConnectionDirectDataFrag(this, HR_ENTRY + "GetEventGrid?search.value=&AssociateId=" + selectedAssociateId + "&EventCategoryId=" + selectedEventCategoryId, true);
    }

    /**
     * Asks for the remark of a cancel or delete request. An empty remark keeps the dialog open.
     */
    private void showRemarkDialog(String title, String hintText, HrEventData eventData, boolean isCancelRequisition) {
        Context context = requireContext();
        EditText remarkEditText = new EditText(context);
        remarkEditText.setHint(hintText);
        remarkEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        remarkEditText.setLines(3);
        remarkEditText.setGravity(Gravity.TOP | Gravity.START);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 20, 40, 10);
        layout.addView(remarkEditText, layoutParams);
        // The positive label depends on the request: a cancel of a status-0 entry reads "Cancel",
        // any other cancel "Requested Cancel", and a delete "Requested Delete".
        String positive = isCancelRequisition ? (eventData.getStatus() == 0 ? "Cancel" : "Requested Cancel") : "Requested Delete";
        // The positive listener is left null here and set in the show listener. AlertDialog closes
        // itself after a builder-set button click, and setting the listener later lets an empty
        // remark keep the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setView(layout)
                .setNegativeButton("Close", (d, which) -> d.dismiss())
                .setPositiveButton(positive, null).create();
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String remark = remarkEditText.getText().toString().trim();
            if (remark.isEmpty()) {
                remarkEditText.setError(getString(R.string.hr_event_remark_required));
                return;
            }
            dialog.dismiss();
            try {
                JSONObject postData = new JSONObject();
                postData.put("Id", eventData.getId());
                // The entry's current status goes back to the server with the remark, under
                // CancelRemark or DeleteRemarks.
                postData.put("Status", eventData.getStatus());
                postData.put(isCancelRequisition ? "CancelRemark" : "DeleteRemarks", remark);
                String apiUrl = HR_ENTRY + (isCancelRequisition ? "EventRequestedCancel?" : "EventRequestedDelete?");
                // Inside these lambdas, this is the fragment, so the reply comes back through
                // processFinish to the cancel or delete branch.
                Common.postConnectionDirectDataFrag(this, apiUrl, postData.toString(), true);
            } catch (JSONException e) {
                CrystalLog.e(TAG, "Error on cancel or delete request: " + e.getMessage());
            }
        }));
        dialog.show();
    }

    /**
     * Filters the loaded rows on the device. A date not set is passed as "", so it bounds nothing.
     */
    private void filterMethod() {
        // Before any category has been chosen there is no adapter, so date or text changes do
        // nothing yet.
        if (hrEventGridAdapter != null) {
            String fromDate = dp_from_date.getDate() != null ? Common.dateTostring(dp_from_date.getDate()) : "";
            String toDate = dp_to_date.getDate() != null ? Common.dateTostring(dp_to_date.getDate()) : "";
            hrEventGridAdapter.filter(selected_status_filter, fromDate, toDate, searchWithReason);
        }
    }

    /**
     * The title of the chosen item is the status name the rows are filtered by.
     */
    private void showFilterMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.filter_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            // Ticks the menu item whose title equals the current filter, so the menu opens showing
            // the active status; "All" is ticked at first.
            item.setChecked(item.getTitle().toString().equals(selected_status_filter));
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
     * Only a lookup started by tapping the field opens the sheet; paging and searching add rows.
     */
    private void getAssociates(boolean isClick, boolean isShowPb) {
        // The flags are set before the request goes out, so the reply handler and the scroll
        // listener see this lookup's state.
        isNewClick = isClick;
        isLoadingAssociates = true;
        try {
            // For example, page 2 with query "ra" asks for "EmployeeSelect2?page=2&q=ra&id=". The
            // id parameter is always sent empty.
            String url = HR_ENTRY + "EmployeeSelect2?page=" + page + "&q=" + URLEncoder.encode(query, "UTF-8") + "&id=";
            Common.getConnectionDirectDataFrag(this, url, isShowPb);
        } catch (UnsupportedEncodingException e) {
            CrystalLog.e(TAG, "Error on EmployeeSelect2" + e.getMessage());
        }
    }

    /**
     * Parses the server's local date-time text. Text that does not fit the pattern gives null, and
     * callers then skip the shift window or the period label.
     */
    private Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Fills the field with the picked month as "MM-yyyy".
     */
    private void showMonthYearPicker(EditText dateField) {
        // The picker opens on the current month. Calendar months count from 0, so the picker's 0
        // for January is written as "01".
        Calendar calendar = Calendar.getInstance();
        HrMonthYearPickerDialogFragment dialogFragment = HrMonthYearPickerDialogFragment.getInstance(
                calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), getString(R.string.hr_event_select_month_year));
        dialogFragment.setOnMonthYearSelectedListener((selectedMonth, selectedYear) ->
                dateField.setText(String.format(Locale.getDefault(), "%02d-%d", selectedMonth + 1, selectedYear)));
        dialogFragment.show(getChildFragmentManager(), "MonthYearPickerDialog");
    }

    /**
     * Shows the server's message; after a successful change the list is loaded again.
     */
    private void alertdialog(String title, String message) {
        new AlertDialog.Builder(requireContext()).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (dialog, id) -> {
                    // Only a message containing "successfully", with that exact case, reloads the
                    // grid; error texts just close the dialog.
                    if (message.contains("successfully")) {
                        reloadGrid();
                    }
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void processFinish(String result, int statusCode, String responseMessage) {
        // A reply can arrive after the fragment has left its activity. Returning early keeps
        // requireContext and the views from being used while detached.
        if (!isAdded()) {
            return;
        }
        try {
            // The branches are tested in order and the first match wins. Any path that contains
            // HR_ENTRY + "Entry" falls into the save branch, so a new action name must not begin
            // with "Entry".
            if (result.contains(HR_ENTRY + "EmployeeSelect2?")) {
                isLoadingAssociates = false;
                // This reply is a bare JSON array of associates, unlike the other replies, which
                // wrap their rows in a "data" member.
                onAssociates(new JSONArray(responseMessage));
            } else if (result.contains(HR_ENTRY + "GetEventTypes?")) {
                // getJSONArray throws when "data" is missing; the catch at the end logs it, and
                // the spinner keeps its earlier rows.
                onEventTypes(new JSONObject(responseMessage).getJSONArray("data"));
            } else if (result.contains(HR_ENTRY + "GetEventGrid?")) {
                // optJSONArray gives null for a missing "data", and onEventGrid returns early on
                // null.
                onEventGrid(new JSONObject(responseMessage).optJSONArray("data"));
            } else if (result.contains("/Api/ReadFormFieldAndFieldData?")) {
                onFormFields(new JSONObject(responseMessage).getJSONArray("data"));
            } else if (result.contains(HR_ENTRY + "ReadEventBalance?")) {
                onBalance(new JSONObject(responseMessage).getJSONObject("data"));
            } else if (result.contains(HR_ENTRY + "Entry")) {
                JSONObject data = new JSONObject(responseMessage).getJSONObject("data");
                // On failure the entry dialog stays open with the server's error, so the user can
                // correct the entry and apply again.
                if (!data.optBoolean("Success")) {
                    Common.showMessageDialog(requireContext(), "Event Entry", data.optString("error", "Unknown error"));
                } else {
                    event_Entry_Dialog.dismiss();
                    alertdialog("", data.optString("msg", "Event entry saved successfully"));
                }
            } else if (result.contains(HR_ENTRY + "EventRequestedCancel?") || result.contains(HR_ENTRY + "EventRequestedDelete?")
                    || result.contains(HR_ENTRY + "DeleteByHR?")) {
                JSONObject json = new JSONObject(responseMessage);
                alertdialog("", json.has("msg") ? json.getString("msg") : json.has("error") ? json.getString("error") : "Unknown response");
            } else if (result.contains(HR_ENTRY + "ShowEventPendingStatus?")) {
                JSONArray dataArray = new JSONObject(responseMessage).optJSONArray("data");
                // Only the first row's "By" is kept. An empty or missing array leaves the text
                // empty, and the pending line is then left out of the approval dialog.
                approvalPendingWith = dataArray != null && dataArray.length() > 0 ? dataArray.getJSONObject(0).optString("By", "Unknown") : "";
                // The id and hourly flag were stored by onPendingStatus, so this second request
                // asks about the same entry.
                Common.getConnectionDirectDataFrag(this, HR_ENTRY + "ShowEventApprovalStatus?Id=" + pendingStatusId + "&IsEventHourly=" + pendingStatusIsHourly, true);
            } else if (result.contains(HR_ENTRY + "GetData?")) {
                // Parsing the reply first makes a reply that is not a JSON object throw here, so
                // it is logged and never reaches showForm.
                new JSONObject(responseMessage);
                HrEventEntryCommon.showForm(requireContext(), responseMessage);
            } else if (result.contains(HR_ENTRY + "ShowEventApprovalStatus?")) {
                showApprovalStatus(new JSONObject(responseMessage).optJSONArray("data"));
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error on reply of " + result + ": " + e.getMessage());
        }
    }

    /**
     * Each row goes both into associateModelList, which the scroll listener uses to find the last
     * row, and into the adapter through addItems. Missing names and codes show as "Unknown".
     */
    private void onAssociates(JSONArray jsonArray) throws JSONException {
        List<AssociateModel> newItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject associate = jsonArray.getJSONObject(i);
            AssociateModel model = new AssociateModel(associate.optString("AssociateCode", "Unknown"), associate.optString("AssociateName", "Unknown"),
                    associate.optString("AssociateID", ""), associate.optString("TermStatus", ""), true, associate.optString("Designation", ""));
            associateModelList.add(model);
            newItems.add(model);
        }
        associateAdapter.addItems(newItems);
        // Search results and later pages only add rows to an open sheet; only page 1 of a
        // tap-started lookup opens a new one.
        if (page == 1 && isNewClick) {
            showAssociateBottomSheet();
        }
    }

    /**
     * Rebuilds the event types and, from them, the category spinner: one row per category id,
     * after the "Select" row.
     */
    private void onEventTypes(JSONArray dataArray) throws JSONException {
        // All three lists are rebuilt from scratch, so the types of a previous associate never mix
        // with the new ones.
        eventCategoryIdList.clear();
        eventCategoryNameList.clear();
        hrEventModelList.clear();
        hrEventModelList.add(new HrEventModel("1", "Select", false, false, false, false, false, false, false, false, false, "", "", "", "", "", "", false, "", false, false, false, false, false, false));
        eventCategoryNameList.add("Select");
        eventCategoryIdList.add("1");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject e = dataArray.getJSONObject(i);
            // getString and getBoolean throw on a missing key, so a single incomplete type stops
            // the rebuild, and processFinish logs it.
            hrEventModelList.add(new HrEventModel(e.getString("id"), e.getString("text"), e.getBoolean("CanAdd"), e.getBoolean("CanCancel"),
                    e.getBoolean("CanDelete"), e.getBoolean("IsHourly"), e.getBoolean("IsDateWise"), e.getBoolean("AllowFromPunchTime"),
                    e.getBoolean("HasBalance"), e.getBoolean("AllowHolidaySelection"), e.getBoolean("AllowWeekOffSelection"),
                    e.getString("MaxDays"), e.getString("MaxMins"), e.getString("FormId"), e.getString("EventCategoryId"),
                    e.getString("HolidayTypeId"), e.getString("EventCategory"), e.getBoolean("AllowHalfDay"), e.getString("HolidayType"),
                    e.getBoolean("HolidayAllowAnyDate"), e.getBoolean("ApplicableForRegularization"), e.getBoolean("AllowDifferentLeavePeriod"),
                    e.getBoolean("AllowHRApprove"), e.getBoolean("AllowHRReject"), e.getBoolean("AllowHRForward")));
        }
        // Many types share a category, so each category id is added once, under the name of its
        // first type. The placeholder has an empty category and is skipped. For example, types in
        // categories A, A and B give the rows Select, A and B.
        for (HrEventModel model : hrEventModelList) {
            String categoryName = model.getEventCategory();
            String categoryId = model.getEventCategoryId();
            if (categoryId != null && !categoryId.trim().isEmpty() && categoryName != null && !categoryName.trim().isEmpty()
                    && !eventCategoryIdList.contains(categoryId)) {
                eventCategoryNameList.add(categoryName);
                eventCategoryIdList.add(categoryId);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, eventCategoryNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventTypeSpinner.setAdapter(adapter);
    }

    /**
     * Lists the events newest first by OrderedDate. A reply without data keeps the shown list.
     */
    private void onEventGrid(JSONArray userArray) throws JSONException {
        eventList.clear();
        if (userArray == null) {
            return;
        }
        for (int i = 0; i < userArray.length(); i++) {
            JSONObject o = userArray.getJSONObject(i);
            HrEventData eventData = new HrEventData();
            eventData.setId(o.optString("Id", ""));
            eventData.setEventTypeId(o.optString("EventTypeId", ""));
            eventData.setEventTypeName(o.optString("EventTypeName", "Unknown"));
            eventData.setEntryBy(o.optString("EntryBy", "Unknown"));
            eventData.setEntryMode(o.optString("EntryMode", "Unknown"));
            eventData.setStatusName(o.optString("StatusName", "Unknown"));
            eventData.setFromDayTypeName(o.optString("FromDayTypeName", "Unknown"));
            eventData.setToDayTypeName(o.optString("ToDayTypeName", "Unknown"));
            eventData.setAppliedDate(o.optString("AppliedDate", ""));
            eventData.setOrderedDate(o.optString("OrderedDate", ""));
            eventData.setFromDate(o.optString("FromDate", ""));
            eventData.setToDate(o.optString("ToDate", ""));
            eventData.setDays(o.optDouble("Days", 0.0));
            eventData.setStatus(o.optInt("Status", 0));
            eventData.setIsSpecial(o.optBoolean("IsSpecial", false));
            eventData.setIsAccepted(o.optBoolean("IsAccepted", false));
            eventData.setIsCancelledOrRejected(o.optBoolean("IsCancelledOrRejected", false));
            eventData.setApprovalPendingWith(o.optString("ApprovalPendingWith", ""));
            eventData.setReason(o.optString("Reason", ""));
            // Minutes are shown as "h : m", e.g. 135 as "2 : 15".
            String hour = "-";
            // The server may send the text "null" instead of a number; that and an empty value
            // both keep the "-" placeholder.
            String minutes = o.optString("Minutes", "");
            if (!minutes.isEmpty() && !minutes.equals("null")) {
                try {
                    int mins = Integer.parseInt(minutes);
                    hour = (mins / 60) + " : " + (mins % 60);
                } catch (NumberFormatException e) {
                    CrystalLog.e(TAG, "Minutes is not a number: " + minutes);
                }
            }
            eventData.setHour(hour);
            eventData.setHourly(o.optBoolean("IsEventHourly", false));
            eventData.setAllowEventCancel(o.optBoolean("AllowEventCancel", false));
            eventData.setAllowEventDelete(o.optBoolean("AllowEventDelete", false));
            eventData.setFormId(o.optString("FormId", ""));
            eventData.setDataId(o.optString("DataId", ""));
            eventData.setEntryDate(o.optString("EntryDate", ""));
            eventData.setFromDateTime(o.optString("FromDateTime", ""));
            eventData.setToDateTime(o.optString("ToDateTime", ""));
            eventList.add(eventData);
        }
        // The newest entry comes first because o2 is compared to o1. Only the leading "yyyy-MM-dd"
        // part of the value is parsed, and a date that cannot be parsed compares as equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        eventList.sort((o1, o2) -> {
            try {
                return sdf.parse(o2.getOrderedDate()).compareTo(sdf.parse(o1.getOrderedDate()));
            } catch (ParseException e) {
                return 0;
            }
        });
        // A new adapter for each reply, sharing the one click listener, so the filters start again
        // on the fresh rows.
        hrEventGridAdapter = new HrEventGridAdapter(getContext(), eventList, listner);
        recyclerView.setAdapter(hrEventGridAdapter);
    }

    /**
     * Draws the event's form in the entry dialog: a caption and an input per field, each input
     * tagged with its FieldId. The event type and the hourly/date-wise fields are the dialog's own.
     */
    private void onFormFields(JSONArray dataArray) throws JSONException {
        Context context = requireContext();
        // Clearing the container, the mandatory map and the upload flag first keeps a newly chosen
        // form from inheriting the checks of the previous one.
        event_form_container.removeAllViews();
        mandatoryFieldsMap.clear();
        isFormUploadFileNameISMandatory = false;
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject field = dataArray.getJSONObject(i);
            String fieldId = field.getString("FieldId");
            String fieldType = field.getString("FieldType");
            String longName = field.getString("LongName");
            boolean mandatory = field.getBoolean("Mandatory");
            // These fields are answered by the dialog's own type spinner and hourly or date-wise
            // inputs, so no input is drawn for them.
            if (longName.equals("EventHourly") || longName.equals("EventDateWise") || longName.equals("EventType")) {
                continue;
            }
            MandatoryTextView caption = new MandatoryTextView(context);
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            caption.setPadding(0, 10, 0, 5);
            if (mandatory) {
                SpannableString spannable = new SpannableString(longName + " *");
                // The span covers only the two added characters. For example, "Remarks" has 7
                // characters, so characters 7 and 8, the space and the "*", turn red.
                spannable.setSpan(new ForegroundColorSpan(Color.RED), longName.length(), longName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                caption.setText(spannable);
            } else {
                caption.setText(longName);
            }
            event_form_container.addView(caption);
            if (fieldType.equals("Upload")) {
                isFormUploadFileNameISMandatory = mandatory;
                Button btnUpload = new Button(context);
                btnUpload.setText(UPLOAD_FILE);
                // The FieldId tag is how formData finds this input again; the captions carry no
                // tag and are skipped there.
                btnUpload.setTag(fieldId);
                // The first tap opens the camera; once a file is added it lists the files.
                btnUpload.setOnClickListener(v -> {
                    // Once a file has been uploaded, a tap lists the files instead of opening the
                    // camera; that list has its own button for adding more.
                    if (fileNameList.isEmpty()) {
                        checkPermissionsAndPickFiles();
                    } else {
                        uploadFileDialog();
                    }
                });
                event_form_container.addView(btnUpload);
                continue;
            }
            EditText editTextField = new EditText(context);
            editTextField.setTag(fieldId);
            editTextField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Only text-like inputs enter the mandatory map; a mandatory upload is checked through
            // isFormUploadFileNameISMandatory instead.
            if (mandatory) {
                mandatoryFieldsMap.put(longName, editTextField);
            }
            switch (fieldType) {
                case "Date":
                    editTextField.setHint(R.string.hr_event_select_date);
                    // Date inputs are not focusable, so no keyboard opens; a tap opens the picker,
                    // which writes the chosen date into the field.
                    editTextField.setFocusable(false);
                    editTextField.setOnClickListener(v -> HrEventEntryCommon.showDatePicker(context, editTextField));
                    break;
                case "MonthYear":
                    editTextField.setHint(R.string.hr_event_select_month_year);
                    editTextField.setFocusable(false);
                    editTextField.setOnClickListener(v -> showMonthYearPicker(editTextField));
                    break;
                case "Email":
                    editTextField.setHint("Enter " + longName);
                    editTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "Number":
                    editTextField.setHint("Enter " + longName);
                    editTextField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "PhoneNumber":
                    editTextField.setHint("Enter " + longName);
                    editTextField.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                default:
                    editTextField.setHint("Enter " + longName);
                    break;
            }
            event_form_container.addView(editTextField);
        }
    }

    /**
     * Shows the balance table of the chosen event and whether week-offs and holidays may be
     * included in a date-wise entry.
     */
    private void onBalance(JSONObject data) throws JSONException {
        showIncludingWeekOff = data.optBoolean("ShowIncludingWeekOff", false);
        showIncludingHoliday = data.optBoolean("ShowIncludingHoliday", false);
        balanceLayout.setVisibility(View.VISIBLE);
        // Hourly entries, and events that are not date-wise, show the shift window the entry must
        // fall in. Date-wise entries instead show the week-off and holiday switches, when the
        // reply allows them.
        if (isHourlySwitch.isChecked() || !event_entry_model.getIsDateWise()) {
            txtApplyEvent.setVisibility(View.VISIBLE);
            Date shiftStart = parseDate(data.optString("ShiftStart"));
            Date shiftEnd = parseDate(data.optString("ShiftEnd"));
            if (shiftStart != null && shiftEnd != null) {
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
                txtApplyEvent.setText(getString(R.string.hr_event_apply_window, displayFormat.format(shiftStart), displayFormat.format(shiftEnd)));
            }
        } else {
            txtApplyEvent.setVisibility(View.GONE);
            includeWeekOffLayout.setVisibility(showIncludingWeekOff ? View.VISIBLE : View.GONE);
            includeHolidayLayout.setVisibility(showIncludingHoliday ? View.VISIBLE : View.GONE);
        }
        evBalDynamicParent.removeAllViews();
        JSONArray balances = data.optJSONArray("Balances");
        // With no "Balances" array no period rows are drawn. The total is drawn at index length,
        // so that createBalanceView treats it as the total row; for example, two periods give rows
        // 0 and 1 and the total at 2.
        int length = balances != null ? balances.length() : 0;
        for (int i = 0; i < length; i++) {
            createBalanceView(i, balances.getJSONObject(i), length);
        }
        JSONObject balanceTotal = data.optJSONObject("BalanceTotal");
        if (balanceTotal != null) {
            // With no periods but a total, the total is drawn at index 0, so it also carries the
            // headers.
            createBalanceView(length, balanceTotal, length);
        }
    }

    private void showApprovalStatus(JSONArray dataArray) throws JSONException {
        Context context = requireContext();
        LinearLayout alertLayout = new LinearLayout(context);
        alertLayout.setOrientation(LinearLayout.VERTICAL);
        alertLayout.setPadding(20, 20, 20, 20);
        // The line is left out when the pending-status reply named no one.
        if (!approvalPendingWith.isEmpty()) {
            TextView approvalText = new TextView(context);
            approvalText.setText(getString(R.string.hr_event_pending_with, approvalPendingWith));
            approvalText.setPadding(10, 20, 20, 10);
            alertLayout.addView(approvalText);
        }
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setStretchAllColumns(true);
        tableLayout.addView(tableRow(context, true, "Date", "By", "Status Name"));
        // A missing "data" array leaves only the header row in the table.
        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
            JSONObject o = dataArray.getJSONObject(i);
            tableLayout.addView(tableRow(context, false, Common.DateConvertApiToApp(o.optString("Date", "N/A")),
                    o.optString("By", "Unknown"), o.optString("StatusName", "N/A")));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(tableLayout);
        alertLayout.addView(scrollView);
        new AlertDialog.Builder(context).setTitle(R.string.hr_event_approval_status).setView(alertLayout)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Each cell has width 0 and weight 1, so every column gets an equal share of the row.
     */
    private TableRow tableRow(Context context, boolean header, String... values) {
        TableRow row = new TableRow(context);
        for (String value : values) {
            TextView cell = new TextView(context);
            cell.setText(value);
            cell.setTextSize(header ? 12 : 11);
            if (header) {
                cell.setTypeface(null, Typeface.BOLD);
            }
            cell.setPadding(10, 5, 10, 5);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(cell);
        }
        return row;
    }

    private void showAssociateBottomSheet() {
        Context context = requireContext();
        // A new sheet is built each time, but it shares associateAdapter, so the rows already
        // loaded appear in it.
        bottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.hr_associate_bottom_sheet, null);
        bottomSheetDialog.setContentView(sheetView);
        sheetView.setBackgroundResource(R.drawable.rounded_top);
        ViewGroup.LayoutParams params = sheetView.getLayoutParams();
        if (params != null) {
            // The sheet's height is fixed at 450 dp, converted to pixels for this screen.
            params.height = HrEventEntryCommon.convertDpToPx(context, 450);
            sheetView.setLayoutParams(params);
        }
        SearchView searchView = sheetView.findViewById(R.id.searchView);
        TextView closeButton = sheetView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());
        RecyclerView associates = sheetView.findViewById(R.id.recyclerView);
        associates.setLayoutManager(new LinearLayoutManager(context));
        associates.setAdapter(associateAdapter);
        // The next page is asked for when the last row comes fully into view.
        associates.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                // Paging happens only while scrolling down, only when no associate request is
                // still waiting, and only when the last loaded row is fully shown. For example,
                // with 20 rows, fully showing row 19 asks for page 2.
                if (dy > 0 && layoutManager != null && !isLoadingAssociates
                        && layoutManager.findLastCompletelyVisibleItemPosition() == associateModelList.size() - 1) {
                    page++;
                    getAssociates(false, false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // A search starts again from page 1 with isClick false, so the open sheet just
                // gets the new rows and no second sheet opens.
                associateModelList.clear();
                associateAdapter.updateList(new ArrayList<>());
                page = 1;
                query = text;
                getAssociates(false, false);
                return true;
            }
        });
        bottomSheetDialog.show();
    }

    private void checkPermissionsAndPickFiles() {
        // Without the camera permission it is asked for first; onRequestPermissionsResult then
        // opens the camera if it is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            pickFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only the first result is checked, because only the camera permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFiles();
            } else {
                Toast.makeText(getContext(), R.string.hr_event_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void pickFiles() {
        // Without an output Uri, the camera app returns only a small bitmap in the "data" extra,
        // and onActivityResult reads that bitmap.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Saves the camera picture as a PNG and uploads it for the open entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled capture and a result without extras are all ignored.
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        // Each picture gets a new name from the current time in milliseconds, under the Forms
        // folder.
        File imageFile = FileTypeHelper.getFileInRoot(requireContext(), "Forms/" + System.currentTimeMillis() + ".png");
        try {
            File dir = imageFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Could not save the picture", e);
            // If the picture cannot be saved nothing is uploaded, and the file lists stay as they
            // were.
            return;
        }
        upload(imageFile);
    }

    /**
     * Sends the file with the entry's FormId and DataId to UploadAttachments off the main thread.
     * The reply's FileName and SaveName are kept for the entry.
     */
    private void upload(File file) {
        // The ids are read before the thread starts, so the upload carries the ids of the dialog
        // it was started from.
        final String formId = FormId;
        final String dataId = dataID;
        // The reply is handled on the main thread, because onUploaded changes the file lists and
        // shows toasts.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String response = "";
            try {
                response = postFile(file, formId, dataId);
            } catch (Exception e) {
                CrystalLog.e(TAG, "Error on upload file: " + e.getMessage());
            }
            // A failed upload leaves the reply empty; onUploaded then fails to parse it and shows
            // the upload-failed toast.
            final String reply = response;
            handler.post(() -> onUploaded(reply));
        }).start();
    }

    private void onUploaded(String response) {
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both names are added together, keeping the two lists parallel for formData and the
            // files dialog.
            fileNameList.add(jsonObject.getString("FileName"));
            saveNameList.add(jsonObject.getString("SaveName"));
            Toast.makeText(getContext(), R.string.hr_event_file_added, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(getContext(), R.string.hr_event_upload_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static String postFile(File file, String formId, String dataId) throws Exception {
        String boundary = "*****";
        String lineEnd = "\r\n";
        // Each session entry becomes "key=value;" in the Cookie header, so the upload runs in the
        // logged-in session.
        StringBuilder cookie = new StringBuilder();
        Map<String, String> sessionInfo = LoginService.getInstance().getSessionInfo();
        if (sessionInfo != null) {
            for (Map.Entry<String, String> entry : sessionInfo.entrySet()) {
                cookie.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
            }
        }
        // ":443" is removed from the base URL before the path is added.
        URL url = new URL(LoginService.getInstance().getBaseURL().replace(":443", "") + HR_ENTRY + "UploadAttachments");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        connection.setRequestProperty("Cookie", cookie.toString());
        try (DataOutputStream out = new DataOutputStream(connection.getOutputStream());
             FileInputStream in = new FileInputStream(file)) {
            // The body has three parts, FormId, DataId and the file, each opened by "--" and the
            // boundary. The final boundary line, ending in "--", closes the body.
            out.writeBytes("--" + boundary + lineEnd + "Content-Disposition: form-data; name=\"FormId\"" + lineEnd + lineEnd + formId + lineEnd);
            out.writeBytes("--" + boundary + lineEnd + "Content-Disposition: form-data; name=\"DataId\"" + lineEnd + lineEnd + dataId + lineEnd);
            out.writeBytes("--" + boundary + lineEnd + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + lineEnd);
            out.writeBytes("Content-Type: " + HttpURLConnection.guessContentTypeFromName(file.getName()) + lineEnd + lineEnd);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.writeBytes(lineEnd + "--" + boundary + "--" + lineEnd);
        }
        StringBuilder response = new StringBuilder();
        // A status other than 200 returns an empty reply, which the caller treats as a failed
        // upload.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream stream = connection.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
        }
        return response.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A null date gives an empty query value, so the balance request still goes out without that
     * bound. Other dates are sent as URL-encoded ISO text.
     */
    public static String queryDate(Date date) {
        if (date == null) {
            return "";
        }
        try {
            return URLEncoder.encode(DateTimeHelper.ISO_FORMAT_TYPE_2.format(date), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void uploadFileDialog() {
        Context context = requireContext();
        View view = LayoutInflater.from(context).inflate(R.layout.upload_file_layout, null);
        RecyclerView files = view.findViewById(R.id.recyclerView);
        files.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given the same file lists, so files uploaded while the dialog is open are
        // included in them.
        files.setAdapter(new HrFilesAdapter(context, fileNameList, saveNameList));
        Button btnClose = view.findViewById(R.id.close);
        Button btnUpload = view.findViewById(R.id.upload);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.hr_event_uploaded_files).setView(view).setCancelable(true).create();
        btnClose.setOnClickListener(v -> dialog.dismiss());
        btnUpload.setOnClickListener(v -> checkPermissionsAndPickFiles());
        dialog.show();
    }

    /**
     * Looks the event type up by its id; the "Select" row's id "1" finds the placeholder.
     */
    private HrEventModel getEventById(String id) {
        for (HrEventModel event : hrEventModelList) {
            // A linear search by id returns null when no type has that id.
            if (id.equals(event.getId())) {
                return event;
            }
        }
        return null;
    }

    /**
     * Opens the entry dialog for the chosen category. Each opening starts a new DataId, which the
     * uploads and the entry share.
     */
    private void ApplyNewEntryDialog() {
        Context context = requireContext();
        View view = LayoutInflater.from(context).inflate(R.layout.apply_hr_event_entry, null);
        DatePickerButton editStartDate = view.findViewById(R.id.editStartDate);
        DatePickerButton editEndDate = view.findViewById(R.id.editEndDate);
        DatePickerButton editEntryDate = view.findViewById(R.id.editEntryDate);
        TimePickerButton editStartTime = view.findViewById(R.id.editStartTime);
        TimePickerButton editEndTime = view.findViewById(R.id.editEndTime);
        EditText editReason = view.findViewById(R.id.editReason);
        RelativeLayout switchLayout = view.findViewById(R.id.switchLayout);
        txtApplyEvent = view.findViewById(R.id.txtApplyEvent);
        isHourlySwitch = switchLayout.findViewById(R.id.isHourlySwitch);
        LinearLayout entryDateLayout = view.findViewById(R.id.entryDateLayout);
        LinearLayout hourlyLayout = view.findViewById(R.id.hourlyLayout);
        LinearLayout dateWiseLayout = view.findViewById(R.id.dateWiseLayout);
        balanceLayout = view.findViewById(R.id.balanceLayout);
        evBalDynamicParent = view.findViewById(R.id.evBalDynamicParent);
        event_form_container = view.findViewById(R.id.event_form_container);
        Button applyEntry = view.findViewById(R.id.form_buttonApply);
        Button cancelEntry = view.findViewById(R.id.form_buttonCancel);
        Spinner event_typeSpinner = view.findViewById(R.id.typeSpinner);
        Spinner spinnerStartDateType = view.findViewById(R.id.spinnerStartDateType);
        Spinner spinnerEndDateType = view.findViewById(R.id.spinnerEndDateType);
        isIncludingWeekOff = view.findViewById(R.id.isIncludingWeekOff);
        isIncludingHoliDay = view.findViewById(R.id.isIncludingHoliDay);
        includeHolidayLayout = view.findViewById(R.id.includeHolidayLayout);
        includeWeekOffLayout = view.findViewById(R.id.includeWeekOffLayout);
        Date today = Calendar.getInstance().getTime();
        editStartDate.setDate(today);
        editEndDate.setDate(today);
        editEntryDate.setDate(today);
        // Every opening starts on the placeholder type with no form, no files and no mandatory
        // fields, so nothing from a previous entry is sent.
        event_entry_model = getEventById("1");
        event_Entry_Selected_Type = "Select";
        FormId = "";
        fileNameList.clear();
        saveNameList.clear();
        mandatoryFieldsMap.clear();
        dataID = UUID.randomUUID().toString();

        List<String> eventNames = new ArrayList<>();
        List<String> eventIds = new ArrayList<>();
        eventNames.add("Select");
        eventIds.add("1");
        for (HrEventModel event : hrEventModelList) {
            // The match is by substring of the category id; the placeholder is always added first,
            // so it is never added again here.
            if (!event.getId().equals("1") && event.getEventCategoryId().contains(selectedEventCategoryId)) {
                eventNames.add(event.getText());
                eventIds.add(event.getId());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, eventNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        event_typeSpinner.setAdapter(adapter);
        // Both day-type spinners share one adapter, so they offer the same DayTypeEnum values in
        // the same order.
        ArrayAdapter<DayTypeEnum> dateTypeAdapter = new ArrayAdapter<>(context, R.layout.drop_down_selected_item, DayTypeEnum.values());
        dateTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
        spinnerStartDateType.setAdapter(dateTypeAdapter);
        spinnerEndDateType.setAdapter(dateTypeAdapter);

        isHourlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hourlyLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            entryDateLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            txtApplyEvent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            dateWiseLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            // The week-off and holiday rows appear only in date-wise mode, and only when the last
            // balance reply allowed them.
            includeWeekOffLayout.setVisibility(!isChecked && showIncludingWeekOff ? View.VISIBLE : View.GONE);
            includeHolidayLayout.setVisibility(!isChecked && showIncludingHoliday ? View.VISIBLE : View.GONE);
        });
        event_typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                event_entry_model = getEventById(eventIds.get(position));
                event_Entry_Selected_Type = event_entry_model.getText();
                // Choosing the placeholder records "Select" and returns, so the apply check
                // refuses the entry.
                if (position == 0) {
                    return;
                }
                FormId = event_entry_model.getFormId();
                if (FormId != null && !FormId.equals("null") && !FormId.isEmpty()) {
                    // The form fields are read without a progress indicator, because the balance
                    // request below already shows one.
                    Common.getConnectionDirectDataFrag(HrEventEntry.this, "/Api/ReadFormFieldAndFieldData?FormId=" + FormId, false);
                } else {
                    // Without a form, no field or file of an earlier choice is sent.
                    event_form_container.removeAllViews();
                    FormId = "";
                    mandatoryFieldsMap.clear();
                    fileNameList.clear();
                    saveNameList.clear();
                }
                boolean hourly = event_entry_model.getIsHourly();
                boolean dateWise = event_entry_model.getIsDateWise();
                // Changing the switch can fire its listener. The explicit visibility lines after
                // it run afterwards and decide the final layout.
                isHourlySwitch.setChecked(hourly);
                // Both modes: the switch chooses. One mode: only its inputs. Neither: no dates.
                switchLayout.setVisibility(hourly && dateWise ? View.VISIBLE : View.GONE);
                entryDateLayout.setVisibility(hourly ? View.VISIBLE : View.GONE);
                hourlyLayout.setVisibility(hourly ? View.VISIBLE : View.GONE);
                dateWiseLayout.setVisibility(!hourly && dateWise ? View.VISIBLE : View.GONE);
                // An hourly entry asks for the balance of its entry date at both ends; a date-wise
                // one uses the start and end dates.
                Date from = isHourlySwitch.isChecked() ? editEntryDate.getDate() : editStartDate.getDate();
                Date to = isHourlySwitch.isChecked() ? editEntryDate.getDate() : editEndDate.getDate();
                // The balance is requested again for each type chosen. Its reply also sets the
                // shift window and the week-off and holiday options.
                Common.getConnectionDirectDataFrag(HrEventEntry.this, HR_ENTRY + "ReadEventBalance?EventTypeId=" + event_entry_model.getId()
                        + "&IsHourly=" + hourly + "&FromDate=" + queryDate(from) + "&ToDate=" + queryDate(to) + "&AssociateId=" + selectedAssociateId, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        event_Entry_Dialog = new AlertDialog.Builder(context).setTitle(R.string.hr_event_entry_dialog_title).setView(view).setCancelable(true).create();
        cancelEntry.setOnClickListener(v -> event_Entry_Dialog.dismiss());
        // The apply handler is built with this dialog's inputs, so it reads the values shown in
        // this dialog.
        applyEntry.setOnClickListener(new HrEventEntryApplyClickListener(this, editEntryDate, editStartDate, editEndDate,
                editStartTime, editEndTime, spinnerStartDateType, spinnerEndDateType, editReason, context, hourlyLayout, dateWiseLayout));
        event_Entry_Dialog.show();
    }

    /**
     * Apply of the entry dialog. Checks stop at the first failure, in this order: type chosen,
     * dates or times of the current mode, date order, day types of a single day, reason,
     * mandatory form fields, required upload. Then the entry is posted.
     */
    public void ApplyNewEntryDialogLambda(DatePickerButton editEntryDate, DatePickerButton editStartDate, DatePickerButton editEndDate,
                                          TimePickerButton editStartTime, TimePickerButton editEndTime, Spinner spinnerStartDateType,
                                          Spinner spinnerEndDateType, EditText editReason, Context context, LinearLayout hourlyLayout,
                                          LinearLayout dateWiseLayout, View view) {
        final String title = context.getString(R.string.hr_event_entry_title);
        Date entryDate = editEntryDate.getDate();
        Date startDate = editStartDate.getDate();
        Date endDate = editEndDate.getDate();
        Date startTime = editStartTime.getTime();
        Date endTime = editEndTime.getTime();
        DayTypeEnum fromDayType = (DayTypeEnum) spinnerStartDateType.getSelectedItem();
        DayTypeEnum toDayType = (DayTypeEnum) spinnerEndDateType.getSelectedItem();
        String reason = editReason.getText().toString().trim();
        boolean dateWiseShown = dateWiseLayout.getVisibility() == View.VISIBLE;
        String error = null;
        if (event_Entry_Selected_Type.equals("Select")) {
            error = context.getString(R.string.hr_event_select_type);
        } else if (!isHourlySwitch.isChecked() && startDate == null) {
            error = context.getString(R.string.hr_event_select_from_date);
        } else if (!isHourlySwitch.isChecked() && endDate == null) {
            error = context.getString(R.string.hr_event_select_to_date);
        } else if (isHourlySwitch.isChecked() && entryDate == null) {
            error = context.getString(R.string.hr_event_select_entry_date);
        } else if ((isHourlySwitch.isChecked() || hourlyLayout.getVisibility() == View.VISIBLE) && startTime == null) {
            error = context.getString(R.string.enter_start_time);
        } else if ((isHourlySwitch.isChecked() || hourlyLayout.getVisibility() == View.VISIBLE) && endTime == null) {
            error = context.getString(R.string.enter_end_time);
        } else if (dateWiseShown && startDate.after(endDate)) {
            error = context.getString(R.string.from_date_less_to_date);
        } else if (dateWiseShown && startDate.equals(endDate) && fromDayType != toDayType) {
            // Within one day the two halves must name the same day type.
            error = context.getString(R.string.invalid_date);
        }
        if (error != null) {
            Common.showMessageDialog(context, title, error);
            return;
        }
        // The reason is checked only after the dialog checks pass, and its error is shown on the
        // field instead of in a dialog.
        if (reason.isEmpty()) {
            editReason.setError(context.getString(R.string.hr_event_reason_required));
            return;
        }
        editReason.setError(null);
        boolean hasForm = FormId != null && !FormId.equals("null") && !FormId.isEmpty();
        if (hasForm) {
            // The map is a HashMap, so the order in which the fields are checked is not the form's
            // order. The first empty field gets the error, and checking stops there.
            for (Map.Entry<String, EditText> entry : mandatoryFieldsMap.entrySet()) {
                if (entry.getValue().getText().toString().trim().isEmpty()) {
                    entry.getValue().setError(context.getString(R.string.hr_event_field_required, entry.getKey()));
                    return;
                }
                entry.getValue().setError(null);
            }
            // A required upload is enforced only when the event has a form.
            if (isFormUploadFileNameISMandatory && fileNameList.isEmpty()) {
                Common.showMessageDialog(context, title, context.getString(R.string.hr_event_upload_mandatory));
                return;
            }
        }
        // With both modes the switch decides; otherwise the event's own IsHourly does.
        boolean isHourly = event_entry_model.getIsHourly() && event_entry_model.getIsDateWise() ? isHourlySwitch.isChecked() : event_entry_model.getIsHourly();
        JSONObject postData = new JSONObject();
        try {
            postData.put("EventTypeId", event_entry_model.getId());
            postData.put("IsHourly", isHourly);
            if (isHourly) {
                // Hourly entries send the start and end times and the entry date. Date-wise
                // entries send the two dates with the DayTypeEnum keys.
                postData.put("FromDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startTime));
                postData.put("ToDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endTime));
                postData.put("EntryDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(entryDate));
            } else {
                postData.put("FromDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(startDate));
                postData.put("FromDayType", fromDayType.getKey());
                postData.put("ToDate", DateTimeHelper.ISO_FORMAT_TYPE_2.format(endDate));
                postData.put("ToDayType", toDayType.getKey());
            }
            postData.put("Reason", reason);
            postData.put("IncludingWeekOff", isIncludingWeekOff.isChecked());
            postData.put("IncludingHoliday", isIncludingHoliDay.isChecked());
            postData.put("EntryVia", ENTRY_VIA);
            // An empty or non-numeric associate id throws here. The catch logs it and nothing is
            // posted.
            postData.put("AssociateId", Integer.parseInt(selectedAssociateId));
            // AssociateId is the employee the entry is for; Associate is the logged-in HR user's
            // own id.
            postData.put("Associate", Utils.getEmployeeInfo(context).getAssociateId());
            // The form's ids and data are sent only when the event has a form, so the server can
            // join the uploads made with this dataID.
            if (hasForm) {
                postData.put("FormId", FormId);
                postData.put("DataId", dataID);
                postData.put("FormData", formData());
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error on building the entry: " + e.getMessage());
            return;
        }
        Common.postConnectionDirectDataFrag(this, HR_ENTRY + "Entry", postData.toString(), true);
    }

    /**
     * The three fixed fields without a value, then each tagged input of the form in order: its
     * text (null when empty) or, for the upload button, the uploaded file names.
     */
    private JSONArray formData() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // The fixed from date, to date and reason fields always lead the array, with no Value.
        for (String fieldId : FIXED_FORM_FIELDS) {
            jsonArray.put(new JSONObject().put("FieldId", fieldId));
        }
        for (int i = 0; i < event_form_container.getChildCount(); i++) {
            View child = event_form_container.getChildAt(i);
            // Captions have no tag and are skipped, so only inputs and upload buttons are sent.
            if (child.getTag() == null) {
                continue;
            }
            JSONObject fieldObject = new JSONObject().put("FieldId", child.getTag().toString());
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString().trim();
                // An empty input is sent as a JSON null, not as an empty string.
                fieldObject.put("Value", text.isEmpty() ? JSONObject.NULL : text);
            } else if (child instanceof Button && !fileNameList.isEmpty()) {
                fieldObject.put("Value", "");
                fieldObject.put("FileName", new JSONArray(fileNameList));
                fieldObject.put("SaveName", new JSONArray(saveNameList));
            }
            jsonArray.put(fieldObject);
        }
        return jsonArray;
    }

    /**
     * One row of the balance table: the first row also shows the headers, and the row at index
     * length is the total.
     */
    private void createBalanceView(int index, JSONObject balance, int length) {
        View row = getLayoutInflater().inflate(R.layout.table_layout, null);
        // Only the first row shows the column headers and the top divider.
        if (index == 0) {
            row.findViewById(R.id.header).setVisibility(View.VISIBLE);
            row.findViewById(R.id.header1).setVisibility(View.VISIBLE);
            row.findViewById(R.id.dividerView1).setVisibility(View.VISIBLE);
        }
        // The total row has no period panel; it shows only the totals below.
        if (index != length) {
            row.findViewById(R.id.contentPanel).setVisibility(View.VISIBLE);
        }
        TextView txtDate = row.findViewById(R.id.txtDate);
        TextView daysOpening = row.findViewById(R.id.days_opening);
        TextView daysBal = row.findViewById(R.id.days_bal);
        TextView daysUsed = row.findViewById(R.id.days_used);
        TextView txtTitle = row.findViewById(R.id.title);
        boolean isExpired = balance.optBoolean("Expired", false);
        Date fromDate = parseDate(balance.optString("FromDate"));
        Date toDate = parseDate(balance.optString("ToDate"));
        if (fromDate != null && toDate != null) {
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String period = displayFormat.format(fromDate) + "-\n" + displayFormat.format(toDate);
            // An expired period's label gets a red "(Expired)".
            txtDate.setText(isExpired ? Html.fromHtml(period + "<font color='red'> (Expired)</font>") : period);
        }
        boolean isDateWise = event_entry_model.getIsDateWise();
        NumberFormat number = NumberFormat.getInstance();
        // Date-wise events show days as numbers; other events show minutes as hours and minutes.
        if (isDateWise) {
            daysOpening.setText(number.format(balance.optDouble("OpeningDays", 0)));
            // An expired period shows a balance of 0, whatever the server sends.
            daysBal.setText(isExpired ? "0" : number.format(balance.optDouble("BalanceDays", 0)));
            daysUsed.setText(number.format(balance.optDouble("UsedDays", 0)));
        } else {
            txtTitle.setText(R.string.hr_event_hours);
            daysOpening.setText(DateTimeHelper.formatHoursAndMinutes(balance.optInt("OpeningMins", 0)));
            // As with days, an expired period's remaining minutes are shown as 0.
            daysBal.setText(DateTimeHelper.formatHoursAndMinutes(isExpired ? 0 : balance.optInt("BalanceMins", 0)));
            daysUsed.setText(DateTimeHelper.formatHoursAndMinutes(balance.optInt("UsedMins", 0)));
        }
        // The total row reads the same keys as the period rows, but writes them into its own total
        // cells.
        if (index == length) {
            row.findViewById(R.id.totalLayout).setVisibility(View.VISIBLE);
            row.findViewById(R.id.dividerView2).setVisibility(View.VISIBLE);
            TextView totDaysOpening = row.findViewById(R.id.tot_days_opening);
            TextView totDaysUsed = row.findViewById(R.id.tot_days_used);
            TextView totDaysBal = row.findViewById(R.id.tot_days_bal);
            if (isDateWise) {
                totDaysOpening.setText(number.format(balance.optDouble("OpeningDays", 0)));
                totDaysUsed.setText(number.format(balance.optDouble("UsedDays", 0)));
                totDaysBal.setText(number.format(balance.optDouble("BalanceDays", 0)));
            } else {
                totDaysOpening.setText(DateTimeHelper.formatHoursAndMinutes(balance.optInt("OpeningMins", 0)));
                totDaysUsed.setText(DateTimeHelper.formatHoursAndMinutes(balance.optInt("UsedMins", 0)));
                totDaysBal.setText(DateTimeHelper.formatHoursAndMinutes(balance.optInt("BalanceMins", 0)));
            }
            ((TextView) row.findViewById(R.id.tot_count_opening)).setText(number.format(balance.optInt("Count", 0)));
            ((TextView) row.findViewById(R.id.tot_count_used)).setText(number.format(balance.optInt("UsedCount", 0)));
            ((TextView) row.findViewById(R.id.tot_count_bal)).setText(number.format(balance.optInt("BalanceCount", 0)));
        }
        // The count cells are filled only when the row has a non-zero Count.
        if (balance.optInt("Count", 0) != 0) {
            ((TextView) row.findViewById(R.id.count_opening)).setText(number.format(balance.optInt("Count", 0)));
            ((TextView) row.findViewById(R.id.count_used)).setText(number.format(balance.optInt("UsedCount", 0)));
            ((TextView) row.findViewById(R.id.count_bal)).setText(number.format(balance.optInt("BalanceCount", 0)));
        }
        evBalDynamicParent.addView(row);
    }
}
